/*
 * Builds the settings list as SettingItem2 rows and rebuilds it on each resume, so rows that
 * depend on purchase state or configuration stay current. buildItems fixes the order, the grouping
 * by blank headers and which rows appear. row() makes a clickable entry with an arrow, and
 * toggle() makes a switch whose changes go to both the item and a preference. open() makes a
 * listener that logs and then starts a screen. The tooltip bubble is created once, shared with the
 * adapter and hidden whenever the screen pauses.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvolor.talkingtranslator.AppUtils;
import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.TranslateService;
import com.alvolor.talkingtranslator.adapter.SettingListAdapter;
import com.alvolor.talkingtranslator.databinding.ActivitySettingBinding;
import com.alvolor.talkingtranslator.item.SettingItem2;
import com.alvolor.talkingtranslator.item.ToolTipItem;
import com.alvolor.talkingtranslator.mode.RadiusMode;
import com.alvolor.talkingtranslator.keyboard.KeyboardSettingActivity;
import com.alvolor.talkingtranslator.listener.SettingChangeListener;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppNotifier;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.SettingDB;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.widget.WidgetManager;

import java.util.ArrayList;

/**
 * The app's settings screen, opened from the drawer and from notices. One list (SettingListAdapter) of rows: the
 * premium upgrade (free version only) and subscription management, the look (colour, screen theme), speech (TTS
 * settings, automatic voice popup, recognition sound), history (auto save, delete all), the daily phrase reminder,
 * the notification bar menu, keyboard and widget, translation quality improvement, share, feedback, rating and the
 * version. Each row opens its screen or flips its preference.
 */
public class SettingActivity extends ActionbarBaseActivity {

    public ActivitySettingBinding settingBinding;
    /**
     * Created in onCreate and reused: onResume swaps its list instead of making a new adapter, and
     * both lifecycle methods check it for null.
     */
    public SettingListAdapter adapter;
    public ToolTipItem bubbleItem;

    /**
     * The new-task flag is added only for a context that is not an activity, such as an
     * application or service context, because starting an activity from one of those needs it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without attaching, then added to contentsLayout from the base class, so the
        // settings layout sits inside the toolbar screen's content area.
        settingBinding = ActivitySettingBinding.inflate(getLayoutInflater(), contentsLayout, false);
        contentsLayout.addView(settingBinding.getRoot());

        // One bubble serves the whole screen; it is handed to the adapter, and onPause hides it
        // through the adapter.
        bubbleItem = new ToolTipItem(settingBinding.ttrSetting, null, null);
        adapter = new SettingListAdapter(this, buildItems(), bubbleItem);
        settingBinding.rvSetting.setLayoutManager(new LinearLayoutManager(this));
        settingBinding.rvSetting.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The premium row and the version row follow the purchase state and the configuration read since.
        if (adapter != null) {
            adapter.setList(buildItems());
            adapter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the tooltip so it is not left showing while another screen is in front.
        if (adapter != null) {
            adapter.hideBubble();
        }
    }

    @Override
    public CharSequence getToolbarTitle() {
        return getText(StringResources.setting);
    }

    /**
     * Returns a new list on each call, read fresh from AppPreferences, so onCreate and every
     * onResume show current values. The first item is a titled header, and each later
     * SettingItem2("") starts a new group. The list order is the on-screen order.
     */
    public final ArrayList<SettingItem2> buildItems() {
        final AppPreferences prefs = AppPreferences.getInstance(this);
        ArrayList<SettingItem2> items = new ArrayList<>();

        items.add(new SettingItem2(getString(StringResources.setting_normal_header)));
        // Free version only; once isFullVersion turns true, the next resume drops this row.
        if (!prefs.isFullVersion()) {
            items.add(row("translate_setting_ad_del", StringResources.str_upgrade_premium_title, StringResources.str_upgrade_premium_explain,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SubscriptionActivity.startActivity(SettingActivity.this, 0);
                        }
                    }));
        }
        // Added in both free and full versions.
        items.add(row("translate_setting_effet", StringResources.translate_setting_subscription_management_title,
                StringResources.translate_setting_subscription_management_explain, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubscriptionManagementActivity.startActivity(SettingActivity.this);
                    }
                }));
        // An explain of 0 gives a row with a title only, because row() skips the explanation for
        // it.
        items.add(row("translate_setting_effet", StringResources.menu_color_setting, 0, open(ColorSettingActivity.class)));
        items.add(row("translate_setting_effet", R.string.screen_theme_title, 0, open(ScreenThemeActivity.class)));

        // A blank-titled item acts as a separator that opens the speech group.
        items.add(new SettingItem2(""));
        items.add(row("translate_setting_sound", StringResources.setting_tts_title, StringResources.setting_tts_explain,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TTSSettingActivity.startActivity(SettingActivity.this);
                    }
                }));
        // Toggles start from the preference value at build time, and each change writes it
        // straight back through the listener.
        items.add(toggle("translate_setting_mic", StringResources.setting_voice_auto_popup_title,
                StringResources.setting_voice_auto_popup_explain, prefs.isAutoVoicePopup(), new SettingChangeListener() {
                    @Override
                    public void onSettingChange(boolean change) {
                        prefs.setAutoVoicePopup(change);
                    }
                }));
        items.add(toggle("translate_setting_sound", StringResources.setting_voice_recognize_sound_title,
                StringResources.setting_voice_recognize_sound_explain, prefs.isVoiceRecognizeSoundUnMute(), new SettingChangeListener() {
                    @Override
                    public void onSettingChange(boolean change) {
                        prefs.setVoiceRecognizeSoundUnMute(change);
                    }
                }));

        items.add(new SettingItem2(""));
        items.add(toggle("translate_setting_save", StringResources.setting_history_auto_save_title,
                StringResources.setting_history_auto_save_explain, prefs.isAutoSave(), new SettingChangeListener() {
                    @Override
                    public void onSettingChange(boolean change) {
                        prefs.setAutoSave(change);
                    }
                }));
        items.add(row("translate_setting_del", StringResources.setting_history_delete_title, StringResources.setting_history_delete_explain,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the history on the tap itself, then shows the success toast.
                        SettingDB.getDatabase(SettingActivity.this).deleteList();
                        ViewHelper.showToast(SettingActivity.this, getString(StringResources.str_success_delete));
                    }
                }));

        items.add(new SettingItem2(""));
        items.add(row("translate_setting_con", StringResources.setting_today_conversation_notification_title,
                StringResources.setting_today_conversation_notification_explain, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConversationNotiActivity.startActivity(SettingActivity.this);
                    }
                }));
        items.add(toggle("translate_setting_noti", StringResources.fassdk_str_use_notification_window,
                StringResources.fassdk_str_use_notification_window_explain, prefs.isShowNotification(), new SettingChangeListener() {
                    @Override
                    public void onSettingChange(boolean change) {
                        // The preference is saved before the service is started or stopped.
                        prefs.setShowNotification(change);
                        // The menu in the notification bar is held by the foreground TranslateService.
                        if (change) {
                            TranslateService.startService(SettingActivity.this);
                        } else {
                            TranslateService.stopService(SettingActivity.this);
                            // Turning the menu off also cancels the app's notification, after the
                            // service is stopped.
                            AppNotifier.cancelNotification(SettingActivity.this);
                        }
                    }
                }));
        items.add(row("translate_setting_effet", StringResources.menu_keyboard, 0, open(KeyboardSettingActivity.class)));
        // The widget row appears only when WidgetManager reports that a widget can be added.
        if (WidgetManager.isAvailableAddWidget(this)) {
            items.add(row("translate_setting_effet", StringResources.translate_setting_widget_title, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WidgetAddActivity.startActivity(SettingActivity.this);
                }
            }));
        }
        items.add(row("translate_setting_effet", R.string.translation_quality_improvement, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslationQualityImprovementActivity.startActivity(SettingActivity.this);
            }
        }));

        items.add(new SettingItem2(""));
        items.add(row("translate_setting_share", StringResources.setting_share_title, StringResources.setting_share_explain,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.doShare(SettingActivity.this, v, getString(StringResources.key_share_url));
                    }
                }));
        items.add(row("translate_setting_invite", StringResources.setting_opinion_title, StringResources.setting_opinion_explain,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a mailto to AppUtils.CONTACT_US whose subject is the app name, a
                        // space, then the version string.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppUtils.CONTACT_US));
                        intent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.getAppName(SettingActivity.this) + " " + CommonUtils.getVersion(SettingActivity.this));
                        startSafely(intent);
                    }
                }));
        items.add(row("translate_setting_cheer", StringResources.setting_cheering_title, StringResources.setting_cheering_explain,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store page for this package by its market URI; if no app
                        // handles it, startSafely catches the failure.
                        startSafely(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                }));
        // The last value is the configuration version, or the installed version when none is
        // stored; with an empty configuration version, the row shows the installed version twice.
        String recentVersion = prefs.getConfigurationVersion();
        items.add(new SettingItem2("translate_setting_ver", "translate_setting_ver_bg", getString(StringResources.fassdk_set_version),
                CommonUtils.getVersion(this), recentVersion.isEmpty() ? CommonUtils.getVersion(this) : recentVersion));
        return items;
    }

    /**
     * Builds a clickable row with an arrow. The shadow drawable name is the icon name plus "_bg",
     * so "translate_setting_del" uses "translate_setting_del_bg".
     */
    private SettingItem2 row(String drawable, int title, int explain, View.OnClickListener onClick) {
        SettingItem2.Builder builder = new SettingItem2.Builder()
                .withDrawableName(drawable)
                .withDrawableShadowName(drawable + "_bg")
                .withTitle(getString(title))
                .withVisibleArrow(true)
                .withClickListener(onClick);
        // An explain of 0 means no explanation; passing 0 to getString would throw
        // Resources.NotFoundException.
        if (explain != 0) {
            builder.withExplain(getString(explain));
        }
        return builder.build();
    }

    /**
     * Makes a switch row. Unlike row(), it always resolves explain, so explain must be a real
     * string resource id.
     */
    private SettingItem2 toggle(String drawable, int title, int explain, boolean checked, final SettingChangeListener listener) {
        final SettingItem2 item = new SettingItem2(drawable, drawable + "_bg", getString(title), getString(explain), checked, RadiusMode.NONE, null);
        // The adapter draws the switch from the item, so the item keeps each change.
        item.setSettingChangeListener(new SettingChangeListener() {
            @Override
            public void onSettingChange(boolean change) {
                // The item is updated before the preference listener runs, so the switch state is
                // already kept even if that listener throws.
                item.setChecked(change);
                listener.onSettingChange(change);
            }
        });
        return item;
    }

    /**
     * Listener for rows that only open a screen. It logs "CLICK_SETTING_" plus the class's simple
     * name, for example "CLICK_SETTING_ColorSettingActivity", then starts that class with an
     * explicit intent. The other listeners in this file start their screens without this log.
     */
    private View.OnClickListener open(final Class<? extends Activity> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance(SettingActivity.this).writeLog("CLICK_SETTING_" + screen.getSimpleName());
                startActivity(new Intent(SettingActivity.this, screen));
            }
        };
    }

    /**
     * Used for the mail and store intents, which may have no app to handle them; the
     * ActivityNotFoundException is printed, and the tap does nothing else.
     */
    private void startSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
