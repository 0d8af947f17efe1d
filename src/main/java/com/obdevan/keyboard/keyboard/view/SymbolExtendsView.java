/*
 * Shows a symbol panel above the keyboard: a horizontal strip of recently used symbols, an
 * expandable eight-column grid of every symbol in SymbolList, and buttons for backspace, space and
 * returning to the language keyboard. onLayoutPrepare looks up the child views once and wires
 * their adapters and listeners, and onLayoutUpdated then applies the theme's colors, syncs the
 * recent strip and sizes the header. Tapping a symbol records it in KbdStatus and sends it through
 * ImeCommon.mIme. KbdStatus's recent-symbol LiveData is observed from window attach to detach and
 * feeds changes into recentSymbols, which RecentSymbolAdapter reads.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.SymbolList;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.CircleDrawable;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The extended flag that decides whether the grid is visible is inherited, not declared here.
 */
public class SymbolExtendsView extends FullCoverKeyboardView {
    public View symbolHeader;
    public RecyclerView symbolList;
    public View toggleButton;
    public View newBadgeText;
    public ShadowImageView toggleButtonImage;
    public PUATextView goKeyboardButton;
    public AutoRepeatButton backButton;
    public AutoRepeatButton spaceButton;
    /**
     * Filled in onLayoutPrepare from the ids bottom_separator_0 and bottom_separator_1; a slot
     * stays null if its view is absent and is then skipped when colored.
     */
    public View[] bottomSeparators = new View[2];
    public RecyclerView recentSymbolList;
    /**
     * Raw list of symbol strings that RecentSymbolAdapter binds from; in this class it is changed
     * only by updateRecentSymbols, which also notifies the adapter.
     */
    public ArrayList recentSymbols = new ArrayList();

    /**
     * Header height as inflated, captured before onLayoutUpdated can overwrite it, so the header
     * can go back to it when the candidates area is off.
     */
    public int layoutHeaderHeight;

    /**
     * Non-null only while registered on KbdStatus's recent-symbol LiveData.
     */
    public Observer recentSymbolObserver = null;
    /**
     * Chosen from the theme in onLayoutUpdated and applied to symbol text at each bind.
     */
    public int textColor;

    public class SymbolViewHolder extends RecyclerView.ViewHolder {
        public TextView symbolText;
        public boolean isRecentPanel = false;
        public ShadowStyle shadow = null;
        /**
         * The shadow setting is read once here from the current theme, so a holder keeps the
         * shadow it was built with even if the theme changes later.
         */
        public SymbolViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recent flag comes from the latest bind, so a recycled holder reports the
                    // panel it is currently showing in.
                    outerView().sendSymbol(symbolText.getText().toString(), isRecentPanel);
                }
            });
            symbolText = (TextView)getResourceLoader().findViewById(view, "textView");
            if ( PrefUtil.getInstance(getContext()).isEnableShadow(theme) ) {
                shadow = KeyboardConfig.createInstance(getContext()).mShadowForChar;
            }
        }

        /**
         * Only grid items get an explicit width; items in the recent strip keep the width their
         * layout gives them.
         */
        public void bind(String symbol, int w, boolean isRecentPanel) {
            this.isRecentPanel = isRecentPanel;
            if ( !isRecentPanel ) {
                symbolText.setWidth(w);
            }
            symbolText.setTextColor(textColor);
            symbolText.setText(symbol);
            GraphicsUtil.setShadowTextView(shadow, symbolText);
        }

        final SymbolExtendsView outerView() {
            return SymbolExtendsView.this;
        }
    }

    public class SymbolAdapter extends RecyclerView.Adapter<SymbolViewHolder> {
        @NonNull
        @Override
        public SymbolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SymbolViewHolder(getResourceLoader().inflateLayout("libkbd_list_item_symbol_list"));
        }

        @Override
        public void onBindViewHolder(@NonNull SymbolViewHolder holder, int position) {
            // Any failure to read the symbol at this position leaves an empty string, so the cell
            // is bound with blank text instead of failing.
            String symbol = "";
            try {
                symbol = SymbolList.getInstance(getContext()).symbol.get(position);
            } catch ( Exception e ) {}

            bindSymbol(holder, symbol, false);
        }

        public void bindSymbol(SymbolViewHolder holder, String symbol, boolean isRecentPanel) {
            // Each cell gets an equal share of the full screen width, e.g. a 1080 px wide screen
            // over 8 columns gives (int)135.0 = 135 px.
            int symbolColCount = getSymbolColCount();
            Point screenSize = KeyboardSizeHelper.getInstance(holder.itemView.getContext()).getScreenSize();
            int w = (int)((double)screenSize.x/(double)symbolColCount);
            holder.bind(symbol, w, isRecentPanel);
        }

        @Override
        public int getItemCount() {
            try {
                // If the symbol list cannot be read, the grid reports zero items.
                return SymbolList.getInstance(getContext()).symbol.size();
            } catch (Exception e) {
            }

            return 0;
        }
    }

    /**
     * Reuses SymbolAdapter's holder creation and sizing but reads recentSymbols and binds with the
     * recent flag set.
     */
    public class RecentSymbolAdapter extends SymbolAdapter {
        @Override
        public int getItemCount() {
            return CommonUtil.countOf(recentSymbols);
        }

        @Override
        public void onBindViewHolder(@NonNull SymbolViewHolder holder, int position) {
            bindSymbol(holder, (String) recentSymbols.get(position), true);
        }
    }

    /**
     * Fixed column count shared by the grid's GridLayoutManager and the cell width in bindSymbol.
     */
    private int getSymbolColCount() {
        return 8;
    }

    public SymbolExtendsView(Context context) {
        this(context, null, 0);
    }

    public SymbolExtendsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SymbolExtendsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The panel starts with the grid collapsed.
        this.extended = false;
    }

    @Override
    public void onLayoutPrepare() {
        // symbolHeader is set only here, so the lookups and listener wiring run only on the first
        // call.
        if ( symbolHeader != null ) return;
        final Context context = getContext();

        // 초기화
        symbolHeader = getResourceLoader().findViewById(this, "symbolHeader");
        layoutHeaderHeight = symbolHeader.getLayoutParams().height;

        symbolList = (RecyclerView) getResourceLoader().findViewById(this, "symbolList");
        if ( symbolList != null ) {
            symbolList.setLayoutManager(new GridLayoutManager(context, getSymbolColCount()));
            symbolList.setAdapter(new SymbolAdapter());
        }

        recentSymbolList = (RecyclerView) getResourceLoader().findViewById(this, "recentSymbolListView");
        if ( recentSymbolList != null ) {
            recentSymbolList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recentSymbolList.setAdapter(new RecentSymbolAdapter());
        }

        toggleButton = getResourceLoader().findViewById(this, "toggleButton");
        if ( toggleButton != null ) {
            toggleButton.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View v) {
                    toggleExtends();
                    // Opening the panel once marks it as seen in preferences and hides the badge
                    // right away.
                    PrefUtil.getInstance(getContext()).setSymbolExtendsViewShown();
                    newBadgeText.setVisibility(View.GONE);
                }
            });
        }

        newBadgeText = getResourceLoader().findViewById(toggleButton, "new_badge_text");
        // Badge visibility at setup comes from the preference that the toggle click updates.
        newBadgeText.setBackground(new CircleDrawable(0xFFF94E51));
        newBadgeText.setVisibility(shouldShowNewBadge() ? View.VISIBLE : View.GONE);

        toggleButtonImage = (ShadowImageView) getResourceLoader().findViewById(toggleButton,"toggleButtonImg");

        goKeyboardButton = (PUATextView) getResourceLoader().findViewById(this, "btn_go_keyboard");
        if ( goKeyboardButton != null ) {
            goKeyboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBackToLanguageKeyboard();
                }
            });
        }

        backButton = (AutoRepeatButton) getResourceLoader().findViewById(this, "btn_key_back");
        if ( backButton != null ) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    sendBackspace();
                }
            }, true);
        }

        spaceButton = (AutoRepeatButton) getResourceLoader().findViewById(this, "btnSpace");
        if ( spaceButton != null ) {
            spaceButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    sendSpace();
                }
            }, true);
        }

        for ( int i=0;i<bottomSeparators.length;i++ ) {
            // Ids are built from the index, giving bottom_separator_0 and bottom_separator_1 for
            // the two slots.
            bottomSeparators[i] = getResourceLoader().findViewById(this, "bottom_separator_" + i);
        }
    }

    @Override
    public void onLayoutUpdated() {
        // 테마 적용
        boolean photoTheme = false;
        boolean designTheme = false;
        boolean colorTheme = false;
        if ( theme != null ) {
            photoTheme = theme.isPhotoTheme();
            designTheme = theme.isDesignTheme();
            colorTheme = theme.isColorTheme();
        }

        int bgcolor = Color.TRANSPARENT;
        // A null theme gives black text; a photo theme takes the normal key text color with a
        // transparent grid; any other theme takes the header text color and header background
        // color. Any exception falls back to black text, and bgcolor stays transparent unless
        // getHeaderColor already returned.
        try {
            if ( theme == null ) {
                textColor = Color.BLACK;
            } else if ( theme.isPhotoTheme() ) {
                textColor = theme.normalKey.textColor;
            } else {
                textColor = theme.headerView.textColor;
                bgcolor = KeyboardViewContainer.getHeaderColor(getContext(), theme, Color.WHITE);
            }
        } catch (Exception e) {
            textColor = Color.BLACK;
        }

        if (symbolList != null) {
            // The grid is shown only while extended, so this must run again after each expand or
            // collapse.
            symbolList.setVisibility(extended? View.VISIBLE : View.GONE);
            symbolList.setBackgroundColor(bgcolor);
        }

        if ( toggleButtonImage != null ) {
            toggleButtonImage.setSelected(this.extended);
            try {
                // mutate() gives this view its own drawable state, so the tint does not carry over
                // to other users of the same drawable.
                Drawable draw = getResourceLoader().getDrawable("libkbd_symbol_more").mutate();
                DrawableCompat.setTint(draw, textColor);
                toggleButtonImage.setImageDrawable(draw);
                toggleButtonImage.setShadow(PrefUtil.getInstance(getContext()).isEnableShadow(theme));
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }

        if ( goKeyboardButton != null ) {
            goKeyboardButton.setTextColor(textColor);
            goKeyboardButton.setShadow(PrefUtil.getInstance(getContext()).isEnableShadow(theme));
        }

        if ( backButton != null ) {
            backButton.setTextColor(textColor);
            backButton.setShadow(PrefUtil.getInstance(getContext()).isEnableShadow(theme));
        }

        // Pulls the current list on each layout update, so the strip matches KbdStatus even if an
        // observer change was missed.
        updateRecentSymbols(KbdStatus.createInstance(getContext()).getRecentSymbol());

        if ( spaceButton != null ) {
            try {
                int spaceTCol = Color.WHITE;
                if ( colorTheme ) {
                    int col = theme.normalKey.bgNormal.getColor();
                    spaceTCol = theme.normalKey.textColor;
                    int pressedCol = theme.normalKey.bgPressed.getColor();

                    // The normal background keeps the key color's RGB with 20% of its alpha, e.g.
                    // alpha 255 becomes (int)(255*0.2f) = 51; the pressed background uses the
                    // pressed key color unchanged.
                    Drawable normalDrawable = getResourceLoader().getDrawable("libkbd_bg_space_key_on_view_normal_black");
                    Drawable pressedDrawable = getResourceLoader().getDrawable("libkbd_bg_space_key_on_view_over");
                    // normal state uses the key color at 20% of its alpha
                    DrawableCompat.setTint(normalDrawable, ((int) (((col >> 24) & 0xFF) * 0.2f) << 24) | (col & 0xFFFFFF));
                    DrawableCompat.setTint(pressedDrawable, pressedCol);

                    StateListDrawable states = new StateListDrawable();
                    // StateListDrawable picks the first state that matches, so the pressed entry
                    // must come before the empty catch-all, or the normal drawable would also show
                    // while pressed.
                    states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                    states.addState(new int[]{}, normalDrawable);

                    spaceButton.setBackground(states);
                } else {
                    // Themes that are not color themes use the stock space background with white
                    // text.
                    spaceButton.setBackground(getResourceLoader().getDrawable("libkbd_bg_space_key"));
                }
                spaceButton.setTextColor(spaceTCol);
            } catch ( Exception e ) {
                LogUtil.printStackTrace(e);
            }
        }

        if ( bottomSeparators != null ) {
            int color = OverlayViewHolder.getBottomSeperatorColor(photoTheme);

            for ( View separator : bottomSeparators ) {
                if ( separator != null ) {
                    separator.setBackgroundColor(color);
                }
            }
        }

        // header height follows the candidates area when it is enabled
        try {
            // With the candidates area enabled, the header matches its height so the two line up;
            // otherwise the height captured in onLayoutPrepare is restored.
            KeyboardViewContainer owner = getOwnerView();
            if ( owner.isCandidatesAreaEnabled() ) {
                symbolHeader.getLayoutParams().height = owner.getCandidatesAreaHeight();
            } else {
                symbolHeader.getLayoutParams().height = layoutHeaderHeight;
            }
        } catch ( Exception e ) {
            LogUtil.printStackTrace(e);
        }

        // The header height was changed through its LayoutParams in place, so a new layout pass is
        // needed for it to take effect.
        requestLayout();
        postInvalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach registers anew; registerObserver removes any earlier observer first, so
        // repeated attaches do not stack observers.
        registerObserver();
    }

    @Override
    public void onDetachedFromWindow() {
        // The observer is removed before the superclass detach; observeForever does not follow a
        // lifecycle, so without this it would stay registered.
        unregisterObserver();
        super.onDetachedFromWindow();
    }

    /**
     * Records the symbol in KbdStatus first, passing whether the tap came from the main grid, then
     * sends it as text to the IME; any failure along the way is logged and the symbol is dropped.
     */
    public final void sendSymbol(String symbol, boolean isRecentPanel) {
        try {
            KbdStatus status = KbdStatus.createInstance(getContext());
            status.addRecentSymbol(symbol, !isRecentPanel);
            status.updateLastCharKeyInputTime();

            ImeCommon.mIme.onSendString(symbol);
        } catch ( Exception e ) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void setExtends(boolean extended) {
        super.setExtends(extended);

        // On expanding, the grid returns to its first row and rebinds, so cells pick up any change
        // in the symbol list or text color.
        if ( this.extended ) {
            if ( symbolList != null ) {
                symbolList.scrollToPosition(0);
                symbolList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setTheme(KbdThemeStyle theme) {
        super.setTheme(theme);

        try {
            // Rebinding the recent strip reapplies textColor to its items; before onLayoutPrepare
            // has found the list the field is null and the resulting exception is caught and
            // printed.
            recentSymbolList.getAdapter().notifyDataSetChanged();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces recentSymbols with the given list and notifies the strip; a null list counts as
     * empty.
     */
    public final void updateRecentSymbols(List recentSymbolList) {
        int listSize = recentSymbolList != null ? recentSymbolList.size() : 0;
        int currentSize = this.recentSymbols.size();
        // A refresh happens only when the sizes differ or the first entries differ; e.g. a current
        // list [a, b] and a new list [c, a] have the same size but a different first entry, so
        // they are copied.
        if ( listSize != currentSize || (currentSize > 0 && !this.recentSymbols.get(0).equals(recentSymbolList.get(0))) ) {
            this.recentSymbols.clear();
            if ( listSize > 0 ) {
                this.recentSymbols.addAll(recentSymbolList);
            }

            if ( this.recentSymbolList != null && this.recentSymbolList.getAdapter() != null ) {
                this.recentSymbolList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public final void sendSpace() {
        try {
            ImeCommon.mIme.getKeyHandler().onSendKey(KeyEvent.KEYCODE_SPACE);
        } catch ( Exception e ) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void goBackToLanguageKeyboard() {
        try {
            ImeCommon.mIme.getKeyHandler().goBackToLanguageKeyboard();
        } catch ( Exception e ) {
            LogUtil.printStackTrace(e);
        }

    }

    public final void sendBackspace() {
        try {
            ImeCommon.mIme.getKeyHandler().onSendKey(KeyEvent.KEYCODE_DEL);
        } catch ( Exception e ) {
            LogUtil.printStackTrace(e);
        }
    }

    public final boolean shouldShowNewBadge() {
        return PrefUtil.getInstance(getContext()).shouldShowNewBadgeForSymbolExtendsView();
    }

    public final synchronized void registerObserver() {
        final Context context = getContext();
        // Removes any observer already registered, so at most one observer from this view is
        // attached at a time.
        unregisterObserver();

        KbdStatus status = KbdStatus.createInstance(context);

        if ( recentSymbolObserver == null ) {
            try {
                recentSymbolObserver = new Observer<List<String>>() {
                    @Override
                    public void onChanged(List<String> recentSymbolList) {
                        updateRecentSymbols(recentSymbolList);
                    }
                };
                // observeForever keeps the observer active regardless of any lifecycle, which is
                // why onDetachedFromWindow must remove it; if registration throws, the field is
                // cleared so no removal is attempted later.
                status.mRecentSymbolLiveData.observeForever(recentSymbolObserver);
            } catch ( Exception e ) {
                e.printStackTrace();
                recentSymbolObserver = null;
            }
        }
    }

    public final synchronized void unregisterObserver() {
        try {
            if ( recentSymbolObserver != null ) {
                KbdStatus status = KbdStatus.createInstance(getContext());
                // The field is cleared in finally as well, so even a failed removal leaves it null
                // and the next registerObserver creates a new observer.
                status.mRecentSymbolLiveData.removeObserver(recentSymbolObserver);
                recentSymbolObserver = null;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            recentSymbolObserver = null;
        }
    }
}
