/*
 * Shows keyword suggestions for a typed search and forwards a tapped suggestion to the host
 * activity. requestAutoCompleteKeywords stores the keyword and asks DesignThemeManager to deliver
 * results into mAutoCompleteLiveData. The observer registered in onCreateView copies them into
 * mAutoCompleteList, which the adapter also holds, and then refreshes the adapter. onCreateView
 * must find the view, then build the adapter, then attach listeners, because each step uses what
 * the previous one set.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.fineadkeyboardsdk.databinding.ViewDesignThemeAutoCompleteBinding;
import com.obdevan.keyboard.adapter.AutoCompleteListAdapter;
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class KbdThemeDesignAutoCompleteFragment extends BaseFragment {

    /**
     * The adapter is given this same instance, so results are copied into it in place; assigning a
     * new list here would leave the adapter showing the old data.
     */
    private final List<String> mAutoCompleteList = new ArrayList<>();

    /**
     * Filled by DesignThemeManager; LiveData keeps the latest value, so a re-created view receives
     * the current suggestions again when it starts observing.
     */
    private final MutableLiveData<List<String>> mAutoCompleteLiveData = new MutableLiveData();

    private AutoCompleteListAdapter mAutoCompleteListAdapter;

    private KbdThemeDesignSearchListener mListener;

    /**
     * Set on each request and handed to the adapter when results arrive, so the adapter gets the
     * keyword of the latest request at the moment the observer runs.
     */
    private String mSearchKeyword = "";

    private RecyclerView rv_design_theme_auto_complete;

    public KbdThemeDesignAutoCompleteFragment() {
        // Required empty public constructor
    }

    private void initView(View root) {
        rv_design_theme_auto_complete = root.findViewById(ViewIds.rv_design_theme_auto_complete);
    }


    /**
     * Arguments are an empty Bundle; the fragment takes all its input through
     * requestAutoCompleteKeywords.
     */
    public static KbdThemeDesignAutoCompleteFragment newInstance() {
        Bundle args = new Bundle();

        KbdThemeDesignAutoCompleteFragment fragment = new KbdThemeDesignAutoCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setAutoCompleteAdapter() {
        mAutoCompleteListAdapter = new AutoCompleteListAdapter(getContext(), mAutoCompleteList);
        rv_design_theme_auto_complete.setAdapter(mAutoCompleteListAdapter);
        rv_design_theme_auto_complete.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void setViewListener() {
        mAutoCompleteListAdapter.setItemListener(new AutoCompleteListAdapter.ItemListener() {
            @Override
            public void onClickKeyword(String keyword) {
                if (mListener != null) {
                    mListener.onClickKeyword(keyword);
                }
            }
        });

        // Bound to the view lifecycle, so updates are delivered only while this view exists and
        // the observer is removed when the view is destroyed.
        mAutoCompleteLiveData.observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> autoCompleteList) {
                mAutoCompleteList.clear();
                // When the count is zero the list stays cleared, so the view shows no suggestions.
                if (CommonUtil.countOf(autoCompleteList) > 0) {
                    mAutoCompleteList.addAll(autoCompleteList);
                }
                if (rv_design_theme_auto_complete.getAdapter() != null) {
                    mAutoCompleteListAdapter.setSearchKeyword(mSearchKeyword);
                    rv_design_theme_auto_complete.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ThemeDescript getSelectedTheme() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements KbdThemeDesignSearchListener receives taps; otherwise
        // mListener stays null and clicks are ignored.
        if (context instanceof KbdThemeDesignSearchListener) {
            mListener = (KbdThemeDesignSearchListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewDesignThemeAutoCompleteBinding viewBinding = ViewDesignThemeAutoCompleteBinding.inflate(inflater, container, false);
        LinearLayout root = viewBinding.getRoot();
        // Order matters: setAutoCompleteAdapter needs the RecyclerView from initView, and
        // setViewListener needs the adapter it creates.
        initView(root);
        setAutoCompleteAdapter();
        setViewListener();
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the old activity.
        mListener = null;
    }

    /**
     * Stores the keyword before the request so the observer can pass it to the adapter along with
     * the matching results.
     */
    public void requestAutoCompleteKeywords(String keyword) {
        mSearchKeyword = keyword;
        DesignThemeManager.getInstance(getContext()).requestAutoCompleteKeywords(keyword, mAutoCompleteLiveData);
    }
}
