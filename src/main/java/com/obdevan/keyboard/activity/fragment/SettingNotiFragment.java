/*
 * Builds and runs the keyboard settings screen for its notification-bar options: a toolbar (menu)
 * switch, a news switch, a priority switch and a list of links to further settings screens.
 * onCreate snapshots the two notification flags and builds the link list, and onCreateView
 * inflates the screen, wires each switch and row, and fills a static news preview. Each toggle
 * writes its flag to FineADKeyboardManager, shows or cancels the notification, then calls
 * update(), which dims the matching preview. onDestroy compares the flags with the snapshot and
 * logs only the ones that changed.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finechubsdk.data.LineNewsItem;
import com.lantatix.finechubsdk.util.LineNewsProvider;
import com.jalvano.feature.util.GlideWrapper;

import java.util.ArrayList;

public class SettingNotiFragment extends SettingFragment {
    private final String TAG = "SettingNotiFragment";

    /**
     * Pairs a label for a link row with the fragment id that replaceFragment opens when the row is
     * clicked.
     */
    public class MoreItem {
        public String title;
        public int    setting_fragment_id;

        public MoreItem(String title, int setting_fragment_id) {
            this.title = title;
            this.setting_fragment_id = setting_fragment_id;
        }
    }
    /**
     * Filled once per fragment instance in onCreate, so rebuilding the view in onCreateView does
     * not add duplicate links.
     */
    private ArrayList<MoreItem> settingMoreItems = new ArrayList<SettingNotiFragment.MoreItem>();
    /**
     * Flag values captured in onCreate; onDestroy compares against them so an on/off event is
     * logged only when the value really changed while the screen was open.
     */
    private boolean isToolbarEnabled;
    private boolean isNewsEnabled;

    private FineADKeyboardManager fineADKeyboardManager;
    /**
     * Assigned only when the matching feature is available; the listeners that read these switches
     * are installed in the same branch, so they never see null.
     */
    private SwitchCompat cb_function;
    private SwitchCompat cb_news;

    /**
     * Set in onCreateView; enableNewsBar, enableNotiBar and update all look up views under it.
     */
    private LinearLayout mainSettingView;

    /**
     * Shows the news preview as active (full opacity, 2dp elevation) or dimmed (20% opacity, no
     * elevation). Any exception, such as a missing view, is logged and not rethrown.
     */
    private void enableNewsBar(boolean bEnable) {
        try {
            View view = NR().findViewById(mainSettingView, "btn_item");
            if (bEnable) {
                view.setAlpha(1f);
                ViewCompat.setElevation(view, GraphicsUtil.dpToPixel(getContext(), 2f));
            } else {
                view.setAlpha(0.2f);
                ViewCompat.setElevation(view, 0f);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Same active/dimmed styling as enableNewsBar, applied to the toolbar preview root instead of
     * the news item.
     */
    private void enableNotiBar(boolean bEnable) {
        try {
            View view = NR().findViewById(mainSettingView, "ll_noti_root");
            if (bEnable) {
                view.setAlpha(1f);
                ViewCompat.setElevation(view, GraphicsUtil.dpToPixel(getContext(), 2f));
            } else {
                view.setAlpha(0.2f);
                ViewCompat.setElevation(view, 0f);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    private void saveCurrentValue() {
        // Reads with the argument true; onDestroy reads with the same argument, so the before and
        // after values are comparable.
        isToolbarEnabled = fineADKeyboardManager.getNotifyWindowMenu(true);
        isNewsEnabled = fineADKeyboardManager.getNotifyWindowNews(true);
    }

    @Override
    public View getHeaderView() {
        // With no header nothing is built and null is returned.
        if (this.header != null) {
            LinearLayout ll_title = (LinearLayout) NR().findViewById(this.header, "ll_title");
            // The title container is cleared first so repeated calls replace the title instead of
            // stacking copies.
            ll_title.removeAllViews();

            View titleView = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
            ll_title.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            TextView title = (TextView) ll_title.findViewById(NR().id.get("title"));

            String title_string = NR().getString("libkbd_setting_item_notibar");

            title.setText(title_string);

            showKebyboardButton(false);
        }
        return this.header;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager must exist before saveCurrentValue, which reads both flags from it.
        fineADKeyboardManager = FineADKeyboardManager.getInstance(getContext());
        saveCurrentValue();
        // 12: id of the settings fragment opened from this item
        settingMoreItems.add(new MoreItem(NR().getString("libkbd_more_function_6"), 12));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View settingItemView = getSettingItemView("libkbd_view_setting_notibar");

        mainSettingView = (LinearLayout) settingItemView.findViewById(NR().id.get("ll_view_root"));

        // Target icon size for the news preview: width stays 60dp, height drops to 48dp on SDK 31
        // and above, giving 60x60dp or 60x48dp.
        int leftRightSize = GraphicsUtil.dpToPixel(getContext(), 60d);
        int rightSize = GraphicsUtil.dpToPixel(getContext(), 60d);
        if (PackageConfig.isAboveSDKV31) {
           // On SDK 31+ the news preview frame is emptied and refilled with the 48dp layout, so
           // the later lookups of btn_item, iv_icon and tv_title search the replaced content.
           LinearLayout btnFrame = (LinearLayout) mainSettingView.findViewById(ViewIds.ll_bg_news);
            btnFrame.removeAllViews();
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = li.inflate(FineAdLayouts.libkbd_notification_news_layout_48, null);
            btnFrame.addView(layout);

            rightSize = GraphicsUtil.dpToPixel(getContext(), 48d);
        }

        if(fineADKeyboardManager.isAvailableToolbar()){
            cb_function = (SwitchCompat) mainSettingView.findViewById(NR().id.get("cb_function"));
            // The switch is set before its listener is attached, so this initial state does not
            // write the flag or touch the notification.
            cb_function.setChecked(fineADKeyboardManager.getNotifyWindowMenu(false));

            NR().findViewById(mainSettingView, "ll_function").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the whole row flips the switch, which fires the change listener
                    // below.
                    cb_function.setChecked(!cb_function.isChecked());
                }
            });

            cb_function.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored before the notification is shown or cancelled, and
                    // update() then restyles the preview to match.
                    fineADKeyboardManager.setNotifyWindowMenu(isChecked);
                    if (InputMethodHelper.getInstance(getContext()).isRunning()) {
                        if (isChecked) {
                            TNotificationManager.showNotification(getContext());
                        } else {
                            TNotificationManager.doNotifyCancel(getContext(), 947348);
                        }
                    } else {
                        if (isChecked) {
                            TNotificationManager.showNotification(getContext());
                        } else {
                            TNotificationManager.doNotifyCancel(getContext(), 947348);
                        }
                    }
                    update();
                }
            });

            // Gives the toolbar preview the settings background and makes it inert; it only shows
            // what the notification looks like.
            NR().findViewById(mainSettingView, "ll_noti_root").setBackgroundColor(NR().getColor(getContextThemeWrapper(), "libkbd_setting_bg2"));
            NR().findViewById(mainSettingView, "ll_noti_root").setClickable(false);


            // Each preview button is made non-clickable, given a transparent background and tinted
            // with the same color, so all four read as a static picture.
            NR().findViewById(mainSettingView, "btn_memo").setClickable(false);
            NR().findViewById(mainSettingView, "btn_memo").setBackground(new ColorDrawable(Color.TRANSPARENT));
            ImageView iv_memo = (ImageView) NR().findViewById(mainSettingView, "iv_memo");
            GraphicsUtil.setImageViewColor(iv_memo, NR().getColor(getContextThemeWrapper(), "libkbd_setting_fon4"));
            NR().findViewById(mainSettingView, "btn_news").setClickable(false);
            NR().findViewById(mainSettingView, "btn_news").setBackground(new ColorDrawable(Color.TRANSPARENT));
            ImageView iv_news = (ImageView) NR().findViewById(mainSettingView, "iv_news");
            GraphicsUtil.setImageViewColor(iv_news, NR().getColor(getContextThemeWrapper(), "libkbd_setting_fon4"));
            NR().findViewById(mainSettingView, "btn_dic").setClickable(false);
            NR().findViewById(mainSettingView, "btn_dic").setBackground(new ColorDrawable(Color.TRANSPARENT));
            ImageView iv_dic = (ImageView) NR().findViewById(mainSettingView, "iv_dic");
            GraphicsUtil.setImageViewColor(iv_dic, NR().getColor(getContextThemeWrapper(), "libkbd_setting_fon4"));
            NR().findViewById(mainSettingView, "btn_trans").setClickable(false);
            NR().findViewById(mainSettingView, "btn_trans").setBackground(new ColorDrawable(Color.TRANSPARENT));
            ImageView iv_trans = (ImageView) NR().findViewById(mainSettingView, "iv_trans");
            GraphicsUtil.setImageViewColor(iv_trans, NR().getColor(getContextThemeWrapper(), "libkbd_setting_fon4"));
        }else{
            // Without toolbar support the whole toolbar section is hidden and cb_function stays
            // null.
            NR().findViewById(mainSettingView, "ll_function_category").setVisibility(View.GONE);
        }
        if(fineADKeyboardManager.isAvailableNewsbar()){
            cb_news = (SwitchCompat) mainSettingView.findViewById(NR().id.get("cb_news"));
            // As with cb_function, the initial state is set before the listener so it has no side
            // effect.
            cb_news.setChecked(fineADKeyboardManager.getNotifyWindowNews(false));

            NR().findViewById(mainSettingView, "ll_news").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb_news.setChecked(!cb_news.isChecked());
                }
            });

            cb_news.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    fineADKeyboardManager.setNotifyWindowNews(isChecked);
                    if (InputMethodHelper.getInstance(getContext()).isRunning()) {
                        if (isChecked) {
                            TNotificationManager.showNotification(getContext());
                        } else {
                            TNotificationManager.doNotifyCancel(getContext(), 947347);
                        }
                    } else {
                        if (isChecked) {
                            // When the input method is not running, turning news on shows the
                            // notification only if the toolbar flag is also on; turning it off
                            // always cancels.
                            if(fineADKeyboardManager.getNotifyWindowMenu(false))TNotificationManager.showNotification(getContext());
                        } else {
                            TNotificationManager.doNotifyCancel(getContext(), 947347);
                        }
                    }
                    update();
                }
            });


            // The close button is hidden because the preview is display only.
            NR().findViewById(mainSettingView, "btn_close").setVisibility(View.GONE);


            NR().findViewById(mainSettingView, "btn_item").setBackgroundColor(NR().getColor(getContextThemeWrapper(), "libkbd_setting_bg2"));
            NR().findViewById(mainSettingView, "btn_item").setClickable(false);

            // A non-null item fills the preview with its image and title; null falls through to an
            // informational message.
            LineNewsItem lineNewsItem = new LineNewsProvider(getContext()).getLineNews();
            if (lineNewsItem != null) {
                // 뉴스가 있는 경우
                try {
                    if (PackageConfig.isAboveSDKV31) {
                        // Padding is 4dp on every side on SDK 31+, but 5 raw pixels on the left
                        // only otherwise.
                        int padding = GraphicsUtil.dpToPixel(mContext, 4d);
                        NR().findViewById(mainSettingView, "btn_item").setPadding(padding,padding,padding,padding);
                    }else {
                        NR().findViewById(mainSettingView, "btn_item").setPadding(5,0,0,0);
                    }
                    ImageView iv_icon = (ImageView)NR().findViewById(mainSettingView, "iv_icon");
                    // The icon is resized to the size chosen above before the image is loaded, for
                    // example 60dp wide and 48dp high on SDK 31+.
                    iv_icon.getLayoutParams().height = rightSize;
                    iv_icon.getLayoutParams().width = leftRightSize;
                    GlideWrapper.setImageIntoImageView(iv_icon, lineNewsItem.getImageUrl(), true);
                } catch (Throwable e) {
                    // If sizing or loading the image fails, the icon is hidden so no empty frame
                    // remains.
                    NR().findViewById(mainSettingView, "iv_icon").setVisibility(View.GONE);
                    LogUtil.printStackTrace(e);
                }

                // Title setting is in its own try block, so a failure here does not undo the icon
                // work above.
                TextView tv_title = null;
                try {
                    tv_title = (TextView) NR().findViewById(mainSettingView, "tv_title");
                    tv_title.setText(lineNewsItem.getTitle());
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            } else {
                // 뉴스가 없는 경우
                try {
                    TextView tv_title = (TextView) NR().findViewById(mainSettingView, "tv_title");
                    // The format string receives the app name as its single argument.
                    String message = String.format(NR().getString("libkbd_news_info_0"), NR().getmAppName());
                    tv_title.setText(message);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }else{
            // Without news support the news section is hidden and cb_news stays null.
            NR().findViewById(mainSettingView, "ll_news_category").setVisibility(View.GONE);
        }

        // The priority switch is wired whether or not the other features are available.
        final SwitchCompat cb_priority = (SwitchCompat) mainSettingView.findViewById(NR().id.get("cb_priority"));
        cb_priority.setChecked(getPrefUtil().isNotibarPriorityMax());
        cb_priority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPrefUtil().setNotibarPriorityMax(isChecked);
                // The notification is shown again on both on and off, so the new priority takes
                // effect in the posted notification.
                TNotificationManager.showNotification(getContext());
            }
        });
        NR().findViewById(mainSettingView, "ll_priority").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_priority.setChecked(!cb_priority.isChecked());
            }
        });


        // This local variable shadows the field of the same name; it holds only the link
        // container, and the field is used once to find it.
        LinearLayout mainSettingView = (LinearLayout) this.mainSettingView.findViewById(NR().id.get("ll_more"));
        // Cleared so that rebuilding the view does not add the link rows twice.
        mainSettingView.removeAllViews();
        for (final MoreItem moreItem : settingMoreItems) {
            // One TextView is inflated per MoreItem; with the single item added in onCreate this
            // produces one link row.
            TextView btn_more = (TextView) inflater.inflate(NR().layout.get("libkbd_view_setting_remote_item"), null);
            btn_more.setText(moreItem.title);
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 13: id of the fragment to return to
                    OWNER().replaceFragment(moreItem.setting_fragment_id, 13);
                }
            });

            mainSettingView.addView(btn_more);
        }


        return settingItemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy; each flag is re-read and one ON or OFF event is written only
        // when it differs from the snapshot. Example: toolbar on at open and off at close logs
        // SETTING_TOOLBAR_OFF, while toggling off and back on logs nothing.
        EventLogger logger = EventLogger.getInstance(getContext());
        if (isToolbarEnabled != fineADKeyboardManager.getNotifyWindowMenu(true)) {
            // The snapshot is refreshed so a second comparison would not log the same change
            // again.
            isToolbarEnabled = fineADKeyboardManager.getNotifyWindowMenu(true);
            logger.writeLog(isToolbarEnabled ?
                    EventLogger.SETTING_TOOLBAR_ON : EventLogger.SETTING_TOOLBAR_OFF);
        }
        if (isNewsEnabled != fineADKeyboardManager.getNotifyWindowNews(true)) {
            isNewsEnabled = fineADKeyboardManager.getNotifyWindowNews(true);
            logger.writeLog(isNewsEnabled ?
                    EventLogger.SETTING_NEWSBAR_ON : EventLogger.SETTING_NEWSBAR_OFF);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restyles both previews on every return to the screen, so changes made elsewhere are
        // reflected.
        update();
    }

    @Override
    public void update() {
        try {
            // Reads both flags with the argument false, the same form the switches use for their
            // initial state, and dims each preview to match its flag.
            boolean isShowToolbar = fineADKeyboardManager.getNotifyWindowMenu(false);
            enableNotiBar(isShowToolbar);
            boolean isShowNewsbar = fineADKeyboardManager.getNotifyWindowNews(false);
            enableNewsBar(isShowNewsbar);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

}
