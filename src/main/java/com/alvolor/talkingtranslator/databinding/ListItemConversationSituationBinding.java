/*
 * Gives typed access to the views of one conversation situation list item: a CardView, two
 * RelativeLayouts and a TextView under a RelativeLayout root. A caller either inflates
 * R.layout.list_item_conversation_situation through one of the inflate overloads or passes an
 * existing view to bind. Both paths end in bind, which finds the four children in a fixed order
 * and stops at the first one missing. The instance is built only after all four lookups succeed,
 * so no field of a returned binding is null.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationSituationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvListItemConversationSituation;

  @NonNull
  public final RelativeLayout rlListItemConversationSituation;

  @NonNull
  public final RelativeLayout rlListItemConversationSituationLine;

  @NonNull
  public final TextView tvListItemConversationSituation;

  private ListItemConversationSituationBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvListItemConversationSituation,
      @NonNull RelativeLayout rlListItemConversationSituation,
      @NonNull RelativeLayout rlListItemConversationSituationLine,
      @NonNull TextView tvListItemConversationSituation) {
    this.rootView = rootView;
    this.cvListItemConversationSituation = cvListItemConversationSituation;
    this.rlListItemConversationSituation = rlListItemConversationSituation;
    this.rlListItemConversationSituationLine = rlListItemConversationSituationLine;
    this.tvListItemConversationSituation = tvListItemConversationSituation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationSituationBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached with no parent, so its layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationSituationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters at this point; attachment is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_conversation_situation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationSituationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order card, outer layout, line layout, text. For example, if the card and
    // rl_list_item_conversation_situation are found but rl_list_item_conversation_situation_line
    // is not, the break leaves id holding the line layout's ID, and the text view is never
    // searched.
    missingId: {
      id = R.id.cv_list_item_conversation_situation;
      CardView cvListItemConversationSituation = ViewBindings.findChildViewById(rootView, id);
      if (cvListItemConversationSituation == null) {
        break missingId;
      }

      id = R.id.rl_list_item_conversation_situation;
      RelativeLayout rlListItemConversationSituation = ViewBindings.findChildViewById(rootView, id);
      if (rlListItemConversationSituation == null) {
        break missingId;
      }

      id = R.id.rl_list_item_conversation_situation_line;
      RelativeLayout rlListItemConversationSituationLine = ViewBindings.findChildViewById(rootView, id);
      if (rlListItemConversationSituationLine == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_situation;
      TextView tvListItemConversationSituation = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationSituation == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast still requires the layout root
      // itself to be a RelativeLayout.
      return new ListItemConversationSituationBinding((RelativeLayout) rootView,
          cvListItemConversationSituation, rlListItemConversationSituation,
          rlListItemConversationSituationLine, tvListItemConversationSituation);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // identifies the absent view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
