/*
 * Bookmark screen that shows bookmark lists in a tabbed view pager inside the conversation base
 * layout. The BOOKMARK_MODE extra picks the starting tab and drives the language flag in the
 * action bar, which is hidden on tab 0 and shown on the other tabs. Selecting a tab updates the
 * flag and restyles the tab labels. A bookmark picked in a fragment reaches onItemClick and opens
 * either InterpretingActivity or TranslationActivity, depending on which translator screen was
 * used last.
 */
package com.alvolor.talkingtranslator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.lantatix.common.util.GraphicsUtil;
import com.google.android.material.tabs.TabLayout;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.adapter.BookmarkPagerAdapter;
import com.alvolor.talkingtranslator.databinding.ActivityBookmarkBinding;
import com.alvolor.talkingtranslator.fragment.BookmarkFragment;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.mode.BookmarkMode;
import com.alvolor.talkingtranslator.util.ViewHelper;

public class BookmarkActivity extends ConversationBaseActivity implements BookmarkFragment.OnFragmentInteractionListener {

    public ActivityBookmarkBinding bookmarkBinding;
    public BookmarkPagerAdapter pagerAdapter;
    public int bookmarkMode= 0;


	/**
	 * Starts the screen with the given mode stored under BOOKMARK_MODE, which getIntents reads
	 * back.
	 */
	public static void startActivity(Context context, int bookmarkMode){
		Intent intent = new Intent(context, BookmarkActivity.class);
		intent.putExtra("BOOKMARK_MODE", bookmarkMode);
		context.startActivity(intent);
	}

    public final void openBookmarkItem(BookmarkModel model) {
        // Only the exact value INTERPRETING_ACTIVITY opens the interpreting screen; any other
        // stored value opens the translation screen.
        if(AppPreferences.getInstance(this).getLastTranslatorActivity().equals("INTERPRETING_ACTIVITY"))
        {
            InterpretingActivity.startActivity(this, model);
        }
        else{
            TranslationActivity.startActivity(this, model);
        }
    }

    @Override
    public void onSettingOptionsMenu(Menu menu) {
        super.onSettingOptionsMenu(menu);
        menu.findItem(ViewIds.menu_search).setVisible(false);
        updateMenuFlag(bookmarkMode);


        // Adds a 12 dp end margin to the flag action view's content, but only when its layout
        // params support margins.
        View view = menu.findItem(ViewIds.menu_flag).getActionView().findViewById(ViewIds.ll_actionbar_conversation_contents);
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).setMarginEnd(GraphicsUtil.dpToPixel(this, 12.0));
        }
    }

    public final void updateMenuFlag(int position){
        // Position 0 hides the language flag and every other position shows it; the language views
        // are refreshed afterwards in both cases.
        if(position == 0 ){
            optionsMenu.findItem(ViewIds.menu_flag).setVisible(false);
        }
        else{
            optionsMenu.findItem(ViewIds.menu_flag).setVisible(true);
        }

        updateLangViews();
    }

    @Override
    public void onChangedConversationLang() {
        super.onChangedConversationLang();
        // Asks the adapter for the fragment on the current page and redraws it so its list
        // reflects the new conversation languages.
        Fragment fr = (Fragment)pagerAdapter.instantiateItem(bookmarkBinding.vpBookmark, bookmarkBinding.vpBookmark.getCurrentItem());
        if(fr instanceof BookmarkFragment){
            ((BookmarkFragment) fr).setView();
        }
    }

    @Override
    public void setActionbarTitle() {
        super.setActionbarTitle();
        if(getSupportActionBar() != null){
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // The inherited binding's root becomes the action bar's custom view, centered at
            // wrap-content size.
            getSupportActionBar().setCustomView(binding.getRoot(), params);
        }
    }

    @Override
    public CharSequence getToolbarTitle() {
        return getText(StringResources.bookmark);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntents();
        setView();
    }

    public final void getIntents(){
        if(getIntent() != null){
            // Falls back to 0 when the extra is missing, which keeps the pager on its first tab
            // and the flag hidden.
            bookmarkMode = getIntent().getIntExtra("BOOKMARK_MODE", 0);
        }
    }

    public final void setView(){

        pagerAdapter = new BookmarkPagerAdapter(this, getSupportFragmentManager());
        bookmarkBinding.vpBookmark.setAdapter(pagerAdapter);
        setTabLayout(bookmarkBinding.vpBookmark);
        // Each tab gets the adapter's custom view for its position; the listener below finds the
        // label inside it by a tag equal to the tab index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateMenuFlag(tab.getPosition());

                for(int i=0; i < tabLayout.getTabCount(); i++){
                    TabLayout.Tab item = tabLayout.getTabAt(i);
                    if(item != null){
                        View tabView = item.getCustomView();
                        if(tabView != null){
                            // The tag searched for is the boxed index i, so the label is found
                            // only if the tab view was tagged with that same Integer.
                            final TextView tvTabName = (TextView)tabView.findViewWithTag(i);

                            // Unselected labels are dimmed to 60% opacity; the selected label is
                            // animated and restored to full opacity when its scale-up ends.
                            if(i != tab.getPosition()){
                                tvTabName.setAlpha(0.6f);
                                continue;
                            }

                            ViewHelper.setScaleAnimation(BookmarkActivity.this, tvTabName, new ViewHelper.ScaleAnimationListener() {
                                @Override
                                public void onScaleUpEnd() {
                                    tvTabName.setAlpha(1.0f);
                                }

                            });
                        }
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        try{
            // Posted so the page change happens after the view pager is attached and laid out;
            // only CONVERSATION mode switches pages, using the mode value itself as the page
            // index.
            bookmarkBinding.vpBookmark.post(new Runnable() {
                @Override
                public void run() {

                    if(bookmarkMode == BookmarkMode.CONVERSATION){
                        bookmarkBinding.vpBookmark.setCurrentItem(bookmarkMode);
                    }
                }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void incldeLayout() {
        // Inflated into contentsLayout without attaching, then added by hand; setView reads
        // bookmarkBinding, so this has to have run first.
        bookmarkBinding = ActivityBookmarkBinding.inflate(this.getLayoutInflater(), this.contentsLayout,false);
        contentsLayout.addView(bookmarkBinding.getRoot());
    }

    @Override
    public void onItemClick(BookmarkModel item) {
        // Item clicks from a bookmark fragment are routed through openBookmarkItem.
        openBookmarkItem(item);
    }
}
