/*
 * Gives typed access to the five required children of the view_option_menu_flag layout (two
 * ImageViews, one LinearLayout and two TextViews) under a LinearLayout root. inflate creates the
 * tree and passes the root to bind, which looks up each child by id before constructing the
 * binding. A missing child stops binding with a NullPointerException that names it, so every field
 * of a returned instance is set.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewOptionMenuFlagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivActionbarArrow;

  @NonNull
  public final ImageView ivActionbarConversationOrgFlag;

  @NonNull
  public final LinearLayout llActionbarConversationContents;

  @NonNull
  public final TextView tvActionbarConversationOrgFlag;

  @NonNull
  public final TextView tvActionbarConversationTranFlag;

  private ViewOptionMenuFlagBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivActionbarArrow, @NonNull ImageView ivActionbarConversationOrgFlag,
      @NonNull LinearLayout llActionbarConversationContents,
      @NonNull TextView tvActionbarConversationOrgFlag,
      @NonNull TextView tvActionbarConversationTranFlag) {
    this.rootView = rootView;
    this.ivActionbarArrow = ivActionbarArrow;
    this.ivActionbarConversationOrgFlag = ivActionbarConversationOrgFlag;
    this.llActionbarConversationContents = llActionbarConversationContents;
    this.tvActionbarConversationOrgFlag = tvActionbarConversationOrgFlag;
    this.tvActionbarConversationTranFlag = tvActionbarConversationTranFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionMenuFlagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionMenuFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here. Attaching happens in the next step under
    // attachToParent's control and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_option_menu_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionMenuFlagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup and read after the block, so it always names the view whose
    // lookup failed.
    missingId: {
      id = R.id.iv_actionbar_arrow;
      ImageView ivActionbarArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivActionbarArrow == null) {
        break missingId;
      }

      id = R.id.iv_actionbar_conversation_org_flag;
      ImageView ivActionbarConversationOrgFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivActionbarConversationOrgFlag == null) {
        break missingId;
      }

      id = R.id.ll_actionbar_conversation_contents;
      // As with every lookup here, null means the id was not found under rootView.
      LinearLayout llActionbarConversationContents = ViewBindings.findChildViewById(rootView, id);
      if (llActionbarConversationContents == null) {
        break missingId;
      }

      id = R.id.tv_actionbar_conversation_org_flag;
      TextView tvActionbarConversationOrgFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvActionbarConversationOrgFlag == null) {
        break missingId;
      }

      id = R.id.tv_actionbar_conversation_tran_flag;
      TextView tvActionbarConversationTranFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvActionbarConversationTranFlag == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all five lookups succeed, and a root of
      // another type throws ClassCastException.
      return new ViewOptionMenuFlagBinding((LinearLayout) rootView, ivActionbarArrow,
          ivActionbarConversationOrgFlag, llActionbarConversationContents,
          tvActionbarConversationOrgFlag, tvActionbarConversationTranFlag);
    }
    // Example: with iv_actionbar_arrow missing, binding stops at the first check, so the message
    // names iv_actionbar_arrow even if later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
