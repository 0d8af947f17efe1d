/*
 * Builds the entries of a navigation drawer list and routes clicks on them to the app's screens.
 * The constructor stores the host context, list and dialog and calls setupMenu. setupMenu
 * assembles entries in a fixed order, adding some only depending on subscription state, widget
 * support and keyboard support, then attaches an adapter and a click listener. The listener finds
 * the clicked entry mostly by comparing its title with the titles held in the menu fields, and
 * falls back to numeric ids for the premium and widget entries. It starts the matching activity
 * unless the host already is that activity, logs analytics events and dismisses the drawer dialog.
 */
package com.alvolor.talkingtranslator.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.obdevan.keyboard.api.KbdAPI;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.activity.BookmarkActivity;
import com.alvolor.talkingtranslator.activity.ConversationActivity;
import com.alvolor.talkingtranslator.activity.InterpretingActivity;
import com.alvolor.talkingtranslator.activity.SettingActivity;
import com.alvolor.talkingtranslator.activity.SubscriptionActivity;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.activity.WidgetAddActivity;
import com.alvolor.talkingtranslator.adapter.DrawerMenuAdapter;
import com.alvolor.talkingtranslator.dialog.DrawerDialog;
import com.alvolor.talkingtranslator.model.DrawerMenuModel;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.preference.WidgetPreferences;
import com.alvolor.talkingtranslator.widget.WidgetManager;

import java.util.ArrayList;

public class DrawerLayoutHelper {
    public Context context;
    public ListView listView;
    public DrawerMenuModel interpreterMenu;
    public DrawerMenuModel conversationMenu;
    public DrawerMenuModel translateMenu;
    public DrawerMenuModel settingMenu;
    public DrawerMenuModel keyboardMenu;
    public DrawerMenuModel bookmarkMenu;
    public DrawerMenuModel premiumMenu;
    /**
     * This raw list is shared by the adapter and the click listener. A clicked position indexes it
     * directly, so its order must stay the on-screen order.
     */
    public ArrayList menuItems;
    public DrawerMenuAdapter menuAdapter;
    /**
     * Handed only to the adapter, unchanged.
     */
    public int selectedId;
    public DrawerDialog drawerDialog;
    public AnalyticsHelper logger;

    public DrawerLayoutHelper(Context context, ListView listView, int selectedId,
        DrawerDialog drawerDialog) {
        this.context = context;
        this.listView = listView;
        this.selectedId = selectedId;
        this.drawerDialog = drawerDialog;
        setupMenu();
    }

    public final void setupMenu() {
        logger = AnalyticsHelper.getInstance(context);
        // Order built below: premium (if not full version), interpreter, translate, marker,
        // conversation, bookmark, marker, widget (optional), keyboard (optional), setting.
        menuItems = new ArrayList();

        // Any exception while checking the subscription or building the premium entry is
        // swallowed, and the menu is then built without it.
        try {
            if(!AppPreferences.getInstance(context).isFullVersion()) {
                // mutate and newDrawable give a separate drawable, so the color filter below does
                // not tint other uses of the same resource.
                Drawable premiumIcon = ContextCompat.getDrawable(context, DrawableResources.fassdk_icon_premium).mutate().getConstantState().newDrawable();
                premiumIcon.setColorFilter(0xFFFFA300, PorterDuff.Mode.SRC_IN);

                // Id 4 is how the click listener recognises this entry, since it is checked only
                // after all title comparisons fail.
                premiumMenu = new DrawerMenuModel.Builder()
                        .withID(4)
                        .withTitle(context.getString(StringResources.str_upgrade_premium_title))
                        .withDrawable(premiumIcon)
                        .build();
                menuItems.add(premiumMenu);
            }
        } catch (Exception e) {}

        interpreterMenu = new DrawerMenuModel.Builder()
                .withID(0)
                .withTitle(context.getString(StringResources.side_bar_interpreter))
                .withDrawable(ThemeHelper.getDrawable(context, 1, DrawableResources.translate_btn_menu_translate))
                .build();

        menuItems.add(interpreterMenu);

        translateMenu = new DrawerMenuModel.Builder()
                .withID(1)
                .withTitle(context.getString(StringResources.side_bar_translate))
                .withDrawable(ThemeHelper.getDrawable(context, 1, DrawableResources.translate_btn_menu_translation))
                .build();
        menuItems.add(translateMenu);

        menuItems.add(new DrawerMenuModel(true));

        conversationMenu = new DrawerMenuModel.Builder()
                .withID(2)
                .withTitle(context.getString(StringResources.conversation))
                .withDrawable(ThemeHelper.getDrawable(context, 1, DrawableResources.translate_btn_invalid))
                .build();
        menuItems.add(conversationMenu);

        bookmarkMenu = new DrawerMenuModel(context.getString(StringResources.bookmark), ThemeHelper.getDrawable(context, 1, DrawableResources.translate_btn_menu_favorites));
        menuItems.add(bookmarkMenu);

        menuItems.add(new DrawerMenuModel(true));

        // The widget entry is not kept in a field; the listener recognises it by id 3.
        if(WidgetManager.isAvailableAddWidget(context)) {
            menuItems.add(new DrawerMenuModel.Builder()
                    .withID(3)
                    .withTitle(context.getString(StringResources.translate_add_widget))
                    .withDrawable(ThemeHelper.getDrawable(context, 1, DrawableResources.translate_btn_widget))
                    .build());
        }

        // The keyboard entry is added only when the keyboard library supports the current locale
        // or reports itself running. Otherwise keyboardMenu stays null, which the listener checks
        // before comparing titles.
        if (KbdAPI.getInstance(context).isSupportKBDOnLocale() || KbdAPI.getInstance(context).isRunning()) {
            keyboardMenu = new DrawerMenuModel(context.getString(StringResources.menu_keyboard), ThemeHelper.getDrawable(context, 1, DrawableResources.translate_btn_menu_talkingkeyboard));
            menuItems.add(keyboardMenu);
        }

        settingMenu = new DrawerMenuModel(context.getString(StringResources.setting), ThemeHelper.getDrawable(context, 1, DrawableResources.translate_btn_menu_setting));
        menuItems.add(settingMenu);

        menuAdapter = new DrawerMenuAdapter(context, menuItems, selectedId);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking an entry whose title is null or empty does nothing, and the dialog
                // stays open.
                if (!TextUtils.isEmpty(((DrawerMenuModel) menuItems.get(position)).getTitle())) {
                    // Entries are matched by localized title in this branch order. If two entries
                    // shared a title, the earlier branch would handle both.
                    if (((DrawerMenuModel) menuItems.get(position)).getTitle().equals(interpreterMenu.getTitle())) {
                        if (!(context instanceof InterpretingActivity)) {
                            if (context instanceof Activity) {
                                logger.writeLog("CLICK_MENU_INTERPRETING");
                                InterpretingActivity.startActivity(context);
                            }
                        }
                    } else if (((DrawerMenuModel) menuItems.get(position)).getTitle().equals(translateMenu.getTitle())) {
                        // The preference flag is set on every click of this entry, even when the
                        // host is already the translation screen.
                        AppPreferences.getInstance(context).setBoolean("BOOLEAN_CLICK_NAVIGATION_MENU_TRANSLATION", true);
                        if (!(context instanceof TranslationActivity)) {
                            if (context instanceof Activity) {
                                logger.writeLog("CLICK_MENU_TRANSLATION");
                                TranslationActivity.startActivity(context);
                            }
                        }
                    } else if (((DrawerMenuModel) menuItems.get(position)).getTitle().equals(bookmarkMenu.getTitle())) {
                        if (!(context instanceof BookmarkActivity)) {
                            if (context instanceof Activity) {
                                logger.writeLog("CLICK_MENU_BOOKMARK");
                                // 1 opens the conversation bookmarks, 0 the translation bookmarks
                                int bookmarkType = 1;
                                // The type ends as 1 only for a ConversationActivity host that is
                                // not also a TranslationActivity. Every other host, such as the
                                // settings screen, gets 0.
                                if (context instanceof TranslationActivity || !(context instanceof ConversationActivity)) {
                                    bookmarkType = 0;
                                }

                                if (context instanceof Activity) {
                                    BookmarkActivity.startActivity(context, bookmarkType);
                                }
                            }
                        }
                    } else if (((DrawerMenuModel) menuItems.get(position)).getTitle().equals(conversationMenu.getTitle())) {
                        AppPreferences.getInstance(context).setBoolean("BOOLEAN_CLICK_NAVIGATION_MENU_CONVERSATION", true);
                        if (!(context instanceof ConversationActivity)) {
                            logger.writeLog("CLICK_MENU_CONVERSATION");
                            ConversationActivity.startActivity(context);
                        }
                    } else if (keyboardMenu != null && ((DrawerMenuModel) menuItems.get(position)).getTitle().equals(keyboardMenu.getTitle())) {
                        logger.writeLog("CLICK_MENU_KEYBOARD");
                        // The keyboard click delegates to the keyboard library, with no check of
                        // the current screen.
                        KbdAPI.getInstance(context).installKeyboard();
                    } else if (((DrawerMenuModel) menuItems.get(position)).getTitle().equals(settingMenu.getTitle())) {
                        AppPreferences.getInstance(context).setBoolean("BOOLEAN_CLICK_NAVIGATION_MENU_SETTING", true);
                        if (!(context instanceof SettingActivity)) {
                            if (context instanceof Activity) {
                                logger.writeLog("CLICK_MENU_SETTING");
                                SettingActivity.startActivity(context);
                            }
                        }
                    } else if (((DrawerMenuModel) menuItems.get(position)).id == 4) {
                        SubscriptionActivity.startActivity(context);
                    } else if (((DrawerMenuModel) menuItems.get(position)).id == 3) {
                        WidgetAddActivity.startActivity(context);
                        // After launching, the widget preferences record that the menu entry was
                        // clicked.
                        WidgetPreferences.getInstance(context).setClickMenu(true);
                    }
                    // The dialog is dismissed for every titled click, including ones that start
                    // nothing because the host already is that screen.
                    drawerDialog.dismiss();
                }
            }
        });
    }
}
