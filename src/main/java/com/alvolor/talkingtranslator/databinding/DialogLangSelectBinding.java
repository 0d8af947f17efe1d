/*
 * Looks up the views of the dialog_lang_select layout once and holds them as typed final fields,
 * so callers reach them without repeated id searches. A binding comes either from inflate, which
 * inflates the layout and then calls bind, or from bind on a view tree that already exists. bind
 * checks the required views in a fixed order and stops at the first one absent, so a finished
 * binding never holds a null view. The root must be a RelativeLayout, and the ad banner area is
 * wrapped in its own nested binding rather than kept as a plain view.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.MaxHeightRelativeLayout;

public final class DialogLangSelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llLangAll;

    @NonNull
    public final LinearLayout llLangContainer;

    @NonNull
    public final LinearLayout llLangRecent;

    @NonNull
    public final MaxHeightRelativeLayout rlLang;

    /**
     * Not found by id: bind sets it to the root view itself, so it always equals getRoot().
     */
    @NonNull
    public final RelativeLayout rlLangParent;

    @NonNull
    public final RecyclerView rvLangAll;

    @NonNull
    public final RecyclerView rvLangRecent;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvRecent;

    @NonNull
    public final TextView tvSelect;

    /**
     * Nested binding built from the view_ad_banner child, giving access to the banner's own views
     * instead of a bare View.
     */
    @NonNull
    public final ViewAdBannerBinding viewAdBanner;

    /**
     * Reached only from bind after every required lookup has succeeded, so no argument is null.
     */
    private DialogLangSelectBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLangAll,
            @NonNull LinearLayout llLangContainer, @NonNull LinearLayout llLangRecent,
            @NonNull MaxHeightRelativeLayout rlLang, @NonNull RelativeLayout rlLangParent,
            @NonNull RecyclerView rvLangAll, @NonNull RecyclerView rvLangRecent, @NonNull TextView tvAll,
            @NonNull TextView tvRecent, @NonNull TextView tvSelect, @NonNull ViewAdBannerBinding viewAdBanner) {
        this.rootView = rootView;
        this.llLangAll = llLangAll;
        this.llLangContainer = llLangContainer;
        this.llLangRecent = llLangRecent;
        this.rlLang = rlLang;
        this.rlLangParent = rlLangParent;
        this.rvLangAll = rvLangAll;
        this.rvLangRecent = rvLangRecent;
        this.tvAll = tvAll;
        this.tvRecent = tvRecent;
        this.tvSelect = tvSelect;
        this.viewAdBanner = viewAdBanner;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLangSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the root gets no layout params from a container
        // and the caller must add it somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLangSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only so the root's layout params can be made for it; attachToRoot is
        // false here, and attaching, when asked for, is done by the addView call below.
        View root = inflater.inflate(R.layout.dialog_lang_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLangSelectBinding bind(@NonNull View rootView) {
        // Tracks the id of each required view so a missing one can be named in the error.
        int id;
        // On a break, control skips the return and falls to the throw with id still set to the
        // failed lookup. For example, if rv_lang_recent is absent, the four views before it and
        // the root cast succeed, the break follows, and the message names rv_lang_recent.
        missingId: {
            id = R.id.ll_lang_all;
            LinearLayout llLangAll = ViewBindings.findChildViewById(rootView, id);
            if (llLangAll == null) {
                break missingId;
            }

            id = R.id.ll_lang_container;
            LinearLayout llLangContainer = ViewBindings.findChildViewById(rootView, id);
            if (llLangContainer == null) {
                break missingId;
            }

            id = R.id.ll_lang_recent;
            LinearLayout llLangRecent = ViewBindings.findChildViewById(rootView, id);
            if (llLangRecent == null) {
                break missingId;
            }

            id = R.id.rl_lang;
            MaxHeightRelativeLayout rlLang = ViewBindings.findChildViewById(rootView, id);
            if (rlLang == null) {
                break missingId;
            }

            // The root itself plays this role, so it is taken by cast rather than searched for; a
            // root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout rlLangParent = (RelativeLayout) rootView;

            id = R.id.rv_lang_all;
            RecyclerView rvLangAll = ViewBindings.findChildViewById(rootView, id);
            if (rvLangAll == null) {
                break missingId;
            }

            id = R.id.rv_lang_recent;
            RecyclerView rvLangRecent = ViewBindings.findChildViewById(rootView, id);
            if (rvLangRecent == null) {
                break missingId;
            }

            id = R.id.tv_all;
            TextView tvAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAll == null) {
                break missingId;
            }

            id = R.id.tv_recent;
            TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
            if (tvRecent == null) {
                break missingId;
            }

            id = R.id.tv_select;
            TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvSelect == null) {
                break missingId;
            }

            id = R.id.view_ad_banner;
            View viewAdBanner = ViewBindings.findChildViewById(rootView, id);
            if (viewAdBanner == null) {
                break missingId;
            }
            // Reached only once the banner view exists; the nested binding is made before the
            // outer one so it can be passed to the constructor.
            ViewAdBannerBinding binding_viewAdBanner = ViewAdBannerBinding.bind(viewAdBanner);

            return new DialogLangSelectBinding((RelativeLayout) rootView, llLangAll, llLangContainer, llLangRecent,
                    rlLang, rlLangParent, rvLangAll, rvLangRecent, tvAll, tvRecent, tvSelect, binding_viewAdBanner);
        }
        // getResourceName gives the full package:type/entry name of the id, so the message points
        // to the exact view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
