/*
 * Binds the onboarding_page_item layout: a ConstraintLayout root with three guideline views, a
 * Lottie animation view, and title and description text views. inflate builds the tree and
 * delegates to bind, and bind looks up all six children in order, throwing on the first one
 * missing. The guidelines are required like any other child, so removing one from the layout makes
 * bind fail even though the fields are rarely used by callers.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class OnboardingPageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any guideline-specific method needs a cast by the caller.
   */
  @NonNull
  public final View guideline;

  @NonNull
  public final View guideline2;

  @NonNull
  public final View guideline3;

  @NonNull
  public final MaterialTextView onboardingItemDescTv;

  @NonNull
  public final LottieAnimationView onboardingItemLottie;

  @NonNull
  public final MaterialTextView onboardingItemTitleTv;

  private OnboardingPageItemBinding(@NonNull ConstraintLayout rootView, @NonNull View guideline,
      @NonNull View guideline2, @NonNull View guideline3,
      @NonNull MaterialTextView onboardingItemDescTv,
      @NonNull LottieAnimationView onboardingItemLottie,
      @NonNull MaterialTextView onboardingItemTitleTv) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.onboardingItemDescTv = onboardingItemDescTv;
    this.onboardingItemLottie = onboardingItemLottie;
    this.onboardingItemTitleTv = onboardingItemTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed to ConstraintLayout, matching the root cast in bind.
    return rootView;
  }

  @NonNull
  public static OnboardingPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the inflater itself never attaches the page.
    View root = inflater.inflate(R.layout.onboarding_page_item, parent, false);
    // A null parent with attachToParent set to true throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPageItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The order is the three guidelines, then description, animation and title. A missing
    // guideline is reported before any missing content view.
    missingId: {
      id = R.id.guideline;
      // The lookup is assigned to View, so it succeeds for any view type that has this id.
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      View guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      View guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.onboardingItemDescTv;
      MaterialTextView onboardingItemDescTv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingItemDescTv == null) {
        break missingId;
      }

      id = R.id.onboardingItemLottie;
      LottieAnimationView onboardingItemLottie = ViewBindings.findChildViewById(rootView, id);
      if (onboardingItemLottie == null) {
        break missingId;
      }

      id = R.id.onboardingItemTitleTv;
      MaterialTextView onboardingItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingItemTitleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new OnboardingPageItemBinding((ConstraintLayout) rootView, guideline, guideline2,
          guideline3, onboardingItemDescTv, onboardingItemLottie, onboardingItemTitleTv);
    }
    // id holds the identifier from the failed step, and getResourceName converts it into a
    // readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
