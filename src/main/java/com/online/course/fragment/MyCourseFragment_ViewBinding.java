/*
 * Binds MyCourseFragment to its layout by finding the required RecyclerView rv_myCourse in the
 * given view and storing it in rvMyCourse. Unbind nulls that field and detaches the target,
 * throwing if it was already cleared.
 */
package com.online.course.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.online.course.R;

public class MyCourseFragment_ViewBinding implements Unbinder {
  private MyCourseFragment target;

  public MyCourseFragment_ViewBinding(MyCourseFragment target, View source) {
    this.target = target;

    target.rvMyCourse = Utils.findRequiredViewAsType(source, R.id.rv_myCourse, "field 'rvMyCourse'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyCourse = null;
  }
}
