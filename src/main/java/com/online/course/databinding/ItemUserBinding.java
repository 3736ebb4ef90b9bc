/*
 * Binds the item_user layout, whose root is a CardView rather than a linear layout. It holds a
 * circular profile image, a second image, name and role text views, and a SimpleRatingBar. inflate
 * creates the tree and passes it to bind, and bind collects all five children by id or throws
 * naming the first one missing. getRoot returns the CardView type, so callers can change card
 * properties without casting.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.online.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleImageView itemUserImg;

  @NonNull
  public final AppCompatImageView itemUserMeetingImg;

  @NonNull
  public final MaterialTextView itemUserNameTv;

  /**
   * The rating bar comes from an external widget library; bind only requires a view of that type
   * with the matching id.
   */
  @NonNull
  public final SimpleRatingBar itemUserRatingBar;

  @NonNull
  public final MaterialTextView itemUserRoleTv;

  private ItemUserBinding(@NonNull CardView rootView, @NonNull CircleImageView itemUserImg,
      @NonNull AppCompatImageView itemUserMeetingImg, @NonNull MaterialTextView itemUserNameTv,
      @NonNull SimpleRatingBar itemUserRatingBar, @NonNull MaterialTextView itemUserRoleTv) {
    this.rootView = rootView;
    this.itemUserImg = itemUserImg;
    this.itemUserMeetingImg = itemUserMeetingImg;
    this.itemUserNameTv = itemUserNameTv;
    this.itemUserRatingBar = itemUserRatingBar;
    this.itemUserRoleTv = itemUserRoleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // The return type is narrowed to CardView to match the type of the layout's root.
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the card layout parameters that fit the parent,
    // while attaching stays under the explicit flag below.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The children are checked in the order profile image, meeting image, name, rating bar, role.
    // The first absent one ends the block, so later absences go unreported.
    missingId: {
      id = R.id.itemUserImg;
      CircleImageView itemUserImg = ViewBindings.findChildViewById(rootView, id);
      if (itemUserImg == null) {
        break missingId;
      }

      id = R.id.itemUserMeetingImg;
      AppCompatImageView itemUserMeetingImg = ViewBindings.findChildViewById(rootView, id);
      if (itemUserMeetingImg == null) {
        break missingId;
      }

      id = R.id.itemUserNameTv;
      MaterialTextView itemUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserNameTv == null) {
        break missingId;
      }

      id = R.id.itemUserRatingBar;
      SimpleRatingBar itemUserRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (itemUserRatingBar == null) {
        break missingId;
      }

      id = R.id.itemUserRoleTv;
      MaterialTextView itemUserRoleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserRoleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root element is a CardView, even when all
      // children were found.
      return new ItemUserBinding((CardView) rootView, itemUserImg, itemUserMeetingImg, itemUserNameTv,
          itemUserRatingBar, itemUserRoleTv);
    }
    // The id from the failed step is turned into its resource name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
