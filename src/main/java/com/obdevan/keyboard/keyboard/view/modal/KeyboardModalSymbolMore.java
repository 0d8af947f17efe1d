/*
 * Shows a grid of extra symbols for one key, lets the user pick one by touch and sends it to the
 * keyboard handler. Touches reach the grid through dispatchTouchEventModal. They are converted for
 * the main container and hit-tested against the key views. Nothing is selected until the finger
 * moves far enough or a second tap ends, so the touch that opened the modal cannot pick a symbol.
 * A switch controls whether the picked symbol becomes the key's saved label. The switch state is
 * stored in preferences, and the switch, the selection highlight and saveCustomLabel all read that
 * state.
 */
package com.obdevan.keyboard.keyboard.view.modal;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.obdevan.keyboard.activity.SymbolEditActivity;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.SymbolTableHelper;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KeyboardModalSymbolMore extends KeyboardModal {

    public Key mTargetKey;
    public KeyboardBodyView.KeyboardViewHandler keyboardHandler;
    public TextView[] symbolTexts;
    public ResourceLoader resourceLoader;
    public List mSymbolTable = new ArrayList();
    public SwitchCompat mSwFix = null;
    /**
     * Set when the switch ends in a different state from the one read at construction. Toggling
     * twice sets it back to false.
     */
    public boolean checkValueChange = false;
    public boolean mlastCheckedValue = false;
    /**
     * These three fields hold the touch gate. They count ACTION_UP events, latch true once
     * selection is allowed, and keep the first touch point seen.
     */
    public int mPressCount = 0;
    public boolean mMoveExceeded = false;
    public Point mTouchDownPoint = null;

    public KeyboardModalSymbolMore(Context context, Key targetKey, KeyboardBodyView.KeyboardViewHandler keyboardHandler) {
        super(ResourceLoader.createInstance(context).inflateLayout("libkbd_modal_symbol_more"));
        this.keyboardHandler = keyboardHandler;
        mTargetKey = targetKey;
        // The number of key slots comes from the default table size, while their labels come from
        // mSymbolTable. The symbol table must have at least as many entries as there are key views
        // found.
        symbolTexts = new TextView[PrefUtil.getInstance(context).getDefaultSymbolMoreTable().size()];

        final String label = PrefUtil.getInstance(context).getCustomKeyLabel(targetKey, true);

        View rootView = getContentView();
        resourceLoader = ResourceLoader.createInstance(context);

        ImageView btnEdit = (ImageView)resourceLoader.findViewById(rootView, "btnEdit");
        GraphicsUtil.setImageViewColor(btnEdit, 0xffffffff);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSymbolEditor(v.getContext());
            }
        });
        // mSwFix is only assigned further down in the constructor, but this handler runs only on a
        // later click, after it has been set.
        resourceLoader.findViewById(rootView, "switchContainer").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean nextIsChecked = !mSwFix.isChecked();
                mSwFix.setChecked(nextIsChecked);
            }
        });

        // 심볼업데이트 화면에서 Keyboard 사이즈보다 높이가 클경우 키보드사이즈에 맞게 리사이징
        try {
            PrefUtil pref = PrefUtil.getInstance(context);
            // Example: top menu on gives 1, and with top number key and prediction both off it
            // becomes 2. A size level of 1 or 2 then switches the container to wrap its content.
            int keyboardRow = pref.isEnableKeyboardTopMenu() ? 1 : 2;
            keyboardRow += (pref.isEnableTopNumberKey() || pref.isPredictionEnabled()) ? 0 : 1;

            if (pref.getKeyboardSizeLevel() <= keyboardRow) {
                LinearLayout llMainContents = (LinearLayout) resourceLoader.findViewById(rootView, "ll_main_contents");
                ViewGroup.LayoutParams param = llMainContents.getLayoutParams();
                // Only the existing LayoutParams object is changed here; there is no
                // setLayoutParams call.
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } catch (Exception e) { LogUtil.printStackTrace(e); }

        mlastCheckedValue = isSwitchChecked(context);
        mSymbolTable.addAll(SymbolTableHelper.getSymbolTable(context));

        mSwFix = (SwitchCompat) resourceLoader.findViewById(rootView, "switchFix");
        // The checked state is set before the listener is attached. As a result, the initial value
        // writes no preference and shows no toast.
        mSwFix.setChecked(mlastCheckedValue);
        mSwFix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // editable key
                int keyCode = mTargetKey == null ? 0 : mTargetKey.codeInt;
                // A missing target key stores the flag under key code 0.
                PrefUtil.getInstance(getContentView().getContext()).setCustomKeyLabelChangeable(keyCode, isChecked);
                checkValueChange = mlastCheckedValue != isChecked;

                // symbol selection
                updateSymbolSelection();

                // toast
                String msg = isChecked ? resourceLoader.getString("libkbd_toast_symbol_btn_change_on") : resourceLoader.getString("libkbd_toast_symbol_btn_change_off");
                ToastHelper.makeText(getContentView().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

        for (int i = 0; i < symbolTexts.length; i++)
        {
            // Locale.ENGLISH keeps the digits ASCII. Example: index 3 looks up the view named
            // key_03.
            String keyName = String.format(Locale.ENGLISH, "key_%02d", i);

            symbolTexts[i] = (TextView)resourceLoader.findViewById(rootView, keyName);
            if (symbolTexts[i] != null)
            {
                final String symbol = getSymbolLabel(i);
                String text = SymbolTableHelper.getDisplayText(symbol);
                float textSize = SymbolTableHelper.getTextSizeInDP(text, false);
                symbolTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                symbolTexts[i].setText(text);
                // The tag stores the slot index, which the touch handler and updateSymbolSelection
                // turn back into a symbol.
                symbolTexts[i].setTag(i);
                symbolTexts[i].setSelected((mlastCheckedValue && symbol.equals(label)));
            }
        }


        LinearLayout ll_main_contents = (LinearLayout)resourceLoader.findViewById(rootView, "ll_main_contents");
        // Setting a listener marks the container clickable; the click itself does nothing.
        ll_main_contents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_main_contents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed highlights are cleared on every event, so at most one key is shown
                // pressed, the one under the current touch.
                clearPressedState();

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                    return false;
                // The first point is kept for the life of the modal; nothing here resets it.
                if (mTouchDownPoint == null)
                    mTouchDownPoint = new Point((int) event.getX(), (int) event.getY());
                // A second ACTION_UP opens the gate. Lifting the opening touch in place leaves the
                // modal up, and the next tap can select.
                if (event.getAction() == MotionEvent.ACTION_UP && (++mPressCount) >= 2) {
                    mMoveExceeded = true;
                }

                View targetView = findKeyViewAt(event);

                boolean result = targetView != null;
                if (result && !mMoveExceeded) {
                    int margin_w = targetView.getWidth() / 4;
                    int margin_h = targetView.getHeight() / 4;
                    // Example: for an 80x100 key the margins are 20 and 25. A move of (15, 10)
                    // from the first point is ignored, while (30, 10) goes on to selection
                    // handling.
                    if ((Math.abs(event.getX() - mTouchDownPoint.x) < margin_w) && (Math.abs(event.getY() - mTouchDownPoint.y) < margin_h))
                        return true;
                }
                // Once set, this stays true. Moving outside a key or off all keys also opens the
                // gate.
                mMoveExceeded = true;
                if (result) {
                    targetView.setPressed(true);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // A symbol is chosen only on ACTION_UP over a key; other actions just
                            // show the pressed highlight.
                            int index = (Integer) targetView.getTag();
                            final String symbol = getSymbolLabel(index);
                            selectSymbol(index, symbol);
                            break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEventModal(KeyboardView keyboardView, MotionEvent event) {
        // The event goes to the container in the form returned by toViewEvent, and the method
        // always reports it as handled.
        super.dispatchTouchEventModal(keyboardView, event);

        LinearLayout ll_main_contents = (LinearLayout)resourceLoader.findViewById(contentView, "ll_main_contents");
        MotionEvent evt = toViewEvent(ll_main_contents, event);
        ll_main_contents.dispatchTouchEvent(evt);

        return true;
    }

    public boolean isCheckValueChanged() {
        return checkValueChange;
    }

    public boolean isSwitchChecked(Context context) {
        PrefUtil prefUtil = PrefUtil.getInstance(context);
        int keyCode = mTargetKey == null ? 0 : mTargetKey.codeInt;
        return prefUtil.isCustomKeyLabelChangeable(keyCode, false);
    }

    public final TextView findKeyViewAt(MotionEvent event) {
        LinearLayout ll_main_contents = (LinearLayout)resourceLoader.findViewById(contentView, "ll_main_contents");
        // The hit box starts at the key's left edge shifted by the container's start padding and
        // at the top of the key's parent row, and it has the key's own size. Example: left 10,
        // padding 8, row top 120, size 60x50 gives (18,120) to (78,170). Every key view must have
        // been found, because entries are read without a null check.
        int left_padding= ll_main_contents.getPaddingStart();

        int x = (int) event.getX();
        int y = (int) event.getY();
        for (TextView child : symbolTexts) {
            Rect targetRect = new Rect(child.getLeft() + left_padding, ((View)child.getParent()).getTop(), child.getRight(),
                    ((View)child.getParent()).getBottom() + child.getBottom());
            targetRect.right = targetRect.left + child.getWidth();
            targetRect.bottom = targetRect.top + child.getHeight();
            if (targetRect.contains(x, y))
                return child;
        }

        return null;
    }

    public final String getSymbolLabel(int index) {
        return (String)mSymbolTable.get(index);
    }

    public final void clearPressedState() {
        for(View child : symbolTexts) {
            if (child != null)
                child.setPressed(false);
        }
    }

    public final void saveCustomLabel(int index, String label) {
        // Nothing is saved while the switch is off. When it is on, the slot index is stored as
        // text, not the symbol itself.
        if (!mSwFix.isChecked())
            return;
        int keyCode = mTargetKey == null ? 0 : mTargetKey.codeInt;
        PrefUtil.getInstance(getContentView().getContext()).setCustomKeyLabel(keyCode, String.valueOf(index));
    }

    public final void openSymbolEditor(Context context) {
        // The modal is dismissed before the editor starts. A failure in event logging is caught,
        // so it cannot stop the editor from opening.
        dismiss();
        SymbolEditActivity.startActivity(context);

        try {
            EventLogger.getInstance(getContentView().getContext()).writeLog(EventLogger.CLICK_SYMBOL_EDIT);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void clearSelection() {
        for(TextView child : symbolTexts) {
            if (child != null) {
                child.setSelected(false);
            }
        }
    }

    public final void selectSymbol(int index, String symbol) {
        // The label is saved and the modal dismissed before the symbol is sent, and the handler is
        // skipped if none was given.
        saveCustomLabel(index, symbol);
        dismiss();
        if (keyboardHandler != null)
            keyboardHandler.onStringKeyPressed(symbol);
    }

    public final void updateSymbolSelection() {
        Context context = getContentView().getContext();
        boolean isCustomLabelChangeable = isSwitchChecked(context) ;

        // With the switch off, no key is highlighted. With it on, only keys whose symbol equals
        // the stored label are highlighted.
        if (!isCustomLabelChangeable) {
            clearSelection();
        } else {
            String label = PrefUtil.getInstance(context).getCustomKeyLabel(mTargetKey, true);
            for(TextView child : symbolTexts) {
                if (child != null) {
                    String symbolLabel = getSymbolLabel((Integer) child.getTag());
                    child.setSelected(symbolLabel.equals(label));
                }
            }
        }
    }

}
