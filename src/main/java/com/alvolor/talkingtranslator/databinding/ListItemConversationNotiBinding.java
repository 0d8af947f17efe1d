/*
 * Binds a list_item_conversation_noti row: a checkbox, a card, an image and a time text inside a
 * RelativeLayout root. inflate creates the row, adds it to a parent if asked, and passes it to
 * bind. bind checks the four children in id order and builds a binding that holds all of them; any
 * absent child stops the checks and raises an exception naming it. The fields are final, so a
 * binding keeps the views found at bind time.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationNotiBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbConversationNoti;

  @NonNull
  public final CardView cvConversationNoti;

  @NonNull
  public final ImageView ivConversationNotiPencil;

  @NonNull
  public final TextView tvConversationNotiTime;

  /**
   * Values are stored as given and the constructor does no lookups; bind is the path that finds
   * each view under rootView before building the instance.
   */
  public ListItemConversationNotiBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbConversationNoti, @NonNull CardView cvConversationNoti,
      @NonNull ImageView ivConversationNotiPencil, @NonNull TextView tvConversationNotiTime) {
    this.rootView = rootView;
    this.cbConversationNoti = cbConversationNoti;
    this.cvConversationNoti = cvConversationNoti;
    this.ivConversationNotiPencil = ivConversationNotiPencil;
    this.tvConversationNotiTime = tvConversationNotiTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationNotiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and the root is added by hand, so this method returns the row
    // itself whatever attachToParent is; with attaching, LayoutInflater would return the parent
    // instead.
    View root = inflater.inflate(R.layout.list_item_conversation_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationNotiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_conversation_noti;
      AppCompatCheckBox cbConversationNoti = ViewBindings.findChildViewById(rootView, id);
      if (cbConversationNoti == null) {
        break missingId;
      }

      id = R.id.cv_conversation_noti;
      CardView cvConversationNoti = ViewBindings.findChildViewById(rootView, id);
      if (cvConversationNoti == null) {
        break missingId;
      }

      id = R.id.iv_conversation_noti_pencil;
      ImageView ivConversationNotiPencil = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationNotiPencil == null) {
        break missingId;
      }

      id = R.id.tv_conversation_noti_time;
      TextView tvConversationNotiTime = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationNotiTime == null) {
        break missingId;
      }

      return new ListItemConversationNotiBinding((RelativeLayout) rootView, cbConversationNoti,
          cvConversationNoti, ivConversationNotiPencil, tvConversationNotiTime);
    }
    // id is whatever was last assigned before the break. For a row whose pencil image is missing
    // it equals R.id.iv_conversation_noti_pencil, and getResourceName yields that id's full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
