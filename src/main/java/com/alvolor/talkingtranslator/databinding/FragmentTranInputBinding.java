/*
 * Holds direct references to the views of the fragment_tran_input layout, so callers do not have
 * to look them up again each time they are used. The inflate overloads build the view tree from
 * that layout, add it to a parent only when asked, and then pass the root to bind. bind looks up
 * every required child by ID and stops with an exception as soon as one is absent. The
 * layout_list_gradient child is wrapped in its own ViewListGradientBinding rather than kept as a
 * plain view. The constructor is private and is called only from bind, and every field is final,
 * so the references stay fixed for the life of the binding.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.ClearbleEditText;

public final class FragmentTranInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvOrgTranslate;

  @NonNull
  public final ClearbleEditText etOrg;

  @NonNull
  public final ImageView ivInput;

  /**
   * A nested binding rather than a view; its own root is the view found under the
   * layout_list_gradient ID.
   */
  @NonNull
  public final ViewListGradientBinding layoutListGradient;

  @NonNull
  public final LinearLayout llOrgBtn;

  @NonNull
  public final RelativeLayout rlDeleteHistory;

  @NonNull
  public final RelativeLayout rlInput;

  @NonNull
  public final RelativeLayout rlInputParent;

  @NonNull
  public final RecyclerView rvBookmark;

  @NonNull
  public final TextView tvDeleteCancel;

  @NonNull
  public final TextView tvDeleteHistory;

  private FragmentTranInputBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvOrgTranslate, @NonNull ClearbleEditText etOrg,
      @NonNull ImageView ivInput, @NonNull ViewListGradientBinding layoutListGradient,
      @NonNull LinearLayout llOrgBtn, @NonNull RelativeLayout rlDeleteHistory,
      @NonNull RelativeLayout rlInput, @NonNull RelativeLayout rlInputParent,
      @NonNull RecyclerView rvBookmark, @NonNull TextView tvDeleteCancel,
      @NonNull TextView tvDeleteHistory) {
    this.rootView = rootView;
    this.cvOrgTranslate = cvOrgTranslate;
    this.etOrg = etOrg;
    this.ivInput = ivInput;
    this.layoutListGradient = layoutListGradient;
    this.llOrgBtn = llOrgBtn;
    this.rlDeleteHistory = rlDeleteHistory;
    this.rlInput = rlInput;
    this.rlInputParent = rlInputParent;
    this.rvBookmark = rvBookmark;
    this.tvDeleteCancel = tvDeleteCancel;
    this.tvDeleteHistory = tvDeleteHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that attaching happens explicitly below, while a non-null
    // parent still supplies layout parameters; attachToParent set to true with a null parent makes
    // addView fail with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tran_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first
    // missing view's ID; the order of the checks decides which one is reported when several are
    // absent.
    missingId: {
      id = R.id.cv_org_translate;
      CardView cvOrgTranslate = ViewBindings.findChildViewById(rootView, id);
      if (cvOrgTranslate == null) {
        break missingId;
      }

      id = R.id.et_org;
      ClearbleEditText etOrg = ViewBindings.findChildViewById(rootView, id);
      if (etOrg == null) {
        break missingId;
      }

      id = R.id.iv_input;
      ImageView ivInput = ViewBindings.findChildViewById(rootView, id);
      if (ivInput == null) {
        break missingId;
      }

      id = R.id.layout_list_gradient;
      View layoutListGradient = ViewBindings.findChildViewById(rootView, id);
      if (layoutListGradient == null) {
        break missingId;
      }
      // The included view is bound with its own binding, which checks its own required children
      // and can throw in the same way.
      ViewListGradientBinding binding_layoutListGradient = ViewListGradientBinding.bind(layoutListGradient);

      id = R.id.ll_org_btn;
      LinearLayout llOrgBtn = ViewBindings.findChildViewById(rootView, id);
      if (llOrgBtn == null) {
        break missingId;
      }

      id = R.id.rl_delete_history;
      RelativeLayout rlDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteHistory == null) {
        break missingId;
      }

      id = R.id.rl_input;
      RelativeLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      id = R.id.rl_input_parent;
      RelativeLayout rlInputParent = ViewBindings.findChildViewById(rootView, id);
      if (rlInputParent == null) {
        break missingId;
      }

      id = R.id.rv_bookmark;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmark == null) {
        break missingId;
      }

      id = R.id.tv_delete_cancel;
      TextView tvDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete_history;
      TextView tvDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteHistory == null) {
        break missingId;
      }

      // All eleven lookups succeeded, so every @NonNull field receives a non-null view.
      return new FragmentTranInputBinding((LinearLayout) rootView, cvOrgTranslate, etOrg, ivInput,
          binding_layoutListGradient, llOrgBtn, rlDeleteHistory, rlInput, rlInputParent,
          rvBookmark, tvDeleteCancel, tvDeleteHistory);
    }
    // getResourceName turns the numeric id into its resource name, so a missing et_org is reported
    // with a name ending in id/et_org instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
