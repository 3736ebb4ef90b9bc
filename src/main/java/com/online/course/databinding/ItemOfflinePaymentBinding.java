/*
 * Gives typed, non-null references to the views of the item_offline_payment layout, whose root is
 * a LinearLayout. Both inflate overloads build the tree and then call bind. bind finds seven
 * descendants by id in a fixed order and stops at the first one that is missing. The private
 * constructor only stores the results, so every field refers to a view inside the inflated tree.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemOfflinePaymentBinding implements ViewBinding {
  /**
   * The LinearLayout root. Unlike some sibling bindings, no public field exposes it, so callers
   * reach it only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView itemOfflinePaymentAmountTv;

  @NonNull
  public final AppCompatImageView itemOfflinePaymentCalendarImg;

  @NonNull
  public final MaterialTextView itemOfflinePaymentDateTimeTv;

  @NonNull
  public final AppCompatImageView itemOfflinePaymentImg;

  @NonNull
  public final MaterialTextView itemOfflinePaymentRefTv;

  @NonNull
  public final MaterialTextView itemOfflinePaymentStatusTv;

  @NonNull
  public final MaterialTextView itemOfflinePaymentTitleTv;

  /**
   * Reached only from bind, after each lookup has returned a view.
   */
  private ItemOfflinePaymentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView itemOfflinePaymentAmountTv,
      @NonNull AppCompatImageView itemOfflinePaymentCalendarImg,
      @NonNull MaterialTextView itemOfflinePaymentDateTimeTv,
      @NonNull AppCompatImageView itemOfflinePaymentImg,
      @NonNull MaterialTextView itemOfflinePaymentRefTv,
      @NonNull MaterialTextView itemOfflinePaymentStatusTv,
      @NonNull MaterialTextView itemOfflinePaymentTitleTv) {
    this.rootView = rootView;
    this.itemOfflinePaymentAmountTv = itemOfflinePaymentAmountTv;
    this.itemOfflinePaymentCalendarImg = itemOfflinePaymentCalendarImg;
    this.itemOfflinePaymentDateTimeTv = itemOfflinePaymentDateTimeTv;
    this.itemOfflinePaymentImg = itemOfflinePaymentImg;
    this.itemOfflinePaymentRefTv = itemOfflinePaymentRefTv;
    this.itemOfflinePaymentStatusTv = itemOfflinePaymentStatusTv;
    this.itemOfflinePaymentTitleTv = itemOfflinePaymentTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflinePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false flag mean the root is left detached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflinePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded here; a parent given only for layout params stays
    // untouched unless the flag is true.
    View root = inflater.inflate(R.layout.item_offline_payment, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails at addView with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflinePaymentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so when the block is left early it still identifies the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.itemOfflinePaymentAmountTv;
      // findChildViewById searches below the root; a view under this id whose class differs from
      // MaterialTextView fails this assignment with ClassCastException.
      MaterialTextView itemOfflinePaymentAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePaymentAmountTv == null) {
        break missingId;
      }

      id = R.id.itemOfflinePaymentCalendarImg;
      AppCompatImageView itemOfflinePaymentCalendarImg = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePaymentCalendarImg == null) {
        break missingId;
      }

      id = R.id.itemOfflinePaymentDateTimeTv;
      MaterialTextView itemOfflinePaymentDateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePaymentDateTimeTv == null) {
        break missingId;
      }

      id = R.id.itemOfflinePaymentImg;
      AppCompatImageView itemOfflinePaymentImg = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePaymentImg == null) {
        break missingId;
      }

      id = R.id.itemOfflinePaymentRefTv;
      MaterialTextView itemOfflinePaymentRefTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePaymentRefTv == null) {
        break missingId;
      }

      id = R.id.itemOfflinePaymentStatusTv;
      MaterialTextView itemOfflinePaymentStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePaymentStatusTv == null) {
        break missingId;
      }

      id = R.id.itemOfflinePaymentTitleTv;
      MaterialTextView itemOfflinePaymentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflinePaymentTitleTv == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root throws
      // ClassCastException only here, after all lookups succeed.
      return new ItemOfflinePaymentBinding((LinearLayout) rootView, itemOfflinePaymentAmountTv,
          itemOfflinePaymentCalendarImg, itemOfflinePaymentDateTimeTv, itemOfflinePaymentImg,
          itemOfflinePaymentRefTv, itemOfflinePaymentStatusTv, itemOfflinePaymentTitleTv);
    }
    // Only the first missing view is reported; later ones go unchecked once the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
