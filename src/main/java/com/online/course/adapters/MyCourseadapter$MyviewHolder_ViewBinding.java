/*
 * Assigns a MyCourseadapter.MyviewHolder's status icon, name and certificate icon from its row
 * layout. Each lookup fails at once if the id is missing or the view has the wrong type. unbind
 * nulls all three fields and the target, and throws if the bindings were already cleared.
 */
package com.online.course.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.online.course.R;

public class MyCourseadapter$MyviewHolder_ViewBinding implements Unbinder {
  private MyCourseadapter.MyviewHolder target;

  public MyCourseadapter$MyviewHolder_ViewBinding(MyCourseadapter.MyviewHolder target,
      View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.imgCertificate = Utils.findRequiredViewAsType(source, R.id.img_certificate, "field 'imgCertificate'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCourseadapter.MyviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.txtName = null;
    target.imgCertificate = null;
  }
}
