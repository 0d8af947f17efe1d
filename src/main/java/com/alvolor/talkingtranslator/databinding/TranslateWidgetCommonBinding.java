/*
 * Wraps the translator widget layout, a LinearLayout root with icon, name, navigation and setting
 * images and a phrase text, in an object with one final field per child view. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * already inflated root to bind directly. bind looks up each child by ID in a fixed order and
 * throws on the first one it cannot find, so an instance that is returned has every field set.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

/**
 * 번역기 위젯 layout Class
 */
public final class TranslateWidgetCommonBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it is given to LinearLayout, so a root of any other
     * type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView appwidgetAppIcon;

    @NonNull
    public final TextView appwidgetAppName;

    @NonNull
    public final ImageView appwidgetNext;

    @NonNull
    public final TextView appwidgetPhraseTrans;

    @NonNull
    public final ImageView appwidgetSetting;

    private TranslateWidgetCommonBinding(@NonNull LinearLayout rootView, @NonNull ImageView appwidgetAppIcon,
                                         @NonNull TextView appwidgetAppName, @NonNull ImageView appwidgetNext,
                                         @NonNull TextView appwidgetPhraseTrans, @NonNull ImageView appwidgetSetting) {
        this.rootView = rootView;
        this.appwidgetAppIcon = appwidgetAppIcon;
        this.appwidgetAppName = appwidgetAppName;
        this.appwidgetNext = appwidgetNext;
        this.appwidgetPhraseTrans = appwidgetPhraseTrans;
        this.appwidgetSetting = appwidgetSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TranslateWidgetCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TranslateWidgetCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is used only to build layout params, and the view is attached by addView
        // below only when asked; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.translate_widget_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TranslateWidgetCommonBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out while id still holds that lookup's ID, so
        // the exception below names exactly the first missing view. For example, if appwidget_next
        // is absent, the icon and name lookups succeed, id equals R.id.appwidget_next, and the
        // message ends with that view's resource name.
        missingId: {
            id = R.id.appwidget_app_icon;
            ImageView appwidgetAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (appwidgetAppIcon == null) {
                break missingId;
            }

            id = R.id.appwidget_app_name;
            TextView appwidgetAppName = ViewBindings.findChildViewById(rootView, id);
            if (appwidgetAppName == null) {
                break missingId;
            }

            id = R.id.appwidget_next;
            ImageView appwidgetNext = ViewBindings.findChildViewById(rootView, id);
            if (appwidgetNext == null) {
                break missingId;
            }

            id = R.id.appwidgetPhraseTrans;
            TextView appwidgetPhraseTrans = ViewBindings.findChildViewById(rootView, id);
            if (appwidgetPhraseTrans == null) {
                break missingId;
            }

            id = R.id.appwidget_setting;
            ImageView appwidgetSetting = ViewBindings.findChildViewById(rootView, id);
            if (appwidgetSetting == null) {
                break missingId;
            }

            return new TranslateWidgetCommonBinding((LinearLayout) rootView, appwidgetAppIcon, appwidgetAppName,
                    appwidgetNext, appwidgetPhraseTrans, appwidgetSetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
