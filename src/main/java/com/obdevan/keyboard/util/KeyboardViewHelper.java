/*
 * Static helpers for the in-app test keyboard area. They wire up the test EditText and its clear
 * button, switch the screen between test mode and the normal tab and ad layout, show or hide the
 * soft keyboard and a share-theme snack bar, and turn off hardware layers when the device config
 * asks for it. showKeyboardTest is the entry point: it calls doSetTestKeyboard on every run and
 * uses view tags to carry the text watcher and the shown snack bar from one call to the next.
 * Losing focus on the test field calls showKeyboardTest again with isTest false, so hiding the
 * keyboard also restores the tab and ad views.
 */
package com.obdevan.keyboard.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.view.CustomEditText;
import com.obdevan.keyboard.activity.view.ShareThemeSnackBar;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.data.DeviceConfigData;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;

public class KeyboardViewHelper {

    public final static String TAG = "KeyboardViewHelper";

    /**
     * Alias for dismissSnackBar, so a null snack bar is ignored.
     */
    public static void hideSnackBar(ShareThemeSnackBar snackBar) {
        dismissSnackBar(snackBar);
    }

    /**
     * The activity is only checked for null; nothing is shown unless both arguments are present.
     */
    public static void showSnackBar(Activity activity, ShareThemeSnackBar snackBar) {
        if (activity != null && snackBar != null) {
            snackBar.show();
        }
    }

    /**
     * The view argument is unused. Hiding the keyboard clears the field's focus, which fires the
     * focus listener set in showKeyboardTest and restores the normal layout.
     */
    public static void onHideClick(View testKeyboardContainer, CustomEditText editText, ShareThemeSnackBar shareThemeSnackBar, View v) {
        //키보드 감추기
        hideKeyboard(testKeyboardContainer.getContext(), editText);
        dismissSnackBar(shareThemeSnackBar);
    }

    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    public static CustomEditText doSetTestKeyboard(@NonNull final Activity activity) {
        final FrameLayout clearButton = activity.findViewById(ViewIds.testKeyboardTextClear);

        final CustomEditText text = activity.findViewById(ViewIds.testKeyboardEditText);
        if (text != null) {
            //touchlistener 설정
            text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // While this keyboard is not the running input method, a touch asks KbdAPI to
                    // install it and is consumed, so the field's own touch handling, including
                    // taking focus, does not run.
                    if (!InputMethodHelper.getInstance(activity).isRunning()) {
                        KbdAPI.getInstance(activity).installKeyboard();
                        return true;
                    }
                    return false;
                }
            });
            // The watcher from an earlier call is kept in a tag keyed by the clear button id;
            // removing it before adding the new one keeps repeat calls from stacking watchers.
            text.removeTextChangedListener((TextWatcher) text.getTag(ViewIds.testKeyboardTextClear));
            final TextWatcher clearWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    //do nothing
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    //do nothing
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (text.getText() != null) {
                        // The clear button shows only while the field holds text, so it goes GONE
                        // right after it empties the field.
                        boolean isEmptyText = !(text.getText().toString().length() > 0);
                        clearButton.setVisibility(isEmptyText ? View.GONE : View.VISIBLE);
                    }
                }
            };
            text.setTag(ViewIds.testKeyboardTextClear, clearWatcher);
            text.addTextChangedListener(clearWatcher);
            text.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The check covers the whole inserted text: a single ideographic space U+3000
                    // is replaced by nothing, while a longer insertion that contains it, such as a
                    // paste, is kept, because returning null accepts the source as is.
                    if (source != null && "\u3000".contains("" + source))
                        return "";
                    return null;
                }
            }});
            if (clearButton != null) {
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        text.setText("");
                    }
                });
            }
        }
        // Returns null when the activity has no view with the test field id, and in that case no
        // listeners are set.
        return text;
    }

    public static void dismissSnackBar(ShareThemeSnackBar snackBar) {
        if (snackBar != null) {
            snackBar.dismiss();
        }
    }

    public static View getTestKeyboardView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so the root's layout parameters are not applied
        // and the caller must attach it.
        return inflater.inflate(FineAdLayouts.libkbd_view_test_keyboard, null, false);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        try {
            // Focus is cleared before hiding, which fires any focus listener on the field;
            // exceptions, such as from a null field, are only printed.
            editText.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHardwareAccelateOff(View view) {
        if (view == null) {
            return;
        }
        try {
            DeviceConfigData deviceConfig = FineADKeyboardManager.getInstance(view.getContext()).getDeviceConfig();
            if (deviceConfig == null){
                return;
            }
            Log.d(TAG, "setHardwareAccelateOff ::: hardwareAcceleration : " + deviceConfig.hardwareAcceleration);
            // When acceleration is allowed nothing changes. Otherwise the method recurses through
            // groups and sets a software layer only on leaf views, so group views keep their layer
            // type; each nested call re-reads the config and logs again.
            if(!deviceConfig.hardwareAcceleration){
                if (view instanceof ViewGroup){
                    int childCount = ((ViewGroup) view).getChildCount();
                    for (int i = 0; i < childCount; ++i) {
                        View child = ((ViewGroup) view).getChildAt(i);
                        setHardwareAccelateOff(child);
                    }
                } else {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        // Posting defers the focus and show request until the current main-thread work finishes,
        // for example until the view is attached; SHOW_IMPLICIT marks the request as not made
        // explicitly by the user.
        editText.post(new Runnable() {
            @Override
            public void run() {
                try {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void showKeyboardTest(boolean isTest, final Activity activity, @Nullable final ViewGroup ll_theme_select_tab, @Nullable final ViewGroup ll_ad_container) {
        // The shorter overloads fill in a null separator and then isTestMode false.
        showKeyboardTest(isTest, activity, ll_theme_select_tab, ll_ad_container, null);
    }

    @SuppressLint("CutPasteId")
    public static void showKeyboardTest(boolean isTest, final Activity activity, @Nullable final ViewGroup ll_theme_select_tab, @Nullable final ViewGroup ll_ad_container, @Nullable final View tab_button_seperator) {
        showKeyboardTest(isTest, activity, ll_theme_select_tab, ll_ad_container, tab_button_seperator, false);
    }

    @SuppressLint("CutPasteId")
    public static void showKeyboardTest(boolean isTest, final Activity activity, @Nullable final ViewGroup ll_theme_select_tab, @Nullable final ViewGroup ll_ad_container, @Nullable final View tab_button_seperator, final boolean isTestMode) {
        try {

            ResourceLoader loader = ResourceLoader.createInstance(activity);


            final CustomEditText text = doSetTestKeyboard(activity);
            final View testKeyboardContainer = activity.findViewById(ViewIds.testKeyboardContainer);
            final View testKeyboardHideContainer = activity.findViewById(ViewIds.testKeyboardHideContainer);
            final ImageView testKeyboardHideIcon = activity.findViewById(ViewIds.testKeyboardHideIcon);

            // A new snack bar is made on each call, but only the one shown in test mode is stored
            // in the container's tag.
            final ShareThemeSnackBar shareThemeSnackBar = new ShareThemeSnackBar(activity);

            if (testKeyboardHideIcon != null) {
                testKeyboardHideIcon.setColorFilter(Color.WHITE);
            }
            if(tab_button_seperator != null){
                tab_button_seperator.setVisibility(isTest ? View.GONE : View.VISIBLE);
            }

            if (isTest) {
                testKeyboardContainer.setVisibility(View.VISIBLE);
                // Outside test mode the right padding is set to zero and the hide button area is
                // shown; in test mode both are left as they are.
                if (!isTestMode){
                    //키보드 버튼 공간만큼 떼어주던가 없애던가
                    testKeyboardContainer.setPadding(testKeyboardContainer.getPaddingLeft(), testKeyboardContainer.getPaddingTop(), 0, testKeyboardContainer.getPaddingBottom());
                    testKeyboardHideContainer.setVisibility(View.VISIBLE);
                }


                if (ll_theme_select_tab != null) {
                    ll_theme_select_tab.setVisibility(View.GONE);
                }
                if(ll_ad_container != null){
                    ll_ad_container.setVisibility(View.GONE);
                }

                try {
                    testKeyboardHideContainer.setOnClickListener(v -> onHideClick(testKeyboardContainer, text, shareThemeSnackBar, v));
                    text.setText("");
                    text.setIsClearFocus(true);
                    text.setHint(loader.getString(isTestMode ? "libkbd_test_keyboard" : "libkbd_try_test_keyboard"));  //키보드 테스트를 해보세요.
                    // Losing focus, for instance through the hide button, reruns this method with
                    // isTest false and the same views and mode, which restores the tabs and the ad
                    // container.
                    text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean focus) {
                            if (!focus) {
                                showKeyboardTest(false, activity, ll_theme_select_tab, ll_ad_container, tab_button_seperator, isTestMode);
                            }
                        }
                    });
                    text.setFocusableInTouchMode(true);

                    showKeyboard(testKeyboardContainer.getContext(), text);
                    // Stores the shown snack bar so the later call with isTest false dismisses
                    // this one rather than the new one it creates.
                    testKeyboardContainer.setTag(ViewIds.testKeyboardContainer, shareThemeSnackBar);
                    showSnackBar(activity, shareThemeSnackBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (ll_theme_select_tab != null) {
                    ll_theme_select_tab.setVisibility(View.VISIBLE);
                }
                if(ll_ad_container != null){
                    ll_ad_container.setVisibility(View.VISIBLE);
                }
                // In test mode the container stays visible even when leaving, so only the keyboard
                // and the snack bar go away.
                testKeyboardContainer.setVisibility(isTestMode ? View.VISIBLE : View.GONE);
                // Posted so the hiding runs after the current callback, such as the focus change
                // that called this method, has returned.
                testKeyboardContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(testKeyboardContainer.getContext(), text);
                        hideSnackBar((ShareThemeSnackBar) testKeyboardContainer.getTag(ViewIds.testKeyboardContainer));
                    }
                });


            }
        } catch (Exception e) {
            // Any failure, including a missing container view, is printed, and the views stay in
            // whatever state they had reached.
            e.printStackTrace();
        }
    }

}
