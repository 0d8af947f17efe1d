/*
 * Binds the dialog_timepicker layout to typed fields: a RelativeLayout root, a FineTimePicker, a
 * TextView and a nested banner binding. Both inflate overloads end in bind, which casts the root,
 * looks up three ids in order and wraps the banner in an AdBannerBinding; a missing id raises a
 * NullPointerException naming it.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.view.numberpicker.FineTimePicker;

public final class DialogTimepickerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout rlDialogTimepickerParent;

  @NonNull
  public final FineTimePicker tpDialogTimepicker;

  @NonNull
  public final TextView tvDialogTimepickerSave;

  /**
   * Nested binding for the banner, built from the found view by AdBannerBinding.bind.
   */
  @NonNull
  public final AdBannerBinding viewAdBanner;

  public DialogTimepickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDialogTimepickerParent, @NonNull FineTimePicker tpDialogTimepicker,
      @NonNull TextView tvDialogTimepickerSave, @NonNull AdBannerBinding viewAdBanner) {
    this.rootView = rootView;
    this.rlDialogTimepickerParent = rlDialogTimepickerParent;
    this.tpDialogTimepicker = tpDialogTimepicker;
    this.tvDialogTimepickerSave = tvDialogTimepickerSave;
    this.viewAdBanner = viewAdBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimepickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no parent to become params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the params, but attachToRoot is false; attaching, which needs a non-null
    // parent, is done below.
    View root = inflater.inflate(LayoutRes.dialog_timepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimepickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Casting first means a wrong root type throws ClassCastException before any lookup and
      // before id is set; every break comes after an assignment to id.
      RelativeLayout rlDialogTimepickerParent = (RelativeLayout) rootView;

      id = ViewIds.tp_dialog_timepicker;
      FineTimePicker tpDialogTimepicker = ViewBindings.findChildViewById(rootView, id);
      if (tpDialogTimepicker == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_timepicker_save;
      TextView tvDialogTimepickerSave = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTimepickerSave == null) {
        break missingId;
      }

      id = ViewIds.view_ad_banner;
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      // A missing view inside the banner fails from this call.
      AdBannerBinding binding_viewAdBanner = AdBannerBinding.bind(viewAdBanner);

      return new DialogTimepickerBinding((RelativeLayout) rootView, rlDialogTimepickerParent,
          tpDialogTimepicker, tvDialogTimepickerSave, binding_viewAdBanner);
    }
    // If tp_dialog_timepicker is found but tv_dialog_timepicker_save is not, id is
    // ViewIds.tv_dialog_timepicker_save and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
