/*
 * Shows the keyboard size settings (key height, side padding and central padding) for portrait or
 * landscape, each as an IndicatorSeekBar whose moves are saved through PrefUtil and reported to
 * OWNER() so the preview keyboard updates. The starting orientation comes from the activity
 * intent. The header tabs set mOrientation and request the matching screen orientation, and
 * onConfigurationChanged rebuilds the bars for the new orientation. onCreate records the saved
 * levels of both orientations, and onDestroy compares them with the current ones to log each value
 * that changed. A keyboard-change listener, registered in onCreate and removed in onDestroy,
 * enables or disables the central padding bar.
 */
package com.obdevan.keyboard.activity.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.activity.view.IndicatorSeekBar;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardIdMapper;
import com.obdevan.keyboard.keyboard.data.LanguageChangeManager;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.EventLogger;

public class SettingSizeFragment extends SettingFragment {

    private final String TAG = "SettingSizeFragment";

    /**
     * Tab order for the header: portrait first, then landscape; getHeaderView builds one tab per
     * entry and puts the spacer only after the portrait tab.
     */
    private final int[] mOrientationMode = {
            Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_LANDSCAPE};

    private LinearLayout mainSettingView;
    private LinearLayout titleView;

    /**
     * The orientation whose layout and preferences are shown; it is set from the intent, from a
     * tab click or from a configuration change.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Labels for the seek bars: "1" to "15" for height, "1" to "10" for both paddings, so index 0
     * is shown as "1".
     */
    String[] mHeightDatas;
    String[] mPaddingDatas;
    String[] mCentralPaddingDatas;

    /**
     * Landscape levels as saved when onCreate ran, kept so sendFirebaseAnalytics can tell which
     * values the user changed.
     */
    int land_height;
    int land_padding;
    int land_central_padding;

    /**
     * Portrait counterparts of the landscape snapshot above.
     */
    int port_height;
    int port_padding;
    int port_central_padding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Takes the orientation from the intent before building views, because replaceContentView
        // below picks its layout and preference keys by mOrientation.
        setOrientation(getActivity().getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT));
        View rootView = inflater.inflate(NR().layout.get("libkbd_view_setting_size"), null);
        mainSettingView = (LinearLayout) rootView.findViewById(NR().id.get("ll_view_root"));

        mHeightDatas = new String[15];
        for (int i = 0; i < mHeightDatas.length; i++) {
            mHeightDatas[i] = String.valueOf(i + 1);
        }

        mPaddingDatas = new String[10];
        for (int i = 0; i < mPaddingDatas.length; i++) {
            mPaddingDatas[i] = String.valueOf(i + 1);
        }

        mCentralPaddingDatas = new String[10];
        for (int i = 0; i < mCentralPaddingDatas.length; i++) {
            mCentralPaddingDatas[i] = String.valueOf(i + 1);
        }

        // titleView is only set in getHeaderView; if it is still null here, updateTitleView
        // catches and logs the failure, so the tab bar is not highlighted.
        replaceContentView(mOrientation);
        updateTitleView(titleView);

        return rootView;
    }

    /**
     * Only in landscape is the toolbar tied to the keyboard: it is hidden while the keyboard is
     * open and shown again when it closes.
     */
    private void onKeyboardShownHandle() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 가로모드에서는 키보드 오픈시 abar 숨김
            OWNER().showToolbar(!OWNER().isKeyboardShown());
        }
    }

    /**
     * Rebuilds all three seek bars from scratch. Each listener captures the orientation argument,
     * so a bar always writes the level for the orientation its layout was built for, even if
     * mOrientation changes later.
     */
    private void replaceContentView(final int orientation) {
        // Clears the earlier layout first; without this a rebuild after a rotation would stack a
        // second set of bars.
        mainSettingView.removeAllViews();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainSettingView.addView(NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_size_portrait"));
        } else {
            mainSettingView.addView(NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_size_landscape"));
        }

        IndicatorSeekBar isbHeight = (IndicatorSeekBar) mainSettingView.findViewById(NR().id.get("isb_height"));
        isbHeight.setSeekbarDatas(mHeightDatas);
        // Passes the saved level for this orientation together with the default level for it.
        isbHeight.setSelectIdx(getPrefUtil().getKeyboardSizeLevel(orientation), getPrefUtil().getKeyboardSizeLevelDefaultValue(orientation));
        isbHeight.setIndicatorVisible(false);
        isbHeight.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int curPos) {
                getPrefUtil().setKeyboardSizeLevel(orientation, curPos);
                OWNER().onSettingChanged();
                // Marks that something changed, which later enables the save toast on back and the
                // change logging in onDestroy.
                isUpdateSetting = true;
            }
        });

        IndicatorSeekBar isbPadding = (IndicatorSeekBar) mainSettingView.findViewById(NR().id.get("isb_padding"));
        isbPadding.setSeekbarDatas(mPaddingDatas);
        isbPadding.setSelectIdx(getPrefUtil().getKeyboardPaddingLevel(orientation), getPrefUtil().getKeyboardPaddingDefaultLevel());
        isbPadding.setIndicatorVisible(false);
        isbPadding.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int curPos) {
                getPrefUtil().setKeyboardPaddingLevel(orientation, curPos);
                OWNER().onSettingChanged();
                isUpdateSetting = true;
            }
        });

        IndicatorSeekBar isbCenterPadding = (IndicatorSeekBar) mainSettingView.findViewById(NR().id.get("isb_central_padding"));
        isbCenterPadding.setSeekbarDatas(mCentralPaddingDatas);
        // Only the central padding bar gets this call, and its level is read and written without
        // an orientation argument, unlike height and side padding.
        isbCenterPadding.checkDataForRTL();
        isbCenterPadding.setSelectIdx(getPrefUtil().getKeyboardCentralPaddingLevel(), getPrefUtil().getKeyboardCentralPaddingDefaultLevel());
        isbCenterPadding.setIndicatorVisible(false);
        isbCenterPadding.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int curPos) {
                getPrefUtil().setKeyboardCentralPaddingLevel(curPos);
                OWNER().onSettingChanged();
                isUpdateSetting = true;
            }
        });
        KbdStatus kbdStatus = KbdStatus.createInstance(mContext);
        int nLangID;
        nLangID = kbdStatus.getLastShownLanguage();
        // In English-only mode, any last-shown language id other than 1 is replaced by 1 before
        // the keyboard id is looked up.
        if(PackageConfig.getInstance(mContext).isEnglishOnlyMode() && nLangID != 1) {
            nLangID = 1;
        }
        // Sets the central padding bar's enabled state for the current keyboard right away; later
        // keyboard changes reach updateCentralPadding through the listener from onCreate.
        updateCentralPadding(kbdStatus.getKeyboardIdByLanguage(nLangID));
        int nTextColor = NR().getColor(getContextThemeWrapper(), "libkbd_setting_font");
        isbHeight.setSeekbarLabel(NR().getString("libkbd_setting_item_size_height"), nTextColor);
        isbPadding.setSeekbarLabel(NR().getString("libkbd_setting_item_size_padding"), nTextColor);
        isbCenterPadding.setSeekbarLabel(NR().getString("libkbd_central_padding"), nTextColor);

        mainSettingView.invalidate();
    }

    /**
     * The bar is disabled exactly when KeyboardIdMapper reports that the keyboard id does not
     * support central padding in landscape. The check does not look at mOrientation.
     */
    private void updateCentralPadding(int keyboardId) {
        IndicatorSeekBar isbCenterPadding = (IndicatorSeekBar) mainSettingView.findViewById(NR().id.get("isb_central_padding"));

        if (KeyboardIdMapper.isUnSupportCentralPaddingWhenLandscape(keyboardId)) {
            isbCenterPadding.setEnabled(false);
        } else {
            isbCenterPadding.setEnabled(true);
        }
    }

    /**
     * Hides the select bar of every tagged tab, then shows it only on the tab whose tag equals
     * mOrientation. The untagged spacer view is skipped.
     */
    private void updateTitleView(ViewGroup titleView) {
        try {
            int childCount = titleView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = titleView.getChildAt(i);
                Object tag = v.getTag();
                if (tag != null) {
                    v.findViewById(NR().id.get("ll_select_bar")).setVisibility(View.INVISIBLE);
                    // Tags hold Configuration orientation values set in getHeaderView, so the
                    // unboxed value compares directly with mOrientation.
                    if (mOrientation == (Integer) tag) {
                        v.findViewById(NR().id.get("ll_select_bar")).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public View getHeaderView() {
        try {
            if (header != null) {
                titleView = (LinearLayout) NR().findViewById(header, "ll_title");
                // Clears old tabs so repeated calls do not add duplicates.
                titleView.removeAllViews();

                for (int i = 0; i < mOrientationMode.length; i++) {
                    View v = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
                    v.setTag(mOrientationMode[i]);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("SourceLockedOrientationActivity")
                        public void onClick(View v) {
                            // Only the orientation and the requested screen orientation change
                            // here; the bars are rebuilt later by onConfigurationChanged or
                            // onCreateView.
                            setOrientationOf(SettingSizeFragment.this, (Integer) v.getTag());
                            // Hides the keyboard before the screen is asked to rotate.
                            OWNER().hideKeyboard();

                            if (getOrientationOf(SettingSizeFragment.this) == Configuration.ORIENTATION_PORTRAIT) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    });
                    String str = (mOrientationMode[i] == Configuration.ORIENTATION_PORTRAIT) ? NR().getString("libkbd_portrait") : NR().getString("libkbd_landscape");
                    ((TextView) v.findViewById(NR().id.get("title"))).setText(str);

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Both tabs have weight 1, so they split the remaining width equally around
                    // the fixed spacer.
                    param.weight = 1;
                    titleView.addView(v, param);

                    if (mOrientationMode[i] == Configuration.ORIENTATION_PORTRAIT) {
                        View spaceView = new LinearLayout(getContext());
                        LinearLayout.LayoutParams spaceViewLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // A fixed 16 dp gap; because portrait comes first in mOrientationMode, it
                        // sits between the two tabs.
                        spaceViewLayoutParames.width = GraphicsUtil.dpToPixel(getContext(), 16.0);
                        spaceView.setLayoutParams(spaceViewLayoutParames);
                        titleView.addView(spaceView);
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
        // In landscape, back while the keyboard is open only hides it and returns true to consume
        // the event. A second back then takes the leave path below.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (OWNER().isKeyboardShown()) {
                OWNER().hideKeyboard();
                return true;
            } else {
                OWNER().hideKeyboard();
                // On leaving, the save toast appears only if some seek bar was moved in this
                // fragment.
                if (isUpdateSetting) {
                    showToast(String.format(NR().getString("libkbd_message_save_template"), NR().getString("libkbd_setting_item_size")));
                }
                return false;
            }
        } else {
            OWNER().hideKeyboard();
            if (isUpdateSetting) {
                showToast(String.format(NR().getString("libkbd_message_save_template"), NR().getString("libkbd_setting_item_size")));
            }
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The new orientation replaces mOrientation before the rebuild, so the layout, the
        // highlighted tab and the preview's hide button all match the rotated screen.
        mOrientation = newConfig.orientation;
        replaceContentView(mOrientation);
        updateTitleView(titleView);

        LogUtil.e(TAG, "onConfigurationChanged");
        OWNER().onSettingChanged();
        OWNER().setPreviewKBDHideBtn(mOrientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The preview keyboard is hidden whenever the fragment pauses.
        OWNER().hideKeyboard();
    }

    @Override
    public void onKeyboadShown(boolean isShown) {
        super.onKeyboadShown(isShown);

        onKeyboardShownHandle();
    }

    @Override
    public void update() {

    }

    @Override
    public void onResume() {
        super.onResume();
        OWNER().onSettingChanged();

        // Calls onSettingChanged a second time after 700 ms in landscape, or on the next loop pass
        // in portrait. Failures in this delayed call are logged, not thrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    OWNER().onSettingChanged();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }, mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 700 : 0);

        update();
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Static accessors used by the anonymous click and keyboard-change listeners to reach this
     * instance's orientation and padding state.
     */
    public static void setOrientationOf(SettingSizeFragment fragment, int orientation) {
        fragment.mOrientation = orientation;
    }

    public static int getOrientationOf(SettingSizeFragment fragment) {
        return fragment.mOrientation;
    }

    public static void updateCentralPaddingFor(SettingSizeFragment fragment, int keyboardId) {
        fragment.updateCentralPadding(keyboardId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefUtil prefUtil = getPrefUtil();
        // The arguments 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT,
        // matching the orientation values used by the seek bar listeners.
        land_height = prefUtil.getKeyboardSizeLevel(2);
        land_padding = prefUtil.getKeyboardPaddingLevel(2);
        land_central_padding = prefUtil.getKeyboardCentralPaddingLevel(2);

        port_height = prefUtil.getKeyboardSizeLevel(1);
        port_padding = prefUtil.getKeyboardPaddingLevel(1);
        port_central_padding = prefUtil.getKeyboardCentralPaddingLevel(1);
        // Registers a listener so the central padding bar follows keyboard changes; onDestroy
        // removes it.
        LanguageChangeManager.getInstance().setOnKeyboardChangeListener(new LanguageChangeManager.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int nKbdID) {
                SettingSizeFragment.updateCentralPaddingFor(SettingSizeFragment.this, nKbdID);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logging runs only if a bar was moved, and any failure is caught so that destruction
        // still goes on to remove the listener.
        if (isUpdateSetting) {
            try {
                sendFirebaseAnalytics();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        LanguageChangeManager.getInstance().removeOnKeyboardChangeListener();
    }

    /**
     * Compares each current level with the snapshot from onCreate and logs only the values that
     * differ. The logged value is the level plus one, matching the bar labels: stored level 4 is
     * logged as "5". Moving a bar and then back to its first value logs nothing for it.
     */
    private void sendFirebaseAnalytics() {
        if (isUpdateSetting) {
            PrefUtil prefUtil = getPrefUtil();
            int cur_land_height = prefUtil.getKeyboardSizeLevel(2);
            int cur_land_padding = prefUtil.getKeyboardPaddingLevel(2);
            int cur_land_central_padding = prefUtil.getKeyboardCentralPaddingLevel(2);

            int cur_port_height = prefUtil.getKeyboardSizeLevel(1);
            int cur_port_padding = prefUtil.getKeyboardPaddingLevel(1);
            int cur_port_central_padding = prefUtil.getKeyboardCentralPaddingLevel(1);

            if (cur_land_height != land_height) {
                EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_LAND_HEIGHT, String.valueOf(cur_land_height + 1));
            }
            if (cur_land_padding != land_padding) {
                EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_LAND_PADDING, String.valueOf(cur_land_padding + 1));
            }
            if (cur_land_central_padding != land_central_padding) {
                EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_LAND_CENTRAL_PADDING, String.valueOf(cur_land_central_padding + 1));
            }

            if (cur_port_padding != port_padding) {
                EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_PORT_PADDING, String.valueOf(cur_port_padding + 1));
            }
            if (cur_port_height != port_height) {
                EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_HEIGHT, String.valueOf(cur_port_height + 1));
            }

            if (cur_port_central_padding != port_central_padding) {
                EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_PORT_CENTRAL_PADDING, String.valueOf(cur_port_central_padding + 1));
            }
        }
    }
}
