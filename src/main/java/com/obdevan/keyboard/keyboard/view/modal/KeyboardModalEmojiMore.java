/*
 * Builds the shortcut menu that opens over the keyboard for one base key code, offering emoji,
 * voice, hanja, frequent-sentence and comma keys plus a switch. Touches arrive through
 * dispatchTouchEventModal, are mapped into ll_main_contents coordinates by toViewEvent, and reach
 * its touch listener, which highlights the key found by findGroupAt and, on ACTION_UP, calls the
 * matching select method. Each select method stores the chosen code as the base key's custom label
 * only while the switch is on, dismisses through the owner, then asks keyboardHandler for the
 * action. The switch state is persisted per base key code in PrefUtil.
 */
package com.obdevan.keyboard.keyboard.view.modal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.PermCheckActivity;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyboardModalEmojiMore extends KeyboardModal {

    public KeyboardBodyView.KeyboardViewHandler keyboardHandler;
    /**
     * Keys that take part in hit testing, searched in insertion order; a key not added here can
     * never be selected by touch.
     */
    public ArrayList<ViewGroup> menuGroups;
    public int baseKeyCode;
    public SwitchCompat switchView = null;
    /**
     * True when the switch currently differs from its state at construction, read through
     * isCheckValueChanged.
     */
    public boolean checkValueChanged = false;
    public boolean initialChecked = false;
    public ResourceLoader resourceLoader;

    @SuppressLint("ClickableViewAccessibility")
    public KeyboardModalEmojiMore(Context context, int keyCode, KeyboardBodyView.KeyboardViewHandler keyboardViewHandler) {
        super(ResourceLoader.createInstance(context).inflateLayout("libkbd_modal_emoji_more"));
        this.menuGroups = new ArrayList<>();
        this.keyboardHandler = keyboardViewHandler;
        this.baseKeyCode = keyCode;
        setClickable(true);

        View contentView = getContentView();

        resourceLoader = ResourceLoader.createInstance(context);

        // Read before the change listener is installed, so setChecked(initialChecked) below
        // neither writes the preference nor shows a toast.
        initialChecked = isSwitchChecked(context);


        ViewGroup menuContainer = (LinearLayout) resourceLoader.findViewById(contentView, "ll_menus");
        // Menu layout is chosen by CommonUtil.isKoreanLocale and added to ll_menus before any key
        // views are looked up.
        View menu = resourceLoader.inflateLayout(CommonUtil.isKoreanLocale() ? "libkbd_modal_emoji_more_menu":"libkbd_modal_emoji_more_menu_global");
        menuContainer.addView(menu);

        applyCompactWidth(context, menuContainer);
        updateKeyVisibility(context, contentView);

        switchView = (SwitchCompat) resourceLoader.findViewById(contentView, "switchFix");
        switchView.setChecked(initialChecked);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the new state for baseKeyCode on every toggle, including toggles made
                // by tapping switchContainer, which only flips the switch and lets this listener
                // do the rest.
                PrefUtil.getInstance(getContentView().getContext()).setCustomKeyLabelChangeable(baseKeyCode, isChecked);
                // Example: initial true, toggled off gives true; toggled back on gives false
                // again.
                checkValueChanged = !(initialChecked == isChecked);
                String toastMessage = isChecked ? resourceLoader.getString("libkbd_toast_function_btn_change_on") : resourceLoader.getString("libkbd_toast_function_btn_change_off");
                ToastHelper.makeText(getContentView().getContext(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        });

        View switchContainer = resourceLoader.findViewById(contentView, "switchContainer");
        switchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !switchView.isChecked();
                switchView.setChecked(checked);
            }
        });

        menuGroups.clear();

        ViewGroup emojiButton = (ViewGroup) resourceLoader.findViewById(contentView, "key_emoticon");
        setupKey(emojiButton, "libkbd_keyboard_emoticon", "libkbd_key_label_emoticon");
        menuGroups.add(emojiButton);

        ViewGroup voiceButton = (ViewGroup) resourceLoader.findViewById(contentView, "key_voice");
        // The voice key is shown and hit-testable only when KeyboardConfig.isDefinedPermission
        // reports RECORD_AUDIO; otherwise it is hidden and never added to menuGroups.
        if(KeyboardConfig.isDefinedPermission(context, Manifest.permission.RECORD_AUDIO)) {
            setupKey(voiceButton, "libkbd_keyboard_voice", "libkbd_key_label_voice");
            menuGroups.add(voiceButton);
        }
        else{
            voiceButton.setVisibility(View.GONE);
        }

        ViewGroup hanjaButton = (ViewGroup) resourceLoader.findViewById(contentView, "key_hanja");
        setupKey(hanjaButton, "libkbd_keyboard_china", "libkbd_key_label_chinse");
        menuGroups.add(hanjaButton);

        ViewGroup freqSentenceButton = (ViewGroup) resourceLoader.findViewById(contentView, "key_sentence");
        setupKey(freqSentenceButton, "libkbd_keyboard_quicktext", "libkbd_key_label_sentence");
        menuGroups.add(freqSentenceButton);

        ViewGroup commaButton = (ViewGroup) resourceLoader.findViewById(contentView, "key_comma");
        setupKey(commaButton, "libkbd_keyboard_comma", "libkbd_key_label_comma");
        menuGroups.add(commaButton);

        ViewGroup mainContents = (LinearLayout) resourceLoader.findViewById(contentView, "ll_main_contents");
        mainContents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("KeyboardModalSymbolMore", "onClick");
            }
        });
        mainContents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed state is cleared on every event and then set only on the key under the
                // finger, so the highlight follows a drag from key to key.
                clearPressed();
                int action = event.getAction();
                // ACTION_OUTSIDE is left unconsumed, after the highlight has already been cleared.
                if (action == MotionEvent.ACTION_OUTSIDE) return false;
                View groupView = findGroupAt(event);
                if (groupView != null) {
                    groupView.setPressed(true);

                    // Only the lift selects: a key is chosen where the finger is released, not
                    // where it went down.
                    if (action == MotionEvent.ACTION_UP) {
                        int viewId = groupView.getId();
                        if (viewId == resourceLoader.id.get("key_emoticon")) {
                            selectEmoji();
                        } else if (viewId == resourceLoader.id.get("key_voice")) {
                            selectVoice();
                        } else if (viewId == resourceLoader.id.get("key_hanja")) {
                            selectHanja();
                        } else if (viewId == resourceLoader.id.get("key_sentence")) {
                            selectFreqSentence();
                        } else if (viewId == com.obdevan.fineadkeyboardsdk.ViewIds.key_comma) {
                            selectComma();
                        }
                    }
                }
                // Returning true keeps this listener receiving the rest of the gesture, including
                // the final ACTION_UP.
                return true;
            }
        });


    }


    /**
     * Returns the first group in menuGroups whose bounds contain the event point, or null; getLeft
     * and getTop are relative to each group's parent, so the event coordinates must be in that
     * same space.
     */
    public final ViewGroup findGroupAt(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Iterator iterator = menuGroups.iterator();
        while (iterator.hasNext()) {
            ViewGroup group = (ViewGroup) iterator.next();
            Rect hitRect = new Rect(group.getLeft(), group.getTop(), group.getRight(), group.getBottom() + group.getBottom());
            // Resetting the bottom to top plus height makes the rect the group's laid-out bounds:
            // top 40 and height 80 give 40..120, where y = 100 hits and y = 120 misses, since
            // Rect.contains excludes the bottom and right edges. A zero-height group yields an
            // empty rect that contains no point.
            hitRect.bottom = hitRect.top + group.getHeight();
            Log.e("KeyboardModalSymbolMore", "(" + x + "," + y + ") :: " + hitRect.toShortString() + " >>> " + hitRect.contains(x, y));
            if (hitRect.contains(x, y)) {
                return group;
            }
        }
        return null;
    }

    public final void updateKeyVisibility(Context context, View mainContents) {
        // In compact layout hanja, voice and sentence are hidden and comma is shown; otherwise
        // only hanja may be hidden, when the Korean menu setting KEY_ENABLE_HANJA is off.
        if(isCompactLayout(context)) {
            mainContents.findViewById(ViewIds.key_hanja).setVisibility(View.GONE);
            mainContents.findViewById(ViewIds.key_voice).setVisibility(View.GONE);
            mainContents.findViewById(ViewIds.key_sentence).setVisibility(View.GONE);
            mainContents.findViewById(ViewIds.key_comma).setVisibility(View.VISIBLE);
        }
        else{
            boolean isEnableHanja = MainMenuManager.getInstance(context).isEnableMenuForKorean("KEY_ENABLE_HANJA");
            if(!isEnableHanja){
                mainContents.findViewById(ViewIds.key_hanja).setVisibility(View.GONE);
            }
        }
    }
    public final void applyCompactWidth(Context context, View container) {
        if(isCompactLayout(context)) {
            // Dropping the minimum width lets the shorter compact menu shrink to its content.
            container.setMinimumWidth(0);
        }
    }

    public final boolean isCompactLayout(Context context) {
        // Compact only when the layout is not V1 and the base key code is 218.
        return KeyboardLayoutManager.isV1(context) ? false : (baseKeyCode == 218);
    }
    public final void setupKey(ViewGroup keyContainer, String iconResName, String labelResName) {
        // One color selector tints both the icon and the label, so the two follow the same
        // state-based colors.
        ColorStateList symbolKeyTextColorSelector = getContentView().getContext().getResources().getColorStateList(resourceLoader.color.get("libkbd_symbol_more_key_text_selector"));

        ImageView imageView = (ImageView) resourceLoader.findViewById(keyContainer, "imageView");
        // Null checks let a key container without imageView or labelView still be set up.
        if (imageView != null) {
            imageView.setImageTintList(symbolKeyTextColorSelector);
            imageView.setImageResource(resourceLoader.drawable.get(iconResName));
        }

        TextView labelView = (TextView) resourceLoader.findViewById(keyContainer, "labelView");
        if (labelView != null) {
            labelView.setText(resourceLoader.string.get(labelResName));
            labelView.setTextColor(symbolKeyTextColorSelector);
        }
    }
    public final void selectEmoji() {
        saveCustomKeyLabel("KEYCODE_USER_EMOJI");
        dismiss();

        // With no handler the label is still saved and the modal still closes, but no action
        // follows.
        if(keyboardHandler != null){
            keyboardHandler.goEmojiOverlay();
        }
    }

    public final void selectFreqSentence() {
        dismiss();
        saveCustomKeyLabel("KEYCODE_USER_FREQ_TEXT");

        if(keyboardHandler != null){
            keyboardHandler.goFreqSentence();
        }
    }

    public final void selectVoice() {
        dismiss();
        saveCustomKeyLabel("KEYCODE_USER_VOICE");
        if(keyboardHandler!=null) {
            // Without RECORD_AUDIO granted, the permission activity is started instead of voice
            // input; the label has been saved either way.
            if (ContextCompat.checkSelfPermission(getContentView().getContext(), "android.permission.RECORD_AUDIO")
                    != PackageManager.PERMISSION_GRANTED) {
                PermCheckActivity.startActivityForVoiceRecord(getContentView().getContext());
            } else {
                keyboardHandler.goVoiceInput();
            }
        }
    }

    public final void selectHanja() {
        saveCustomKeyLabel("KEYCODE_USER_HANJA");
        dismiss();

        if(keyboardHandler != null){
            keyboardHandler.convertHanja();
        }
    }

    public final void selectComma() {
        saveCustomKeyLabel("KEYCODE_USER_COMMA");
        dismiss();

        if(keyboardHandler != null){
            // The comma is entered as a plain string key press.
            keyboardHandler.onStringKeyPressed(",");
        }
    }

    @Override
    public boolean dispatchTouchEventModal(KeyboardView keyboardView, MotionEvent ev) {
        super.dispatchTouchEventModal(keyboardView, ev);
        View mainContents = (LinearLayout) resourceLoader.findViewById(super.getContentView(), "ll_main_contents");
        mainContents.dispatchTouchEvent(toViewEvent(mainContents,ev));
        return true;
    }

    public boolean isCheckValueChanged() {
        return checkValueChanged;
    }

    public boolean isSwitchChecked(Context context) {
        // Defaults to false when nothing is stored for baseKeyCode.
        return PrefUtil.getInstance(context).isCustomKeyLabelChangeable(baseKeyCode, false);
    }

    public final void saveCustomKeyLabel(String code) {
        // Writes under baseKeyCode, so each base key keeps its own chosen shortcut; with the
        // switch off nothing is stored and any earlier label stays.
        if(switchView.isChecked()) {
            PrefUtil.getInstance(getContentView().getContext()).setCustomKeyLabel(baseKeyCode, code);
        }
    }

    public final void clearPressed() {
        // Unpresses every hit-testable key, skipping null entries; called at the start of each
        // touch event.
        for (ViewGroup group : menuGroups) {
            if(group != null) {
                group.setPressed(false);
            }
        }
    }
}
