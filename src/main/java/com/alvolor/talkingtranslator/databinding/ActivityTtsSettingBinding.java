/*
 * Turns the activity_tts_setting layout into an object with one typed field per view the screen
 * uses, so callers don't have to look views up by id. Either inflate overload inflates the layout
 * and then hands the root to bind. bind finds seven child views by id and passes them, with the
 * root cast to FrameLayout, to the private constructor. If any of those views is absent, no
 * binding is made and bind throws a NullPointerException naming the first id it could not find.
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

import com.alvolor.talkingtranslator.R;

public final class ActivityTtsSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityTtsSettingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTtsSound,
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
  public static ActivityTtsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so layout_* attributes
    // on the layout's root are not applied until a caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTtsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. Attaching happens
    // separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tts_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTtsSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup leaves the labeled block with id still holding the view that was not
    // found. The return inside the block runs only when all seven lookups succeed.
    missingId: {
      id = R.id.iv_tts_sound;
      ImageView ivTtsSound = ViewBindings.findChildViewById(rootView, id);
      if (ivTtsSound == null) {
        break missingId;
      }

      id = R.id.ll_tts_setting_speech_rate_container;
      LinearLayout llTtsSettingSpeechRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTtsSettingSpeechRateContainer == null) {
        break missingId;
      }

      id = R.id.rl_tts_lang;
      RelativeLayout rlTtsLang = ViewBindings.findChildViewById(rootView, id);
      if (rlTtsLang == null) {
        break missingId;
      }

      id = R.id.rl_tts_prelisten;
      RelativeLayout rlTtsPrelisten = ViewBindings.findChildViewById(rootView, id);
      if (rlTtsPrelisten == null) {
        break missingId;
      }

      id = R.id.rv_tts_setting_speech_rate;
      RecyclerView rvTtsSettingSpeechRate = ViewBindings.findChildViewById(rootView, id);
      if (rvTtsSettingSpeechRate == null) {
        break missingId;
      }

      id = R.id.rv_tts_setting_voice;
      RecyclerView rvTtsSettingVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvTtsSettingVoice == null) {
        break missingId;
      }

      id = R.id.tv_tts_lang;
      TextView tvTtsLang = ViewBindings.findChildViewById(rootView, id);
      if (tvTtsLang == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityTtsSettingBinding((FrameLayout) rootView, ivTtsSound,
          llTtsSettingSpeechRateContainer, rlTtsLang, rlTtsPrelisten, rvTtsSettingSpeechRate,
          rvTtsSettingVoice, tvTtsLang);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if only
    // rl_tts_lang is absent, the first two lookups pass and the message names rl_tts_lang.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
