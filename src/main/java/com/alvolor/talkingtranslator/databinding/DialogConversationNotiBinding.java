/*
 * Binds the conversation notification dialog layout, whose root is a RelativeLayout, to typed
 * references. These are a CardView, a RadioGroup, two RadioButton fields, four TextView fields,
 * and a nested AdBannerBinding. inflate builds the view tree without attaching, adds it to the
 * parent only on request, and passes it to bind. bind finds each view by id in a fixed order,
 * throws with the name of the first id not found, and otherwise builds the binding. The root
 * appears twice, as rootView and as rlDialogConversationNotiParent.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class DialogConversationNotiBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cvDialogConversationNotiContents;

  @NonNull
  public final RadioButton rbDialogConversationNotiBasic;

  @NonNull
  public final RadioButton rbDialogConversationNotiCustom;

  @NonNull
  public final RadioGroup rgDialogConversationNoti;

  /**
   * The same object as rootView. bind takes it from the root itself rather than through an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout rlDialogConversationNotiParent;

  @NonNull
  public final TextView tvDialogConversationNotiBasic;

  @NonNull
  public final TextView tvDialogConversationNotiExplain;

  @NonNull
  public final TextView tvDialogConversationNotiLater;

  @NonNull
  public final TextView tvDialogConversationNotiOk;

  /**
   * Holds a binding, not a view. bind wraps the view found under view_ad_banner with
   * AdBannerBinding.bind, so callers use that binding's fields instead of a raw View.
   */
  @NonNull
  public final AdBannerBinding viewAdBanner;

  /**
   * Assigns the arguments as given. Only bind checks that they exist and come from one tree.
   */
  public DialogConversationNotiBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvDialogConversationNotiContents,
      @NonNull RadioButton rbDialogConversationNotiBasic,
      @NonNull RadioButton rbDialogConversationNotiCustom,
      @NonNull RadioGroup rgDialogConversationNoti,
      @NonNull RelativeLayout rlDialogConversationNotiParent,
      @NonNull TextView tvDialogConversationNotiBasic,
      @NonNull TextView tvDialogConversationNotiExplain,
      @NonNull TextView tvDialogConversationNotiLater,
      @NonNull TextView tvDialogConversationNotiOk, @NonNull AdBannerBinding viewAdBanner) {
    this.rootView = rootView;
    this.cvDialogConversationNotiContents = cvDialogConversationNotiContents;
    this.rbDialogConversationNotiBasic = rbDialogConversationNotiBasic;
    this.rbDialogConversationNotiCustom = rbDialogConversationNotiCustom;
    this.rgDialogConversationNoti = rgDialogConversationNoti;
    this.rlDialogConversationNotiParent = rlDialogConversationNotiParent;
    this.tvDialogConversationNotiBasic = tvDialogConversationNotiBasic;
    this.tvDialogConversationNotiExplain = tvDialogConversationNotiExplain;
    this.tvDialogConversationNotiLater = tvDialogConversationNotiLater;
    this.tvDialogConversationNotiOk = tvDialogConversationNotiOk;
    this.viewAdBanner = viewAdBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConversationNotiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root that bind expects. A
   * true attachToParent then adds it manually and requires a non-null parent.
   */
  @NonNull
  public static DialogConversationNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_conversation_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is the order of the fields below. Only the first missing id is ever reported,
   * even if several are absent.
   */
  @NonNull
  public static DialogConversationNotiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.cv_dialog_conversation_noti_contents;
      CardView cvDialogConversationNotiContents = ViewBindings.findChildViewById(rootView, id);
      if (cvDialogConversationNotiContents == null) {
        break missingId;
      }

      id = ViewIds.rb_dialog_conversation_noti_basic;
      RadioButton rbDialogConversationNotiBasic = ViewBindings.findChildViewById(rootView, id);
      if (rbDialogConversationNotiBasic == null) {
        break missingId;
      }

      id = ViewIds.rb_dialog_conversation_noti_custom;
      RadioButton rbDialogConversationNotiCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbDialogConversationNotiCustom == null) {
        break missingId;
      }

      id = ViewIds.rg_dialog_conversation_noti;
      RadioGroup rgDialogConversationNoti = ViewBindings.findChildViewById(rootView, id);
      if (rgDialogConversationNoti == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the root itself. If the root is not a
      // RelativeLayout, the cast throws ClassCastException before any later lookup runs.
      RelativeLayout rlDialogConversationNotiParent = (RelativeLayout) rootView;

      id = ViewIds.tv_dialog_conversation_noti_basic;
      TextView tvDialogConversationNotiBasic = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogConversationNotiBasic == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_conversation_noti_explain;
      TextView tvDialogConversationNotiExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogConversationNotiExplain == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_conversation_noti_later;
      TextView tvDialogConversationNotiLater = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogConversationNotiLater == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_conversation_noti_ok;
      TextView tvDialogConversationNotiOk = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogConversationNotiOk == null) {
        break missingId;
      }

      // Found as a plain View because its typed wrapper is built in the next step, not by a cast.
      id = ViewIds.view_ad_banner;
      View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAdBanner == null) {
        break missingId;
      }
      // Called only after the null check, so AdBannerBinding.bind always receives a view found
      // under this root.
      AdBannerBinding binding_viewAdBanner = AdBannerBinding.bind(viewAdBanner);

      return new DialogConversationNotiBinding((RelativeLayout) rootView,
          cvDialogConversationNotiContents, rbDialogConversationNotiBasic,
          rbDialogConversationNotiCustom, rgDialogConversationNoti, rlDialogConversationNotiParent,
          tvDialogConversationNotiBasic, tvDialogConversationNotiExplain,
          tvDialogConversationNotiLater, tvDialogConversationNotiOk, binding_viewAdBanner);
    }
    // Reached only through a break. id still holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
