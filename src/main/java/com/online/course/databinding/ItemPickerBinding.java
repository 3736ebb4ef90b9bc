/*
 * Wraps the item_picker layout, a FrameLayout root with one required MaterialTextView. Inflating
 * hands the root to bind, which finds that view or throws a NullPointerException that names its
 * id.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView pickerTv;

  private ItemPickerBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView pickerTv) {
    this.rootView = rootView;
    this.pickerTv = pickerTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false still lets the inflater use the parent for layout params; attaching
    // happens below only when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerBinding bind(@NonNull View rootView) {
    // With a single view no labelled block is needed; the id constant is used directly both here
    // and in the error path.
    MaterialTextView pickerTv = ViewBindings.findChildViewById(rootView, R.id.pickerTv);
    if (pickerTv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.pickerTv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    return new ItemPickerBinding((FrameLayout) rootView, pickerTv);
  }
}
