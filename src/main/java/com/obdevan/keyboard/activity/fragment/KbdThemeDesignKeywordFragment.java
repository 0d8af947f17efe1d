/*
 * Shows two keyword lists for the design-theme search and forwards a tapped keyword to the host
 * activity. Recent keywords are read from KbdStatus and reloaded each time one or all are deleted,
 * while favorite keywords are requested from DesignThemeManager and arrive through
 * mFavoriteKeywordsLiveData. Both lists are shared with their adapters and refilled in place.
 * onCreateView needs a fixed order: views, then KbdStatus, then adapters, then loading, then
 * listeners, because each step uses what earlier steps set. onResume sizes the empty-state text.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.databinding.ViewDesignThemeKeywordBinding;
import com.obdevan.keyboard.activity.util.SpacesItemDecoration;
import com.obdevan.keyboard.adapter.KeywordListAdapter;
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.view.DesignThemeKeywordRecyclerView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.dialog.ConfirmDialog;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class KbdThemeDesignKeywordFragment extends BaseFragment {

    /**
     * Both instances are handed to the adapters, so they are cleared and refilled rather than
     * replaced.
     */
    private List<String> mRecentKeywords = new ArrayList<>();
    private List<String> mFavoriteKeywords = new ArrayList<>();

    /**
     * Holds the last favorites result, so a value set before setViewListener observes it is still
     * delivered once the observer is active.
     */
    private MutableLiveData<List<String>> mFavoriteKeywordsLiveData = new MutableLiveData<>();

    private KeywordListAdapter mRecentKeywordAdapter, mFavoriteKeywordAdapter;
    private KbdStatus mKbdStatus;
    private KbdThemeDesignSearchListener mListener;

    private View btnDeleteAll, tv_recent_keyword_empty_for_design;
    private RecyclerView rv_recent_keyword_for_design;
    private RecyclerView rv_favorite_keyword_for_design;
    private TextView tv_favorite_keyword_title;

    @Override
    public ThemeDescript getSelectedTheme() {
        return null;
    }

    /**
     * A new decoration is built on each call so each list gets its own; the margin comes from the
     * named dimension resource.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        int margin = getResourceLoader().getDimension("libkbd_design_theme_search_keyword_list_vertical_margin");
        return new SpacesItemDecoration(margin);
    }

    /**
     * Lays items out left to right and wraps to a new line when a row is full; a new manager is
     * built on each call because a LayoutManager can be attached to only one RecyclerView.
     */
    private FlexboxLayoutManager getLayoutManager() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        return layoutManager;
    }

    private List<String> getRecentSearchKeyList() {
        return mKbdStatus.getRecentSearchKeyListForDesign();
    }

    /**
     * Must run before loadRecentKeyword, which reads through mKbdStatus.
     */
    private void init() {
        mKbdStatus = KbdStatus.createInstance(getContext());
    }

    /**
     * Views are looked up by resource name through the resource loader; the casts assume each name
     * refers to a view of that type.
     */
    private void initView(View root) {
        btnDeleteAll = getResourceLoader().findViewById(root, "btnDeleteAll");
        tv_recent_keyword_empty_for_design = getResourceLoader().findViewById(root, "tv_recent_keyword_empty_for_design");
        rv_recent_keyword_for_design = (RecyclerView) getResourceLoader().findViewById(root, "rv_recent_keyword_for_design");
        rv_favorite_keyword_for_design = (RecyclerView) getResourceLoader().findViewById(root, "rv_favorite_keyword_for_design");
        tv_favorite_keyword_title = (TextView) getResourceLoader().findViewById(root, "tv_favorite_keyword_title");
    }

    public static KbdThemeDesignKeywordFragment newInstance() {
        return new KbdThemeDesignKeywordFragment();
    }

    /**
     * With no recent keywords the empty text is shown and both the list and the delete-all button
     * are hidden. The adapter must already be set, so setRecentKeywordAdapter has to run before
     * the first loadRecentKeyword.
     */
    private void onRecentKeywordChanged() {
        boolean visible = !mRecentKeywords.isEmpty();
        tv_recent_keyword_empty_for_design.setVisibility(visible ? View.GONE : View.VISIBLE);
        rv_recent_keyword_for_design.setVisibility(visible ? View.VISIBLE : View.GONE);
        rv_recent_keyword_for_design.getAdapter().notifyDataSetChanged();
        btnDeleteAll.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void requestFavoriteKeywords() {
        DesignThemeManager.getInstance(getContext()).requestFavoriteKeywords(mFavoriteKeywordsLiveData);
    }

    private void setFavoriteKeywordAdapter() {
        mFavoriteKeywordAdapter = new KeywordListAdapter(getContext(), mFavoriteKeywords, false);
        rv_favorite_keyword_for_design.setAdapter(mFavoriteKeywordAdapter);
        rv_favorite_keyword_for_design.setLayoutManager(getLayoutManager());
        rv_favorite_keyword_for_design.addItemDecoration(getItemDecoration());
    }

    /**
     * Sets the empty-text height to DesignThemeKeywordRecyclerView.getMaxHeight, then calls
     * requestLayout so the changed LayoutParams take effect.
     */
    private void setNoKeywordTextHeight() {
        int maxHeight = DesignThemeKeywordRecyclerView.getMaxHeight(getContext());
        tv_recent_keyword_empty_for_design.getLayoutParams().height = maxHeight;
        tv_recent_keyword_empty_for_design.requestLayout();
    }

    private void setRecentKeywordAdapter() {
        mRecentKeywordAdapter = new KeywordListAdapter(getContext(), mRecentKeywords, true);
        rv_recent_keyword_for_design.setAdapter(mRecentKeywordAdapter);
        rv_recent_keyword_for_design.setLayoutManager(getLayoutManager());
        rv_recent_keyword_for_design.addItemDecoration(getItemDecoration());
    }

    private void setViewListener() {
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecentSearchKeyList();
            }
        });

        // The recent adapter is built with true and the favorite adapter with false; only this
        // listener acts on deletion.
        mRecentKeywordAdapter.setItemListener(new KeywordListAdapter.ItemListener() {
            @Override
            public void onClickKeyword(String keyword) {
                if (mListener != null) {
                    mListener.onClickKeyword(keyword);
                }
            }

            @Override
            public void onDeleteKeyword(String keyword) {
                deleteRecentSearchKey(keyword);
            }
        });

        mFavoriteKeywordAdapter.setItemListener(new KeywordListAdapter.ItemListener() {
            @Override
            public void onClickKeyword(String keyword) {
                if (mListener != null) {
                    mListener.onClickKeyword(keyword);
                }
            }

            // Left empty, so a delete event from the favorite list changes nothing.
            @Override
            public void onDeleteKeyword(String keyword) {

            }
        });

        mFavoriteKeywordsLiveData.observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> favoriteKeywords) {
                // With a zero count the list stays cleared, and the checks below hide both the
                // list and its title.
                mFavoriteKeywords.clear();
                if (CommonUtil.countOf(favoriteKeywords) > 0) {
                    mFavoriteKeywords.addAll(favoriteKeywords);
                }


                if (rv_favorite_keyword_for_design.getAdapter() != null) {
                    rv_favorite_keyword_for_design.getAdapter().notifyDataSetChanged();
                }
                // The list and its title are shown or hidden together, based on whether any
                // favorites are present.
                rv_favorite_keyword_for_design.setVisibility(mFavoriteKeywords.isEmpty() ? View.GONE : View.VISIBLE);
                tv_favorite_keyword_title.setVisibility(mFavoriteKeywords.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Removes the key from storage and then reloads the whole list, so the view always matches
     * what KbdStatus holds.
     */
    public void deleteRecentSearchKey(String key) {
        mKbdStatus.deleteRecentSearchKeyForDesign(key);
        loadRecentKeyword();
    }

    public void deleteRecentSearchKeyList() {
        // Nothing is deleted until the user confirms; onRemove clears the stored list and reloads,
        // and onCancel leaves it as it is.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), 0, new ConfirmDialog.ButtonListener() {
            @Override
            public void onRemove() {
                mKbdStatus.deleteRecentSearchKeyListForDesign();
                loadRecentKeyword();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Clears and copies into the shared list instead of assigning, so the adapter keeps pointing
     * at the same data.
     */
    public void loadRecentKeyword() {
        mRecentKeywords.clear();
        List<String> recentKeywords = getRecentSearchKeyList();
        if (CommonUtil.countOf(recentKeywords) > 0) {
            mRecentKeywords.addAll(recentKeywords);
        }
        onRecentKeywordChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof KbdThemeDesignSearchListener) {
            mListener = (KbdThemeDesignSearchListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewDesignThemeKeywordBinding viewBinding = ViewDesignThemeKeywordBinding.inflate(inflater, container, false);
        LinearLayout root = viewBinding.getRoot();
        initView(root);
        init();
        setRecentKeywordAdapter();
        setFavoriteKeywordAdapter();
        // Starts the asynchronous favorites request; its result reaches the view through the
        // observer attached in setViewListener.
        requestFavoriteKeywords();
        loadRecentKeyword();
        setViewListener();
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first layout, so the empty-text height is
        // reapplied each time.
        setNoKeywordTextHeight();
    }
}
