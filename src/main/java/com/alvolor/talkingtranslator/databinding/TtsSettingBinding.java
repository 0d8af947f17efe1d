/*
 * Binds the TTS settings screen layout: a FrameLayout root with seven required children, among
 * them two RecyclerViews, two RelativeLayout rows, an image view and a text view. inflate builds
 * the tree without attaching it unless asked, then bind checks each id in declaration order and
 * stops at the first one it cannot find. The finished object only hands out its final fields, so
 * once inflate or bind returns, callers can use every view without null checks.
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

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class TtsSettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivTtsSound;

  @NonNull
  public final LinearLayout llTtsSettingSpeechRateContainer;

  @NonNull
  public final RelativeLayout rlTtsLang;

  @NonNull
  public final RelativeLayout rlTtsPrelisten;

  @NonNull
  public final RecyclerView rvTtsSettingSpeechRate;

  @NonNull
  public final RecyclerView rvTtsSettingVoice;

  @NonNull
  public final TextView tvTtsLang;

  public TtsSettingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTtsSound,
      @NonNull LinearLayout llTtsSettingSpeechRateContainer, @NonNull RelativeLayout rlTtsLang,
      @NonNull RelativeLayout rlTtsPrelisten, @NonNull RecyclerView rvTtsSettingSpeechRate,
      @NonNull RecyclerView rvTtsSettingVoice, @NonNull TextView tvTtsLang) {
    this.rootView = rootView;
    this.ivTtsSound = ivTtsSound;
    this.llTtsSettingSpeechRateContainer = llTtsSettingSpeechRateContainer;
    this.rlTtsLang = rlTtsLang;
    this.rlTtsPrelisten = rlTtsPrelisten;
    this.rvTtsSettingSpeechRate = rvTtsSettingSpeechRate;
    this.rvTtsSettingVoice = rvTtsSettingVoice;
    this.tvTtsLang = tvTtsLang;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the FrameLayout root that bind casts.
    View root = inflater.inflate(LayoutRes.activity_tts_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if rl_tts_lang is missing, the image and
      // speech rate container have already been found, id is set to rl_tts_lang, the block exits,
      // and the views after it are never checked.
      id = ViewIds.iv_tts_sound;
      ImageView ivTtsSound = ViewBindings.findChildViewById(rootView, id);
      if (ivTtsSound == null) {
        break missingId;
      }

      id = ViewIds.ll_tts_setting_speech_rate_container;
      LinearLayout llTtsSettingSpeechRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTtsSettingSpeechRateContainer == null) {
        break missingId;
      }

      id = ViewIds.rl_tts_lang;
      RelativeLayout rlTtsLang = ViewBindings.findChildViewById(rootView, id);
      if (rlTtsLang == null) {
        break missingId;
      }

      id = ViewIds.rl_tts_prelisten;
      RelativeLayout rlTtsPrelisten = ViewBindings.findChildViewById(rootView, id);
      if (rlTtsPrelisten == null) {
        break missingId;
      }

      // The two RecyclerViews are only located here; setting their adapters and layout managers is
      // up to the caller.
      id = ViewIds.rv_tts_setting_speech_rate;
      RecyclerView rvTtsSettingSpeechRate = ViewBindings.findChildViewById(rootView, id);
      if (rvTtsSettingSpeechRate == null) {
        break missingId;
      }

      id = ViewIds.rv_tts_setting_voice;
      RecyclerView rvTtsSettingVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvTtsSettingVoice == null) {
        break missingId;
      }

      id = ViewIds.tv_tts_lang;
      TextView tvTtsLang = ViewBindings.findChildViewById(rootView, id);
      if (tvTtsLang == null) {
        break missingId;
      }

      // The constructor gets the found views in declaration order; the root cast fails with
      // ClassCastException if the layout root is not a FrameLayout.
      return new TtsSettingBinding((FrameLayout) rootView, ivTtsSound,
          llTtsSettingSpeechRateContainer, rlTtsLang, rlTtsPrelisten, rvTtsSettingSpeechRate,
          rvTtsSettingVoice, tvTtsLang);
    }
    // Reached only through a break, so id always holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
