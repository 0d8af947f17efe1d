/*
 * Gives typed access to the views of the bookmark list row. Both inflate overloads create the row
 * from its layout resource and pass it to bind, which looks up each required child by id and
 * builds one immutable holder. bind fills rlBookmarkItemList with the root itself rather than with
 * a child it looked up, so that field and getRoot return the same view.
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

public final class ListItemBookmarkBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot and the same object as rlBookmarkItemList.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbBookmarkList;

  @NonNull
  public final CardView cvBookmarkItmeList;

  @NonNull
  public final ImageView ivBookmarkListDelete;

  @NonNull
  public final RelativeLayout rlBookmarkItemList;

  @NonNull
  public final RelativeLayout rlBookmarkList;

  @NonNull
  public final RelativeLayout rlBookmarkListContents;

  @NonNull
  public final RelativeLayout rlBookmarkListLine;

  @NonNull
  public final TextView tvBookamrkListTran;

  @NonNull
  public final TextView tvBookmarkListStr;

  /**
   * Private so that every instance comes from bind, which has already checked that none of these
   * views is missing.
   */
  private ListItemBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbBookmarkList, @NonNull CardView cvBookmarkItmeList,
      @NonNull ImageView ivBookmarkListDelete, @NonNull RelativeLayout rlBookmarkItemList,
      @NonNull RelativeLayout rlBookmarkList, @NonNull RelativeLayout rlBookmarkListContents,
      @NonNull RelativeLayout rlBookmarkListLine, @NonNull TextView tvBookamrkListTran,
      @NonNull TextView tvBookmarkListStr) {
    this.rootView = rootView;
    this.cbBookmarkList = cbBookmarkList;
    this.cvBookmarkItmeList = cvBookmarkItmeList;
    this.ivBookmarkListDelete = ivBookmarkListDelete;
    this.rlBookmarkItemList = rlBookmarkItemList;
    this.rlBookmarkList = rlBookmarkList;
    this.rlBookmarkListContents = rlBookmarkListContents;
    this.rlBookmarkListLine = rlBookmarkListLine;
    this.tvBookamrkListTran = tvBookamrkListTran;
    this.tvBookmarkListStr = tvBookmarkListStr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only builds the root's layout params and
    // the inflater returns the row itself. The row is added to the parent on the next lines, which
    // means bind receives the row rather than the parent.
    View root = inflater.inflate(R.layout.list_item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBookmarkBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. When a lookup fails, the labeled block is left with id still
    // naming that view, and the code after the block turns it into the error message.
    int id;
    missingId: {
      id = R.id.cb_bookmark_list;
      // Lookups run in a fixed order and stop at the first null, so only the first missing view is
      // reported. For example, if cb_bookmark_list exists but cv_bookmark_itme_list does not, id
      // ends as the card's id and the remaining six ids are never looked up.
      AppCompatCheckBox cbBookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (cbBookmarkList == null) {
        break missingId;
      }

      id = R.id.cv_bookmark_itme_list;
      CardView cvBookmarkItmeList = ViewBindings.findChildViewById(rootView, id);
      if (cvBookmarkItmeList == null) {
        break missingId;
      }

      id = R.id.iv_bookmark_list_delete;
      ImageView ivBookmarkListDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmarkListDelete == null) {
        break missingId;
      }

      // The row root itself serves as this layout, so there is no lookup and no missing-id check
      // here. A root that is not a RelativeLayout fails with ClassCastException instead of the
      // missing-view exception.
      RelativeLayout rlBookmarkItemList = (RelativeLayout) rootView;

      id = R.id.rl_bookmark_list;
      RelativeLayout rlBookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (rlBookmarkList == null) {
        break missingId;
      }

      id = R.id.rl_bookmark_list_contents;
      RelativeLayout rlBookmarkListContents = ViewBindings.findChildViewById(rootView, id);
      if (rlBookmarkListContents == null) {
        break missingId;
      }

      id = R.id.rl_bookmark_list_line;
      RelativeLayout rlBookmarkListLine = ViewBindings.findChildViewById(rootView, id);
      if (rlBookmarkListLine == null) {
        break missingId;
      }

      id = R.id.tv_bookamrk_list_tran;
      TextView tvBookamrkListTran = ViewBindings.findChildViewById(rootView, id);
      if (tvBookamrkListTran == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_list_str;
      TextView tvBookmarkListStr = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkListStr == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ListItemBookmarkBinding((RelativeLayout) rootView, cbBookmarkList,
          cvBookmarkItmeList, ivBookmarkListDelete, rlBookmarkItemList, rlBookmarkList,
          rlBookmarkListContents, rlBookmarkListLine, tvBookamrkListTran, tvBookmarkListStr);
    }
    // Turns the failing numeric id into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
