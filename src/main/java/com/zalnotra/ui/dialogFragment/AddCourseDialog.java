/*
 * Offers two ways to add courseware, the camera and the album, and hands each choice to the
 * CourseDialog.PopupWindowClick it was given. There is one shared instance, so its handler carries
 * over between showings. isBack tells onDestroyView how the dialog was left: back reopens the
 * course list, while any other close also closes the list's window.
 */
package com.zalnotra.ui.dialogFragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.R;

/**
 * Adding courseware from the course list: a photo taken now or a picture of the album. Back returns to the course
 * list; closing it closes the list's window too.
 */
public class AddCourseDialog extends DialogFragment implements View.OnClickListener {

    private static AddCourseDialog mInstance;

    private CourseDialog.PopupWindowClick popupWindowClick;
    /** The dialog went back to the course list, so the list's window stays open. */
    private boolean isBack;

    public static synchronized AddCourseDialog getInstance() {
        if (mInstance == null) {
            mInstance = new AddCourseDialog();
        }
        return mInstance;
    }

    public void setPopupWindowClick(CourseDialog.PopupWindowClick popupWindowClick) {
        this.popupWindowClick = popupWindowClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Base_AlertDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tk_dialog_add_course, container, false);
        // Reset each time the view is made, so a back press in an earlier showing does not keep
        // the list open after a later close.
        isBack = false;
        view.findViewById(R.id.tk_add_course_back).setOnClickListener(this);
        view.findViewById(R.id.tk_add_course_camera).setOnClickListener(this);
        view.findViewById(R.id.tk_add_course_album).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Removing the instance first lets the shared fragment be shown again if a previous
            // transaction left it added. A failure, such as showing after the state was saved, is
            // printed and the dialog does not show.
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a handler the buttons do nothing, and the camera and album buttons never close
        // the dialog.
        if (popupWindowClick == null) {
            return;
        }
        if (v.getId() == R.id.tk_add_course_back) {
            // Set before dismissing, because the dismissal leads to onDestroyView, which reads it
            // to decide whether to close the list.
            isBack = true;
            dismissAllowingStateLoss();
            popupWindowClick.show_window();
        } else if (v.getId() == R.id.tk_add_course_camera) {
            popupWindowClick.take_photo();
        } else if (v.getId() == R.id.tk_add_course_album) {
            popupWindowClick.choose_photo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Left by back, the list is reopened rather than closed; left any other way, the list's
        // window closes with the dialog.
        if (popupWindowClick != null && !isBack) {
            popupWindowClick.close_window();
        }
    }
}
