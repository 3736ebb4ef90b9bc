/*
 * Builds the shade and a single hint TextView in the constructor, taking the hint's margins from
 * the edges that gravity names, and closes on any tap. Closing stores the key as true in shared
 * preferences, hides and detaches the view, and then calls onDismissed so subclasses can tell
 * their listeners.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.utils.SharePreferenceUtil;

/**
 * A first-run guide laid over the whole screen: a shade with a hint beside the control it tells of. A tap anywhere
 * puts it away for good (its key is kept in the preferences the screens read).
 */
public abstract class GuideView extends FrameLayout {

    /**
     * Guides that share a key share one seen flag, as VideoControlGuide and
     * VideoControlDoubleGuide do.
     */
    private final String key;

    /**
     * @param gravity where the hint's margins count from (e.g. Gravity.TOP | Gravity.RIGHT)
     */
    protected GuideView(Context context, String key, int hint, int gravity, int horizontal, int vertical) {
        super(context);
        this.key = key;
        setBackgroundColor(getResources().getColor(R.color.tk_guide_shade));
        TextView hintView = new TextView(context);
        hintView.setText(hint);
        hintView.setTextColor(getResources().getColor(R.color.tk_guide_text));
        // 16 is in sp, the default TextView unit.
        hintView.setTextSize(16);
        hintView.setBackgroundResource(R.drawable.tk_guide_hint_bg);
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        hintView.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // Any horizontal gravity other than RIGHT, including CENTER, goes to leftMargin. For
        // example, TOP | RIGHT with 32 gives rightMargin 32.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            lp.rightMargin = horizontal;
        } else {
            lp.leftMargin = horizontal;
        }
        // Likewise, only BOTTOM uses bottomMargin; TOP, CENTER_VERTICAL and CENTER all use
        // topMargin.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            lp.bottomMargin = vertical;
        } else {
            lp.topMargin = vertical;
        }
        addView(hintView, lp);
        // The hint is not clickable, so taps on it also reach this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void dismiss() {
        // Stored first, so the flag is set whatever onDismissed does.
        SharePreferenceUtil.putBoolean(getContext(), key, true);
        setVisibility(GONE);
        // Removed only when the parent is a ViewGroup; the guide is hidden either way.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Runs last, once the guide is already gone.
        onDismissed();
    }

    /** The guide was put away. */
    protected abstract void onDismissed();
}
