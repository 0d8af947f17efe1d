/*
 * Wraps the view_menual_org_voice layout, whose RelativeLayout root is also exposed as
 * rlSpeechBubble, with an ImageView, an inner RelativeLayout and a TextView below it. Both inflate
 * paths end in bind. bind resolves iv_triangle, rl_speech_bubble_text and tv_org_bubble in that
 * order and throws on the first absent id.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewMenualOrgVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTriangle;

  /**
   * Not a child lookup: bind assigns the root itself here, so it equals getRoot().
   */
  @NonNull
  public final RelativeLayout rlSpeechBubble;

  @NonNull
  public final RelativeLayout rlSpeechBubbleText;

  @NonNull
  public final TextView tvOrgBubble;

  private ViewMenualOrgVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTriangle, @NonNull RelativeLayout rlSpeechBubble,
      @NonNull RelativeLayout rlSpeechBubbleText, @NonNull TextView tvOrgBubble) {
    this.rootView = rootView;
    this.ivTriangle = ivTriangle;
    this.rlSpeechBubble = rlSpeechBubble;
    this.rlSpeechBubbleText = rlSpeechBubbleText;
    this.tvOrgBubble = tvOrgBubble;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenualOrgVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenualOrgVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a given parent only shapes the layout params, and attachToParent
    // true requires it to be non-null.
    View root = inflater.inflate(R.layout.view_menual_org_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenualOrgVoiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The label and the later local missingId live in separate namespaces, so they do not clash.
    missingId: {
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, R.id.iv_triangle);
      if (ivTriangle == null) {
        id = R.id.iv_triangle;
        break missingId;
      }
      // The unchecked cast throws ClassCastException before rl_speech_bubble_text is looked up if
      // the root is not a RelativeLayout.
      RelativeLayout rlSpeechBubble = (RelativeLayout) rootView;
      RelativeLayout rlSpeechBubbleText = ViewBindings.findChildViewById(rootView, R.id.rl_speech_bubble_text);
      if (rlSpeechBubbleText == null) {
        id = R.id.rl_speech_bubble_text;
        break missingId;
      }
      TextView tvOrgBubble = ViewBindings.findChildViewById(rootView, R.id.tv_org_bubble);
      if (tvOrgBubble == null) {
        id = R.id.tv_org_bubble;
        break missingId;
      }
      return new ViewMenualOrgVoiceBinding((RelativeLayout) rootView, ivTriangle, rlSpeechBubble,
          rlSpeechBubbleText, tvOrgBubble);
    }
    // Only reached through a break, with id set to the failing lookup; a missing tv_org_bubble
    // gives a message ending in :id/tv_org_bubble.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
