/*
 * Bottom popup offering the camera or the gallery as a photo source. Each source button reports
 * CAMERA or GALLERY to the listener, when one was given, and then dismisses the popup; cancel
 * dismisses without calling the listener.
 */
package com.online.course.pupup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.online.course.R;

public class PopupPhoto extends BottomPopupView implements View.OnClickListener{

    /**
     * These are the values passed to OnPopupClick.onItemClick, so a receiver should compare its
     * type argument against these constants.
     */
    public static final int CAMERA = 1;
    public static final int GALLERY = 2;

    private Context context;
    private OnPopupClick mListener;


    public PopupPhoto(Context context, OnPopupClick listener) {
        super(context);
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.popup_cancel).setOnClickListener(this);
        findViewById(R.id.pick_gallery).setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_photo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_cancel:
                dismiss();
                break;
            case R.id.pick_gallery:
                //从图库选择
                if (mListener != null)
                    mListener.onItemClick(GALLERY);
                dismiss();
                break;
            case R.id.take_photo: {
                //拍照
                if (mListener != null)
                    mListener.onItemClick(CAMERA);
                dismiss();
                break;
            }
        }
    }


    /**
     * Receives CAMERA or GALLERY before the popup dismisses itself; it is never called for cancel.
     */
    public interface OnPopupClick{
        void onItemClick(int type);
    }
}
