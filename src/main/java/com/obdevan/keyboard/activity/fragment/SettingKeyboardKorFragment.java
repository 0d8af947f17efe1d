/*
 * Korean layout settings with portrait and landscape tabs in the header. In portrait the item list
 * is filled from KeyboardIdMapper arrays and bound by the base setupView. In landscape a single
 * switch chooses QWERTY for landscape use, with a live preview. A tab tap stores the orientation
 * and asks the activity to rotate; onConfigurationChanged then rebuilds the content and re-marks
 * the tab. mOrientation is shared by the tabs, back handling and toolbar visibility, and onDetach
 * puts the activity back to portrait.
 */
package com.obdevan.keyboard.activity.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.KeyboardIdMapper;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.keyboard.kbdchooser.view.viewholder.ItemViewHolder;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

/**
 * 언어설정 -> 한글
 */
public class SettingKeyboardKorFragment extends SettingKeyboardCommon {
    /**
     * Starts as portrait, so onCreateView first builds the portrait content.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private LinearLayout titleView;
    /**
     * Tab order in the header; each value also becomes the tag of its tab view.
     */
    private final int[] mOrientationMode = {
            Configuration.ORIENTATION_PORTRAIT,
            Configuration.ORIENTATION_LANDSCAPE
    };

    @Override
    public void onKeyboadShown(boolean shown) {
        super.onKeyboadShown(shown);
        onKeyboardShownHandle();
    }

    /**
     * In landscape the toolbar is shown only while the preview is hidden; in portrait the toolbar
     * is left alone.
     */
    private void onKeyboardShownHandle() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            OWNER().showToolbar(!kbdPreview.isShown());
        }
    }

    private void replaceContentView(final int orientation) {
        // The content is rebuilt from scratch on each orientation change, so views found earlier
        // are replaced.
        mainSettingView.removeAllViews();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainSettingView.addView(NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_kor"));
            mSettingLanguageList.clear();
            String[] ids = KeyboardIdMapper.ITEM_VIEW_ID_NAMES;
            String[] images = KeyboardIdMapper.ITEM_IMAGE_ID_NAMES;
            String[] labels = KeyboardIdMapper.ITEM_LABEL_ID_NAMES;
            int[] kbds = KeyboardIdMapper.KOR_IME_ID;
            // The mapper arrays are read in parallel by index, so images, labels and kbds need at
            // least as many entries as ids.
            for (int i = 0; i < ids.length; i++) {
                mSettingLanguageList.add(new SettingLanguageData(ids[i], images[i], labels[i], kbds[i]));
            }

            setupView();

            // The preview stays hidden in portrait until an item is tapped.
            showTestKeyboard(false);
        } else {
            getPrefUtil().setShowLandscapeMethodPopup();
            // Writes the current landscape QWERTY value back unchanged.
            getPrefUtil().setLandscapeUseQwerty(getPrefUtil().isLandscapeUseQwerty());

            mainSettingView.addView(NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_kor_landscape"));
            // The landscape path skips setupView, so the preview and keyboard container are looked
            // up here.
            kbdPreview = mainSettingView.findViewById(NR().id.get("kbd_preview"));
            mKeyboardContentView = mainSettingView.findViewById(NR().id.get("keyboardviewcontainer"));
            mKeyboardContentView.applyDefaultConfiguration();

            TextView title = NR().findViewById(mainSettingView, "tv_title");
            TextView desc = NR().findViewById(mainSettingView, "tv_desc");
            SwitchCompat option = NR().findViewById(mainSettingView, "cb_option");

            NR().findViewById(mainSettingView, "iv_icon").setVisibility(View.GONE);
            title.setText(NR().getString("libkbd_setting_use_qwerty_landscape"));
            desc.setVisibility(View.VISIBLE);
            desc.setText(NR().getString("libkbd_setting_use_qwerty_landscape_desc"));
            option.setVisibility(View.VISIBLE);
            option.setChecked(getPrefUtil().isLandscapeUseQwerty());
            // Each toggle saves the setting, then shows the preview and reloads the keyboard so
            // the change is visible.
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getPrefUtil().setLandscapeUseQwerty(b);
                    showTestKeyboard(true);
                    setupKeyboard();
                }
            });

            showTestKeyboard(true);
            setupKeyboard();
        }
        mainSettingView.invalidate();
    }

    /**
     * Going through onKeyboadShown also toggles the toolbar in landscape.
     */
    private void showTestKeyboard(boolean show) {
        kbdPreview.setVisibility(show ? View.VISIBLE : View.GONE);
        onKeyboadShown(show);
    }

    /**
     * Takes the keyboard id KbdStatus returns for argument 0 and loads that keyboard into the
     * preview.
     */
    private void setupKeyboard() {
        int id = KbdStatus.createInstance(mContext).getKeyboardIdByLanguage(0);
        KeyboardDrawer keyboard = KeyboardSet.getInstance(getActivity()).getKeyboard(id);
        getKeyboardView().setKeyboard(keyboard, id);
    }

    /**
     * Hides the select bar on every tagged child and shows it only on the tab whose tag equals
     * mOrientation. The untagged spacer is skipped, and errors are logged.
     */
    private void updateTitleView(ViewGroup titleView) {
        try {
            int len = titleView.getChildCount();
            for (int i = 0; i < len; i++) {
                View child = titleView.getChildAt(i);
                Object tag = child.getTag();
                if (tag != null) {
                    child.findViewById(NR().id.get("ll_select_bar")).setVisibility(View.INVISIBLE);
                    if (mOrientation == (Integer) tag) {
                        child.findViewById(NR().id.get("ll_select_bar")).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Nullable
    @Override
    public View getHeaderView() {
        try {
            if (header != null) {
                titleView = NR().findViewById(header, "ll_title");
                titleView.removeAllViews();
                // Adds one tab per orientation mode, each with weight 1. A 16dp spacer follows the
                // portrait tab, so the spacer sits between the two tabs.
                for (int i = 0; i < mOrientationMode.length; i++) {
                    View view = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
                    view.setTag(mOrientationMode[i]);
                    view.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SourceLockedOrientationActivity")
                        @Override
                        public void onClick(View view) {
                            // The tapped orientation is stored before the rotation request so
                            // later handlers see it.
                            mOrientation = (Integer) view.getTag();

                            OWNER().hideKeyboard();
                            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    });

                    String text = (mOrientationMode[i] == Configuration.ORIENTATION_PORTRAIT) ? NR().getString("libkbd_portrait") : NR().getString("libkbd_landscape");
                    ((TextView) view.findViewById(NR().id.get("title"))).setText(text);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    param.weight = 1;

                    titleView.addView(view, param);
                    if (mOrientationMode[i] == Configuration.ORIENTATION_PORTRAIT) {
                        LinearLayout space = new LinearLayout(getContext());
                        LinearLayout.LayoutParams spaceParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        spaceParam.width = GraphicsUtil.dpToPixel(getContext(), 16.0);
                        space.setLayoutParams(spaceParam);
                        titleView.addView(space);
                    }
                }
                updateTitleView(titleView);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return header;
    }

    @Override
    public boolean onBackButtonClick() {
        // In landscape with the preview visible, back only hides the preview and returns true.
        // Otherwise the preview is hidden, a save toast is shown when isUpdateSetting is set, and
        // false is returned.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE && kbdPreview.isShown()) {
            kbdPreview.setVisibility(View.GONE);
            return true;
        }
        kbdPreview.setVisibility(View.GONE);
        if (isUpdateSetting) {
            showToast(
                    String.format(NR().getString("libkbd_message_save_template"),
                            NR().getString("libkbd_setting_item_size"))
            );
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Stores the new orientation first, because replaceContentView and updateTitleView both
        // depend on it.
        mOrientation = newConfig.orientation;
        replaceContentView(mOrientation);
        updateTitleView(titleView);

        OWNER().onSettingChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must exist before replaceContentView, whose portrait path calls setupView and attaches
        // this listener.
        mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemViewHolder v = (ItemViewHolder) view.getTag();
                onItemSelected(v);
            }
        };

        View view = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_kor_main");
        // Content is swapped inside this inner root, while the whole inflated view is returned.
        mainSettingView = view.findViewById(NR().id.get("ll_view_root"));
        replaceContentView(mOrientation);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Puts the activity back to portrait when leaving, whichever tab was last chosen.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
