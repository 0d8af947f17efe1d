/*
 * Feeds a RecyclerView with a settings list made of header rows and child rows, picking the row
 * layout from each SettingItem2's view type. onCreateViewHolder inflates one of two layouts, and
 * onBindViewHolder fills the row from the item at that position. For child rows, binding then
 * hands off to applyItemBackground and applyItemMargins to style the card. A child row with a
 * setting-change listener gets a switch, whose listener reports each toggle back to the item and
 * recolors the switch. The constructor must set the context before any view holder is built,
 * because ChildViewHolder reads that field to resolve its view IDs.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.item.SettingItem2;
import com.alvolor.talkingtranslator.item.ToolTipItem;
import com.alvolor.talkingtranslator.mode.RadiusMode;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipBuilder;

import java.util.ArrayList;

/**
 * Adapter over a list of SettingItem2 that the caller still holds. Click handling is layered: the
 * item's own listener runs first, then the adapter-wide OnItemListener.
 */
public class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for resources, colors and theme lookups, and read by the inner ChildViewHolder, so it
     * must be set before view holders are created.
     */
    public Context context;
    /**
     * Optional; when null, tooltip creation and hideBubble do nothing.
     */
    public ToolTipItem bubbleItem;
    /**
     * Stored by reference, so changes the caller makes to this list show up after the next
     * refresh.
     */
    public ArrayList<SettingItem2> list;
    public ResourceLoader resourceLoader;
    /**
     * Optional adapter-wide click callback; it gets the position recorded on the card when the row
     * was bound.
     */
    public OnItemListener itemListener;
    /**
     * Values compared against SettingItem2.getViewType(); any type other than TYPE_HEADER is
     * inflated as a child row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CHILD = 1;

    public void setItemListener(OnItemListener mItemListener) { itemListener = mItemListener; }

    /**
     * Called after the item's own click listener, with the row position stored as the card's tag.
     */
    public interface OnItemListener {
        void onClick(int position);
    }
    //ViewHolder
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView titleView;

        /**
         * Header views are found through ViewIds constants, while child views below are looked up
         * by resource name.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView)itemView.findViewById(ViewIds.cv_setting_parent_item);
            titleView = (TextView)itemView.findViewById(ViewIds.tv_setting_parent_item);
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView iconView;
        public ImageView shadowIconView;
        public ViewGroup textContainer;
        public TextView titleView;
        public TextView explainView;
        public RelativeLayout lineView;
        public SwitchCompat switchView;

        public RelativeLayout versionContainer;
        public TextView currentVersionView;
        public TextView recentVersionView;

        public ImageView arrowView;

        /**
         * Each ID is resolved by name at runtime through the outer adapter's context, which must
         * already be set; this is an inner class for that reason.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView)itemView.findViewById(ResourceHelper.getID(context, "cv_setting_child"));
            iconView = (ImageView)itemView.findViewById(ResourceHelper.getID(context, "iv_setting_child"));
            shadowIconView = (ImageView)itemView.findViewById(ResourceHelper.getID(context, "iv_setting_child_shadow"));
            textContainer = (ViewGroup)itemView.findViewById(ResourceHelper.getID(context, "rl_setting_child_text"));
            titleView = (TextView)itemView.findViewById(ResourceHelper.getID(context, "tv_setting_child_title"));
            explainView = (TextView)itemView.findViewById(ResourceHelper.getID(context, "tv_setting_child_explain"));
            lineView = (RelativeLayout) itemView.findViewById(ResourceHelper.getID(context, "rl_setting_child_line"));

            switchView = (SwitchCompat)itemView.findViewById(ResourceHelper.getID(context, "sw_setting_child"));

            versionContainer = (RelativeLayout)itemView.findViewById(ResourceHelper.getID(context, "rl_setting_version"));
            currentVersionView = (TextView)itemView.findViewById(ResourceHelper.getID(context, "tv_setting_current_version"));
            recentVersionView = (TextView)itemView.findViewById(ResourceHelper.getID(context, "tv_setting_recent_version"));

            arrowView = (ImageView)itemView.findViewById(ResourceHelper.getID(context, "iv_setting_child_arrow"));
        }
    }

    /**
     * Builds the tooltip right away, so bubbleItem should be ready before the adapter is
     * constructed.
     */
    public SettingListAdapter(Context context, ArrayList<SettingItem2> list, ToolTipItem bubbleItem) {
        this.context = context;
        this.list = list;
        this.bubbleItem = bubbleItem;
        resourceLoader = ResourceLoader.createInstance(context);

        createBubbleTooltip();
    }

    /**
     * Only configures the tooltip builder and stores it on bubbleItem.toolTip; it does not show
     * anything. Any exception during setup is printed and the tooltip is left unset.
     */
    public final void createBubbleTooltip(){
        try {
            if (bubbleItem != null) {
                // Text comes from a string resource, the fill color from theme color index 0, and
                // the tooltip is placed above its anchor because withShowBellow is false.
                bubbleItem.toolTip = new ToolTipBuilder()
                        .withText(context.getString(StringResources.str_bubble_recognize_beep_off))
                        .withColor(ThemeHelper.getColor(context, 0))
                        .withTextColor(ContextCompat.getColor(context, ColorResources.surface_000))
                        .withShadow()
                        .withAnimationType(ToolTipBuilder.AnimationType.NONE)
                        .withShowBellow(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get list
     *
     * @return list
     */
    public ArrayList<SettingItem2> getList(){
        return list;
    }

    /**
     * set list
     *
     * @param list list
     */
    public void setList(ArrayList<SettingItem2> list){
        this.list = list;
    }



    /**
     * refresh
     */
    public void refresh(){
        // Marks the last position as inserted and then requests a full rebind, so every visible
        // row is redrawn from the current list.
        notifyItemInserted(list.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Removes the tooltip view only if one was actually shown; otherwise nothing happens.
     */
    public void hideBubble(){
        if (bubbleItem != null && bubbleItem.toolTipView != null)
            bubbleItem.toolTipView.remove();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the ID, so IDs follow positions rather than the items in
        // them.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes entirely from the item, so an item must report TYPE_HEADER or
        // TYPE_CHILD to be bound.
        return list.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder;

        // Inflates into the parent without attaching, so RecyclerView can manage attachment and
        // the row gets the parent's layout params.
        if(viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_setting_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_setting_child, parent, false);
            holder = new ChildViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Captured as final so the click and switch listeners below act on this bound item.
        final SettingItem2 item = list.get(position);

        if(holder.getItemViewType() == TYPE_HEADER) {

            final HeaderViewHolder headholder = (HeaderViewHolder) holder;

            // Header spacing: with no title, the title is hidden and the card is pushed down by
            // setting_vertical_space; with a title, the card margins are zero because the title
            // supplies the gap.
            RelativeLayout.LayoutParams cardlp = (RelativeLayout.LayoutParams)headholder.cardView.getLayoutParams();
            int verticalSpace = (int)context.getResources().getDimension(DimensionResources.setting_vertical_space);
            if(TextUtils.isEmpty(item.getTitle())){
                headholder.titleView.setVisibility(View.GONE);
                cardlp.setMargins(0, verticalSpace, 0 ,0);
            } else {
                headholder.titleView.setVisibility(View.VISIBLE);
                headholder.titleView.setText(item.getTitle());
                cardlp.setMargins(0, 0, 0, 0);
            }
            headholder.cardView.setLayoutParams(cardlp);
            // Header cards always use the top-rounded background, so a following child row is
            // expected to continue the card.
            headholder.cardView.setBackground(ContextCompat.getDrawable(context, DrawableResources.bg_radius_white_10_top));

        } else if(holder.getItemViewType() == TYPE_CHILD) {

            // Same element as item; the null check guards only the click wiring, and the rest of
            // the binding still reads item.
            final SettingItem2 clickedItem = list.get(position);
            if (clickedItem != null) {
                ((ChildViewHolder)holder).cardView.setTag(position);
                ((ChildViewHolder)holder).cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only rows with a setting-change listener have a visible switch. Flipping
                        // it here fires the checked-change listener set further down, so a card
                        // tap and a switch tap both reach onSettingChange.
                        if(item.getSettingChangeListener() != null){
                            if(((ChildViewHolder)holder).switchView.isChecked()) {
                                ((ChildViewHolder) holder).switchView.setChecked(false);
                            }
                            else {
                                ((ChildViewHolder)holder).switchView.setChecked(true);
                            }
                        }

                        if(clickedItem.onClickListener != null)
                            clickedItem.onClickListener.onClick(((ChildViewHolder)holder).cardView);
                        // The tag was written at bind time, so this reports the position the row
                        // had when it was last bound.
                        if(itemListener!=null)
                            itemListener.onClick((Integer) v.getTag());
                    }
                });
            }

            // Any failure while setting the title or icons is printed and skips the remaining icon
            // steps for this row, so earlier steps may already be applied.
            try{
                if(!TextUtils.isEmpty(item.getTitle()))
                    ((ChildViewHolder)holder).titleView.setText(item.getTitle());
                else
                    ((ChildViewHolder)holder).titleView.setText("");

                // The drawable is resolved from a name stored on the item; with no name, the icon
                // is cleared so a recycled row does not keep a previous icon.
                if(!TextUtils.isEmpty(item.getDrawableName())) {
                    ((ChildViewHolder)holder).iconView.setImageDrawable(ContextCompat.getDrawable(context, ResourceHelper.getDrawableID(context, item.getDrawableName())));
                    // Every icon except the premium-upgrade row is tinted with theme color index 1
                    // using ImageView's default mode; the premium row keeps the item's own color
                    // with SRC_IN.
                    if(!item.getTitle().equals(context.getString(StringResources.str_upgrade_premium_title)))
                        ((ChildViewHolder)holder).iconView.setColorFilter(ThemeHelper.getColor(context, 1));
                    else
                        ((ChildViewHolder)holder).iconView.setColorFilter(item.getDrawableColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    ((ChildViewHolder)holder).iconView.setImageDrawable(null);
                }
                // INVISIBLE rather than GONE keeps the shadow's space in the layout when there is
                // no shadow drawable.
                if(!TextUtils.isEmpty(item.getDrawableShadowName())) {
                    ((ChildViewHolder)holder).shadowIconView.setImageDrawable(ContextCompat.getDrawable(context, ResourceHelper.getDrawableID(context, item.getDrawableShadowName())));
                    ((ChildViewHolder)holder).shadowIconView.setColorFilter(ThemeHelper.getColor(context, 3));
                    ((ChildViewHolder)holder).shadowIconView.setVisibility(View.VISIBLE);
                } else {
                    ((ChildViewHolder)holder).shadowIconView.setVisibility(View.INVISIBLE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // Text container placement depends on whether there is an explain line. Without one,
            // the text is vertically centered with equal top and bottom margins; with one, it is
            // top-aligned with only a top margin.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)((ChildViewHolder)holder).textContainer.getLayoutParams();
            if(TextUtils.isEmpty(item.getExplain())) {
                ((ChildViewHolder)holder).explainView.setVisibility(View.GONE);

                // The version block appears only when both versions are present and there is no
                // explain text.
                if(TextUtils.isEmpty(item.getCurrentVersion()) || TextUtils.isEmpty(item.getRecentVersion())) {
                    ((ChildViewHolder) holder).versionContainer.setVisibility(View.GONE);
                } else {
                    ((ChildViewHolder) holder).versionContainer.setVisibility(View.VISIBLE);

                    String currentVersion = ResourceHelper.getText(context, "setting_current_verion") + " " + item.getCurrentVersion();
                    String recentVersion = "";
                    // Decides how to show the recent version. For example, "2.3.1" becomes "231",
                    // which is all digits, so the latest-version resource text is shown in theme
                    // color index 0. "2.3a" becomes "23a", so that raw string is shown in a fixed
                    // ARGB color instead.
                    if(TextUtils.isDigitsOnly(item.getRecentVersion().replace(".", ""))) {
                        recentVersion = ResourceHelper.getText(context, "setting_lastest_verion");
                        ((ChildViewHolder) holder).recentVersionView.setTextColor(ThemeHelper.getColor(context, 0));
                    } else {
                        recentVersion = item.getRecentVersion();
                        ((ChildViewHolder) holder).recentVersionView.setTextColor(0xFF787878);
                    }

                    ((ChildViewHolder) holder).currentVersionView.setText(currentVersion);
                    ((ChildViewHolder) holder).recentVersionView.setText(recentVersion);
                }

                // The same setting_version_vertical_margin value is used above and below the text,
                // so it stays centered.
                int margin = (int)context.getResources().getDimension(DimensionResources.setting_version_vertical_margin);
                rlp.setMargins((int)context.getResources().getDimension(DimensionResources.setting_left_margin), margin, rlp.rightMargin, margin);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                ((ChildViewHolder)holder).explainView.setVisibility(View.VISIBLE);
                ((ChildViewHolder) holder).versionContainer.setVisibility(View.GONE);

                ((ChildViewHolder)holder).explainView.setText(item.getExplain());

                // Only the notification-time row, matched by its localized title string, shows its
                // explain text in theme color index 0. This is applied again in
                // applyItemBackground when the item has no background color.
                if (item.getTitle().equals(context.getString(StringResources.setting_today_conversation_notification_time_title))) {
                    ((ChildViewHolder) holder).explainView.setTextColor(ThemeHelper.getColor(context, 0));
                } else {
                    ((ChildViewHolder)holder).explainView.setTextColor(ContextCompat.getColor(context, ColorResources.surface_300));
                }

                int margin = (int)context.getResources().getDimension(DimensionResources.setting_top_margin);
                rlp.setMargins((int)context.getResources().getDimension(DimensionResources.setting_left_margin), margin, rlp.rightMargin, 0);
                // Passing 0 as the subject removes the CENTER_VERTICAL rule that a recycled
                // no-explain row may have added.
                rlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }

            ((ChildViewHolder)holder).textContainer.setLayoutParams(rlp);

            ((ChildViewHolder)holder).arrowView.setVisibility(View.GONE);
            ((ChildViewHolder)holder).switchView.setVisibility(View.GONE);
            // Reads back the params just applied so the right-side rules below add to the same
            // margins.
            rlp = (RelativeLayout.LayoutParams)((ChildViewHolder)holder).textContainer.getLayoutParams();

            ((ChildViewHolder)holder).switchView.setOnCheckedChangeListener(null);
            // Clearing the old listener before setChecked stops a recycled row's previous listener
            // from firing for the wrong item. All three branches below reset the container's
            // bottom margin to 0, which replaces the bottom margin set above for no-explain rows.
            if(item.getSettingChangeListener() != null){
                ((ChildViewHolder)holder).switchView.setVisibility(View.VISIBLE);
                ((ChildViewHolder)holder).switchView.setChecked(item.getChecked());

                //Set the thumb color
                updateSwitchColor((ChildViewHolder) holder);

                ((ChildViewHolder)holder).switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.getSettingChangeListener().onSettingChange(isChecked);

                        //Set the thumb color
                        updateSwitchColor((ChildViewHolder) holder);

                    }
                });
                // The text container is anchored to the start of the switch so long titles do not
                // run under it.
                int margin = (int)context.getResources().getDimension(DimensionResources.setting_switch_right_margin);
                rlp.setMargins(rlp.leftMargin, rlp.topMargin, margin, 0);
                rlp.addRule(RelativeLayout.START_OF, ViewIds.sw_setting_child);
            } else {
                // Without a switch, an item can still show a navigation arrow. The text then ends
                // at the arrow, or, with no arrow, the START_OF rule is removed and
                // setting_right_margin is used.
                if(item.isVisibleArrow()) {
                    ((ChildViewHolder)holder).arrowView.setVisibility(View.VISIBLE);
                    int margin = (int)context.getResources().getDimension(DimensionResources.setting_switch_right_margin);
                    rlp.setMargins(rlp.leftMargin, rlp.topMargin, margin, 0);
                    rlp.addRule(RelativeLayout.START_OF, ViewIds.iv_setting_child_arrow);
                } else {
                    int margin = (int)context.getResources().getDimension(DimensionResources.setting_right_margin);
                    rlp.setMargins(rlp.leftMargin, rlp.topMargin, margin, 0);
                    rlp.addRule(RelativeLayout.START_OF, 0);
                }
            }
            ((ChildViewHolder)holder).textContainer.setLayoutParams(rlp);

            // Runs after the per-row text colors above and can override them. For example, an item
            // with a background color other than -1 ends with white title and explain text.
            applyItemBackground((ChildViewHolder) holder, position);
            applyItemMargins((ChildViewHolder) holder, position);
        }
    }

    public final void applyItemMargins(ChildViewHolder childholder, int position){
        // Writes the item's margins into the row's existing params object without calling
        // setLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)childholder.itemView.getLayoutParams();
        lp.bottomMargin = list.get(position).bottomMargin;
        lp.topMargin = list.get(position).topMargin;
    }

    /**
     * Called both at bind time and on every toggle, so the switch's colors follow its checked
     * state.
     */
    public final void updateSwitchColor(ChildViewHolder childHolder) {
        //Set the thumb color
        if (childHolder.switchView.isChecked()) {
            childHolder.switchView.getThumbDrawable().setColorFilter(ThemeHelper.getColor(context, 0), PorterDuff.Mode.SRC_IN);
            childHolder.switchView.getTrackDrawable().setColorFilter(ThemeHelper.getColor(context, 4), PorterDuff.Mode.SRC_IN);
        } else {
            // Clearing the filters returns the thumb and track to their default drawable colors
            // when unchecked.
            childHolder.switchView.getThumbDrawable().clearColorFilter();
            childHolder.switchView.getTrackDrawable().clearColorFilter();
        }
    }

    public final void applyItemBackground(ChildViewHolder childholder, int position) {
        try {
            SettingItem2 item = list.get(position);
            if(item != null) {
                // -1 marks an item with no custom color: it gets default typeface and surface
                // colors. Any other value is treated as a filled card with bold white text and a
                // white arrow.
                if (item.getBgColor() != -1) {
                    childholder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    childholder.titleView.setTextColor(Color.WHITE);
                    childholder.explainView.setTextColor(Color.WHITE);
                    childholder.arrowView.setColorFilter(Color.WHITE);
                }
                else {
                    childholder.titleView.setTypeface(Typeface.DEFAULT);
                    childholder.titleView.setTextColor(ContextCompat.getColor(context, ColorResources.surface_500));
                    if (TextUtils.equals(item.getTitle(), context.getString(StringResources.setting_today_conversation_notification_time_title)))
                        childholder.explainView.setTextColor(ThemeHelper.getColor(context, 0));
                    else
                        childholder.explainView.setTextColor(ContextCompat.getColor(context, ColorResources.surface_300));
                    childholder.arrowView.setColorFilter(ContextCompat.getColor(context, ColorResources.surface_300));
                }

                // This color is applied in every radius mode, including -1 for the default case.
                int backgroundColor = item.getBgColor();

                // radius mode: 0 = plain, 1 = all corners rounded, 2 = top rounded, 3 = bottom rounded
                if (item.getRadiusMode() == RadiusMode.NONE) {
                    childholder.cardView.setBackgroundColor(backgroundColor);
                    childholder.lineView.setVisibility(View.VISIBLE);
                } else if (item.getRadiusMode() == RadiusMode.ALL){
                    // mutate() plus newDrawable() gives this card its own drawable, so setColor
                    // does not recolor every other view using the same resource.
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context , DrawableResources.bg_radius_white_10).mutate().getConstantState().newDrawable();
                    drawable.setColor(backgroundColor);
                    childholder.cardView.setBackground(drawable);
                    // The divider is hidden for ALL and BOTTOM shapes, whose rounded bottom ends
                    // the group, and shown for NONE and TOP rows that have rows below.
                    childholder.lineView.setVisibility(View.INVISIBLE);
                } else if (item.getRadiusMode() == RadiusMode.TOP){
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context , DrawableResources.bg_radius_white_10_top).mutate().getConstantState().newDrawable();
                    drawable.setColor(backgroundColor);
                    childholder.cardView.setBackground(drawable);
                    childholder.lineView.setVisibility(View.VISIBLE);
                } else if (item.getRadiusMode() == RadiusMode.BOTTOM){
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context , DrawableResources.bg_radius_white_10_bot).mutate().getConstantState().newDrawable();
                    drawable.setColor(backgroundColor);
                    childholder.cardView.setBackground(drawable);
                    childholder.lineView.setVisibility(View.INVISIBLE);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
