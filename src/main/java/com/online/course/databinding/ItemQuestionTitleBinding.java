/*
 * Gives typed references to the views of the item_question_title layout. Both inflate overloads
 * build the tree and call bind. bind finds three descendants by id and takes the ConstraintLayout
 * root as the card. The private constructor only stores the results. The first id found missing
 * ends binding with a NullPointerException.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemQuestionTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemQuestionArrowImg;

  /**
   * Declared as a MaterialTextView, so it offers text methods, not image methods.
   */
  @NonNull
  public final MaterialTextView itemQuestionImg;

  /**
   * Refers to the root object itself, which getRoot() also returns.
   */
  @NonNull
  public final ConstraintLayout itemQuestionTitleCard;

  @NonNull
  public final MaterialTextView itemQuestionTitleTv;

  private ItemQuestionTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemQuestionArrowImg, @NonNull MaterialTextView itemQuestionImg,
      @NonNull ConstraintLayout itemQuestionTitleCard,
      @NonNull MaterialTextView itemQuestionTitleTv) {
    this.rootView = rootView;
    this.itemQuestionArrowImg = itemQuestionArrowImg;
    this.itemQuestionImg = itemQuestionImg;
    this.itemQuestionTitleCard = itemQuestionTitleCard;
    this.itemQuestionTitleTv = itemQuestionTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives layout params without attaching; the flag
    // below decides whether to attach.
    View root = inflater.inflate(R.layout.item_question_title, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionTitleBinding bind(@NonNull View rootView) {
    // Records the id of each lookup in turn, so the error path can name the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.item_question_arrow_img;
      AppCompatImageView itemQuestionArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestionArrowImg == null) {
        break missingId;
      }

      id = R.id.item_question_img;
      MaterialTextView itemQuestionImg = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestionImg == null) {
        break missingId;
      }

      // Placed between lookups but independent of them; a root that is not a ConstraintLayout
      // throws ClassCastException here, after two lookups have succeeded.
      ConstraintLayout itemQuestionTitleCard = (ConstraintLayout) rootView;

      id = R.id.item_question_title_tv;
      MaterialTextView itemQuestionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestionTitleTv == null) {
        break missingId;
      }

      return new ItemQuestionTitleBinding((ConstraintLayout) rootView, itemQuestionArrowImg,
          itemQuestionImg, itemQuestionTitleCard, itemQuestionTitleTv);
    }
    // Only one missing view is ever reported, the first one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
