/*
 * Base screen for conversation pages. It places the conversation layout inside the parent's
 * contentsLayout, shows the source and target language codes as badges in the action bar menu, and
 * can swap the action bar title for a search field that feeds a ConversationSearchFragment.
 * Language choices are read from AppPreferences and written back to it, and picking the language
 * already used on the other side swaps the two. The badge views exist only once
 * onCreateOptionsMenu has run, so updateLangViews skips any badge view that is still null.
 * Subclasses react through the empty hooks onChangedConversationLang, onSettingOptionsMenu and
 * onFocusChangeForSearch.
 */
package com.alvolor.talkingtranslator.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.alvolor.talkingtranslator.MenuRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.adapter.OnItemClickListener;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.databinding.ActivityConversationBinding;
import com.alvolor.talkingtranslator.databinding.ViewActionbarSearchBinding;
import com.alvolor.talkingtranslator.dialog.LangDialog;
import com.alvolor.talkingtranslator.fragment.ConversationSearchFragment;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.LangDB;

public class ConversationBaseActivity extends ActionbarBaseActivity

        implements ConversationSearchFragment.OnFragmentInteractionListener {

    /**
     * Set in incldeLayout during onCreate; its rlConversationFragment is the container that search
     * and detail fragments are placed into.
     */
    public ActivityConversationBinding conversationBinding;
    /**
     * Stays -1 until a subclass assigns it, and is passed to
     * ConversationSearchFragment.newInstance when search opens.
     */
    public int categoryId = -1;

    /**
     * Handed to each LangDialog through setConversation before it is shown.
     */
    public boolean conversationMode = true;
    /**
     * Reloaded from AppPreferences by updateLangViews and replaced by dialog picks; the swap in
     * the dialog callbacks keeps the two codes different.
     */
    public LangData orgLang;
    public LangData transLang;

    public LangDialog orgLangDialog;
    public LangDialog transLangDialog;

    /**
     * These four views are looked up in onCreateOptionsMenu from the menu_flag action view and
     * stay null until then.
     */
    public TextView orgFlagView;
    public TextView transFlagView;
    public View conversationContentsView;
    public ImageView arrowView;

    /**
     * Null until search is first opened; isSearchFocused and hideKeyboard check for that, and each
     * search click inflates a new binding.
     */
    public ViewActionbarSearchBinding actionbarSearchBinding;

    /**
     * Kept for applyActionBarTint and setMenuGroupVisible; setMenuGroupVisible uses it without a
     * null check, so it must be called only after the menu is created.
     */
    public Menu optionsMenu;

    public void onChangedConversationLang() { }

    public void onSettingOptionsMenu(Menu menu) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs straight after super.onCreate so conversationBinding exists before subclasses use
        // it in their own onCreate.
        incldeLayout();
        setListener();
    }

    public final void setListener() {

    }

    public void incldeLayout() {
        // Inflated with attachToRoot false and then added by hand, so the layout params come from
        // contentsLayout.
        conversationBinding = ActivityConversationBinding.inflate(getLayoutInflater(), contentsLayout, false);
        contentsLayout.addView(conversationBinding.getRoot());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so language choices saved elsewhere show up again.
        applyActionBarTint();
        updateLangViews();
    }

    public boolean isSearchFocused() {
        return actionbarSearchBinding != null && actionbarSearchBinding.etActionbarSearch.isFocused();
    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, back only drops focus instead of leaving the screen.
        if(isSearchFocused()) {
            clearSearchFocus();
        } else {
            super.onBackPressed();
        }
    }

    public final void clearSearchFocus() {

        // Any exception, such as one from a search binding that was never inflated, is printed and
        // ignored.
        try {
            actionbarSearchBinding.etActionbarSearch.clearFocus();
            hideKeyboard();
        } catch(Exception e) { e.printStackTrace(); }
    }

    public void updateLangViews() {
        orgLang = AppPreferences.getInstance(this).getConversationOrgLang();
        transLang = AppPreferences.getInstance(this).getConversationTransLang();

        if(orgFlagView !=null) {
            orgFlagView.setText(orgLang.getDisplayLangCode());

            // Text and background colours come from ThemeHelper; a background is recoloured only
            // when it is a GradientDrawable and is otherwise left unchanged.
            orgFlagView.setTextColor(ThemeHelper.getColor(this, 1));
            Drawable orgFlagDrawable = orgFlagView.getBackground();
            if(orgFlagDrawable instanceof GradientDrawable) {
                GradientDrawable sd = (GradientDrawable) orgFlagDrawable;
                sd.setColor(ThemeHelper.getColor(this, 3));
            }
        }

        if(transFlagView!=null) {
            transFlagView.setText(transLang.getDisplayLangCode());
            transFlagView.setTextColor(ThemeHelper.getColor(this, 1));
            Drawable transFlagDrawable = transFlagView.getBackground();
            if(transFlagDrawable instanceof GradientDrawable) {
                GradientDrawable sd = (GradientDrawable) transFlagDrawable;
                sd.setColor(ThemeHelper.getColor(this, 3));
            }
        }

        if(conversationContentsView!=null) {
            Drawable conversationDrawable = conversationContentsView.getBackground();
            if(conversationDrawable instanceof GradientDrawable) {
                GradientDrawable sd = (GradientDrawable) conversationDrawable;
                // ARGB value: black with alpha 0x4C (76 of 255, about 30% opaque); a stroke width
                // of 0 removes the outline.
                sd.setColor(0x4C000000);
                sd.setStroke(0, Color.TRANSPARENT);
            }
        }

        if(arrowView != null) {
            // SRC_IN paints the arrow white while keeping its shape's alpha.
            arrowView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    public final void applyActionBarTint() {

        if(optionsMenu != null) {
            // Assumes option_menu_items defines menu_search with an icon; findItem or getIcon
            // returning null would throw here.
            MenuItem mi = optionsMenu.findItem(ViewIds.menu_search);
            mi.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // Colour index 0 from ThemeHelper also paints the contents background.
        int statusBarColor = ThemeHelper.getColor(this, 0);
        if(contentsLayout != null) {
            contentsLayout.setBackgroundColor(statusBarColor);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before applyActionBarTint, which reads optionsMenu to tint the search icon.
        optionsMenu = menu;

        getMenuInflater().inflate(MenuRes.option_menu_items, menu);

        applyActionBarTint();

        // The menu_flag action view must contain all four ids below; the click listeners
        // dereference the two flag views without checks.
        final View conversionFlagView = menu.findItem(ViewIds.menu_flag).getActionView();

        orgFlagView = conversionFlagView.findViewById(ViewIds.tv_actionbar_conversation_org_flag);
        transFlagView = conversionFlagView.findViewById(ViewIds.tv_actionbar_conversation_tran_flag);
        arrowView = conversionFlagView.findViewById(ViewIds.iv_actionbar_arrow);
        conversationContentsView = conversionFlagView.findViewById(ViewIds.ll_actionbar_conversation_contents);

        // Called now because the badge views were only just found; it also loads orgLang and
        // transLang, which the click handlers compare against.
        updateLangViews();

        orgFlagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click, and the field keeps it so the callback can
                // dismiss it.
                orgLangDialog = new LangDialog(ConversationBaseActivity.this, LangDB.LangType.ORG, orgLang, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int mLangType, LangData mData) {
                        AnalyticsHelper.getInstance(ConversationBaseActivity.this).writeLog("SELECT_MY_CONVERSATION_LANGUAGE_"+ mData.lang_code);
                        // Swap example: with org A and trans B, picking B as org first makes trans
                        // A and saves it, then makes org B, so both sides never hold the same
                        // code.
                        if(mData.lang_code.equals(transLang.lang_code)) {
                            transLang = orgLang;
                            AppPreferences.getInstance(ConversationBaseActivity.this).setConversationTransLang(transLang.lang_code);
                            transFlagView.setText(transLang.getDisplayLangCode());
                        }

                        orgLang = mData;
                        AppPreferences.getInstance(ConversationBaseActivity.this).setConversationOrgLang(orgLang.lang_code);
                        orgFlagView.setText(orgLang.getDisplayLangCode());

                        // Fires after both preferences are saved and the badges updated, and
                        // before the dialog closes.
                        onChangedConversationLang();
                        orgLangDialog.dismiss();
                    }

                });

                orgLangDialog.setConversation(conversationMode);
                orgLangDialog.show();

            }
        });

        transFlagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transLangDialog = new LangDialog(ConversationBaseActivity.this, LangDB.LangType.TRANS, transLang, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int mLangType, LangData mData) {
                        AnalyticsHelper.getInstance(ConversationBaseActivity.this).writeLog("SELECT_YOUR_CONVERSATION_LANGUAGE"+ mData.lang_code);
                        // Mirror of the org-side swap: picking the current org language as target
                        // moves the old target into org first.
                        if(mData.lang_code.equals(orgLang.lang_code)) {
                            orgLang = transLang;
                            AppPreferences.getInstance(ConversationBaseActivity.this).setConversationOrgLang(orgLang.lang_code);
                            orgFlagView.setText(orgLang.getDisplayLangCode());
                        }

                        transLang = mData;
                        AppPreferences.getInstance(ConversationBaseActivity.this).setConversationTransLang(transLang.lang_code);
                        transFlagView.setText(transLang.getDisplayLangCode());

                        onChangedConversationLang();
                        transLangDialog.dismiss();
                    }

                });


                transLangDialog.setConversation(conversationMode);
                transLangDialog.show();

            }
        });

        // Subclass hook that runs after the badges and their listeners are set up.
        onSettingOptionsMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    public void setMenuGroupVisible(boolean isVisible) {
        // Hidden while the search field has focus and shown again when it loses focus.
        optionsMenu.setGroupVisible(ViewIds.menu_group, isVisible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled below.
        int id = item.getItemId();
        if(id == ViewIds.menu_search) {

            onClickSearch();
        } else if(id == android.R.id.home) {
            // Up behaves like back: it first drops search focus and only then finishes.
            if(isSearchFocused()) {
                clearSearchFocus();
            } else {
                finish();
            }
        }

        return true;
    }


    public void onClickSearch() {
        // The fragment is placed before the search bar exists, so text typed later can find it
        // through findFragment.
        showSearchFragment();

        setActionBarSearch();

        AnalyticsHelper.getInstance(this).writeLog("CLICK_CONVERSATION_PHRASE_SEARCH");
    }

    public void setActionBarSearch() {
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // A fresh binding each time; the previous reference is replaced.
            actionbarSearchBinding = ViewActionbarSearchBinding.inflate(getLayoutInflater());
            LinearLayout searchBarLL = actionbarSearchBinding.getRoot();
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionbarSearchBinding.etActionbarSearch.setIsClearFocus(false);

            actionbarSearchBinding.etActionbarSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On losing focus the title and menu group come back, and onBackPressed then
                    // takes the super path because the field is no longer focused.
                    if(!hasFocus) {
                        setActionbarTitle();
                        setMenuGroupVisible(true);

                        onBackPressed();
                    } else {
                        setMenuGroupVisible(false);
                    }

                    onFocusChangeForSearch(hasFocus);
                }
            });

            actionbarSearchBinding.etActionbarSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Each text change is forwarded to the search fragment if one is attached;
                    // otherwise it is dropped.
                    Fragment fragment = findFragment(ConversationSearchFragment.class);
                    if(fragment instanceof ConversationSearchFragment) {
                        ((ConversationSearchFragment)fragment).onTextChangedForSearch(charSequence);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            actionbarSearchBinding.etActionbarSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The search key only hides the keyboard, since text already reaches the
                    // fragment on every change; other actions return false for default handling.
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_SEARCH:
                            hideKeyboard();
                            return true;
                    }

                    return false;
                }
            });

            // The search bar fills the whole action bar, and the title is hidden while it is
            // shown.
            actionBar.setCustomView(searchBarLL, params);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // Focus comes first so that showSoftInput has a focused view to attach the keyboard
            // to.
            actionbarSearchBinding.etActionbarSearch.requestFocus();
            showKeyboard(actionbarSearchBinding.etActionbarSearch);
        }
    }

    public void onFocusChangeForSearch(boolean hasFocus) { }

    @Override
    public void hideKeyboard() {
        if(actionbarSearchBinding != null) {
            hideKeyboard(actionbarSearchBinding.etActionbarSearch);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Without a window token, such as for a detached view, hiding is skipped.
        if (inputMethodManager != null && view != null && view.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void setActionbarTitle() {
        // After the parent sets the title, the parent's own binding root goes back in as the
        // custom view, replacing the search bar and sized to its content at the start.
        super.setActionbarTitle();

        if (getSupportActionBar() != null) {
            final ActionBar.LayoutParams params =
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.START);
            getSupportActionBar().setCustomView(binding.getRoot(), params);
        }
    }

    @Override
    public void actionSearch(String value) {
        // Setting the text fires onTextChanged, which forwards the value to the search fragment
        // again.
        if(actionbarSearchBinding != null) {
            actionbarSearchBinding.etActionbarSearch.setText(value);
        }
    }

    public final void showSearchFragment() {
        // Third argument true here, while the detail screen passes false for its own fragment.
        replaceFragment(ConversationSearchFragment.newInstance(categoryId), conversationBinding.rlConversationFragment.getId(), true);
    }

}
