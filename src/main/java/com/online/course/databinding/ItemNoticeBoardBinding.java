/*
 * Gives typed, non-null references to the views of the item_notice_board layout, so callers need
 * no lookups of their own. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds seven child views by id, uses the root itself as the main container, and hands
 * everything to the private constructor. The object only holds these references. A layout without
 * one of the required ids fails in bind with a NullPointerException that names the missing id.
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

public final class ItemNoticeBoardBinding implements ViewBinding {
  /**
   * The inflated root; itemDashboardGeneralMainContainer refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken by casting the root rather than by an id lookup, so it is always identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout itemDashboardGeneralMainContainer;

  @NonNull
  public final AppCompatImageView itemNoticeBoardCalendarImg;

  @NonNull
  public final MaterialTextView itemNoticeBoardDateTv;

  @NonNull
  public final MaterialTextView itemNoticeBoardMessageTv;

  @NonNull
  public final MaterialTextView itemNoticeBoardSenderTv;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View itemNoticeBoardSeperator;

  @NonNull
  public final MaterialTextView itemNoticeBoardTitleTv;

  @NonNull
  public final AppCompatImageView itemNoticeBoardUserImg;

  /**
   * Private, so instances come only through bind, which has already checked every argument for
   * null.
   */
  private ItemNoticeBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemDashboardGeneralMainContainer,
      @NonNull AppCompatImageView itemNoticeBoardCalendarImg,
      @NonNull MaterialTextView itemNoticeBoardDateTv,
      @NonNull MaterialTextView itemNoticeBoardMessageTv,
      @NonNull MaterialTextView itemNoticeBoardSenderTv, @NonNull View itemNoticeBoardSeperator,
      @NonNull MaterialTextView itemNoticeBoardTitleTv,
      @NonNull AppCompatImageView itemNoticeBoardUserImg) {
    this.rootView = rootView;
    this.itemDashboardGeneralMainContainer = itemDashboardGeneralMainContainer;
    this.itemNoticeBoardCalendarImg = itemNoticeBoardCalendarImg;
    this.itemNoticeBoardDateTv = itemNoticeBoardDateTv;
    this.itemNoticeBoardMessageTv = itemNoticeBoardMessageTv;
    this.itemNoticeBoardSenderTv = itemNoticeBoardSenderTv;
    this.itemNoticeBoardSeperator = itemNoticeBoardSeperator;
    this.itemNoticeBoardTitleTv = itemNoticeBoardTitleTv;
    this.itemNoticeBoardUserImg = itemNoticeBoardUserImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ItemNoticeBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoticeBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false: the inflater can build layout params from it,
    // while attaching stays under the flag below.
    View root = inflater.inflate(R.layout.item_notice_board, parent, false);
    // When this flag is true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoticeBoardBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so after a break the id names the first view in
    // this order that was not found.
    int id;
    missingId: {
      // The root is cast instead of looked up because findChildViewById searches only the root's
      // descendants; a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout itemDashboardGeneralMainContainer = (ConstraintLayout) rootView;

      id = R.id.item_notice_board_calendar_img;
      AppCompatImageView itemNoticeBoardCalendarImg = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeBoardCalendarImg == null) {
        break missingId;
      }

      id = R.id.item_notice_board_date_tv;
      MaterialTextView itemNoticeBoardDateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeBoardDateTv == null) {
        break missingId;
      }

      id = R.id.item_notice_board_message_tv;
      MaterialTextView itemNoticeBoardMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeBoardMessageTv == null) {
        break missingId;
      }

      id = R.id.item_notice_board_sender_tv;
      MaterialTextView itemNoticeBoardSenderTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeBoardSenderTv == null) {
        break missingId;
      }

      id = R.id.item_notice_board_seperator;
      View itemNoticeBoardSeperator = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeBoardSeperator == null) {
        break missingId;
      }

      id = R.id.item_notice_board_title_tv;
      MaterialTextView itemNoticeBoardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeBoardTitleTv == null) {
        break missingId;
      }

      id = R.id.item_notice_board_user_img;
      AppCompatImageView itemNoticeBoardUserImg = ViewBindings.findChildViewById(rootView, id);
      if (itemNoticeBoardUserImg == null) {
        break missingId;
      }

      return new ItemNoticeBoardBinding((ConstraintLayout) rootView,
          itemDashboardGeneralMainContainer, itemNoticeBoardCalendarImg, itemNoticeBoardDateTv,
          itemNoticeBoardMessageTv, itemNoticeBoardSenderTv, itemNoticeBoardSeperator,
          itemNoticeBoardTitleTv, itemNoticeBoardUserImg);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
