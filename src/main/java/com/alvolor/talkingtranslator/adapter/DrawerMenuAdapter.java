/*
 * Builds the rows of a drawer menu from DrawerMenuModel items, each of which is either a divider
 * or a menu entry. The entry whose id equals selectedId gets a theme-tinted rounded background,
 * and ids 0 to 2 also get a shadow image behind the icon; other entries get a white background.
 * Each title is split at parentheses into a title and an optional subtitle. A dot badge marks the
 * settings and conversation entries and id 3 until a preference flag records a click on them. Id 3
 * also shows a recommend tag under the same widget-preference condition.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.model.DrawerMenuModel;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CircleDrawable;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.preference.WidgetPreferences;

import java.util.ArrayList;

public class DrawerMenuAdapter extends BaseAdapter {

    /**
     * Raw list; getView casts each element to DrawerMenuModel.
     */
    public ArrayList items;
    public Context context;
    /**
     * Matched against each model's id, not its list position.
     */
    public int selectedId;
    public DrawerMenuAdapter(Context context, ArrayList<DrawerMenuModel> items, int selectedId) {
        super();
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled row when there is one, so every visibility and background below has
        // to be set again for each bind.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRes.list_item_drawer, parent, false);
        }

        RelativeLayout itemDivider = view.findViewById(ViewIds.rl_drawer_item_divider);
        RelativeLayout itemBG = view.findViewById(ViewIds.rl_drawer_item_parent);
        ImageView icon = view.findViewById(ViewIds.iv_drawer_item_icon);
        ImageView icon_bg = view.findViewById(ViewIds.iv_drawer_item_icon_shadow);
        ImageView newBadge =  view.findViewById(ViewIds.iv_new_badge);
        TextView title  = view.findViewById(ViewIds.tv_drawer_item_title);
        TextView subTitle = view.findViewById(ViewIds.tv_drawer_item_subtitle);

        ViewGroup recommend = view.findViewById(ViewIds.rl_drawer_item_recommend);
        ImageView recommend_bg = view.findViewById(ViewIds.iv_drawer_item_recommend);


        // The shadow is hidden first because a reused row may still show it from an earlier
        // selected entry; only a selected entry with id 0, 1 or 2 turns it back on.
        icon_bg.setVisibility(View.GONE);
        // A divider row shows only the divider view and skips all entry setup.
        if(((DrawerMenuModel)items.get(position)).isDivider()) {
            itemDivider.setVisibility(View.VISIBLE);
            itemBG.setVisibility(View.GONE);
        } else {
            itemDivider.setVisibility(View.GONE);
            itemBG.setVisibility(View.VISIBLE);

                if (((DrawerMenuModel) items.get(position)).id == selectedId ) {
                    itemBG.setBackground(ContextCompat.getDrawable(context, DrawableResources.bg_selected_round));
                    // SRC_IN keeps the drawable's shape but paints it in the theme colour.
                    itemBG.getBackground().setColorFilter(ThemeHelper.getColor(context, 3), PorterDuff.Mode.SRC_IN);

                    icon_bg.setColorFilter(ThemeHelper.getColor(context, 2));
                    // menu ids 0 to 2 show a shadow behind the selected icon
                                        if (((DrawerMenuModel) items.get(position)).id == 0) {
                        icon_bg.setVisibility(View.VISIBLE);
                        icon_bg.setImageResource(DrawableResources.translate_menu_on_bg);
                    } else if (((DrawerMenuModel) items.get(position)).id == 1) {
                        icon_bg.setVisibility(View.VISIBLE);
                        icon_bg.setImageResource(DrawableResources.translate_menu_translation_on_bg);
                    } else if (((DrawerMenuModel) items.get(position)).id == 2) {
                        icon_bg.setVisibility(View.VISIBLE);
                        icon_bg.setImageResource(DrawableResources.translate_btn_invalid_bg);
                    }
                    icon.setImageDrawable(((DrawerMenuModel) items.get(position)).getDrawable());
                } else {
                    // The white background replaces any selected background left on a reused row.
                    itemBG.setBackgroundColor(Color.WHITE);
                    icon.setImageDrawable(((DrawerMenuModel) items.get(position)).getDrawable());
                }

                // Splits on either parenthesis: "Voice (Beta)" gives "Voice " and "Beta", so the
                // subtitle shows "Beta". A title without parentheses gives one part, and the
                // subtitle is hidden.
                final String[] titles = ((DrawerMenuModel)items.get(position)).getTitle().split("[()]");
                title.setText(titles[0]);
                if(titles.length > 1) {
                    subTitle.setText(titles[1]);
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }
                // The badge is made visible first, and each branch that needs no badge hides it
                // again. Settings and conversation are matched by their localized title text, and
                // the widget entry by id 3.
                newBadge.setVisibility(View.VISIBLE);
                if (titles[0].equals(context.getString(StringResources.setting))) {
                    // The flag defaults to false, so the badge shows until the flag is stored as
                    // true.
                    if (!AppPreferences.getInstance(context).getBoolean("BOOLEAN_CLICK_NAVIGATION_MENU_SETTING", false))
                        newBadge.setImageDrawable(new CircleDrawable(ContextCompat.getColor(context, ColorResources.new_badge_color)));
                    else
                        newBadge.setVisibility(View.GONE);
                } else if (titles[0].equals(context.getString(StringResources.conversation))) {
                    if (!AppPreferences.getInstance(context).getBoolean("BOOLEAN_CLICK_NAVIGATION_MENU_CONVERSATION", false))
                        newBadge.setImageDrawable(new CircleDrawable(ContextCompat.getColor(context, ColorResources.new_badge_color)));
                    else
                        newBadge.setVisibility(View.GONE);
                } else if (((DrawerMenuModel) items.get(position)).id == 3){
                    if (!WidgetPreferences.getInstance(context).isClickMenu()) {
                        newBadge.setImageDrawable(new CircleDrawable(ContextCompat.getColor(context, ColorResources.new_badge_color)));
                    } else
                        newBadge.setVisibility(View.GONE);
                } else {
                    newBadge.setVisibility(View.GONE);
                }

                try {
                    // The recommend tag uses the same condition as the id 3 badge. Its background
                    // is recoloured only when it is a GradientDrawable, and any exception is
                    // logged while the row is still returned.
                    if(((DrawerMenuModel) items.get(position)).id == 3 && !WidgetPreferences.getInstance(context).isClickMenu()) {
                        Drawable background = recommend.getBackground();
                        if (background instanceof GradientDrawable) {
                            ((GradientDrawable)background).setColor(ThemeHelper.getColor(context, 0));
                        }
                        recommend.setVisibility(View.VISIBLE);
                    } else
                        recommend.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        return view;
    }
}
