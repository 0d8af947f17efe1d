/*
 * Binds the dialog_drawer layout to typed fields so callers reach its views without their own
 * lookups. Both inflate overloads end in bind, which checks six required ids below the root in a
 * fixed order, casts the root to RelativeLayout, wraps the banner in an AdBannerBinding and hands
 * all of it to the constructor. The first id not found ends the search with a NullPointerException
 * naming it.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.finead.view.FineADView;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class DialogDrawerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FineADView adview;

  @NonNull
  public final RelativeLayout drawerDialogContainer;

  @NonNull
  public final ListView lvDrawer;

  /**
   * Same object as rootView, since bind casts the root into this field instead of looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout rlDialogDrawerParent;

  @NonNull
  public final RelativeLayout rlDrawerCpiContainer;

  @NonNull
  public final RelativeLayout rlDrawerCpiItemDivider;

  /**
   * Nested binding over the included banner, so the banner's own children are reached through it.
   */
  @NonNull
  public final AdBannerBinding viewAdBanner;

  /**
   * Stores the references unchecked; bind is what confirms that each view exists first.
   */
  public DialogDrawerBinding(@NonNull RelativeLayout rootView, @NonNull FineADView adview,
      @NonNull RelativeLayout drawerDialogContainer, @NonNull ListView lvDrawer,
      @NonNull RelativeLayout rlDialogDrawerParent, @NonNull RelativeLayout rlDrawerCpiContainer,
      @NonNull RelativeLayout rlDrawerCpiItemDivider, @NonNull AdBannerBinding viewAdBanner) {
    this.rootView = rootView;
    this.adview = adview;
    this.drawerDialogContainer = drawerDialogContainer;
    this.lvDrawer = lvDrawer;
    this.rlDialogDrawerParent = rlDialogDrawerParent;
    this.rlDrawerCpiContainer = rlDrawerCpiContainer;
    this.rlDrawerCpiItemDivider = rlDrawerCpiItemDivider;
    this.viewAdBanner = viewAdBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed even with attachToRoot false so the inflater can build layout params that
    // fit it; attaching is done by hand below.
    View root = inflater.inflate(LayoutRes.dialog_drawer, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.adview;
      FineADView adview = ViewBindings.findChildViewById(rootView, id);
      if (adview == null) {
        break missingId;
      }

      id = ViewIds.drawerDialogContainer;
      RelativeLayout drawerDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerDialogContainer == null) {
        break missingId;
      }

      id = ViewIds.lv_drawer;
      ListView lvDrawer = ViewBindings.findChildViewById(rootView, id);
      if (lvDrawer == null) {
        break missingId;
      }

      // Nothing is looked up here, so id is unchanged; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      RelativeLayout rlDialogDrawerParent = (RelativeLayout) rootView;

      id = ViewIds.rl_drawer_cpi_container;
      RelativeLayout rlDrawerCpiContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlDrawerCpiContainer == null) {
        break missingId;
      }

      id = ViewIds.rl_drawer_cpi_item_divider;
      RelativeLayout rlDrawerCpiItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (rlDrawerCpiItemDivider == null) {
        break missingId;
      }

      id = ViewIds.view_ad_banner;
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      // Checks the banner's own children, so a view missing inside the banner fails from this
      // call.
      AdBannerBinding binding_viewAdBanner = AdBannerBinding.bind(viewAdBanner);

      return new DialogDrawerBinding((RelativeLayout) rootView, adview, drawerDialogContainer,
          lvDrawer, rlDialogDrawerParent, rlDrawerCpiContainer, rlDrawerCpiItemDivider,
          binding_viewAdBanner);
    }
    // id holds the last id tried: if adview and drawerDialogContainer exist but lv_drawer does
    // not, id is ViewIds.lv_drawer and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
