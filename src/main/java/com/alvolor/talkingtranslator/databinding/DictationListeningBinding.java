/*
 * View binding for the dictation_listening layout: inflate builds the view tree, optionally adds
 * it to a parent, then hands the root to bind. bind looks up a stop button, a progress bar and a
 * status text by id and keeps them in public fields beside the FrameLayout root. Callers take the
 * view to display from getRoot.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class DictationListeningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnListeningStop;

  @NonNull
  public final ProgressBar progressListening;

  @NonNull
  public final TextView textListeningStatus;

  private DictationListeningBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnListeningStop, @NonNull ProgressBar progressListening,
      @NonNull TextView textListeningStatus) {
    this.rootView = rootView;
    this.btnListeningStop = btnListeningStop;
    this.progressListening = progressListening;
    this.textListeningStatus = textListeningStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static DictationListeningBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means no parent layout parameters are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DictationListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root rather than
    // the parent, so bind receives the right view whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.dictation_listening, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DictationListeningBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it below.
    int id;
    missingId: {
      ImageButton btnListeningStop = ViewBindings.findChildViewById(rootView, R.id.btn_listeningStop);
      if (btnListeningStop == null) {
        id = R.id.btn_listeningStop;
        break missingId;
      }

      ProgressBar progressListening = ViewBindings.findChildViewById(rootView, R.id.progress_listening);
      if (progressListening == null) {
        id = R.id.progress_listening;
        break missingId;
      }

      TextView textListeningStatus = ViewBindings.findChildViewById(rootView, R.id.text_listeningStatus);
      if (textListeningStatus == null) {
        id = R.id.text_listeningStatus;
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new DictationListeningBinding((FrameLayout) rootView, btnListeningStop,
          progressListening, textListeningStatus);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
