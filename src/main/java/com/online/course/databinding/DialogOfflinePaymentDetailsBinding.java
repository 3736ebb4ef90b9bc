/*
 * Connects the offline-payment details dialog layout to typed fields for its amount and reference
 * inputs, bank spinner, info, cancel and submit controls, and date-time text. Callers either
 * inflate R.layout.dialog_offline_payment_details through one of the inflate overloads or pass an
 * existing tree to bind. Both paths end in bind, which looks up all seven views in a fixed order.
 * Only when every lookup succeeds does it call the private constructor, so the public fields of
 * any instance are never null.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class DialogOfflinePaymentDetailsBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; getRoot exposes it under that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText offlinePaymentDetailsAmountEdtx;

  @NonNull
  public final MaterialButton offlinePaymentDetailsBankInfoBtn;

  @NonNull
  public final AppCompatSpinner offlinePaymentDetailsBankSpinner;

  @NonNull
  public final AppCompatImageView offlinePaymentDetailsCancelBtn;

  @NonNull
  public final MaterialTextView offlinePaymentDetailsDateTimeTv;

  @NonNull
  public final TextInputEditText offlinePaymentDetailsReferenceEdtx;

  @NonNull
  public final MaterialButton offlinePaymentDetailsSubmitBtn;

  /**
   * Receives views that bind has already found, so it only stores them in the final fields and
   * does no checks of its own.
   */
  private DialogOfflinePaymentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText offlinePaymentDetailsAmountEdtx,
      @NonNull MaterialButton offlinePaymentDetailsBankInfoBtn,
      @NonNull AppCompatSpinner offlinePaymentDetailsBankSpinner,
      @NonNull AppCompatImageView offlinePaymentDetailsCancelBtn,
      @NonNull MaterialTextView offlinePaymentDetailsDateTimeTv,
      @NonNull TextInputEditText offlinePaymentDetailsReferenceEdtx,
      @NonNull MaterialButton offlinePaymentDetailsSubmitBtn) {
    this.rootView = rootView;
    this.offlinePaymentDetailsAmountEdtx = offlinePaymentDetailsAmountEdtx;
    this.offlinePaymentDetailsBankInfoBtn = offlinePaymentDetailsBankInfoBtn;
    this.offlinePaymentDetailsBankSpinner = offlinePaymentDetailsBankSpinner;
    this.offlinePaymentDetailsCancelBtn = offlinePaymentDetailsCancelBtn;
    this.offlinePaymentDetailsDateTimeTv = offlinePaymentDetailsDateTimeTv;
    this.offlinePaymentDetailsReferenceEdtx = offlinePaymentDetailsReferenceEdtx;
    this.offlinePaymentDetailsSubmitBtn = offlinePaymentDetailsSubmitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOfflinePaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent for layout params and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOfflinePaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to size the root, never to attach it; the attaching below
    // is the only place the root joins a parent.
    View root = inflater.inflate(R.layout.dialog_offline_payment_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here raises a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOfflinePaymentDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below stores its ID in id before searching, so when a result is null and the
    // block is left early, id names exactly that view for the error message.
    missingId: {
      id = R.id.offlinePaymentDetailsAmountEdtx;
      TextInputEditText offlinePaymentDetailsAmountEdtx = ViewBindings.findChildViewById(rootView, id);
      if (offlinePaymentDetailsAmountEdtx == null) {
        break missingId;
      }

      id = R.id.offlinePaymentDetailsBankInfoBtn;
      MaterialButton offlinePaymentDetailsBankInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (offlinePaymentDetailsBankInfoBtn == null) {
        break missingId;
      }

      id = R.id.offlinePaymentDetailsBankSpinner;
      // The generic lookup result is cast to AppCompatSpinner by this assignment, so a view of a
      // different type with this ID fails with a ClassCastException instead of returning null.
      AppCompatSpinner offlinePaymentDetailsBankSpinner = ViewBindings.findChildViewById(rootView, id);
      if (offlinePaymentDetailsBankSpinner == null) {
        break missingId;
      }

      id = R.id.offlinePaymentDetailsCancelBtn;
      AppCompatImageView offlinePaymentDetailsCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (offlinePaymentDetailsCancelBtn == null) {
        break missingId;
      }

      id = R.id.offlinePaymentDetailsDateTimeTv;
      MaterialTextView offlinePaymentDetailsDateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (offlinePaymentDetailsDateTimeTv == null) {
        break missingId;
      }

      id = R.id.offlinePaymentDetailsReferenceEdtx;
      TextInputEditText offlinePaymentDetailsReferenceEdtx = ViewBindings.findChildViewById(rootView, id);
      if (offlinePaymentDetailsReferenceEdtx == null) {
        break missingId;
      }

      id = R.id.offlinePaymentDetailsSubmitBtn;
      MaterialButton offlinePaymentDetailsSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (offlinePaymentDetailsSubmitBtn == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast requires the layout's root element
      // to be a LinearLayout.
      return new DialogOfflinePaymentDetailsBinding((LinearLayout) rootView,
          offlinePaymentDetailsAmountEdtx, offlinePaymentDetailsBankInfoBtn,
          offlinePaymentDetailsBankSpinner, offlinePaymentDetailsCancelBtn,
          offlinePaymentDetailsDateTimeTv, offlinePaymentDetailsReferenceEdtx,
          offlinePaymentDetailsSubmitBtn);
    }
    // For example, if only the submit button is missing, the first six checks pass and the message
    // names offlinePaymentDetailsSubmitBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
