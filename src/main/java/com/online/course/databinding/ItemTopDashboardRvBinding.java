/*
 * Binds the item_top_dashboard_rv layout: a LinearLayout root whose required children are a
 * CardView, an image and title and description text views. inflate inflates the layout, optionally
 * adds it to a parent, and then calls bind. bind finds each child by id in a fixed order and
 * throws if one is missing. Because all four are required, removing or renaming any of these ids
 * in the layout makes every bind call fail.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemTopDashboardRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The card is looked up the same way as the text and image views, so its reference is
   * independent of whether those views sit inside it.
   */
  @NonNull
  public final CardView itemDashboardTopCard;

  @NonNull
  public final MaterialTextView itemDashboardTopDescTv;

  @NonNull
  public final AppCompatImageView itemDashboardTopImg;

  @NonNull
  public final MaterialTextView itemDashboardTopTitleTv;

  private ItemTopDashboardRvBinding(@NonNull LinearLayout rootView,
      @NonNull CardView itemDashboardTopCard, @NonNull MaterialTextView itemDashboardTopDescTv,
      @NonNull AppCompatImageView itemDashboardTopImg,
      @NonNull MaterialTextView itemDashboardTopTitleTv) {
    this.rootView = rootView;
    this.itemDashboardTopCard = itemDashboardTopCard;
    this.itemDashboardTopDescTv = itemDashboardTopDescTv;
    this.itemDashboardTopImg = itemDashboardTopImg;
    this.itemDashboardTopTitleTv = itemDashboardTopTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopDashboardRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopDashboardRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the inflater never attaches here, so the
    // returned view is always the layout's root.
    View root = inflater.inflate(R.layout.item_top_dashboard_rv, parent, false);
    // This requires a non-null parent; a null parent with attachToParent set to true throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopDashboardRvBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The order is card, description, image, title. If the card and title were both absent, only
    // the card's id would appear in the error.
    missingId: {
      id = R.id.item_dashboard_top_card;
      CardView itemDashboardTopCard = ViewBindings.findChildViewById(rootView, id);
      if (itemDashboardTopCard == null) {
        break missingId;
      }

      id = R.id.item_dashboard_top_desc_tv;
      MaterialTextView itemDashboardTopDescTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDashboardTopDescTv == null) {
        break missingId;
      }

      id = R.id.item_dashboard_top_img;
      AppCompatImageView itemDashboardTopImg = ViewBindings.findChildViewById(rootView, id);
      if (itemDashboardTopImg == null) {
        break missingId;
      }

      id = R.id.item_dashboard_top_title_tv;
      MaterialTextView itemDashboardTopTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDashboardTopTitleTv == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null. The cast requires the root to be a
      // LinearLayout.
      return new ItemTopDashboardRvBinding((LinearLayout) rootView, itemDashboardTopCard,
          itemDashboardTopDescTv, itemDashboardTopImg, itemDashboardTopTitleTv);
    }
    // id still carries the value from the failed step, so the message names exactly the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
