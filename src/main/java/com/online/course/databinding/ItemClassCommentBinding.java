/*
 * Binds six required children of the item_class_comment layout to final fields: two images, one of
 * them a RoundishImageView, and four text views. Both inflate overloads build the tree from
 * R.layout.item_class_comment and hand the root to bind. bind looks up each child by id in a fixed
 * order and stops at the first one missing, throwing a NullPointerException with that id's
 * resource name. Otherwise it casts the root to LinearLayout and stores everything through the
 * private constructor.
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
import com.online.course.ui.widget.RoundishImageView;

public final class ItemClassCommentBinding implements ViewBinding {
  /**
   * Every field is final and set once by the constructor, so an instance never points at views
   * from another tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemClassCommentCalendarImg;

  @NonNull
  public final MaterialTextView itemClassCommentDateTv;

  /**
   * The generic lookup casts to RoundishImageView at the assignment in bind. A view with this id
   * of a different class throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RoundishImageView itemClassCommentImg;

  @NonNull
  public final MaterialTextView itemClassCommentNameTv;

  @NonNull
  public final MaterialTextView itemClassCommentStatusTv;

  @NonNull
  public final MaterialTextView itemClassCommentTitleTv;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ItemClassCommentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemClassCommentCalendarImg,
      @NonNull MaterialTextView itemClassCommentDateTv,
      @NonNull RoundishImageView itemClassCommentImg,
      @NonNull MaterialTextView itemClassCommentNameTv,
      @NonNull MaterialTextView itemClassCommentStatusTv,
      @NonNull MaterialTextView itemClassCommentTitleTv) {
    this.rootView = rootView;
    this.itemClassCommentCalendarImg = itemClassCommentCalendarImg;
    this.itemClassCommentDateTv = itemClassCommentDateTv;
    this.itemClassCommentImg = itemClassCommentImg;
    this.itemClassCommentNameTv = itemClassCommentNameTv;
    this.itemClassCommentStatusTv = itemClassCommentStatusTv;
    this.itemClassCommentTitleTv = itemClassCommentTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no LayoutParams from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the root returned here is the layout's own root;
    // parent only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.item_class_comment, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassCommentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // If the date text is absent but the calendar image is found, id holds
      // R.id.itemClassCommentDateTv when the block is left. The four later lookups never run.
      id = R.id.itemClassCommentCalendarImg;
      AppCompatImageView itemClassCommentCalendarImg = ViewBindings.findChildViewById(rootView, id);
      if (itemClassCommentCalendarImg == null) {
        break missingId;
      }

      id = R.id.itemClassCommentDateTv;
      MaterialTextView itemClassCommentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemClassCommentDateTv == null) {
        break missingId;
      }

      id = R.id.itemClassCommentImg;
      RoundishImageView itemClassCommentImg = ViewBindings.findChildViewById(rootView, id);
      if (itemClassCommentImg == null) {
        break missingId;
      }

      id = R.id.itemClassCommentNameTv;
      MaterialTextView itemClassCommentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemClassCommentNameTv == null) {
        break missingId;
      }

      id = R.id.itemClassCommentStatusTv;
      MaterialTextView itemClassCommentStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (itemClassCommentStatusTv == null) {
        break missingId;
      }

      id = R.id.itemClassCommentTitleTv;
      MaterialTextView itemClassCommentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemClassCommentTitleTv == null) {
        break missingId;
      }

      // The cast runs after all six lookups have passed. A root that is not a LinearLayout throws
      // ClassCastException at this point.
      return new ItemClassCommentBinding((LinearLayout) rootView, itemClassCommentCalendarImg,
          itemClassCommentDateTv, itemClassCommentImg, itemClassCommentNameTv,
          itemClassCommentStatusTv, itemClassCommentTitleTv);
    }
    // The exception message is the fixed prefix joined to the resource name, in package:type/entry
    // form, of whichever id was set last before the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
