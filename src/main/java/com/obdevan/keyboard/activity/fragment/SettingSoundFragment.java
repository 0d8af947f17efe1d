/*
 * Builds the keyboard's sound and vibration settings screen and keeps it in step with the values
 * stored through PrefUtil. onCreate prepares two row lists (sound and vibrate) and the sound-type
 * choices from resource arrays, and onCreateView turns each list into a titled category block of
 * row views, each tagged with a SettingItemViewWapper. update(), run from onResume and after each
 * change, re-reads the preferences to set switch states, enabled flags and the current sound name
 * on every row. Switches, sliders and the sound-type dialog write to PrefUtil and then call
 * OWNER().onSettingChanged(). onDestroy compares the on/off flags captured at creation with the
 * final ones and logs each change.
 */
package com.obdevan.keyboard.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.view.IndicatorSeekBar;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.AppInitializer;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.VibratorHelper;

import java.util.ArrayList;

public class SettingSoundFragment extends SettingFragment
{
    private final String TAG = "SettingSoundFragment";

    /**
     * Indexed directly by category id, so entry 0 must be the sound title and entry 1 the
     * vibration title, matching CATEGORY_SOUND and CATEGORY_VIBRATE.
     */
    private final String[] categoryTitles = new String[]{NR().getString("libkbd_setting_sound"), NR().getString("libkbd_setting_viberate")};

    private static final int CATEGORY_SOUND = 0;
    private static final int CATEGORY_VIBRATE = 1;
    /**
     * Order of this array sets the order in which category blocks are added to the screen in
     * onCreateView.
     */
    private final int[] categoryIds = new int[]{
            CATEGORY_SOUND,
            CATEGORY_VIBRATE
    };

    /**
     * Row ids share one number space across both categories so onClick and update can switch on a
     * single id without knowing the category.
     */
    private static final int ITEM_SOUND_ENABLE = 0;
    private static final int ITEM_SOUND_SELECT = 1;
    private static final int ITEM_SOUND_VOLUME = 2;

    private static final int ITEM_VIBRATE_ENABLE = 3;
    private static final int ITEM_VIBRATE_STRENGTH = 4;
    private static final int ITEM_VIBRATE_SYSTEM = 5;


    private LinearLayout mainSettingView;
    private ArrayList<SettingItem> settingItemsSound = new ArrayList<>();
    private ArrayList<SettingItem> settingItemsVibrate = new ArrayList<>();
    /**
     * Every row view that was created, in screen order; update() walks this list and reads each
     * view's tag to find which row it is.
     */
    private ArrayList<View> settingItemViews = new ArrayList<>();

    /**
     * Slider labels; index i holds the text of i, so a slider index is the stored value itself.
     */
    private String[] mVolumeDatas;
    private String[] mVibrateDatas;

    /**
     * Index into mSoundTypeItems of the sound type highlighted in the dialog; it can differ from
     * the stored preference until OK is pressed.
     */
    private int mSelectedSoundType;

    ArrayList<SoundTypeItem> mSoundTypeItems = new ArrayList<>();
    SoundTypeAdapter soundTypeAdapter = new SoundTypeAdapter();

    /**
     * Snapshot of the two on/off preferences taken in onCreate, compared in onDestroy to decide
     * which change events to log.
     */
    boolean isKeytoneEnabled, isVibratorEnabled;

    /**
     * Captures the starting on/off state; it must run before any row can change the preferences,
     * which is why onCreate calls it first.
     */
    private void saveCurrentValue()
    {
        PrefUtil pref = getPrefUtil();
        isVibratorEnabled = pref.isVibratorEnabled();
        isKeytoneEnabled = pref.isKeytoneEnabled();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        saveCurrentValue();

        // The three arrays are read in parallel by index, so the detail and value arrays need at
        // least as many entries as the label array, or the loop below throws.
        String[] labels = getContext().getResources().getStringArray(NR().array.get("libkbd_sound_lables"));
        String[] got_details = getContext().getResources().getStringArray(NR().array.get("libkbd_sound_lables_detail"));
        String[] values = getContext().getResources().getStringArray(NR().array.get("libkbd_sound_values"));

        mSoundTypeItems.clear();
        for (int i = 0; i < labels.length; i++)
        {
            mSoundTypeItems.add(new SoundTypeItem(labels[i], got_details[i], values[i]));
        }

        // 101 entries give labels 0 through 100; a stored volume outside that range has no
        // matching slider position.
        mVolumeDatas = new String[101];
        for (int i = 0; i < mVolumeDatas.length; i++)
        {
            mVolumeDatas[i] = String.valueOf(i);
        }

        // Starts the dialog highlight at the stored sound type, used as a list position.
        mSelectedSoundType = getPrefUtil().getKeytoneType();

        settingItemsSound.add(new SettingItem(ITEM_SOUND_ENABLE
                , NR().getString("libkbd_option_sound_onoff_title")
                , NR().getString("libkbd_option_sound_onoff_summary")
                , this));

        // No description is passed, so this row's description view stays hidden and the current
        // sound name is shown in tv_otpion by update() instead.
        settingItemsSound.add(new SettingItem(ITEM_SOUND_SELECT
                , NR().getString("libkbd_option_sound_kind_title")
                , null
                , this));

        settingItemsSound.add(new SettingItem(ITEM_SOUND_VOLUME
                , NR().getString("libkbd_option_sound_volumn_title")
                , NR().getString("libkbd_option_sound_volumn_summary")
                , this));

        mVibrateDatas = new String[101];
        for (int i = 0; i < mVibrateDatas.length; i++)
        {
            mVibrateDatas[i] = String.valueOf(i);
        }

        // Each row passes this fragment as its click listener, so all row taps end up in onClick
        // below.
        settingItemsVibrate.add(new SettingItem(ITEM_VIBRATE_ENABLE
                , NR().getString("libkbd_option_vibrator_onoff_title")
                , NR().getString("libkbd_option_vibrator_onoff_summary")
                , this));

        settingItemsVibrate.add(new SettingItem(ITEM_VIBRATE_STRENGTH
                , NR().getString("libkbd_option_vibrator_strength_title")
                , NR().getString("libkbd_option_vibrator_strength_summary")
                , this));

        settingItemsVibrate.add(new SettingItem(ITEM_VIBRATE_SYSTEM
                , NR().getString("libkbd_go_system_setting_title")
                , NR().getString("libkbd_go_system_setting_summary")
                , this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(NR().layout.get("libkbd_view_setting_sound"), null);
        mainSettingView = (LinearLayout) view.findViewById(NR().id.get("ll_view_root"));
        ViewGroup ll_main = (LinearLayout) mainSettingView.findViewById(NR().id.get("ll_main"));

        // Builds one category view per id: a title (hidden when empty) and a list holding one view
        // per SettingItem; row views that fail to build are left out of both the screen and
        // settingItemViews.
        for (int categoryId : categoryIds)
        {
            ArrayList<SettingItem> settingItems = getSettingItems(categoryId);
            // An id with no item list is skipped entirely, so no empty category block is added.
            if (settingItems == null) continue;

            View category = inflater.inflate(NR().layout.get("libkbd_view_setting_category"), null);
            category.setTag(categoryId);

            TextView tv_title = (TextView) category.findViewById(NR().id.get("tv_title"));
            // With categoryId 1 this reads categoryTitles[1], the vibration title; an empty string
            // hides the title view rather than showing a blank line.
            if (!TextUtils.isEmpty(categoryTitles[categoryId]))
            {
                tv_title.setText(categoryTitles[categoryId]);
            }
            else
            {
                tv_title.setVisibility(View.GONE);
            }

            LinearLayout ll_list = (LinearLayout) category.findViewById(NR().id.get("ll_list"));

            int size = settingItems.size();
            for (int i = 0; i < size; i++)
            {
                View item = createSettingItemView(settingItems.get(i));
                if (item != null)
                {
                    ll_list.addView(item);
                    settingItemViews.add(item);
                }
            }

            ll_main.addView(category);
        }

        return view;
    }

    /**
     * Creates one row from the shared item layout, fills title, optional description and click
     * listener, and for the two slider rows wires an IndicatorSeekBar; returns null if any lookup
     * throws, which callers treat as a row to skip.
     */
    @Nullable
    private View createSettingItemView(final SettingItem settingItem)
    {
        try
        {
            // item 구성
            View itemRoot = getSettingItemView("libkbd_view_setting_main_item");

            SettingItemViewWapper vw = new SettingItemViewWapper(settingItem.id, itemRoot);
            // The wrapper is stored as the row's tag so update() can later reach its child views
            // and id without searching again.
            itemRoot.setTag(vw);

            if (!TextUtils.isEmpty(settingItem.title))
            {
                vw.tv_title.setText(settingItem.title);
            }

            // The description view becomes visible only when text exists, so rows without a
            // description keep whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(settingItem.description))
            {
                vw.tv_desc.setText(settingItem.description);
                vw.tv_desc.setVisibility(View.VISIBLE);
            }

            if (settingItem.onClickListener != null)
            {
                vw.ll_item.setOnClickListener(settingItem.onClickListener);
            }

            // The volume slider starts at the stored volume as its index; with labels 0..100, a
            // stored volume of 40 selects the label "40".
            if (settingItem.id == ITEM_SOUND_VOLUME)
            {
                vw.isb_value.setVisibility(View.VISIBLE);
                vw.isb_value.setSeekbarDatas(mVolumeDatas);
                int value = getPrefUtil().getKeytoneVolumeValue();
                vw.isb_value.setSelectIdx(value);
                vw.isb_value.setIndicatorVisible(false); // SeekBar 값 표시를 하지 않는다.
                // Each slider move saves the new index, plays a key tone so the user hears the new
                // volume, and tells the owner that settings changed.
                vw.isb_value.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
                    @Override
                    public void onChanged(int index) {
                        getPrefUtil().setKeytoneVolumeValue(index);
                        AppInitializer.getInstance(getContext()).playKeyTone(getContext(), null);
                        OWNER().onSettingChanged();
                    }
                });
            }

            // Same pattern as the volume slider, but the preview is a vibration at the newly saved
            // strength.
            if (settingItem.id == ITEM_VIBRATE_STRENGTH)
            {
                vw.isb_value.setVisibility(View.VISIBLE);
                vw.isb_value.setSeekbarDatas(mVibrateDatas);
                int value = getPrefUtil().getVibratorStrengthValue();
                vw.isb_value.setSelectIdx(value);
                vw.isb_value.setIndicatorVisible(false); // SeekBar 값 표시를 하지 않는다.
                vw.isb_value.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
                    @Override
                    public void onChanged(int index) {
                        getPrefUtil().setVibratorStrengthValue(index);
                        vibrateDevice(getContext());
                        OWNER().onSettingChanged();
                    }
                });
            }

            return itemRoot;
        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    @Nullable
    private ArrayList<SettingItem> getSettingItems(int categoryId)
    {
        if (categoryId == CATEGORY_SOUND)
        {
            return settingItemsSound;
        }
        else if (categoryId == CATEGORY_VIBRATE)
        {
            return settingItemsVibrate;
        }
        return null;
    }

    @Override
    public View getHeaderView() {
        if (header != null)
        {
            LinearLayout ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
            ll_title.removeAllViews();
            View itemRoot = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
            ll_title.addView(itemRoot);

            TextView tv_title = (TextView) ll_title.findViewById(NR().id.get("title"));
            tv_title.setText(NR().getString("libkbd_setting_item_sound"));
        }
        return header;
    }

    /**
     * Created on first use and reused afterwards, so the list and button listeners are set up only
     * once.
     */
    Dialog mSoundTypeDialog;
    RecyclerView rv_list;

    /**
     * Opens the sound-type picker; every opening resets the highlight to the stored type so a pick
     * left by Cancel does not carry over.
     */
    private void showSoundTypeDialog()
    {
        try
        {
            if (mSoundTypeDialog == null)
            {
                mSoundTypeDialog = new Dialog(getActivity());

                View dlgView = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_list_dialog");

                TextView tv_title = (TextView) NR().findViewById(dlgView, "tv_title");
                tv_title.setText(NR().getString("libkbd_option_sound_kind_title"));

                rv_list = (RecyclerView) NR().findViewById(dlgView, "rv_list");
                rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The adapter reads mSoundTypeItems and mSelectedSoundType directly, so changing
                // either field and calling notifyDataSetChanged redraws the list.
                rv_list.setAdapter(soundTypeAdapter);

                View btn_cancel = NR().findViewById(dlgView, "btn_cancel");
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSoundTypeDialog.dismiss();
                    }
                });

                View btn_ok = NR().findViewById(dlgView, "btn_ok");
                // OK is the only path that saves a pick: it stores the value string of the
                // highlighted item, notifies the owner and refreshes the rows so the sound-type
                // row shows the new name.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSoundTypeDialog.dismiss();
                        getPrefUtil().setKeytoneType(mSoundTypeItems.get(mSelectedSoundType).value);
                        OWNER().onSettingChanged();
                        update();
                    }
                });

                mSoundTypeDialog.setContentView(dlgView);
            }

            // Re-reading the preference here is what discards an earlier unconfirmed choice; the
            // adapter refresh must follow so the radio buttons match.
            mSelectedSoundType = getPrefUtil().getKeytoneType();
            soundTypeAdapter.notifyDataSetChanged();
            mSoundTypeDialog.show();
            // Scrolls so the stored choice is in view when the list is long.
            rv_list.smoothScrollToPosition(mSelectedSoundType);

            // Window size is set after show(); the dialog is stretched to full width with content
            // height, and the transparent background lets the dialog layout draw its own frame.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mSoundTypeDialog.getWindow().getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Window window = mSoundTypeDialog.getWindow();
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);

        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        try
        {
            SettingItemViewWapper wapper = (SettingItemViewWapper) v.getTag();
            switch (wapper.settingItemID)
            {
                case ITEM_SOUND_ENABLE:
                    // Only flips the switch; the listener installed by update() does the actual
                    // save, notify and refresh, so this relies on update() having run first.
                    wapper.cb_option.setChecked(!getPrefUtil().isKeytoneEnabled());
                    break;
                case ITEM_SOUND_SELECT:
                    boolean enabke = getPrefUtil().isKeytoneEnabled();
                    // The sound-type picker opens only while key tone is on, matching the disabled
                    // look update() gives that row.
                    if (enabke) showSoundTypeDialog();
                    break;
                case ITEM_SOUND_VOLUME:
                    break;
                case ITEM_VIBRATE_ENABLE:
                    wapper.cb_option.setChecked(!getPrefUtil().isVibratorEnabled());
                    break;
                case ITEM_VIBRATE_STRENGTH:
                    break;
                case ITEM_VIBRATE_SYSTEM:
                    // Launching the system sound settings and logging the event are in separate
                    // try blocks so a failed launch still records the event.
                    try
                    {
                        startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                    }
                    catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    try
                    {
                        EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_SYSTEM_VIBE);
                    }
                    catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    break;
            }

        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void update() {
        try
        {
            if (settingItemViews != null && settingItemViews.size() > 0)
            {
                for (View view : settingItemViews)
                {
                    SettingItemViewWapper wapper = (SettingItemViewWapper) view.getTag();
                    switch (wapper.settingItemID)
                    {
                        case ITEM_SOUND_ENABLE:
                            wapper.cb_option.setVisibility(View.VISIBLE);
                            // The switch is set before the new listener is attached; a switch's
                            // listener fires only when the checked state actually changes, so the
                            // update() call inside the listener re-sets the same state and does
                            // not loop.
                            wapper.cb_option.setChecked(getPrefUtil().isKeytoneEnabled());
                            wapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    getPrefUtil().setKeytoneEnabled(isChecked);
                                    OWNER().onSettingChanged();
                                    update();
                                }
                            });
                            break;
                        case ITEM_SOUND_SELECT:
                            // Rows that depend on key tone look disabled while it is off, but
                            // their views stay in place.
                            wapper.tv_otpion.setEnabled(getPrefUtil().isKeytoneEnabled());
                            // The stored sound type is used as a position in mSoundTypeItems, so
                            // it must stay within the list size or this lookup throws and the
                            // catch below skips the remaining rows.
                            setSubString(wapper.tv_otpion, mSoundTypeItems.get(getPrefUtil().getKeytoneType()).title);
                            wapper.btn_next.setVisibility(View.VISIBLE);
                            break;
                        case ITEM_SOUND_VOLUME:
                            wapper.isb_value.setEnabled(getPrefUtil().isKeytoneEnabled());
                            break;
                        case ITEM_VIBRATE_ENABLE:
                            wapper.cb_option.setVisibility(View.VISIBLE);
                            wapper.cb_option.setChecked(getPrefUtil().isVibratorEnabled());
                            wapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    getPrefUtil().setVibratorEnabled(isChecked);
                                    OWNER().onSettingChanged();
                                    update();
                                }
                            });
                            break;
                        case ITEM_VIBRATE_STRENGTH:
                            // The strength slider is enabled only while vibration is on, mirroring
                            // how the volume slider follows key tone.
                            wapper.isb_value.setEnabled(getPrefUtil().isVibratorEnabled());
                            break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Holds the child views of one row plus its row id; every lookup happens once in the
     * constructor, and if one fails the remaining fields stay null.
     */
    public class SettingItemViewWapper {
        public int settingItemID;
        public LinearLayout ll_item;
        public TextView tv_title;
        public TextView tv_desc;
        public TextView tv_otpion;
        public ImageView btn_next;
        public SwitchCompat cb_option;
        public IndicatorSeekBar isb_value;

        public SettingItemViewWapper(int id, View view)
        {
            try {
                ResourceLoader res = NR();
                settingItemID = id;
                ll_item = (LinearLayout) view.findViewById(res.id.get("ll_item"));
                tv_title = (TextView) view.findViewById(res.id.get("tv_title"));
                tv_desc = (TextView) view.findViewById(res.id.get("tv_desc"));
                tv_otpion = (TextView) view.findViewById(res.id.get("tv_otpion"));
                cb_option = (SwitchCompat) view.findViewById(res.id.get("cb_option"));
                btn_next = (ImageView) view.findViewById(res.id.get("btn_next"));
                isb_value = (IndicatorSeekBar) view.findViewById(res.id.get("isb_value"));
                // The icon is removed from layout, while the divider is made invisible so it keeps
                // its space.
                view.findViewById(res.id.get("iv_icon")).setVisibility(View.GONE);
                view.findViewById(res.id.get("ll_divider")).setVisibility(View.INVISIBLE);
            }
            catch (Exception e)
            {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Plain description of one row: id for dispatch, texts to show and the listener attached to
     * its clickable area.
     */
    public class SettingItem {
        public int id;
        public String title;
        public String description;
        public View.OnClickListener onClickListener;

        public SettingItem(int id, String title, String description, View.OnClickListener onClickListener)
        {
            this.id = id;
            this.title = title;
            this.description = description;
            this.onClickListener = onClickListener;
        }
    }

    /**
     * One selectable key sound: label shown in the list, optional secondary text and the value
     * passed to preference storage and tone playback.
     */
    public class SoundTypeItem
    {
        public String title;
        public String detail;
        public String value;

        public SoundTypeItem(String title, String detail, String value)
        {
            this.title = title;
            this.detail = detail;
            this.value = value;
        }
    }

    /**
     * Lists mSoundTypeItems and marks the entry at mSelectedSoundType; the dialog changes that
     * field and calls notifyDataSetChanged to move the mark.
     */
    public class SoundTypeAdapter extends RecyclerView.Adapter<SoundTypeItemHolder> {

        @Override
        public void onBindViewHolder(@NonNull SoundTypeItemHolder holder, int position) {
            holder.bind(position, mSoundTypeItems.get(position), position == mSelectedSoundType);
        }

        @NonNull
        @Override
        public SoundTypeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = NR().inflateLayout(getContextThemeWrapper(), NR().layout.get("libkbd_view_setting_sound_type_item"), parent, false);
            SoundTypeItemHolder holder = new SoundTypeItemHolder(view);
            // Holders are marked non-recyclable, so each holder stays with the row it was created
            // for.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public int getItemCount() {
            return mSoundTypeItems.size();
        }
    }

    /**
     * One row of the sound-type list; mPosition is set on each bind so the click listener knows
     * which item the row shows.
     */
    public class SoundTypeItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_title;
        public TextView tv_sub;
        public RadioButton rb_select;
        private int mPosition;

        public SoundTypeItemHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) NR().findViewById(itemView, "ll_item");
            tv_title = (TextView) NR().findViewById(itemView, "tv_title");
            tv_sub = (TextView) NR().findViewById(itemView, "tv_sub");
            rb_select = (RadioButton) NR().findViewById(itemView, "rb_select");

            // Tapping a row plays that sound as a preview and moves the highlight to it, but
            // nothing is saved until OK in the dialog.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppInitializer.getInstance(getContext()).playKeyTone(getContext(), getOuterFragment().mSoundTypeItems.get(mPosition).value);
                    getOuterFragment().mSelectedSoundType = mPosition;
                    getOuterFragment().soundTypeAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Gives the holder's listener explicit access to the enclosing fragment's fields.
         */
        final SettingSoundFragment getOuterFragment() {
            return SettingSoundFragment.this;
        }

        /**
         * Fills one list row; isSelected drives the row's selected look and the radio button
         * follows mSelectedSoundType.
         */
        public void bind(int position, SoundTypeItem data, boolean isSelected)
        {
            mPosition = position;

            itemView.setSelected(isSelected);

            tv_title.setText(data.title);
            tv_sub.setVisibility(View.GONE);

            // Position 0 always shows the "basic" label rather than its own detail text; other
            // rows show their detail only when it is not empty, and otherwise keep the secondary
            // line hidden.
            if (position == 0)
            {
                tv_sub.setText(NR().getString("libkbd_basic"));
                tv_sub.setVisibility(View.VISIBLE);
            }
            else if (!TextUtils.isEmpty(data.detail))
            {
                tv_sub.setText(data.detail);
                tv_sub.setVisibility(View.VISIBLE);
            }

            if (mSelectedSoundType == position)
            {
                rb_select.setChecked(true);
            }
            else
            {
                rb_select.setChecked(false);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefUtil pref = getPrefUtil();
        EventLogger logger = EventLogger.getInstance(getContext());
        if (isKeytoneEnabled != pref.isKeytoneEnabled())
        {
            // The snapshot is updated after logging, so calling this again with unchanged
            // preferences logs nothing more.
            isKeytoneEnabled = pref.isKeytoneEnabled();
            logger.writeLog(isKeytoneEnabled ? "SETTING_KBD_KEYTONE_ON" : "SETTING_KBD_KEYTONE_OFF");
        }

        if (isVibratorEnabled != pref.isVibratorEnabled())
        {
            isVibratorEnabled = pref.isVibratorEnabled();
            logger.writeLog(isVibratorEnabled ? "SETTING_KBD_VIBE_ON" : "SETTING_KBD_VIBE_OFF");
        }
    }

    /**
     * Previews vibration by applying the stored strength to the shared helper and vibrating once;
     * it reads strength through getVibratorStrength, not the slider's index getter.
     */
    private void vibrateDevice(Context context)
    {
        VibratorHelper vibrateHelper = VibratorHelper.getInstance(context);
        vibrateHelper.setStrength(getPrefUtil().getVibratorStrength());
        vibrateHelper.vibrate();
    }
}
