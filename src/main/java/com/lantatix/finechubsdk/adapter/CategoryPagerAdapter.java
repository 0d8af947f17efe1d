/*
 * Creates one CHubFragment per category and remembers each one by position so news can be
 * delivered later. setCategoryNews passes the category id, the shared loading view and a click
 * listener to that fragment's setCategoryNewsLayout. If the fragment is not made yet or is
 * destroyed, the listener waits in pending until createFragment builds that position. If the
 * fragment exists but has no view yet, an observer on its view lifecycle owner makes the call once
 * the view appears.
 */
package com.lantatix.finechubsdk.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lantatix.finechubsdk.activity.CHubFragment;
import com.lantatix.finechubsdk.data.CategoryData;
import com.lantatix.finechubsdk.interfaces.OnCHubClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One news page (CHubFragment) per category tab of the news hub. setCategoryNews loads a page's news; a
 * page whose view is not made yet loads as soon as it is.
 */
public class CategoryPagerAdapter extends FragmentStateAdapter {
    private final ArrayList<CategoryData> categories;
    private final View loadingView;
    /**
     * Keyed by position. createFragment overwrites the entry when the pager rebuilds a page, so
     * the map holds the most recent fragment for each position.
     */
    private final HashMap<Integer, CHubFragment> fragments = new HashMap<>();
    /**
     * Listeners waiting for a page's fragment. A second call for the same position replaces the
     * first listener, so only the latest one is used.
     */
    private final HashMap<Integer, OnCHubClickListener> pending = new HashMap<>();

    public CategoryPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                                ArrayList<CategoryData> categories, View loadingView) {
        super(fragmentManager, lifecycle);
        this.categories = categories;
        this.loadingView = loadingView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        CHubFragment fragment = CHubFragment.newInstance(position);
        fragments.put(position, fragment);
        // The new fragment is not attached yet and has no view, so this call takes the observer
        // path in setCategoryNews.
        if (pending.containsKey(position)) setCategoryNews(position, pending.remove(position));
        return fragment;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public CHubFragment getFragment(int position) {
        return fragments.get(position);
    }

    public void setCategoryNews(int position, final OnCHubClickListener clickListener) {
        // Out-of-range positions are ignored. When categories is null the count is 0, so every
        // position is ignored.
        if (position < 0 || position >= getItemCount()) return;
        final String categoryId = categories.get(position).categoryId;
        final CHubFragment fragment = fragments.get(position);
        if (fragment == null || fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            pending.put(position, clickListener);
            return;
        }
        if (fragment.getView() != null) {
            fragment.setCategoryNewsLayout(categoryId, loadingView, clickListener);
            return;
        }
        // observeForever is used because the fragment has no view lifecycle yet to observe with.
        // The observer removes itself at the first non-null owner, so the layout is set only once.
        fragment.getViewLifecycleOwnerLiveData().observeForever(new Observer<LifecycleOwner>() {
            @Override
            public void onChanged(LifecycleOwner owner) {
                // The live data emits null when a view is destroyed. Skipping null keeps the
                // observer waiting for a real view.
                if (owner == null) return;
                fragment.getViewLifecycleOwnerLiveData().removeObserver(this);
                fragment.setCategoryNewsLayout(categoryId, loadingView, clickListener);
            }
        });
    }
}
