/*
 * Binds SignupActivity's four text fields and two text views from a view tree, and sends clicks on
 * txt_signup and txt_login to onViewClicked. The constructor writes straight into the activity's
 * fields and keeps the two clickable views. unbind, called once, nulls those fields and detaches
 * the listeners.
 */
package com.online.course.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.online.course.R;

/**
 * Wires SignupActivity's bound fields and its two click targets, in the form of the committed
 * bindings beside it (no Butter Knife processor runs in this build).
 */
public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  private View viewTxtSignup;

  private View viewTxtLogin;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Looks the views up in the whole window, through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, throws at once, with the quoted field name in the
    // message.
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.et_fullName, "field 'etFullName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConPassword = Utils.findRequiredViewAsType(source, R.id.et_conPassword, "field 'etConPassword'", EditText.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.txt_signup, "field 'txtSignup' and method 'onViewClicked'");
    target.txtSignup = Utils.castView(view, R.id.txt_signup, "field 'txtSignup'", TextView.class);
    viewTxtSignup = view;
    // Butter Knife's debouncing listener drops a further click that arrives before the main thread
    // has run again after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views call the same method, and the view passed in is what tells them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onViewClicked'");
    target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
    viewTxtLogin = view;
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
    SignupActivity target = this.target;
    // Because target is cleared just below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFullName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConPassword = null;
    target.txtSignup = null;
    target.txtLogin = null;

    // Removing the listeners means the views no longer hold the activity through them.
    viewTxtSignup.setOnClickListener(null);
    viewTxtSignup = null;
    viewTxtLogin.setOnClickListener(null);
    viewTxtLogin = null;
  }
}
