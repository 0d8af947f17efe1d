/*
 * Shows a screen where the user picks a speech language, a cloud TTS voice and a speech rate,
 * previews them and stores them in AppPreferences. onCreate builds the view, reads the saved TTS
 * language, fills the voice list from GoogleCloudTTSVoiceDB with a synthetic "default" voice at
 * index 0, and tells the speech-rate adapter whether that default is selected. Picking a language
 * in LangDialog saves it at once and reloads the voices. Voice and rate are saved only through the
 * finish menu item, which first sends premium voices to SubscriptionActivity. Back and home
 * navigation compare the selection with the stored values and show ConfirmSaveDialog instead of
 * leaving when they differ.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.MenuRes;
import com.alvolor.talkingtranslator.adapter.OnItemClickListener;
import com.alvolor.talkingtranslator.adapter.TTSSettingSpeechRateAdapter;
import com.alvolor.talkingtranslator.adapter.TTSSettingVoiceAdapter;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.data.SpeechRateData;
import com.alvolor.talkingtranslator.databinding.TtsSettingBinding;
import com.alvolor.talkingtranslator.dialog.ConfirmSaveDialog;
import com.alvolor.talkingtranslator.dialog.LangDialog;
import com.alvolor.talkingtranslator.sound.PManager;
import com.alvolor.talkingtranslator.tts.TTSPlayer;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceDB;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceData;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.LocaleUtils;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.LangDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTSSettingActivity extends ActionbarBaseActivity {

    /**
     * Launching an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void startActivity(Context c) {
        Intent issueIntent = new Intent(c, TTSSettingActivity.class);
        if(!(c instanceof Activity)) {
            issueIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(issueIntent);
    }

    private TtsSettingBinding binding;

    private LangDialog langDialog;
    private LangData langData;

    TTSSettingVoiceAdapter voiceAdapter;
    TTSSettingSpeechRateAdapter speechRateAdapter;

    /**
     * Raw list that loadVoices replaces wholesale on every call. Index 0 is always the synthetic
     * default voice once loaded.
     */
    List voiceList = new ArrayList<GoogleCloudTTSVoiceData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: langData must be loaded before the label is set. Both adapters must exist
        // before loadVoices and updateDefaultVoice use them.
        incldeLayout();

        setView();

        loadLangData();

        updateLangLabel();
        updateSoundIconTint();
        updateLangTextColor();

        initVoiceList();
        initSpeechRateList();

        loadVoices();

        updateDefaultVoice();

        setViewListener();

    }

    private void incldeLayout(){
        // Inflates into the base class's contentsLayout without attaching, then adds the root
        // explicitly.
        binding = TtsSettingBinding.inflate(getLayoutInflater(), contentsLayout, false);
        contentsLayout.addView(binding.getRoot());
    }

    // 설정 레이아웃 세팅
    private void setView(){
        binding.rvTtsSettingVoice.setNestedScrollingEnabled(false);
        binding.rvTtsSettingSpeechRate.setNestedScrollingEnabled(false);
    }

    // 언어 가져오기
    private void loadLangData() {
        // Only the language code is stored in preferences. LangManager resolves it to the LangData
        // whose title and codes are used for the label and the preview.
        langData = LangManager.getInstance(this).getByLangCodeForConversation(AppPreferences.getInstance(this).getTtsSettingLang().lang_code);
    }

    // 언어 명 업데이트
    private void updateLangLabel() {
        binding.tvTtsLang.setText(langData.mLocaledTitle);
    }

    //  소리듣기 아이콘 Tint
    private void updateSoundIconTint() {
        binding.ivTtsSound.setColorFilter(Color.BLACK);
    }

    private void updateLangTextColor() {
        // Same theme colour call as the finish menu title, so the language name and the menu text
        // match.
        binding.tvTtsLang.setTextColor(ThemeHelper.getColor(this, 0));
    }

    // 보이스 목록 초기화
    private void initVoiceList() {
        voiceAdapter = new TTSSettingVoiceAdapter();

        binding.rvTtsSettingVoice.setLayoutManager(new LinearLayoutManager(this));
        binding.rvTtsSettingVoice.setAdapter(voiceAdapter);

        // Any voice tap re-sends the default-or-not flag to the speech-rate adapter.
        voiceAdapter.setItemListener(new TTSSettingVoiceAdapter.ItemListener() {
            @Override
            public void onClickItem(int position, GoogleCloudTTSVoiceData data) {
                updateDefaultVoice();
            }
        });
    }

    // 언어로 보이스 가져오기
    private void loadVoices() {
        // Reads the language from preferences rather than langData. In the dialog flow the
        // preference is written before this runs, so both agree.
        String langCode = AppPreferences.getInstance(this).getTtsSettingLang().lang_code;

        GoogleCloudTTSVoiceDB db = GoogleCloudTTSVoiceDB.getInstance(this);

        voiceList = db.googleCloudTTSVoiceDao().getVoiceList(langCode);

        // Sorts by GoogleCloudTTSVoiceData's natural ordering. The default entry is inserted
        // afterwards so sorting cannot move it. Example: three stored voices give a four-item list
        // with the default at position 0.
        Collections.sort(voiceList);

        voiceList.add(0, getDefaultVoice());

        voiceAdapter.setList(voiceList);
        voiceAdapter.notifyDataSetChanged();
    }

    /**
     * Marker voice with only gender set. Other methods recognise it by comparing gender with
     * "default", ignoring case.
     */
    public static GoogleCloudTTSVoiceData getDefaultVoice() {
        GoogleCloudTTSVoiceData defaultVoice = new GoogleCloudTTSVoiceData();
        defaultVoice.gender = "default";
        return defaultVoice;
    }

    // 속도 초기화
    private void initSpeechRateList() {
        speechRateAdapter = new TTSSettingSpeechRateAdapter();

        binding.rvTtsSettingSpeechRate.setLayoutManager(new LinearLayoutManager(this));
        binding.rvTtsSettingSpeechRate.setAdapter(speechRateAdapter);
    }

    // 디폴트 보이스 업데이트
    private void updateDefaultVoice() {

        boolean isDefaultVoice = isDefaultVoice();

        // Whatever the adapter has selected after a list change or click decides this flag.
        speechRateAdapter.setDefaultVoice(isDefaultVoice);

    }

    private void setViewListener() {
        binding.rlTtsLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLangDialog();
            }
        });
        binding.rlTtsPrelisten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewVoice();
            }
        });
    }

    private void showLangDialog() {

        // Dismisses a still-visible dialog so only one language dialog is open at a time.
        if(this.langDialog != null && this.langDialog.isShowing()) {
            this.langDialog.dismiss();
        }

        this.langDialog = new LangDialog(this, LangDB.LangType.TRANS, this.langData, new OnItemClickListener() {
            @Override
            public void onItemClick(int mLangType, LangData mData) {

                // The language is persisted immediately, unlike voice and rate, which wait for the
                // finish item.
                AppPreferences.getInstance(TTSSettingActivity.this).setTtsSettingLang(mData.lang_code);

                langDialog.dismiss();

                langData = mData;

                updateLangLabel();

                // Voices depend on the language, so the list is reloaded and the default flag
                // recomputed for the new selection.
                loadVoices();

                updateDefaultVoice();
            }
        });

        this.langDialog.setConversation(true);
        this.langDialog.show();
    }

    @Override
    public CharSequence getToolbarTitle(){
        return getText(StringResources.translate_setting_tts);
    }

    private void previewVoice(){

        GoogleCloudTTSVoiceData voiceData =  voiceAdapter.getSelectedVoiceData();
        SpeechRateData speechRateData = speechRateAdapter.getSelectedData();

        // The sample sentence comes from resources localised to the selected language, not the app
        // locale.
        String sentence = LocaleUtils.getLocalizedResources(this, langData.lang_code , StringResources.translate_setting_prelisten_sentence);

        boolean isDefaultVoice = voiceData.gender.equalsIgnoreCase("default");

        // Stops both players first so a new preview never overlaps one already playing.
        stopPlayback();

        // The default voice plays through PManager with lang_code and ignores the rate. Other
        // voices configure TTSPlayer's voice name and rate, then speak with mTTS_lang_code.
        if(isDefaultVoice) {
            PManager.getInstance(this).doPlayWord(sentence, langData.lang_code, null);
        }else {
            TTSPlayer.getInstance(this).setVoice(voiceData.voiceName);
            TTSPlayer.getInstance(this).setSpeakingRate(speechRateData.speechRate);
            TTSPlayer.getInstance(this).doPlayWord(sentence, langData.mTTS_lang_code, null);
        }
    }

    // 디폴트 보이스 여부 확인
    private boolean isDefaultVoice(){
        GoogleCloudTTSVoiceData voiceData =  voiceAdapter.getSelectedVoiceData();

       // Returns false when nothing is selected or gender is null, so callers get a boolean
       // without a null check.
       if(voiceData != null && voiceData.gender != null && voiceData.gender.equalsIgnoreCase("default")){
           return true;
       }

       return false;
    }

    private void stopPlayback() {

        PManager.getInstance(this).stop();
        TTSPlayer.getInstance(this).stop();
    }

    // 변경 사항 저장
    private void saveSettings() {

        GoogleCloudTTSVoiceData voiceData =  voiceAdapter.getSelectedVoiceData();
        SpeechRateData speechRateData = speechRateAdapter.getSelectedData();

        Logger2.e(TTSSettingActivity.class.getSimpleName(), "voiceData : " + voiceData.toString());

        // For the default voice the selected rate is discarded and the adapter's default rate is
        // stored instead. Otherwise the chosen rate is applied to TTSPlayer right away, before
        // being persisted.
        if(voiceData.gender.equalsIgnoreCase("default")){
            speechRateData = TTSSettingSpeechRateAdapter.getDefaultSpeechRate(this);
        }else{
            TTSPlayer.getInstance(TTSSettingActivity.this).setSpeakingRate(speechRateData.speechRate);
        }

        AppPreferences.getInstance(this).setVoiceData(voiceData);
        AppPreferences.getInstance(this).setSpeechRateData(speechRateData);

        logSettings(voiceData, speechRateData);

        // Closes the screen only after both values are stored and logged.
        finish();
    }

    //설정값 로그
    private void logSettings(GoogleCloudTTSVoiceData voiceData, SpeechRateData speechRateData){
        try {

            String genderString = "";

            // Any gender other than default or female falls into the male labels. voiceType 1
            // selects label 1, and every other value selects label 2.
            if(voiceData.gender.equalsIgnoreCase("default")){
                genderString = "음성_기본";
            }else if(voiceData.gender.equalsIgnoreCase("female")){
                if(voiceData.voiceType == 1){
                    genderString = "음성_여성1";
                }else{
                    genderString = "음성_여성2";
                }
            }else{
                if(voiceData.voiceType == 1){
                    genderString = "음성_남성1";
                }else{
                    genderString = "음성_남성2";
                }
            }

            AnalyticsHelper.getInstance(this).writeLog(genderString);

            String speedModeString = "";

            // speechRateMode 1 logs slow and 2 logs fast. Any other mode logs the default speed.
            if(speechRateData.speechRateMode == 1){
                speedModeString = "속도_느리게";
            }else if(speechRateData.speechRateMode == 2){
                speedModeString = "속도_빠르게";
            }else{
                speedModeString = "속도_기본";
            }

            AnalyticsHelper.getInstance(this).writeLog(speedModeString);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.option_menu_tts_setting, menu);
        SpannableString menuTitle = new SpannableString(getString(StringResources.btn_finish));
        // Colours the whole title text with a span, since the menu item's title is the only place
        // the colour is applied.
        menuTitle.setSpan(new ForegroundColorSpan(ThemeHelper.getColor(this, 0)), 0, menuTitle.length(), 0);
        menu.findItem(ViewIds.menu_finish).setTitle(menuTitle);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setThemeColor() {
        super.setThemeColor();

        // The toolbar can be null, so only its background is guarded. The navigation arrow is set
        // either way.
        if (toolbar != null) {

            int topBackColor = ContextCompat.getColor(this, ColorResources.surface_000);
            toolbar.setBackgroundColor(topBackColor);
        }

        int navigationButtonColor = 0xFF0D0D0D;
        boolean isNavigationDrawable = true;
        setArrowIcon(isNavigationDrawable, navigationButtonColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // 변경 사항 저장
        if (itemId == ViewIds.menu_finish) {      // 완료

            // A premium voice opens SubscriptionActivity with 2 and shows a toast instead of
            // saving. Both branches consume the event.
            if(voiceAdapter.getSelectedVoiceData().isNeedPremium(this)){
                SubscriptionActivity.startActivity(this, 2);
                ViewHelper.showCenterToast(this, getString(StringResources.translate_need_to_premium_upgrade));
            }else{
                saveSettings();
            }
            return true;
        } else if(itemId == android.R.id.home) {        // 돌아가기

            // Finishes only when no confirmation dialog was shown. Otherwise the dialog decides
            // what happens next.
            if(!hasUnsavedChanges()){
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean hasUnsavedChanges(){
       GoogleCloudTTSVoiceData voiceData = AppPreferences.getInstance(this).getVoiceData();
       GoogleCloudTTSVoiceData selectedVoiceData = voiceAdapter.getSelectedVoiceData();

        SpeechRateData speechRateData = AppPreferences.getInstance(this).getSpeechRateData();
        SpeechRateData selectedSpeechRate = speechRateAdapter.getSelectedData();

        boolean showMessage = false;

        // A change in gender, voiceType or speechRateMode counts as unsaved. Example: stored
        // female type 1 and selected female type 2 differ in voiceType, so the dialog is shown and
        // true is returned.
        if(!voiceData.gender.equals(selectedVoiceData.gender) || voiceData.voiceType != selectedVoiceData.voiceType || speechRateData.speechRateMode != selectedSpeechRate.speechRateMode){
            showMessage = true;
        }

        boolean popupDisplayed = false;

        // 변경 사항이 있을 때는 확인 다이얼로그 표시
        if(showMessage){

            Dialog confirmSaveDialog = new ConfirmSaveDialog(this);
            // Sets this activity as owner so the dialog can reach it through getOwnerActivity.
            confirmSaveDialog.setOwnerActivity(this);
            confirmSaveDialog.show();

            popupDisplayed = true;
        }

        // True means a dialog is now up and the caller must not leave the screen.
        return popupDisplayed;
    }

    @Override
    public void onBackPressed() {

        // Default back handling runs only when the selection matches the stored settings.
        if(!hasUnsavedChanges()){
            super.onBackPressed();
        }

    }

    @Override
    public void setActionBarTitleView(TextView tvTitle) {
        tvTitle.setTextColor(ContextCompat.getColor(this, ColorResources.surface_500));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A result with request code 1 and RESULT_OK saves and closes the screen. The base class
        // still receives every result afterwards.
        if(requestCode == 1 && resultCode == RESULT_OK){
            saveSettings();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
}
