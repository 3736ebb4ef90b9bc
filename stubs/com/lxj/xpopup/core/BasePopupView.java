package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup (not served): a full-size layer added over the activity's content; the popup's own layout sits
 * in it where the subclass places it, a tap on the layer outside that layout closes it.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    protected View contentView;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (popupInfo == null || popupInfo.dismissOnTouchOutside == null || popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the popup's layout sits in the layer; its size and margins are its own. */
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!created) {
            created = true;
            FrameLayout.LayoutParams params;
            if (getImplLayoutId() != 0) {
                contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            } else {
                contentView = new FrameLayout(getContext());
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            placeContent(params);
            contentView.setClickable(true);
            addView(contentView, params);
            onCreate();
        }
        contentView.setTranslationY(popupInfo.offsetY);
        setBackgroundColor(popupInfo.hasShadowBg != null && popupInfo.hasShadowBg ? Color.argb(0x7F, 0, 0, 0) : Color.TRANSPARENT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onShow();
        return this;
    }

    /**
     * The layer goes at once, with no closing animation, and the back key does not close it here.
     * XPopup animates out and closes on back by default.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
