/*
 * Binds the two required children of the item_chapter layout, a RecyclerView and a text view, to
 * final fields. inflate builds the tree and calls bind. bind checks both ids in order and throws a
 * NullPointerException naming the first one absent. Otherwise it wraps the LinearLayout root with
 * both views.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

public final class ItemChapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemChapterRv;

  @NonNull
  public final MaterialTextView itemChapterTitleTv;

  private ItemChapterBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView itemChapterRv,
      @NonNull MaterialTextView itemChapterTitleTv) {
    this.rootView = rootView;
    this.itemChapterRv = itemChapterRv;
    this.itemChapterTitleTv = itemChapterTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so the returned root is the layout's own root while
    // parent still supplies LayoutParams. Passing true for attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // If the RecyclerView is missing, id stays R.id.item_chapter_rv and the title lookup never
      // runs, so a second missing view is not reported until this one exists.
      id = R.id.item_chapter_rv;
      RecyclerView itemChapterRv = ViewBindings.findChildViewById(rootView, id);
      if (itemChapterRv == null) {
        break missingId;
      }

      id = R.id.item_chapter_title_tv;
      MaterialTextView itemChapterTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemChapterTitleTv == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after both lookups pass. A root of any other class
      // throws ClassCastException here instead of the missing-view error.
      return new ItemChapterBinding((LinearLayout) rootView, itemChapterRv, itemChapterTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
