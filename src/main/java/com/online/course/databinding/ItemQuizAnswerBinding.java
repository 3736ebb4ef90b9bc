/*
 * Gives typed references to the views of the item_quiz_answer layout, whose root is a
 * SquareLayout. The inflate overloads build the tree and pass it to bind. bind finds five
 * descendants by id in a fixed order and takes the root as the card container. If any of the five
 * is missing, it throws a NullPointerException naming the first one.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;
import com.online.course.ui.widget.RoundishImageView;
import com.online.course.ui.widget.SquareLayout;

public final class ItemQuizAnswerBinding implements ViewBinding {
  /**
   * The SquareLayout root; itemQuizAnswerCardContainer points to this same object.
   */
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final MaterialTextView itemQuizAnswerBadgeTv;

  /**
   * A FrameLayout found by id under the root; it is a separate view from the root container.
   */
  @NonNull
  public final FrameLayout itemQuizAnswerCard;

  /**
   * Cast from the root rather than looked up, so it is always the object getRoot() returns.
   */
  @NonNull
  public final SquareLayout itemQuizAnswerCardContainer;

  @NonNull
  public final RoundishImageView itemQuizAnswerImg;

  /**
   * Held as a plain ProgressBar from the layout; the binding never changes its state.
   */
  @NonNull
  public final ProgressBar itemQuizAnswerImgProgressBar;

  @NonNull
  public final MaterialTextView itemQuizAnswerTv;

  /**
   * Private, so all arguments come from bind after each lookup has returned a view.
   */
  private ItemQuizAnswerBinding(@NonNull SquareLayout rootView,
      @NonNull MaterialTextView itemQuizAnswerBadgeTv, @NonNull FrameLayout itemQuizAnswerCard,
      @NonNull SquareLayout itemQuizAnswerCardContainer,
      @NonNull RoundishImageView itemQuizAnswerImg,
      @NonNull ProgressBar itemQuizAnswerImgProgressBar,
      @NonNull MaterialTextView itemQuizAnswerTv) {
    this.rootView = rootView;
    this.itemQuizAnswerBadgeTv = itemQuizAnswerBadgeTv;
    this.itemQuizAnswerCard = itemQuizAnswerCard;
    this.itemQuizAnswerCardContainer = itemQuizAnswerCardContainer;
    this.itemQuizAnswerImg = itemQuizAnswerImg;
    this.itemQuizAnswerImgProgressBar = itemQuizAnswerImgProgressBar;
    this.itemQuizAnswerTv = itemQuizAnswerTv;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment is left to the flag below.
    View root = inflater.inflate(R.layout.item_quiz_answer, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizAnswerBinding bind(@NonNull View rootView) {
    // Stores each lookup's id first, so the error path reports whichever view was missing.
    int id;
    missingId: {
      id = R.id.itemQuizAnswerBadgeTv;
      MaterialTextView itemQuizAnswerBadgeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemQuizAnswerBadgeTv == null) {
        break missingId;
      }

      id = R.id.itemQuizAnswerCard;
      FrameLayout itemQuizAnswerCard = ViewBindings.findChildViewById(rootView, id);
      if (itemQuizAnswerCard == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so the container comes from a cast; a root of
      // another class throws ClassCastException.
      SquareLayout itemQuizAnswerCardContainer = (SquareLayout) rootView;

      id = R.id.itemQuizAnswerImg;
      // A view under this id that is not a RoundishImageView fails the assignment with
      // ClassCastException.
      RoundishImageView itemQuizAnswerImg = ViewBindings.findChildViewById(rootView, id);
      if (itemQuizAnswerImg == null) {
        break missingId;
      }

      id = R.id.itemQuizAnswerImgProgressBar;
      ProgressBar itemQuizAnswerImgProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (itemQuizAnswerImgProgressBar == null) {
        break missingId;
      }

      id = R.id.itemQuizAnswerTv;
      MaterialTextView itemQuizAnswerTv = ViewBindings.findChildViewById(rootView, id);
      if (itemQuizAnswerTv == null) {
        break missingId;
      }

      return new ItemQuizAnswerBinding((SquareLayout) rootView, itemQuizAnswerBadgeTv,
          itemQuizAnswerCard, itemQuizAnswerCardContainer, itemQuizAnswerImg,
          itemQuizAnswerImgProgressBar, itemQuizAnswerTv);
    }
    // Converts the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
