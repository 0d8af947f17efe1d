package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.view.FullCoverKeyboardView;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

/**
 * Text edit pad opened from the space key menu: moves the cursor (arrows, start, end), extends the
 * selection while select mode is on, and selects all, copies, cuts, pastes and deletes in the
 * field being typed in. The select button shows whether a selection is active.
 */
public class OverlayChildSpace extends FullCoverKeyboardView implements View.OnClickListener {

    /** Button ids of the pad (layout of space_edit_view), in the order of their key codes below. */
    public static final String[] moveButtonIds = new String[]{
            "btn_space_edit_left", "btn_space_edit_right", "btn_space_edit_up", "btn_space_edit_down",
            "btn_space_edit_home", "btn_space_edit_end",
    };
    public static final int[] moveKeyCodes = new int[]{
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END,
    };
    public static final String[] actionButtonIds = new String[]{
            "btn_space_edit_select", "btn_space_edit_select_all", "btn_space_edit_copy",
            "btn_space_edit_cut", "btn_space_edit_paste", "btn_space_edit_delete",
    };

    /** While on, cursor moves extend the selection (shift held). */
    public boolean selectMode = false;
    public boolean hasSelection = false;

    public OverlayChildSpace(@NonNull Context context) {
        this(context, null);
    }

    public OverlayChildSpace(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayChildSpace(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayoutPrepare() {
        ResourceLoader res = getResourceLoader();
        // The header (with the button back to the keyboard) is added once.
        if (keyboardButton == null) {
            setupHeaderView();
            TextView title = findViewById(res.id.get("tv_title"));
            if (title != null) title.setText(res.getString("libkbd_space_edit_title"));
        }
        for (String id : moveButtonIds) {
            View button = findViewById(res.id.get(id));
            if (button != null) button.setOnClickListener(this);
        }
        for (String id : actionButtonIds) {
            View button = findViewById(res.id.get(id));
            if (button != null) button.setOnClickListener(this);
        }
        updateSelectButton();
    }

    @Override
    public void onLayoutUpdated() {
    }

    public InputConnection getInputConnection() {
        ImeCommon ime = getIme();
        return ime == null ? null : ime.getCurrentInputConnection();
    }

    @Override
    public void onClick(View v) {
        try {
            ResourceLoader res = getResourceLoader();
            int id = v.getId();
            for (int i = 0; i < moveButtonIds.length; i++) {
                if (id == res.id.get(moveButtonIds[i])) {
                    moveCursor(moveKeyCodes[i]);
                    return;
                }
            }
            InputConnection ic = getInputConnection();
            if (ic == null) return;
            if (id == res.id.get("btn_space_edit_select")) {
                selectMode = !selectMode;
                updateSelectButton();
            } else if (id == res.id.get("btn_space_edit_select_all")) {
                ic.performContextMenuAction(android.R.id.selectAll);
                selectMode = true;
                updateSelectButton();
            } else if (id == res.id.get("btn_space_edit_copy")) {
                ic.performContextMenuAction(android.R.id.copy);
                selectMode = false;
                updateSelectButton();
            } else if (id == res.id.get("btn_space_edit_cut")) {
                ic.performContextMenuAction(android.R.id.cut);
                selectMode = false;
                updateSelectButton();
            } else if (id == res.id.get("btn_space_edit_paste")) {
                ic.performContextMenuAction(android.R.id.paste);
                selectMode = false;
                updateSelectButton();
            } else if (id == res.id.get("btn_space_edit_delete")) {
                sendKey(ic, KeyEvent.KEYCODE_DEL, 0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /** Sends one cursor key to the field, with shift while select mode is on. */
    public void moveCursor(int keyCode) {
        InputConnection ic = getInputConnection();
        if (ic == null) return;
        sendKey(ic, keyCode, selectMode ? (KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON) : 0);
    }

    public static void sendKey(InputConnection ic, int keyCode, int metaState) {
        long now = SystemClock.uptimeMillis();
        ic.sendKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
        ic.sendKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, metaState));
    }

    /** Called by the container when the field's selection moves. */
    public void onTextSelectionChanged(int newSelStart, int newSelEnd) {
        hasSelection = newSelStart != newSelEnd;
        updateSelectButton();
    }

    public void updateSelectButton() {
        View select = findViewById(getResourceLoader().id.get("btn_space_edit_select"));
        if (select != null) {
            select.setSelected(selectMode || hasSelection);
        }
        int textColor = getHeaderTextColor();
        for (String id : actionButtonIds) {
            View button = findViewById(getResourceLoader().id.get(id));
            if (button instanceof TextView && textColor != 0) {
                ((TextView) button).setTextColor(textColor);
            }
        }
    }

    public int getHeaderTextColor() {
        KbdThemeStyle theme = getTheme();
        try {
            return theme == null ? 0 : theme.normalKey.textColor;
        } catch (Exception e) {
            return 0;
        }
    }

    public void show() {
        selectMode = false;
        setVisibility(VISIBLE);
        updateSelectButton();
    }

    @Override
    public void hide() {
        selectMode = false;
        super.hide();
    }

    @Override
    public void setTheme(KbdThemeStyle theme) {
        super.setTheme(theme);
        updateSelectButton();
    }
}
