/*
 * Inflates survey_dialog and keeps typed references to its root, two text-view buttons, a
 * free-text field, a radio group and five radio buttons. Both inflate overloads hand the new view
 * to bind. bind checks the nine ids one by one inside a labeled block. The first lookup that fails
 * breaks out, and bind throws with that id's name; a binding is built only when all nine are
 * found.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

/**
 * Binding for survey_dialog (SurveyDialog, InterpreterUsageSurveyDialog): the answer radio group and its buttons,
 * the free-text answer and the confirm and later buttons. All must exist or bind throws.
 */
public final class SurveyDialogBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts it to LinearLayout, so a different root type fails there, after
   * every child was found.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnLater;

  /**
   * Typed as EditText; a view of another class with this id fails with ClassCastException in bind
   * instead of the missing-view error.
   */
  @NonNull
  public final EditText editTextOther;

  @NonNull
  public final RadioButton radioBusiness;

  @NonNull
  public final RadioButton radioFriends;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioOther;

  @NonNull
  public final RadioButton radioStudy;

  @NonNull
  public final RadioButton radioTravel;

  public SurveyDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull TextView btnLater, @NonNull EditText editTextOther, @NonNull RadioButton radioBusiness, @NonNull RadioButton radioFriends, @NonNull RadioGroup radioGroup, @NonNull RadioButton radioOther, @NonNull RadioButton radioStudy, @NonNull RadioButton radioTravel) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnLater = btnLater;
    this.editTextOther = editTextOther;
    this.radioBusiness = radioBusiness;
    this.radioFriends = radioFriends;
    this.radioGroup = radioGroup;
    this.radioOther = radioOther;
    this.radioStudy = radioStudy;
    this.radioTravel = radioTravel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root keeps no parent layout params until the caller places
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false in the inflate call even when attachToParent is true. The view is added by
    // hand afterwards, so bind gets the dialog's own root with the parent's layout params.
    View root = inflater.inflate(R.layout.survey_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // Each failed lookup leaves this block with break and skips the return, so control falls
    // through to the throw below.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnLater;
      TextView btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.editTextOther;
      // The found view is cast on assignment, so an id on a view that is not an EditText throws
      // here.
      EditText editTextOther = ViewBindings.findChildViewById(rootView, id);
      if (editTextOther == null) {
        break missingId;
      }

      id = R.id.radioBusiness;
      RadioButton radioBusiness = ViewBindings.findChildViewById(rootView, id);
      if (radioBusiness == null) {
        break missingId;
      }

      id = R.id.radioFriends;
      RadioButton radioFriends = ViewBindings.findChildViewById(rootView, id);
      if (radioFriends == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      // The group is looked up by its own id, separately from the radio buttons, and is also
      // required.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioOther;
      RadioButton radioOther = ViewBindings.findChildViewById(rootView, id);
      if (radioOther == null) {
        break missingId;
      }

      id = R.id.radioStudy;
      RadioButton radioStudy = ViewBindings.findChildViewById(rootView, id);
      if (radioStudy == null) {
        break missingId;
      }

      id = R.id.radioTravel;
      RadioButton radioTravel = ViewBindings.findChildViewById(rootView, id);
      if (radioTravel == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new SurveyDialogBinding((LinearLayout) rootView, btnConfirm, btnLater, editTextOther, radioBusiness, radioFriends, radioGroup, radioOther, radioStudy, radioTravel);
    }
    // The message carries the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
