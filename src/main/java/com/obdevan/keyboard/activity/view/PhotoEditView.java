/*
 * Builds a photo-edit control panel for a keyboard theme and reports every change to one
 * PhotoEditListener. The panel has tabs for brightness and grayscale, button and font color,
 * opacity, size and shadow, and either blur or GIF speed and repeat count. Construction only reads
 * the XML gif flag. Nothing is inflated or wired until setActivityView runs init, which inflates
 * the layout, finds controls both in this view and in the host activity's view (color pickers, OK
 * and Cancel), builds the color adapters, attaches listeners and applies defaults, in that order.
 * The public setters then load saved values into the controls, and some of them fire the same
 * listener callbacks a user change would.
 */
package com.obdevan.keyboard.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.Styleable;
import com.obdevan.keyboard.activity.view.colorpickerview.ColorEnvelope;
import com.obdevan.keyboard.activity.view.colorpickerview.ColorPickerView;
import com.obdevan.keyboard.activity.view.colorpickerview.listeners.ColorEnvelopeListener;
import com.obdevan.keyboard.adapter.ColorListAdapter;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;

/**
 * The view itself keeps only the committed color preset positions and the isGif flag. All other
 * editing state lives in the child controls and is read back through the getSeekBarValueFor
 * methods whenever a callback needs it.
 */
public class PhotoEditView extends LinearLayout {
    /**
     * Upper bound of the opacity index and of both color-picker brightness seek bars.
     * setSeekBarValueForAlpha clamps to it, and setColorPickerView resets the brightness to it.
     */
    private static final int ALPHA_MAX = 100;
    /**
     * Speed index range is 0..DELAY_MAX. With DELAY_MIN added and the result divided by
     * DELAY_MUTIPLE, index 0 gives 0.1 and index 19 gives 2.0.
     */
    private static final int DELAY_MAX = 19;
    private static final int DELAY_MIN = 1;
    public static final int BLUR_MAX = 100;
    public static final int BRIGHT_MAX = 100;
    /**
     * Offset between the brightness index 0..BRIGHT_MAX and the reported value, so index 0 reports
     * -50, index 50 reports 0 and index 100 reports 50.
     */
    public static final int BRIGHT_START_VALUE = -50;
    public static final int LOOP_SETTING_FIRST = 1;
    public static final int LOOP_SETTING_SECOND = 3;
    public static final float DELAY_DEFUALT = 1.0f;
    /**
     * Divisor that turns the shifted speed index into the float passed to onSpeedChanaged, and the
     * multiplier that setSeekBarValueForDelay uses to go back.
     */
    public static final float DELAY_MUTIPLE = 10.f;
    public static final String TAG = "PhotoEditView";
    /**
     * Menu names are handed to onShowMenu when a tab is chosen, so the listener can tell which
     * pane is now visible.
     */
    public static final String MENU_BUTTON = "MENU_BUTTON";
    public static final String MENU_FONT = "MENU_FONT";
    public static final String MENU_BRIGHT = "MENU_BRIGHT";
    public static final String MENU_SPEED = "MENU_SPEED";
    public static final String MENU_BLUR = "MENU_BLUR";

    /**
     * Resolves layout, id, string, color and drawable resources by name at runtime. Every
     * findViewById below depends on it, so it must be created before inflateView and initView.
     */
    private ResourceLoader resourceLoader;
    private Context mContext;
    private LinearLayout ll_photo_edit_menu;
    private LinearLayout ll_photo_edit;
    private RadioGroup rg_photo_edit_menu;
    private RadioButton rb_photo_edit_menu_bright;
    private RadioButton rb_photo_edit_menu_button_font;
    private RelativeLayout rl_photo_edit_button_color_parent;
    private RadioButton rb_photo_edit_menu_blur;
    private RadioButton rb_photo_edit_menu_gif;
    private RecyclerView rv_photo_edit_button_color;
    /**
     * The shared picker container and the two picker panes are looked up in the activity view, not
     * in this view. hideMenu and isBackPressed use their visibility to decide whether a picker is
     * open.
     */
    private ViewGroup rl_photo_edit_color_picker;
    private ViewGroup ll_photo_edit_button_color_picker;
    private ColorPickerView cpv_photo_edit_button_color;
    private SeekBar sb_photo_edit_button_color_bright;
    private SwitchCompat sw_photo_edit_button_shadow;
    private IndicatorSeekBar isb_photo_edit_opacity;
    private RecyclerView rv_photo_edit_font_color;
    private ViewGroup ll_photo_edit_font_color_picker;
    private ColorPickerView cpv_photo_edit_font_color;
    private LinearLayout ll_photo_edit_font_size;
    private IndicatorSeekBar isb_photo_edit_font;
    private SeekBar sb_photo_edit_font_bright;
    private SwitchCompat sw_photo_edit_font_shadow;
    private RelativeLayout rl_photo_edit_bright;
    private IndicatorSeekBar isb_photo_edit_bright;
    private SwitchCompat sw_photo_edit_white_black;
    private RelativeLayout rl_photo_edit_blur;
    private IndicatorSeekBar isb_photo_edit_blur;
    private RelativeLayout rl_photo_edit_gif;
    private IndicatorSeekBar isb_photo_edit_speed;
    private RadioGroup rg_photo_edit_repeat_count;
    private RadioButton rb_photo_edit_repeat_1;
    private RadioButton rb_photo_edit_repeat_3;
    private RadioButton rb_photo_edit_repeat_infinite;
    /**
     * OK and Cancel also come from the activity view. Both route through hideMenu, which either
     * closes an open picker or passes the decision on to the listener.
     */
    private View btnCancel;
    private View btnOk;

    /**
     * May be null. Every callback site checks for null first, so controls work without a listener
     * and their changes are simply dropped.
     */
    private PhotoEditListener photoEditListener;

    private ColorListAdapter mButtonColorListAdapter;
    private ColorListAdapter mFontColorListAdapter;

    /**
     * Preset button colors shown in the button color list. The trailing 0 marks the custom-color
     * item that opens the picker, and both the adapter click handler and setButtonColorSelected
     * treat a color of 0 that way.
     */
    int[] mButtonColorList = new int[]{Color.BLACK, Color.WHITE, -37520, -12211,
            -13709936, -11762689, -5431069, 0};

    /**
     * Rows of font color presets, each ending with the 0 custom-color marker. The code here reads
     * row 0 when building the font adapter and when matching a saved font color.
     */
    int[][] mFontColorList = new int[][]{
            new int[]{Color.WHITE, Color.BLACK, -37520, -12211,
                    -13709936, -11762689, -5431069, 0},
            new int[]{Color.WHITE, Color.BLACK, -37520, -12211,
                    -13709936, -11762689, -5431069, 0},
            new int[]{Color.WHITE, Color.BLACK, -8842475, -5895136,
                    -11385621, -12728, -5124865, 0},
            new int[]{Color.WHITE, Color.BLACK, -10729713, -5025779,
                    -1028259, -11385621, -11762689, 0},
            new int[]{Color.WHITE, Color.BLACK, -16298189, -14399888,
                    -1028259, -3730, -2883654, 0},
            new int[]{Color.WHITE, Color.BLACK, -15059608, -12438307,
                    -7667730, -3730, -26729, 0},
            new int[]{Color.WHITE, Color.BLACK, -37520, -2841621,
                    -5047366, -3730, -13251329, 0},
            new int[]{Color.WHITE, Color.BLACK, -10811545, -12211,
                    -13709936, -11762689, -5431069, 0}
    };
    private final int BUTTON_COLOR_POSITION = 0;
    /**
     * Last committed preset positions. A preset tap or OK overwrites them, and Cancel or back
     * writes them back into the adapters, undoing a picker session.
     */
    private int mBtnColorSelectedPosition = 0;
    private int mFontColorSelectedPosition = 0;

    /**
     * Defaults from the pev_is_gif XML attribute and can be replaced with setGif. setView applies
     * it to tab visibility during init.
     */
    private boolean isGif = false;

    public PhotoEditView(Context context) {
        this(context, null);
    }

    public PhotoEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the styled attribute is read here. Child views stay absent until setActivityView, so
     * every field that refers to a view is null before that call.
     */
    public PhotoEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handleStyleable(context, attrs, defStyleAttr);
    }

    /**
     * Reads pev_is_gif with a default of false. recycle sits in finally so the TypedArray is
     * released even if reading the attribute throws.
     */
    private void handleStyleable(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.PhotoEditView, defStyleAttr, 0);
        try {
            isGif = typedArray.getBoolean(Styleable.PhotoEditView_pev_is_gif, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Passing this as the root attaches the inflated layout as children of this LinearLayout. That
     * is why initView can find most controls with this view's own findViewById.
     */
    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resourceLoader.layout.get("libkbd_view_photo_edit"), this);
    }

    /**
     * Needs initView and setColorListView to have run first, because it dereferences every control
     * and both adapters while registering listeners.
     */
    private void setListener() {
        rg_photo_edit_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab branch first calls requestShowMenu to hide all panes, then shows its
                // own pane and re-sends that pane's current control values. The listener therefore
                // gets a consistent state on every tab switch, even if the values changed while
                // another tab was open.
                if (checkedId == rb_photo_edit_menu_bright.getId()) { //밝기
                    requestShowMenu(MENU_BRIGHT);
                    rl_photo_edit_bright.setVisibility(VISIBLE);
                    PhotoEditListener listener = photoEditListener;
                    if (listener != null) {
                        listener.onBrightChanged(getSeekBarValueForBright());
                    }
                    if (photoEditListener != null) {
                        photoEditListener.onSaturationChanged(sw_photo_edit_white_black.isChecked());
                        photoEditListener.onButtonShadowChagned(sw_photo_edit_button_shadow.isChecked());
                    }
                } else if (checkedId == rb_photo_edit_menu_button_font.getId()) { //버튼/글자
                    EventLogger.getInstance(getContext()).writeLog(EventLogger.CLICK_CROP_MENU_BUTTON_FONT);
                    requestShowMenu(MENU_BUTTON);
                    rl_photo_edit_button_color_parent.setVisibility(VISIBLE);

                    PhotoEditListener listener = photoEditListener;
                    if (listener != null) {
                        listener.onAlphaChanged(getSeekBarValueForAlpha());
                    }
                    if (photoEditListener != null) {
                        ColorEnvelope colorEnvelope = cpv_photo_edit_button_color.getColorEnvelope();
                        photoEditListener.onButtonColorChanged(colorEnvelope);
                        photoEditListener.onFontShadowChanged(sw_photo_edit_font_shadow.isChecked());
                    }
                    // The font size index (0..4, one per label set in setFontSizeSeekbar) is both
                    // stored and reported, so the stored preference always matches the slider.
                    int fontSize = isb_photo_edit_font.getCurrentIdx();
                    PrefUtil.getInstance(getContext()).setFontSize(fontSize);
                    if (photoEditListener != null) {
                        photoEditListener.onFontSizeChanged(fontSize);
                    }
                    if (photoEditListener != null) {
                        ColorEnvelope colorEnvelope = cpv_photo_edit_font_color.getColorEnvelope();
                        photoEditListener.onFontColorChanged(colorEnvelope);
                    }
                } else if (checkedId == rb_photo_edit_menu_blur.getId()) { //블러
                    requestShowMenu(MENU_BLUR);
                    rl_photo_edit_blur.setVisibility(VISIBLE);
                    PhotoEditListener listener = photoEditListener;
                    if (listener != null) {
                        listener.onBlurChanged(getSeekBarValueForBlur());
                    }
                } else if (checkedId == rb_photo_edit_menu_gif.getId()) { //반복속도 설정
                    requestShowMenu(MENU_SPEED);
                    rl_photo_edit_gif.setVisibility(VISIBLE);

                    // getCheckedRadioButtonId returns -1 when nothing is checked. That id matches
                    // neither preset, so it lands in the infinite branch and reports -1.
                    int checkedRepeatCount = rg_photo_edit_repeat_count.getCheckedRadioButtonId();

                    if (checkedRepeatCount == resourceLoader.id.get("rb_photo_edit_repeat_1")) {
                        PhotoEditListener listener = photoEditListener;
                        if (listener != null) {
                            listener.onRepeatCountChanged(1);
                        }
                    } else if (checkedRepeatCount == resourceLoader.id.get("rb_photo_edit_repeat_3")) {
                        PhotoEditListener listener = photoEditListener;
                        if (listener != null) {
                            listener.onRepeatCountChanged(3);
                        }
                    } else {
                        PhotoEditListener listener = photoEditListener;
                        if (listener != null) {
                            listener.onRepeatCountChanged(-1);
                        }
                    }

                    PhotoEditListener listener = photoEditListener;
                    if (listener != null) {
                        listener.onSpeedChanaged(getSeekBarValueForDelay());
                    }
                }
            }
        });

        // Reports the raw opacity index 0..ALPHA_MAX on every mark change.
        isb_photo_edit_opacity.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int i) {
                int alphaValue = getSeekBarValueForAlpha();
                PhotoEditListener listener = photoEditListener;
                if (listener != null) {
                    listener.onAlphaChanged(alphaValue);
                }
            }
        });

        // A color of 0 is the custom item. On a touch it opens the shared picker and the button
        // picker and syncs the picker brightness with the seek bar. Only when the custom item was
        // not already the committed choice is the picker reset to white at its center, so
        // reopening a committed custom color keeps it. A non-touch call only records the position.
        // A preset commits its position immediately and loads its color at full brightness.
        mButtonColorListAdapter.setItemListener(new ColorListAdapter.OnItemListener() {
            @Override
            public void onClick(int position, boolean isTouch) {
                int color = mButtonColorListAdapter.getColor(position);
                if (color == 0) {
                    if (isTouch) {
                        getColorPickerContainer().setVisibility(VISIBLE);
                        getButtonColorPickerContainer().setVisibility(VISIBLE);
                        cpv_photo_edit_button_color.setBright(sb_photo_edit_button_color_bright.getProgress());
                        if (position != mBtnColorSelectedPosition) {
                            cpv_photo_edit_button_color.setPureColor(Color.WHITE);
                            cpv_photo_edit_button_color.selectCenter();
                        }
                    } else {
                        mBtnColorSelectedPosition = position;
                    }
                } else {
                    setButtonColorSelectedPosition(position);
                    setColorPickerView(cpv_photo_edit_button_color, sb_photo_edit_button_color_bright, mButtonColorListAdapter.getColor(position));
                }
            }
        });

        // Each picker change redraws the brightness seek bar colors to match the new hue before
        // the envelope is forwarded as the button color.
        cpv_photo_edit_button_color.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                setBrightProgress(cpv_photo_edit_button_color, sb_photo_edit_button_color_bright);
                if (photoEditListener != null) {
                    photoEditListener.onButtonColorChanged(colorEnvelope);
                }
            }
        });

        // Feeds the brightness seek bar, 0..ALPHA_MAX, into the button picker. Programmatic
        // setProgress calls, as in setButtonColorSelected, land here as well.
        sb_photo_edit_button_color_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cpv_photo_edit_button_color.setBright(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sw_photo_edit_button_shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhotoEditListener listener = photoEditListener;
                if (listener != null) {
                    listener.onButtonShadowChagned(isChecked);
                }
            }
        });

        // Mirrors the button color handler using the font adapter, the font picker pane, the font
        // brightness seek bar and mFontColorSelectedPosition.
        mFontColorListAdapter.setItemListener(new ColorListAdapter.OnItemListener() {
            @Override
            public void onClick(int position, boolean isTouch) {
                int color = mFontColorListAdapter.getColor(position);
                if (color == 0) {
                    if (isTouch) {
                        getColorPickerContainer().setVisibility(VISIBLE);
                        getFontColorPickerContainer().setVisibility(VISIBLE);
                        cpv_photo_edit_font_color.setBright(sb_photo_edit_font_bright.getProgress());
                        if (position != mFontColorSelectedPosition) {
                            cpv_photo_edit_font_color.setPureColor(Color.WHITE);
                            cpv_photo_edit_font_color.selectCenter();
                        }
                    } else {
                        mFontColorSelectedPosition = position;
                    }
                } else {
                    setFontColorSelectedPosition(position);
                    setColorPickerView(cpv_photo_edit_font_color, sb_photo_edit_font_bright, mFontColorListAdapter.getColor(position));
                }
            }
        });

        // Same flow as the button picker listener, but it updates the font brightness seek bar and
        // reports onFontColorChanged.
        cpv_photo_edit_font_color.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                setBrightProgress(cpv_photo_edit_font_color, sb_photo_edit_font_bright);
                if (photoEditListener != null) {
                    photoEditListener.onFontColorChanged(colorEnvelope);
                }
            }
        });

        sb_photo_edit_font_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cpv_photo_edit_font_color.setBright(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each change persists the index through PrefUtil before notifying, the same as the
        // button/font tab branch.
        isb_photo_edit_font.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int i) {
                PrefUtil.getInstance(getContext()).setFontSize(i);
                if (photoEditListener != null) {
                    photoEditListener.onFontSizeChanged(i);
                }
            }
        });

        sw_photo_edit_font_shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (photoEditListener != null) {
                    photoEditListener.onFontShadowChanged(isChecked);
                }
            }
        });

        // The mark index is ignored and the value is re-read through getSeekBarValueForBright, so
        // the listener gets -50..50 rather than 0..100.
        isb_photo_edit_bright.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int i) {
                PhotoEditListener listener = photoEditListener;
                if (listener != null) {
                    listener.onBrightChanged(getSeekBarValueForBright());
                }
            }
        });

        // Logs an event on every toggle, including toggles made through setSaturation, since
        // setChecked fires this listener whenever the state actually changes.
        sw_photo_edit_white_black.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventLogger.getInstance(getContext()).writeLog(EventLogger.CLICK_CROP_BLACK_WHITE);
                PhotoEditListener listener = photoEditListener;
                if (listener != null) {
                    listener.onSaturationChanged(isChecked);
                }
            }
        });

        // Forwards the raw blur index 0..BLUR_MAX without any offset.
        isb_photo_edit_blur.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int i) {
                PhotoEditListener listener = photoEditListener;
                if (listener != null) {
                    listener.onBlurChanged(i);
                }
            }
        });

        // The listener gets the converted float from getSeekBarValueForDelay, e.g. index 9 reports
        // 1.0.
        isb_photo_edit_speed.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
            @Override
            public void onChanged(int i) {
                PhotoEditListener listener = photoEditListener;
                if (listener != null) {
                    listener.onSpeedChanaged(getSeekBarValueForDelay());
                }
            }
        });

        // Applies the same 1 / 3 / -1 mapping as the GIF tab branch and also logs the choice.
        // setRepeatCount reaches this path through RadioGroup.check.
        rg_photo_edit_repeat_count.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == resourceLoader.id.get("rb_photo_edit_repeat_1")) {
                    EventLogger.getInstance(getContext()).writeLog(EventLogger.CLICK_REPEAT_ONCE);
                    PhotoEditListener listener = photoEditListener;
                    if (listener != null) {
                        listener.onRepeatCountChanged(1);
                    }
                } else if (checkedId == resourceLoader.id.get("rb_photo_edit_repeat_3")) {
                    EventLogger.getInstance(getContext()).writeLog(EventLogger.CLICK_REPEAT_THREE);
                    PhotoEditListener listener = photoEditListener;
                    if (listener != null) {
                        listener.onRepeatCountChanged(3);
                    }
                } else {
                    EventLogger.getInstance(getContext()).writeLog(EventLogger.CLICK_REPEAT_INFINITE);
                    PhotoEditListener listener = photoEditListener;
                    if (listener != null) {
                        listener.onRepeatCountChanged(-1);
                    }
                }
            }
        });
        // Apply semantics: an open picker is closed and its selection committed. With no picker
        // open, onHideMenu(true) goes to the listener.
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu(true);
            }
        });
        // Cancel semantics: an open picker is closed and the adapter selection is rolled back.
        // With no picker open, onHideMenu(false) goes to the listener.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu(false);
            }
        });
    }

    /**
     * The order is required. The resource loader must exist before inflation, inflation before
     * lookups, lookups before adapters and seek bar labels, and adapters before listeners. setView
     * comes last so its default tab check already runs through the listeners.
     */
    private void init(Context context, View activityView) {
        mContext = context;
        resourceLoader = ResourceLoader.createInstance(context);
        inflateView();
        initView(activityView);
        setFontSizeSeekbar();
        setColorListView();

        setListener();

        setView();
    }

    private ColorListAdapter getButtonColorListAdapter() {
        return mButtonColorListAdapter;
    }

    private ColorListAdapter getFontColorListAdapter() {
        return mFontColorListAdapter;
    }

    /**
     * The font adapter starts with row 0 of mFontColorList and uses the four-argument constructor
     * with true, unlike the button adapter. Its creation is guarded by the try block.
     */
    private void setColorListView() {
        mButtonColorListAdapter = new ColorListAdapter(mContext, mButtonColorList, rv_photo_edit_button_color);
        rv_photo_edit_button_color.setAdapter(mButtonColorListAdapter);

        try {
            mFontColorListAdapter = new ColorListAdapter(mContext, mFontColorList[0], rv_photo_edit_font_color, true);
            rv_photo_edit_font_color.setAdapter(mFontColorListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RadioGroup getMenuGroup() {
        return rg_photo_edit_menu;
    }

    private ViewGroup getColorPickerContainer() {
        return rl_photo_edit_color_picker;
    }

    private ViewGroup getButtonColorPickerContainer() {
        return ll_photo_edit_button_color_picker;
    }

    private ViewGroup getFontColorPickerContainer() {
        return ll_photo_edit_font_color_picker;
    }

    private RadioButton getBrightRadioButton() {
        return rb_photo_edit_menu_bright;
    }

    private RadioButton getBlurRadioButton() {
        return rb_photo_edit_menu_blur;
    }

    private RadioButton getGifRadioButton() {
        return rb_photo_edit_menu_gif;
    }

    private void requestHideMenu(boolean apply) {
        hideMenu(apply);
    }

    private void requestShowMenu(String name) {
        showMenu(name);
    }

    /**
     * Exactly one branch runs. If the button picker is showing, it closes with its container; if
     * the font picker is showing, it does the same. OK copies the adapter's current selection into
     * the committed field, while Cancel writes the committed field back into the adapter. For
     * example, with committed position 2, Cancel makes the adapter show 2 again whatever is
     * highlighted. Only when neither picker is open does the listener hear onHideMenu.
     */
    private void hideMenu(boolean apply) {
        if (ll_photo_edit_button_color_picker.getVisibility() == VISIBLE) {
            rl_photo_edit_color_picker.setVisibility(GONE);
            ll_photo_edit_button_color_picker.setVisibility(GONE);
            if (apply) {
                mBtnColorSelectedPosition = getButtonColorListAdapter().getSelectedPosition();
            } else {
                getButtonColorListAdapter().setSelectedPosition(mBtnColorSelectedPosition);
            }
        } else if (ll_photo_edit_font_color_picker.getVisibility() == VISIBLE) {
            rl_photo_edit_color_picker.setVisibility(GONE);
            ll_photo_edit_font_color_picker.setVisibility(GONE);
            if (apply) {
                mFontColorSelectedPosition = getFontColorListAdapter().getSelectedPosition();
            } else {
                getFontColorListAdapter().setSelectedPosition(mFontColorSelectedPosition);
            }
        } else {
            if (photoEditListener != null) {
                photoEditListener.onHideMenu(apply);
            }
        }
    }

    /**
     * Hides all four tab panes. Callers set their own pane VISIBLE afterwards, so exactly one pane
     * shows after a tab switch.
     */
    private void showMenu(String name) {
        rl_photo_edit_button_color_parent.setVisibility(GONE);
        rl_photo_edit_gif.setVisibility(GONE);
        rl_photo_edit_blur.setVisibility(GONE);
        rl_photo_edit_bright.setVisibility(GONE);
        if (photoEditListener != null) {
            photoEditListener.onShowMenu(name);
        }
    }

    private void setButtonColorSelectedPosition(int position) {
        mBtnColorSelectedPosition = position;
    }

    private void setFontColorSelectedPosition(int position) {
        mFontColorSelectedPosition = position;
    }

    private int getSeekBarValueForAlpha() {
        return isb_photo_edit_opacity.getCurrentIdx();
    }

    /**
     * Maps the index to -50..50, e.g. idx 30 returns 30 + (-50) = -20.
     */
    private int getSeekBarValueForBright() {
        int idx = isb_photo_edit_bright.getCurrentIdx();
        return idx + BRIGHT_START_VALUE;
    }

    private int getSeekBarValueForBlur() {
        return isb_photo_edit_blur.getCurrentIdx();
    }

    /**
     * Index 0..19 plus DELAY_MIN, divided by 10. Index 4 gives 5 / 10 = 0.5, and index 19 gives
     * 2.0.
     */
    private float getSeekBarValueForDelay() {
        int seekBarValue = isb_photo_edit_speed.getCurrentIdx() + DELAY_MIN;
        return (float) seekBarValue / DELAY_MUTIPLE;
    }

    /**
     * The only public entry point that builds the panel. It must be called with the activity root
     * that holds the pickers and OK/Cancel before any other public setter, or those setters hit
     * null fields.
     */
    public void setActivityView(View view) {
        init(getContext(), view);
    }

    public void setPhotoEditListener(PhotoEditListener listener) {
        photoEditListener = listener;
    }

    /**
     * Controls in the inflated layout are found on this view. The color pickers, their brightness
     * bars, the shadow switches and OK/Cancel are found on activityView, so that view must contain
     * those ids.
     */
    @SuppressLint("CutPasteId")
    private void initView(View activityView) {
        ll_photo_edit_menu = (LinearLayout) findViewById(resourceLoader.id.get("ll_photo_edit_menu"));
        ll_photo_edit = (LinearLayout) findViewById(resourceLoader.id.get("ll_photo_edit"));
        rg_photo_edit_menu = (RadioGroup) findViewById(resourceLoader.id.get("rg_photo_edit_menu"));
        rb_photo_edit_menu_bright = (RadioButton) findViewById(resourceLoader.id.get("rb_photo_edit_menu_bright"));
        rb_photo_edit_menu_button_font = (RadioButton) findViewById(resourceLoader.id.get("rb_photo_edit_menu_button_font"));
        rb_photo_edit_menu_blur = (RadioButton) findViewById(resourceLoader.id.get("rb_photo_edit_menu_blur"));
        rb_photo_edit_menu_gif = (RadioButton) findViewById(resourceLoader.id.get("rb_photo_edit_menu_gif"));
        rl_photo_edit_button_color_parent = (RelativeLayout) findViewById(resourceLoader.id.get("rl_photo_edit_button_color_parent"));
        rv_photo_edit_button_color = (RecyclerView) findViewById(resourceLoader.id.get("rv_photo_edit_button_color"));
        rl_photo_edit_color_picker = (ViewGroup) activityView.findViewById(resourceLoader.id.get("rl_photo_edit_color_picker"));
        ll_photo_edit_button_color_picker = (ViewGroup) activityView.findViewById(resourceLoader.id.get("ll_photo_edit_button_color_picker"));
        cpv_photo_edit_button_color = (ColorPickerView) activityView.findViewById(resourceLoader.id.get("cpv_photo_edit_button_color"));
        isb_photo_edit_opacity = (IndicatorSeekBar) findViewById(resourceLoader.id.get("isb_photo_edit_opacity"));
        sb_photo_edit_button_color_bright = (SeekBar) activityView.findViewById(resourceLoader.id.get("sb_photo_edit_button_color_bright"));
        sw_photo_edit_button_shadow = (SwitchCompat) activityView.findViewById(resourceLoader.id.get("sw_photo_edit_button_shadow"));
        rv_photo_edit_font_color = (RecyclerView) findViewById(resourceLoader.id.get("rv_photo_edit_font_color"));
        ll_photo_edit_font_color_picker = (ViewGroup) activityView.findViewById(resourceLoader.id.get("ll_photo_edit_font_color_picker"));
        cpv_photo_edit_font_color = (ColorPickerView) activityView.findViewById(resourceLoader.id.get("cpv_photo_edit_font_color"));
        ll_photo_edit_font_size = (LinearLayout) findViewById(resourceLoader.id.get("ll_photo_edit_font_size"));
        isb_photo_edit_font = (IndicatorSeekBar) findViewById(resourceLoader.id.get("isb_photo_edit_font"));
        sb_photo_edit_font_bright = (SeekBar) activityView.findViewById(resourceLoader.id.get("sb_photo_edit_font_bright"));
        sw_photo_edit_font_shadow = (SwitchCompat) activityView.findViewById(resourceLoader.id.get("sw_photo_edit_font_shadow"));
        rl_photo_edit_bright = (RelativeLayout) findViewById(resourceLoader.id.get("rl_photo_edit_bright"));
        isb_photo_edit_bright = (IndicatorSeekBar) findViewById(resourceLoader.id.get("isb_photo_edit_bright"));
        sw_photo_edit_white_black = (SwitchCompat) findViewById(resourceLoader.id.get("sw_photo_edit_white_black"));
        rl_photo_edit_blur = (RelativeLayout) findViewById(resourceLoader.id.get("rl_photo_edit_blur"));
        isb_photo_edit_blur = (IndicatorSeekBar) findViewById(resourceLoader.id.get("isb_photo_edit_blur"));
        rl_photo_edit_gif = (RelativeLayout) findViewById(resourceLoader.id.get("rl_photo_edit_gif"));
        isb_photo_edit_speed = (IndicatorSeekBar) findViewById(resourceLoader.id.get("isb_photo_edit_speed"));
        rg_photo_edit_repeat_count = (RadioGroup) findViewById(resourceLoader.id.get("rg_photo_edit_repeat_count"));
        rb_photo_edit_repeat_1 = (RadioButton) findViewById(resourceLoader.id.get("rb_photo_edit_repeat_1"));
        rb_photo_edit_repeat_3 = (RadioButton) findViewById(resourceLoader.id.get("rb_photo_edit_repeat_3"));
        rb_photo_edit_repeat_infinite = (RadioButton) findViewById(resourceLoader.id.get("rb_photo_edit_repeat_infinite"));
        btnCancel = activityView.findViewById(resourceLoader.id.get("btnCancel"));
        btnOk = activityView.findViewById(resourceLoader.id.get("btnOk"));
    }

    /**
     * %06X pads to at least six uppercase hex digits and prints a negative int as unsigned.
     * 0x00112233 gives "112233", and an opaque 0xFF112233 gives "FF112233".
     */
    public String convertColorToStringHex(@ColorInt int color) {
        return String.format("%06X", color);
    }

    /**
     * Applies the shared look: no indicator, the library main color and a white thumb. Callers
     * that want an indicator, like the font size bar, turn it back on afterwards.
     */
    private void setCommonSeekbarOption(IndicatorSeekBar seekBar) {
        seekBar.setIndicatorVisible(false);
        seekBar.setMainColor(resourceLoader.getColor("libkbd_main_on_color"));
        seekBar.setThumbColor(Color.WHITE);
    }

    private ColorPickerView getButtonColorPickerView() {
        return cpv_photo_edit_button_color;
    }

    private ColorPickerView getFontColorPickerView() {
        return cpv_photo_edit_font_color;
    }

    private SwitchCompat getButtonShadowSwitch() {
        return sw_photo_edit_button_shadow;
    }

    private SwitchCompat getFontShadowSwitch() {
        return sw_photo_edit_font_shadow;
    }

    private SeekBar getButtonBrightSeekBar() {
        return sb_photo_edit_button_color_bright;
    }

    private SeekBar getFontBrightSeekBar() {
        return sb_photo_edit_font_bright;
    }

    private SwitchCompat getWhiteBlackSwitch() {
        return sw_photo_edit_white_black;
    }

    private RadioGroup getRepeatCountGroup() {
        return rg_photo_edit_repeat_count;
    }

    /**
     * Returns true when the back press was consumed by closing an open picker with Cancel
     * semantics. When no picker is open it returns false and changes nothing.
     */
    public boolean isBackPressed() {
        if (getColorPickerContainer().getVisibility() == VISIBLE) {
            requestHideMenu(false);
            return true;
        }
        return false;
    }

    /**
     * Blur and GIF tabs are mutually exclusive: a GIF shows the speed tab and hides blur, and
     * otherwise the reverse. The checked tab is not changed here.
     */
    public void setGif(boolean isGif) {
        this.isGif = isGif;
        if (this.isGif) {
            getBlurRadioButton().setVisibility(GONE);
            getGifRadioButton().setVisibility(VISIBLE);
        } else {
            getBlurRadioButton().setVisibility(VISIBLE);
            getGifRadioButton().setVisibility(GONE);
        }
    }

    /**
     * Callback contract for the host. Brightness arrives as -50..50, opacity and blur as raw
     * indices, font size as the label index 0..4, and a repeat count of -1 means infinite.
     * onHideMenu carries the OK (true) or Cancel (false) choice when no picker is open.
     */
    public interface PhotoEditListener {
        void onButtonColorChanged(ColorEnvelope colorEnvelope);

        void onAlphaChanged(int alpha);

        void onButtonShadowChagned(boolean isOn);

        void onFontColorChanged(ColorEnvelope colorEnvelope);

        void onFontSizeChanged(int position);

        void onFontShadowChanged(boolean isOn);

        void onBrightChanged(int value);

        void onSaturationChanged(boolean isGray);

        void onBlurChanged(int value);

        void onSpeedChanaged(float value);

        void onRepeatCountChanged(int count);

        void onHideMenu(boolean isApply);

        void onShowMenu(String name);
    }

    /**
     * Used when a preset is picked. It sets the seek bar and picker brightness to full (ALPHA_MAX)
     * before setting the hue, so the preset shows unshaded.
     */
    private void setColorPickerView(ColorPickerView colorPickerView, SeekBar seekBar, @ColorInt int color) {
        seekBar.setProgress(ALPHA_MAX);
        colorPickerView.setBright(ALPHA_MAX);
        colorPickerView.setPureColor(color);
    }

    /**
     * Colors the seek bar track as a black-to-pure-hue gradient and fills thumb layer 1 with the
     * picker's final color. Each step runs only if the drawable has the expected GradientDrawable
     * or LayerDrawable shape, and is skipped otherwise.
     */
    private void setBrightProgress(ColorPickerView colorPickerView, SeekBar seekBar) {
        Drawable progress = seekBar.getProgressDrawable();
        if (progress instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) progress;
            gradientDrawable.setColors(new int[]{Color.BLACK, colorPickerView.getPureColor()});
        }

        Drawable drawable = seekBar.getThumb();
        if (drawable instanceof LayerDrawable) {
            drawable = ((LayerDrawable) drawable).getDrawable(1);
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(colorPickerView.getColor());
            }
        }
    }

    /**
     * Forces the height to 26dp in pixels. The view must already have layout params, which holds
     * for inflated children.
     */
    private void setLayoutParam(View view) {
        int h = GraphicsUtil.dpToPixel(getContext(), 26);
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.height = h;
        view.setLayoutParams(param);
    }

    /**
     * Five font size labels give indices 0..4. The starting index comes from PrefUtil, so the
     * slider reopens at the last saved size.
     */
    private void setFontSizeSeekbar() {
        final String[] texts = {resourceLoader.getString("libkbd_setting_item_font_size_0"), resourceLoader.getString("libkbd_setting_item_font_size_1"),
                resourceLoader.getString("libkbd_setting_item_font_size_2"), resourceLoader.getString("libkbd_setting_item_font_size_3"),
                resourceLoader.getString("libkbd_setting_item_font_size_4")};
        isb_photo_edit_font.setSeekbarDatas(texts);
        isb_photo_edit_font.setSelectIdx(PrefUtil.getInstance(getContext()).getFontSize());
        isb_photo_edit_font.setDrawThumbTextFollowThumb(false);
        setCommonSeekbarOption(isb_photo_edit_font);
        isb_photo_edit_font.setIndicatorVisible(true);
    }

    /**
     * Uses the button color, scaled by opacity / 100, as the font list background, e.g. opacity 40
     * applies 0.4 alpha. The list is then reloaded with row 0 of the font presets.
     */
    private void setFontColorList(boolean isChange) {
        try {
            int buttonColor = cpv_photo_edit_button_color.getColorEnvelope().getColor();
            buttonColor = GraphicsUtil.colorWithAlpha(buttonColor, getSeekBarValueForAlpha() / 100.0f);
            getFontColorListAdapter().setBgColor(buttonColor);
            getFontColorListAdapter().setList(mFontColorList[0], isChange);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking the brightness tab fires the menu listener, which shows the brightness pane and, if
     * a listener is already set, sends brightness, saturation and button shadow. All pickers start
     * closed.
     */
    private void setView() {
        setGif(isGif);

        getMenuGroup().check(getBrightRadioButton().getId());
        getColorPickerContainer().setVisibility(GONE);
        getButtonColorPickerContainer().setVisibility(GONE);
        getFontColorPickerContainer().setVisibility(GONE);

        isb_photo_edit_speed.setMax(DELAY_MAX);
        // Array size is DELAY_MAX + DELAY_MIN = 20, matching indices 0..19. Each label is i / 10 +
        // 0.1 formatted to one decimal in the device locale, so i = 9 gives "1.0", the same value
        // getSeekBarValueForDelay returns for that index.
        String[] strings = new String[DELAY_MAX+DELAY_MIN];
        for (int i = 0; i <= DELAY_MAX; i++) {
            String string = String.format(getResources().getConfiguration().locale,"%.1f", ((float) i / DELAY_MUTIPLE + 0.1f))+ resourceLoader.getString("libkbd_multiple_speed");
            strings[i] = string;
        }
        isb_photo_edit_speed.setSeekbarDatas(strings);
        setCommonSeekbarOption(isb_photo_edit_speed);

        // The brightness bar spans BRIGHT_MAX steps, and -BRIGHT_MAX/2 (-50) is passed as the
        // second argument, the same offset as BRIGHT_START_VALUE.
        isb_photo_edit_bright.setMax(BRIGHT_MAX, -BRIGHT_MAX/2);
        setCommonSeekbarOption(isb_photo_edit_bright);

        isb_photo_edit_opacity.setMax(ALPHA_MAX);
        setCommonSeekbarOption(isb_photo_edit_opacity);

        isb_photo_edit_blur.setMax(BLUR_MAX);
        isb_photo_edit_blur.setSelectIdx(0);
        setCommonSeekbarOption(isb_photo_edit_blur);

        // Both picker brightness bars run 0..ALPHA_MAX and start at full brightness.
        getButtonBrightSeekBar().setMax(ALPHA_MAX);
        getButtonBrightSeekBar().setProgress(ALPHA_MAX);
        getFontBrightSeekBar().setMax(ALPHA_MAX);
        getFontBrightSeekBar().setProgress(ALPHA_MAX);

        // Resizes the selector layer of the wheel drawable to 25dp. The font picker gets the
        // drawable itself, and the button picker gets a mutated copy from its constant state, so
        // the two pickers do not share one drawable's state.
        try {
            int selectorSize = GraphicsUtil.dpToPixel(getContext(), 25);
            Drawable drawable = resourceLoader.getDrawable("libkbd_color_picker_wheel");
            if (drawable instanceof LayerDrawable) {
                Drawable selector = ((LayerDrawable) drawable).getDrawable(1);
                if (selector instanceof GradientDrawable) {
                    ((GradientDrawable) selector).setSize(selectorSize, selectorSize);
                    getFontColorPickerView().setSelectorDrawable(drawable);
                    if (drawable.getConstantState() != null) {
                        getButtonColorPickerView().setSelectorDrawable(drawable.getConstantState().newDrawable().mutate());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In a Korean locale the three repeat buttons are fixed to a 26dp height.
        if (CommonUtil.isKoreanLocale()) {
            setLayoutParam(rb_photo_edit_repeat_1);
            setLayoutParam(rb_photo_edit_repeat_3);
            setLayoutParam(rb_photo_edit_repeat_infinite);
        }
    }

    public boolean isGif() {
        return isGif;
    }

    /**
     * Clamps to 0..ALPHA_MAX before selecting, e.g. 130 becomes 100 and -5 becomes 0.
     */
    public void setSeekBarValueForAlpha(int alpha) {
        if (alpha > ALPHA_MAX) {
            alpha = ALPHA_MAX;
        } else if (alpha < 0) {
            alpha = 0;
        }
        isb_photo_edit_opacity.setSelectIdx(alpha);
    }

    /**
     * Inverse of getSeekBarValueForBright: -50 maps to index 0, 0 to 50 and 50 to 100. No clamping
     * is applied here.
     */
    public void setSeekBarValueForBright(int bright) {
        int value = bright - BRIGHT_START_VALUE;
        isb_photo_edit_bright.setSelectIdx(value);
    }

    public void setSeekBarValueForBlur(int blur) {
        isb_photo_edit_blur.setSelectIdx(blur);
    }

    /**
     * Inverse of getSeekBarValueForDelay, with the cast truncating toward zero. 1.0 gives 10 - 1 =
     * 9, and 2.5 gives 24, which is clamped to 19. 0.0 gives -1, which falls to the last branch
     * and selects index DELAY_MIN (1), i.e. 0.2.
     */
    public void setSeekBarValueForDelay(float delay) {
        int seekBarValue = (int) (delay * DELAY_MUTIPLE - DELAY_MIN);
        if (seekBarValue >= 0 && seekBarValue <= DELAY_MAX) {
            isb_photo_edit_speed.setSelectIdx(seekBarValue);
        } else if (seekBarValue > DELAY_MAX) {
            isb_photo_edit_speed.setSelectIdx(DELAY_MAX);
        } else {
            isb_photo_edit_speed.setSelectIdx(DELAY_MIN);
        }

    }

    /**
     * Any count other than 1 or 3 selects infinite. check fires the repeat group listener, so this
     * also logs and reports the count.
     */
    public void setRepeatCount(int repeatCount) {
        if (repeatCount == 1) {
            getRepeatCountGroup().check(resourceLoader.id.get("rb_photo_edit_repeat_1"));
        } else if (repeatCount == 3) {
            getRepeatCountGroup().check(resourceLoader.id.get("rb_photo_edit_repeat_3"));
        } else {
            getRepeatCountGroup().check(resourceLoader.id.get("rb_photo_edit_repeat_infinite"));
        }
    }

    /**
     * Does nothing unless both envelopes are non-null. The button color is applied before the font
     * color, and an exception from either is printed and swallowed.
     */
    public void setColor(ColorEnvelope buttonColor, ColorEnvelope fontColor) {
        if (buttonColor == null || fontColor == null) return;
        try {
            setButtonColorSelected(buttonColor);
            setFontColorSelected(fontColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The brightness bar is set first, which through its listener also sets the picker brightness.
     * The color match is an exact int comparison against the presets, alpha included. A match
     * selects that index and returns without touching the picker hue. A saved color of 0 matches
     * the last preset, the custom marker, at index 7. Any other color is loaded into the picker,
     * and the adapter's last item, the custom entry, is selected.
     */
    private void setButtonColorSelected(final ColorEnvelope colorEnvelope) {
        int selectedPureColor = colorEnvelope.getColor();

        // bright 설정
        getButtonBrightSeekBar().setProgress(colorEnvelope.getBright());

        Point point = colorEnvelope.getSelectedPoint();
        if (point != null) {
            getButtonColorPickerView().setSelectorPoint(point);
        }
        for (int i=0 ; i < mButtonColorList.length ;i++) { //on 상태 설정
            if (mButtonColorList[i] == selectedPureColor) {
                getButtonColorListAdapter().setSelectedPosition(i);
                return;
            }
        }
        // not a preset color: select the custom color item
        getButtonColorPickerView().setPureColor(selectedPureColor);
        getButtonColorListAdapter().setSelectedPosition(getButtonColorListAdapter().getItemCount()-1);
    }

    /**
     * Same flow as setButtonColorSelected, but it matches against row 0 of mFontColorList and uses
     * the font bar, picker and adapter.
     */
    private void setFontColorSelected(final ColorEnvelope colorEnvelope) {
        int selectedPureColor = colorEnvelope.getColor();

        // bright 설정
        getFontBrightSeekBar().setProgress(colorEnvelope.getBright());

        Point point = colorEnvelope.getSelectedPoint();
        if (point != null) {
            getFontColorPickerView().setSelectorPoint(point);
        }
        for (int i=0 ; i < mFontColorList[0].length ;i++) { //on 상태 설정
            if (mFontColorList[0][i] == selectedPureColor) {
                getFontColorListAdapter().setSelectedPosition(i);
                return;
            }
        }
        // not a preset color: select the custom color item
        getFontColorPickerView().setPureColor(selectedPureColor);
        getFontColorListAdapter().setSelectedPosition(getFontColorListAdapter().getItemCount()-1);
    }

    /**
     * setChecked notifies the switch listener only when the state changes, so
     * onButtonShadowChagned fires only then.
     */
    public void setButtonShadow(boolean isOn) {
        getButtonShadowSwitch().setChecked(isOn);
    }

    public void setFontShadow(boolean isOn) {
        getFontShadowSwitch().setChecked(isOn);
    }

    /**
     * A change here also logs the grayscale event through the switch listener.
     */
    public void setSaturation(boolean isGray) {
        getWhiteBlackSwitch().setChecked(isGray);
    }

    /**
     * Expects a label index 0..4. Unlike user changes on the slider, this does not write PrefUtil
     * itself.
     */
    public void setSelectedFontSize(int index) {
        isb_photo_edit_font.setSelectIdx(index);
    }
}
