/*
 * Runs a calculator panel that covers the keyboard: it binds its buttons to a CalculatorPresenter
 * and shows the text that comes back through the CalculatorContract.View callbacks.
 * onLayoutPrepare finds views by resource-name ids from the ResourceLoader and wires click and
 * erase listeners. show creates a new presenter, built with this view, and reads the vibration and
 * key-tone preferences; init then labels the decimal key and applies theme colors. Key taps pass
 * through onClick, which plays feedback and forwards a localized token or command to the
 * presenter. updateCurrentExpression and showResult set resultShown and call setTextView, and
 * while a result is shown, tapping the expression or value sends that text to the IME.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.calculator.CalcDeleteButton;
import com.obdevan.keyboard.keyboard.calculator.CalculatorContract;
import com.obdevan.keyboard.keyboard.calculator.CalculatorPresenter;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.view.FullCoverKeyboardView;
import com.obdevan.keyboard.util.AppInitializer;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.VibratorHelper;

public class OverlayChildCalculator extends FullCoverKeyboardView
        implements View.OnClickListener, CalculatorContract.View {
    public TextView expressionView;
    public TextView valueView;

    public CardView valueCard;

    /**
     * True after showResult and false after updateCurrentExpression. It selects setTextView's
     * layout and decides whether tapping the expression or value sends text to the IME.
     */
    public boolean resultShown;

    /**
     * Theme last used to tint the ImageView key; it is assigned only in that branch of
     * updateKeyColors. It is compared there to skip rebuilding the icon when the key text colors
     * have not changed.
     */
    public KbdThemeStyle appliedTheme;

    /**
     * Resource-id names that refreshColors styles with the theme's normal key style. Besides the
     * digits, the list also holds the decimal and equal keys.
     */
    public static final String[] numberButtonIds = new String[]{
            "tv_calc_number_00",
            "tv_calc_number_0",
            "tv_calc_number_1",
            "tv_calc_number_2",
            "tv_calc_number_3",
            "tv_calc_number_4",
            "tv_calc_number_5",
            "tv_calc_number_6",
            "tv_calc_number_7",
            "tv_calc_number_8",
            "tv_calc_number_9",
            "tv_calc_decimal",
            "tv_calc_equal",
    };

    /**
     * Resource-id names styled with the function key style, including clear and both delete views.
     * updateKeyColors returns early for any name whose view is not found.
     */
    public static final String[] operatorButtonIds = new String[]{
            "tv_calc_div",
            "tv_calc_mul",
            "tv_calc_sub",
            "tv_calc_add",
            "tv_calc_number_clear",
            "cdb_calc_del",
            "iv_calc_del",
            "tv_calc_per",
    };

    /**
     * Copied from the main keyboard view in refreshColors and applied only to photo-theme key
     * backgrounds. It stays 0 if that read is skipped or fails.
     */
    public int keyAlpha;
    public CalculatorPresenter calculatorPresenter;
    public VibratorHelper vibrator;
    public boolean vibratorEnabled;
    public boolean keytoneEnabled;
    public TextView decimalButton;
    public CharSequence[] errorMessages;

    public OverlayChildCalculator(Context context) {
        super(context);

        initResources();
    }

    public OverlayChildCalculator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initResources();
    }

    public OverlayChildCalculator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources();
    }

    /**
     * All three constructors call this. It sets the inherited skipBackground flag, loads the
     * error-message array by its resource name through the ResourceLoader array map, and takes the
     * VibratorHelper instance for this context.
     */
    public final void initResources(){
        skipBackground = true;
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources resources = getContext().getResources();
        errorMessages = resources.getStringArray(getResourceLoader().array.get("libkbd_calc_dialog_errors"));

        vibrator = VibratorHelper.getInstance(getContext());
    }

    @Override
    public void onLayoutUpdated() {
    }

    /**
     * Every view is found through the ResourceLoader id map by name. The ll_calc_keyboard
     * container is also routed to onClick, where tapping it leaves calculator mode.
     */
    @Override
    public void onLayoutPrepare() {
        ResourceLoader res = getResourceLoader();

        findViewById(res.id.get("ll_calc_keyboard")).setOnClickListener(this);

        expressionView = (TextView)findViewById(res.id.get("tv_calc_expression"));
        valueCard = (CardView)findViewById(res.id.get("cv_calc_value"));
        valueView = (TextView)findViewById(res.id.get("tv_calc_value"));

        // Lets a long expression scroll inside the view while it is still unlimited in lines
        // during editing.
        expressionView.setMovementMethod(new ScrollingMovementMethod());

        // Sends the expression text only while a result is shown. By then setTextView has
        // rewritten it as the expression, " =", a non-breaking space and the result, for example
        // "12+3 = 15". While the user is editing, a tap does nothing.
        expressionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isResultShown(OverlayChildCalculator.this)
                        && !TextUtils.isEmpty(getExpressionView(OverlayChildCalculator.this).getText())) {
                    ImeCommon ime = imeOf(OverlayChildCalculator.this);
                    if( ime != null )
                        ime.onSendString(getExpressionView(OverlayChildCalculator.this).getText().toString());
                }
            }
        });

        // Same rule for the value view, which then holds only the result, for example "15". Both
        // listeners return silently when no IME is available.
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isResultShown(OverlayChildCalculator.this)
                        && !TextUtils.isEmpty(getValueView(OverlayChildCalculator.this).getText())) {
                    ImeCommon ime = imeOfValue(OverlayChildCalculator.this);
                    if( ime != null )
                        ime.onSendString(getValueView(OverlayChildCalculator.this).getText().toString());
                }
            }
        });

        CalcDeleteButton cdbCalcDel = (CalcDeleteButton)findViewById(res.id.get("cdb_calc_del"));
        // Erase events arrive separately from clicks: onErase removes one character and onEraseAll
        // clears the whole expression. The click listener below only plays the tone and vibration.
        cdbCalcDel.setOnEraseListener(new CalcDeleteButton.EraseListener() {
            @Override
            public void onErase() {
                (getPresenter(OverlayChildCalculator.this)).clearLastCharOfExpression();
            }

            @Override
            public void onEraseAll() {
                (getPresenter(OverlayChildCalculator.this)).onClearExpression();
            }
        });
        cdbCalcDel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                triggerFeedback(OverlayChildCalculator.this);
            }
        });

        // Each of these keys goes through this.onClick. The delete key is handled by the listeners
        // above instead.
        findViewById(res.id.get("tv_calc_number_clear")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_00")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_0")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_1")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_2")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_3")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_4")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_5")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_6")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_7")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_8")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_number_9")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_add")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_sub")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_mul")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_div")).setOnClickListener(this);
        findViewById(res.id.get("tv_calc_per")).setOnClickListener(this);

        // Kept in a field so init can relabel it with the presenter's decimal separator.
        decimalButton = (TextView)findViewById(res.id.get("tv_calc_decimal"));
        decimalButton.setOnClickListener(this);

        findViewById(res.id.get("tv_calc_equal")).setOnClickListener(this);
    }

    /**
     * These static accessors let the anonymous listeners above reach instance state through
     * OverlayChildCalculator.this.
     */
    public static CalculatorPresenter getPresenter(OverlayChildCalculator overlayChildCalculator) {
        return overlayChildCalculator.calculatorPresenter;
    }

    public static TextView getExpressionView(OverlayChildCalculator overlayChildCalculator) {
        return overlayChildCalculator.expressionView;
    }

    public static TextView getValueView(OverlayChildCalculator overlayChildCalculator) {
        return overlayChildCalculator.valueView;
    }

    public static boolean isResultShown(OverlayChildCalculator overlayChildCalculator) {
        return overlayChildCalculator.resultShown;
    }

    public static void triggerFeedback(OverlayChildCalculator overlayChildCalculator) {
        overlayChildCalculator.playFeedback();
    }

    public static ImeCommon imeOf(OverlayChildCalculator overlayChildCalculator) {
        return overlayChildCalculator.getIme();
    }

    public static ImeCommon imeOfValue(OverlayChildCalculator overlayChildCalculator) {
        return overlayChildCalculator.getIme();
    }

    /**
     * There are two layouts. With a result shown, the expression is limited to one line,
     * underlined, set to 15sp with a 0dp top margin, and the value card shows the result. While
     * editing, the card is hidden, the margin is 10dp, lines are unlimited, the underline is
     * removed, the size is 26sp and the text is replaced by the given expression. For example,
     * "7×6" followed by showResult("42") gives "7×6 = 42" above a card reading "42".
     */
    private void setTextView(String result) {
        if (resultShown) {
            expressionView.setMaxLines(1);
            ((LinearLayout.LayoutParams)expressionView.getLayoutParams()).topMargin = GraphicsUtil.dpToPixel(getContext(), 0);

            ((LinearLayout.LayoutParams)expressionView.getLayoutParams()).topMargin = GraphicsUtil.dpToPixel(getContext(), 0);
            expressionView.setPaintFlags(expressionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            expressionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            CharSequence expressionString = expressionView.getText();
            // The result is appended only when there is an expression. With an empty expression,
            // the expression view stays blank and the result appears only in the value card.
            if(!TextUtils.isEmpty(expressionString)) {
                expressionString = expressionString + " =\u00A0" + result;
                expressionView.setText(expressionString);
            }

            valueCard.setVisibility(VISIBLE);
            valueView.setText(result);

        } else {
            ((LinearLayout.LayoutParams)expressionView.getLayoutParams()).topMargin = GraphicsUtil.dpToPixel(getContext(), 10);
            ((LinearLayout.LayoutParams)expressionView.getLayoutParams()).topMargin = GraphicsUtil.dpToPixel(getContext(), 10);

            valueCard.setVisibility(GONE);
            expressionView.setMaxLines(Integer.MAX_VALUE);
            // keeps only the anti-alias, filter and dither flags
            expressionView.setPaintFlags(expressionView.getPaintFlags() & 7);
            expressionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            expressionView.setText(result);
        }
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    /**
     * Clears the presenter's expression when one exists and hides the value card before hiding the
     * whole panel. Each step is null-checked, so hide works even before onLayoutPrepare or show
     * has run.
     */
    @Override
    public void hide() {
        if (calculatorPresenter != null) {
            calculatorPresenter.onClearExpression();
        }
        if (valueCard != null) {
            valueCard.setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    @Override
    public void init() {
        if (calculatorPresenter != null) {
            decimalButton.setText(calculatorPresenter.getDecimalSeparator());
        }
        refreshColors();
    }

    @Override
    public void onClick(View v) {
        try {
            ResourceLoader res = getResourceLoader();
            int viewId = v.getId();
            if( getIme() == null )
                return;

            if (viewId != res.id.get("ll_calc_keyboard")) {
                playFeedback();
            }

            if(viewId == res.id.get("ll_calc_keyboard")) {
                ImeCommon.mIme.exitCalculatorMode();
            } else if (viewId == res.id.get("tv_calc_number_clear")) {
                calculatorPresenter.onClearExpression();
            } else if (viewId == res.id.get("tv_calc_number_00")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_double_zero"));
            } else if (viewId == res.id.get("tv_calc_number_0")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_zero"));
            } else if (viewId == res.id.get("tv_calc_number_1")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_one"));
            } else if (viewId == res.id.get("tv_calc_number_2")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_two"));
            } else if (viewId == res.id.get("tv_calc_number_3")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_three"));
            } else if (viewId == res.id.get("tv_calc_number_4")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_four"));
            } else if (viewId == res.id.get("tv_calc_number_5")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_five"));
            } else if (viewId == res.id.get("tv_calc_number_6")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_six"));
            } else if (viewId == res.id.get("tv_calc_number_7")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_seven"));
            } else if (viewId == res.id.get("tv_calc_number_8")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_eight"));
            } else if (viewId == res.id.get("tv_calc_number_9")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_num_nine"));
            } else if (viewId == res.id.get("tv_calc_add")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_operator_plus"));
            } else if (viewId == res.id.get("tv_calc_sub")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_symbol_minus"));
            } else if (viewId == res.id.get("tv_calc_mul")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_operator_multiply"));
            } else if (viewId == res.id.get("tv_calc_div")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_symbol_divide"));
            } else if (viewId == res.id.get("tv_calc_per")) {
                calculatorPresenter.onOperatorAdd(res.getString("libkbd_operator_percentage"));
            } else if (viewId == res.id.get("tv_calc_decimal")) {
                calculatorPresenter.onOperatorAdd(calculatorPresenter.getDecimalSeparator());
            } else if (viewId == res.id.get("tv_calc_equal")) {
                calculatorPresenter.onCalculateResult();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * normal picks theme.normalKey; otherwise theme.funcKey is used. An ImageView key gets its
     * icon tinted with the key text colors. Other keys get a pressed/default background and, if
     * they are TextViews, a text color list.
     */
    public final void updateKeyColors(String id, boolean normal) {

        try {
            ResourceLoader res = getResourceLoader();
            View key = findViewById(res.id.get(id));
            if ((key == null) || (theme == null)) return;

            KbdThemeStyle.KeyStyle keyStyle = normal? theme.normalKey : theme.funcKey;

            if (key instanceof ImageView) {
                try{
                    // 키 텍스트 색상이 변경된적 있을 경우에만 업데이트 한다.
                    if(appliedTheme != null) {
                        KbdThemeStyle.KeyStyle appliedStyle = normal? appliedTheme.normalKey : appliedTheme.funcKey;
                        if (appliedStyle.textColor == keyStyle.textColor
                                && appliedStyle.textPressedColor == keyStyle.textPressedColor) {
                            return;
                        }
                    }

                }catch (Exception e){}
                StateListDrawable imageBackground = new StateListDrawable();
                // Each copy is made with newDrawable().mutate(), so the two color filters stay
                // separate from each other and from the drawable still held by the view.
                Drawable off = ((ImageView) key).getDrawable().getConstantState().newDrawable().mutate();
                off.setColorFilter(new PorterDuffColorFilter(keyStyle.textColor, PorterDuff.Mode.SRC_IN));
                Drawable on = ((ImageView) key).getDrawable().getConstantState().newDrawable().mutate();
                on.setColorFilter(new PorterDuffColorFilter(keyStyle.textPressedColor, PorterDuff.Mode.SRC_IN));
                // StateListDrawable uses the first state set that matches, so the pressed entry
                // must come before the empty catch-all. In the reverse order, the empty set would
                // match every time and the pressed tint would never show.
                imageBackground.addState(new int[]{android.R.attr.state_pressed}, on);
                imageBackground.addState(new int[]{}, off);
                ((ImageView) key).setImageDrawable(imageBackground);
                appliedTheme = theme;
            } else {
                if (keyStyle.bgNormal != null) {
                    StateListDrawable background = new StateListDrawable();
                    // For non-photo themes, mutated copies of the theme's own pressed and normal
                    // drawables are used, so the theme's drawables are never changed directly.
                    if (theme.isPhotoTheme() == false) {
                        background.addState(new int[]{android.R.attr.state_pressed},
                                keyStyle.bgPressed.getDrawable().getConstantState().newDrawable().mutate());
                        background.addState(new int[]{},
                                keyStyle.bgNormal.getDrawable().getConstantState().newDrawable().mutate());
                    } else {
                        // For photo themes, the whole-key shape is tinted with the theme's pressed
                        // and normal colors, and keyAlpha then applies to the whole list.
                        Drawable pressBg = getResourceLoader().getDrawable("libkbd_bg_key_whole_black");
                        pressBg.setColorFilter(new PorterDuffColorFilter(keyStyle.bgPressed.getColor(), PorterDuff.Mode.SRC_IN));
                        background.addState(new int[]{android.R.attr.state_pressed}, pressBg);

                        Drawable normalBg = getResourceLoader().getDrawable("libkbd_bg_key_whole_black");
                        normalBg.setColorFilter(new PorterDuffColorFilter(keyStyle.bgNormal.getColor(), PorterDuff.Mode.SRC_IN));
                        background.addState(new int[]{}, normalBg);

                        background.setAlpha(keyAlpha);
                    }

                    key.setBackground(background);
                }

                if (key instanceof TextView) {
                    // Selected, pressed and focused all take the pressed text color. The empty row
                    // comes last so it acts as the default for any other state.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_selected},
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_focused},
                            new int[]{},
                    };

                    int[] colors = new int[]{
                            keyStyle.textPressedColor,
                            keyStyle.textPressedColor,
                            keyStyle.textPressedColor,
                            keyStyle.textColor
                    };

                    ColorStateList myList = new ColorStateList(states, colors);
                    ((TextView) key).setTextColor(myList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The header text color goes to the expression, the value text, the iv_calc_keyboard image and
     * the card background, which gets a color derived from it with makeAlphaColor. keyAlpha is
     * read before the key loops because updateKeyColors uses it for photo-theme backgrounds.
     * Without a theme or header style, only the key loops run.
     */
    public final void refreshColors() {
        KbdThemeStyle.HeaderViewStyle headerStyle;

        TextView expression = (TextView)findViewById(getResourceLoader().id.get("tv_calc_expression"));
        CardView value = (CardView)findViewById(getResourceLoader().id.get("cv_calc_value"));
        TextView valueText = (TextView)findViewById(getResourceLoader().id.get("tv_calc_value"));
        ImageView settingImage = (ImageView)findViewById(getResourceLoader().id.get("iv_calc_keyboard"));

        if( theme != null && (headerStyle = theme.headerView) != null ) {
            //생상적용
            int headerTextColor = headerStyle.textColor;
            value.setCardBackgroundColor(GraphicsUtil.makeAlphaColor(headerTextColor, 0.15f));
            GraphicsUtil.setImageViewColor(settingImage, headerTextColor);
            expression.setTextColor(headerTextColor);
            valueText.setTextColor(headerTextColor);
        }

        try{
            if( ImeCommon.mIme != null && ImeCommon.mIme.getKeyboardView() != null )
                keyAlpha = ImeCommon.mIme.getKeyboardView().getKeyAlpha();
        }catch (Exception e){
            e.printStackTrace();
        }

        for (String id : numberButtonIds) {
            updateKeyColors(id, true);
        }

        for (String id : operatorButtonIds) {
            updateKeyColors(id, false);
        }
    }

    @Override
    public void setTheme(KbdThemeStyle theme) {
        super.setTheme(theme);
    }

    /**
     * A new presenter is made on every show, so expression state from an earlier showing is not
     * carried over. Preferences are read again here, so vibration, key tone and vibrator strength
     * changes take effect the next time the panel opens. init must follow show for the decimal
     * label to be set.
     */
    public void show() {
        setVisibility(VISIBLE);
        if(valueCard != null){
            valueCard.setVisibility(GONE);
        }
        calculatorPresenter = new CalculatorPresenter(this);
        vibratorEnabled = PrefUtil.getInstance(getContext()).isVibratorEnabled();
        keytoneEnabled = PrefUtil.getInstance(getContext()).isKeytoneEnabled();
        vibrator.setStrength(PrefUtil.getInstance(getContext()).getVibratorStrength());
    }

    @Override
    public void showInvalidExpressionMessage() {
    }

    @Override
    public void showResult(String result) {
        if ((this.valueView != null) && (this.valueCard != null) && (this.expressionView != null)) {
            resultShown = true;
            setTextView(result);
        }
    }

    /**
     * Uses the flags read in the last show. Both are false until show runs, so no tone or
     * vibration plays before then.
     */
    public final void playFeedback() {
        if(keytoneEnabled)
            AppInitializer.getInstance(getContext()).playKeyTone(getContext(), null);
        if(vibratorEnabled)
            vibrator.vibrate();
    }

    @Override
    public void updateCurrentExpression(String stringExpression) {
        if ((this.expressionView != null) && (this.valueCard != null)) {
            resultShown = false;
            setTextView(stringExpression);
        }
    }

}
