/*
 * Runs the translation screen, which keeps a source and a target language, shows a default
 * fragment in the translationFragment container, and swaps in an input fragment when typed,
 * handwritten or spoken text arrives. Language changes are written to AppPreferences first and
 * then re-read by updateLanguages on the UI thread. updateLanguages relabels the selector buttons,
 * toggles the voice button and, when asked, passes the new pair to an open input fragment. The
 * input fragment is pushed on the back stack, so popping it brings the default fragment back.
 * Callbacks from both fragments switch the language bar, the bottom bar and the container's anchor
 * between input mode and result mode.
 */
package com.alvolor.talkingtranslator.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.adapter.OnItemClickListener;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.databinding.ActivityTranslationBinding;
import com.alvolor.talkingtranslator.dialog.DrawerDialog;
import com.alvolor.talkingtranslator.dialog.LangDialog;
import com.alvolor.talkingtranslator.fragment.TranDefaultFragment;
import com.alvolor.talkingtranslator.fragment.TranInputFragment;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CircleDrawable;
import com.alvolor.talkingtranslator.util.PermissionHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.VoiceInputLauncher;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.util.LangDB;

import java.util.ArrayList;

/**
 * Implements both fragment callback interfaces: the default fragment sends text here through
 * doInputText, and the input fragment reports input, translate and detach events here.
 */
public class TranslationActivity extends TransBaseActivity implements TranDefaultFragment.doInputTextListener,
        TranInputFragment.OnFragmentInteractionListener {

    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    /**
     * Set at the start of onCreate; every view access below goes through it, so nothing may touch
     * views before then.
     */
    public ActivityTranslationBinding binding;

    public Context context;
    /**
     * Holds the most recent language picker; each selector click replaces it before showing, and
     * onDestroy dismisses it if it is still open.
     */
    public Dialog dialog;
    public AppPreferences prefs;
    public AnalyticsHelper logger;

    public TranDefaultFragment defaultFragment;
    public TranInputFragment inputFragment;
    /**
     * Resolved from the codes stored in AppPreferences and null until loadLanguages runs;
     * updateVoiceButton reads orgLang directly, so the languages must be loaded before setView.
     */
    public LangData orgLang = null;
    public LangData transLang = null;

    // recognize mode, default : 0
    public int recognizeMode = 0;  //  define  recognize mode (1st,2nd recognize)

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * With a bookmark, the model travels in the EXTRA_INTENT extra and the screen opens on top of
     * the current one; without one, NEW_TASK plus CLEAR_TASK clears the task and starts this
     * screen as its root.
     */
    public static void startActivity(Context context, BookmarkModel mBookmarkModel) {
        Intent intent = new Intent(context, TranslationActivity.class);
        if (mBookmarkModel != null) {
            intent.putExtra(Intent.EXTRA_INTENT, mBookmarkModel);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public void doInputText(@Nullable String type, @Nullable String reqString) {
        // If the input fragment already fills the container, the text goes into it and its input
        // type changes only when a type is given; otherwise a new input fragment is built with the
        // current languages, pushed on the back stack, and both bars are hidden. For example, the
        // handwriting button sends ("handwriting", null), while speech results send (null, text).
        if (isInputFragmentShown()) {
            if (inputFragment != null) {
                inputFragment.doRecog(reqString);
                if (!TextUtils.isEmpty(type))
                    inputFragment.setInputType(type);
            }
        } else {
            inputFragment = TranInputFragment.newInstance(orgLang, transLang, type, reqString);
            showFragment(inputFragment, true);
            setBottomVisible(true);
            setFragmentLayout(false);
        }
    }

    /**
     * Checks what the container actually holds instead of the inputFragment field, which
     * removeInputFragment does not clear.
     */
    public final boolean isInputFragmentShown() {
        return getSupportFragmentManager().findFragmentById(ViewIds.translationFragment) instanceof TranInputFragment;
    }
    /**
     * These static accessors and run methods give the anonymous listeners and runnables an
     * explicit route to this activity's fields and methods; they add no logic of their own.
     */
    public static ActivityTranslationBinding getBinding(TranslationActivity activity) {
        return activity.binding;
    }

    public static Context getAppContext(TranslationActivity activity) {
        return activity.context;
    }

    public static AnalyticsHelper getLogger(TranslationActivity activity) {
        return activity.logger;
    }

    public static Dialog getDialog(TranslationActivity activity) {
        return activity.dialog;
    }

    public static LangData getOrgLang(TranslationActivity activity) {
        return activity.orgLang;
    }

    public static LangData getTransLang(TranslationActivity activity) {
        return activity.transLang;
    }

    public static void setDialog(TranslationActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    public static void setRecognizeMode(TranslationActivity activity, int recognizeMode) {
        activity.recognizeMode = recognizeMode;
    }

    public static void setOrgLang(TranslationActivity activity, LangData orgLang) {
        activity.orgLang = orgLang;
    }

    public static void setTransLang(TranslationActivity activity, LangData transLang) {
        activity.transLang = transLang;
    }

    public static void runExchangeLangData(TranslationActivity activity) {
        activity.exchangeLangInFragment();
    }

    public static void runExchangeText(TranslationActivity activity) {
        activity.exchangeTextInFragment();
    }

    public static void runRefresh(TranslationActivity activity) {
        activity.refresh();
    }

    public static void runUpdateVoiceButton(TranslationActivity activity) {
        activity.updateVoiceButton();
    }

    /**
     * Acts only when the screen came from a bookmark: it stores the bookmark's source language,
     * reloads the languages without pushing them to a fragment, and then opens the input fragment
     * with the bookmarked text. Called from onCreate on the UI thread, runOnUiThread runs the
     * reload at once, so orgLang is already updated when doInputText builds the fragment.
     */
    public final void applyBookmark() {
        if (isFromBookmark()) {
            prefs.setTranslateOrgLang(mBookmarkModel.getOrgLangCode());
            updateLanguages(false);
            doInputText(null, mBookmarkModel.getOrg());
        }
    }

    public final void exchangeLangInFragment() {
        // Passes the pair on only when the container holds an input fragment; while the default
        // fragment shows, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.translationFragment);
        if (fragment instanceof TranInputFragment)
            ((TranInputFragment) fragment).doExchangeLangData(orgLang, transLang);
    }

    public final void exchangeTextInFragment() {
        // Uses the same container check; swaps the source text and the result text inside the
        // input fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.translationFragment);
        if (fragment instanceof TranInputFragment)
            ((TranInputFragment) fragment).exchangeTextResult();
    }

    /**
     * receive recognized voice text
     * @param requestCode   request code for result code
     * @param resultCode    result code
     * @param data          intent latest data
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results with no data return early and skip the super call as well.
        if (data == null) return;
        switch (requestCode) {
            // Request code 1 is the only one handled: the first entry of EXTRA_RESULTS becomes the
            // input text, and a null or empty list is ignored.
            case 1:
                ArrayList<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (texts != null && texts.size() > 0) {
                    doInputText(null, texts.get(0));
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * do implement for exit app or not
     */
    @Override
    public void onBackPressed() {
        try {
            // From a bookmark, back always closes the screen; otherwise a pushed input fragment is
            // popped first, and doFinish runs only when the back stack is empty.
            if (isFromBookmark()) {
                finish();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                doFinish();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     *  first create callback for Activity.
     *  initialize LayoutID, Language data.
     * @param savedInstanceState saved data for continuing app flow
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // binding ui view for non use findView function
        binding = ActivityTranslationBinding.inflate(
                getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        logger = AnalyticsHelper.getInstance(this);

        AppPreferences.getInstance(this).setLastActivity("TRANSLATION_ACTIVITY");
        AppPreferences.getInstance(this).setLastTranslatorActivity("TRANSLATION_ACTIVITY");

        context = this;
        // Languages must be loaded before setView, which builds the default fragment with them and
        // reads orgLang in updateVoiceButton.
        loadLanguages();

        setView();
        setLangListeners();
        setLangTransformListener();

        // refresh passes the pair on only if an input fragment sits in the container, as after
        // recreation; on a first start the exchange step finds none and does nothing.
        refresh();

        // A recreated screen keeps its restored fragments, so the bookmark is applied only once.
        if (savedInstanceState == null) {
            applyBookmark();
        }

        // Start evaluate check
        if (getIntent().getBooleanExtra("START_FROM_INTRO", false)) {
            // The check runs only when the launching intent carries START_FROM_INTRO set to true.
            ViewHelper.doEvluateCheck(this);
        }
        // show subscription promotion
        SubscriptionPromotionActivity.startActivity(this);

        showConsentInformation(null);

        // The navigation, voice and handwriting click handlers are attached last, once the binding
        // and the languages are in place.
        setViewListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any picker that is still open so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDetachInput() {
        // Removing the input fragment brings the default fragment back, so the language and bottom
        // bars are shown again and the container is anchored back above the bottom bar.
        removeInputFragment();
        setBottomVisible(false);
        setFragmentLayout(false);
    }

    @Override
    public void onInput() {
        // Passing true to setBottomVisible hides both bars, and the container stays anchored above
        // the bottom container with no margin.
        setBottomVisible(true);
        setFragmentLayout(false);
    }

    /**
     * callback method when permission is confirmed.
     * @param requestCode  the permission request code
     * @param permissions  the requested permission
     * @param grantResults the permission result (PERMISSION_GRANTED or PERMISSION_DENIED)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // permitted ends up reflecting only the last entry of grantResults; with an empty
                // array it stays false and the denial counter goes up.
                boolean permitted = false;
                for (int result : grantResults) {
                    permitted = result == PackageManager.PERMISSION_GRANTED;
                }
                if (permitted) {
                    // Only the first requested permission is compared. For RECORD_AUDIO, mode 0
                    // starts recognition with the source and target pair, and mode 1 passes the
                    // target language for both; any other mode starts nothing.
                    if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                        switch (recognizeMode) {
                            case 0:
                                VoiceInputLauncher.startRecognize(this, orgLang, transLang, 1);
                                break;
                            case 1:
                                VoiceInputLauncher.startRecognize(this, transLang, transLang, 0);
                                break;
                        }
                    }
                } else {
                    // Each denial increments a stored counter.
                    AppPreferences.getInstance(TranslationActivity.this).addDeniedAudioPermissionCount();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tints are reapplied each time the screen returns to the foreground, so they follow
        // the current theme.
        applyThemeColors();
    }

    @Override
    public void onStartInput(View view) {
        // Do nothing
    }

    @Override
    public void onStopInput(View view) {
        // Do nothing
    }

    /**
     * switch to the result layout.
     */
    @Override
    public void onTrans() {
        // Result mode: both bars are shown again, and the container moves above the banner ad with
        // a bottom margin.
        setBottomVisible(false);
        setFragmentLayout(true);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     *  load language code set to user in the shared preferences
     */
    public final void loadLanguages() {
        // Looks up the stored codes through LangManager; prefs is cached here and applyBookmark
        // uses it later.
        prefs = AppPreferences.getInstance(this);
        orgLang = LangManager.getInstance(this).getByLangCode(AppPreferences.getInstance(this).getTranslateOrgLang().lang_code);
        transLang = LangManager.getInstance(this).getByLangCode(AppPreferences.getInstance(this).getTranslateTransLang().lang_code);
    }
    // update state and name  of language selector button
    public final void updateLanguages(boolean reloadText) {

        // runOnUiThread runs this at once on the UI thread and queues it from any other thread.
        // The block re-reads both codes from AppPreferences, so callers must save a new code
        // before calling. For example, picking a target language stores its code, and refresh then
        // calls this with reloadText true, which relabels both buttons, toggles voice and passes
        // the new pair to an open input fragment.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // load language data by language code
                setOrgLang(TranslationActivity.this, LangManager.getInstance(TranslationActivity.this).getByLangCode(AppPreferences.getInstance(TranslationActivity.this).getTranslateOrgLang().lang_code));
                setTransLang(TranslationActivity.this, LangManager.getInstance(TranslationActivity.this).getByLangCode(AppPreferences.getInstance(TranslationActivity.this).getTranslateTransLang().lang_code));

                getBinding(TranslationActivity.this).translationOrgLangName.setText(getOrgLang(TranslationActivity.this).mLocaledTitle);    // set name of language selector button
                getBinding(TranslationActivity.this).translationTranLangName.setText(getTransLang(TranslationActivity.this).mLocaledTitle);

                runUpdateVoiceButton(TranslationActivity.this);

                // pass the changed languages to the input fragment
                if (reloadText) {
                    runExchangeLangData(TranslationActivity.this);
                }
            }
        });
    }

    // refresh state of language selector buttons
    public final void refresh() {
        updateLanguages(true);
    }

    public final void removeInputFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Finds the fragment by the tag showFragment gave it, its simple class name. If
            // inputFragment was never assigned, the getClass call throws, the catch absorbs it,
            // and the screen stays as it was.
            Fragment mTransFragment = fragmentManager.findFragmentByTag(inputFragment.getClass().getSimpleName());
            if (mTransFragment != null) {
                // Popping the pushed entry brings the default fragment back.
                if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
                    // Popping after the state has been saved would throw, so in that case the
                    // fragment is removed directly with a state-loss commit instead.
                    fragmentManager.popBackStack();
                } else {
                    fragmentTransaction.remove(mTransFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * set draw icon of toolbar, conditionally show newBadge icon by user flow.
     */
    public final void setView() {
        // The default fragment is created only when the container is empty; after recreation the
        // restored fragment is kept, and if it is the input fragment the field points back to it.
        // The default fragment is not on the back stack, so back from it goes to doFinish.
        Fragment current = getSupportFragmentManager().findFragmentById(ViewIds.translationFragment);
        if (current == null) {
            defaultFragment = TranDefaultFragment.newInstance(orgLang, transLang);
            showFragment(defaultFragment, false);
        } else if (current instanceof TranInputFragment) {
            inputFragment = (TranInputFragment) current;
        }
        updateVoiceButton();

        if (isFromBookmark()) {
            // From a bookmark, the navigation icon becomes an arrow, which matches the navigation
            // click that finishes the screen.
            getBinding(this).translationNavigation.setImageDrawable(
                    getArrowDrawable(ThemeHelper.getColor(this, 0))
            );
        }

        // The new-badge dot stays until the navigation menu has been opened once; the navigation
        // click handler sets the flag and hides the badge.
        if (!AppPreferences.getInstance(this).getBoolean("BOOLEAN_CLICK_NAVIGATION_MENU", false)) {
            getBinding(this).translationNavigationNewBadge.setImageDrawable(new CircleDrawable(
                            ContextCompat.getColor(this, ColorResources.new_badge_color)
                    )
            );
        }
    }

    public final void setViewListener() {
        binding.translationNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromBookmark()) {
                    finish();
                } else {
                    getLogger(TranslationActivity.this).writeLog("CLICK_SIDE_MENU");
                    DrawerDialog drawerDialog = new DrawerDialog(TranslationActivity.this, ThemeResources.DialogTheme, 1);
                    drawerDialog.show();
                    AppPreferences.getInstance(TranslationActivity.this).setBoolean("BOOLEAN_CLICK_NAVIGATION_MENU", true);
                    getBinding(TranslationActivity.this).translationNavigationNewBadge.setVisibility(View.GONE);
                }
            }
        });

        binding.translationOrgRecog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogger(TranslationActivity.this).writeLog("CLICK_TRANS_RECOGNITION");
                AppPreferences.getInstance(TranslationActivity.this).setActionRecog(true);
                // Mode 0 records that the source button started recognition, so a later permission
                // grant resumes with the source and target pair.
                setRecognizeMode(TranslationActivity.this, 0);
                PermissionHelper permissionHelper = PermissionHelper.getInstance(TranslationActivity.this);
                String[] audioPermission = PermissionHelper.AUDIO_PERMISSION;
                // If the permission is already held, recognition starts at once; otherwise the
                // answer to the request arrives in onRequestPermissionsResult.
                if (permissionHelper.hasPermissions(audioPermission)) {
                    VoiceInputLauncher.startRecognize(TranslationActivity.this, getOrgLang(TranslationActivity.this), getTransLang(TranslationActivity.this), 1);
                } else {
                    permissionHelper.requestPermission(audioPermission, TranslationActivity.this);
                }
            }
        });

        binding.translationInputType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogger(TranslationActivity.this).writeLog("CLICK_TRANS_HANDWRITING");
                // Opens the input fragment, or updates the one already shown, in handwriting mode
                // with no text.
                doInputText("handwriting", null);
            }
        });
    }

    /**
     * applied colors of toolbar icon for resources/themes by using theme file
     */
    public final void applyThemeColors() {
        binding.translationOrgRecogIcon.setColorFilter(ContextCompat.getColor(this, ColorResources.surface_000), PorterDuff.Mode.SRC_IN);
        binding.translationInputType.setColorFilter(ContextCompat.getColor(this, ColorResources.surface_300), PorterDuff.Mode.SRC_IN);
        binding.translationNavigation.setColorFilter(ContextCompat.getColor(this, ColorResources.surface_300), PorterDuff.Mode.SRC_IN);
        binding.translationOrgRecog.setBackground(ThemeHelper.getBackground(this, binding.translationOrgRecog.getBackground()));
        binding.translationLangTransformIcon.setColorFilter(ContextCompat.getColor(this, ColorResources.surface_000), PorterDuff.Mode.SRC_IN);
        binding.translationLangContainer.setBackgroundColor(ThemeHelper.getColor(this, 0));
        binding.translationOrgLangMore.setColorFilter(ContextCompat.getColor(this, ColorResources.surface_000), PorterDuff.Mode.SRC_IN);
        binding.translationTranLangMore.setColorFilter(ContextCompat.getColor(this, ColorResources.surface_000), PorterDuff.Mode.SRC_IN);
    }

    /**
     * control view state with select and click action
     */
    public final void setBottomVisible(boolean sti) {
        // True hides both the language bar and the bottom container, and false shows them; true is
        // passed when entering input mode.
        if (sti) {
            binding.translationLangContainer.setVisibility(View.GONE);
            binding.translationBottomContainer.setVisibility(View.GONE);
        } else {
            binding.translationLangContainer.setVisibility(View.VISIBLE);
            binding.translationBottomContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void setFragmentLayout(boolean showAd) {
        // addRule replaces any earlier anchor for the ABOVE verb, so repeated calls switch the
        // container between sitting above the banner ad and sitting above the bottom container.
        // The bottom margin is either the result-mode spacing or zero.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.translationFragment.getLayoutParams();
        if (showAd) {
            lp.addRule(RelativeLayout.ABOVE, ViewIds.layout_banner_ad);
            lp.setMargins(0, 0, 0, (int) getResources().getDimension(DimensionResources.space_tran_result_bottom_margin));
        } else {
            lp.addRule(RelativeLayout.ABOVE, ViewIds.translationBottomContainer);
            lp.setMargins(0, 0, 0, 0);
        }
        binding.translationFragment.setLayoutParams(lp);
        binding.translationFragment.requestLayout();
    }

    /**
     * set click action for selector of translation language,
     * apply rotate animation of arrow image and
     * exchange values between translation language.
     */
    public final void setLangTransformListener() {
        binding.translationLangTransform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogger(TranslationActivity.this).writeLog("CLICK_TRANS_REVERSE_LANG");
                //  do animation ( rotate )
                ViewHelper.rotateImage(getBinding(TranslationActivity.this).translationLangTransformIcon);
                //  switch language code in data
                AppPreferences.getInstance(getAppContext(TranslationActivity.this)).setTranslateOrgLang(getTransLang(TranslationActivity.this).lang_code);
                AppPreferences.getInstance(getAppContext(TranslationActivity.this)).setTranslateTransLang(getOrgLang(TranslationActivity.this).lang_code);
                //  exchange text in the input fragment
                runExchangeText(TranslationActivity.this);
                //  switched UI - language selector name
                runRefresh(TranslationActivity.this);
            }
        });
    }

    public final void setLangListeners() {
        binding.translationOrgLangContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogger(TranslationActivity.this).writeLog("CLICK_TRANS_MY_LANG");
                // The picker is stored in dialog before it is shown so onDestroy and the item
                // handler can reach it. Choosing an item saves its code, refreshes the selectors
                // and closes the picker.
                setDialog(TranslationActivity.this, new LangDialog(getAppContext(TranslationActivity.this), LangDB.LangType.ORG, getOrgLang(TranslationActivity.this),
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(int positionForOrg, LangData langData) {
                                getLogger(TranslationActivity.this).writeLog("SETTING_TRANS_MY_LANG", null, langData.lang_code);
                                AppPreferences.getInstance(getAppContext(TranslationActivity.this)).setTranslateOrgLang(langData.lang_code);
                                runRefresh(TranslationActivity.this);
                                getDialog(TranslationActivity.this).dismiss();
                            }
                        }));
                // Showing is skipped while the activity is finishing, so no window is attached to
                // a closing activity.
                if (!TranslationActivity.this.isFinishing()) {
                    getDialog(TranslationActivity.this).show();
                }
            }
        });

        binding.translationTranLangContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogger(TranslationActivity.this).writeLog("CLICK_TRANS_YOUR_LANG");
                String title = getResources().getString(StringResources.str_select_translate_lang);
                // Mirrors the source picker but uses LangType.TRANS and a title string.
                setDialog(TranslationActivity.this, new LangDialog(getAppContext(TranslationActivity.this), LangDB.LangType.TRANS, getTransLang(TranslationActivity.this),
                        title,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(int positionForTran, LangData langData) {
                                getLogger(TranslationActivity.this).writeLog("SETTING_TRANS_YOUR_LANG", null, langData.lang_code);
                                AppPreferences.getInstance(getAppContext(TranslationActivity.this)).setTranslateTransLang(langData.lang_code);
                                runRefresh(TranslationActivity.this);
                                getDialog(TranslationActivity.this).dismiss();
                            }
                        }));
                if (!TranslationActivity.this.isFinishing()) {
                    getDialog(TranslationActivity.this).show();
                }
            }
        });
    }

    // update state button of source selector of language, to voice or not
    public final void updateVoiceButton() {
        // Hides the source voice button for languages without voice support; orgLang must already
        // be loaded.
        if (orgLang.canVoice) {
            binding.translationOrgRecog.setVisibility(View.VISIBLE);
        } else {
            binding.translationOrgRecog.setVisibility(View.GONE);
        }
    }

    /**
     * show fragment state for input/result.
     * if backstack flag, the transaction is added to the back stack.
     * @param fragment            input fragment or default fragment
     * @param saveInBackStack     backstack flag( if push, set true.)
     */
    public final void showFragment(Fragment fragment, boolean saveInBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever the container holds and tags it with the fragment's simple class name,
        // which removeInputFragment uses to find it. commitAllowingStateLoss lets the switch go
        // through even after the state is saved, but such a switch is not part of the saved state.
        transaction.replace(ViewIds.translationFragment, fragment, fragment.getClass().getSimpleName());
        if (saveInBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commitAllowingStateLoss();
    }
}
