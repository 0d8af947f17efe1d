/*
 * Binds the eight views of the subscription product row to final fields: the card, a check image,
 * price, period, original price and discount parts. Code filling a row can then set them by field
 * access. inflate creates the tree from list_item_subscription_product and hands its root to bind.
 * bind looks up the eight ids in a fixed order and either returns a fully populated instance or
 * throws on the first id it cannot find.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvolor.talkingtranslator.R;

public final class ListItemSubscriptionProductBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it as the view to attach or show for the row.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flItemSubsDiscountContainer;

  @NonNull
  public final ImageView ivItemSubsCheck;

  @NonNull
  public final MaterialCardView mcvItemSubsProductContainer;

  @NonNull
  public final RelativeLayout rlItemSubsOriginalPriceContainer;

  @NonNull
  public final TextView tvItemSubsDiscountPercent;

  @NonNull
  public final TextView tvItemSubsOriginalPrice;

  @NonNull
  public final TextView tvItemSubsPeriod;

  @NonNull
  public final TextView tvItemSubsPrice;

  /**
   * Private; only bind calls it, after all eight lookups have succeeded.
   */
  private ListItemSubscriptionProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flItemSubsDiscountContainer, @NonNull ImageView ivItemSubsCheck,
      @NonNull MaterialCardView mcvItemSubsProductContainer,
      @NonNull RelativeLayout rlItemSubsOriginalPriceContainer,
      @NonNull TextView tvItemSubsDiscountPercent, @NonNull TextView tvItemSubsOriginalPrice,
      @NonNull TextView tvItemSubsPeriod, @NonNull TextView tvItemSubsPrice) {
    this.rootView = rootView;
    this.flItemSubsDiscountContainer = flItemSubsDiscountContainer;
    this.ivItemSubsCheck = ivItemSubsCheck;
    this.mcvItemSubsProductContainer = mcvItemSubsProductContainer;
    this.rlItemSubsOriginalPriceContainer = rlItemSubsOriginalPriceContainer;
    this.tvItemSubsDiscountPercent = tvItemSubsDiscountPercent;
    this.tvItemSubsOriginalPrice = tvItemSubsOriginalPrice;
    this.tvItemSubsPeriod = tvItemSubsPeriod;
    this.tvItemSubsPrice = tvItemSubsPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is inflated without layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ListItemSubscriptionProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubscriptionProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attach set to true would return the parent, so attaching is left to addView
    // below and bind always gets the row's own root.
    View root = inflater.inflate(R.layout.list_item_subscription_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubscriptionProductBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    // Lookups run in the order below and stop at the first miss; if both the check image and the
    // period text are absent, only iv_item_subs_check is reported, because its check comes second
    // and breaks out before the period is searched.
    missingId: {
      id = R.id.fl_item_subs_discount_container;
      FrameLayout flItemSubsDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (flItemSubsDiscountContainer == null) {
        break missingId;
      }

      id = R.id.iv_item_subs_check;
      ImageView ivItemSubsCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSubsCheck == null) {
        break missingId;
      }

      id = R.id.mcv_item_subs_product_container;
      // findChildViewById searches below rootView, not rootView itself, and its result is cast to
      // the variable's type, so a view under this id that is not a MaterialCardView fails with
      // ClassCastException rather than returning null.
      MaterialCardView mcvItemSubsProductContainer = ViewBindings.findChildViewById(rootView, id);
      if (mcvItemSubsProductContainer == null) {
        break missingId;
      }

      id = R.id.rl_item_subs_original_price_container;
      RelativeLayout rlItemSubsOriginalPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlItemSubsOriginalPriceContainer == null) {
        break missingId;
      }

      id = R.id.tv_item_subs_discount_percent;
      TextView tvItemSubsDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubsDiscountPercent == null) {
        break missingId;
      }

      id = R.id.tv_item_subs_original_price;
      TextView tvItemSubsOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubsOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_item_subs_period;
      TextView tvItemSubsPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubsPeriod == null) {
        break missingId;
      }

      id = R.id.tv_item_subs_price;
      TextView tvItemSubsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubsPrice == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root itself must be a ConstraintLayout
      // for this cast to succeed.
      return new ListItemSubscriptionProductBinding((ConstraintLayout) rootView,
          flItemSubsDiscountContainer, ivItemSubsCheck, mcvItemSubsProductContainer,
          rlItemSubsOriginalPriceContainer, tvItemSubsDiscountPercent, tvItemSubsOriginalPrice,
          tvItemSubsPeriod, tvItemSubsPrice);
    }
    // The message names the missing view by resource name, so a layout edit that drops or renames
    // one of these ids shows up at bind time instead of as a later null dereference on a field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
