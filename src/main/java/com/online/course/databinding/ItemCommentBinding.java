/*
 * Binds the children of the item_comment layout to final fields. Both inflate overloads build the
 * tree and call bind. In bind, the container is the root itself, cast to ConstraintLayout, so it
 * needs no lookup and cannot trigger the missing-view path. bind then searches for seven more
 * children by id in a fixed order and throws a NullPointerException naming the first one absent.
 * When all are found, it passes the root twice, as root and as container, together with the seven
 * children to the private constructor.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCommentBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the bound view to that class. getRoot and
   * itemCommentContainer return this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root here, so this field and getRoot always refer to one
   * view.
   */
  @NonNull
  public final ConstraintLayout itemCommentContainer;

  @NonNull
  public final MaterialTextView itemCommentDateTv;

  @NonNull
  public final AppCompatImageView itemCommentMoreBtn;

  @NonNull
  public final RecyclerView itemCommentRepliesRv;

  @NonNull
  public final MaterialTextView itemCommentTv;

  /**
   * CircleImageView comes from an external library. A view with this id of any other class fails
   * at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final CircleImageView itemCommentUserImg;

  @NonNull
  public final MaterialTextView itemCommentUserNameTv;

  @NonNull
  public final MaterialTextView itemCommentUserRoleTv;

  /**
   * Private, so bind is the only source of instances. The first two arguments are the same object
   * when called from bind.
   */
  private ItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemCommentContainer,
      @NonNull MaterialTextView itemCommentDateTv,
      @NonNull AppCompatImageView itemCommentMoreBtn,
      @NonNull RecyclerView itemCommentRepliesRv,
      @NonNull MaterialTextView itemCommentTv,
      @NonNull CircleImageView itemCommentUserImg,
      @NonNull MaterialTextView itemCommentUserNameTv,
      @NonNull MaterialTextView itemCommentUserRoleTv) {
    this.rootView = rootView;
    this.itemCommentContainer = itemCommentContainer;
    this.itemCommentDateTv = itemCommentDateTv;
    this.itemCommentMoreBtn = itemCommentMoreBtn;
    this.itemCommentRepliesRv = itemCommentRepliesRv;
    this.itemCommentTv = itemCommentTv;
    this.itemCommentUserImg = itemCommentUserImg;
    this.itemCommentUserNameTv = itemCommentUserNameTv;
    this.itemCommentUserRoleTv = itemCommentUserRoleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is the layout's root rather than the parent. Attaching,
    // if requested, is done by addView next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, even if every child id is present.
      ConstraintLayout itemCommentContainer = (ConstraintLayout) rootView;

      // If the date text is absent, id holds R.id.itemCommentDateTv when the block is left. The
      // six lookups after it, including the replies RecyclerView, are never made.
      id = R.id.itemCommentDateTv;
      MaterialTextView itemCommentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentDateTv == null) {
        break missingId;
      }

      id = R.id.itemCommentMoreBtn;
      AppCompatImageView itemCommentMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentMoreBtn == null) {
        break missingId;
      }

      id = R.id.itemCommentRepliesRv;
      RecyclerView itemCommentRepliesRv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentRepliesRv == null) {
        break missingId;
      }

      id = R.id.itemCommentTv;
      MaterialTextView itemCommentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentTv == null) {
        break missingId;
      }

      id = R.id.itemCommentUserImg;
      CircleImageView itemCommentUserImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentUserImg == null) {
        break missingId;
      }

      id = R.id.itemCommentUserNameTv;
      MaterialTextView itemCommentUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentUserNameTv == null) {
        break missingId;
      }

      id = R.id.itemCommentUserRoleTv;
      MaterialTextView itemCommentUserRoleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentUserRoleTv == null) {
        break missingId;
      }

      // The root is cast again for the root parameter. Since it is the same view already cast to
      // itemCommentContainer, this cast cannot fail once the earlier one has passed.
      return new ItemCommentBinding((ConstraintLayout) rootView, itemCommentContainer,
          itemCommentDateTv, itemCommentMoreBtn, itemCommentRepliesRv, itemCommentTv,
          itemCommentUserImg, itemCommentUserNameTv, itemCommentUserRoleTv);
    }
    // The message joins the fixed prefix to the package:type/entry resource name of the first id
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
