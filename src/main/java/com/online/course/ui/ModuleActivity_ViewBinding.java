/*
 * Connects ModuleActivity's annotated fields to the views in its layout and sends clicks on
 * img_left and btn_quiz to onViewClicked. The one-argument constructor searches the window's decor
 * view. unbind nulls every field and removes both listeners. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.online.course.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.online.course.R;

public class ModuleActivity_ViewBinding implements Unbinder {
  private ModuleActivity target;

  /**
   * Holds the img_left view so that unbind can remove its listener.
   */
  private View view7f0900af;

  /**
   * Holds the btn_quiz view so that unbind can remove its listener.
   */
  private View view7f090049;

  @UiThread
  public ModuleActivity_ViewBinding(ModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModuleActivity_ViewBinding(final ModuleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from source or the view has a different type,
    // naming the quoted field in the message.
    target.txt_coursename = Utils.findRequiredViewAsType(source, R.id.txt_coursename, "field 'txt_coursename'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    view7f0900af = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables, then passes the
    // view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", ImageView.class);
    target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_quiz, "field 'btn_quiz' and method 'onViewClicked'");
    target.btn_quiz = Utils.castView(view, R.id.btn_quiz, "field 'btn_quiz'", Button.class);
    view7f090049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeated call fails the check above.
    this.target = null;

    target.txt_coursename = null;
    target.imgLeft = null;
    target.txtTitle = null;
    target.imgRight = null;
    target.cb_select = null;
    target.rvModule = null;
    target.btn_quiz = null;

    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f090049.setOnClickListener(null);
    view7f090049 = null;
  }
}
