/*
 * Wraps the view_interpreting_input layout: a RelativeLayout root holding a CardView, a
 * ClearbleEditText, a nested gradient block, a delete-history row with two TextViews and a
 * RecyclerView. inflate always inflates detached, optionally adds the root to a parent, then calls
 * bind. bind looks each id up in a fixed order and stops at the first one missing, so only that id
 * appears in the thrown message. The included gradient block is wrapped by
 * ViewListGradientBinding.bind, so its own checks run during this bind.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.ClearbleEditText;

public final class ViewInterpretingInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvOrgTranslate;

  @NonNull
  public final ClearbleEditText etOrg;

  @NonNull
  public final ViewListGradientBinding layoutListGradient;

  @NonNull
  public final RelativeLayout rlDeleteHistory;

  /**
   * Same object as the root returned by getRoot; it is not looked up by id.
   */
  @NonNull
  public final RelativeLayout rlInterpretingInput;

  @NonNull
  public final RecyclerView rvBookmark;

  @NonNull
  public final TextView tvDeleteCancel;

  @NonNull
  public final TextView tvDeleteHistory;

  private ViewInterpretingInputBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvOrgTranslate, @NonNull ClearbleEditText etOrg,
      @NonNull ViewListGradientBinding layoutListGradient,
      @NonNull RelativeLayout rlDeleteHistory, @NonNull RelativeLayout rlInterpretingInput,
      @NonNull RecyclerView rvBookmark, @NonNull TextView tvDeleteCancel,
      @NonNull TextView tvDeleteHistory) {
    this.rootView = rootView;
    this.cvOrgTranslate = cvOrgTranslate;
    this.etOrg = etOrg;
    this.layoutListGradient = layoutListGradient;
    this.rlDeleteHistory = rlDeleteHistory;
    this.rlInterpretingInput = rlInterpretingInput;
    this.rvBookmark = rvBookmark;
    this.tvDeleteCancel = tvDeleteCancel;
    this.tvDeleteHistory = tvDeleteHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInterpretingInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInterpretingInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent only supplies layout params. attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.view_interpreting_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInterpretingInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break jumps past the return to the throw below, with id set to the lookup that failed;
    // a full match returns from inside the block.
    missingId: {
      CardView cvOrgTranslate = ViewBindings.findChildViewById(rootView, R.id.cv_org_translate);
      if (cvOrgTranslate == null) {
        id = R.id.cv_org_translate;
        break missingId;
      }
      ClearbleEditText etOrg = ViewBindings.findChildViewById(rootView, R.id.et_org);
      if (etOrg == null) {
        id = R.id.et_org;
        break missingId;
      }
      // Found as a plain View because it is handed to the nested binding rather than stored
      // directly.
      View layoutListGradient = ViewBindings.findChildViewById(rootView, R.id.layout_list_gradient);
      if (layoutListGradient == null) {
        id = R.id.layout_list_gradient;
        break missingId;
      }
      // Runs before rl_delete_history is checked. If the gradient root is not a LinearLayout or
      // lacks ll_gradient, the nested bind throws first, failing the cast or naming ll_gradient,
      // even when later ids are also missing.
      ViewListGradientBinding binding_layoutListGradient = ViewListGradientBinding.bind(layoutListGradient);
      RelativeLayout rlDeleteHistory = ViewBindings.findChildViewById(rootView, R.id.rl_delete_history);
      if (rlDeleteHistory == null) {
        id = R.id.rl_delete_history;
        break missingId;
      }
      RelativeLayout rlInterpretingInput = (RelativeLayout) rootView;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, R.id.rv_bookmark);
      if (rvBookmark == null) {
        id = R.id.rv_bookmark;
        break missingId;
      }
      TextView tvDeleteCancel = ViewBindings.findChildViewById(rootView, R.id.tv_delete_cancel);
      if (tvDeleteCancel == null) {
        id = R.id.tv_delete_cancel;
        break missingId;
      }
      TextView tvDeleteHistory = ViewBindings.findChildViewById(rootView, R.id.tv_delete_history);
      if (tvDeleteHistory == null) {
        id = R.id.tv_delete_history;
        break missingId;
      }
      return new ViewInterpretingInputBinding((RelativeLayout) rootView, cvOrgTranslate, etOrg,
          binding_layoutListGradient, rlDeleteHistory, rlInterpretingInput, rvBookmark,
          tvDeleteCancel, tvDeleteHistory);
    }
    // getResourceName gives the full name, so with the RecyclerView absent the message reads
    // Missing required view with ID: followed by package:id/rv_bookmark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
