/*
 * Gives typed access to the views of the view_menual_tran_voice layout. inflate creates the tree
 * and passes its root to bind, which looks up each required child by id and hands them to the
 * private constructor. The root must be a RelativeLayout, and it fills both getRoot() and
 * rlSpeechBubbleMenual. bind either returns an instance with every field set or throws, so no
 * half-bound object escapes.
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

public final class ViewMenualTranVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTriangleMenual;

  @NonNull
  public final RelativeLayout rlSpeechBubbleMenual;

  @NonNull
  public final RelativeLayout rlSpeechBubbleMenualText;

  @NonNull
  public final TextView tvTranBubble;

  private ViewMenualTranVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTriangleMenual, @NonNull RelativeLayout rlSpeechBubbleMenual,
      @NonNull RelativeLayout rlSpeechBubbleMenualText, @NonNull TextView tvTranBubble) {
    this.rootView = rootView;
    this.ivTriangleMenual = ivTriangleMenual;
    this.rlSpeechBubbleMenual = rlSpeechBubbleMenual;
    this.rlSpeechBubbleMenualText = rlSpeechBubbleMenualText;
    this.tvTranBubble = tvTranBubble;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenualTranVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenualTranVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. Attaching is done
    // separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_menual_tran_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenualTranVoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the first required
    // view that was missing.
    missingId: {
      id = R.id.iv_triangle_menual;
      ImageView ivTriangleMenual = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangleMenual == null) {
        break missingId;
      }

      // Filled by casting the root rather than by lookup, so this field and getRoot() return the
      // same object.
      RelativeLayout rlSpeechBubbleMenual = (RelativeLayout) rootView;

      id = R.id.rl_speech_bubble_menual_text;
      RelativeLayout rlSpeechBubbleMenualText = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeechBubbleMenualText == null) {
        break missingId;
      }

      id = R.id.tv_tran_bubble;
      TextView tvTranBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvTranBubble == null) {
        break missingId;
      }

      return new ViewMenualTranVoiceBinding((RelativeLayout) rootView, ivTriangleMenual,
          rlSpeechBubbleMenual, rlSpeechBubbleMenualText, tvTranBubble);
    }
    // Example: if tv_tran_bubble is absent, id still equals R.id.tv_tran_bubble, and
    // getResourceName gives a name ending in id/tv_tran_bubble for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
