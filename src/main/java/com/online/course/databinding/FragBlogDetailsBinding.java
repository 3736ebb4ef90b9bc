/*
 * Binds the views of the frag_blog_details layout to typed fields, so callers reach each widget
 * without doing their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated view straight to bind.
 * bind looks up fourteen child ids in a fixed order and wraps the included list container in its
 * own RvBinding. It hands every result to the private constructor, so an instance exists only when
 * all required views were found. getRoot then returns the same root view that bind received.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;
import com.online.course.ui.widget.RoundishImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one reference per required view; all are final and set once by the constructor, so a
 * binding always points at the views under the single root it was bound to.
 */
public final class FragBlogDetailsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; it is private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView blogDetailsAuthorImg;

  @NonNull
  public final MaterialTextView blogDetailsAuthorNameTv;

  @NonNull
  public final MaterialTextView blogDetailsAuthorTv;

  @NonNull
  public final ConstraintLayout blogDetailsBtnsContainer;

  @NonNull
  public final MaterialButton blogDetailsCommentBtn;

  @NonNull
  public final MaterialTextView blogDetailsCommentTv;

  @NonNull
  public final MaterialTextView blogDetailsContentTv;

  @NonNull
  public final MaterialTextView blogDetailsDateTv;

  @NonNull
  public final RoundishImageView blogDetailsImg;

  @NonNull
  public final AppCompatImageView blogDetailsPlayBtn;

  @NonNull
  public final ProgressBar blogDetailsPlayBtnProgressBar;

  /**
   * Not a plain view but a nested binding built from the view found with id
   * blogDetailsRvContainer, so that layout's widgets are reached through this object's own fields.
   */
  @NonNull
  public final RvBinding blogDetailsRvContainer;

  @NonNull
  public final MaterialTextView blogDetailsTitleTv;

  @NonNull
  public final AppCompatImageView itemBlogClockImg;

  /**
   * Private, so bind, which checks every view first, is the only way to create a binding.
   */
  private FragBlogDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView blogDetailsAuthorImg,
      @NonNull MaterialTextView blogDetailsAuthorNameTv,
      @NonNull MaterialTextView blogDetailsAuthorTv,
      @NonNull ConstraintLayout blogDetailsBtnsContainer,
      @NonNull MaterialButton blogDetailsCommentBtn, @NonNull MaterialTextView blogDetailsCommentTv,
      @NonNull MaterialTextView blogDetailsContentTv, @NonNull MaterialTextView blogDetailsDateTv,
      @NonNull RoundishImageView blogDetailsImg, @NonNull AppCompatImageView blogDetailsPlayBtn,
      @NonNull ProgressBar blogDetailsPlayBtnProgressBar,
      @NonNull RvBinding blogDetailsRvContainer, @NonNull MaterialTextView blogDetailsTitleTv,
      @NonNull AppCompatImageView itemBlogClockImg) {
    this.rootView = rootView;
    this.blogDetailsAuthorImg = blogDetailsAuthorImg;
    this.blogDetailsAuthorNameTv = blogDetailsAuthorNameTv;
    this.blogDetailsAuthorTv = blogDetailsAuthorTv;
    this.blogDetailsBtnsContainer = blogDetailsBtnsContainer;
    this.blogDetailsCommentBtn = blogDetailsCommentBtn;
    this.blogDetailsCommentTv = blogDetailsCommentTv;
    this.blogDetailsContentTv = blogDetailsContentTv;
    this.blogDetailsDateTv = blogDetailsDateTv;
    this.blogDetailsImg = blogDetailsImg;
    this.blogDetailsPlayBtn = blogDetailsPlayBtn;
    this.blogDetailsPlayBtnProgressBar = blogDetailsPlayBtnProgressBar;
    this.blogDetailsRvContainer = blogDetailsRvContainer;
    this.blogDetailsTitleTv = blogDetailsTitleTv;
    this.itemBlogClockImg = itemBlogClockImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragBlogDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static FragBlogDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but parent is still passed so the root's layout
    // params are built for that container; attaching happens by hand below, and only if asked.
    View root = inflater.inflate(R.layout.frag_blog_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child of rootView in a fixed order and throws NullPointerException naming
   * the first id not found; views after that one are not looked up, so only one missing view is
   * reported per call.
   */
  @NonNull
  public static FragBlogDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.blogDetailsAuthorImg;
      CircleImageView blogDetailsAuthorImg = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsAuthorImg == null) {
        break missingId;
      }

      id = R.id.blogDetailsAuthorNameTv;
      MaterialTextView blogDetailsAuthorNameTv = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsAuthorNameTv == null) {
        break missingId;
      }

      id = R.id.blogDetailsAuthorTv;
      MaterialTextView blogDetailsAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsAuthorTv == null) {
        break missingId;
      }

      id = R.id.blogDetailsBtnsContainer;
      ConstraintLayout blogDetailsBtnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsBtnsContainer == null) {
        break missingId;
      }

      id = R.id.blogDetailsCommentBtn;
      MaterialButton blogDetailsCommentBtn = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsCommentBtn == null) {
        break missingId;
      }

      id = R.id.blogDetailsCommentTv;
      MaterialTextView blogDetailsCommentTv = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsCommentTv == null) {
        break missingId;
      }

      id = R.id.blogDetailsContentTv;
      MaterialTextView blogDetailsContentTv = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsContentTv == null) {
        break missingId;
      }

      id = R.id.blogDetailsDateTv;
      MaterialTextView blogDetailsDateTv = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsDateTv == null) {
        break missingId;
      }

      id = R.id.blogDetailsImg;
      RoundishImageView blogDetailsImg = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsImg == null) {
        break missingId;
      }

      id = R.id.blogDetailsPlayBtn;
      AppCompatImageView blogDetailsPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsPlayBtn == null) {
        break missingId;
      }

      id = R.id.blogDetailsPlayBtnProgressBar;
      ProgressBar blogDetailsPlayBtnProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsPlayBtnProgressBar == null) {
        break missingId;
      }

      id = R.id.blogDetailsRvContainer;
      // Looked up as a plain View because it is handed to RvBinding.bind rather than stored
      // directly.
      View blogDetailsRvContainer = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsRvContainer == null) {
        break missingId;
      }
      RvBinding binding_blogDetailsRvContainer = RvBinding.bind(blogDetailsRvContainer);

      id = R.id.blogDetailsTitleTv;
      MaterialTextView blogDetailsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (blogDetailsTitleTv == null) {
        break missingId;
      }

      id = R.id.itemBlogClockImg;
      AppCompatImageView itemBlogClockImg = ViewBindings.findChildViewById(rootView, id);
      if (itemBlogClockImg == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, so a root of another type fails with
      // ClassCastException even when every child exists.
      return new FragBlogDetailsBinding((ConstraintLayout) rootView, blogDetailsAuthorImg,
          blogDetailsAuthorNameTv, blogDetailsAuthorTv, blogDetailsBtnsContainer,
          blogDetailsCommentBtn, blogDetailsCommentTv, blogDetailsContentTv, blogDetailsDateTv,
          blogDetailsImg, blogDetailsPlayBtn, blogDetailsPlayBtnProgressBar,
          binding_blogDetailsRvContainer, blogDetailsTitleTv, itemBlogClockImg);
    }
    // Reached only through a break, so id holds the lookup that failed; for example, if
    // blogDetailsTitleTv is absent, the message ends with its resource name in the form
    // package:id/blogDetailsTitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
