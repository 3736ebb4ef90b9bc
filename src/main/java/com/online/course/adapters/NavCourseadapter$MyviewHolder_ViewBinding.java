/*
 * Wires a NavCourseadapter.MyviewHolder to its row views. The constructor finds the two required
 * TextViews by id in the inflated row and stores them in the holder's fields, and unbind later
 * sets those fields back to null.
 */
package com.online.course.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.online.course.R;

public class NavCourseadapter$MyviewHolder_ViewBinding implements Unbinder {
  private NavCourseadapter.MyviewHolder target;

  public NavCourseadapter$MyviewHolder_ViewBinding(NavCourseadapter.MyviewHolder target,
      View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txt_categoryname = Utils.findRequiredViewAsType(source, R.id.txt_categoryname, "field 'txt_categoryname'", TextView.class);
  }

  @Override
  public void unbind() {
    NavCourseadapter.MyviewHolder target = this.target;
    // A second call to unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txt_categoryname = null;
  }
}
