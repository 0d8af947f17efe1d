/*
 * Binds the translation-result layout to typed fields: two text views, a ScrollViewExt, a progress
 * bar, image and container views, and an embedded menu. Both inflate methods end in bind, which
 * searches for eleven children by id, takes the root itself as one more field, and builds the
 * menu's own binding before constructing this one. The first child that is not found stops bind
 * with a NullPointerException naming it. A built instance therefore has no null fields, and its
 * menu field already exposes the menu's views.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.ScrollViewExt;

public final class ViewTranResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivOrgSound;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlGradient;

  @NonNull
  public final RelativeLayout rlOrgResult;

  @NonNull
  public final RelativeLayout rlOrgSound;

  @NonNull
  public final RelativeLayout rlResultLine;

  /**
   * This is the same object as rootView, exposed publicly under its layout name.
   */
  @NonNull
  public final RelativeLayout rlResultParent;

  @NonNull
  public final ScrollViewExt svResult;

  @NonNull
  public final TextView tvOrgResult;

  @NonNull
  public final TextView tvTranResult;

  /**
   * Stores the nested binding rather than the raw view, so callers reach the menu's views through
   * its fields.
   */
  @NonNull
  public final ViewTranReslutMenuBinding viewTranReslutTrans;

  private ViewTranResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivOrgSound, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlGradient, @NonNull RelativeLayout rlOrgResult,
      @NonNull RelativeLayout rlOrgSound, @NonNull RelativeLayout rlResultLine,
      @NonNull RelativeLayout rlResultParent, @NonNull ScrollViewExt svResult,
      @NonNull TextView tvOrgResult, @NonNull TextView tvTranResult,
      @NonNull ViewTranReslutMenuBinding viewTranReslutTrans) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivOrgSound = ivOrgSound;
    this.pbLoading = pbLoading;
    this.rlGradient = rlGradient;
    this.rlOrgResult = rlOrgResult;
    this.rlOrgSound = rlOrgSound;
    this.rlResultLine = rlResultLine;
    this.rlResultParent = rlResultParent;
    this.svResult = svResult;
    this.tvOrgResult = tvOrgResult;
    this.tvTranResult = tvTranResult;
    this.viewTranReslutTrans = viewTranReslutTrans;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root rather than parent, so bind
    // receives the right view; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_tran_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so breaking out leaves id at the first missing child. For
    // example, with pb_loading absent, id holds R.id.pb_loading and the later lookups are skipped.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_org_sound;
      ImageView ivOrgSound = ViewBindings.findChildViewById(rootView, id);
      if (ivOrgSound == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_gradient;
      RelativeLayout rlGradient = ViewBindings.findChildViewById(rootView, id);
      if (rlGradient == null) {
        break missingId;
      }

      id = R.id.rl_org_result;
      RelativeLayout rlOrgResult = ViewBindings.findChildViewById(rootView, id);
      if (rlOrgResult == null) {
        break missingId;
      }

      id = R.id.rl_org_sound;
      RelativeLayout rlOrgSound = ViewBindings.findChildViewById(rootView, id);
      if (rlOrgSound == null) {
        break missingId;
      }

      id = R.id.rl_result_line;
      RelativeLayout rlResultLine = ViewBindings.findChildViewById(rootView, id);
      if (rlResultLine == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the child lookups only search beneath
      // rootView. No id is set here, so this field can never be the one reported missing.
      RelativeLayout rlResultParent = (RelativeLayout) rootView;

      id = R.id.sv_result;
      ScrollViewExt svResult = ViewBindings.findChildViewById(rootView, id);
      if (svResult == null) {
        break missingId;
      }

      id = R.id.tv_org_result;
      TextView tvOrgResult = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgResult == null) {
        break missingId;
      }

      id = R.id.tv_tran_result;
      TextView tvTranResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTranResult == null) {
        break missingId;
      }

      id = R.id.view_tran_reslut_trans;
      View viewTranReslutTrans = ViewBindings.findChildViewById(rootView, id);
      if (viewTranReslutTrans == null) {
        break missingId;
      }
      // The nested bind checks the menu's nine views itself. If one is missing, its own exception
      // names that menu view, and the throw below is not reached. The included view must also be a
      // RelativeLayout.
      ViewTranReslutMenuBinding binding_viewTranReslutTrans = ViewTranReslutMenuBinding.bind(viewTranReslutTrans);

      return new ViewTranResultBinding((RelativeLayout) rootView, ivDelete, ivOrgSound, pbLoading,
          rlGradient, rlOrgResult, rlOrgSound, rlResultLine, rlResultParent, svResult,
          tvOrgResult, tvTranResult, binding_viewTranReslutTrans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id here is the last one assigned before the break, turned into a readable resource name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
