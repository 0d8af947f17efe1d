/*
 * Gives typed access to the views of the view_notification_conversation layout under a
 * RelativeLayout root. inflate builds the tree and hands the root to bind. bind looks up six
 * children by id, takes the root itself for rlNotiConversationParent, and passes all seven to the
 * private constructor. Binding either completes with every field set or throws a
 * NullPointerException naming the first view it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewNotificationConversationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNotiConversationBg;

  @NonNull
  public final ImageView ivNotiConversationIcon;

  @NonNull
  public final ImageView ivNotiConversationImg;

  @NonNull
  public final LinearLayout llNotiConversationContents;

  /**
   * Same object as rootView, since bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final RelativeLayout rlNotiConversationParent;

  @NonNull
  public final TextView tvNotiConversationExplain;

  @NonNull
  public final TextView tvNotiConversationTitle;

  private ViewNotificationConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNotiConversationBg, @NonNull ImageView ivNotiConversationIcon,
      @NonNull ImageView ivNotiConversationImg,
      @NonNull LinearLayout llNotiConversationContents,
      @NonNull RelativeLayout rlNotiConversationParent,
      @NonNull TextView tvNotiConversationExplain, @NonNull TextView tvNotiConversationTitle) {
    this.rootView = rootView;
    this.ivNotiConversationBg = ivNotiConversationBg;
    this.ivNotiConversationIcon = ivNotiConversationIcon;
    this.ivNotiConversationImg = ivNotiConversationImg;
    this.llNotiConversationContents = llNotiConversationContents;
    this.rlNotiConversationParent = rlNotiConversationParent;
    this.tvNotiConversationExplain = tvNotiConversationExplain;
    this.tvNotiConversationTitle = tvNotiConversationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, leaving the caller to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so that the addView below does
    // the attaching. parent must then be non-null.
    View root = inflater.inflate(R.layout.view_notification_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup reassigns id first, so breaking out leaves id pointing at the view that was not
    // found.
    missingId: {
      id = R.id.iv_noti_conversation_bg;
      ImageView ivNotiConversationBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNotiConversationBg == null) {
        break missingId;
      }

      id = R.id.iv_noti_conversation_icon;
      ImageView ivNotiConversationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotiConversationIcon == null) {
        break missingId;
      }

      id = R.id.iv_noti_conversation_img;
      ImageView ivNotiConversationImg = ViewBindings.findChildViewById(rootView, id);
      if (ivNotiConversationImg == null) {
        break missingId;
      }

      id = R.id.ll_noti_conversation_contents;
      LinearLayout llNotiConversationContents = ViewBindings.findChildViewById(rootView, id);
      if (llNotiConversationContents == null) {
        break missingId;
      }

      // Taken from the root with a cast that fails with ClassCastException if the root is not a
      // RelativeLayout. It sits between lookups but never breaks out.
      RelativeLayout rlNotiConversationParent = (RelativeLayout) rootView;

      id = R.id.tv_noti_conversation_explain;
      TextView tvNotiConversationExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvNotiConversationExplain == null) {
        break missingId;
      }

      id = R.id.tv_noti_conversation_title;
      TextView tvNotiConversationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotiConversationTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view, so each constructor argument is non-null.
      return new ViewNotificationConversationBinding((RelativeLayout) rootView,
          ivNotiConversationBg, ivNotiConversationIcon, ivNotiConversationImg,
          llNotiConversationContents, rlNotiConversationParent, tvNotiConversationExplain,
          tvNotiConversationTitle);
    }
    // For example, a missing tv_noti_conversation_title leaves id at
    // R.id.tv_noti_conversation_title, and the thrown message ends with
    // id/tv_noti_conversation_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
