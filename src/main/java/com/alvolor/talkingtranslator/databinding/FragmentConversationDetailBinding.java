/*
 * Binds the conversation detail screen's layout to typed references. The root is a RelativeLayout,
 * and the fourteen children are a ViewPager2, a CardView, three ImageViews, a LinearLayout, two
 * RelativeLayouts, a MaxHeightRecyclerView, a ToolTipRelativeLayout and four TextViews. inflate
 * creates the tree unattached, optionally adds it to a parent and passes it to bind. bind resolves
 * the fourteen IDs one after another under the root, with the same order as the constructor's
 * parameters. At the first one that is not found, it throws a NullPointerException naming it. The
 * constructor stores whatever it is given, so only instances from bind or inflate are known to
 * hold every view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.view.MaxHeightRecyclerView;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;

public final class FragmentConversationDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The pager found under conversationDetailPager; its ID uses camel case, unlike the snake-case
   * IDs of the other children.
   */
  @NonNull
  public final ViewPager2 conversationDetailPager;

  @NonNull
  public final CardView cvConversationDetailAllListening;

  @NonNull
  public final ImageView ivConversationDetailAllListening;

  @NonNull
  public final ImageView ivConversationDetailRepeatListening;

  @NonNull
  public final ImageView ivConversationDetailSituationAdd;

  /**
   * Declared and looked up as a LinearLayout, so the element under
   * rl_conversation_detail_repeat_listening must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout rlConversationDetailRepeatListening;

  @NonNull
  public final RelativeLayout rlConversationDetailSituation;

  @NonNull
  public final RelativeLayout rlConversationDetailSituationExtend;

  /**
   * A project view class; bind only checks that the element under rv_conversation_detail_situation
   * is of this type.
   */
  @NonNull
  public final MaxHeightRecyclerView rvConversationDetailSituation;

  /**
   * A project layout class from the supertooltips package, resolved like the other children.
   */
  @NonNull
  public final ToolTipRelativeLayout ttrConversationDetail;

  @NonNull
  public final TextView tvConversationDetailAllListening;

  @NonNull
  public final TextView tvConversationDetailClose;

  @NonNull
  public final TextView tvConversationDetailEdit;

  @NonNull
  public final TextView tvConversationDetailRepeatListeningCount;

  /**
   * The parameter order must match the argument order in bind. Several parameters share a type,
   * such as the three ImageViews and the four TextViews, so a swap would still compile but bind
   * the wrong views.
   */
  public FragmentConversationDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 conversationDetailPager,
      @NonNull CardView cvConversationDetailAllListening,
      @NonNull ImageView ivConversationDetailAllListening,
      @NonNull ImageView ivConversationDetailRepeatListening,
      @NonNull ImageView ivConversationDetailSituationAdd,
      @NonNull LinearLayout rlConversationDetailRepeatListening,
      @NonNull RelativeLayout rlConversationDetailSituation,
      @NonNull RelativeLayout rlConversationDetailSituationExtend,
      @NonNull MaxHeightRecyclerView rvConversationDetailSituation,
      @NonNull ToolTipRelativeLayout ttrConversationDetail,
      @NonNull TextView tvConversationDetailAllListening,
      @NonNull TextView tvConversationDetailClose, @NonNull TextView tvConversationDetailEdit,
      @NonNull TextView tvConversationDetailRepeatListeningCount) {
    this.rootView = rootView;
    this.conversationDetailPager = conversationDetailPager;
    this.cvConversationDetailAllListening = cvConversationDetailAllListening;
    this.ivConversationDetailAllListening = ivConversationDetailAllListening;
    this.ivConversationDetailRepeatListening = ivConversationDetailRepeatListening;
    this.ivConversationDetailSituationAdd = ivConversationDetailSituationAdd;
    this.rlConversationDetailRepeatListening = rlConversationDetailRepeatListening;
    this.rlConversationDetailSituation = rlConversationDetailSituation;
    this.rlConversationDetailSituationExtend = rlConversationDetailSituationExtend;
    this.rvConversationDetailSituation = rvConversationDetailSituation;
    this.ttrConversationDetail = ttrConversationDetail;
    this.tvConversationDetailAllListening = tvConversationDetailAllListening;
    this.tvConversationDetailClose = tvConversationDetailClose;
    this.tvConversationDetailEdit = tvConversationDetailEdit;
    this.tvConversationDetailRepeatListeningCount = tvConversationDetailRepeatListeningCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout passed as rootView, which is the tree bind searched for the other
    // fourteen views.
    return rootView;
  }

  @NonNull
  public static FragmentConversationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the inflater does not attach the view itself. Attaching
    // happens on the next lines only when requested, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes.fragment_conversation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out with id still set to the ID just tried. For example, if the
    // first four views resolve but iv_conversation_detail_situation_add does not, the remaining
    // nine lookups are skipped and the message names that ID.
    missingId: {
      id = ViewIds.conversationDetailPager;
      // findChildViewById is generic, so assigning its result to a ViewPager2 variable adds a
      // checked cast. A view of another type under this ID throws ClassCastException instead of
      // being treated as missing.
      ViewPager2 conversationDetailPager = ViewBindings.findChildViewById(rootView, id);
      if (conversationDetailPager == null) {
        break missingId;
      }

      id = ViewIds.cv_conversation_detail_all_listening;
      CardView cvConversationDetailAllListening = ViewBindings.findChildViewById(rootView, id);
      if (cvConversationDetailAllListening == null) {
        break missingId;
      }

      id = ViewIds.iv_conversation_detail_all_listening;
      ImageView ivConversationDetailAllListening = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationDetailAllListening == null) {
        break missingId;
      }

      id = ViewIds.iv_conversation_detail_repeat_listening;
      ImageView ivConversationDetailRepeatListening = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationDetailRepeatListening == null) {
        break missingId;
      }

      id = ViewIds.iv_conversation_detail_situation_add;
      ImageView ivConversationDetailSituationAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationDetailSituationAdd == null) {
        break missingId;
      }

      // The lookup result is taken as a LinearLayout here, which matches the field's declared
      // type.
      id = ViewIds.rl_conversation_detail_repeat_listening;
      LinearLayout rlConversationDetailRepeatListening = ViewBindings.findChildViewById(rootView, id);
      if (rlConversationDetailRepeatListening == null) {
        break missingId;
      }

      id = ViewIds.rl_conversation_detail_situation;
      RelativeLayout rlConversationDetailSituation = ViewBindings.findChildViewById(rootView, id);
      if (rlConversationDetailSituation == null) {
        break missingId;
      }

      id = ViewIds.rl_conversation_detail_situation_extend;
      RelativeLayout rlConversationDetailSituationExtend = ViewBindings.findChildViewById(rootView, id);
      if (rlConversationDetailSituationExtend == null) {
        break missingId;
      }

      id = ViewIds.rv_conversation_detail_situation;
      // As with every step, a null result means the ID is absent under rootView, not that the view
      // is hidden.
      MaxHeightRecyclerView rvConversationDetailSituation = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationDetailSituation == null) {
        break missingId;
      }

      id = ViewIds.ttr_conversation_detail;
      ToolTipRelativeLayout ttrConversationDetail = ViewBindings.findChildViewById(rootView, id);
      if (ttrConversationDetail == null) {
        break missingId;
      }

      id = ViewIds.tv_conversation_detail_all_listening;
      TextView tvConversationDetailAllListening = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationDetailAllListening == null) {
        break missingId;
      }

      id = ViewIds.tv_conversation_detail_close;
      TextView tvConversationDetailClose = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationDetailClose == null) {
        break missingId;
      }

      id = ViewIds.tv_conversation_detail_edit;
      TextView tvConversationDetailEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationDetailEdit == null) {
        break missingId;
      }

      // This is the last required child; once it resolves, the block reaches the return and never
      // falls through to the exception.
      id = ViewIds.tv_conversation_detail_repeat_listening_count;
      TextView tvConversationDetailRepeatListeningCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationDetailRepeatListeningCount == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if the layout's root element
      // is a different type. This check runs only after all fourteen children have been found.
      return new FragmentConversationDetailBinding((RelativeLayout) rootView,
          conversationDetailPager, cvConversationDetailAllListening, ivConversationDetailAllListening,
          ivConversationDetailRepeatListening, ivConversationDetailSituationAdd,
          rlConversationDetailRepeatListening, rlConversationDetailSituation,
          rlConversationDetailSituationExtend, rvConversationDetailSituation, ttrConversationDetail,
          tvConversationDetailAllListening, tvConversationDetailClose, tvConversationDetailEdit,
          tvConversationDetailRepeatListeningCount);
    }
    // Resolves the ID recorded at the failing step into a package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
