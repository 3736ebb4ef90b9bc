/*
 * Binds the item_text_view layout, whose LinearLayout root holds one required MaterialTextView
 * with id tv. inflate builds the tree and hands it to bind. bind checks for tv and then exposes
 * the root twice, through getRoot and through tvContainer.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView tv;

  @NonNull
  public final LinearLayout tvContainer;

  private ItemTextViewBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView tv,
      @NonNull LinearLayout tvContainer) {
    this.rootView = rootView;
    this.tv = tv;
    this.tvContainer = tvContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextViewBinding bind(@NonNull View rootView) {
    // With just one required child, a single null check stands in for the labeled-block pattern; a
    // missing tv throws with its resource name.
    MaterialTextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
    if (tv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root layout itself is the text container.
    LinearLayout tvContainer = (LinearLayout) rootView;

    // rootView and tvContainer are the same object, so changes made through either one reach the
    // same LinearLayout.
    return new ItemTextViewBinding((LinearLayout) rootView, tv, tvContainer);
  }
}
