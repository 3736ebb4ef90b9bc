/*
 * Links QuizeActivity's annotated fields to views under a root view and sends clicks on img_left,
 * txt_pre and txt_next to onViewClicked. The one-argument constructor searches the activity's
 * decor view. unbind clears every field and the three stored click views, and it throws
 * IllegalStateException if called after target has been cleared.
 */
package com.online.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.online.course.R;

public class QuizeActivity_ViewBinding implements Unbinder {
  private QuizeActivity target;

  /**
   * The img_left view, kept so that unbind can detach its listener.
   */
  private View view7f0900af;

  /**
   * The txt_pre view, kept so that unbind can detach its listener.
   */
  private View view7f090177;

  /**
   * The txt_next view, kept so that unbind can detach its listener.
   */
  private View view7f090176;

  @UiThread
  public QuizeActivity_ViewBinding(QuizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizeActivity_ViewBinding(final QuizeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted description, when the id is missing from source or the
    // view has a different type, so the layout must contain all seven ids.
    target.vpQuiz = Utils.findRequiredViewAsType(source, R.id.vp_quiz, "field 'vpQuiz'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    view7f0900af = view;
    // Clicks pass through DebouncingOnClickListener, which drops clicks that arrive before it
    // re-enables and then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_pre, "field 'txtPre' and method 'onViewClicked'");
    target.txtPre = Utils.castView(view, R.id.txt_pre, "field 'txtPre'", TextView.class);
    view7f090177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'onViewClicked'");
    target.txtNext = Utils.castView(view, R.id.txt_next, "field 'txtNext'", TextView.class);
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtQueNo = Utils.findRequiredViewAsType(source, R.id.txt_queNo, "field 'txtQueNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so the guard above rejects any second call.
    this.target = null;

    target.vpQuiz = null;
    target.imgLeft = null;
    target.txtTitle = null;
    target.imgRight = null;
    target.txtPre = null;
    target.txtNext = null;
    target.txtQueNo = null;

    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f090177.setOnClickListener(null);
    view7f090177 = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
  }
}
