/*
 * Connects the views of the frag_cart layout to typed fields: two buttons, text views for
 * subtotal, discount, tax and total, the item list, and two included sub-layouts held as their own
 * bindings. The inflate methods create the view tree and pass it to bind, and bind can also be
 * called directly on a tree inflated elsewhere. bind checks fourteen ids in a fixed order and
 * calls the private constructor only after every one was found, so all public fields of an
 * instance are non-null.
 */
package com.online.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.online.course.R;

/**
 * All fields are final and assigned once, so a binding stays tied to the view tree it was created
 * from.
 */
public final class FragCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cartAddCouponBtn;

  @NonNull
  public final MaterialButton cartCheckoutBtn;

  @NonNull
  public final MaterialTextView cartDiscountKeyTv;

  @NonNull
  public final MaterialTextView cartDiscountValueTv;

  /**
   * Nested binding created by EmptyStateBinding.bind from the view with id cart_empty_state; its
   * inner widgets are reached through it.
   */
  @NonNull
  public final EmptyStateBinding cartEmptyState;

  @NonNull
  public final ConstraintLayout cartInfoContainer;

  @NonNull
  public final RecyclerView cartItemsRv;

  @NonNull
  public final MaterialTextView cartSubtotalKeyTv;

  @NonNull
  public final MaterialTextView cartSubtotalValueTv;

  @NonNull
  public final MaterialTextView cartTaxKeyTv;

  @NonNull
  public final MaterialTextView cartTaxValueTv;

  @NonNull
  public final MaterialTextView cartTotalKeyTv;

  @NonNull
  public final MaterialTextView cartTotalValueTv;

  /**
   * Nested binding created by HeaderInfoLayoutBinding.bind from the view with id
   * cart_user_group_container.
   */
  @NonNull
  public final HeaderInfoLayoutBinding cartUserGroupContainer;

  /**
   * Private so that instances come only from bind, after each view has been checked.
   */
  private FragCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cartAddCouponBtn, @NonNull MaterialButton cartCheckoutBtn,
      @NonNull MaterialTextView cartDiscountKeyTv, @NonNull MaterialTextView cartDiscountValueTv,
      @NonNull EmptyStateBinding cartEmptyState, @NonNull ConstraintLayout cartInfoContainer,
      @NonNull RecyclerView cartItemsRv, @NonNull MaterialTextView cartSubtotalKeyTv,
      @NonNull MaterialTextView cartSubtotalValueTv, @NonNull MaterialTextView cartTaxKeyTv,
      @NonNull MaterialTextView cartTaxValueTv, @NonNull MaterialTextView cartTotalKeyTv,
      @NonNull MaterialTextView cartTotalValueTv,
      @NonNull HeaderInfoLayoutBinding cartUserGroupContainer) {
    this.rootView = rootView;
    this.cartAddCouponBtn = cartAddCouponBtn;
    this.cartCheckoutBtn = cartCheckoutBtn;
    this.cartDiscountKeyTv = cartDiscountKeyTv;
    this.cartDiscountValueTv = cartDiscountValueTv;
    this.cartEmptyState = cartEmptyState;
    this.cartInfoContainer = cartInfoContainer;
    this.cartItemsRv = cartItemsRv;
    this.cartSubtotalKeyTv = cartSubtotalKeyTv;
    this.cartSubtotalValueTv = cartSubtotalValueTv;
    this.cartTaxKeyTv = cartTaxKeyTv;
    this.cartTaxValueTv = cartTaxValueTv;
    this.cartTotalKeyTv = cartTotalKeyTv;
    this.cartTotalValueTv = cartTotalValueTv;
    this.cartUserGroupContainer = cartUserGroupContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent container, so the root gets no parent layout params and is left
   * detached.
   */
  @NonNull
  public static FragCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused here and done manually below; passing parent still lets the
    // inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.frag_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids use snake_case while fields use camelCase, for example R.id.cart_add_coupon_btn fills
   * cartAddCouponBtn; the first id that cannot be found stops the lookups and becomes the
   * exception message.
   */
  @NonNull
  public static FragCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cart_add_coupon_btn;
      MaterialButton cartAddCouponBtn = ViewBindings.findChildViewById(rootView, id);
      if (cartAddCouponBtn == null) {
        break missingId;
      }

      id = R.id.cart_checkout_btn;
      MaterialButton cartCheckoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (cartCheckoutBtn == null) {
        break missingId;
      }

      id = R.id.cart_discount_key_tv;
      MaterialTextView cartDiscountKeyTv = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscountKeyTv == null) {
        break missingId;
      }

      id = R.id.cart_discount_value_tv;
      MaterialTextView cartDiscountValueTv = ViewBindings.findChildViewById(rootView, id);
      if (cartDiscountValueTv == null) {
        break missingId;
      }

      id = R.id.cart_empty_state;
      // Kept as a plain View because it is wrapped by EmptyStateBinding.bind instead of being
      // stored itself.
      View cartEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (cartEmptyState == null) {
        break missingId;
      }
      // The nested bind runs as soon as this view is found, before later ids such as
      // cart_info_container are checked.
      EmptyStateBinding binding_cartEmptyState = EmptyStateBinding.bind(cartEmptyState);

      id = R.id.cart_info_container;
      ConstraintLayout cartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartInfoContainer == null) {
        break missingId;
      }

      id = R.id.cart_items_rv;
      RecyclerView cartItemsRv = ViewBindings.findChildViewById(rootView, id);
      if (cartItemsRv == null) {
        break missingId;
      }

      id = R.id.cart_subtotal_key_tv;
      MaterialTextView cartSubtotalKeyTv = ViewBindings.findChildViewById(rootView, id);
      if (cartSubtotalKeyTv == null) {
        break missingId;
      }

      id = R.id.cart_subtotal_value_tv;
      MaterialTextView cartSubtotalValueTv = ViewBindings.findChildViewById(rootView, id);
      if (cartSubtotalValueTv == null) {
        break missingId;
      }

      id = R.id.cart_tax_key_tv;
      MaterialTextView cartTaxKeyTv = ViewBindings.findChildViewById(rootView, id);
      if (cartTaxKeyTv == null) {
        break missingId;
      }

      id = R.id.cart_tax_value_tv;
      MaterialTextView cartTaxValueTv = ViewBindings.findChildViewById(rootView, id);
      if (cartTaxValueTv == null) {
        break missingId;
      }

      id = R.id.cart_total_key_tv;
      MaterialTextView cartTotalKeyTv = ViewBindings.findChildViewById(rootView, id);
      if (cartTotalKeyTv == null) {
        break missingId;
      }

      id = R.id.cart_total_value_tv;
      MaterialTextView cartTotalValueTv = ViewBindings.findChildViewById(rootView, id);
      if (cartTotalValueTv == null) {
        break missingId;
      }

      id = R.id.cart_user_group_container;
      View cartUserGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartUserGroupContainer == null) {
        break missingId;
      }
      // Same pattern as the empty state: find the included view, then build its own binding from
      // it.
      HeaderInfoLayoutBinding binding_cartUserGroupContainer = HeaderInfoLayoutBinding.bind(cartUserGroupContainer);

      // rootView must be a ConstraintLayout; any other root type throws ClassCastException at this
      // cast.
      return new FragCartBinding((ConstraintLayout) rootView, cartAddCouponBtn, cartCheckoutBtn,
          cartDiscountKeyTv, cartDiscountValueTv, binding_cartEmptyState, cartInfoContainer,
          cartItemsRv, cartSubtotalKeyTv, cartSubtotalValueTv, cartTaxKeyTv, cartTaxValueTv,
          cartTotalKeyTv, cartTotalValueTv, binding_cartUserGroupContainer);
    }
    // Worked case: if cart_checkout_btn is absent, the first lookup succeeds and the second breaks
    // with id set to R.id.cart_checkout_btn, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
