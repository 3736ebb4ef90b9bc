/*
 * Binds fourteen required children of the item_class_in_list layout to final fields. These are a
 * CardView, image views, a ProgressBar, a SimpleRatingBar and several text views. Both inflate
 * overloads build the tree from R.layout.item_class_in_list and pass its root to bind. bind
 * searches for the children in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. If all fourteen are present, it casts the root to LinearLayout and hands
 * everything to the private constructor. The instance then holds these references unchanged for as
 * long as it lives.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.online.course.R;
import com.online.course.ui.widget.RoundishImageView;

public final class ItemClassInListBinding implements ViewBinding {
  /**
   * The root is a LinearLayout because of the cast in bind. It is a different view from the
   * CardView container field, which is found by id like any other child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemClassInListAddToCalendarImg;

  /**
   * Though named a container, this CardView is a descendant located by id, not the root. Removing
   * its id from the layout makes bind throw.
   */
  @NonNull
  public final CardView itemClassInListContainer;

  @NonNull
  public final MaterialTextView itemClassInListDiscountPctTv;

  @NonNull
  public final RoundishImageView itemClassInListImg;

  @NonNull
  public final AppCompatImageView itemClassInListImgOverlay;

  /**
   * Bound as the platform ProgressBar. A view with this id of another class fails at the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final ProgressBar itemClassInListProgressBar;

  /**
   * SimpleRatingBar comes from an external library. bind requires a view of exactly this type, or
   * a subclass, under this id.
   */
  @NonNull
  public final SimpleRatingBar itemClassInListRatingBar;

  @NonNull
  public final MaterialTextView itemClassInListTitleTv;

  @NonNull
  public final AppCompatImageView itemClassInListUserImg;

  @NonNull
  public final MaterialTextView itemClassInListUserNameTv;

  /**
   * The last four fields use an itemCommon prefix rather than itemClassInList, and bind looks them
   * up by ids with the same names. Code that reaches them must use these names as written.
   */
  @NonNull
  public final AppCompatImageView itemCommonInListCalendarImg;

  @NonNull
  public final MaterialTextView itemCommonInListDateTv;

  @NonNull
  public final MaterialTextView itemCommonInPriceTv;

  @NonNull
  public final MaterialTextView itemCommonInPriceWithDiscountTv;

  /**
   * Fifteen parameters in the same order bind passes them. Four share the AppCompatImageView type
   * and six share MaterialTextView, so swapping two of the same type still compiles but binds the
   * wrong view.
   */
  private ItemClassInListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemClassInListAddToCalendarImg,
      @NonNull CardView itemClassInListContainer,
      @NonNull MaterialTextView itemClassInListDiscountPctTv,
      @NonNull RoundishImageView itemClassInListImg,
      @NonNull AppCompatImageView itemClassInListImgOverlay,
      @NonNull ProgressBar itemClassInListProgressBar,
      @NonNull SimpleRatingBar itemClassInListRatingBar,
      @NonNull MaterialTextView itemClassInListTitleTv,
      @NonNull AppCompatImageView itemClassInListUserImg,
      @NonNull MaterialTextView itemClassInListUserNameTv,
      @NonNull AppCompatImageView itemCommonInListCalendarImg,
      @NonNull MaterialTextView itemCommonInListDateTv,
      @NonNull MaterialTextView itemCommonInPriceTv,
      @NonNull MaterialTextView itemCommonInPriceWithDiscountTv) {
    this.rootView = rootView;
    this.itemClassInListAddToCalendarImg = itemClassInListAddToCalendarImg;
    this.itemClassInListContainer = itemClassInListContainer;
    this.itemClassInListDiscountPctTv = itemClassInListDiscountPctTv;
    this.itemClassInListImg = itemClassInListImg;
    this.itemClassInListImgOverlay = itemClassInListImgOverlay;
    this.itemClassInListProgressBar = itemClassInListProgressBar;
    this.itemClassInListRatingBar = itemClassInListRatingBar;
    this.itemClassInListTitleTv = itemClassInListTitleTv;
    this.itemClassInListUserImg = itemClassInListUserImg;
    this.itemClassInListUserNameTv = itemClassInListUserNameTv;
    this.itemCommonInListCalendarImg = itemCommonInListCalendarImg;
    this.itemCommonInListDateTv = itemCommonInListDateTv;
    this.itemCommonInPriceTv = itemCommonInPriceTv;
    this.itemCommonInPriceWithDiscountTv = itemCommonInPriceWithDiscountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassInListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root without LayoutParams from its layout_ attributes.
    // Whoever adds it to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassInListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's root, not the parent;
    // parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_class_in_list, parent, false);
    // Passing attachToParent as true with a null parent fails at addView, because parent is used
    // without a null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassInListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // With fourteen lookups, a layout missing several ids surfaces them one at a time. For
      // example, if both the overlay and the rating bar are absent, only
      // R.id.itemClassInListImgOverlay is reported, because the block is left at the fifth lookup.
      id = R.id.itemClassInListAddToCalendarImg;
      AppCompatImageView itemClassInListAddToCalendarImg = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListAddToCalendarImg == null) {
        break missingId;
      }

      id = R.id.itemClassInListContainer;
      CardView itemClassInListContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListContainer == null) {
        break missingId;
      }

      id = R.id.itemClassInListDiscountPctTv;
      MaterialTextView itemClassInListDiscountPctTv = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListDiscountPctTv == null) {
        break missingId;
      }

      id = R.id.itemClassInListImg;
      RoundishImageView itemClassInListImg = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListImg == null) {
        break missingId;
      }

      id = R.id.itemClassInListImgOverlay;
      AppCompatImageView itemClassInListImgOverlay = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListImgOverlay == null) {
        break missingId;
      }

      // The ProgressBar is required like every other child. Its absence stops binding even though
      // the earlier image and text views were found.
      id = R.id.itemClassInListProgressBar;
      ProgressBar itemClassInListProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListProgressBar == null) {
        break missingId;
      }

      id = R.id.itemClassInListRatingBar;
      SimpleRatingBar itemClassInListRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListRatingBar == null) {
        break missingId;
      }

      id = R.id.itemClassInListTitleTv;
      MaterialTextView itemClassInListTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListTitleTv == null) {
        break missingId;
      }

      id = R.id.itemClassInListUserImg;
      AppCompatImageView itemClassInListUserImg = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListUserImg == null) {
        break missingId;
      }

      id = R.id.itemClassInListUserNameTv;
      MaterialTextView itemClassInListUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemClassInListUserNameTv == null) {
        break missingId;
      }

      // From here on, the ids are the itemCommon ones that match the field names above.
      id = R.id.itemCommonInListCalendarImg;
      AppCompatImageView itemCommonInListCalendarImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCommonInListCalendarImg == null) {
        break missingId;
      }

      id = R.id.itemCommonInListDateTv;
      MaterialTextView itemCommonInListDateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommonInListDateTv == null) {
        break missingId;
      }

      id = R.id.itemCommonInPriceTv;
      MaterialTextView itemCommonInPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommonInPriceTv == null) {
        break missingId;
      }

      id = R.id.itemCommonInPriceWithDiscountTv;
      MaterialTextView itemCommonInPriceWithDiscountTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommonInPriceWithDiscountTv == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all fourteen lookups pass. A root of another
      // class throws ClassCastException here instead of the missing-view error.
      return new ItemClassInListBinding((LinearLayout) rootView, itemClassInListAddToCalendarImg,
          itemClassInListContainer, itemClassInListDiscountPctTv, itemClassInListImg,
          itemClassInListImgOverlay, itemClassInListProgressBar, itemClassInListRatingBar,
          itemClassInListTitleTv, itemClassInListUserImg, itemClassInListUserNameTv,
          itemCommonInListCalendarImg, itemCommonInListDateTv, itemCommonInPriceTv,
          itemCommonInPriceWithDiscountTv);
    }
    // The message joins the fixed prefix to the package:type/entry name of the last id assigned
    // before the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
