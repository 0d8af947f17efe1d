/*
 * Binds the activity_voice layout to typed fields, using the same route as the other binding:
 * inflate, then bind, then the private constructor. bind checks fourteen child ids in a fixed
 * order and throws for the first one it cannot find. The layout's root LinearLayout is exposed
 * twice, as getRoot() and as rlVoiceParent, and it is never looked up by id. The included ad
 * banner is held as a nested ViewAdBannerBinding rather than as a bare view.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.finead.view.FineRemoveADView;
import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.MaxHeightRelativeLayout;
import com.alvolor.talkingtranslator.view.VoiceRecButton;

public final class ActivityVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VoiceRecButton btnVoiceRec;

  @NonNull
  public final FineRemoveADView fineRemoveAd;

  @NonNull
  public final FrameLayout flSpeakNow;

  @NonNull
  public final LinearLayout llVoiceAuto;

  @NonNull
  public final MaxHeightRelativeLayout rlVoiceContents;

  @NonNull
  public final RelativeLayout rlVoiceMargin;

  /**
   * Holds the same object that getRoot() returns, because bind assigns the cast root view to it.
   */
  @NonNull
  public final LinearLayout rlVoiceParent;

  @NonNull
  public final RelativeLayout rlVoiceSpeak;

  @NonNull
  public final RecyclerView rvBookmark;

  @NonNull
  public final TextView tvDeleteHistory;

  @NonNull
  public final TextView tvSpeakNow;

  @NonNull
  public final TextView tvVoiceAuto;

  /**
   * A nested binding for the included banner layout; reach its inner views through this object.
   */
  @NonNull
  public final ViewAdBannerBinding viewAdBanner;

  @NonNull
  public final ImageView voiceIcon;

  private ActivityVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull VoiceRecButton btnVoiceRec, @NonNull FineRemoveADView fineRemoveAd,
      @NonNull FrameLayout flSpeakNow, @NonNull LinearLayout llVoiceAuto,
      @NonNull MaxHeightRelativeLayout rlVoiceContents, @NonNull RelativeLayout rlVoiceMargin,
      @NonNull LinearLayout rlVoiceParent, @NonNull RelativeLayout rlVoiceSpeak,
      @NonNull RecyclerView rvBookmark, @NonNull TextView tvDeleteHistory,
      @NonNull TextView tvSpeakNow, @NonNull TextView tvVoiceAuto,
      @NonNull ViewAdBannerBinding viewAdBanner, @NonNull ImageView voiceIcon) {
    this.rootView = rootView;
    this.btnVoiceRec = btnVoiceRec;
    this.fineRemoveAd = fineRemoveAd;
    this.flSpeakNow = flSpeakNow;
    this.llVoiceAuto = llVoiceAuto;
    this.rlVoiceContents = rlVoiceContents;
    this.rlVoiceMargin = rlVoiceMargin;
    this.rlVoiceParent = rlVoiceParent;
    this.rlVoiceSpeak = rlVoiceSpeak;
    this.rvBookmark = rvBookmark;
    this.tvDeleteHistory = tvDeleteHistory;
    this.tvSpeakNow = tvSpeakNow;
    this.tvVoiceAuto = tvVoiceAuto;
    this.viewAdBanner = viewAdBanner;
    this.voiceIcon = voiceIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers that set attachToParent to true must pass a non-null parent, since addView is called
   * on it directly.
   */
  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards lets bind receive the
    // layout's own root. Had the inflater attached it, the call would return the parent instead.
    View root = inflater.inflate(R.layout.activity_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every null result breaks out with id pointing at the missing view, and the code after the
    // block reports it. Because the checks run in a fixed order, only the first missing view is
    // reported when several are absent.
    missingId: {
      id = R.id.btn_voice_rec;
      VoiceRecButton btnVoiceRec = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceRec == null) {
        break missingId;
      }

      id = R.id.fine_remove_ad;
      FineRemoveADView fineRemoveAd = ViewBindings.findChildViewById(rootView, id);
      if (fineRemoveAd == null) {
        break missingId;
      }

      id = R.id.fl_speak_now;
      FrameLayout flSpeakNow = ViewBindings.findChildViewById(rootView, id);
      if (flSpeakNow == null) {
        break missingId;
      }

      id = R.id.ll_voice_auto;
      LinearLayout llVoiceAuto = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceAuto == null) {
        break missingId;
      }

      id = R.id.rl_voice_contents;
      MaxHeightRelativeLayout rlVoiceContents = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceContents == null) {
        break missingId;
      }

      id = R.id.rl_voice_margin;
      RelativeLayout rlVoiceMargin = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceMargin == null) {
        break missingId;
      }

      // The root itself carries this id, so there is nothing to search for and nothing that can be
      // missing. For the same reason, id is not updated before this step.
      LinearLayout rlVoiceParent = (LinearLayout) rootView;

      id = R.id.rl_voice_speak;
      RelativeLayout rlVoiceSpeak = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceSpeak == null) {
        break missingId;
      }

      id = R.id.rv_bookmark;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmark == null) {
        break missingId;
      }

      id = R.id.tv_delete_history;
      TextView tvDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteHistory == null) {
        break missingId;
      }

      id = R.id.tv_speak_now;
      TextView tvSpeakNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakNow == null) {
        break missingId;
      }

      id = R.id.tv_voice_auto;
      TextView tvVoiceAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceAuto == null) {
        break missingId;
      }

      id = R.id.view_ad_banner;
      // The lookup only confirms that the included view exists. Its inner views are bound by
      // ViewAdBannerBinding.bind, and the result is stored in place of the raw view.
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      ViewAdBannerBinding binding_viewAdBanner = ViewAdBannerBinding.bind(viewAdBanner);

      id = R.id.voice_icon;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout. Both rootView and rlVoiceParent end up referring to
      // that same view.
      return new ActivityVoiceBinding((LinearLayout) rootView, btnVoiceRec, fineRemoveAd,
          flSpeakNow, llVoiceAuto, rlVoiceContents, rlVoiceMargin, rlVoiceParent, rlVoiceSpeak,
          rvBookmark, tvDeleteHistory, tvSpeakNow, tvVoiceAuto, binding_viewAdBanner, voiceIcon);
    }
    // The exception message ends with the resource name of the id left by the failed lookup, for
    // example the entry for tv_speak_now if that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
