/*
 * Base activity for screens with a toolbar app bar. onCreate sets the shared view_appbar content,
 * looks up its views, installs the toolbar as the support action bar with an up arrow, and then
 * replaces the title with a centred custom TextView. Subclasses supply the title through
 * getToolbarTitle and can style it in setActionBarTitleView; both run inside super.onCreate,
 * before the rest of the subclass's onCreate. onResume reapplies the tab and theme colours on
 * every resume. The view fields are null until super.onCreate has run.
 */
package com.alvolor.talkingtranslator.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.databinding.ViewActionbarTitleBinding;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.ThemeHelper;

public class ActionbarBaseActivity extends BaseActivity {
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public RelativeLayout contentsLayout;
    public ViewGroup baseContainer;

    public ViewActionbarTitleBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before initView, because the findViewById calls return null
        // until this layout is attached. setActionBar in turn needs toolbar to be set.
        setContentView(LayoutRes.view_appbar);
        initView();
        setActionBar();
        setActionbarTitle();
    }

    private void initView() {
        coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.cl_base);
        appBarLayout = (AppBarLayout) findViewById(ViewIds.abl_base);
        toolbar = (Toolbar) findViewById(ViewIds.tb_base);
        tabLayout = (TabLayout) findViewById(ViewIds.tl_base);
        contentsLayout = (RelativeLayout) findViewById(ViewIds.rl_contents);

        // Calling setContentView again would replace the whole app bar layout and leave these
        // fields pointing at detached views. baseContainer is the group exposed for adding
        // content.
        baseContainer = (ViewGroup) findViewById(ViewIds.fl_base_container);
    }

    public final void applyTabLayoutStyle(TabLayout tabLayout) {
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The same ThemeHelper.getColor(this, 0) call feeds setThemeColor, so the tabs and the
        // toolbar get the same colour.
        tabLayout.setBackgroundColor(ThemeHelper.getColor(this, 0));
    }

    /**
     * Returns an empty title by default. setActionbarTitle calls it twice, once for the null check
     * and once for the text, so an override should return the same value both times.
     */
    public CharSequence getToolbarTitle() {
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow, so finishing here makes a tap on it close this screen before the
        // call falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab layout is styled even while hidden; setTabLayout only changes its visibility.
        applyTabLayoutStyle(tabLayout);
        setThemeColor();
    }

    public void setActionBar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // setArrowIcon(true) then replaces the default indicator with the drawable
            // getArrowDrawable builds for white.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setArrowIcon(true);
        }
    }

    /**
     * Empty hook called with the custom title view before that view is attached, so a subclass can
     * restyle it or keep a reference to it.
     */
    public void setActionBarTitleView(TextView tv_title) {

    }

    public void setActionbarTitle() {
        if (getSupportActionBar() != null) {
            // Clearing the built-in title, and disabling it below, leaves only the custom view,
            // which the Gravity.CENTER params centre in the bar.
            getSupportActionBar().setTitle("");
            binding = ViewActionbarTitleBinding.inflate(getLayoutInflater());
            View v_action_bar = binding.getRoot();
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            TextView tv_title = (TextView) v_action_bar.findViewById(ViewIds.tv_actionbar_title);
            // A null title leaves the text view's text as the inflated layout defines it.
            if (getToolbarTitle() != null)
                tv_title.setText(getToolbarTitle());
            tv_title.setTextColor(Color.WHITE);
            setActionBarTitleView(tv_title);

            getSupportActionBar().setCustomView(v_action_bar, params);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void setAppbarElevation(float elevation) {
        // Posting defers the elevation change until the view's message queue runs it, after
        // pending layout work. The elevation value is captured at the time setAppbarElevation is
        // called.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setElevation(appBarLayout, elevation);
            }
        });

    }

    /**
     * Set whether to display back button on the app bar.
     */
    public void setArrowIcon(boolean isDown) {
        setArrowIcon(isDown, Color.WHITE);
    }

    /**
     * Set whether to display back button and back button color on the app bar.
     */
    public void setArrowIcon(boolean isDown, int color) {
        try {
            if (getSupportActionBar() != null) {
                Drawable upArrow;
                if (isDown) {
                    upArrow = getArrowDrawable(color);
                } else {
                    // A transparent drawable keeps the home slot, so a tap there still reaches
                    // onOptionsItemSelected and finishes the activity while nothing is shown.
                    upArrow = new ColorDrawable(Color.TRANSPARENT);
                }
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHomeAsUpIndicator(Drawable drawable, String color) {
        if (drawable != null && getSupportActionBar() != null) {
            // In right-to-left layouts the drawable is turned 180 degrees, and the colour is
            // passed to rotateDrawable as a string.
            if (CommonUtils.isRTL()) {
                drawable = CommonUtils.rotateDrawable(this, drawable, 180f, color);
            }
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    /**
     * Set the viewpager on the tab layout on the app bar.
     */
    public void setTabLayout(ViewPager viewPager) {
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setThemeColor() {
        // useThemeStatusBar comes from BaseActivity. When it is false, neither the toolbar nor the
        // status bar colour is changed on resume.
        if (useThemeStatusBar) {
            setThemeColor(ThemeHelper.getColor(this, 0));
        }
    }

    public void setThemeColor(int color) {
        if (toolbar != null)
            toolbar.setBackgroundColor(color);
        setStatusBar(color);
    }
}
