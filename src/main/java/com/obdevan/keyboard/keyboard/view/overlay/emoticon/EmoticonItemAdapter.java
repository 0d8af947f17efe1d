/*
 * Shows one emoticon page as a grid, where each item is a list of strings bound to an
 * EmoticonViewHolder. Cell size comes from the shared EmoticonContext and is refreshed on every
 * holder creation and bind. The font size is fitted to that cell and cached until the cell size
 * changes. The text color is resolved from the current keyboard theme, and setData swaps in a new
 * context and rows and then redraws the whole grid.
 */
package com.obdevan.keyboard.keyboard.view.overlay.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EmoticonItemAdapter extends RecyclerView.Adapter {
    public EmoticonContext emoticonContext;
    /**
     * Raw list of the page's rows, copied from EmoticonPage.mDataSet; onBindViewHolder casts each
     * element to a List before binding it.
     */
    public ArrayList items = new ArrayList();
    /**
     * Cell size that fontSize was last computed for. Both start at 0, so the first bind always
     * computes a font size.
     */
    public int lastCellWidth = 0;
    public int lastCellHeight = 0;
    public float fontSize = 0;
    public final boolean englishOnlyMode;
    /**
     * Reused point that refreshCellSize overwrites, so its values are only current right after
     * that call.
     */
    public Point cellSize = new Point();

    /**
     * Leaves emoticonContext null and items empty, so setData must supply a context before any
     * holder is created or bound.
     */
    public EmoticonItemAdapter(Context context) {
        super();
        englishOnlyMode = PackageConfig.getInstance(context).isEnglishOnlyMode();
    }

    /**
     * A null page leaves the list empty; otherwise the row references are copied into this
     * adapter's own list.
     */
    public EmoticonItemAdapter(EmoticonContext emoticonContext, EmoticonPage pageObject) {
        super();
        this.emoticonContext = emoticonContext;

        if (pageObject != null) {
            this.items.addAll(pageObject.mDataSet);
        }
        englishOnlyMode = PackageConfig.getInstance(emoticonContext.context).isEnglishOnlyMode();
    }

    /**
     * Fits a sample emoji to the full cell width and 70% of the cell height, so a 100x60 cell
     * gives a 100x42 rect. A new Paint is built on each call.
     */
    public final float fitFontSize(float cellWidth, float cellHeight) {
        Paint paint = new Paint();
        float validWidth = cellWidth;
        float validHeight = cellHeight * 0.7f;
        return GraphicsUtil.calcFitFontSizeForRect(paint, "\uD83D\uDE04", validWidth, validHeight);
    }

    /**
     * Fallback chain: nonBgTextColor first, then textColor when that is 0, then the function key's
     * textColor when the result equals the background. Any exception, such as a null context or
     * theme, gives black.
     */
    public final int keyTextColor() {

        int color;
        try {
            KbdThemeStyle kbdTheme = emoticonContext.getKbdTheme();
            color = kbdTheme.normalKey.nonBgTextColor;
            // A value of 0 is treated as unset, so a fully transparent black is never used here.
            if (color == 0)
                color = kbdTheme.normalKey.textColor;

            // Keeps the emoticon text from vanishing against a background of the same color.
            if (color == kbdTheme.backgroundColor) {
                color = kbdTheme.funcKey.textColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.BLACK;
        }

        return color;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to the typed overload; a holder of any other type would throw ClassCastException.
        onBindViewHolder((EmoticonViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull EmoticonViewHolder holder, int position) {
        refreshCellSize();

        // Measuring text allocates a Paint, so the font size is only recomputed when the cell size
        // actually changes.
        if (lastCellWidth != cellSize.x || lastCellHeight != cellSize.y) {
            fontSize = fitFontSize(cellSize.x, cellSize.y);
            lastCellWidth = cellSize.x;
            lastCellHeight = cellSize.y;
        }

        try {
            holder.bind((List) items.get(position), position, fontSize);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void refreshCellSize() {
        // The context recomputes its default cell size first, so cellSize copies fresh values.
        emoticonContext.updateCellSize();
        cellSize.set(emoticonContext.defCellWidth, emoticonContext.defCellHeight);
    }

    @NonNull
    @Override
    public EmoticonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes each new holder to the current cell before it is created.
        refreshCellSize();

        return EmoticonViewHolder.createHolder(parent.getContext(),
                cellSize.x, cellSize.y,
                keyTextColor(),
                emoticonContext.mClickListener, viewType);
    }

    public void setData(EmoticonContext emoticonContext, EmoticonPage pageObject) {
        // A null page keeps the old context and rows. Otherwise both are replaced and the whole
        // grid is rebound, and any exception is only logged.
        if (pageObject == null) {
            return;
        }

        try {
            this.emoticonContext = emoticonContext;
            items.clear();
            items.addAll(pageObject.mDataSet);

            notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
