/*
 * Binds the layout_toast layout: a FrameLayout root with an image plus title and description text
 * views. inflate builds the tree and delegates to bind, and bind checks each of the three children
 * by id, throwing on the first one missing. The root type is FrameLayout, unlike the LinearLayout
 * roots of the item layouts in this package.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class LayoutToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView toastDescTv;

  @NonNull
  public final AppCompatImageView toastImg;

  @NonNull
  public final MaterialTextView toastTitleTv;

  private LayoutToastBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView toastDescTv,
      @NonNull AppCompatImageView toastImg, @NonNull MaterialTextView toastTitleTv) {
    this.rootView = rootView;
    this.toastDescTv = toastDescTv;
    this.toastImg = toastImg;
    this.toastTitleTv = toastTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed to FrameLayout to match the root cast in bind.
    return rootView;
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching happens only through the addView
    // call below.
    View root = inflater.inflate(R.layout.layout_toast, parent, false);
    // A true flag with a null parent leads to a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The check order is description, image, title. A layout missing the description reports that
    // id even if the other two are also gone.
    missingId: {
      id = R.id.toastDescTv;
      MaterialTextView toastDescTv = ViewBindings.findChildViewById(rootView, id);
      if (toastDescTv == null) {
        break missingId;
      }

      id = R.id.toastImg;
      AppCompatImageView toastImg = ViewBindings.findChildViewById(rootView, id);
      if (toastImg == null) {
        break missingId;
      }

      id = R.id.toastTitleTv;
      MaterialTextView toastTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toastTitleTv == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new LayoutToastBinding((FrameLayout) rootView, toastDescTv, toastImg, toastTitleTv);
    }
    // id names the lookup that failed and is turned into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
