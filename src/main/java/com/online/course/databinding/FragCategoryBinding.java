/*
 * Connects the views of the frag_category layout to typed fields: a course list with its progress
 * bar and an included empty-state layout, a ViewPager2 with a DotsIndicator, progress bar and
 * title, and three clickable-looking controls. Callers inflate through one of the inflate methods
 * or call bind on an existing tree. bind checks ten ids in a fixed order, wraps the included empty
 * state in its own binding, and constructs the instance only after all ten were found.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Fields are final and assigned once by the private constructor, so a binding never switches to
 * another view tree.
 */
public final class FragCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by EmptyStateBinding.bind from the view with id categoryCourseEmptyState,
   * rather than a view itself.
   */
  @NonNull
  public final EmptyStateBinding categoryCourseEmptyState;

  @NonNull
  public final RecyclerView categoryCourseRv;

  @NonNull
  public final ProgressBar categoryCourseRvProgressBar;

  @NonNull
  public final DotsIndicator categoryFeaturedIndicator;

  @NonNull
  public final MaterialTextView categoryFeaturedTv;

  @NonNull
  public final ViewPager2 categoryFeaturedViewPager;

  @NonNull
  public final ProgressBar categoryFeaturedViewPagerProgressBar;

  /**
   * Typed as LinearLayout, not as a button class, because that is the type this binding casts the
   * found view to.
   */
  @NonNull
  public final LinearLayout categoryFiltersBtn;

  @NonNull
  public final AppCompatImageView categoryListDisplayBtn;

  @NonNull
  public final LinearLayout categoryOptionsBtn;

  /**
   * Private, so bind, which checks each view first, is the only way to obtain an instance.
   */
  private FragCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateBinding categoryCourseEmptyState,
      @NonNull RecyclerView categoryCourseRv,
      @NonNull ProgressBar categoryCourseRvProgressBar,
      @NonNull DotsIndicator categoryFeaturedIndicator,
      @NonNull MaterialTextView categoryFeaturedTv, @NonNull ViewPager2 categoryFeaturedViewPager,
      @NonNull ProgressBar categoryFeaturedViewPagerProgressBar,
      @NonNull LinearLayout categoryFiltersBtn, @NonNull AppCompatImageView categoryListDisplayBtn,
      @NonNull LinearLayout categoryOptionsBtn) {
    this.rootView = rootView;
    this.categoryCourseEmptyState = categoryCourseEmptyState;
    this.categoryCourseRv = categoryCourseRv;
    this.categoryCourseRvProgressBar = categoryCourseRvProgressBar;
    this.categoryFeaturedIndicator = categoryFeaturedIndicator;
    this.categoryFeaturedTv = categoryFeaturedTv;
    this.categoryFeaturedViewPager = categoryFeaturedViewPager;
    this.categoryFeaturedViewPagerProgressBar = categoryFeaturedViewPagerProgressBar;
    this.categoryFiltersBtn = categoryFiltersBtn;
    this.categoryListDisplayBtn = categoryListDisplayBtn;
    this.categoryOptionsBtn = categoryOptionsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static FragCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused here and done manually below; passing parent still lets the
    // inflater give the root layout params for it.
    View root = inflater.inflate(R.layout.frag_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The empty-state view is looked up first, so if it is missing the exception names it even when
   * other views are also absent.
   */
  @NonNull
  public static FragCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.categoryCourseEmptyState;
      // Found as a plain View and wrapped by EmptyStateBinding.bind before any other id is
      // checked.
      View categoryCourseEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (categoryCourseEmptyState == null) {
        break missingId;
      }
      EmptyStateBinding binding_categoryCourseEmptyState = EmptyStateBinding.bind(categoryCourseEmptyState);

      id = R.id.categoryCourseRv;
      RecyclerView categoryCourseRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryCourseRv == null) {
        break missingId;
      }

      id = R.id.categoryCourseRvProgressBar;
      ProgressBar categoryCourseRvProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (categoryCourseRvProgressBar == null) {
        break missingId;
      }

      id = R.id.categoryFeaturedIndicator;
      DotsIndicator categoryFeaturedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (categoryFeaturedIndicator == null) {
        break missingId;
      }

      id = R.id.categoryFeaturedTv;
      MaterialTextView categoryFeaturedTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryFeaturedTv == null) {
        break missingId;
      }

      id = R.id.categoryFeaturedViewPager;
      ViewPager2 categoryFeaturedViewPager = ViewBindings.findChildViewById(rootView, id);
      if (categoryFeaturedViewPager == null) {
        break missingId;
      }

      id = R.id.categoryFeaturedViewPagerProgressBar;
      ProgressBar categoryFeaturedViewPagerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (categoryFeaturedViewPagerProgressBar == null) {
        break missingId;
      }

      id = R.id.categoryFiltersBtn;
      LinearLayout categoryFiltersBtn = ViewBindings.findChildViewById(rootView, id);
      if (categoryFiltersBtn == null) {
        break missingId;
      }

      id = R.id.categoryListDisplayBtn;
      AppCompatImageView categoryListDisplayBtn = ViewBindings.findChildViewById(rootView, id);
      if (categoryListDisplayBtn == null) {
        break missingId;
      }

      id = R.id.categoryOptionsBtn;
      LinearLayout categoryOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (categoryOptionsBtn == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, so a root of another type throws
      // ClassCastException even when every child exists.
      return new FragCategoryBinding((ConstraintLayout) rootView, binding_categoryCourseEmptyState,
          categoryCourseRv, categoryCourseRvProgressBar, categoryFeaturedIndicator,
          categoryFeaturedTv, categoryFeaturedViewPager, categoryFeaturedViewPagerProgressBar,
          categoryFiltersBtn, categoryListDisplayBtn, categoryOptionsBtn);
    }
    // Reached only by a break, with id set to the failed lookup; for example, if
    // categoryOptionsBtn is the only absent view, all nine earlier lookups succeed and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
