/*
 * Binds the child views of the item_certificate layout to typed, final fields so callers can use
 * them without their own lookups. Both inflate overloads build the view tree from
 * R.layout.item_certificate and pass its root to bind. bind searches for seven required children
 * by id in a fixed order and throws a NullPointerException naming the first one it cannot find.
 * When all seven are found, it passes them and the root to the private constructor. Every
 * reference is final, so an instance stays tied to the one view tree it was built from.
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

public final class ItemCertificateBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the bound view to that class. The cast runs only
   * after all seven lookups succeed, so a root of another class gives a ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemCertificateBadgeImg;

  @NonNull
  public final AppCompatImageView itemCertificateCalendarImg;

  @NonNull
  public final MaterialTextView itemCertificateDateTv;

  @NonNull
  public final MaterialTextView itemCertificateDescTv;

  /**
   * findChildViewById is generic, so the cast to RoundishImageView happens at the assignment in
   * bind. A view with this id but a different class throws ClassCastException there.
   */
  @NonNull
  public final RoundishImageView itemCertificateImg;

  @NonNull
  public final MaterialTextView itemCertificateTitleTv;

  @NonNull
  public final MaterialTextView itemCertificateTotalMarkTv;

  /**
   * Private, so bind is the only way to get an instance. Every argument has already been checked
   * non-null by the time it reaches this constructor.
   */
  private ItemCertificateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemCertificateBadgeImg,
      @NonNull AppCompatImageView itemCertificateCalendarImg,
      @NonNull MaterialTextView itemCertificateDateTv,
      @NonNull MaterialTextView itemCertificateDescTv, @NonNull RoundishImageView itemCertificateImg,
      @NonNull MaterialTextView itemCertificateTitleTv,
      @NonNull MaterialTextView itemCertificateTotalMarkTv) {
    this.rootView = rootView;
    this.itemCertificateBadgeImg = itemCertificateBadgeImg;
    this.itemCertificateCalendarImg = itemCertificateCalendarImg;
    this.itemCertificateDateTv = itemCertificateDateTv;
    this.itemCertificateDescTv = itemCertificateDescTv;
    this.itemCertificateImg = itemCertificateImg;
    this.itemCertificateTitleTv = itemCertificateTitleTv;
    this.itemCertificateTotalMarkTv = itemCertificateTotalMarkTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams. A caller
    // that later adds the view to a container has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so parent only supplies LayoutParams and is not attached to.
    // This keeps the returned view equal to the layout's own root rather than to the parent.
    View root = inflater.inflate(R.layout.item_certificate, parent, false);
    // Passing attachToParent as true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCertificateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // Only the first absent id is ever reported. For example, if the badge image is present but
      // the calendar image is not, id ends as R.id.itemCertificateCalendarImg and the remaining
      // five lookups never run.
      id = R.id.itemCertificateBadgeImg;
      AppCompatImageView itemCertificateBadgeImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateBadgeImg == null) {
        break missingId;
      }

      id = R.id.itemCertificateCalendarImg;
      AppCompatImageView itemCertificateCalendarImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateCalendarImg == null) {
        break missingId;
      }

      id = R.id.itemCertificateDateTv;
      MaterialTextView itemCertificateDateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateDateTv == null) {
        break missingId;
      }

      id = R.id.itemCertificateDescTv;
      MaterialTextView itemCertificateDescTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateDescTv == null) {
        break missingId;
      }

      id = R.id.itemCertificateImg;
      RoundishImageView itemCertificateImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateImg == null) {
        break missingId;
      }

      id = R.id.itemCertificateTitleTv;
      MaterialTextView itemCertificateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateTitleTv == null) {
        break missingId;
      }

      id = R.id.itemCertificateTotalMarkTv;
      MaterialTextView itemCertificateTotalMarkTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateTotalMarkTv == null) {
        break missingId;
      }

      return new ItemCertificateBinding((LinearLayout) rootView, itemCertificateBadgeImg,
          itemCertificateCalendarImg, itemCertificateDateTv, itemCertificateDescTv,
          itemCertificateImg, itemCertificateTitleTv, itemCertificateTotalMarkTv);
    }
    // getResourceName returns the full name in package:type/entry form. The exception message is
    // the fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
