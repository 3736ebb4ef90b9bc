package devin.com.picturepicker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import devin.com.picturepicker.javabean.PictureItem;
import devin.com.picturepicker.options.PickOptions;

/**
 * Stand-in for the picture picker (not served): hands the choice to the system's gallery (or camera), copies what
 * comes back into the app's files and returns it as {@link PictureItem}s under "extra_result_pick_pictures".
 */
public class PicturePickActivity extends Activity {
    public static final String EXTRA_PICK_OPTIONS = "extra_pick_options";
    public static final String EXTRA_RESULT_PICK_PICTURES = "extra_result_pick_pictures";
    private static final int REQUEST_SYSTEM = 1;

    private PickOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (PickOptions) getIntent().getSerializableExtra(EXTRA_PICK_OPTIONS);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick;
        if (options.justTakePhoto) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType(options.selectGif ? "image/*" : "image/jpeg")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.multiMode);
        }
        startActivityForResult(pick, REQUEST_SYSTEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<PictureItem> pictures = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (options.justTakePhoto) {
                    Bitmap photo = data.getParcelableExtra("data");
                    File file = newFile();
                    try (OutputStream out = new FileOutputStream(file)) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    pictures.add(item(file));
                } else {
                    for (Uri uri : uris(data)) {
                        if (pictures.size() >= options.pickMaxCount) {
                            break;
                        }
                        File file = newFile();
                        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        pictures.add(item(file));
                    }
                }
            } catch (Exception e) {
                pictures.clear();
            }
        }
        if (pictures.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_PICK_PICTURES, pictures));
        }
        finish();
    }

    private List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "picked");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + ".jpg");
    }

    private static PictureItem item(File file) {
        PictureItem item = new PictureItem();
        item.setPictureAbsPath(file.getAbsolutePath());
        item.setPictureAddTime(file.lastModified());
        return item;
    }
}
