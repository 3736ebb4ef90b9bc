/*
 * Gives typed references to the views of the item_pricing_plan layout, whose root is a
 * ConstraintLayout. Both inflate overloads produce the tree and delegate to bind. bind takes the
 * root as the container and finds four descendants by id. Any missing one ends binding with a
 * NullPointerException that names its resource.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemPricingPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root returned by getRoot(), exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout itemPricingPlanContainer;

  @NonNull
  public final MaterialTextView itemPricingPlanDescTv;

  @NonNull
  public final AppCompatImageView itemPricingPlanImg;

  @NonNull
  public final MaterialTextView itemPricingPlanPriceTv;

  @NonNull
  public final MaterialTextView itemPricingPlanTitleTv;

  private ItemPricingPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemPricingPlanContainer,
      @NonNull MaterialTextView itemPricingPlanDescTv,
      @NonNull AppCompatImageView itemPricingPlanImg,
      @NonNull MaterialTextView itemPricingPlanPriceTv,
      @NonNull MaterialTextView itemPricingPlanTitleTv) {
    this.rootView = rootView;
    this.itemPricingPlanContainer = itemPricingPlanContainer;
    this.itemPricingPlanDescTv = itemPricingPlanDescTv;
    this.itemPricingPlanImg = itemPricingPlanImg;
    this.itemPricingPlanPriceTv = itemPricingPlanPriceTv;
    this.itemPricingPlanTitleTv = itemPricingPlanTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPricingPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPricingPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout params; attaching happens below and only
    // on request.
    View root = inflater.inflate(R.layout.item_pricing_plan, parent, false);
    if (attachToParent) {
      // A true attachToParent paired with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPricingPlanBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, on a break, it holds the id of the view that was not found.
    int id;
    missingId: {
      // Cast rather than searched for, because findChildViewById does not examine the root itself;
      // a different root class throws ClassCastException.
      ConstraintLayout itemPricingPlanContainer = (ConstraintLayout) rootView;

      id = R.id.item_pricing_plan_desc_tv;
      MaterialTextView itemPricingPlanDescTv = ViewBindings.findChildViewById(rootView, id);
      if (itemPricingPlanDescTv == null) {
        break missingId;
      }

      id = R.id.item_pricing_plan_img;
      AppCompatImageView itemPricingPlanImg = ViewBindings.findChildViewById(rootView, id);
      if (itemPricingPlanImg == null) {
        break missingId;
      }

      id = R.id.item_pricing_plan_price_tv;
      MaterialTextView itemPricingPlanPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (itemPricingPlanPriceTv == null) {
        break missingId;
      }

      id = R.id.item_pricing_plan_title_tv;
      MaterialTextView itemPricingPlanTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemPricingPlanTitleTv == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new ItemPricingPlanBinding((ConstraintLayout) rootView, itemPricingPlanContainer,
          itemPricingPlanDescTv, itemPricingPlanImg, itemPricingPlanPriceTv, itemPricingPlanTitleTv);
    }
    // The resource name gives a readable package:type/name id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
