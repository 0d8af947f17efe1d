/*
 * Holds direct references to the views of the tooltip layout so callers need not look them up
 * again. Both inflate methods end in bind, and bind also accepts a root that is already inflated.
 * bind searches for each required child by id, stops at the first one that is absent, and builds
 * an instance only when all seven are found, so every public field of a built instance is
 * non-null. getRoot returns the top RelativeLayout, which the caller places into its view
 * hierarchy.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewTooltipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout tooltipBottomframe;

  @NonNull
  public final FrameLayout tooltipContentholder;

  @NonNull
  public final TextView tooltipContenttv;

  @NonNull
  public final ImageView tooltipPointerDown;

  @NonNull
  public final ImageView tooltipPointerUp;

  @NonNull
  public final View tooltipShadow;

  @NonNull
  public final FrameLayout tooltipTopframe;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   */
  private ViewTooltipBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout tooltipBottomframe, @NonNull FrameLayout tooltipContentholder,
      @NonNull TextView tooltipContenttv, @NonNull ImageView tooltipPointerDown,
      @NonNull ImageView tooltipPointerUp, @NonNull View tooltipShadow,
      @NonNull FrameLayout tooltipTopframe) {
    this.rootView = rootView;
    this.tooltipBottomframe = tooltipBottomframe;
    this.tooltipContentholder = tooltipContentholder;
    this.tooltipContenttv = tooltipContenttv;
    this.tooltipPointerDown = tooltipPointerDown;
    this.tooltipPointerUp = tooltipPointerUp;
    this.tooltipShadow = tooltipShadow;
    this.tooltipTopframe = tooltipTopframe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not resolved against any container, and the
    // caller must add getRoot to the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and that
    // root is what bind needs. Attaching is done separately, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so leaving this block keeps the first missing id. For
    // example, if tooltip_contentholder is found but tooltip_contenttv is not, id is
    // R.id.tooltip_contenttv when the block ends.
    missingId: {
      id = R.id.tooltip_bottomframe;
      FrameLayout tooltipBottomframe = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBottomframe == null) {
        break missingId;
      }

      id = R.id.tooltip_contentholder;
      FrameLayout tooltipContentholder = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContentholder == null) {
        break missingId;
      }

      id = R.id.tooltip_contenttv;
      TextView tooltipContenttv = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContenttv == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_down;
      ImageView tooltipPointerDown = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPointerDown == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_up;
      ImageView tooltipPointerUp = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPointerUp == null) {
        break missingId;
      }

      id = R.id.tooltip_shadow;
      View tooltipShadow = ViewBindings.findChildViewById(rootView, id);
      if (tooltipShadow == null) {
        break missingId;
      }

      id = R.id.tooltip_topframe;
      FrameLayout tooltipTopframe = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTopframe == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new ViewTooltipBinding((RelativeLayout) rootView, tooltipBottomframe,
          tooltipContentholder, tooltipContenttv, tooltipPointerDown, tooltipPointerUp, tooltipShadow,
          tooltipTopframe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view that the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
