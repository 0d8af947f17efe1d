/*
 * Supplies the two pages of a bookmark screen, one BookmarkFragment per BookmarkMode, and builds a
 * matching tab view for each position. getItem creates each fragment the first time its position
 * is asked for and keeps it in a public field, so later calls for that position return the same
 * instance. getTabView does not touch those fragments: it builds a centered label whose title,
 * size and opacity depend only on the position.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantatix.common.util.GraphicsUtil;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.fragment.BookmarkFragment;
import com.alvolor.talkingtranslator.mode.BookmarkMode;

public class BookmarkPagerAdapter extends FragmentPagerAdapter {
    public BookmarkFragment interpreterFragment, conversationFragment;
    public Context context;

    public BookmarkPagerAdapter(Context context, FragmentManager fragmentManager) {
        // The second argument is the behavior flag of FragmentPagerAdapter.
        super(fragmentManager, 1);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two positions getItem and getTabView handle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the interpreter/translation mode and 1 the conversation mode; the cached
        // field is returned when already set.
        switch (position) {
            case 0:
                if (interpreterFragment != null) {
                    return interpreterFragment;
                }
                interpreterFragment = BookmarkFragment.newInstance(BookmarkMode.INTER_TRANSLATION);
                return interpreterFragment;
            case 1:
                if (conversationFragment != null) {
                    return conversationFragment;
                }
                conversationFragment = BookmarkFragment.newInstance(BookmarkMode.CONVERSATION);
                return conversationFragment;
            default:
                // Any other position gets an empty Fragment that is not cached; with a count of 2
                // the pager does not ask for one.
                return new Fragment();
        }
    }

    public View getTabView(int position) {
        RelativeLayout layoutContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutContainer.setGravity(Gravity.CENTER);
        layoutContainer.setLayoutParams(layoutParams);

        TextView tabTextView = new TextView(context);
        RelativeLayout.LayoutParams tabTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabTextView.setLayoutParams(tabTextViewParams);


        // Stays null for positions other than 0 and 1, which leaves the label empty and skips the
        // size step below.
        String strTitle = null;
        switch (position) {
            case 0:
                // The two strings are joined with U+30FB, the katakana middle dot.
                strTitle = context.getString(StringResources.interpreter) + "\u30fb" + context.getString(StringResources.translate);
                break;
            case 1:
                strTitle = context.getString(StringResources.conversation);
                break;
        }

        tabTextView.setText(strTitle);
        tabTextView.setTextColor(ContextCompat.getColor(context, ColorResources.surface_000));

        if (strTitle != null) {
            // A title of 20 or more characters gets the value dpToPixel returns for 10.0 instead
            // of 16.0, applied as raw pixels because the unit is COMPLEX_UNIT_PX.
            if (strTitle.length() >= 20) {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GraphicsUtil.dpToPixel(context, 10.0));
            } else {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GraphicsUtil.dpToPixel(context, 16.0));
            }
        }

        // Only position 0 starts fully opaque; every other tab starts at 0.6 alpha.
        if (position == 0) {
            tabTextView.setAlpha(1.0f);
        } else {
            tabTextView.setAlpha(0.6f);
        }

        // Stores the position on the label so code holding the tab view can read it back with
        // getTag.
        tabTextView.setTag(position);
        layoutContainer.addView(tabTextView);
        return layoutContainer;
    }
}
