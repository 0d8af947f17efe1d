/*
 * Binds the dialog_google_permission layout, whose root is a FrameLayout, to typed fields for
 * seven child views: two LinearLayouts, two ImageViews and three TextViews. Both inflate overloads
 * end in bind, which looks each child up by id in field order and builds the binding only once all
 * seven are found. A missing child ends the search with a NullPointerException naming its id, and
 * the finished object keeps nothing but final references.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class DialogGooglePermissionBinding implements ViewBinding {
  /**
   * Unlike the RelativeLayout dialogs, no second field aliases the root here.
   */
  @NonNull
  public final android.widget.FrameLayout rootView;

  @NonNull
  public final LinearLayout containerGooglePermissionMic;

  @NonNull
  public final LinearLayout containerGooglePermissionVer;

  @NonNull
  public final ImageView ivGooglePermissionMic;

  @NonNull
  public final ImageView ivGooglePermissionVer;

  @NonNull
  public final TextView tvGooglePermissionMic;

  @NonNull
  public final TextView tvGooglePermissionNext;

  @NonNull
  public final TextView tvGooglePermissionVer;

  /**
   * Stores the eight references as given; only bind checks that they exist.
   */
  public DialogGooglePermissionBinding(@NonNull android.widget.FrameLayout rootView,
      @NonNull LinearLayout containerGooglePermissionMic,
      @NonNull LinearLayout containerGooglePermissionVer,
      @NonNull ImageView ivGooglePermissionMic, @NonNull ImageView ivGooglePermissionVer,
      @NonNull TextView tvGooglePermissionMic, @NonNull TextView tvGooglePermissionNext,
      @NonNull TextView tvGooglePermissionVer) {
    this.rootView = rootView;
    this.containerGooglePermissionMic = containerGooglePermissionMic;
    this.containerGooglePermissionVer = containerGooglePermissionVer;
    this.ivGooglePermissionMic = ivGooglePermissionMic;
    this.ivGooglePermissionVer = ivGooglePermissionVer;
    this.tvGooglePermissionMic = tvGooglePermissionMic;
    this.tvGooglePermissionNext = tvGooglePermissionNext;
    this.tvGooglePermissionVer = tvGooglePermissionVer;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGooglePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no parent type to become layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGooglePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false yields params that fit parent, while attaching
    // is left to the branch below.
    View root = inflater.inflate(LayoutRes.dialog_google_permission, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGooglePermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first of them is
      // named in the error.
      id = ViewIds.containerGooglePermissionMic;
      LinearLayout containerGooglePermissionMic = ViewBindings.findChildViewById(rootView, id);
      if (containerGooglePermissionMic == null) {
        break missingId;
      }

      id = ViewIds.containerGooglePermissionVer;
      LinearLayout containerGooglePermissionVer = ViewBindings.findChildViewById(rootView, id);
      if (containerGooglePermissionVer == null) {
        break missingId;
      }

      id = ViewIds.ivGooglePermissionMic;
      ImageView ivGooglePermissionMic = ViewBindings.findChildViewById(rootView, id);
      if (ivGooglePermissionMic == null) {
        break missingId;
      }

      id = ViewIds.ivGooglePermissionVer;
      ImageView ivGooglePermissionVer = ViewBindings.findChildViewById(rootView, id);
      if (ivGooglePermissionVer == null) {
        break missingId;
      }

      id = ViewIds.tvGooglePermissionMic;
      TextView tvGooglePermissionMic = ViewBindings.findChildViewById(rootView, id);
      if (tvGooglePermissionMic == null) {
        break missingId;
      }

      id = ViewIds.tvGooglePermissionNext;
      TextView tvGooglePermissionNext = ViewBindings.findChildViewById(rootView, id);
      if (tvGooglePermissionNext == null) {
        break missingId;
      }

      id = ViewIds.tvGooglePermissionVer;
      TextView tvGooglePermissionVer = ViewBindings.findChildViewById(rootView, id);
      if (tvGooglePermissionVer == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a FrameLayout shows up as
      // ClassCastException, and only after all seven lookups succeed.
      return new DialogGooglePermissionBinding((android.widget.FrameLayout) rootView,
          containerGooglePermissionMic, containerGooglePermissionVer, ivGooglePermissionMic,
          ivGooglePermissionVer, tvGooglePermissionMic, tvGooglePermissionNext,
          tvGooglePermissionVer);
    }
    // If only tvGooglePermissionNext is absent, the five lookups before it pass, id is left at
    // ViewIds.tvGooglePermissionNext, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
