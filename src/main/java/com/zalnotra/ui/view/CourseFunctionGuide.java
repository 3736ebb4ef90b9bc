/*
 * Sets up a GuideView keyed courseFunctionGuide and passes its dismissal on to an optional
 * listener.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.view.Gravity;

import com.zalnotra.R;
import com.zalnotra.ui.view.guide.GuideView;

/** The first-run guide of the courseware list: searching and adding courseware (top: the search button's top). */
public class CourseFunctionGuide extends GuideView {

    public interface onDismisslistener {
        void onDismiss();
    }

    private onDismisslistener listener;

    public CourseFunctionGuide(Context context, int top) {
        // The hint sits at the top right, 16 dp from the right edge and 40 dp below top. For
        // example, at density 2 with top 100, the margins are 32 px and 180 px.
        super(context, "courseFunctionGuide", R.string.tk_guide_course, Gravity.TOP | Gravity.RIGHT,
                (int) (context.getResources().getDisplayMetrics().density * 16), top + (int) (context.getResources().getDisplayMetrics().density * 40));
    }

    public void setOnDismisslistener(onDismisslistener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDismissed() {
        // With no listener, the dismissal is silent; by this point GuideView has already hidden
        // and detached the guide.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
