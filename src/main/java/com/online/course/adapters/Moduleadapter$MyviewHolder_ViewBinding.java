/*
 * Assigns a Moduleadapter.MyviewHolder's status icon and name views from its row layout, failing
 * at construction if either id is missing or has the wrong type. unbind nulls both fields and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.online.course.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.online.course.R;

public class Moduleadapter$MyviewHolder_ViewBinding implements Unbinder {
  private Moduleadapter.MyviewHolder target;

  public Moduleadapter$MyviewHolder_ViewBinding(Moduleadapter.MyviewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    Moduleadapter.MyviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.txtName = null;
  }
}
