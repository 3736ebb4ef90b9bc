package devin.com.picturepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import devin.com.picturepicker.constant.PreviewAction;
import devin.com.picturepicker.javabean.PictureItem;

/**
 * Stand-in for the picture picker (not served): shows the picked pictures one at a time, a tap moves to the next;
 * with {@link PreviewAction#PREVIEW_DELETE} a button drops the one shown. The pictures left go back under
 * "extra_result_preview_pictures".
 */
public class PicturePreviewActivity extends Activity {
    public static final String EXTRA_PICTURES = "extra_preview_pictures";
    public static final String EXTRA_POSITION = "extra_preview_position";
    public static final String EXTRA_ACTION = "extra_preview_action";
    public static final String EXTRA_RESULT_PREVIEW_PICTURES = "extra_result_preview_pictures";

    private ArrayList<PictureItem> pictures;
    private int position;
    private ImageView image;

    public static void startActivity(Activity activity, List<PictureItem> pictures, int position, PreviewAction action, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PicturePreviewActivity.class)
                .putExtra(EXTRA_PICTURES, new ArrayList<>(pictures))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_ACTION, action), requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictures = (ArrayList<PictureItem>) getIntent().getSerializableExtra(EXTRA_PICTURES);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            position = (position + 1) % pictures.size();
            showPicture();
        });
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getIntent().getSerializableExtra(EXTRA_ACTION) == PreviewAction.PREVIEW_DELETE) {
            Button delete = new Button(this);
            delete.setText("Delete");
            delete.setOnClickListener(v -> {
                pictures.remove(position);
                if (pictures.isEmpty()) {
                    finish();
                } else {
                    position = Math.min(position, pictures.size() - 1);
                    showPicture();
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        showPicture();
    }

    private void showPicture() {
        image.setImageBitmap(BitmapFactory.decodeFile(pictures.get(position).getPictureAbsPath()));
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_PREVIEW_PICTURES, pictures));
        super.finish();
    }
}
