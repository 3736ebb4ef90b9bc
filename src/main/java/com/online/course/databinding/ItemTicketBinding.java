/*
 * Binds the item_ticket layout: a LinearLayout root with an image and three text views for title,
 * status and date-time. inflate creates the tree and delegates to bind, and bind resolves all four
 * children or throws. Every field is final and non-null, so holders can set text or images without
 * null checks once construction succeeds.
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

public final class ItemTicketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView itemTicketDateTimeTv;

  @NonNull
  public final AppCompatImageView itemTicketImg;

  @NonNull
  public final MaterialTextView itemTicketStatusTv;

  @NonNull
  public final MaterialTextView itemTicketTitleTv;

  private ItemTicketBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView itemTicketDateTimeTv, @NonNull AppCompatImageView itemTicketImg,
      @NonNull MaterialTextView itemTicketStatusTv, @NonNull MaterialTextView itemTicketTitleTv) {
    this.rootView = rootView;
    this.itemTicketDateTimeTv = itemTicketDateTimeTv;
    this.itemTicketImg = itemTicketImg;
    this.itemTicketStatusTv = itemTicketStatusTv;
    this.itemTicketTitleTv = itemTicketTitleTv;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers can use LinearLayout methods without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root parameters that fit the parent
    // but leaves it unattached until the check below.
    View root = inflater.inflate(R.layout.item_ticket, parent, false);
    // A null parent with attachToParent set to true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The four lookups run in a fixed order: date-time, image, status, title. Only the first one
    // that fails is reported, because break skips the remaining checks.
    missingId: {
      id = R.id.itemTicketDateTimeTv;
      MaterialTextView itemTicketDateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketDateTimeTv == null) {
        break missingId;
      }

      id = R.id.itemTicketImg;
      AppCompatImageView itemTicketImg = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketImg == null) {
        break missingId;
      }

      id = R.id.itemTicketStatusTv;
      MaterialTextView itemTicketStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketStatusTv == null) {
        break missingId;
      }

      id = R.id.itemTicketTitleTv;
      MaterialTextView itemTicketTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketTitleTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is changed from a
      // LinearLayout.
      return new ItemTicketBinding((LinearLayout) rootView, itemTicketDateTimeTv, itemTicketImg,
          itemTicketStatusTv, itemTicketTitleTv);
    }
    // id holds the identifier of the lookup that just failed; getResourceName turns it into a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
