/*
 * Wraps the item_question_answer layout: the ConstraintLayout root doubles as the card, and one
 * MaterialTextView is required inside it. The inflate overloads build the tree and call bind,
 * which casts the root, finds the text view, and throws a NullPointerException naming the id if it
 * is missing.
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

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemQuestionAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as the root, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout itemQuestionAnswerCard;

  @NonNull
  public final MaterialTextView itemQuestionAnswerTv;

  private ItemQuestionAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemQuestionAnswerCard,
      @NonNull MaterialTextView itemQuestionAnswerTv) {
    this.rootView = rootView;
    this.itemQuestionAnswerCard = itemQuestionAnswerCard;
    this.itemQuestionAnswerTv = itemQuestionAnswerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; whether the root joins it is decided by the
    // flag below.
    View root = inflater.inflate(R.layout.item_question_answer, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionAnswerBinding bind(@NonNull View rootView) {
    // A root of any class other than ConstraintLayout throws ClassCastException here, before any
    // lookup runs.
    ConstraintLayout itemQuestionAnswerCard = (ConstraintLayout) rootView;

    // Searches the root's descendants; a found view that is not a MaterialTextView fails the
    // assignment with ClassCastException.
    MaterialTextView itemQuestionAnswerTv = ViewBindings.findChildViewById(rootView,
        R.id.item_question_answer_tv);
    if (itemQuestionAnswerTv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.item_question_answer_tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemQuestionAnswerBinding((ConstraintLayout) rootView, itemQuestionAnswerCard,
        itemQuestionAnswerTv);
  }
}
