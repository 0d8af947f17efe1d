/*
 * Lists conversation categories from the database in a vertical RecyclerView. A tapped category
 * opens either the bookmark screen or its detail screen. The list and adapter are built in
 * onCreateView, and onResume refills the same list in place. A single "wide" ad is kept: each load
 * destroys the previous one, and onDestroy releases the last.
 */
package com.alvolor.talkingtranslator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.alvolor.talkingtranslator.activity.BookmarkActivity;
import com.alvolor.talkingtranslator.activity.ConversationDetailActivity;
import com.alvolor.talkingtranslator.adapter.ConversationCategoryAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.databinding.FragmentConversationBinding;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.mode.BookmarkMode;
import com.alvolor.talkingtranslator.util.FineADHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment {
    public FragmentConversationBinding binding;
    public OnFragmentInteractionListener listener;
    /**
     * The same list instance is handed to the adapter, and reloadCategoryList clears and refills
     * it in place.
     */
    public List<ConversationData> categoryList;
    public ConversationCategoryAdapter categoryAdapter;

    /**
     * Holds at most one ad; it is destroyed before it is replaced or dropped.
     */
    public FineAD ad;

    public ConversationFragment() {
        // Required empty public constructor
    }

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    public final void loadCategoryList() {
        // A fresh list each time, filled with a copy of the database result.
        categoryList = new ArrayList<>();
        categoryList.addAll(ConversationDBManager.getInstance(getContext()).getCategoryList());
    }

    public final void setupRecyclerView() {
        if (getContext() != null) {
            binding.rvConversationCategory.setHasFixedSize(true);
            binding.rvConversationCategory.setLayoutManager(new LinearLayoutManager(getContext()));
            loadCategoryList();
            categoryAdapter = new ConversationCategoryAdapter(getContext(), categoryList);
            binding.rvConversationCategory.setAdapter(categoryAdapter);
            categoryAdapter.setOnItemClick(new ConversationCategoryAdapter.OnItemClick() {
                @Override
                public void onItemClick(ConversationData data, int position) {
                    if (data != null && getContext() != null) {
                        // Items with an empty categoryOrg are ignored.
                        if (!TextUtils.isEmpty(data.getCategoryOrg())) {
                            // The favourites icon name marks the bookmark entry; any other
                            // category opens its detail screen and logs CLICK_ followed by its
                            // icon name.
                            if (data.getCategoryIcon().equals("translate_icon_favorites")) {
                                BookmarkActivity.startActivity(getContext(), BookmarkMode.CONVERSATION);
                            } else {
                                ConversationDetailActivity.startActivity(getContext(), data);
                                AnalyticsHelper.getInstance(getContext()).writeLog("CLICK_" + data.categoryIcon);
                            }
                        }
                    }
                }
            });
        }
    }

    // 카테고리 목록을 다시 로딩한다.
    public void reloadCategoryList() {
        // Runs on every resume, after onCreateView has created both the list and the adapter.
        categoryList.clear();
        categoryList.addAll(ConversationDBManager.getInstance(getContext()).getCategoryList());
        categoryAdapter.setList(categoryList);
        categoryAdapter.refresh();
    }

    // 광고 로딩
    public final void loadAd() {
        // The container is hidden before the request; onADLoaded shows it and onADFailed
        // hides it again. With ads off, any previous ad is destroyed and dropped.
        if (getContext() != null) {
            if (AppPreferences.getInstance(getContext()).isShowAD()) {
                binding.cvConversationAdContainer.setVisibility(View.GONE);
                if (ad != null) {
                    ad.onDestroy();
                }
                // The request is built for the "wide" slot and rendered into the fineAD view
                // inside the binding.
                ad = new FineAD.Builder(getContext())
                        .setADRequest(FineADHelper.getFineADRequest(getContext(), "wide", binding.fineADConversationCategory))
                        .build();
                ad.load(new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADLoaded(FineADData data) {
                        binding.cvConversationAdContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onADFailed(FineADError fineADError) {
                        binding.cvConversationAdContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                if (ad != null) {
                    ad.onDestroy();
                }
                ad = null;
                binding.cvConversationAdContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            // Releases the ad before the fragment goes away, so no ad outlives it.
            ad.onDestroy();
        }
        ad = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConversationBinding.inflate(getLayoutInflater(), container, false);
        // Must run before onResume, whose reload uses categoryList and categoryAdapter.
        setupRecyclerView();
        loadAd();
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload errors are printed and ignored, so resume goes on and the list keeps its current
        // items.
        try {
            reloadCategoryList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
