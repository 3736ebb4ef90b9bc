/*
 * Holds typed references to the views of the new-ticket dialog layout, so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree from
 * R.layout.dialog_new_ticket and pass its root to bind. bind finds the seven required children by
 * ID and hands them, with the root, to the private constructor. bind can also be called on its own
 * with a tree inflated elsewhere. A missing child stops construction with an exception, so an
 * instance exists only when every view was found.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class DialogNewTicketBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it as the view to display.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ticketDialogAttachBtn;

  @NonNull
  public final AppCompatImageView ticketDialogCancelBtn;

  @NonNull
  public final MaterialTextView ticketDialogHeaderTv;

  @NonNull
  public final AppCompatEditText ticketDialogMessageEdtx;

  @NonNull
  public final TextInputEditText ticketDialogSelectClassDepartmentEdtx;

  @NonNull
  public final MaterialButton ticketDialogSendBtn;

  @NonNull
  public final TextInputEditText ticketDialogSubjectEdtx;

  /**
   * Private, so bind is the only way in; every argument has already been null-checked there, and
   * the final fields never change afterwards.
   */
  private DialogNewTicketBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ticketDialogAttachBtn,
      @NonNull AppCompatImageView ticketDialogCancelBtn,
      @NonNull MaterialTextView ticketDialogHeaderTv,
      @NonNull AppCompatEditText ticketDialogMessageEdtx,
      @NonNull TextInputEditText ticketDialogSelectClassDepartmentEdtx,
      @NonNull MaterialButton ticketDialogSendBtn,
      @NonNull TextInputEditText ticketDialogSubjectEdtx) {
    this.rootView = rootView;
    this.ticketDialogAttachBtn = ticketDialogAttachBtn;
    this.ticketDialogCancelBtn = ticketDialogCancelBtn;
    this.ticketDialogHeaderTv = ticketDialogHeaderTv;
    this.ticketDialogMessageEdtx = ticketDialogMessageEdtx;
    this.ticketDialogSelectClassDepartmentEdtx = ticketDialogSelectClassDepartmentEdtx;
    this.ticketDialogSendBtn = ticketDialogSendBtn;
    this.ticketDialogSubjectEdtx = ticketDialogSubjectEdtx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachToRoot is false, so the inflater can build layout
    // params for the root from it; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_new_ticket, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewTicketBinding bind(@NonNull View rootView) {
    // Holds the ID being checked at each step, so after an early break it still names the view
    // that was not found.
    int id;
    // Each lookup breaks out of this labeled block on the first null, and reaching the return
    // means all seven views exist. Checks run in order, so if both the cancel and send views are
    // absent, the error names ticketDialogCancelBtn because it is checked first.
    missingId: {
      id = R.id.ticketDialogAttachBtn;
      AppCompatImageView ticketDialogAttachBtn = ViewBindings.findChildViewById(rootView, id);
      if (ticketDialogAttachBtn == null) {
        break missingId;
      }

      id = R.id.ticketDialogCancelBtn;
      AppCompatImageView ticketDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (ticketDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.ticketDialogHeaderTv;
      MaterialTextView ticketDialogHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (ticketDialogHeaderTv == null) {
        break missingId;
      }

      id = R.id.ticketDialogMessageEdtx;
      AppCompatEditText ticketDialogMessageEdtx = ViewBindings.findChildViewById(rootView, id);
      if (ticketDialogMessageEdtx == null) {
        break missingId;
      }

      id = R.id.ticketDialogSelectClassDepartmentEdtx;
      TextInputEditText ticketDialogSelectClassDepartmentEdtx = ViewBindings.findChildViewById(rootView, id);
      if (ticketDialogSelectClassDepartmentEdtx == null) {
        break missingId;
      }

      id = R.id.ticketDialogSendBtn;
      MaterialButton ticketDialogSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (ticketDialogSendBtn == null) {
        break missingId;
      }

      id = R.id.ticketDialogSubjectEdtx;
      TextInputEditText ticketDialogSubjectEdtx = ViewBindings.findChildViewById(rootView, id);
      if (ticketDialogSubjectEdtx == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a LinearLayout; any other type fails here
      // with a ClassCastException.
      return new DialogNewTicketBinding((LinearLayout) rootView, ticketDialogAttachBtn,
          ticketDialogCancelBtn, ticketDialogHeaderTv, ticketDialogMessageEdtx,
          ticketDialogSelectClassDepartmentEdtx, ticketDialogSendBtn, ticketDialogSubjectEdtx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
