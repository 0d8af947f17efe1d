/*
 * Gives typed access to the views of the interpreting screen's layout, so callers avoid repeated
 * lookups by id. The inflate methods build the view tree from the layout resource and pass its
 * root to bind. bind looks up each required child in a fixed order and hands all of them to the
 * private constructor, which stores them in final fields. bind throws at the first id it cannot
 * find, so a binding exists only when every listed view was found. The root must itself be a
 * RelativeLayout; getRoot returns it, and rlParent exposes the same object.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;

/**
 * Instances come only from bind, since the constructor is private; each field is final and set
 * once, so a binding keeps references into one inflated tree for its whole lifetime.
 */
public final class ActivityInterpretingBinding implements ViewBinding {
  /**
   * Same object as rlParent, because bind casts rootView for both; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching id; none is null after
   * construction, because bind throws instead of passing a null.
   */
  @NonNull
  public final AppCompatCheckBox cbBookmark;

  @NonNull
  public final ImageView ivInterTransform;

  @NonNull
  public final ImageView ivKeyboard;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView ivNewBadge;

  @NonNull
  public final ImageView ivOrgLangMore;

  @NonNull
  public final ImageView ivOrgRecog;

  @NonNull
  public final ImageView ivOrgSound;

  @NonNull
  public final ImageView ivTranCopy;

  @NonNull
  public final ImageView ivTranMenual;

  @NonNull
  public final ImageView ivTranRecog;

  @NonNull
  public final ImageView ivTranSound;

  @NonNull
  public final ImageView ivTransLangMore;

  @NonNull
  public final LinearLayout layoutBannerAd;

  @NonNull
  public final LinearLayout llOrgLang;

  @NonNull
  public final LinearLayout llOrgOptionMenu;

  @NonNull
  public final LinearLayout llTransLang;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlBookmark;

  @NonNull
  public final RelativeLayout rlGuideline;

  @NonNull
  public final RelativeLayout rlInterTransform;

  @NonNull
  public final RelativeLayout rlLang;

  @NonNull
  public final RelativeLayout rlOrgParent;

  @NonNull
  public final RelativeLayout rlOrgRecog;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final RelativeLayout rlTranParent;

  @NonNull
  public final RelativeLayout rlTranRecog;

  /**
   * Declared as the project's ToolTipRelativeLayout, so the view under ttr_inter must be of that
   * class or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final ToolTipRelativeLayout ttrInter;

  /**
   * tvOrg and tvTrans are typed as AppCompatTextView, while their title views are plain TextView,
   * so the layout must supply matching classes for each.
   */
  @NonNull
  public final AppCompatTextView tvOrg;

  @NonNull
  public final TextView tvOrgTitle;

  @NonNull
  public final AppCompatTextView tvTrans;

  @NonNull
  public final TextView tvTransTitle;

  /**
   * Stores every argument as given, with no checks of its own; the non-null promises rest on bind
   * having rejected each missing view first.
   */
  private ActivityInterpretingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbBookmark, @NonNull ImageView ivInterTransform,
      @NonNull ImageView ivKeyboard, @NonNull ImageView ivNavigation,
      @NonNull ImageView ivNewBadge, @NonNull ImageView ivOrgLangMore,
      @NonNull ImageView ivOrgRecog, @NonNull ImageView ivOrgSound, @NonNull ImageView ivTranCopy,
      @NonNull ImageView ivTranMenual, @NonNull ImageView ivTranRecog,
      @NonNull ImageView ivTranSound, @NonNull ImageView ivTransLangMore,
      @NonNull LinearLayout layoutBannerAd, @NonNull LinearLayout llOrgLang,
      @NonNull LinearLayout llOrgOptionMenu, @NonNull LinearLayout llTransLang,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlBookmark,
      @NonNull RelativeLayout rlGuideline, @NonNull RelativeLayout rlInterTransform,
      @NonNull RelativeLayout rlLang, @NonNull RelativeLayout rlOrgParent,
      @NonNull RelativeLayout rlOrgRecog, @NonNull RelativeLayout rlParent,
      @NonNull RelativeLayout rlTranParent, @NonNull RelativeLayout rlTranRecog,
      @NonNull ToolTipRelativeLayout ttrInter, @NonNull AppCompatTextView tvOrg,
      @NonNull TextView tvOrgTitle, @NonNull AppCompatTextView tvTrans,
      @NonNull TextView tvTransTitle) {
    this.rootView = rootView;
    this.cbBookmark = cbBookmark;
    this.ivInterTransform = ivInterTransform;
    this.ivKeyboard = ivKeyboard;
    this.ivNavigation = ivNavigation;
    this.ivNewBadge = ivNewBadge;
    this.ivOrgLangMore = ivOrgLangMore;
    this.ivOrgRecog = ivOrgRecog;
    this.ivOrgSound = ivOrgSound;
    this.ivTranCopy = ivTranCopy;
    this.ivTranMenual = ivTranMenual;
    this.ivTranRecog = ivTranRecog;
    this.ivTranSound = ivTranSound;
    this.ivTransLangMore = ivTransLangMore;
    this.layoutBannerAd = layoutBannerAd;
    this.llOrgLang = llOrgLang;
    this.llOrgOptionMenu = llOrgOptionMenu;
    this.llTransLang = llTransLang;
    this.pbLoading = pbLoading;
    this.rlBookmark = rlBookmark;
    this.rlGuideline = rlGuideline;
    this.rlInterTransform = rlInterTransform;
    this.rlLang = rlLang;
    this.rlOrgParent = rlOrgParent;
    this.rlOrgRecog = rlOrgRecog;
    this.rlParent = rlParent;
    this.rlTranParent = rlTranParent;
    this.rlTranRecog = rlTranRecog;
    this.ttrInter = ttrInter;
    this.tvOrg = tvOrg;
    this.tvOrgTitle = tvOrgTitle;
    this.tvTrans = tvTrans;
    this.tvTransTitle = tvTransTitle;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to RelativeLayout, so callers get
   * the root's real type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the tree is built unattached, and because there is no
   * parent, the layout parameters declared on the root element are not generated.
   */
  @NonNull
  public static ActivityInterpretingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterpretingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards; the parent, when given,
    // still lets the inflater generate the root's layout parameters, so they are set before
    // addView.
    View root = inflater.inflate(R.layout.activity_interpreting, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // root is the layout's own root either way, not the parent, so the binding's getRoot is the
    // inflated RelativeLayout even after it is attached.
    return bind(root);
  }

  /**
   * Works on any existing view whose subtree holds the required ids, not only one built by
   * inflate; on the first missing id it throws a NullPointerException naming that id's resource.
   */
  @NonNull
  public static ActivityInterpretingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The order of these checks decides which id the error reports: if both iv_keyboard and
      // tv_org were absent, the message would name only iv_keyboard.
      id = R.id.cb_bookmark;
      // findChildViewById searches the descendants of rootView and returns a generic type; a view
      // of the wrong class under this id fails with ClassCastException at this assignment rather
      // than taking the missing-id path.
      AppCompatCheckBox cbBookmark = ViewBindings.findChildViewById(rootView, id);
      if (cbBookmark == null) {
        break missingId;
      }

      id = R.id.iv_inter_transform;
      ImageView ivInterTransform = ViewBindings.findChildViewById(rootView, id);
      if (ivInterTransform == null) {
        break missingId;
      }

      id = R.id.iv_keyboard;
      ImageView ivKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.iv_new_badge;
      ImageView ivNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivNewBadge == null) {
        break missingId;
      }

      id = R.id.iv_org_lang_more;
      ImageView ivOrgLangMore = ViewBindings.findChildViewById(rootView, id);
      if (ivOrgLangMore == null) {
        break missingId;
      }

      id = R.id.iv_org_recog;
      ImageView ivOrgRecog = ViewBindings.findChildViewById(rootView, id);
      if (ivOrgRecog == null) {
        break missingId;
      }

      id = R.id.iv_org_sound;
      ImageView ivOrgSound = ViewBindings.findChildViewById(rootView, id);
      if (ivOrgSound == null) {
        break missingId;
      }

      id = R.id.iv_tran_copy;
      ImageView ivTranCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivTranCopy == null) {
        break missingId;
      }

      id = R.id.iv_tran_menual;
      ImageView ivTranMenual = ViewBindings.findChildViewById(rootView, id);
      if (ivTranMenual == null) {
        break missingId;
      }

      id = R.id.iv_tran_recog;
      ImageView ivTranRecog = ViewBindings.findChildViewById(rootView, id);
      if (ivTranRecog == null) {
        break missingId;
      }

      id = R.id.iv_tran_sound;
      ImageView ivTranSound = ViewBindings.findChildViewById(rootView, id);
      if (ivTranSound == null) {
        break missingId;
      }

      id = R.id.iv_trans_lang_more;
      ImageView ivTransLangMore = ViewBindings.findChildViewById(rootView, id);
      if (ivTransLangMore == null) {
        break missingId;
      }

      id = R.id.layout_banner_ad;
      LinearLayout layoutBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerAd == null) {
        break missingId;
      }

      id = R.id.ll_org_lang;
      LinearLayout llOrgLang = ViewBindings.findChildViewById(rootView, id);
      if (llOrgLang == null) {
        break missingId;
      }

      id = R.id.ll_org_option_menu;
      LinearLayout llOrgOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (llOrgOptionMenu == null) {
        break missingId;
      }

      id = R.id.ll_trans_lang;
      LinearLayout llTransLang = ViewBindings.findChildViewById(rootView, id);
      if (llTransLang == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_bookmark;
      RelativeLayout rlBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rlBookmark == null) {
        break missingId;
      }

      id = R.id.rl_guideline;
      RelativeLayout rlGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rlGuideline == null) {
        break missingId;
      }

      id = R.id.rl_inter_transform;
      RelativeLayout rlInterTransform = ViewBindings.findChildViewById(rootView, id);
      if (rlInterTransform == null) {
        break missingId;
      }

      id = R.id.rl_lang;
      RelativeLayout rlLang = ViewBindings.findChildViewById(rootView, id);
      if (rlLang == null) {
        break missingId;
      }

      id = R.id.rl_org_parent;
      RelativeLayout rlOrgParent = ViewBindings.findChildViewById(rootView, id);
      if (rlOrgParent == null) {
        break missingId;
      }

      id = R.id.rl_org_recog;
      RelativeLayout rlOrgRecog = ViewBindings.findChildViewById(rootView, id);
      if (rlOrgRecog == null) {
        break missingId;
      }

      // rl_parent is not looked up, because the root itself is that view, and id is left
      // unchanged. A root that is not a RelativeLayout throws ClassCastException here, after every
      // earlier lookup has already run.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.rl_tran_parent;
      RelativeLayout rlTranParent = ViewBindings.findChildViewById(rootView, id);
      if (rlTranParent == null) {
        break missingId;
      }

      id = R.id.rl_tran_recog;
      RelativeLayout rlTranRecog = ViewBindings.findChildViewById(rootView, id);
      if (rlTranRecog == null) {
        break missingId;
      }

      id = R.id.ttr_inter;
      ToolTipRelativeLayout ttrInter = ViewBindings.findChildViewById(rootView, id);
      if (ttrInter == null) {
        break missingId;
      }

      id = R.id.tv_org;
      AppCompatTextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_org_title;
      TextView tvOrgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgTitle == null) {
        break missingId;
      }

      id = R.id.tv_trans;
      AppCompatTextView tvTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvTrans == null) {
        break missingId;
      }

      id = R.id.tv_trans_title;
      TextView tvTransTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTransTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all arguments are non-null; rootView is cast
      // again for the root field, making it the same object as rlParent.
      return new ActivityInterpretingBinding((RelativeLayout) rootView, cbBookmark,
          ivInterTransform, ivKeyboard, ivNavigation, ivNewBadge, ivOrgLangMore, ivOrgRecog,
          ivOrgSound, ivTranCopy, ivTranMenual, ivTranRecog, ivTranSound, ivTransLangMore,
          layoutBannerAd, llOrgLang, llOrgOptionMenu, llTransLang, pbLoading, rlBookmark,
          rlGuideline, rlInterTransform, rlLang, rlOrgParent, rlOrgRecog, rlParent, rlTranParent,
          rlTranRecog, ttrInter, tvOrg, tvOrgTitle, tvTrans, tvTransTitle);
    }
    // Runs only after a break, since the success path returns inside the block; getResourceName
    // turns the numeric id into its package, type and entry name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch by type must catch that class;
    // nothing partial is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
