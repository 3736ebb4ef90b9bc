/*
 * Connects a Courseadapter.MyviewHolder's fields to the views in its row layout and later releases
 * them. The constructor looks up each view by id inside the given source view and assigns it to
 * the holder, and unbind clears those fields and the held target.
 */
package com.online.course.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.online.course.R;

public class Courseadapter$MyviewHolder_ViewBinding implements Unbinder {
  private Courseadapter.MyviewHolder target;

  public Courseadapter$MyviewHolder_ViewBinding(Courseadapter.MyviewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent from source or the view is not of the
    // stated class; the quoted text names the field in that error.
    target.imgCourse = Utils.findRequiredViewAsType(source, R.id.img_course, "field 'imgCourse'", ImageView.class);
    target.txtCourseDur = Utils.findRequiredViewAsType(source, R.id.txt_courseDur, "field 'txtCourseDur'", TextView.class);
    target.txtCourseName = Utils.findRequiredViewAsType(source, R.id.txt_courseName, "field 'txtCourseName'", TextView.class);
    target.txtTooltip = Utils.findRequiredViewAsType(source, R.id.txt_tooltip, "field 'txtTooltip'", ImageView.class);
    target.txtSeleCourse = Utils.findRequiredViewAsType(source, R.id.txt_seleCourse, "field 'txtSeleCourse'", TextView.class);
  }

  @Override
  public void unbind() {
    Courseadapter.MyviewHolder target = this.target;
    // unbind works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCourse = null;
    target.txtCourseDur = null;
    target.txtCourseName = null;
    target.txtTooltip = null;
    target.txtSeleCourse = null;
  }
}
