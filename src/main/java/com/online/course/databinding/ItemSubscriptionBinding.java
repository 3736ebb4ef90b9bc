/*
 * Holds typed references to the seven child views of the item_subscription layout under its
 * LinearLayout root: an image, five text views and a purchase button. A caller either calls
 * inflate, which builds the view tree and passes it straight to bind, or calls bind on a tree it
 * has already inflated. bind looks up every child by id and throws if any one is absent, so an
 * instance only exists when all seven views were found. The fields are final, so one binding stays
 * tied to one inflated tree for its whole life.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

/**
 * Each public field points into the tree returned by getRoot, so a new tree (for example one per
 * list row) needs its own binding.
 */
public final class ItemSubscriptionBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView itemSubscriptionClassesTv;

  @NonNull
  public final MaterialTextView itemSubscriptionDaysTv;

  @NonNull
  public final MaterialTextView itemSubscriptionDescriptionTv;

  @NonNull
  public final AppCompatImageView itemSubscriptionImg;

  @NonNull
  public final MaterialTextView itemSubscriptionPriceTv;

  @NonNull
  public final MaterialButton itemSubscriptionPurchaseBtn;

  @NonNull
  public final MaterialTextView itemSubscriptionTitleTv;

  private ItemSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView itemSubscriptionClassesTv,
      @NonNull MaterialTextView itemSubscriptionDaysTv,
      @NonNull MaterialTextView itemSubscriptionDescriptionTv,
      @NonNull AppCompatImageView itemSubscriptionImg,
      @NonNull MaterialTextView itemSubscriptionPriceTv,
      @NonNull MaterialButton itemSubscriptionPurchaseBtn,
      @NonNull MaterialTextView itemSubscriptionTitleTv) {
    this.rootView = rootView;
    this.itemSubscriptionClassesTv = itemSubscriptionClassesTv;
    this.itemSubscriptionDaysTv = itemSubscriptionDaysTv;
    this.itemSubscriptionDescriptionTv = itemSubscriptionDescriptionTv;
    this.itemSubscriptionImg = itemSubscriptionImg;
    this.itemSubscriptionPriceTv = itemSubscriptionPriceTv;
    this.itemSubscriptionPurchaseBtn = itemSubscriptionPurchaseBtn;
    this.itemSubscriptionTitleTv = itemSubscriptionTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the inflater has no parent to build layout parameters for the
    // root from its XML attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout parameters that match the
    // parent's type. Attaching is always false at this point and is done by the addView call
    // below, so the returned view is the layout's root and never the parent.
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    // When attachToParent is true the parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in a fixed order: classes, days, description, image, price, button, title. If
    // both the classes and title views were missing, the error would name only the classes id,
    // since the first break skips the rest.
    missingId: {
      id = R.id.item_subscription_classes_tv;
      MaterialTextView itemSubscriptionClassesTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionClassesTv == null) {
        break missingId;
      }

      id = R.id.item_subscription_days_tv;
      MaterialTextView itemSubscriptionDaysTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionDaysTv == null) {
        break missingId;
      }

      id = R.id.item_subscription_description_tv;
      MaterialTextView itemSubscriptionDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionDescriptionTv == null) {
        break missingId;
      }

      id = R.id.item_subscription_img;
      AppCompatImageView itemSubscriptionImg = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionImg == null) {
        break missingId;
      }

      id = R.id.item_subscription_price_tv;
      MaterialTextView itemSubscriptionPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionPriceTv == null) {
        break missingId;
      }

      id = R.id.item_subscription_purchase_btn;
      MaterialButton itemSubscriptionPurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionPurchaseBtn == null) {
        break missingId;
      }

      id = R.id.item_subscription_title_tv;
      MaterialTextView itemSubscriptionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionTitleTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast still throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemSubscriptionBinding((LinearLayout) rootView, itemSubscriptionClassesTv,
          itemSubscriptionDaysTv, itemSubscriptionDescriptionTv, itemSubscriptionImg,
          itemSubscriptionPriceTv, itemSubscriptionPurchaseBtn, itemSubscriptionTitleTv);
    }
    // id still holds the value assigned just before the failed lookup, and getResourceName turns
    // it into a readable "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
