/*
 * Binds the loading_dialog layout, a LinearLayout root holding one required MaterialTextView.
 * inflate builds the tree and passes it to bind, and bind either returns a binding with that text
 * view set or throws naming its id.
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

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView loadingDialogTv;

  private LoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView loadingDialogTv) {
    this.rootView = rootView;
    this.loadingDialogTv = loadingDialogTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed to LinearLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and its size attributes get no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // A single required child needs only one null check, so there is no labeled block.
    MaterialTextView loadingDialogTv = ViewBindings.findChildViewById(rootView, R.id.loadingDialogTv);
    if (loadingDialogTv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loadingDialogTv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new LoadingDialogBinding((LinearLayout) rootView, loadingDialogTv);
  }
}
