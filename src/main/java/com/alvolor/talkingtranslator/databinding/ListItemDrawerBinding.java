/*
 * Gives typed access to the views of the list_item_drawer layout. Either inflate overload builds
 * the tree from that layout and hands its root to bind, which looks up ten child ids in a fixed
 * order and passes the views to the private constructor. If any lookup finds nothing, bind throws
 * instead of returning, so every field of a returned binding is set; the fields are final and stay
 * fixed after that.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.alvolor.talkingtranslator.R;

public final class ListItemDrawerBinding implements ViewBinding {
  /**
   * bind casts the view it is given to RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FlexboxLayout flexDrawerItemTitle;

  @NonNull
  public final ImageView ivDrawerItemIcon;

  @NonNull
  public final ImageView ivDrawerItemIconShadow;

  @NonNull
  public final ImageView ivDrawerItemRecommend;

  @NonNull
  public final ImageView ivNewBadge;

  @NonNull
  public final RelativeLayout rlDrawerItemDivider;

  @NonNull
  public final RelativeLayout rlDrawerItemParent;

  @NonNull
  public final RelativeLayout rlDrawerItemRecommend;

  @NonNull
  public final TextView tvDrawerItemSubtitle;

  @NonNull
  public final TextView tvDrawerItemTitle;

  /**
   * Private: bind is the only caller, and it reaches this call only once all ten views are found.
   */
  private ListItemDrawerBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout flexDrawerItemTitle, @NonNull ImageView ivDrawerItemIcon,
      @NonNull ImageView ivDrawerItemIconShadow, @NonNull ImageView ivDrawerItemRecommend,
      @NonNull ImageView ivNewBadge, @NonNull RelativeLayout rlDrawerItemDivider,
      @NonNull RelativeLayout rlDrawerItemParent, @NonNull RelativeLayout rlDrawerItemRecommend,
      @NonNull TextView tvDrawerItemSubtitle, @NonNull TextView tvDrawerItemTitle) {
    this.rootView = rootView;
    this.flexDrawerItemTitle = flexDrawerItemTitle;
    this.ivDrawerItemIcon = ivDrawerItemIcon;
    this.ivDrawerItemIconShadow = ivDrawerItemIconShadow;
    this.ivDrawerItemRecommend = ivDrawerItemRecommend;
    this.ivNewBadge = ivNewBadge;
    this.rlDrawerItemDivider = rlDrawerItemDivider;
    this.rlDrawerItemParent = rlDrawerItemParent;
    this.rlDrawerItemRecommend = rlDrawerItemRecommend;
    this.tvDrawerItemSubtitle = tvDrawerItemSubtitle;
    this.tvDrawerItemTitle = tvDrawerItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root from its layout_
   * attributes, so whoever adds the root later must supply them.
   */
  @NonNull
  public static ListItemDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it below.
   */
  @NonNull
  public static ListItemDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout's own root, which bind needs; passing
    // parent still lets the root get layout params from it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.list_item_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDrawerBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and landing on the error
    // code after it.
    missingId: {
      // Lookups run in this order, so when several ids are absent the error names the earliest; if
      // every view were missing, flex_drawer_item_title would be reported.
      id = R.id.flex_drawer_item_title;
      FlexboxLayout flexDrawerItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (flexDrawerItemTitle == null) {
        break missingId;
      }

      id = R.id.iv_drawer_item_icon;
      ImageView ivDrawerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_drawer_item_icon_shadow;
      ImageView ivDrawerItemIconShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerItemIconShadow == null) {
        break missingId;
      }

      id = R.id.iv_drawer_item_recommend;
      ImageView ivDrawerItemRecommend = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerItemRecommend == null) {
        break missingId;
      }

      id = R.id.iv_new_badge;
      ImageView ivNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivNewBadge == null) {
        break missingId;
      }

      id = R.id.rl_drawer_item_divider;
      RelativeLayout rlDrawerItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (rlDrawerItemDivider == null) {
        break missingId;
      }

      id = R.id.rl_drawer_item_parent;
      RelativeLayout rlDrawerItemParent = ViewBindings.findChildViewById(rootView, id);
      if (rlDrawerItemParent == null) {
        break missingId;
      }

      id = R.id.rl_drawer_item_recommend;
      RelativeLayout rlDrawerItemRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rlDrawerItemRecommend == null) {
        break missingId;
      }

      id = R.id.tv_drawer_item_subtitle;
      TextView tvDrawerItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_drawer_item_title;
      TextView tvDrawerItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerItemTitle == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed; a root that is not a RelativeLayout
      // fails here with a ClassCastException, not the message below.
      return new ListItemDrawerBinding((RelativeLayout) rootView, flexDrawerItemTitle,
          ivDrawerItemIcon, ivDrawerItemIconShadow, ivDrawerItemRecommend, ivNewBadge,
          rlDrawerItemDivider, rlDrawerItemParent, rlDrawerItemRecommend, tvDrawerItemSubtitle,
          tvDrawerItemTitle);
    }
    // The name has the form package:type/entry, e.g.
    // com.alvolor.talkingtranslator:id/tv_drawer_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only iv_new_badge is absent, the first four checks pass, id stays at
    // R.id.iv_new_badge, and the message ends with that id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
