/*
 * Holds the state shared by the emoticon panel: the pager, the page tab buttons, the page objects
 * and search page, the theme, the click listener and the cell sizes. The cell sizes are derived
 * from the pager width, or from the keyboard's needed size before layout, divided by a fixed
 * column and row count that depends on orientation. The keyboard size is cached until
 * onVisibilityChanged clears it. Theme, skin-tone and data changes are pushed to the tab buttons
 * and every page. Most steps catch their exceptions, so one failing page or button does not stop
 * the others.
 */
package com.obdevan.keyboard.keyboard.view.overlay.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.EmojiDataSet;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyContainer;
import com.obdevan.keyboard.keyboard.view.overlay.SelectableTextView;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;

import java.util.ArrayList;

public class EmoticonContext {
    public Context context;
    public OnEmoticonClickListener mClickListener;
    public ViewPager2 mViewPager;
    public SelectableTextView[] mPageButtons;
    public int mCurrentPage = 0;
    public KbdThemeStyle theme;
    public float mFontForTop = 0.f;
    public float mDefFontForTop = 0.f;
    public ArrayList<EmoticonPage> mPageObjectList = new ArrayList();
    /**
     * Kept apart from mPageObjectList but refreshed and scrolled with it in
     * notifyDataChangedAndScrollToTop.
     */
    public EmoticonPage mSearchResultPage = new EmoticonPage();
    public int defCellWidth, defCellHeight;
    public Point cachedSize = new Point();


    /**
     * Photo themes with bright keys always get white; a missing theme fails inside the try and
     * falls through to black.
     */
    public final int getFuncKeyColor() {
        try {
            if(theme.isPhotoTheme() && theme.isBrightKey) {
                return Color.WHITE;
            } else {
                return theme.funcKey.textColor;
            }
        } catch(Exception e) {

        }
        return Color.BLACK;
    }

    public final Point getKeyboardSize() {
        // A zero x or y means the size must be fetched again from the stored size level.
        if(cachedSize==null) {
            cachedSize = new Point();
            cachedSize.set(0, 0);
        }

        if(cachedSize.x == 0 || cachedSize.y == 0) {
            int sizeLevel = PrefUtil.getInstance(context).getKeyboardSizeLevel();
            Point size = KeyboardBodyContainer.getNeedSizeOfKeyboard(context, sizeLevel);

            cachedSize.set(size.x, size.y);
        }

        return cachedSize;
    }

    public final int getPageWidth() {
        int width = 0;
        try {
            width = mViewPager.getMeasuredWidth();
        } catch(Exception e) {

        }

        // Before the pager is measured, or if it is null, the width falls back to the keyboard
        // width.
        if(width < 1) {
            width = getKeyboardSize().x;
        }
        return width;
    }

    public int getColumnCount() {
        if(KeyboardSizeHelper.getInstance(context).isLandscape()) {
            return 10;
        } else {
            return 7;
        }
    }

    public int getRowCount() {
        if(KeyboardSizeHelper.getInstance(context).isLandscape()) {
            return 3;
        } else {
            return 4;
        }
    }

    public EmoticonContext(Context context) {
        super();
        this.context = context;
    }

    public void updateCellSize() {
        // Example, portrait with width 1080 and height 840: 1080/7 = 154 (integer division) and
        // 840/(4+1) = 168, so the height is split into one more slot than there are rows.
        defCellWidth = getPageWidth() / getColumnCount();
        defCellHeight = getKeyboardSize().y / (getRowCount() + 1);
    }

    public KbdThemeStyle getKbdTheme() {
        return theme;
    }

    public void setTheme(KbdThemeStyle theme) {
        this.theme = theme;
        // Tab button colours follow the theme right away; if the buttons are not created yet,
        // nothing changes.
        applyTextColors();
    }

    public void calcDefaultFont() {
        // Runs once; if it throws, mFontForTop stays 0, so a later call tries again.
        // mDefFontForTop may already have been set by then.
        if(mFontForTop>0)
            return;
        try {
            int size = GraphicsUtil.dpToPixel(context, 40.0);
            mDefFontForTop = GraphicsUtil.dpToPixel(context, 12.0);

            Paint p = new Paint();
            // The sample string is the first character of the first data set, so an empty data set
            // throws and is caught below.
            String textChar = EmojiDataSet.singleton.dataSet.get(0).keyChar.get(0);

            // The size fitted to a 40dp square, scaled to 60%, as in CategoryViewHolder.
            mFontForTop = GraphicsUtil.calcFitFontSizeForRect(p, textChar, size, size) * .6f;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyDataChangedAndScrollToTop() {
        notifyDataChangedAndScrollToTop(true);
    }

    public void notifyDataChangedAndScrollToTop(boolean bScrollToTop) {
        int pageCount = CommonUtil.countOf(mPageObjectList);

        // Each page is refreshed and scrolled in its own try blocks, so a page without a list view
        // does not stop the rest.
        for (int i = 0; i < pageCount; i++) {
            try {
                mPageObjectList.get(i).onDataChanged(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                RecyclerView rvList = mPageObjectList.get(i).view;
                if (bScrollToTop) {
                    CommonUtil.scrollToTop(null, rvList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            mSearchResultPage.onDataChanged(context);
        } catch (Exception e) {

        }

        if (bScrollToTop) {
            // This scroll is outside any try, unlike the per-page scrolls.
            CommonUtil.scrollToTop(null, mSearchResultPage.view);
        }
    }

    public void onVisibilityChanged() {
        // Clears the cache so the size is read again under the current size level and orientation.
        cachedSize.set(0, 0);
        getKeyboardSize();
        applyTextColors();
    }

    public void changeSkintone(int skinTone) {
        if (EmojiDataSet.singleton != null) {
            EmojiDataSet.singleton.setCurrentSkinTone(context, skinTone);
        }
        if(mPageButtons != null && EmojiDataSet.singleton != null) {
            // Button i takes the representative character of page i for the new tone, so the
            // buttons must follow the same order as the pages.
            for (int i=0; i<mPageButtons.length; i++) {
                try {
                    String textChar = EmojiDataSet.singleton.getKeyCharOfPage(context, i);
                    mPageButtons[i].setText(textChar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void applyTextColors() {
        // One try covers the whole loop, so a null button stops the colouring of the buttons after
        // it.
        try {
            if (mPageButtons != null) {
                int textColor = getFuncKeyColor();
                for (int i = 0; i < mPageButtons.length; i++) {
                    mPageButtons[i].setTextColor(textColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
