/*
 * Gives typed access to the conversation category row, whose seven named views are a card, three
 * images, a FrameLayout, a nested RelativeLayout and a TextView. inflate creates the row from the
 * fixed layout resource and hands it to bind. bind resolves every child by id in declaration order
 * and throws an exception naming the first one not found. Here rlListItemConversationCategory is
 * found among the root's children rather than taken from the root.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationCategoryBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot. It is distinct from rlListItemConversationCategory,
   * which bind finds below the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvListItemConversationCategory;

  @NonNull
  public final FrameLayout flListItemConversationCategoryAd;

  @NonNull
  public final ImageView ivListItemConversationCategory;

  @NonNull
  public final ImageView ivListItemConversationCategoryArrow;

  @NonNull
  public final ImageView ivListItemConversationCategoryBg;

  @NonNull
  public final RelativeLayout rlListItemConversationCategory;

  @NonNull
  public final TextView tvListItemConversationCategory;

  /**
   * Only bind calls this, after confirming that all seven views are present.
   */
  private ListItemConversationCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvListItemConversationCategory,
      @NonNull FrameLayout flListItemConversationCategoryAd,
      @NonNull ImageView ivListItemConversationCategory,
      @NonNull ImageView ivListItemConversationCategoryArrow,
      @NonNull ImageView ivListItemConversationCategoryBg,
      @NonNull RelativeLayout rlListItemConversationCategory,
      @NonNull TextView tvListItemConversationCategory) {
    this.rootView = rootView;
    this.cvListItemConversationCategory = cvListItemConversationCategory;
    this.flListItemConversationCategoryAd = flListItemConversationCategoryAd;
    this.ivListItemConversationCategory = ivListItemConversationCategory;
    this.ivListItemConversationCategoryArrow = ivListItemConversationCategoryArrow;
    this.ivListItemConversationCategoryBg = ivListItemConversationCategoryBg;
    this.rlListItemConversationCategory = rlListItemConversationCategory;
    this.tvListItemConversationCategory = tvListItemConversationCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row itself. When attachToParent is set,
    // the row is added to the parent afterwards.
    View root = inflater.inflate(R.layout.list_item_conversation_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationCategoryBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress so that, after a break out of the labeled block, the
    // exception can name the view that was missing.
    int id;
    missingId: {
      id = R.id.cv_list_item_conversation_category;
      // Each lookup is attempted only if all before it succeeded. For instance, a missing arrow
      // image stops the scan at the fourth id, leaving bg, rl and tv unchecked.
      CardView cvListItemConversationCategory = ViewBindings.findChildViewById(rootView, id);
      if (cvListItemConversationCategory == null) {
        break missingId;
      }

      id = R.id.fl_list_item_conversation_category_ad;
      FrameLayout flListItemConversationCategoryAd = ViewBindings.findChildViewById(rootView, id);
      if (flListItemConversationCategoryAd == null) {
        break missingId;
      }

      id = R.id.iv_list_item_conversation_category;
      ImageView ivListItemConversationCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivListItemConversationCategory == null) {
        break missingId;
      }

      id = R.id.iv_list_item_conversation_category_arrow;
      ImageView ivListItemConversationCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivListItemConversationCategoryArrow == null) {
        break missingId;
      }

      id = R.id.iv_list_item_conversation_category_bg;
      ImageView ivListItemConversationCategoryBg = ViewBindings.findChildViewById(rootView, id);
      if (ivListItemConversationCategoryBg == null) {
        break missingId;
      }

      id = R.id.rl_list_item_conversation_category;
      // Looked up by id like the others, so this layout must be a view below the root carrying
      // this id; the root itself is not substituted.
      RelativeLayout rlListItemConversationCategory = ViewBindings.findChildViewById(rootView, id);
      if (rlListItemConversationCategory == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_category;
      TextView tvListItemConversationCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationCategory == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a different root type throws ClassCastException
      // even after all lookups pass.
      return new ListItemConversationCategoryBinding((RelativeLayout) rootView,
          cvListItemConversationCategory, flListItemConversationCategoryAd,
          ivListItemConversationCategory, ivListItemConversationCategoryArrow,
          ivListItemConversationCategoryBg, rlListItemConversationCategory,
          tvListItemConversationCategory);
    }
    // getResourceName maps the numeric id back to its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
