/*
 * Binds the six views of the frag_categories layout, two RecyclerViews, two ProgressBars and two
 * text views, to typed fields. Both inflate methods end in bind, which finds each id in order and
 * builds the binding only when none is missing.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

/**
 * Has no nested bindings; every field is a direct view under the root.
 */
public final class FragCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoriesExpandableRv;

  @NonNull
  public final ProgressBar categoriesProgressBar;

  @NonNull
  public final ProgressBar categoriesTrendingProgressBar;

  @NonNull
  public final RecyclerView categoriesTrendingRv;

  @NonNull
  public final MaterialTextView categoriesTrendingTv;

  @NonNull
  public final MaterialTextView categoriesTv;

  /**
   * Private, reached only from bind once all six lookups have succeeded.
   */
  private FragCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoriesExpandableRv, @NonNull ProgressBar categoriesProgressBar,
      @NonNull ProgressBar categoriesTrendingProgressBar,
      @NonNull RecyclerView categoriesTrendingRv, @NonNull MaterialTextView categoriesTrendingTv,
      @NonNull MaterialTextView categoriesTv) {
    this.rootView = rootView;
    this.categoriesExpandableRv = categoriesExpandableRv;
    this.categoriesProgressBar = categoriesProgressBar;
    this.categoriesTrendingProgressBar = categoriesTrendingProgressBar;
    this.categoriesTrendingRv = categoriesTrendingRv;
    this.categoriesTrendingTv = categoriesTrendingTv;
    this.categoriesTv = categoriesTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root has no container layout params and is not attached.
   */
  @NonNull
  public static FragCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  @NonNull
  public static FragCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent is passed only so layout params fit it, and
    // attaching is done below if requested.
    View root = inflater.inflate(R.layout.frag_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id it cannot find, so later ids are not checked and only that one is named
   * in the exception.
   */
  @NonNull
  public static FragCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.categoriesExpandableRv;
      RecyclerView categoriesExpandableRv = ViewBindings.findChildViewById(rootView, id);
      if (categoriesExpandableRv == null) {
        break missingId;
      }

      id = R.id.categoriesProgressBar;
      ProgressBar categoriesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (categoriesProgressBar == null) {
        break missingId;
      }

      id = R.id.categoriesTrendingProgressBar;
      ProgressBar categoriesTrendingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTrendingProgressBar == null) {
        break missingId;
      }

      id = R.id.categoriesTrendingRv;
      RecyclerView categoriesTrendingRv = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTrendingRv == null) {
        break missingId;
      }

      id = R.id.categoriesTrendingTv;
      MaterialTextView categoriesTrendingTv = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTrendingTv == null) {
        break missingId;
      }

      id = R.id.categoriesTv;
      MaterialTextView categoriesTv = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTv == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a ConstraintLayout.
      return new FragCategoriesBinding((ConstraintLayout) rootView, categoriesExpandableRv,
          categoriesProgressBar, categoriesTrendingProgressBar, categoriesTrendingRv,
          categoriesTrendingTv, categoriesTv);
    }
    // id still holds the failed lookup, for example R.id.categoriesTrendingRv if only that list is
    // absent, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
