/*
 * Holds process-wide keyboard state: the shift cycle, the current and previous keyboard id, one
 * remembered language per kind of edit field, the focused editor's EditorInfo, enabled-language
 * settings read from PrefUtil, and several bounded most-recent lists stored as JSON in
 * preferences. createInstance keeps a single shared instance built on the application context. The
 * editor classifiers (URL, search, web, password) decide which language field getLanguage reads
 * and applyLanguageId writes. Recent symbols are added on a background task, and the rebuilt
 * display list is published through LiveData for observers.
 */
package com.obdevan.keyboard.keyboard.data;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.MutableLiveData;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.LatinPrediction;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.gif.GifData;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class KbdStatus
{
    /**
     * Shift states cycle in the order 0, 1, 2 through goNextShiftState, so the modulo arithmetic
     * there depends on these three values staying contiguous.
     */
    public static final int KBD_SHIFT_OFF = 0;
    public static final int KBD_SHIFT_ON = 1;
    public static final int KBD_SHIFT_CAPLOCK = 2;
    public static final int OVERLAY_MODE_EMOTICON = 0x00;
    public static final int OVERLAY_MODE_GIF = 0x01;
    public static final int OVERLAY_MODE_EMOJI = 0x02;
    public static final int OVERLAY_MODE_MULTI_EMOTICON = 0x03;
    public static final int OVERLAY_MODE_DRWAING = 0x04;
    /**
     * Static, so every instance shares the overlay mode; oldOverlayMode keeps the last mode other
     * than the drawing one (see setCurrentOverlayMode).
     */
    public static int currentOverlayMode = OVERLAY_MODE_EMOTICON;
    public static int oldOverlayMode = OVERLAY_MODE_EMOTICON;

    public long lastKeyInputTime;
    public long lastCharKeyInputTime;
    public long keyboardChangeTime;
    /**
     * One remembered language id per field kind; applyLanguageId writes the field that matches the
     * focused editor, and getLanguage reads the same field back.
     */
    public int normalEditBoxLanguage = 0;
    public int lastShownLanguage = 1;
    public int browserAddressLanguage = 1;
    public int searchEditBoxLanguage = 0;
    public int webEditBoxLanguage = 1;


    public int shiftState; // 0: shift off, 1: shift on, 2: caplock
    public int keyboardId;
    public int mPreviousKeyboardId = -1;
    
    public int lastAlphabetLanguageId = 1;

    public Context context;
    public EditorInfo editorInfo;

    /**
     * Null until loadPrefValues runs; the getters load lazily, and enabledLanguageIds is rebuilt
     * from these names in the same order.
     */
    public List enabledLanguageNames = null;
    public List enabledLanguageIds = null;
    public int defaultLanguageId = 1;
    public boolean predictionEnabled = false;
    public boolean koreanKeyEnabled = false;
    public int koreanImeId = 0;
    public boolean koreanLocale = true;

    /**
     * Each store has its own preference key and item cap; the search-key and symbol caps come from
     * the static fields below, which are set before any instance is built.
     */
    public RecentDataStore recentEmojis = new RecentDataStore("libkbd_option_keyboard_recentemoji", 140);
    public RecentDataStore recentEmoTexts = new RecentDataStore("libkbd_option_keyboard_recentemotext", 50);
    public RecentDataStore recentMultiEmojis = new RecentDataStore("libkbd_option_keyboard_recentmultiemoji", 50);
    public RecentDataStore recentGifs = new RecentDataStore("libkbd_option_keyborad_recent_gif", 50);
    public RecentDataStore recentSearchKeys = new RecentDataStore("libkbd_recent_photo_search_key", searchKeyMaxCount);
    public RecentDataStore recentSearchKeysForDesign = new RecentDataStore("libkbd_recent_design_search_key", searchKeyMaxCount);
    public RecentDataStore recentSymbols = new RecentDataStore("libkbd_recent_symbols", symbolMaxCount);
    public static int searchKeyMaxCount = 50;
    public static int symbolMaxCount = 20;

    /**
     * Orders null before any non-null string and two nulls as equal, so the stores can compare and
     * dedupe entries without a NullPointerException.
     */
    public static Comparator stringComparator = new Comparator<String>(){
        @Override
        public int compare(String s1, String s2) {
            if(s1 == null && s2 == null)
            {
                return 0;
            }
            else if(s1 == null || s2 == null)
            {
                if(s1 == null)
                    return -1;
                else
                    return 1;
            }
            else
            {
                return s1.compareTo(s2);
            }
        }
    };

    public static KbdStatus instance;
    public int mEmojiPage;

    /**
     * Synchronized on the class so concurrent callers share one instance; koreanLocale is
     * refreshed on every call and falls back to true if the locale check throws.
     */
    public static KbdStatus createInstance(Context context){
        synchronized (KbdStatus.class){
            if(instance == null) {
                instance = new KbdStatus(context.getApplicationContext());
            }

            try {
                instance.koreanLocale = CommonUtil.isKoreanLocale();
            } catch (Exception e){
                instance.koreanLocale = true;
            }

            return instance;
        }
    }

    /**
     * Order matters here: applyLanguageId reaches getEnableLanguageIdSet, which loads preferences
     * (koreanImeId, predictionEnabled) before getKeyboardIdByLanguage reads koreanImeId.
     * editorInfo is still null, so the language lands in normalEditBoxLanguage. If the locale
     * gives a negative id, applyLanguageId returns early and koreanImeId stays 0.
     */
    public KbdStatus(Context context)
    {
        this.context = context;
        shiftState = KBD_SHIFT_OFF;
        koreanLocale = CommonUtil.isKoreanLocale();
        int languageId = Language.getLanguageIdByLocale();
        applyLanguageId(languageId);
        keyboardId = getKeyboardIdByLanguage(languageId);
        keyboardChangeTime = System.currentTimeMillis();
        loadRecentData();
        loadPrefValues();
    }

    public boolean isLanguageKeyboard()
    {
        return KeyboardSet.isLanguageKeyboard(keyboardId);
    }

    public boolean isKoreanKeyboard()
    {
        return KeyboardSet.isKoreanKeyboard(keyboardId);
    }

    public void setShiftState(int state){
        shiftState = state;
    }

    public boolean isCapital()
    {
        return shiftState != KBD_SHIFT_OFF;
    }

    public boolean isCapitalLock()
    {
        return shiftState == KBD_SHIFT_CAPLOCK;
    }

    public void releaseShift()
    {
        shiftState = KBD_SHIFT_OFF;
    }

    public void updateLastKeyInputTime(){
        lastKeyInputTime = System.currentTimeMillis();
    }

    public void updateLastCharKeyInputTime()
    {
        lastCharKeyInputTime = System.currentTimeMillis();
    }

    public long getLastKeyInputTime() {
        return lastKeyInputTime;
    }

    public long getLastCharKeyInputTime() {
        return lastCharKeyInputTime;
    }

    /**
     * Advances 0 to 1 to 2 and back to 0; on a Korean keyboard caps lock is skipped, so 1 becomes
     * (1+1)%3 = 2, which is then forced to 0. Returns whether the state changed.
     */
    public boolean goNextShiftState()
    {
        int curState = shiftState;
        shiftState = (shiftState + 1) % 3;

        if(shiftState == KBD_SHIFT_CAPLOCK && isKoreanKeyboard())
            shiftState = KBD_SHIFT_OFF;

        return shiftState != curState;
    }

    /**
     * Only a one-shot shift is cleared by a key press; caps lock stays on. Returns true only when
     * it actually cleared the shift.
     */
    public boolean releaseShiftByKeyPress()
    {
        int curState = shiftState;
        if(shiftState == KBD_SHIFT_ON)
            shiftState = KBD_SHIFT_OFF;

        return shiftState != curState;
    }

    public final List getEnabledLanguageNames() {
        if(enabledLanguageNames == null)
            loadPrefValues();

        return enabledLanguageNames;
    }

    public List<Integer> getEnableLanguageIdSet(){
        if(enabledLanguageIds == null) {
            loadPrefValues();
        }

        return enabledLanguageIds;
    }

    /**
     * Reads all language and prediction settings in one pass and builds a new id list on each
     * call, so a list returned earlier is not updated afterwards.
     */
    public void loadPrefValues()
    {
        PrefUtil prefUtil = PrefUtil.getInstance(context);
        enabledLanguageNames = prefUtil.getEnabledLanguageSet();
        defaultLanguageId = prefUtil.getDefaultLanguageId();
        predictionEnabled = prefUtil.isPredictionEnabled();
        koreanKeyEnabled = prefUtil.isKoreanKeyEnabled();
        koreanImeId = prefUtil.getKoreanImeId();

        enabledLanguageIds = new ArrayList<>();
        for (String name : (List<String>)enabledLanguageNames) {
            int id = Language.getLanguageIdByCode(name);
            enabledLanguageIds.add(id);
        }
    }

    /**
     * Called for each new input view so that settings changed in the meantime take effect before
     * the field-type checks use the new editorInfo.
     */
    public void onStartInputView(EditorInfo editorInfo)
    {
        this.editorInfo = editorInfo;

        loadPrefValues();

    }

    /**
     * Uses the same monitor as buildDisplaySymbols and the background symbol add. Each store
     * writes only if it has changed since its last load or save.
     */
    public synchronized void saveRecentData()
    {
        recentGifs.save(context);
        recentEmojis.save(context);
        recentEmoTexts.save(context);
        recentMultiEmojis.save(context);
        recentSearchKeys.save(context);
        recentSearchKeysForDesign.save(context);
        recentSymbols.save(context);
    }

    public final void loadRecentData() {
        // The TypeTokens keep the generic element type, so Gson rebuilds String and GifData
        // elements; GIFs are deduped with their own comparator.
        Type t = new TypeToken<List<String>>(){}.getType();
        Type gt = new TypeToken<List<GifData>>(){}.getType();

        // load merges loaded items into each store without clearing it first, dropping duplicates
        // by the given comparator.
        recentGifs.load(context, gt, (Comparator) GifData.getComparator());
        recentEmojis.load(context, t, stringComparator);
        recentEmoTexts.load(context, t, stringComparator);
        recentMultiEmojis.load(context, t, stringComparator);
        recentSearchKeys.load(context, t, stringComparator);
        recentSearchKeysForDesign.load(context, t, stringComparator);
        recentSymbols.load(context, t, stringComparator);
    }

    public List<GifData> getRecentGif() {
        return (List<GifData>) (List) recentGifs.mDataSet;
    }

    /**
     * Returns the store's own list, not a copy. When it is empty, it is seeded with defaultList
     * and marked changed so the defaults are written on the next save. A failing addAll (for
     * example a null defaultList) is only logged.
     */
    public List<String> getRecentEmoText(List<String> defaultList) {
        List<String> list = (List<String>) (List) recentEmoTexts.mDataSet;

        if(list.size() < 1) {
            try {
                recentEmoTexts.mChanged = true;
                list.addAll(defaultList);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        return list;
    }

    public List<String> getRecentMultiEmoji(List<String> defaultList) {
        List<String> list = (List<String>) (List) recentMultiEmojis.mDataSet;

        if(list.size() < 1) {
            try {
                recentMultiEmojis.mChanged = true;
                list.addAll(defaultList);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        return list;
    }

    public List<List<String>> getCurrentEmojiset() {
        return getEmojiPageItems(mEmojiPage);
    }

    /**
     * The recent page is built from stored codes; any other index reads that page's key sets. An
     * out-of-range page, or any other exception, yields null, which callers must handle.
     */
    public List<List<String>> getEmojiPageItems(int page) {
        EmojiDataSet emojiDataSet = EmojiDataSet.singleton;
        if(page == emojiDataSet.recentPageIndex)
            return getRecentEmjoi();

        try
        {
            List<List<String>> dataset = emojiDataSet.dataSet.get(page).keySet;

            return dataset;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Stores only the first code of the set; getRecentEmjoi expands each code back into its full
     * set.
     */
    public void addRecentEmoji(List<String> keySets) {
        if(CommonUtil.countOf(keySets) > 0) {
            recentEmojis.add(keySets.get(0), stringComparator);
        }
    }

    public boolean addRecentEmoText(String code) {
        if(code != null && code.length() > 0) {
            recentEmoTexts.add(code, stringComparator);
            return true;
        }
        return false;
    }

    public boolean addRecentMultiEmoji(String code) {
        if(code != null && code.length() > 0) {
            recentMultiEmojis.add(code, stringComparator);
            return true;
        }
        return false;
    }

    /**
     * GIFs are deduped with GifData's comparator instead of the string comparator used by the
     * other stores.
     */
    public void addRecentGif(GifData gif)
    {
        recentGifs.add(gif, (Comparator) GifData.getComparator());
    }


    /**
     * Codes for which EmojiDataSet finds no set are left out of the result but stay in the store.
     * An exception partway through returns the sets gathered so far.
     */
    public List<List<String>> getRecentEmjoi() {
        List<String> codes = (List<String>) (List) recentEmojis.mDataSet;
        List<List<String>> ret = new ArrayList<>();

        if(codes.size() > 0) {
            try {
                for (String c : codes) {
                    List<String> set = EmojiDataSet.singleton.getEmojiSetByEmoji(c);
                    if (CommonUtil.countOf(set) > 0)
                        ret.add(set);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        return ret;
    }

    public boolean isPredictionEnabled()
    {
        return predictionEnabled;
    }

    /**
     * Korean maps koreanImeId, and landscape with the QWERTY preference overrides the result to 2.
     * English gives 9 when getEnglishImeId is 1, otherwise 6. Other languages use their
     * per-language IME setting, and an empty language code falls back to the English choice.
     */
    public int getKeyboardIdByLanguage(int languageId)
    {
        int keyboardId = 0;
        PrefUtil prefUtil = PrefUtil.getInstance(context);

        if(languageId == Language.ID_KOREAN) {
            keyboardId = koreanImeToKeyboardId(koreanImeId);

            if(KeyboardSizeHelper.getInstance(context).isLandscape() && prefUtil.isLandscapeUseQwerty())
            {
                keyboardId = 2;
            }

        }
        else if(languageId == Language.ID_ENGLISH_US) {
            keyboardId = prefUtil.getEnglishImeId() == 1 ? 9 : 6;
        }
        else
        {
            String langCode = Language.getLanguageCodeById(languageId);

            if(com.android.inputmethod.latin.common.StringUtils.isEmpty(langCode)){
                keyboardId = prefUtil.getEnglishImeId() == 1 ? 9 : 6;
            }
            else{
                int imeId = prefUtil.getImeId(langCode);

                keyboardId = getImeToKeyboardId(langCode, imeId);
            }
        }

        return keyboardId;
    }

    public static int koreanImeToKeyboardId(int ime) {
        return KeyboardIdMapper.getKeyboardIdByImeId(ime, 0);
    }

    /**
     * Only IME 1 gives 9; 0 and every unknown value give 6.
     */
    public static int engImeToKeyboardId(int ime) {
        int nKbdId;

        if(ime == 0) {  // normal
            nKbdId = 6;
        } else if(ime == 1) {
            nKbdId = 9;
        } else {
            nKbdId = 6;
        }

        return nKbdId;
    }

    /**
     * For zh_tw, de_de and vi_vn, IME 0 picks the first keyboard and any other IME the second.
     * Other codes take the smallest matching key in GLOBAL_KEYBOARD_ID_LANG_MAP, compared
     * case-insensitively.
     */
    public static int getImeToKeyboardId(String langCode, int imeId) {
        int keyboardId;

        if("ko".equalsIgnoreCase(langCode)) {
            keyboardId = koreanImeToKeyboardId(imeId);
        }
        else if("en_us".equalsIgnoreCase(langCode)){
            keyboardId = engImeToKeyboardId(imeId);
        }
        else if("zh_tw".equalsIgnoreCase(langCode))
        {
            if(imeId == 0){
                keyboardId = 25;
            }
            else {
                keyboardId = 26;
            }
        }
        else if("de_de".equalsIgnoreCase(langCode))
        {
            if(imeId == 0){
                keyboardId = 33;
            }
            else {
                keyboardId = 34;
            }
        }
        else if("vi_vn".equalsIgnoreCase(langCode))
        {
            if(imeId == 0){
                keyboardId = 39;
            }
            else {
                keyboardId = 40;
            }
        }
        else
        {
            // 1000 is the starting minimum: if keys 50 and 47 both match langCode, 47 is returned.
            // If no key below 1000 matches, the English mapping for imeId is used.
            keyboardId = 1000;
            int minId = keyboardId;

            for(Map.Entry<Integer, String> entry : KeyboardSet.GLOBAL_KEYBOARD_ID_LANG_MAP.entrySet()){
                String value = entry.getValue();

                if(value != null && value.equalsIgnoreCase(langCode)){
                    int kbdId = entry.getKey();

                    if(kbdId < minId )
                        minId = kbdId;
                }
            }

            keyboardId = minId == 1000 ? engImeToKeyboardId(imeId) : minId;
        }

        return keyboardId;
    }

    /**
     * Field priority is URL, then search, then web, then normal. Password fields read the normal
     * language. A language that is no longer enabled yields defaultLanguageId, but the stored
     * field is left unchanged.
     */
    public int getLanguage()
    {
        int language;

        if(isUrlEditBox())
        {
            language = browserAddressLanguage;
        }
        else if(isSearchEditBox())
        {
            language = searchEditBoxLanguage;
        }
        else if(isWebEditBox())
        {
            language = webEditBoxLanguage;
        }
        else
        {
            language = normalEditBoxLanguage;
        }

        String langCode = Language.getLanguageCodeById(language);

        if(!isEnabledLanguageCode(langCode)){
            language = defaultLanguageId;
        }

        return language;
    }

    /**
     * 현재 언어 셋으로 사용자가 입력한 언어 코드
     * @return
     */
    public String getLanguageCode()
    {
        int language = getLanguage();

        return Language.getLanguageCodeById(language);
    }

    /**
     * 현재 보이는 키보드화면에 따른 언어
     * @return
     */
    public int getLanguageIdForCurrentKeyboard() {
        KeyboardViewContainer viewContainer = null;

        try {
             viewContainer = ImeCommon.mIme.getKeyboardContainer();

            if(viewContainer != null) {
                int keyboardLangId = getLanguageIdByKbdId(viewContainer.getKeyboardView().getKeyboard().kbdId);

                if(keyboardLangId >= 0) {
                    return keyboardLangId;
                }
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return getLanguage();
    }

    /**
     * Returns -1 for ids that are not Korean, not English and not in the global map; Korean maps
     * to 0 and English to 1.
     */
    public static int getLanguageIdByKbdId(int kbdId) {
        int langId = -1;

        if(KeyboardSet.isKoreanKeyboard(kbdId)) // korean
            langId = 0;
        else if(KeyboardSet.isEnglishKeyboard(kbdId)) // english
            langId = 1;
        else if(KeyboardSet.GLOBAL_KEYBOARD_ID_LANG_MAP.containsKey(kbdId)) // global
            langId = Language.getLanguageIdByCode(KeyboardSet.GLOBAL_KEYBOARD_ID_LANG_MAP.get(kbdId));

        return langId;
    }

    /**
     * 현재 언어 셋에서 유효한 다음 언어셋을 구한다.
     * @return
     */
    public int getNextLanguage()
    {
        int currentLanguage = getLanguageIdForCurrentKeyboard();
        LanguageRepository rp = LanguageRepository.getInstance(context);

        return rp.getNextLanguageId(currentLanguage, false);
    }

    /**
     * 현재 키보드 ID
     * @return
     */
    public int getKeyboardId() {
        return keyboardId;
    }

    /**
     * Switching to a Korean, English or global keyboard also switches the language. Other keyboard
     * ids keep the current language. The old id is kept in mPreviousKeyboardId before it is
     * replaced.
     */
    public void setKeyboardId(int keyboardId)
    {
        if(KeyboardSet.isKoreanKeyboard(keyboardId)){
            applyLanguageId(0);
        }
        else if(KeyboardSet.isEnglishKeyboard(keyboardId)){
            applyLanguageId(1);
        }
        else if(KeyboardSet.isGlobalKeyboard(keyboardId))
        {
            applyLanguageId(getLanguageIdByKbdId(keyboardId));
        }

        keyboardChangeTime = System.currentTimeMillis();

        mPreviousKeyboardId = this.keyboardId;
        this.keyboardId = keyboardId;
    }

    public int getLastAlphabetKeyboardId()
    {
        return getKeyboardIdByLanguage(lastAlphabetLanguageId);
    }

    /**
     * Negative ids, such as getLanguageIdByKbdId's -1, are ignored.
     */
    public final void applyLanguageId(int language)
    {
        if(language < 0)
            return;



        String langCode = Language.getLanguageCodeById(language);

        if(Language.isAlpabetLanguage(langCode))
        {
            lastAlphabetLanguageId = language;
        }

        // getEnableLanguageIdSet may load preferences here, which also sets predictionEnabled
        // before it is checked below.
        LanguageChangeManager.getInstance().setLanguages(getEnableLanguageIdSet(), language);

        lastShownLanguage = language;
        // In a password field no field is written, so the normal field's language survives the
        // visit, although lastShownLanguage still changes.
        if(isUrlEditBox()) {
           browserAddressLanguage = language;
        }
        else if(isSearchEditBox()) {
            searchEditBoxLanguage = language;
        }
        else if(isWebEditBox()) {
            webEditBoxLanguage = language;
        }
        else if(!isPasswordEditBox())
        {
            normalEditBoxLanguage = language;
        }

        // getLanguageCode can differ from the language just applied, because a disabled language
        // resolves to the default. Convert-input languages close every LatinPrediction; all
        // others, Korean included, open one for that code.
        if(predictionEnabled)
        {
            String currentLangCode = getLanguageCode();

            if("ko".equalsIgnoreCase(currentLangCode)){
                LatinPrediction.getInstance(context, currentLangCode);
            }
            else if(Language.isConvertInputLanguage(currentLangCode)){
                LatinPrediction.closeAll();
            }
            else{
                LatinPrediction.getInstance(context, currentLangCode);
            }
        }
    }

    /**
     * Unlike getLanguage, this writes the fallback back into the field and uses 1 rather than
     * defaultLanguageId.
     */
    public int getBrowserAddressLanguage()
    {
        String langCode = Language.getLanguageCodeById(browserAddressLanguage);

        if(!isEnabledLanguageCode(langCode))
            this.browserAddressLanguage = 1;

        return this.browserAddressLanguage;
    }

    public int getLastShownLanguage()
    {
        return this.lastShownLanguage;
    }

    public boolean isKoreanLocale()
    {
        return koreanLocale;
    }

    /**
     * True if any enabled language code appears in Language.NEED_DISPLAY_NAME_LANGUAGE.
     */
    public boolean isDrawLanguageNameOnSpace() {
        List languageSet = getEnabledLanguageNames();
        if(languageSet == null)
            return false;

        for(String lang : Language.NEED_DISPLAY_NAME_LANGUAGE)
        {
            if(languageSet.contains(lang))
                return true;
        }

        return false;
    }

    public final boolean isEnabledLanguageCode(String langCode) {
        List codeList = getEnabledLanguageNames();
        return CommonUtil.isOneOf(langCode, codeList);
    }

    /**
     * Reads enabledLanguageIds directly rather than through getEnableLanguageIdSet, so it relies
     * on loadPrefValues having run first.
     */
    public boolean hasAlphabetLanguage() {
        for (Integer id : (List<Integer>) enabledLanguageIds) {
            if (Language.isAlpabetLanguage(Language.getLanguageCodeById(id)))
                return true;
        }

        return false;
    }

    public boolean hasEnglishKeyboard() {
        return isEnabledLanguageCode("en_us");
    }

    /**
     * Returns false for language ids 0, 2, 3 and 14 (0 is the id used for Korean keyboards) and
     * true for every other id.
     */
    public boolean isAutoCapSupportLanguage() {
        int id = getLanguage();

        if(id != 2 && id != 0 && id != 3 && id != 14)
            return true;

        return false;
    }

    /**
     * The number-password variation shares its bit value with a text variation, so it counts only
     * when the class is number. Text and web password variations are matched on the variation bits
     * alone.
     */
    public boolean isPasswordEditBox()
    {
        if(editorInfo == null)
            return false;

        int fieldType = editorInfo.inputType & EditorInfo.TYPE_MASK_CLASS;
        int nVariation = editorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION;

        boolean isVaritationType = isPasswordVariation(nVariation);
        boolean isClassType = fieldType == EditorInfo.TYPE_CLASS_NUMBER && nVariation == EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD;
        boolean isWebPassword = nVariation == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        return (isClassType || isWebPassword || isVaritationType);
    }

    public static boolean isPasswordVariation(int nVariaton)
    {
        if(nVariaton == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
            return true;
        else if(nVariaton == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD)
            return true;

        return false;
    }

    public boolean isVisualPasswordEditBox()
    {
        if(editorInfo == null)
            return false;

        return (editorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    public boolean isEmailEditBox()
    {
        if(editorInfo == null)
            return false;

        int nVariation = editorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION;

        return (nVariation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) || (nVariation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public boolean isUrlEditBox()
    {
        if(editorInfo == null)
            return false;
        int nVariation = editorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION;
        return (nVariation == EditorInfo.TYPE_TEXT_VARIATION_URI);
    }

    public boolean isFunctionalEditBox(){
        return isPasswordEditBox() || isVisualPasswordEditBox() || isEmailEditBox() || isUrlEditBox();
    }

    /**
     * While the IME's inner edit text is running, its IME options decide, and the host editor's
     * EditorInfo is ignored.
     */
    public boolean isSearchEditBox()
    {
    	// 편집 내부영역에서의 검색창 감지
    	if(ImeCommon.mIme != null && ImeCommon.mIme.isInnerEditTextRun())
    		return (ImeCommon.mIme.getInnerEditText().getImeOptions() & EditorInfo.IME_MASK_ACTION)==EditorInfo.IME_ACTION_SEARCH;

        if(editorInfo == null)
            return false;

        return (editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION)==EditorInfo.IME_ACTION_SEARCH;
    }

    public boolean isSendEditBox()
    {
        if(editorInfo == null)
            return false;

        return (editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION)==EditorInfo.IME_ACTION_SEND;
    }

    public boolean isConvertInputLanguage()
    {
        int language = getLanguageIdForCurrentKeyboard();

        return Language.isConvertInputLanguage(language);
    }

    /**
     * Only the text class counts, so a number field whose variation bits match these values is not
     * treated as a web field.
     */
    public boolean isWebEditBox() {
        if(editorInfo == null)
            return false;

        int fieldType = editorInfo.inputType & EditorInfo.TYPE_MASK_CLASS;
        int nVariation = editorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION;

        if(fieldType == EditorInfo.TYPE_CLASS_TEXT) {
            if((nVariation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) ||
                    (nVariation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Detected only through a substring of privateImeOptions; null or empty options return false.
     */
    public boolean isMMSRecipientEditBox() {

        if(editorInfo != null && !TextUtils.isEmpty(editorInfo.privateImeOptions)){
            return editorInfo.privateImeOptions.contains("inputType=mmsRecipient");
        }

        return false;
    }

    /**
     * 자동완성이 적용되지 않는 창인지 검사한다.
     * @return
     */
    public boolean isNonAutoCorrectionEditBox() {
        return isFunctionalEditBox() || isSearchEditBox() || isMMSRecipientEditBox();
    }

    public boolean isKoreanKeyEnabled()
    {
        return koreanKeyEnabled;
    }

    /**
     * A null langCode falls back to the current field language. Korean and both Chinese ids get
     * their own label; every other id gets "Sym".
     */
    public String getSymbolModeString(String langCode) {
        int language;

        if(langCode != null)
            language = Language.getLanguageIdByCode(langCode);
        else
            language = getLanguage();

        switch (language){
            case Language.ID_KOREAN:
                return "기호";
            case Language.ID_CHINESE_CN:
            case Language.ID_CHINESE_TW:
                return "符";
            default:
                return "Sym";
        }
    }

    public String getInputAppPackageName()
    {
        if(editorInfo == null || TextUtils.isEmpty(editorInfo.packageName))
            return null;

        return editorInfo.packageName;
    }

    /**
     * Entering the drawing overlay leaves oldOverlayMode unchanged, so the caller can return to
     * the mode that was active before drawing.
     */
    public static void setCurrentOverlayMode(int mode) {

        currentOverlayMode = mode;

        if(mode != OVERLAY_MODE_DRWAING)
        {
            oldOverlayMode = mode;
        }
    }

    public static int getOldOverlayMode() {
        return oldOverlayMode;
    }

    public static int getCurrentOverlayMode(){
        return currentOverlayMode;
    }

    /**
     * Search keys are saved at once, unlike the emoji and GIF stores, which wait for
     * saveRecentData.
     */
    public void addRecentSearchKey(String key) {
        if(!StringUtil.isNull(key)) {
            recentSearchKeys.add(key, stringComparator);
            recentSearchKeys.save(context);
        }
    }

    public void addRecentSearchKeyForDesign(String key) {
        if(!StringUtil.isNull(key)) {
            recentSearchKeysForDesign.add(key, stringComparator);
            recentSearchKeysForDesign.save(context);
        }
    }

    public List<String> getRecentSearchKeyList() {
        return (List<String>) (List) recentSearchKeys.mDataSet;
    }

    public List<String> getRecentSearchKeyListForDesign() {
        return (List<String>) (List) recentSearchKeysForDesign.mDataSet;
    }

    public void deleteRecentSearchKey(String key) {
        if(!StringUtil.isNull(key)) {
            recentSearchKeys.remove(key, stringComparator);
            recentSearchKeys.save(context);
        }
    }

    public void deleteRecentSearchKeyForDesign(String key) {
        if(!StringUtil.isNull(key)) {
            recentSearchKeysForDesign.remove(key, stringComparator);
            recentSearchKeysForDesign.save(context);
        }
    }

    /**
     * clear marks the store changed only if it had items, so the save that follows writes only
     * when something was removed.
     */
    public void deleteRecentSearchKeyList() {
        recentSearchKeys.clear();
        recentSearchKeys.save(context);
    }

    public void deleteRecentSearchKeyListForDesign() {
        recentSearchKeysForDesign.clear();
        recentSearchKeysForDesign.save(context);
    }



    /**
     * Builds the list once on first use; later updates arrive through addRecentSymbol's
     * onPostExecute. setValue means this must run on the main thread.
     */
    public List<String> getRecentSymbol() {
        if(mRecentSymbolLiveData.getValue() == null) {
            mRecentSymbolLiveData.setValue(buildDisplaySymbols());
        }

        return mRecentSymbolLiveData.getValue();
    }

    /**
     * Cache of the default symbol list and the language code it was loaded for, used by
     * buildDisplaySymbols to avoid reloading the defaults.
     */
    public List cachedSymbolList = null;
    public String cachedLanguageCode = null;
    public MutableLiveData<List<String>> mRecentSymbolLiveData = new MutableLiveData<>();

    /**
     * Recent symbols come first, then defaults fill the list up to symbolMaxCount. With 17 recents
     * and a cap of 20, up to 3 defaults are added.
     */
    public final synchronized List buildDisplaySymbols()
    {
        List list = new ArrayList();

        List recentStore = recentSymbols.mDataSet;
        if(!recentStore.isEmpty()){
            list.addAll(recentStore);
        }

        if(list.size() < symbolMaxCount){
            // 기본 특수 기호를 조합해 넣는다.
            // 가급적 기본 특수기호 전체를 파싱하는 경우가 생기지 않도록 로컬 캐쉬한다.

            List symbol = cachedSymbolList;
            String langCode = getLanguageCode();

            // The defaults are reloaded only when the language code changes or nothing is cached.
            if(cachedLanguageCode == null || !cachedLanguageCode.equals(langCode) || cachedSymbolList == null)
            {
                symbol = SymbolList.getInstance(context).getDefaultSymbolsByLanguage(langCode);
            }

            cachedSymbolList = symbol;
            cachedLanguageCode = langCode;

            if(symbol != null && !symbol.isEmpty()){
                int symbolCount = symbol.size();
                int nowCount = list.size();

                // Walks the defaults from the last entry backward and skips any symbol already
                // listed, so duplicates do not use up the remaining slots.
                for(int i = symbolCount-1; i >= 0 ; i--)
                {
                    if(nowCount >= symbolMaxCount)
                        break;

                    String s = (String)symbol.get(i);

                    if(!list.contains(s)){
                        list.add(s);
                        nowCount++;
                    }
                }
            }
        }

        return list;
    }


    public static RecentDataStore getRecentSymbolStore(KbdStatus status){
        return status.recentSymbols;
    }

    public static List getDisplaySymbols(KbdStatus status)
    {
        return status.buildDisplaySymbols();
    }

    public static Comparator getStringComparator()
    {
        return stringComparator;
    }

    public void addRecentSymbol(String symbol)
    {
        addRecentSymbol(symbol, true);
    }

    /**
     * Ignores null input and single-character strings whose character StringUtil.isNumber accepts.
     * The store is changed but not saved here; saveRecentData persists it later.
     */
    public void addRecentSymbol(final String symbol, final boolean withDisplay)
    {
        if(StringUtil.isNull(symbol) || (symbol.length() <= 1 && StringUtil.isNumber(symbol.charAt(0)))) {
            return;
        }

        new AsyncTask<String, Void, List<String>>(){

            @Override
            public List<String> doInBackground(String... values) {
                RecentDataStore store = getRecentSymbolStore(KbdStatus.this);
                // Locks the same monitor as buildDisplaySymbols and saveRecentData, so the store
                // is never read while this add is changing it.
                synchronized (KbdStatus.this) {
                    store.add(values[0], getStringComparator());
                }

                // With withDisplay false, only the store changes and the LiveData keeps its
                // previous list until another update.
                if(withDisplay)
                {
                    try
                    {
                        return getDisplaySymbols(KbdStatus.this);
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            // Runs on the main thread, where LiveData.setValue is allowed. A null result, from
            // withDisplay false or a failed build, leaves the current value unchanged.
            @Override
            public void onPostExecute(List<String> strings) {

                if(strings != null)
                    KbdStatus.this.mRecentSymbolLiveData.setValue(strings);

                super.onPostExecute(strings);
            }
        }.execute(symbol);
    }

    public long getKeyboardChangeTime() {
        return keyboardChangeTime;
    }

    /**
     * A most-recent-first list capped at maxCount, with mChanged as a dirty flag that decides
     * whether save writes to preferences under prefKey.
     */
    public static class RecentDataStore
    {
        public final ArrayList<Object> mDataSet = new ArrayList<Object>();
        public boolean mChanged = false;
        public final String prefKey;
        public final int maxCount;

        public RecentDataStore(String key, int maxItemCount)
        {
            this.prefKey = key;
            this.maxCount = maxItemCount;
        }

        /**
         * Moves an existing equal item to the front instead of duplicating it, then drops the
         * oldest item when over the cap. With cap 3, [a,b,c] plus b gives [b,a,c], and then adding
         * d gives [d,b,a].
         */
        public void add(Object data, Comparator<Object> cmp)
        {
            if(data == null || cmp == null)
                return;

            try
            {
                CommonUtil.remove(mDataSet, data, cmp);

                mDataSet.add(0, data);

                if(mDataSet.size() > maxCount) {
                    mDataSet.remove(mDataSet.size()-1);
                }

                mChanged = true;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * An empty store is written as an empty string, which load treats as having nothing to
         * read. The flag is cleared only after a write that did not throw.
         */
        public void save(Context context)
        {
            try
            {
                if(mChanged) {
                    if (mDataSet.size() > 0) {
                        Gson gson = new Gson();
                        String json = gson.toJson(mDataSet);

                        PrefUtil.getInstance(context).setString(prefKey, json);
                    } else {
                        PrefUtil.getInstance(context).setString(prefKey, "");
                    }

                    mChanged = false;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks the store changed only when CommonUtil.remove reports that something was removed.
         */
        public void remove(Object data, Comparator<Object> cmp)
        {
            if(CommonUtil.remove(mDataSet, data, cmp))
                mChanged = true;
        }

        /**
         * Clears the dirty flag before reading, since the loaded data already matches what is
         * stored. Unparseable JSON is logged and the current contents are kept.
         */
        public void load(Context context, Type type, Comparator<Object> cmp)
        {
            mChanged = false;
            String json = PrefUtil.getInstance(context).getString(prefKey, null);

            if(TextUtils.isEmpty(json))
                return;

            try {
                Gson gson = new Gson();

                List list = gson.fromJson(json, type);

                if(list != null && list.size() > 0) {
                    CommonUtil.addAllDistinct(mDataSet, list, cmp);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        public void clear()
        {
            try
            {
                if(mDataSet.size() > 0) {
                    mDataSet.clear();
                    mChanged = true;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
