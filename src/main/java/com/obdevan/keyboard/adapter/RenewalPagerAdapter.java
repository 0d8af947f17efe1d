/*
 * Feeds a ViewPager2 one RenewalFragment per position, built from that index; the page count comes
 * from RenewalFragment, queried with the activity given at construction.
 */
package com.obdevan.keyboard.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obdevan.keyboard.activity.fragment.RenewalFragment;

public class RenewalPagerAdapter extends FragmentStateAdapter {
    private Context mContext;

    public RenewalPagerAdapter(FragmentActivity fragment) {
        super(fragment);
        this.mContext = fragment;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return RenewalFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        // The count is read from the stored activity context on each call, not cached.
        return RenewalFragment.getCount(mContext);
    }
}
