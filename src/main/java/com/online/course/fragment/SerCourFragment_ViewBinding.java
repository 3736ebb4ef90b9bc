/*
 * Binds SerCourFragment to its layout by finding the required RecyclerView rv_course in the given
 * view and assigning it to rvCourse. Unbind clears that field and the target reference, throwing
 * if it is called a second time.
 */
package com.online.course.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.online.course.R;

public class SerCourFragment_ViewBinding implements Unbinder {
  private SerCourFragment target;

  public SerCourFragment_ViewBinding(SerCourFragment target, View source) {
    this.target = target;

    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SerCourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourse = null;
  }
}
