/*
 * Shows a singleton's drop-down under an anchor with two choices, camera or album. Each choice
 * dismisses the popup before calling its method on the caller's UploadPhotoPopupWindowClick. A new
 * content view and popup are made on every show, after any previous popup is dismissed. Whenever
 * the popup closes, for any reason, an anchor that is a CompoundButton is unchecked, so a toggle
 * in the title bar follows the popup.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;

/**
 * The upload-photo choice under its title-bar button: take a photo, or pick one from the album (as courseware).
 */
public class UploadPhotoPopupWindowUtils {

    /** The picture type of a courseware picture. */
    public static final int COURSE_IMAGE = 102;

    private static UploadPhotoPopupWindowUtils instance;
    private PopupWindow popupWindow;

    public static synchronized UploadPhotoPopupWindowUtils getInstance() {
        if (instance == null) {
            instance = new UploadPhotoPopupWindowUtils();
        }
        return instance;
    }

    public void showPopupWindow(Activity activity, final View anchor, final UploadPhotoPopupWindowClick click) {
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_upload_photo, null);
        contentView.findViewById(R.id.txt_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, so the anchor is unchecked before
                // the callback acts.
                setDismiss();
                click.cameraClickListener();
            }
        });
        contentView.findViewById(R.id.txt_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDismiss();
                // The album choice always passes COURSE_IMAGE as the picture type.
                click.photosClickListener(COURSE_IMAGE);
            }
        });
        // Any earlier popup is closed before the field is replaced, so no shown popup is left
        // without a reference that setDismiss can reach.
        setDismiss();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchor instanceof CompoundButton) {
                    ((CompoundButton) anchor).setChecked(false);
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    public void setDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
