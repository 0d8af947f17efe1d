/*
 * Holds five views of the list_item_lang layout: a CardView, two ImageViews, a RelativeLayout and
 * a TextView. Inflating goes through bind, which resolves the child ids in the order cv_flag,
 * iv_check, iv_flag, rl_flag, tv_title and passes them with the root to the private constructor;
 * the first id that resolves to null ends the search and is reported in a NullPointerException.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemLangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvFlag;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final RelativeLayout rlFlag;

  @NonNull
  public final TextView tvTitle;

  private ListItemLangBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvFlag,
      @NonNull ImageView ivCheck, @NonNull ImageView ivFlag, @NonNull RelativeLayout rlFlag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvFlag = cvFlag;
    this.ivCheck = ivCheck;
    this.ivFlag = ivFlag;
    this.rlFlag = rlFlag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLangBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed and nothing is attached, so the returned root has no layout params until
    // it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_lang, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater so that root, not parent, reaches bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLangBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    // The labeled block keeps one error path: any break leaves id set to the id just looked up.
    missingId: {
      id = R.id.cv_flag;
      CardView cvFlag = ViewBindings.findChildViewById(rootView, id);
      if (cvFlag == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.rl_flag;
      RelativeLayout rlFlag = ViewBindings.findChildViewById(rootView, id);
      if (rlFlag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView itself is not looked up by id; it is only cast, so it must be a RelativeLayout.
      return new ListItemLangBinding((RelativeLayout) rootView, cvFlag, ivCheck, ivFlag, rlFlag,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
