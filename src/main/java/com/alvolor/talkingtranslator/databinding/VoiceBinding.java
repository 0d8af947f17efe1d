/*
 * Binds the voice screen layout, a LinearLayout root holding the record button, several rows and
 * labels, a RecyclerView and an included banner. bind finds each required child by id in a fixed
 * order and stops at the first missing one, then hands the included banner's root to
 * AdBannerBinding.bind, so the nested binding is built and checked as part of this one. One field
 * is not a lookup at all: it reuses the cast root. The result exposes the views and the nested
 * banner binding as final fields.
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
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.view.MaxHeightRelativeLayout;
import com.alvolor.talkingtranslator.view.VoiceRecButton;

public final class VoiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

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
   * Points at the same object as rootView, not at a child.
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
   * Holds a whole nested binding, so the banner's card and ad view are reached through it rather
   * than directly.
   */
  @NonNull
  public final AdBannerBinding viewAdBanner;

  @NonNull
  public final ImageView voiceIcon;

  public VoiceBinding(@NonNull LinearLayout rootView, @NonNull VoiceRecButton btnVoiceRec,
      @NonNull FineRemoveADView fineRemoveAd, @NonNull FrameLayout flSpeakNow,
      @NonNull LinearLayout llVoiceAuto, @NonNull MaxHeightRelativeLayout rlVoiceContents,
      @NonNull RelativeLayout rlVoiceMargin, @NonNull LinearLayout rlVoiceParent,
      @NonNull RelativeLayout rlVoiceSpeak, @NonNull RecyclerView rvBookmark,
      @NonNull TextView tvDeleteHistory, @NonNull TextView tvSpeakNow, @NonNull TextView tvVoiceAuto,
      @NonNull AdBannerBinding viewAdBanner, @NonNull ImageView voiceIcon) {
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
  public static VoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout root comes back unattached unless attachToParent is set, and bind is then called
    // on it.
    View root = inflater.inflate(LayoutRes.activity_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order; the first null result ends the block, so a layout missing
      // several views reports only the earliest one in this sequence.
      id = ViewIds.btn_voice_rec;
      VoiceRecButton btnVoiceRec = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceRec == null) {
        break missingId;
      }

      id = ViewIds.fine_remove_ad;
      FineRemoveADView fineRemoveAd = ViewBindings.findChildViewById(rootView, id);
      if (fineRemoveAd == null) {
        break missingId;
      }

      id = ViewIds.fl_speak_now;
      FrameLayout flSpeakNow = ViewBindings.findChildViewById(rootView, id);
      if (flSpeakNow == null) {
        break missingId;
      }

      id = ViewIds.ll_voice_auto;
      LinearLayout llVoiceAuto = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceAuto == null) {
        break missingId;
      }

      id = ViewIds.rl_voice_contents;
      // The generic lookup returns the view typed as MaxHeightRelativeLayout; if the view under
      // this id is a plain RelativeLayout, the assignment throws ClassCastException.
      MaxHeightRelativeLayout rlVoiceContents = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceContents == null) {
        break missingId;
      }

      id = ViewIds.rl_voice_margin;
      RelativeLayout rlVoiceMargin = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceMargin == null) {
        break missingId;
      }

      // The root view itself is used here, not a lookup, since findChildViewById searches only
      // below rootView; this cast needs a LinearLayout root.
      LinearLayout rlVoiceParent = (LinearLayout) rootView;

      id = ViewIds.rl_voice_speak;
      RelativeLayout rlVoiceSpeak = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceSpeak == null) {
        break missingId;
      }

      id = ViewIds.rv_bookmark;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmark == null) {
        break missingId;
      }

      id = ViewIds.tv_delete_history;
      TextView tvDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteHistory == null) {
        break missingId;
      }

      id = ViewIds.tv_speak_now;
      TextView tvSpeakNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakNow == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_auto;
      TextView tvVoiceAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceAuto == null) {
        break missingId;
      }

      id = ViewIds.view_ad_banner;
      // The included banner is first found as a plain View, because its type is checked later by
      // the nested bind.
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      // A banner missing its own children throws from AdBannerBinding.bind with that layout's id
      // in the message, not through this block, and the banner root must be a LinearLayout.
      AdBannerBinding binding_viewAdBanner = AdBannerBinding.bind(viewAdBanner);

      id = ViewIds.voice_icon;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      // The nested binding is passed in place of the banner view, so the constructor never sees
      // the raw included view.
      return new VoiceBinding((LinearLayout) rootView, btnVoiceRec, fineRemoveAd, flSpeakNow,
          llVoiceAuto, rlVoiceContents, rlVoiceMargin, rlVoiceParent, rlVoiceSpeak, rvBookmark,
          tvDeleteHistory, tvSpeakNow, tvVoiceAuto, binding_viewAdBanner, voiceIcon);
    }
    // Missing ids from the nested banner never reach this point, because its own bind throws
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
