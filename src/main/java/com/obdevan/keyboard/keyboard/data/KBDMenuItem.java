/*
 * Describes one menu entry from its menu id alone. Both constructors store the id and the use
 * flag, and a switch then picks the log name, icon drawable and title string through set(). The
 * icon colour, shadow and badge fields are never set here, so callers fill them in after
 * construction. Because equals and hashCode read only mMenuId, lists and sets find an item by its
 * id, whatever its display or use state.
 */
package com.obdevan.keyboard.keyboard.data;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.toolbar.KeyboardMenu;

/**
 * One keyboard menu (toolbar or main menu) item: its id (KeyboardMenu), the icon and title it
 * shows, and whether it is in use. A menu id of -1 (KeyboardMenu.NONE) is an empty toolbar slot.
 * Items are equal when their ids are.
 */
public class KBDMenuItem {
    /**
     * The only field that equals and hashCode read. It keeps the value passed in even when the
     * switch falls to its default.
     */
    public int mMenuId;
    public int mIconID;
    public int mStringId;
    /**
     * The one-argument constructor sets this to true.
     */
    public boolean bUse;
    /** The KeyboardMenu constant name, used in the click logs. */
    public String name;
    /** Set for the keyboard's toolbar from its theme. */
    public int iconColor;
    /**
     * Left false by both constructors, like isShowBadge, so a new item draws with no shadow and no
     * badge until a caller sets them.
     */
    public boolean enableIconShadow;
    public boolean isShowBadge;

    /**
     * For example, new KBDMenuItem(KeyboardMenu.MEMO) gives a memo item that is in use.
     */
    public KBDMenuItem(int menuId) {
        this(menuId, true);
    }

    /**
     * The id and flag are stored first; the switch then fills name, mIconID and mStringId. Each
     * case calls set(), so no display field is left at 0.
     */
    public KBDMenuItem(int menuId, boolean use) {
        mMenuId = menuId;
        bUse = use;
        // Each case's name string matches its constant's name. An id with no case here shows the
        // blank icon and logs as "NONE", so a new menu id needs its own case.
        switch (menuId) {
            case KeyboardMenu.POPULAR: set("POPULAR", R.drawable.libkbd_toolbar_menu_popular, R.string.libkbd_toolbar_menu_popular); break;
            case KeyboardMenu.VOICE: set("VOICE", R.drawable.libkbd_toolbar_menu_voice, R.string.libkbd_toolbar_menu_voice); break;
            case KeyboardMenu.HAND: set("HAND", R.drawable.libkbd_toolbar_menu_hand, R.string.libkbd_toolbar_menu_hand); break;
            case KeyboardMenu.HANJA: set("HANJA", R.drawable.libkbd_toolbar_menu_hanja, R.string.libkbd_toolbar_menu_hanja); break;
            case KeyboardMenu.CALCULATOR: set("CALCULATOR", R.drawable.libkbd_menu_calculator, R.string.libkbd_toolbar_menu_calculator); break;
            case KeyboardMenu.FREQ_SENTENCE: set("FREQ_SENTENCE", R.drawable.libkbd_toolbar_menu_freq_sentence, R.string.libkbd_toolbar_menu_freq_sentence); break;
            case KeyboardMenu.MEMO: set("MEMO", R.drawable.libkbd_toolbar_menu_memo, R.string.libkbd_toolbar_menu_memo); break;
            case KeyboardMenu.TRANSLATION: set("TRANSLATION", R.drawable.libkbd_menu_trans, R.string.libkbd_toolbar_menu_translation); break;
            case KeyboardMenu.THEME: set("THEME", R.drawable.libkbd_toolbar_menu_theme, R.string.libkbd_toolbar_menu_theme); break;
            case KeyboardMenu.EDIT: set("EDIT", R.drawable.libkbd_menu_texteditor, R.string.libkbd_toolbar_menu_edit); break;
            case KeyboardMenu.NUMBER: set("NUMBER", R.drawable.libkbd_toolbar_menu_number, R.string.libkbd_toolbar_menu_number); break;
            case KeyboardMenu.SETTING: set("SETTING", R.drawable.libkbd_toolbar_menu_setting, R.string.libkbd_toolbar_menu_setting); break;
            case KeyboardMenu.NEWS: set("NEWS", R.drawable.libkbd_toolbar_menu_news, R.string.libkbd_toolbar_menu_news); break;
            case KeyboardMenu.ONE_HAND: set("ONE_HAND", R.drawable.libkbd_toolbar_menu_one_hand, R.string.libkbd_toolbar_menu_one_hand); break;
            case KeyboardMenu.APP: set("APP", R.drawable.libkbd_toolbar_menu_app, R.string.libkbd_toolbar_menu_app); break;
            case KeyboardMenu.FONT: set("FONT", R.drawable.libkbd_toolbar_menu_font, R.string.libkbd_toolbar_menu_font); break;
            case KeyboardMenu.INSTAFONT: set("INSTAFONT", R.drawable.libkbd_toolbar_menu_instafont, R.string.libkbd_toolbar_menu_instafont); break;
            case KeyboardMenu.SPELL: set("SPELL", R.drawable.libkbd_menu_check, R.string.libkbd_toolbar_menu_spell); break;
            case KeyboardMenu.EMOJI: set("EMOJI", R.drawable.libkbd_toolbar_menu_emoji, R.string.libkbd_toolbar_menu_emoji); break;
            case KeyboardMenu.MINI_GAME: set("MINI_GAME", R.drawable.libkbd_toolbar_menu_mini_game, R.string.libkbd_toolbar_menu_mini_game); break;
            case KeyboardMenu.TEXT_EMOJI: set("TEXT_EMOJI", R.drawable.libkbd_toolbar_menu_text_emoji, R.string.libkbd_toolbar_menu_text_emoji); break;
            case KeyboardMenu.YOUTUBE: set("YOUTUBE", R.drawable.libkbd_toolbar_menu_youtube, R.string.libkbd_toolbar_menu_youtube); break;
            case KeyboardMenu.INSTARGRAM: set("INSTARGRAM", R.drawable.libkbd_toolbar_menu_instagram, R.string.libkbd_toolbar_menu_instagram); break;
            case KeyboardMenu.TWITTER: set("TWITTER", R.drawable.libkbd_toolbar_menu_twitter, R.string.libkbd_toolbar_menu_twitter); break;
            case KeyboardMenu.FACEBOOK: set("FACEBOOK", R.drawable.libkbd_toolbar_menu_facebook, R.string.libkbd_toolbar_menu_facebook); break;
            case KeyboardMenu.NAVER_WEBTOON: set("NAVER_WEBTOON", R.drawable.libkbd_toolbar_menu_webtoon, R.string.libkbd_toolbar_menu_webtoon); break;
            case KeyboardMenu.KAKAO_TALK: set("KAKAO_TALK", R.drawable.libkbd_toolbar_menu_kakao_talk, R.string.libkbd_toolbar_menu_kakao_talk); break;
            case KeyboardMenu.TOOLBAR_MENU_ADD: set("TOOLBAR_MENU_ADD", R.drawable.libkbd_toolbar_menu_add, R.string.libkbd_toolbar_menu_add); break;
            case KeyboardMenu.WE_CHAT: set("WE_CHAT", R.drawable.libkbd_toolbar_menu_we_chat, R.string.libkbd_toolbar_menu_we_chat); break;
            case KeyboardMenu.ZALO: set("ZALO", R.drawable.libkbd_toolbar_menu_zalo, R.string.libkbd_toolbar_menu_zalo); break;
            case KeyboardMenu.LINE: set("LINE", R.drawable.libkbd_toolbar_menu_line, R.string.libkbd_toolbar_menu_line); break;
            case KeyboardMenu.WHATS_APP: set("WHATS_APP", R.drawable.libkbd_toolbar_menu_whats_app, R.string.libkbd_toolbar_menu_whats_app); break;
            case KeyboardMenu.FACEBOOK_MESSENGER: set("FACEBOOK_MESSENGER", R.drawable.libkbd_toolbar_menu_messenger, R.string.libkbd_toolbar_menu_messenger); break;
            case KeyboardMenu.MY_MONEY: set("MY_MONEY", R.drawable.libkbd_toolbar_menu_my_money, R.string.libkbd_toolbar_menu_my_money); break;
            // Catches KeyboardMenu.NONE and any id without a case. Such an item still keeps its
            // own mMenuId, so two unknown ids display alike but are not equal.
            default: set("NONE", R.drawable.libkbd_toolbar_blank, R.string.libkbd_toolbar_menu_none); break;
        }
    }

    /**
     * Called only from the constructor's switch. It writes all three display fields together so
     * they stay consistent.
     */
    private void set(String name, int iconId, int stringId) {
        this.name = name;
        this.mIconID = iconId;
        this.mStringId = stringId;
    }

    /**
     * Ignores bUse and every display field. An enabled and a disabled MEMO item are equal, so
     * contains and remove on a list match by id alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof KBDMenuItem && ((KBDMenuItem) o).mMenuId == mMenuId;
    }

    /**
     * Returns the id itself, which agrees with equals. For example, a NONE item hashes to -1.
     */
    @Override
    public int hashCode() {
        return mMenuId;
    }
}
