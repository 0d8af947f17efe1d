/*
 * Binds the activity_widget_add layout, a ScrollView holding two TextViews for the 3x1 and 4x2
 * widget sizes, to typed final fields. inflate builds the layout and passes its root to bind. bind
 * finds both views by id and throws naming the first missing one.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ActivityWidgetAddBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView widgetAdd3x1Button;

    @NonNull
    public final TextView widgetAdd4x2Button;

    /**
     * Private, so an instance exists only once bind has found both TextViews.
     */
    private ActivityWidgetAddBinding(@NonNull ScrollView rootView, @NonNull TextView widgetAdd3x1Button,
            @NonNull TextView widgetAdd4x2Button) {
        this.rootView = rootView;
        this.widgetAdd3x1Button = widgetAdd3x1Button;
        this.widgetAdd4x2Button = widgetAdd4x2Button;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWidgetAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWidgetAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is never attached by the inflater itself, so the returned view is the
        // ScrollView that bind expects.
        View root = inflater.inflate(R.layout.activity_widget_add, parent, false);
        // Attaching is done by hand here, and it requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWidgetAddBinding bind(@NonNull View rootView) {
        // On leaving the block, id holds the first view id that was not found.
        int id;
        // Example: if only widgetAdd4x2Button is absent, the first lookup succeeds, the second
        // breaks out, and the message names widgetAdd4x2Button.
        missingId: {
            id = R.id.widgetAdd3x1Button;
            TextView widgetAdd3x1Button = ViewBindings.findChildViewById(rootView, id);
            if (widgetAdd3x1Button == null) {
                break missingId;
            }

            id = R.id.widgetAdd4x2Button;
            TextView widgetAdd4x2Button = ViewBindings.findChildViewById(rootView, id);
            if (widgetAdd4x2Button == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ScrollView.
            return new ActivityWidgetAddBinding((ScrollView) rootView, widgetAdd3x1Button, widgetAdd4x2Button);
        }
        // Reached only through a break, so id holds a real resource id to look up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
