/*
 * Hosts a photo search screen that pairs a keyword box and a list of recent keywords with a
 * ThemePhotoFragment that runs the searches and shows the results. A search starts from the
 * keyboard action, the search button, a tapped recent keyword, or a keyword passed in the starting
 * intent; doSearch stores the keyword through SQLiteManager and then hands it to the fragment
 * after a short delay. The recent-keyword panel is rebuilt by loadRecentKeyword followed by
 * updateRecentKeywordView, and the panel is shown or hidden according to the fragment's search
 * state, so setupFragment must run before any refresh. Results are saved as JSON in
 * onSaveInstanceState and given back to the fragment after recreation.
 */
package com.jalvano.feature.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvano.feature.ColorRes;
import com.jalvano.feature.DrawableIds;
import com.jalvano.feature.LayoutIds;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.databinding.RecentKeywordItemBinding;
import com.jalvano.feature.dialog.ConfirmDialog;
import com.jalvano.feature.fragment.ThemeFragmentBaseOwner;
import com.jalvano.feature.fragment.ThemePhotoFragment;
import com.jalvano.feature.network.data.FineAppImageSearchResult;
import com.jalvano.feature.util.CommonUtil;
import com.jalvano.feature.util.LogUtil;
import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.SQLiteManager;
import com.jalvano.feature.util.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ThemePhotoSearchActivity extends BaseActivity implements ThemeFragmentBaseOwner {
    public static final String EXTRA_SEARCH_KEY_WORD = "EXTRA_SEARCH_KEY_WORD";
    public static final String EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE";
    public static final String EXTRA_IS_FROM_USER = "EXTRA_IS_FROM_USER";
    public static final String EXTRA_SEARCH_LIST = "EXTRA_SEARCH_LIST";

    /**
     * Minimum keyboard height in dp.
     */
    private static final int MIN_KEYBOARD_HEIGHT_IN_DP = 100;

    private EditText mSearchKeywordView;
    private View mEditClearView;
    public ThemePhotoFragment mCurrentFragment;
    private View mFragmentContainer;
    private RelativeLayout mRecentKeywordEmptyView;
    private View mRecentKeywordView;
    private RecyclerView mRecentKeywordListView;
    private View mRecentKeywordMenuView;

    /**
     * Created with the activity on the main thread, so posted runnables run on the main thread;
     * both doSearch and showKeyboard use it to run their work 300 ms later.
     */
    private Handler mHandler = new Handler();

    /**
     * Backing list for RecentKeywordAdapter; only loadRecentKeyword changes it, clearing it and
     * then refilling it from the store.
     */
    private ArrayList<String> mRecentKeywords = new ArrayList<>();

    private ViewGroup ll_theme_photo_search_title;
    /**
     * Kept from onCreate so setupFragment can pass it to restoreSearchResults without taking a
     * parameter.
     */
    private Bundle savedInstanceState;
    /**
     * Holds results decoded from saved state until the posted runnable hands them to the fragment.
     */
    private ArrayList<FineAppImageSearchResult.ImageObject> mSearchResultURIs;

    /**
     * Opens this screen for a result, so the chosen requestCode comes back to the parent's
     * onActivityResult; the keyword, search type and isFromUser flag are read again in onCreate
     * and setupFragment.
     */
    public static void startActivity(Activity parentActivity, String searchKeyword, int requestCode, String searchType, boolean isFromUser) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(parentActivity, ThemePhotoSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_KEY_WORD, searchKeyword);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        intent.putExtra(EXTRA_IS_FROM_USER, isFromUser);
        parentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Clearing the store alone would leave stale rows on screen, so after the user confirms, the
     * keywords are reloaded into memory and the panel is redrawn; cancelling leaves everything as
     * it was.
     */
    public final void confirmDeleteAll() {
        new ConfirmDialog(this, 0, new ConfirmDialog.ButtonListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onRemove() {
                deleteRecentSearchKeyList();
                loadRecentKeyword();
                updateRecentKeywordView();
            }
        }).show();
    }

    /**
     * Same sequence as clearing all keywords: remove from the store, reload the list, then redraw
     * so the empty view and background match the new count.
     */
    public final void deleteRecentKeyword(String keyword) {
        deleteRecentSearchKey(keyword);
        loadRecentKeyword();
        updateRecentKeywordView();
    }

    public void doRequestKeywordRankList() {
    }

    /**
     * Must run after setContentView and before setupFragment and any refresh, because later
     * methods use these views without null checks.
     */
    public final void initViews() {
        mFragmentContainer = NR.findViewById(this, "tab_content");
        ll_theme_photo_search_title = (ViewGroup) NR.findViewById(this, "ll_theme_photo_search_title");
        Utils.setSdkBackgroundColor(this, ll_theme_photo_search_title);

        mSearchKeywordView = (EditText) NR.findViewById(this, "et_theme_photo_search");
        // Returning true consumes the IME action only when there is text; with an empty box it
        // returns false, so the system applies its default handling for that action.
        mSearchKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (mSearchKeywordView.getText().length() > 0) {
                    doSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Both watchers fire on every change, including programmatic ones from
        // setSearchTextToView; this one brings back the recent-keyword panel when the box becomes
        // empty.
        mSearchKeywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onKeywordEditTextChanged();
            }
        });
        mSearchKeywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is looked up further down in initViews; this callback only runs
                // on later edits, by which time the field has been assigned.
                boolean visible = mSearchKeywordView.getText().length() > 0;
                mEditClearView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        mEditClearView = NR.findViewById(this, "btn_search_text_clear");
        mEditClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers the watchers above, which hide this button, show the
                // recent panel and clear the fragment's image list.
                setSearchTextToView("");
            }
        });


        final ImageView btnBack = (ImageView) NR.findViewById(this, "btnBack");
        if (btnBack != null) {
            btnBack.setColorFilter(ContextCompat.getColor(this, ColorRes.libthm_main_on_color), PorterDuff.Mode.SRC_IN);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving through the back icon always reports RESULT_CANCELED to the caller.
                    finishWithResult(RESULT_CANCELED);
                }
            });
        }

        ImageView btnSearch = (ImageView) NR.findViewById(this, "btn_search");
        if (btnSearch != null) {
            btnSearch.setColorFilter(ContextCompat.getColor(this, ColorRes.libthm_main_on_color), PorterDuff.Mode.SRC_IN);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSearchKeywordView.getText().length() > 0) {
                        doSearch();
                    }
                }
            });
        }

        View btnDeleteAll = NR.findViewById(this, "btnDeleteAll");
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDeleteAll();
            }
        });

        mRecentKeywordView = NR.findViewById(this, "recentKeyword");
        mRecentKeywordMenuView = NR.findViewById(this, "recentKeywordMenu");
        mRecentKeywordListView = (RecyclerView) NR.findViewById(this, "recentKeywordList");
        mRecentKeywordListView.setLayoutManager(new LinearLayoutManager(this));
        mRecentKeywordListView.setAdapter(new RecentKeywordAdapter());

        mRecentKeywordEmptyView = (RelativeLayout) NR.findViewById(this, "noRecentKeyword");
    }

    public final boolean isRecentKeywordVisible() {
        return mRecentKeywordView.getVisibility() == View.VISIBLE;
    }

    /**
     * The empty view and the panel background follow the in-memory list; for example, with zero
     * keywords the empty view is shown on a transparent background, and with three it is hidden
     * and the rounded white background is used. Needs mCurrentFragment to be set.
     */
    public final void updateRecentKeywordView() {
        boolean hasKeyword = (!mRecentKeywords.isEmpty());
        mRecentKeywordEmptyView.setVisibility(hasKeyword ? View.GONE : View.VISIBLE);

        if (hasKeyword) {
            mRecentKeywordView.setBackground(ContextCompat.getDrawable(this, DrawableIds.libthm_bg_white_radius_10));
        } else {
            mRecentKeywordView.setBackground(ContextCompat.getDrawable(this, android.R.color.transparent));
        }

        mRecentKeywordListView.setVisibility(View.VISIBLE);
        mRecentKeywordListView.getAdapter().notifyDataSetChanged();
        // The panel stays hidden while the fragment reports it is in search state, so results are
        // not covered; otherwise it is shown even when empty, so the empty view can be seen.
        if (mCurrentFragment.isSearchState()) {
            mRecentKeywordView.setVisibility(View.GONE);
        } else {
            mRecentKeywordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After recreation the fragment manager already holds the fragment under the tag, so that
     * instance is reused and configured again instead of adding a second copy to the container.
     */
    public final void setupFragment() {
        ThemePhotoFragment restored = (ThemePhotoFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONTENT");
        mCurrentFragment = restored != null ? restored : getPhotoFragment();
        mCurrentFragment.setSearchOnly(true);
        mCurrentFragment.setOwner(this);
        mCurrentFragment.setSearchType(getIntent().getStringExtra(EXTRA_SEARCH_TYPE));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (restored == null) {
            transaction.add(NR.id.get("tab_content"), mCurrentFragment, "FRAGMENT_CONTENT");
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commitAllowingStateLoss();
        // Runs the add right away so the fragment is attached before onShow and before saved
        // results are handed to it.
        getSupportFragmentManager().executePendingTransactions();
        mCurrentFragment.onShow();

        restoreSearchResults(savedInstanceState);
    }

    /**
     * Reads the JSON written by onSaveInstanceState; a missing or empty string, or an empty
     * decoded list, leaves the fragment untouched, and decoding errors are only logged.
     */
    public final void restoreSearchResults(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                String searchListData = savedInstanceState.getString(EXTRA_SEARCH_LIST, null);
                if (!TextUtils.isEmpty(searchListData)) {
                    // The TypeToken keeps the generic element type, so Gson builds ImageObject
                    // entries instead of generic maps.
                    Type type = new TypeToken<ArrayList<FineAppImageSearchResult.ImageObject>>() {
                    }.getType();
                    mSearchResultURIs = new Gson().fromJson(searchListData, type);
                    if (mSearchResultURIs != null && !mSearchResultURIs.isEmpty()) {
                        // Posting to the content view delays the hand-off to a later main-thread
                        // pass, after the current setup has finished.
                        findViewById(android.R.id.content).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mCurrentFragment.mSearchResultURIs = mSearchResultURIs;
                                    mCurrentFragment.onSearchDone();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The isFromUser argument is not read; every call does the same reload and redraw, and any
     * exception is only logged.
     */
    public final void refreshRecentKeywords(boolean isFromUser) {
        try {
            loadRecentKeyword();
            updateRecentKeywordView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRecentSearchKey(String keyword) {
        SQLiteManager.getInstance(this).addRecentSearchKey(keyword);
    }

    @Override
    public File createThumbFromPreview(File file) {
        return null;
    }

    public void deleteRecentSearchKey(String keyword) {
        SQLiteManager.getInstance(this).deleteRecentSearchKey(keyword);
    }

    public void deleteRecentSearchKeyList() {
        SQLiteManager.getInstance(this).deleteRecentSearchKeyList();
    }

    /**
     * Searches started by the user from this screen always pass isFromUser as true.
     */
    public final void doSearch() {
        doSearch(true);
    }

    /**
     * Reads the box at call time and captures it as final, so later edits during the 300 ms delay
     * do not change which keyword is searched. An empty box only brings up the keyboard.
     */
    public final void doSearch(boolean isFromUser) {
        final String keyword = mSearchKeywordView.getText().toString();
        if (keyword.length() > 0) {
            try {
                // The list is reloaded before the keyword is stored, so the panel redraw here
                // reflects the store as it was; the new keyword appears on the next refresh, such
                // as the one in onSearchDone.
                refreshRecentKeywords(false);
                addRecentSearchKey(keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideKeyboard();
                        String searchType = mCurrentFragment.getSearchType();
                        LogUtil.d("doSearch", "searchType : " + searchType);
                        // The three-argument call, which carries isFromUser, is used only when the
                        // fragment has a search type; otherwise the one-argument overload is used
                        // and the flag is dropped.
                        if (!TextUtils.isEmpty(searchType)) {
                            mCurrentFragment.searchImageWithKeyword(keyword, searchType, isFromUser);
                        } else {
                            mCurrentFragment.searchImageWithKeyword(keyword);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        } else {
            showKeyboard();
        }
    }

    public final void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public ThemePhotoFragment getPhotoFragment() {
        return new ThemePhotoFragment();
    }

    public List<String> getRecentSearchKeyList() {
        return SQLiteManager.getInstance(this).getRecentSearchKeyList();
    }

    /**
     * An empty extra is treated the same as a missing one and returns null, so onCreate decides
     * between an immediate search and showing the keyboard from one emptiness check.
     */
    public final String getSearchKeywordFromIntent(Intent startIntent) {
        if (startIntent != null) {
            String searchKeyword = startIntent.getStringExtra(EXTRA_SEARCH_KEY_WORD);
            if (!TextUtils.isEmpty(searchKeyword)) {
                return searchKeyword;
            }
        }
        return null;
    }

    @Override
    public void hideKeyboard() {
        final Context activity = this;
        // runOnUiThread runs the block at once on the main thread and posts it from any other
        // thread, so this callback can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mSearchKeywordView.clearFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mSearchKeywordView.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isKeyboardPreviewShown() {
        return false;
    }

    /**
     * Clearing first keeps repeated loads from duplicating entries. The empty view is only made
     * visible here; updateRecentKeywordView decides its final state, so the two are normally
     * called together.
     */
    public final void loadRecentKeyword() {
        mRecentKeywords.clear();
        List<String> recentKeywords = getRecentSearchKeyList();
        if (CommonUtil.countOf(recentKeywords) > 0) {
            mRecentKeywords.addAll(recentKeywords);
            mRecentKeywordMenuView.setVisibility(View.VISIBLE);
        } else {
            mRecentKeywordMenuView.setVisibility(View.GONE);
            mRecentKeywordEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fragment sees the result before the base activity handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in a fixed priority: an open progress view is dismissed first, then the keyboard
     * preview, then the recent panel, then the fragment's own back handling, and only then does
     * the activity close.
     */
    @Override
    public void onBackPressed() {
        if (mProgressView != null) {
            showProgress(false);
        } else if (isKeyboardPreviewShown()) {
            showKeyboardPreview(false);
        } else if (isRecentKeywordVisible()) {
            // With results present, back does not close the screen; the refresh recomputes panel
            // visibility from the fragment's search state. Without results, the screen closes.
            if (mCurrentFragment != null && mCurrentFragment.getSearchResultCount() > 0) {
                refreshRecentKeywords(false);
            } else {
                super.onBackPressed();
            }
        } else if (mCurrentFragment != null && mCurrentFragment.onBackButtonClick()) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The soft input mode is set before super.onCreate: the keyboard starts hidden when the intent
     * carries a keyword, because a search starts at once, and visible otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        String searchKey = getSearchKeywordFromIntent(getIntent());
        if (!TextUtils.isEmpty(searchKey)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.libthm_activity_theme_photo_search);
        initViews();
        // The fragment has to exist before the search and refresh calls below, since both use
        // mCurrentFragment without null checks.
        setupFragment();
        doRequestKeywordRankList();

        try {
            if (!TextUtils.isEmpty(searchKey)) {
                setSearchTextToView(searchKey);
                // A missing isFromUser extra defaults to true.
                doSearch(getIntent().getBooleanExtra(EXTRA_IS_FROM_USER, true));
            } else {
                showKeyboard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadRecentKeyword();
        refreshRecentKeywords(TextUtils.isEmpty(searchKey));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs only when the box becomes empty; it swaps the results for the recent panel by clearing
     * the fragment's images and reloading the list, without a full updateRecentKeywordView.
     */
    public final void onKeywordEditTextChanged() {
        if (mSearchKeywordView.getText().length() < 1) {
            mRecentKeywordView.setVisibility(View.VISIBLE);
            mCurrentFragment.clearImageList();
            loadRecentKeyword();
            mRecentKeywordListView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1000 makes the fragment reload its gallery; every result is still
        // passed to the base class.
        if (requestCode == 1000) {
            try {
                if (mCurrentFragment instanceof ThemePhotoFragment) {
                    ThemePhotoFragment fragment = mCurrentFragment;
                    fragment.reloadGalley();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Results are stored only when the fragment has at least one, so an empty search leaves no
     * EXTRA_SEARCH_LIST entry and restoreSearchResults skips the hand-off.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (mCurrentFragment != null && mCurrentFragment.getSearchResultCount() > 0) {
                outState.putString(EXTRA_SEARCH_LIST, new Gson().toJson(mCurrentFragment.mSearchResultURIs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchDone() {
        refreshRecentKeywords(false);
    }

    /**
     * Called when the fragment changes the keyword itself: the box is updated, and a non-empty
     * keyword is stored and the panel redrawn right away.
     */
    @Override
    public void onSearchKeyChanged(String searchKeyword) {
        setSearchTextToView(searchKeyword);
        try {
            if (searchKeyword.length() > 0) {
                addRecentSearchKey(searchKeyword);
                loadRecentKeyword();
                updateRecentKeywordView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectedThemeChanged(ThemeDescript themeItem, boolean isUserAction) {
    }

    /**
     * Delays requested by the owner interface share the activity's handler, so they run on the
     * main thread.
     */
    @Override
    public void postDelayed(Runnable runnable, long delay) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * A null keyword is treated as empty. Setting text fires both watchers, and for non-empty text
     * the cursor moves to the end; for example, "cat" puts it at index 3.
     */
    public final void setSearchTextToView(String searchKeyword) {
        if (mSearchKeywordView != null) {
            if (searchKeyword == null) {
                searchKeyword = "";
            }

            mSearchKeywordView.setText(searchKeyword);

            if (searchKeyword.length() > 0) {
                try {
                    mSearchKeywordView.setSelection(searchKeyword.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The 300 ms delay gives the window time to settle; focus is requested before showSoftInput
     * because the input method shows the keyboard for the focused field.
     */
    public final void showKeyboard() {
        final Context activity = this;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mSearchKeywordView.requestFocus();

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(mSearchKeywordView, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public void showKeyboardPreview(boolean enable) {
    }

    @Override
    public void showKeyboardTest(boolean enable) {
    }

    @Override
    public void showProgress(boolean show) {
        setProgress(show);
    }

    /**
     * Forwards to the fragment, then makes the fragment container visible; each step logs its own
     * failure, so one failing does not stop the other.
     */
    public void updateKeywordRankList() {
        try {
            mCurrentFragment.updateKeywordList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mFragmentContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds mRecentKeywords; callers must run notifyDataSetChanged after changing that list, as
     * loadRecentKeyword's callers do.
     */
    public class RecentKeywordAdapter extends RecyclerView.Adapter<RecentKeywordViewHolder> {

        /**
         * For example, with three keywords only position 2 is last.
         */
        public final boolean isLastItem(int position) {
            return position == (getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return mRecentKeywords.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecentKeywordViewHolder holder, int position) {
            // An index that is out of range binds an empty string instead of stopping the bind.
            String item = "";
            try {
                item = mRecentKeywords.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.bind(item);
            // The last row hides its divider with INVISIBLE, so it keeps its space in the layout
            // and row heights stay the same.
            RecentKeywordViewHolder.getDividerView(holder).setVisibility(isLastItem(position) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        @NonNull
        public RecentKeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecentKeywordItemBinding binding = RecentKeywordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecentKeywordViewHolder(binding.getRoot());
        }
    }

    public class RecentKeywordViewHolder extends RecyclerView.ViewHolder {
        public TextView keywordTextView;
        public ImageView deleteButton;
        public View dividerView;

        public RecentKeywordViewHolder(View v) {
            super(v);
            keywordTextView = (TextView) NR.findViewById(v, "textView");
            deleteButton = (ImageView) NR.findViewById(v, "btnDelete");
            dividerView = NR.findViewById(v, "view_recent_photo_search_line");

            // Both click handlers read the keyword from the text view rather than from a stored
            // position, so they always act on the row's currently bound text.
            deleteButton.setColorFilter(ContextCompat.getColor(ThemePhotoSearchActivity.this, ColorRes.libthm_delete_list), PorterDuff.Mode.SRC_IN);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteRecentKeyword(getKeywordTextView(RecentKeywordViewHolder.this).getText().toString());
                }
            });

            keywordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String keyword = getKeywordTextView(RecentKeywordViewHolder.this).getText().toString();
                    setSearchTextToView(keyword);
                    // Tapping a keyword fills the box and searches with isFromUser set to true.
                    doSearch();
                }
            });
        }

        public static View getDividerView(RecentKeywordViewHolder receiver) {
            return receiver.dividerView;
        }

        public static TextView getKeywordTextView(RecentKeywordViewHolder receiver) {
            return receiver.keywordTextView;
        }

        public void bind(String item) {
            keywordTextView.setText(item);
        }
    }
}
