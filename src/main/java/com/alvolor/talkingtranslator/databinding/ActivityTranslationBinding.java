/*
 * Binds the translation screen layout: a RelativeLayout root plus nineteen child views that bind
 * finds by id. These include layouts, image views, text views and a ToolTipRelativeLayout. inflate
 * loads the layout and passes the root to bind. bind checks each child in a fixed order and throws
 * a NullPointerException naming the first id that is absent. rlParent is not looked up; it is the
 * root itself, so the binding exposes the same RelativeLayout through both rootView and getRoot()
 * and through rlParent.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;

public final class ActivityTranslationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutBannerAd;

  @NonNull
  public final RelativeLayout rlLine;

  /**
   * Always the same object as rootView, because bind casts the root to fill it. It therefore can
   * never be the cause of a missing-view error.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final RelativeLayout translationBottomContainer;

  @NonNull
  public final RelativeLayout translationFragment;

  @NonNull
  public final ImageView translationInputType;

  @NonNull
  public final LinearLayout translationLangContainer;

  @NonNull
  public final RelativeLayout translationLangTransform;

  @NonNull
  public final ImageView translationLangTransformIcon;

  @NonNull
  public final ImageView translationNavigation;

  @NonNull
  public final ImageView translationNavigationNewBadge;

  @NonNull
  public final RelativeLayout translationOrgLangContainer;

  @NonNull
  public final ImageView translationOrgLangMore;

  @NonNull
  public final TextView translationOrgLangName;

  @NonNull
  public final RelativeLayout translationOrgRecog;

  @NonNull
  public final ImageView translationOrgRecogIcon;

  @NonNull
  public final RelativeLayout translationTranLangContainer;

  @NonNull
  public final ImageView translationTranLangMore;

  @NonNull
  public final TextView translationTranLangName;

  /**
   * A project view type. bind only finds it by id and does nothing else with it.
   */
  @NonNull
  public final ToolTipRelativeLayout ttrTrans;

  /**
   * Stores references only and makes no lookups or checks of its own. bind is what ensures every
   * argument came from the inflated layout and is non-null.
   */
  public ActivityTranslationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutBannerAd, @NonNull RelativeLayout rlLine,
      @NonNull RelativeLayout rlParent, @NonNull RelativeLayout translationBottomContainer,
      @NonNull RelativeLayout translationFragment, @NonNull ImageView translationInputType,
      @NonNull LinearLayout translationLangContainer,
      @NonNull RelativeLayout translationLangTransform,
      @NonNull ImageView translationLangTransformIcon, @NonNull ImageView translationNavigation,
      @NonNull ImageView translationNavigationNewBadge,
      @NonNull RelativeLayout translationOrgLangContainer,
      @NonNull ImageView translationOrgLangMore, @NonNull TextView translationOrgLangName,
      @NonNull RelativeLayout translationOrgRecog, @NonNull ImageView translationOrgRecogIcon,
      @NonNull RelativeLayout translationTranLangContainer,
      @NonNull ImageView translationTranLangMore, @NonNull TextView translationTranLangName,
      @NonNull ToolTipRelativeLayout ttrTrans) {
    this.rootView = rootView;
    this.layoutBannerAd = layoutBannerAd;
    this.rlLine = rlLine;
    this.rlParent = rlParent;
    this.translationBottomContainer = translationBottomContainer;
    this.translationFragment = translationFragment;
    this.translationInputType = translationInputType;
    this.translationLangContainer = translationLangContainer;
    this.translationLangTransform = translationLangTransform;
    this.translationLangTransformIcon = translationLangTransformIcon;
    this.translationNavigation = translationNavigation;
    this.translationNavigationNewBadge = translationNavigationNewBadge;
    this.translationOrgLangContainer = translationOrgLangContainer;
    this.translationOrgLangMore = translationOrgLangMore;
    this.translationOrgLangName = translationOrgLangName;
    this.translationOrgRecog = translationOrgRecog;
    this.translationOrgRecogIcon = translationOrgRecogIcon;
    this.translationTranLangContainer = translationTranLangContainer;
    this.translationTranLangMore = translationTranLangMore;
    this.translationTranLangName = translationTranLangName;
    this.ttrTrans = ttrTrans;
  }

  /**
   * Returns the root RelativeLayout, the same instance held in rlParent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the caller must place getRoot() in a hierarchy, for
   * example as an activity's content view.
   */
  @NonNull
  public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. The root is added with
    // addView below, and the parent only supplies layout params during inflation.
    View root = inflater.inflate(LayoutRes.activity_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslationBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw at its end. Only a complete
    // set of views reaches the return inside.
    missingId: {
      id = ViewIds.layout_banner_ad;
      // The lookup is generic, so the assignment casts the found view. If the view under an id has
      // a different type, a ClassCastException is thrown instead of the missing-view exception.
      LinearLayout layoutBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerAd == null) {
        break missingId;
      }

      id = ViewIds.rl_line;
      RelativeLayout rlLine = ViewBindings.findChildViewById(rootView, id);
      if (rlLine == null) {
        break missingId;
      }

      // The root is cast before the later lookups run. A root that is not a RelativeLayout
      // therefore fails here, even if a later child is also missing.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = ViewIds.translationBottomContainer;
      RelativeLayout translationBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (translationBottomContainer == null) {
        break missingId;
      }

      id = ViewIds.translationFragment;
      RelativeLayout translationFragment = ViewBindings.findChildViewById(rootView, id);
      if (translationFragment == null) {
        break missingId;
      }

      id = ViewIds.translationInputType;
      ImageView translationInputType = ViewBindings.findChildViewById(rootView, id);
      if (translationInputType == null) {
        break missingId;
      }

      id = ViewIds.translationLangContainer;
      LinearLayout translationLangContainer = ViewBindings.findChildViewById(rootView, id);
      if (translationLangContainer == null) {
        break missingId;
      }

      id = ViewIds.translationLangTransform;
      RelativeLayout translationLangTransform = ViewBindings.findChildViewById(rootView, id);
      if (translationLangTransform == null) {
        break missingId;
      }

      id = ViewIds.translationLangTransformIcon;
      ImageView translationLangTransformIcon = ViewBindings.findChildViewById(rootView, id);
      if (translationLangTransformIcon == null) {
        break missingId;
      }

      id = ViewIds.translationNavigation;
      ImageView translationNavigation = ViewBindings.findChildViewById(rootView, id);
      if (translationNavigation == null) {
        break missingId;
      }

      // The order of checks sets which missing id gets reported. If translationNavigationNewBadge
      // and ttr_trans are both absent, the message names translationNavigationNewBadge because it
      // is checked earlier.
      id = ViewIds.translationNavigationNewBadge;
      ImageView translationNavigationNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (translationNavigationNewBadge == null) {
        break missingId;
      }

      id = ViewIds.translationOrgLangContainer;
      RelativeLayout translationOrgLangContainer = ViewBindings.findChildViewById(rootView, id);
      if (translationOrgLangContainer == null) {
        break missingId;
      }

      id = ViewIds.translationOrgLangMore;
      ImageView translationOrgLangMore = ViewBindings.findChildViewById(rootView, id);
      if (translationOrgLangMore == null) {
        break missingId;
      }

      id = ViewIds.translationOrgLangName;
      TextView translationOrgLangName = ViewBindings.findChildViewById(rootView, id);
      if (translationOrgLangName == null) {
        break missingId;
      }

      id = ViewIds.translationOrgRecog;
      RelativeLayout translationOrgRecog = ViewBindings.findChildViewById(rootView, id);
      if (translationOrgRecog == null) {
        break missingId;
      }

      id = ViewIds.translationOrgRecogIcon;
      ImageView translationOrgRecogIcon = ViewBindings.findChildViewById(rootView, id);
      if (translationOrgRecogIcon == null) {
        break missingId;
      }

      id = ViewIds.translationTranLangContainer;
      RelativeLayout translationTranLangContainer = ViewBindings.findChildViewById(rootView, id);
      if (translationTranLangContainer == null) {
        break missingId;
      }

      id = ViewIds.translationTranLangMore;
      ImageView translationTranLangMore = ViewBindings.findChildViewById(rootView, id);
      if (translationTranLangMore == null) {
        break missingId;
      }

      id = ViewIds.translationTranLangName;
      TextView translationTranLangName = ViewBindings.findChildViewById(rootView, id);
      if (translationTranLangName == null) {
        break missingId;
      }

      // The last required lookup. Only once it succeeds are all nineteen children known to be
      // present.
      id = ViewIds.ttr_trans;
      ToolTipRelativeLayout ttrTrans = ViewBindings.findChildViewById(rootView, id);
      if (ttrTrans == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root is passed twice, once cast
      // here as rootView and once as rlParent.
      return new ActivityTranslationBinding((RelativeLayout) rootView, layoutBannerAd, rlLine,
          rlParent, translationBottomContainer, translationFragment, translationInputType,
          translationLangContainer, translationLangTransform, translationLangTransformIcon,
          translationNavigation, translationNavigationNewBadge, translationOrgLangContainer,
          translationOrgLangMore, translationOrgLangName, translationOrgRecog,
          translationOrgRecogIcon, translationTranLangContainer, translationTranLangMore,
          translationTranLangName, ttrTrans);
    }
    // id holds the lookup that failed. getResourceName turns it into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
