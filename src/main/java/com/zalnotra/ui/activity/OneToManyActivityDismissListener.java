/*
 * Clears OneToManyActivity's guidetea2 reference when the guide reports that it has been
 * dismissed, so the activity no longer holds the dismissed guide.
 */
package com.zalnotra.ui.activity;

import com.zalnotra.ui.view.guide.GuideTeacher;

class OneToManyActivityDismissListener implements GuideTeacher.OnDismissListener {

    final OneToManyActivity activity;

    OneToManyActivityDismissListener(OneToManyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.guidetea2 = null;
    }
}
