package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.util.GraphicsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Content of the long-press bubble (BubbleMultiButton): one cell per alternative label, each the
 * size of the pressed key, in a row that opens from the key toward the wider side of the
 * keyboard. The cell under the finger is selected; the first label (next to the key) is selected
 * at the start.
 */
public class BubbleMultiButtonView extends View {
    public List<String> labels = new ArrayList<>();
    public int selectedIndex = 0;
    public int cellWidth;
    public int cellHeight;
    public int padding;
    public boolean alignLeftToRight = true;
    public BubbleColors colors = new BubbleColors(null);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint selPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF cellRect = new RectF();

    public BubbleMultiButtonView(Context context) {
        super(context);
        padding = GraphicsUtil.dpToPixel(context, 4f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(View anchorView, Rect keyRect, List<String> labelList, boolean isCapital, KbdThemeStyle theme) {
        labels = new ArrayList<>();
        if (labelList != null) {
            for (String label : labelList) {
                labels.add(isCapital && label != null ? label.toUpperCase(Locale.getDefault()) : label);
            }
        }
        cellWidth = Math.max(1, keyRect.width());
        cellHeight = Math.max(1, keyRect.height());
        // A key in the right half of the keyboard opens its row toward the left.
        alignLeftToRight = anchorView == null || keyRect.centerX() <= anchorView.getWidth() / 2;
        colors = new BubbleColors(theme);
        selectedIndex = 0;
        textPaint.setTextSize(cellHeight * 0.45f);
        invalidate();
    }

    public boolean isAlignLeftToRight() {
        return alignLeftToRight;
    }

    public int getNeedWidth() {
        return cellWidth * Math.max(1, labels.size()) + padding * 2;
    }

    public int getNeedHeight() {
        return cellHeight + padding * 2;
    }

    public Drawable getBackgroundDrawable() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(colors.mBgColor);
        bg.setCornerRadius(padding * 2);
        return bg;
    }

    public String getSelectedText() {
        if (selectedIndex < 0 || selectedIndex >= labels.size()) return null;
        return labels.get(selectedIndex);
    }

    /**
     * x and y are relative to this view. Moving past either end keeps the end cell selected.
     */
    public void onMouseMove(int x, int y) {
        int count = labels.size();
        if (count == 0) return;
        int cell = (x - padding) / cellWidth;
        if (x < padding) cell = 0;
        cell = Math.max(0, Math.min(count - 1, cell));
        int index = alignLeftToRight ? cell : count - 1 - cell;
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getNeedWidth(), getNeedHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        int count = labels.size();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            int cell = alignLeftToRight ? i : count - 1 - i;
            float left = padding + cell * cellWidth;
            cellRect.set(left, padding, left + cellWidth, padding + cellHeight);
            boolean selected = i == selectedIndex;
            if (selected) {
                selPaint.setColor(colors.mSelBgColor);
                canvas.drawRoundRect(cellRect, padding, padding, selPaint);
            }
            textPaint.setColor(selected ? colors.mSelTextColor : colors.mUnselTextColor);
            String label = labels.get(i);
            if (label != null) {
                float baseline = cellRect.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(label, cellRect.centerX(), baseline, textPaint);
            }
        }
    }
}
