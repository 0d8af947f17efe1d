/*
 * Binds the result-menu layout, whose root is a RelativeLayout, to typed fields for its checkbox,
 * image, linear row and relative containers. Both inflate methods end in bind, which finds the
 * nine children by id in a fixed order and builds an instance only when all of them are present. A
 * missing child ends bind with a NullPointerException that names that view's resource, so a built
 * instance never holds a null field. ViewTranResultBinding also calls bind on the menu view
 * included in its own layout and keeps the result as a nested binding.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewTranReslutMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbBookmark;

  @NonNull
  public final ImageView ivTranSound;

  @NonNull
  public final LinearLayout llBottomResultMenu;

  @NonNull
  public final RelativeLayout rlBookmark;

  @NonNull
  public final RelativeLayout rlCopy;

  @NonNull
  public final RelativeLayout rlFull;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlTranResult;

  @NonNull
  public final RelativeLayout rlTranSound;

  /**
   * The constructor is private, so the only path to an instance is bind, after all nine lookups
   * have succeeded.
   */
  private ViewTranReslutMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbBookmark, @NonNull ImageView ivTranSound,
      @NonNull LinearLayout llBottomResultMenu, @NonNull RelativeLayout rlBookmark,
      @NonNull RelativeLayout rlCopy, @NonNull RelativeLayout rlFull, @NonNull RelativeLayout rlShare,
      @NonNull RelativeLayout rlTranResult, @NonNull RelativeLayout rlTranSound) {
    this.rootView = rootView;
    this.cbBookmark = cbBookmark;
    this.ivTranSound = ivTranSound;
    this.llBottomResultMenu = llBottomResultMenu;
    this.rlBookmark = rlBookmark;
    this.rlCopy = rlCopy;
    this.rlFull = rlFull;
    this.rlShare = rlShare;
    this.rlTranResult = rlTranResult;
    this.rlTranSound = rlTranSound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranReslutMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container to resolve its layout params against, and it is
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranReslutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the menu's root rather than parent, which bind needs.
    // parent is then used only for layout params, and it must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.view_tran_reslut_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranReslutMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so that the throw below reports the first child not found.
    // For example, if cb_bookmark, iv_tran_sound, ll_bottom_result_menu and rl_bookmark exist but
    // rl_copy does not, the block exits with id equal to R.id.rl_copy.
    missingId: {
      id = R.id.cb_bookmark;
      AppCompatCheckBox cbBookmark = ViewBindings.findChildViewById(rootView, id);
      if (cbBookmark == null) {
        break missingId;
      }

      id = R.id.iv_tran_sound;
      ImageView ivTranSound = ViewBindings.findChildViewById(rootView, id);
      if (ivTranSound == null) {
        break missingId;
      }

      id = R.id.ll_bottom_result_menu;
      LinearLayout llBottomResultMenu = ViewBindings.findChildViewById(rootView, id);
      if (llBottomResultMenu == null) {
        break missingId;
      }

      id = R.id.rl_bookmark;
      RelativeLayout rlBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rlBookmark == null) {
        break missingId;
      }

      id = R.id.rl_copy;
      RelativeLayout rlCopy = ViewBindings.findChildViewById(rootView, id);
      if (rlCopy == null) {
        break missingId;
      }

      id = R.id.rl_full;
      RelativeLayout rlFull = ViewBindings.findChildViewById(rootView, id);
      if (rlFull == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_tran_result;
      RelativeLayout rlTranResult = ViewBindings.findChildViewById(rootView, id);
      if (rlTranResult == null) {
        break missingId;
      }

      id = R.id.rl_tran_sound;
      RelativeLayout rlTranSound = ViewBindings.findChildViewById(rootView, id);
      if (rlTranSound == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another root type fails this cast with
      // ClassCastException.
      return new ViewTranReslutMenuBinding((RelativeLayout) rootView, cbBookmark, ivTranSound,
          llBottomResultMenu, rlBookmark, rlCopy, rlFull, rlShare, rlTranResult, rlTranSound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is the full package:id/entry form, which points at the exact view missing
    // from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
