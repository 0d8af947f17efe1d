/*
 * Builds and serves the list of keyboard settings entries shown on the settings pages.
 * Construction fills one flat list of SettingData, and each entry carries a category id and an
 * item id; later calls only read that list. getCategory gives the ordered category ids for a page,
 * getTitle turns a category into its heading text, and getSetting picks the entries of one
 * category or those matching a search word. Some entries depend on state read once at
 * construction, such as ad features, available languages and the IME chosen per language. Extra
 * entries come from an optional KeyboardConfigurator and are converted to SettingData whose click
 * handlers call back into the custom item.
 */
package com.obdevan.keyboard.activity.fragment.v2

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.obdevan.fineadkeyboardsdk.Drawables
import com.obdevan.keyboard.activity.util.data.SettingData
import com.obdevan.keyboard.api.CustomSettingItem
import com.obdevan.keyboard.api.KeyboardConfigurator
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KeyboardSet
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.keyboard.data.LanguageRepository
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.util.CommonUtil
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader

class SettingManager( context: Context) {
    /**
     * Filled lazily by getKeyboardConfigurator. It stays null until a lookup returns a non-null
     * value, so a null factory result is retried on each later call.
     */
    var keyboardConfigurator: KeyboardConfigurator? = null

    /**
     * Holds every entry for all pages in insertion order. It must be declared above the init
     * block, because Kotlin runs property initializers and init blocks top to bottom and initData
     * reads this list.
     */
    var mList: ArrayList<SettingData> = ArrayList()
    var resourceLoader: ResourceLoader
    var prefUtil: PrefUtil

    var mContext: Context = context
    init{
        // resourceLoader and prefUtil are assigned before initData, because every entry's text
        // comes from resourceLoader and the language tags read IME ids through prefUtil.
        resourceLoader = ResourceLoader.createInstance(context)
        prefUtil = PrefUtil.getInstance(context)
        initData()
    }
    /**
     * 인자로 주어지는 Category 에 해당하는 List Item 을 반환합니다.
     */
    fun getSetting(category: Int): ArrayList<SettingData> {
        LogUtil.e("SettingManager", "getSetting : " + category)
        // Returns a new list holding the same SettingData objects, in the order initData added
        // them; an unknown category yields an empty list. For example, CATEGORY_DESIGN (0) gives
        // the theme entry and then the font entry.
        val list = ArrayList<SettingData>()
        for (item in mList) {
            if (item.mCategoryId == category) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * 인자로 주어지는 keyword 가 제목, 설명 또는 태그에 포함된 List Item 을 반환합니다.
     */
    fun getSetting(keyword: String): ArrayList<SettingData> {
        val list = ArrayList<SettingData>()

        for (item in mList) {
            // Matching uses String.contains without ignoreCase, so it is case-sensitive. The
            // language entry can be found by a language or IME name because initData stores those
            // names as its tags.
            if (item.mTitle.contains(keyword) ||
                    item.mDescription.contains(keyword) ||
                    item.hasTag(keyword)
            ) {
                list.add(item)
            }
        }

        return list
    }

    fun getTitle(category: Int): String {
        var title = ""
        // Only five categories have a heading. Any other id, such as CATEGORY_PURCHASE (98) or
        // CATEGORY_FONT_TYPE (5), maps to an empty key, and the method then returns an empty title
        // without a resource lookup.
        val key: String = when (category) {
            SettingManager.CATEGORY_DESIGN -> "libthm_theme_select_tab_design_theme"
            SettingManager.CATEGORY_INPUT -> "libkbd_setting_category_input"
            SettingManager.CATEGORY_CONVENIENCE -> "libkbd_setting_category_convenience"
            SettingManager.CATEGORY_INFO -> "libkbd_setting_category_info_obdevan"
            SettingManager.CATEGORY_LANGUAGE_ENABLE -> "libkbd_enable_language"
            else -> ""
        }
        if (key.length != 0)
            title = resourceLoader.getString(key)

        return title
    }

    /**
     * 앱의 환경설정 항목에 대한 리스트를 초기화합니다.
     */
    private fun initData() {
        // The emptiness check makes a repeated call add nothing, so entries are not duplicated.
        // The order of the add calls below is the order getSetting returns within a category.
        if (mList.isEmpty()) {
            mList.add(
                SettingData(
                    SettingManager.ITEM_THEME,
                    SettingManager.CATEGORY_DESIGN, Drawables.libkbd_setting_theme,
                    resourceLoader.getString("libkbd_setting_item_theme"),
                    resourceLoader.getString("libkbd_setting_item_theme_desc")
                )
            )

                mList.add(
                    SettingData(
                        SettingManager.ITEM_FONT,
                        SettingManager.CATEGORY_DESIGN, Drawables.libkbd_setting_font,
                        resourceLoader.getString("libkbd_setting_item_font"), ""
                    )
                )

            // The language entry is built and tagged before it is added, so keyword search can
            // match it by any available language name.
            val settingData = SettingData(
                    SettingManager.ITEM_LANGUAGE,
               SettingManager.CATEGORY_INPUT, Drawables.libkbd_setting_language,
                    resourceLoader.getString("libkbd_setting_item_language"), ""
            )
            val languages: List<Language> =
                LanguageRepository.getInstance(mContext).getAvailableLanguages()
            for (language in languages) {
                settingData.addTag(language.nameLocale)

                // For each language, the IME id stored for its code is resolved to a display name.
                // A null or empty name is skipped, so the !! below is only reached with text.
                val imeId = prefUtil.getImeId(language.code)
                val imeName: String? = KeyboardSet.getImeName(mContext, language, imeId)
                if (TextUtils.isEmpty(imeName) != true) {
                    settingData.addTag(imeName!!)
                }
            }
            mList.add(settingData)

            mList.add(
                SettingData(
                    SettingManager.ITEM_SIZE,
                    SettingManager.CATEGORY_INPUT, Drawables.libkbd_setting_size,
                    resourceLoader.getString("libkbd_setting_item_size"), ""
                )
            )

            // The input entry's description is chosen once here: the _desc text when bubble is
            // enabled, otherwise the _desc_2 text. A later change to that flag shows only in a
            // newly built SettingManager.
            val isEnableBubble =  FineADKeyboardManager.getInstance(mContext).isEnableBubble()
                var desc: String
                desc = if( isEnableBubble )  resourceLoader.getString("libkbd_setting_item_input_desc")
                else resourceLoader.getString("libkbd_setting_item_input_desc_2")

                mList.add(
                    SettingData(
                        SettingManager.ITEM_INPUT,
                        SettingManager.CATEGORY_INPUT, Drawables.libkbd_setting_touch,
                        resourceLoader.getString("libkbd_setting_item_input"), desc
                    )
                )

            mList.add(
                SettingData(
                    SettingManager.ITEM_QUICK,
                    SettingManager.CATEGORY_INPUT, Drawables.libkbd_setting_quick,
                    resourceLoader.getString("libkbd_setting_quick"),
                    resourceLoader.getString("libkbd_setting_quick_desc")
                )
            )

            mList.add(
                SettingData(
                    SettingManager.ITEM_SOUND,
                    SettingManager.CATEGORY_INPUT, Drawables.libkbd_setting_sound,
                    resourceLoader.getString("libkbd_setting_item_sound"),
                    resourceLoader.getString("libkbd_setting_item_sound_desc")
                )
            )

            mList.add(
                SettingData(
                    SettingManager.ITEM_TOPBAR,
                    SettingManager.CATEGORY_INPUT, Drawables.libkbd_setting_cube,
                    resourceLoader.getString("libkbd_option_enable_header_menu_title"),
                    resourceLoader.getString("libkbd_setting_item_topbar_desc")
                )
            )

            mList.add(
                SettingData(
                    SettingManager.ITEM_DARK_MODE,
                    SettingManager.CATEGORY_CONVENIENCE, Drawables.libkbd_setting_darkmode,
                    resourceLoader.getString("libkbd_darkmode"),
                    resourceLoader.getString("libkbd_darkmode_description")
                )
            )

            val adManager: FineADKeyboardManager =
                FineADKeyboardManager.getInstance(mContext)
            // The notification bar entry is added only when the ad manager offers a toolbar or a
            // news bar and the package is not configured as the money keyboard. Otherwise the
            // convenience category has no ITEM_NOTIBAR entry.
            if (  ( adManager.isAvailableToolbar() || adManager.isAvailableNewsbar() ) &&
                !PackageConfig.getInstance(mContext).isMoneyKeyboard()) {
                mList.add(
                    SettingData(
                        SettingManager.ITEM_NOTIBAR,
                        SettingManager.CATEGORY_CONVENIENCE, Drawables.libkbd_setting_noti,
                        resourceLoader.getString("libkbd_setting_item_notibar"),
                        resourceLoader.getString("libkbd_setting_item_notibar_desc")
                    )
                )
            }

            mList.add(
                SettingData(
                    SettingManager.ITEM_BACKUP,
                    SettingManager.CATEGORY_CONVENIENCE, Drawables.libkbd_setting_export,
                    resourceLoader.getString("libkbd_setting_backup_title"),
                    resourceLoader.getString("libkbd_setting_backup_desc")
                )
            )

            // Custom entries from the configurator follow the built-in ones. Each helper returns
            // null when it has no items, and this check treats that as nothing to add.
            val infoCat = getInfoSettingData(mContext)
            if (infoCat != null && !infoCat.isEmpty()) {
                this.mList.addAll(infoCat)
            }

            val socialCat = getSocialSettingData(mContext)
            if (socialCat != null && !socialCat.isEmpty()) {
                this.mList.addAll(socialCat)
            }

            val purCat = getPurchaseSettingData(mContext)
            if (purCat != null && !purCat.isEmpty()) {
                this.mList.addAll(purCat)
            }

            // The remaining entries belong to the font and language sub-pages listed by
            // getCategory, and they use icon id 0. The language-enable entry has an empty title
            // and description.
            mList.add(
                SettingData(
                    SettingManager.ITEM_FONT_TYPE,
                    SettingManager.CATEGORY_FONT_TYPE, 0,
                    resourceLoader.getString("libkbd_font_2"), ""
                )
            )
            mList.add(
                SettingData(
                    SettingManager.ITEM_FONT_SIZE,
                    SettingManager.CATEGORY_FONT_SIZE, 0,
                    resourceLoader.getString("libkbd_size"), ""
                )
            )
            mList.add(
                SettingData(
                    SettingManager.ITEM_LANGUAGE_ENABLE,
                    SettingManager.CATEGORY_LANGUAGE_ENABLE, 0, "", ""
                )
            )

            mList.add(
                SettingData(
                    SettingManager.ITEM_KEYBOARD_LAYOUT_VERSION,
                    SettingManager.CATEGORY_KEYBOARD_LAYOUT_VERSION, 0, resourceLoader.getString(
                        "libkbd_setting_keyboard_layout_version"
                    ), ""
                )
            )

            mList.add(
                SettingData(
                    SettingManager.ITEM_LANGUAGE_CHANGE,
                    SettingManager.CATEGORY_LANGUAGE_CHANGE, 0,  resourceLoader.getString(
                        "libkbd_setting_language_change_method"
                    ), ""
                )
            )

            mList.add(
                SettingData(
                    SettingManager.ITEM_NUMBER_KEYPAD,
                    SettingManager.CATEGORY_LANGUAGE_NUMBER_KEYPAD,
                    0,
                    resourceLoader.getString("libkbd_option_number_keypad_title"),
                    resourceLoader.getString("libkbd_option_number_keypad_summary")
                )
            )

            LogUtil.e("SettingManager", "init complete")
        }
    }

    fun getCategory(page: Int): ArrayList<Int> {
        val list = ArrayList<Int>()
        // A page id that matches no branch returns an empty list.
        when (page) {
            SettingManager.PAGE_MAIN -> {
                list.add(SettingManager.CATEGORY_DESIGN)
                list.add(SettingManager.CATEGORY_INPUT)
                list.add(SettingManager.CATEGORY_CONVENIENCE)
                list.add(SettingManager.CATEGORY_INFO)

                // When isFV is false, the purchase category is shown: it is appended last if
                // CommonUtil.isAfterFirstInstall(mContext, 15) is true, and inserted first
                // otherwise. For example, the result is [0, 1, 2, 3, 98] in the true case and [98,
                // 0, 1, 2, 3] in the false case.
                if (!prefUtil.isFV()) {
                    if (CommonUtil.isAfterFirstInstall(mContext, 15)) {
                        list.add(SettingManager.CATEGORY_PURCHASE)
                    } else {
                        list.add(0, SettingManager.CATEGORY_PURCHASE)
                    }
                }

            }
            SettingManager.PAGE_FONT -> {
                list.add(SettingManager.CATEGORY_FONT_TYPE)
                list.add(SettingManager.CATEGORY_FONT_SIZE)
            }
            SettingManager.PAGE_LANGUAGE -> {
                list.add(SettingManager.CATEGORY_LANGUAGE_ENABLE)
                list.add(SettingManager.CATEGORY_KEYBOARD_LAYOUT_VERSION)
                list.add(SettingManager.CATEGORY_LANGUAGE_CHANGE)
                list.add(SettingManager.CATEGORY_LANGUAGE_NUMBER_KEYPAD)
            }
        }
        return list
    }

    private fun getSocialSettingData(context: Context): ArrayList<SettingData>? {
        // Social items are filed under CATEGORY_SOCIAL. A null configurator or a null item list
        // yields null through the safe call.
        return getConvertSettingItems(
            context,
            SettingManager.CATEGORY_SOCIAL,
            getKeyboardConfigurator(context)?.getSocialCategorySettingItem()
        )
    }

    private fun getInfoSettingData(context: Context): ArrayList<SettingData>? {
        return getConvertSettingItems(
            context,
            SettingManager.CATEGORY_INFO,
            getKeyboardConfigurator(context)?.getInfoCategorySettingItem()
        )
    }

    /**
     * Caches the configurator on its first non-null result, so the three category helpers called
     * from initData share one instance.
     */
    fun getKeyboardConfigurator(context: Context): KeyboardConfigurator? {
        if (keyboardConfigurator == null) {
            keyboardConfigurator = KeyboardConfigurator.getKeyboardConfigurator(context)
        }
        return keyboardConfigurator
    }

    private fun getPurchaseSettingData(context: Context): ArrayList<SettingData>? {
        // Items from getHeaderCategorySettingItem are filed under CATEGORY_PURCHASE, so they
        // appear with the purchase category that getCategory may place on the main page.
        return getConvertSettingItems(
            context,
            SettingManager.CATEGORY_PURCHASE,
            getKeyboardConfigurator(context)?.getHeaderCategorySettingItem()
        )
    }

    private fun getConvertSettingItems(
        context: Context,
        category: Int,
        mCustomItems: List<CustomSettingItem>?
    ): ArrayList<SettingData>? {

        // Null and empty inputs both return null rather than an empty list, which is why the
        // callers in initData check for both.
        if (mCustomItems == null || mCustomItems.isEmpty()) {
            return null
        }
        val customItems: ArrayList<SettingData> = ArrayList<SettingData>()
        for (customSettingItem in mCustomItems) {
            // An icon id of 0 is replaced by the application icon id. This writes into the passed
            // CustomSettingItem, so the change stays on that object.
            if (customSettingItem.iconRcsID == 0) {
                customSettingItem.iconRcsID =
                    ResourceLoader.createInstance(context).getApplicationIconID()
            }
            // ITEM_CHEERING 미만의 ID 는 -1 로 대체
            var itemId: Int = -1

            // For example, settingId 5 becomes -1, while settingId 20 (ITEM_MAIL) is kept. As a
            // result, these items never carry the built-in ids 0 to 18.
            if (customSettingItem.settingId >= ITEM_CHEERING) {
                itemId = customSettingItem.settingId
            }

            val settingData = SettingData(
                itemId, category, customSettingItem.iconRcsID,
                customSettingItem.title,
                customSettingItem.summary ?: ""
            )

            // The listener captures customSettingItem and hands it to that item's own
            // clickListner, so the callback receives the item that was tapped.
            settingData.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    customSettingItem.clickListner.onCustomSettingClick(customSettingItem)
                }
            })
            customItems.add(settingData)
        }

        return customItems
    }

    fun sendFirebaseEvent(){
    }

    /**
     * Category ids group the entries in mList; they are what getCategory returns and what getTitle
     * reads. Item ids identify single entries, and the PAGE ids select a group of categories in
     * getCategory.
     */
    companion object {
        const val CATEGORY_DESIGN: Int = 0
        const val CATEGORY_INPUT: Int = 1
        const val CATEGORY_CONVENIENCE: Int = 2
        const val CATEGORY_INFO: Int = 3
        const val CATEGORY_SOCIAL: Int = 4
        const val CATEGORY_FONT_TYPE: Int = 5
        const val CATEGORY_FONT_SIZE: Int = 6
        const val CATEGORY_HEADER: Int = 7
        const val CATEGORY_LANGUAGE_ENABLE: Int = 8
        const val CATEGORY_LANGUAGE_CHANGE: Int = 9
        const val CATEGORY_LANGUAGE_NUMBER_KEYPAD: Int = 10
        const val CATEGORY_KEYBOARD_LAYOUT_VERSION: Int = 11
        /**
         * Besides being placed by getCategory, this category holds the items from the
         * configurator's header list.
         */
        const val CATEGORY_PURCHASE: Int = 98
        const val CATEGORY_EVENT: Int = 99

        // Item

        const val ITEM_THEME: Int = 0
        const val ITEM_SIZE: Int = 1
        const val ITEM_FONT: Int = 2
        const val ITEM_EMOJI: Int = 3
        const val ITEM_NUMBER: Int = 4
        const val ITEM_SUBKEY: Int = 5

        const val ITEM_LANGUAGE: Int = 6
        const val ITEM_SOUND: Int = 7
        const val ITEM_INPUT: Int = 8
        const val ITEM_SYMBOL: Int = 9
        const val ITEM_ENTER: Int = 10
        const val ITEM_SPACE: Int = 11
        const val ITEM_MENU: Int = 12
        const val ITEM_TOPBAR: Int = 13
        const val ITEM_NOTIBAR: Int = 14
        const val ITEM_EVENT: Int = 15
        const val ITEM_DARK_MODE: Int = 16
        const val ITEM_MY_EMOTICON: Int = 17
        const val ITEM_BACKUP: Int = 18

        const val SETTING_EVENT: Int = 999
        /**
         * getConvertSettingItems uses this value as its threshold and turns any custom settingId
         * under 19 into -1.
         */
        const val ITEM_CHEERING: Int = 19 // 응원해주기
        const val ITEM_MAIL: Int = 20 // 메일
        const val ITEM_SHARE: Int = 21//공유하기
        const val ITEM_NOTICE: Int = 22 // 알림

        const val ITEM_LAYOUT: Int = 23
        const val ITEM_QUICK: Int = 24

        const val ITEM_MAIN: Int = 1000 // 설정 메인화면
        const val ITEM_MAIN_SUBKEY: Int = 1001 // 설정 메인화면 사각배열

        const val ITEM_FONT_TYPE: Int = 25 // 폰트
        const val ITEM_FONT_SIZE: Int = 26 // 사이즈
        const val ITEM_LANGUAGE_ENABLE: Int = 27 // 사용언어 선택 및 변경
        const val ITEM_LANGUAGE_ADD: Int = 28 // 사용언어 추가
        const val ITEM_LANGUAGE_CHANGE: Int = 29 // 언어 변경 설정
        const val ITEM_NUMBER_KEYPAD: Int = 30
        const val ITEM_KEYBOARD_LAYOUT_VERSION: Int = 31
        const val ITEM_TOOLBAR_MENU: Int = 32

        /**
         * These are the page ids that getCategory understands; any other value gives it an empty
         * category list.
         */
        const val PAGE_MAIN: Int = 0       // 설정 메인
        const val PAGE_FONT: Int = 1       // 폰트, 크기
        const val PAGE_LANGUAGE: Int = 2       // 사용언어, 추가, 사용언어 변경
    }


}
