/*
 * Binds the notification dialog layout, R.layout.dialog_notif, to five typed view fields and
 * exposes its ConstraintLayout root. Inflation always goes through bind, which checks each
 * required ID in turn and throws on the first one it cannot find.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class DialogNotifBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton notifCloseBtn;

  @NonNull
  public final MaterialTextView notifDateTimeTv;

  @NonNull
  public final MaterialTextView notifDescTV;

  @NonNull
  public final MaterialTextView notifTitleTv;

  /**
   * Declared as a plain View, so a view of any type that carries the seperator ID satisfies the
   * lookup in bind.
   */
  @NonNull
  public final View seperator;

  private DialogNotifBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton notifCloseBtn, @NonNull MaterialTextView notifDateTimeTv,
      @NonNull MaterialTextView notifDescTV, @NonNull MaterialTextView notifTitleTv,
      @NonNull View seperator) {
    this.rootView = rootView;
    this.notifCloseBtn = notifCloseBtn;
    this.notifDateTimeTv = notifDateTimeTv;
    this.notifDescTV = notifDescTV;
    this.notifTitleTv = notifTitleTv;
    this.seperator = seperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotifBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, inflate would return the parent instead of the layout's root.
    // Inflating detached and calling addView afterwards makes sure bind always receives the root
    // itself.
    View root = inflater.inflate(R.layout.dialog_notif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotifBinding bind(@NonNull View rootView) {
    int id;
    // Exits to the throw below as soon as one lookup returns null; when all five are found, the
    // return inside the block runs instead.
    missingId: {
      id = R.id.notifCloseBtn;
      MaterialButton notifCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (notifCloseBtn == null) {
        break missingId;
      }

      id = R.id.notifDateTimeTv;
      MaterialTextView notifDateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (notifDateTimeTv == null) {
        break missingId;
      }

      id = R.id.notifDescTV;
      MaterialTextView notifDescTV = ViewBindings.findChildViewById(rootView, id);
      if (notifDescTV == null) {
        break missingId;
      }

      id = R.id.notifTitleTv;
      MaterialTextView notifTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (notifTitleTv == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogNotifBinding((ConstraintLayout) rootView, notifCloseBtn, notifDateTimeTv,
          notifDescTV, notifTitleTv, seperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
