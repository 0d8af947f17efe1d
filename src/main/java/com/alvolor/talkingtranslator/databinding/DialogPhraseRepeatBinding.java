/*
 * Binds the dialog_phrase_repeat layout to typed fields: a RelativeLayout root, a RecyclerView, a
 * TextView and a nested banner binding. Both inflate overloads end in bind, which casts the root,
 * looks up three ids in order and builds the banner's AdBannerBinding before constructing; a
 * missing id raises a NullPointerException naming it.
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

public final class DialogPhraseRepeatBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView; bind casts the root into it.
   */
  @NonNull
  public final RelativeLayout rlDialogPhraseRepeatParent;

  @NonNull
  public final RecyclerView rvPhraseRepeat;

  @NonNull
  public final TextView tvPhraseRepeatFinish;

  /**
   * Nested binding for the included banner, built by AdBannerBinding.bind.
   */
  @NonNull
  public final AdBannerBinding viewAdBanner;

  public DialogPhraseRepeatBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDialogPhraseRepeatParent, @NonNull RecyclerView rvPhraseRepeat,
      @NonNull TextView tvPhraseRepeatFinish, @NonNull AdBannerBinding viewAdBanner) {
    this.rootView = rootView;
    this.rlDialogPhraseRepeatParent = rlDialogPhraseRepeatParent;
    this.rvPhraseRepeat = rvPhraseRepeat;
    this.tvPhraseRepeatFinish = tvPhraseRepeatFinish;
    this.viewAdBanner = viewAdBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhraseRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhraseRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching stays in the branch below; parent only shapes the layout
    // params, and it must be non-null there if attachToParent is true.
    View root = inflater.inflate(LayoutRes.dialog_phrase_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhraseRepeatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before id is set, so a wrong root type throws ClassCastException before any
      // lookup; every break follows an assignment to id, so the exit path always has one.
      RelativeLayout rlDialogPhraseRepeatParent = (RelativeLayout) rootView;

      id = ViewIds.rv_phrase_repeat;
      RecyclerView rvPhraseRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rvPhraseRepeat == null) {
        break missingId;
      }

      id = ViewIds.tv_phrase_repeat_finish;
      TextView tvPhraseRepeatFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvPhraseRepeatFinish == null) {
        break missingId;
      }

      id = ViewIds.view_ad_banner;
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      // A view missing inside the banner fails from this call rather than below.
      AdBannerBinding binding_viewAdBanner = AdBannerBinding.bind(viewAdBanner);

      return new DialogPhraseRepeatBinding((RelativeLayout) rootView, rlDialogPhraseRepeatParent,
          rvPhraseRepeat, tvPhraseRepeatFinish, binding_viewAdBanner);
    }
    // If rv_phrase_repeat is found but tv_phrase_repeat_finish is not, id is
    // ViewIds.tv_phrase_repeat_finish and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
