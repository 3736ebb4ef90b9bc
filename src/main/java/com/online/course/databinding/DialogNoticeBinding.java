/*
 * Gives typed access to the eight required views of the notice dialog layout, including a nested
 * ConstraintLayout container and a CircleImageView. The inflate overloads create the tree from
 * R.layout.dialog_notice and delegate to bind. bind resolves each view by ID and builds the
 * binding only when all of them are present; otherwise it throws an exception that names the first
 * absent ID.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton noticeCloseBtn;

  @NonNull
  public final MaterialTextView noticeCreatedAtTv;

  @NonNull
  public final MaterialTextView noticeDesc;

  @NonNull
  public final MaterialTextView noticePostedByTv;

  @NonNull
  public final MaterialTextView noticeTitleTv;

  /**
   * A ConstraintLayout found under the root; bind looks it up by ID like any leaf view, so the
   * layout must give it the notice_user_container ID.
   */
  @NonNull
  public final ConstraintLayout noticeUserContainer;

  @NonNull
  public final CircleImageView noticeUserImg;

  @NonNull
  public final MaterialTextView noticeUserNameTv;

  /**
   * Only bind calls this, and only after every lookup succeeded, so none of the stored references
   * can be null.
   */
  private DialogNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton noticeCloseBtn, @NonNull MaterialTextView noticeCreatedAtTv,
      @NonNull MaterialTextView noticeDesc, @NonNull MaterialTextView noticePostedByTv,
      @NonNull MaterialTextView noticeTitleTv, @NonNull ConstraintLayout noticeUserContainer,
      @NonNull CircleImageView noticeUserImg, @NonNull MaterialTextView noticeUserNameTv) {
    this.rootView = rootView;
    this.noticeCloseBtn = noticeCloseBtn;
    this.noticeCreatedAtTv = noticeCreatedAtTv;
    this.noticeDesc = noticeDesc;
    this.noticePostedByTv = noticePostedByTv;
    this.noticeTitleTv = noticeTitleTv;
    this.noticeUserContainer = noticeUserContainer;
    this.noticeUserImg = noticeUserImg;
    this.noticeUserNameTv = noticeUserNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached tree: null parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the root is added by an
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order from notice_close_btn to notice_user_name_tv, and the first
    // null breaks out with id still set, skipping the constructor call. For example, a layout
    // lacking only notice_desc fails on the third check, and the message names notice_desc.
    missingId: {
      id = R.id.notice_close_btn;
      MaterialButton noticeCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeCloseBtn == null) {
        break missingId;
      }

      id = R.id.notice_created_at_tv;
      MaterialTextView noticeCreatedAtTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeCreatedAtTv == null) {
        break missingId;
      }

      id = R.id.notice_desc;
      MaterialTextView noticeDesc = ViewBindings.findChildViewById(rootView, id);
      if (noticeDesc == null) {
        break missingId;
      }

      id = R.id.notice_posted_by_tv;
      MaterialTextView noticePostedByTv = ViewBindings.findChildViewById(rootView, id);
      if (noticePostedByTv == null) {
        break missingId;
      }

      id = R.id.notice_title_tv;
      MaterialTextView noticeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitleTv == null) {
        break missingId;
      }

      id = R.id.notice_user_container;
      ConstraintLayout noticeUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticeUserContainer == null) {
        break missingId;
      }

      id = R.id.notice_user_img;
      CircleImageView noticeUserImg = ViewBindings.findChildViewById(rootView, id);
      if (noticeUserImg == null) {
        break missingId;
      }

      id = R.id.notice_user_name_tv;
      MaterialTextView noticeUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeUserNameTv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new DialogNoticeBinding((ConstraintLayout) rootView, noticeCloseBtn,
          noticeCreatedAtTv, noticeDesc, noticePostedByTv, noticeTitleTv, noticeUserContainer,
          noticeUserImg, noticeUserNameTv);
    }
    // Reached only after a break; getResourceName turns the stored numeric ID into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
