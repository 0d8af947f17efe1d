/*
 * Gives callers direct fields for the five views the guide layout must contain, so the pager,
 * indicator and arrow buttons can be wired together without lookups. Both inflate overloads
 * produce the view and pass it to bind, which resolves each required child in a fixed order and
 * stops at the first one absent. A successful bind means every field is non-null. A failed one
 * throws a NullPointerException naming the missing id rather than returning a partial binding.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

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
import androidx.viewpager2.widget.ViewPager2;
import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.activity.view.circleindicator.CircleIndicator;

/**
 * Binding for the toolbar editing guide: its pages, page indicator, previous/next arrows and close button.
 */
public final class DialogToolbarEditInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvToolbarEditClose;

  @NonNull
  public final ViewPager2 vpToolbarEditInfo;

  @NonNull
  public final CircleIndicator ciToolbarEditInfo;

  @NonNull
  public final ImageView ivToolbarEditInfoPrevious;

  @NonNull
  public final ImageView ivToolbarEditInfoNext;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against the layout.
   */
  private DialogToolbarEditInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvToolbarEditClose, @NonNull ViewPager2 vpToolbarEditInfo, @NonNull CircleIndicator ciToolbarEditInfo, @NonNull ImageView ivToolbarEditInfoPrevious, @NonNull ImageView ivToolbarEditInfoNext) {
    this.rootView = rootView;
    this.tvToolbarEditClose = tvToolbarEditClose;
    this.vpToolbarEditInfo = vpToolbarEditInfo;
    this.ciToolbarEditInfo = ciToolbarEditInfo;
    this.ivToolbarEditInfoPrevious = ivToolbarEditInfoPrevious;
    this.ivToolbarEditInfoNext = ivToolbarEditInfoNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolbarEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root gets no parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToolbarEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. Attaching here would make inflate return the
    // parent, so the view is added by hand below and bind still gets this layout's root.
    View root = inflater.inflate(R.layout.libkbd_dialog_toolbar_edit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToolbarEditInfoBinding bind(@NonNull View rootView) {
    // Holds the id being resolved; after a break it is still the id that came back null.
    int id;
    missingId: {
      id = R.id.tvToolbarEditClose;
      TextView tvToolbarEditClose = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarEditClose == null) {
        break missingId;
      }

      id = R.id.vpToolbarEditInfo;
      // The pager is looked up second, so a layout missing both the close text and the pager
      // reports only the close text's id.
      ViewPager2 vpToolbarEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (vpToolbarEditInfo == null) {
        break missingId;
      }

      id = R.id.ciToolbarEditInfo;
      CircleIndicator ciToolbarEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (ciToolbarEditInfo == null) {
        break missingId;
      }

      id = R.id.ivToolbarEditInfoPrevious;
      ImageView ivToolbarEditInfoPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarEditInfoPrevious == null) {
        break missingId;
      }

      id = R.id.ivToolbarEditInfoNext;
      ImageView ivToolbarEditInfoNext = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarEditInfoNext == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new DialogToolbarEditInfoBinding((LinearLayout) rootView, tvToolbarEditClose, vpToolbarEditInfo, ciToolbarEditInfo, ivToolbarEditInfoPrevious, ivToolbarEditInfoNext);
    }
    // getResourceName turns the numeric id into its package:id/name form so the exception message
    // reads as a layout name, for example ending in id/vpToolbarEditInfo when the pager is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
