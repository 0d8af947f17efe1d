/*
 * A keyboard modal that pairs a scrollable language list with a bottom strip of three
 * one-hand-mode buttons (left, normal, right). The keyboard feeds touches in through
 * dispatchTouchEventModal, which converts each event to the strip's and the list's own coordinates
 * and forwards it to both. The list's intercept listener and the strip's touch listener each
 * highlight the row or button under the finger and act on ACTION_UP. A language row switches
 * keyboards or opens language settings, and a button stores a one-hand mode through the IME; both
 * then dismiss the modal. Highlights are rebuilt from the stored one-hand mode and the current
 * KbdStatus language, and BubbleColors from the keyboard theme tint the backgrounds, icons and
 * labels.
 */
package com.obdevan.keyboard.keyboard.view.modal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.SettingActivityCommonSingle;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.BubbleColors;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.EventLogger;

import java.util.ArrayList;

public class KeyboardModalOneHand extends KeyboardModal {
    /**
     * Holds the three button layouts in left, normal, right order. findButtonUnder scans them in
     * that order and returns the first hit.
     */
    public ArrayList buttons = new ArrayList<>();
    /**
     * The last state reported by the scroll listener. The intercept listener acts only while this
     * is idle, so a drag or fling over a row is not taken as a choice.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public Context context;
    public ResourceLoader resourceLoader;
    public BubbleColors theme;
    public RecyclerView listView;

    public KeyboardModalOneHand(Context context) {
        super(ResourceLoader.createInstance(context).inflateLayout("libkbd_modal_onehand"));
        this.context = context;
        View contentView = this.getContentView();
        this.resourceLoader = ResourceLoader.createInstance(context);
        // Reads the theme from the running IME's keyboard container, so ImeCommon.mIme must be set
        // before this modal is built.
        this.theme = new BubbleColors(ImeCommon.mIme.getKeyboardContainer().getTheme());
        this.listView = (RecyclerView) this.resourceLoader.findViewById(contentView, "listview");
        this.listView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads the enabled languages once, in its constructor. The list reflects them
        // as they were when this modal was created.
        this.listView.setAdapter(new LanguageAdapter());
        this.listView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                int childCount = rv.getChildCount();

                // Resets each visible row to whether it is the current language. This clears a
                // highlight left by an earlier touch before the row under the finger is marked
                // below.
                for (int index = 0; index < childCount; ++index) {
                    View child = rv.getChildAt(index);
                    if (child != null) {
                        child.setSelected(((LanguageItemHolder) rv.getChildViewHolder(child)).isCurrentLanguage());
                    }
                }

                // Only react to touches while the list is not scrolling
                if (KeyboardModalOneHand.this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The event is already in list coordinates, because dispatchTouchEventModal
                    // passes it through toViewEvent for this view.
                    View touched = rv.findChildViewUnder(e.getX(), e.getY());
                    if (touched != null) {
                        TextView label = (TextView) rv.getChildViewHolder(touched).itemView
                                .findViewById(KeyboardModalOneHand.this.resourceLoader.id.get("label"));
                        touched.setSelected(true);
                        if (action == MotionEvent.ACTION_UP) {
                            ((LanguageItemHolder) rv.getChildViewHolder(touched)).goToLanguageKeyboard();
                            KeyboardModalOneHand.this.dismiss();
                            // Taking the UP event cancels it for the row, so its click does not
                            // run the same change again.
                            return true;
                        }
                    }
                }
                // Returning false for DOWN, MOVE and any touch during a scroll leaves the gesture
                // to the RecyclerView, so scrolling still works.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }
        });
        this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Keeps scrollState in step with the list. The intercept listener reads it on
                // every touch.
                KeyboardModalOneHand.this.scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayout bottomLayout = (LinearLayout) this.resourceLoader.findViewById(contentView, "ll_bottom");
        // mutate gives this drawable its own state, so tinting it does not recolor other drawables
        // loaded from the same resource.
        Drawable bottomBackground = this.resourceLoader.getDrawable("libkbd_language_modal_bg_bottom").mutate();
        GraphicsUtil.setImageColor(bottomBackground, this.theme.mBgColor);
        bottomLayout.setBackground(bottomBackground);

        LinearLayout btnOneHandLeft = (LinearLayout) this.resourceLoader.findViewById(contentView, "btnOneHandLeft");
        LinearLayout btnOneHandNormal = (LinearLayout) this.resourceLoader.findViewById(contentView, "btnOneHandNormal");
        LinearLayout btnOneHandRight = (LinearLayout) this.resourceLoader.findViewById(contentView, "btnOneHandRight");
        // The buttons list is cleared and then filled, so it always holds exactly these three
        // views in left, normal, right order.
        this.buttons.clear();
        this.buttons.add(btnOneHandLeft);
        this.buttons.add(btnOneHandNormal);
        this.buttons.add(btnOneHandRight);
        btnOneHandLeft.setBackground(this.createItemBackground(this.theme));
        btnOneHandNormal.setBackground(this.createItemBackground(this.theme));
        btnOneHandRight.setBackground(this.createItemBackground(this.theme));
        // Shows the one-hand mode stored in preferences before any touch arrives.
        this.updateButtonSelection();
        // Setting a click listener, even an empty one, marks the layout clickable.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event first resets the highlights to the stored mode, and only then marks
                // the button under the finger. If the finger slides from one button to another,
                // the first button loses its highlight.
                KeyboardModalOneHand.this.refreshState();
                int action = event.getAction();
                // Outside events are declined. Every other event is consumed by the return true at
                // the end.
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                ViewGroup button = KeyboardModalOneHand.this.findButtonUnder(event);
                if (button != null) {
                    button.setSelected(true);
                    if (action == MotionEvent.ACTION_UP) {
                        // View ids are matched against resource ids looked up by name. An id that
                        // matches no button does nothing, even on UP.
                        int id = button.getId();
                        if (id == KeyboardModalOneHand.this.resourceLoader.id.get("btnOneHandLeft")) {
                            ImeCommon.mIme.setOneHandMode(PrefUtil.ONEHAND_LEFT_HAND);
                            EventLogger.getInstance(KeyboardModalOneHand.this.context)
                                    .writeLog(EventLogger.LONGPRESS_ONE_HAND_LEFT);
                            KeyboardModalOneHand.this.dismiss();
                        } else if (id == KeyboardModalOneHand.this.resourceLoader.id.get("btnOneHandNormal")) {
                            ImeCommon.mIme.setOneHandMode(PrefUtil.ONEHAND_NONE);
                            EventLogger.getInstance(KeyboardModalOneHand.this.context)
                                    .writeLog(EventLogger.LONGPRESS_ONE_HAND_NORMAL);
                            KeyboardModalOneHand.this.dismiss();
                        } else if (id == KeyboardModalOneHand.this.resourceLoader.id.get("btnOneHandRight")) {
                            ImeCommon.mIme.setOneHandMode(PrefUtil.ONEHAND_RIGHT_HAND);
                            EventLogger.getInstance(KeyboardModalOneHand.this.context)
                                    .writeLog(EventLogger.LONGPRESS_ONE_HAND_RIGHT);
                            KeyboardModalOneHand.this.dismiss();
                        }
                    }
                }

                // Consuming DOWN and MOVE keeps the strip receiving the rest of the gesture,
                // including the UP that applies the choice.
                return true;
            }
        });
    }

    /**
     * StateListDrawable uses the first entry whose states match. Selected, pressed and focused
     * therefore all show the tinted item background, and the empty state set, added last, is the
     * fallback. For example, a view that is both selected and pressed matches the first entry.
     */
    public final StateListDrawable createItemBackground(BubbleColors colors) {
        Drawable selectedBackground = this.resourceLoader.getDrawable("libkbd_language_modal_item_bg").mutate();
        GraphicsUtil.setImageColor(selectedBackground, colors.mSelBgColor);
        Drawable normalBackground = this.resourceLoader.getDrawable("libkbd_bg_transparent").mutate();
        GraphicsUtil.setImageColor(normalBackground, colors.mBgColor);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selectedBackground);
        background.addState(new int[]{android.R.attr.state_pressed}, selectedBackground);
        background.addState(new int[]{android.R.attr.state_focused}, selectedBackground);
        background.addState(new int[0], normalBackground);
        return background;
    }

    /**
     * Hit-tests the event against each button's parent rather than the button itself, using the
     * parent's left, top, right and top plus height. For a parent at left 0, top 10, right 120 and
     * height 50, the rectangle is (0, 10, 120, 60). Point (30, 40) hits it, while x of 120 or y of
     * 60 misses, because Rect.contains excludes the right and bottom edges. The coordinates are
     * truncated to int, and the method returns null when no rectangle contains the point.
     */
    public final ViewGroup findButtonUnder(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (ViewGroup button : (ArrayList<ViewGroup>) this.buttons) {
            ViewGroup parent = (ViewGroup) button.getParent();
            Rect bounds = new Rect(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getTop() + parent.getHeight());
            if (bounds.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    /**
     * Only delegates to updateButtonSelection; the strip's touch listener calls it on every event.
     */
    public final void refreshState() {
        this.updateButtonSelection();
    }

    /**
     * Looks the views up again by name on every call. It clears all three buttons, paints all
     * three icons in the unselected color, and then marks only the button that matches the stored
     * mode. A mode equal to none of the three constants leaves every button unselected.
     */
    public final void updateButtonSelection() {
        View contentView = this.getContentView();
        int oneHandMode = PrefUtil.getInstance(this.context).getOneHandMode();
        LinearLayout btnOneHandLeft = (LinearLayout) this.resourceLoader.findViewById(contentView, "btnOneHandLeft");
        LinearLayout btnOneHandNormal = (LinearLayout) this.resourceLoader.findViewById(contentView, "btnOneHandNormal");
        LinearLayout btnOneHandRight = (LinearLayout) this.resourceLoader.findViewById(contentView, "btnOneHandRight");
        btnOneHandLeft.setSelected(false);
        btnOneHandNormal.setSelected(false);
        btnOneHandRight.setSelected(false);
        ImageView imgOneHandLeft = (ImageView) this.resourceLoader.findViewById(contentView, "imgOneHandLeft");
        ImageView imgOneHandNormal = (ImageView) this.resourceLoader.findViewById(contentView, "imgOneHandNormal");
        ImageView imgOneHandRight = (ImageView) this.resourceLoader.findViewById(contentView, "imgOneHandRight");
        // SRC_IN replaces the color of the icon's visible pixels with the theme color and keeps
        // the icon's shape.
        imgOneHandLeft.setColorFilter(this.theme.mUnselTextColor, PorterDuff.Mode.SRC_IN);
        imgOneHandNormal.setColorFilter(this.theme.mUnselTextColor, PorterDuff.Mode.SRC_IN);
        imgOneHandRight.setColorFilter(this.theme.mUnselTextColor, PorterDuff.Mode.SRC_IN);
        if (oneHandMode == PrefUtil.ONEHAND_LEFT_HAND) {
            btnOneHandLeft.setSelected(true);
            imgOneHandLeft.setColorFilter(this.theme.mSelTextColor, PorterDuff.Mode.SRC_IN);
        } else if (oneHandMode == PrefUtil.ONEHAND_NONE) {
            btnOneHandNormal.setSelected(true);
            imgOneHandNormal.setColorFilter(this.theme.mSelTextColor, PorterDuff.Mode.SRC_IN);
        } else if (oneHandMode == PrefUtil.ONEHAND_RIGHT_HAND) {
            btnOneHandRight.setSelected(true);
            imgOneHandRight.setColorFilter(this.theme.mSelTextColor, PorterDuff.Mode.SRC_IN);
        }

    }

    @Override
    public boolean dispatchTouchEventModal(KeyboardView keyboardView, MotionEvent event) {
        // Both the strip and the list receive every event, each converted to its own coordinates,
        // and each filters by position: the strip with findButtonUnder, the list with
        // findChildViewUnder. Returning true tells the caller the modal consumed the event,
        // whatever the two views did with it.
        super.dispatchTouchEventModal(keyboardView, event);
        LinearLayout bottomLayout = (LinearLayout) this.resourceLoader.findViewById(this.contentView, "ll_bottom");
        bottomLayout.dispatchTouchEvent(this.toViewEvent(bottomLayout, event));
        RecyclerView list = this.listView;
        list.dispatchTouchEvent(this.toViewEvent(list, event));
        return true;
    }

    /**
     * One row of the language list. It keeps the bound Language and the state-to-color table for
     * the row's label.
     */
    public class LanguageItemHolder extends RecyclerView.ViewHolder {
        public Language language;
        public TextView label;
        public int[][] colorStates;
        public int[] colors;

        public LanguageItemHolder(View itemView) {
            super(itemView);
            // The entries of colorStates line up with the indices of colors. ColorStateList picks
            // the first matching state set, and the empty set at index 3 matches any state, so it
            // supplies the unselected color.
            this.colorStates = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed},
                    {android.R.attr.state_focused}, new int[0]};
            int[] stateColors = new int[4];
            stateColors[0] = KeyboardModalOneHand.this.theme.mSelTextColor;
            stateColors[1] = KeyboardModalOneHand.this.theme.mSelTextColor;
            stateColors[2] = KeyboardModalOneHand.this.theme.mSelTextColor;
            stateColors[3] = KeyboardModalOneHand.this.theme.mUnselTextColor;
            this.colors = stateColors;
            // The click path repeats the change and dismiss done on UP by the intercept listener.
            // When the intercept listener takes the UP, this click does not fire.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Language selected = LanguageItemHolder.this.language;
                    LanguageItemHolder.this.changeLanguage(selected.code, selected.getId());
                    KeyboardModalOneHand.this.dismiss();
                }
            });
        }

        /**
         * position chooses the background shape, so the row at index 0, which is always the
         * settings row, gets the top variant.
         */
        public void bind(int position, Language language) {
            this.language = language;
            this.label = (TextView) KeyboardModalOneHand.this.resourceLoader.findViewById(this.itemView, "label");
            this.label.setText(language.nameLocale);
            this.label.setTextColor(new ColorStateList(this.colorStates, this.colors));
            Drawable selectedBackground;
            Drawable normalBackground;
            // The first row uses the rounded top background
            if (position == 0) {
                selectedBackground = KeyboardModalOneHand.this.resourceLoader.getDrawable("libkbd_language_modal_bg_top");
                normalBackground = KeyboardModalOneHand.this.resourceLoader.getDrawable("libkbd_language_modal_bg_top");
            } else {
                selectedBackground = KeyboardModalOneHand.this.resourceLoader.getDrawable("libkbd_language_modal_bg");
                normalBackground = KeyboardModalOneHand.this.resourceLoader.getDrawable("libkbd_language_modal_bg");
            }
            GraphicsUtil.setImageColor(selectedBackground, KeyboardModalOneHand.this.theme.mSelBgColor);
            GraphicsUtil.setImageColor(normalBackground, KeyboardModalOneHand.this.theme.mBgColor);

            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, selectedBackground);
            background.addState(new int[]{android.R.attr.state_pressed}, selectedBackground);
            background.addState(new int[]{android.R.attr.state_focused}, selectedBackground);
            background.addState(new int[0], normalBackground);
            this.itemView.setBackground(background);
            // Starts the row highlighted when its language is the keyboard's current one. The
            // settings row never starts highlighted.
            this.itemView.setSelected(this.isActiveLanguage(language));
        }

        /**
         * The code is compared case-insensitively with the settings code, and languageId is
         * ignored on that path. Failures on either path are caught and logged here, so the caller
         * always goes on to dismiss.
         */
        public final void changeLanguage(String code, int languageId) {
            try {
                // The settings row hides the keyboard window and opens the language settings
                // page. Any other row switches to the keyboard that KbdStatus maps to the
                // language id.
                if (LanguageAdapter.CODE_LANGAGE_SET.equalsIgnoreCase(code)) {
                    try {
                        ImeCommon.mIme.hideWindow();
                        SettingActivityCommonSingle.startActivity(KeyboardModalOneHand.this.context, SettingActivityCommon.SETTING_ID_LANGUAGE);
                        EventLogger.getInstance(KeyboardModalOneHand.this.context)
                                .writeLog(EventLogger.LONGPRESS_ONE_HAND_LANG);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                } else {
                    KbdStatus status = KbdStatus.createInstance(ImeCommon.mIme);
                    // A new KbdStatus is built on each call, and the keyboard id comes from its
                    // mapping for languageId.
                    ImeCommon.mIme.changeKeyboard(status.getKeyboardIdByLanguage(languageId));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Used by the intercept listener on UP. It takes the same route as the row's click
         * handler.
         */
        public void goToLanguageKeyboard() {
            Language current = this.language;
            this.changeLanguage(current.code, current.getId());
        }

        /**
         * The settings row is never active. Any other row is active when its id equals the
         * KbdStatus language. An exception while reading that status also yields false.
         */
        public final boolean isActiveLanguage(Language language) {
            try {
                if (!LanguageAdapter.CODE_LANGAGE_SET.equalsIgnoreCase(language.code)) {
                    return KbdStatus.createInstance(ImeCommon.mIme).getLanguage() == language.getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public boolean isCurrentLanguage() {
            return this.isActiveLanguage(this.language);
        }
    }

    /**
     * Keeps the rows in this order: the settings row at index 0, the enabled languages, and
     * optionally English last.
     */
    public class LanguageAdapter extends RecyclerView.Adapter {
        public static final String CODE_LANGAGE_SET = "set_language";
        public ArrayList languages = new ArrayList<>();

        public LanguageAdapter() {
            ArrayList<Language> enabledLanguages = LanguageRepository.getInstance(KeyboardModalOneHand.this.context)
                    .getEnabledLanguages();
            this.languages.addAll(enabledLanguages);

            try {
                // Any exception while reading the current keyboard skips only the English row. The
                // settings row is still added below.
                KeyboardDrawer keyboard = ImeCommon.mIme.getKeyboardContainer().getKeyboardView().getKeyboard();
                // With a single non-alphabet language, also offer English
                if (enabledLanguages.size() == 1 && !Language.isAlpabetLanguage(enabledLanguages.get(0).code)
                        && keyboard.isAvailableLanguageChange() && !KeyboardSet.isSymbolKeyboard(keyboard.kbdId)) {
                    this.languages.add(Language.getEngLanguage());
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // Inserting at index 0 after the other rows puts the settings row first. For example,
            // with one enabled language L, the list becomes [settings, L, English] when English is
            // added, and [settings, L] when it is not.
            this.languages.add(0, new Language(CODE_LANGAGE_SET,
                    KeyboardModalOneHand.this.resourceLoader.getString("libkbd_set_language"), "", ""));
        }

        @Override
        public int getItemCount() {
            return this.languages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The raw adapter hands over a plain ViewHolder. The cast holds because
            // onCreateViewHolder only builds LanguageItemHolder.
            this.onBindViewHolder((LanguageItemHolder) holder, position);
        }

        public void onBindViewHolder(LanguageItemHolder holder, int position) {
            holder.bind(position, (Language) this.languages.get(position));
        }

        @Override
        public LanguageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = KeyboardModalOneHand.this.resourceLoader
                    .inflateLayout("libkbd_list_item_language_modal", parent, false);
            return new LanguageItemHolder(itemView);
        }
    }
}
