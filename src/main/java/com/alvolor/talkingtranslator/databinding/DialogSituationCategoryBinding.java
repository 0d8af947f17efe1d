/*
 * Binds the dialog_situation_category layout to typed fields: a RelativeLayout root, a
 * RelativeLayout child, a RecyclerView, four TextViews and a nested banner binding. Both inflate
 * overloads end in bind, which checks seven ids in a fixed order, casts the root once the first
 * lookup passes, and wraps the banner in an AdBannerBinding before constructing. The first id not
 * found ends the search with a NullPointerException naming it, and the finished object holds only
 * final references.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class DialogSituationCategoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * 전체 버튼
   */
  @NonNull
  public final TextView categoryAllButton;

  /**
   * Same object as rootView; bind casts the root into this field.
   */
  @NonNull
  public final RelativeLayout rlDialogSituationCategoryParent;

  @NonNull
  public final RelativeLayout rlSituationCategoryFinish;

  @NonNull
  public final RecyclerView rvSituationCategory;

  @NonNull
  public final TextView tvSituationCategoryFinish;

  @NonNull
  public final TextView tvSituationCategorySelectedCount;

  @NonNull
  public final TextView tvSituationCategoryTitle;

  /**
   * Nested binding for the included banner rather than its bare View.
   */
  @NonNull
  public final AdBannerBinding viewAdBanner;

  /**
   * Stores the nine references unchecked; only bind verifies them.
   */
  public DialogSituationCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryAllButton,
      @NonNull RelativeLayout rlDialogSituationCategoryParent,
      @NonNull RelativeLayout rlSituationCategoryFinish, @NonNull RecyclerView rvSituationCategory,
      @NonNull TextView tvSituationCategoryFinish,
      @NonNull TextView tvSituationCategorySelectedCount,
      @NonNull TextView tvSituationCategoryTitle, @NonNull AdBannerBinding viewAdBanner) {
    this.rootView = rootView;
    this.categoryAllButton = categoryAllButton;
    this.rlDialogSituationCategoryParent = rlDialogSituationCategoryParent;
    this.rlSituationCategoryFinish = rlSituationCategoryFinish;
    this.rvSituationCategory = rvSituationCategory;
    this.tvSituationCategoryFinish = tvSituationCategoryFinish;
    this.tvSituationCategorySelectedCount = tvSituationCategorySelectedCount;
    this.tvSituationCategoryTitle = tvSituationCategoryTitle;
    this.viewAdBanner = viewAdBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSituationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so its layout attributes get no parent to build params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSituationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching is done only by the branch below, while parent still
    // shapes the layout params.
    View root = inflater.inflate(LayoutRes.dialog_situation_category, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSituationCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This lookup precedes the cast, so a missing all-button is reported even if the root has
      // the wrong type.
      id = ViewIds.categoryAllButton;
      TextView categoryAllButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryAllButton == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, once categoryAllButton
      // has been found; id still holds that button's id, but no break can follow before it is
      // reassigned.
      RelativeLayout rlDialogSituationCategoryParent = (RelativeLayout) rootView;

      id = ViewIds.rl_situation_category_finish;
      RelativeLayout rlSituationCategoryFinish = ViewBindings.findChildViewById(rootView, id);
      if (rlSituationCategoryFinish == null) {
        break missingId;
      }

      id = ViewIds.rv_situation_category;
      RecyclerView rvSituationCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvSituationCategory == null) {
        break missingId;
      }

      id = ViewIds.tv_situation_category_finish;
      TextView tvSituationCategoryFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvSituationCategoryFinish == null) {
        break missingId;
      }

      id = ViewIds.tv_situation_category_selected_count;
      TextView tvSituationCategorySelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSituationCategorySelectedCount == null) {
        break missingId;
      }

      id = ViewIds.tv_situation_category_title;
      TextView tvSituationCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSituationCategoryTitle == null) {
        break missingId;
      }

      id = ViewIds.view_ad_banner;
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      // Checks the banner's own children, so a fault inside the banner surfaces from this call.
      AdBannerBinding binding_viewAdBanner = AdBannerBinding.bind(viewAdBanner);

      return new DialogSituationCategoryBinding((RelativeLayout) rootView, categoryAllButton,
          rlDialogSituationCategoryParent, rlSituationCategoryFinish, rvSituationCategory,
          tvSituationCategoryFinish, tvSituationCategorySelectedCount, tvSituationCategoryTitle,
          binding_viewAdBanner);
    }
    // If categoryAllButton is found but rl_situation_category_finish is not, id is
    // ViewIds.rl_situation_category_finish and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
