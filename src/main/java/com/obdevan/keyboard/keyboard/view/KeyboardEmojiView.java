/*
 * Emoji keyboard page: a FrameLayout whose child GridView shows one cell per emoji in seven
 * columns, filled by the inner adapter from emojiList. setData replaces the list and scrolls back
 * to the top. onMeasure sets the page size, the row height and a fitted font size, which the
 * adapter applies to each cell. Each cell is tagged with its position, so a click maps back to an
 * item; that item is recorded as a recent emoji through KbdStatus and sent as text through the
 * KeyboardViewHandler.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 이모지 키보드를 표현하기 위한 뷰
 */
public class KeyboardEmojiView extends FrameLayout {
    /**
     * Posted after new data so the grid returns to the first item once the pending layout has run.
     */
    public Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            if( gridView != null ) {
                gridView.setSelection(0);
            }
        }
    };

    public KbdThemeStyle theme;
    public GridView gridView;
    public EmojiViewAdapter adapter;
    /**
     * Raw list whose items are each a List<String> holding one emoji's forms; the adapter and
     * sendEmojiAt cast back to that type.
     */
    public ArrayList emojiList = new ArrayList();
    public KeyboardBodyView.KeyboardViewHandler keyboardViewHandler;
    /**
     * Row height, a quarter of the measured height; new cells are created with it.
     */
    public int keyHeight = 0;
    public int padding = 0;
    public int spacing = 0;
    public KeyLayoutLevel sizeConfig;
    public float fontSize;
    /**
     * Last height for which calcFitFontSize produced a non-zero size; the starting value of 0
     * forces the first calculation.
     */
    public float fontSizeRatio = 0f;

    public KeyboardEmojiView(Context context) {
        this(context, null);
    }

    public KeyboardEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        KeyboardSizeHelper helper = KeyboardSizeHelper.getInstance(context);
        setClickable(false);
        adapter = new EmojiViewAdapter();
        // Padding is 1% of the portrait screen width, so 1080 gives 10 px because the cast
        // truncates 10.8; spacing is twice that.
        padding = (int)(helper.mScreenSizePort.x*0.01d);
        spacing = padding*2;
        initGridView();
    }

    /**
     * Looks up the grid by a resource id from ResourceLoader. While the lookup finds nothing,
     * gridView stays null and the lookup is retried on the next call, such as from setData.
     */
    public final void initGridView() {
        if( gridView == null ) {
            gridView = (GridView)findViewById( ResourceLoader.createInstance(getContext()).id.get("gridView"));
            if( gridView != null ) {
                gridView.setAdapter( adapter );
            }
        }
    }

    public void setSizeLevel(KeyLayoutLevel sizeConfig) {
        this.sizeConfig = sizeConfig;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 키보드영역
        int level = -1;
        if( sizeConfig != null ) level = sizeConfig.sizeLevel;
        // Without a usable level, the size config stored in PrefUtil is adopted and kept in
        // sizeConfig, so later measures skip this lookup if that config has a level.
        if( level < 0 ) {
            KeyLayoutLevel cfg = PrefUtil.getInstance(getContext()).getKeyboardSizeConfig();
            sizeConfig = cfg;
            level = ( sizeConfig != null ) ? sizeConfig.sizeLevel : -1;
        }
        Point p = KeyboardBodyContainer.getNeedSizeOfKeyboard(KeyboardBodyContainer.getActivityFromView(this), level);

        // The emoji page uses three quarters of the keyboard height, and the compound assignment
        // truncates: for example, 801 becomes 600.
        p.y *= 0.75f;
        int newW = View.resolveSize(p.x, widthMeasureSpec);
        int newH = View.resolveSize(p.y, heightMeasureSpec);
        // Four rows share the height, so a newH of 600 gives a keyHeight of 150.
        keyHeight = newH >> 2;

        setMeasuredDimension( newW, newH );

        if( gridView != null ) {
            ViewGroup.LayoutParams lp = gridView.getLayoutParams();
            // The grid is given the full measured height explicitly.
            lp.height = newH;
            gridView.setLayoutParams(lp);
        }

        // Fonts are fitted to one of seven columns by one row. The adapter is refreshed only when
        // the fitted size actually changes, so cells are not rebound on every measure.
        float calcF = calcFitFontSize(newW/7f, keyHeight);
        if( fontSize != calcF ) {
            fontSize = calcF;
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(int nPage, List<List<String>> listKeyString) {
        initGridView();

        emojiList.clear();
        // Null or empty input leaves the grid empty.
        if( listKeyString != null && listKeyString.size() > 0 ) {
            emojiList.addAll(listKeyString);
        }

        adapter.notifyDataSetChanged();

        // If gridView is still null, the post throws and the exception is ignored, so the data is
        // still set but no scroll happens.
        try {
            gridView.post( scrollToTopTask );
        } catch (Exception e) {
        }

    }

    public void setKeyboardViewHandler(KeyboardBodyView.KeyboardViewHandler handler) {
        keyboardViewHandler = handler;
    }

    public void setTheme(KbdThemeStyle theme) {
        this.theme = theme;
        if( adapter != null ) adapter.notifyDataSetChanged();
    }

    public class EmojiViewAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return emojiList == null ? 0 : emojiList.size();
        }

        @Override
        public Object getItem(int index) {
            return emojiList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewgroup) {
            Context context = getContext();
            ResourceLoader loader = ResourceLoader.createInstance(context);
            EmojiKeyView keyView = null;
            // Recycled cells keep the size they were created with; only new cells get the current
            // width/7 by keyHeight size and the click listener.
            if(view != null && view instanceof EmojiKeyView) {
                keyView = (EmojiKeyView)view;
            }
            else {
                keyView = new EmojiKeyView(context);
                keyView.setDefaultSize(gridView.getWidth()/7, keyHeight);
                keyView.setGravity(Gravity.CENTER);
                keyView.setBackgroundResource( loader.drawable.get("libkbd_bg_key_emoji"));
                keyView.setOnClickListener( this );
            }

            // The tag encodes the position so that onClick can recover it through parseKeyIndex.
            keyView.setTag("KEY_"+index);
            // Each item is an emoji's forms; the first is shown (and sent, see sendEmojiAt).
            List<String> forms = (List<String>) getItem(index);
            keyView.setText( CommonUtil.countOf(forms) > 0 ? forms.get(0) : "" );
            keyView.setAlpha(1f);

            float fontSize = getFontSize();
            KbdThemeStyle theme = KeyboardEmojiView.this.theme;
            if( theme != null && theme.normalKey != null ) {
                keyView.setTextColor(theme.normalKey.textColor);
            }
            // A size of 0, as before the first fit, keeps the cell's existing text size.
            if( fontSize > 0 ) {
                keyView.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize);
            }

            return keyView;
        }

        @Override
        public void onClick(View view) {
            int index = parseKeyIndex(view);
            if( index >= 0 ) {
                sendEmojiAt(index);
            }
        }
    }

    /**
     * Reads positions written as tags of the form KEY_<index>. A missing tag, another prefix or a
     * non-numeric remainder yields -1, which onClick ignores.
     */
    public final int parseKeyIndex(View view) {
        Object tag = view.getTag();
        String tagString = "";
        if( tag != null ) {
            tagString = tag.toString();
        }
        if( tagString.startsWith("KEY_")) {
            try {
                return Integer.parseInt(tagString.substring(4));
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * The emoji is recorded as recent first, and a failure to record is ignored so the text is
     * still sent. Only the first form goes to onStringKeyPressed, and an item with no forms sends
     * nothing.
     */
    public final void sendEmojiAt(int index) {
        try {
            List<String> emojiRec = (List<String>)adapter.getItem(index);
            try {
                KbdStatus.createInstance(getContext()).addRecentEmoji(emojiRec);
            } catch (Exception e) {
            }
            if( CommonUtil.countOf(emojiRec) > 0 ) {
                String text = emojiRec.get(0);

                if( keyboardViewHandler != null ) {
                    keyboardViewHandler.onStringKeyPressed(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches by height: the sample emoji is fitted to w by 70% of h only when h differs from the
     * last fitted height, so an h of 150 fits into 105. A zero result leaves fontSizeRatio
     * unchanged so the next call retries; otherwise the current fontSize is returned unchanged.
     */
    public final float calcFitFontSize(float w, float h) {
        float targetTextSize = fontSize;
        if( fontSizeRatio != h ) {
            final float correction = 0.7f;
            targetTextSize = GraphicsUtil.calcFitFontSizeForRect( new Paint(), "\uD83D\uDE04", w, h*correction);
            if( targetTextSize != 0f ) fontSizeRatio = h;
        }
        return targetTextSize;
    }

    private float getFontSize() {
        return fontSize;
    }
}
