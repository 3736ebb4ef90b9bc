package devin.com.picturepicker.pick;

import android.app.Activity;
import android.content.Intent;

import devin.com.picturepicker.activity.PicturePickActivity;
import devin.com.picturepicker.options.PickOptions;

/** Stand-in for the picture picker (not served): starts picking; the pictures come back to onActivityResult. */
public class PicturePicker {
    private static final PicturePicker INSTANCE = new PicturePicker();

    public static PicturePicker getInstance() {
        return INSTANCE;
    }

    public void startPickPicture(Activity activity, int requestCode, PickOptions options) {
        activity.startActivityForResult(new Intent(activity, PicturePickActivity.class)
                .putExtra(PicturePickActivity.EXTRA_PICK_OPTIONS, options), requestCode);
    }
}
