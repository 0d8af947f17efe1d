/*
 * Packs variable-width text cells into the rows of a 150-span grid. Attaching the manager inflates
 * a detached measuring view; prepareData then binds each word into that view and records its
 * natural width stretched by 1.2. onMeasure records the content width. Either event marks the
 * spans dirty, and the span lookup recomputes span sizes lazily during the next layout.
 * getCellPosition and getNextCellOfLine reuse the resulting line breaks to move a selection up or
 * down a row. If prepareData runs before attachment, it only marks the spans dirty and measures
 * nothing.
 */
package com.obdevan.keyboard.keyboard.view.candidates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.Candidate;

import java.util.ArrayList;
import java.util.List;

public class FlowTextLayoutManager extends GridLayoutManager {

    public interface TextViewBinder{
        void bindData(View itemView, String text);
    }

    /**
     * UNSPECIFIED lets the measuring view report its natural size with no width limit.
     */
    public static final int unspecifiedWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    public static final int unspecifiedHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Cleared only when updateSpanSize completes with a positive width, so the recompute is
     * retried on later lookups until a width is known.
     */
    public boolean isSpanDirty = false;
    public int availableWidth;
    public View measureView;

    public ArrayList<Integer> cellWidths = new ArrayList<>();
    public ArrayList<Integer> spanSizes = new ArrayList<>();
    /**
     * Each entry packs a line number into bits 16 to 31 and the cell's index within that line into
     * bits 0 to 15. getCellPosition fills the list lazily, and updateSpanSize empties it.
     */
    public ArrayList<Long> cellPositions = new ArrayList<>();
    public TextViewBinder viewBinder;
    public int layoutId = 0;
    public RecyclerView recyclerView;
    public int lineCount = 0;

    public FlowTextLayoutManager(Context context, TextViewBinder viewBinder, int layoutId) {
        super(context, 150);
        this.viewBinder = viewBinder;
        this.layoutId = layoutId;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(needsSpanUpdate(FlowTextLayoutManager.this))
                    updateSpanSize();
                try{
                    // Missing entries and zero sizes fall back to one span.
                    return Math.max(spanSizes.get(position), 1);
                }catch(Throwable tr){
                    return 1;
                }
            }
        });
    }

    public static boolean needsSpanUpdate(FlowTextLayoutManager manager){
        return manager.isSpanDirty;
    }

    public final int findIndexInLine(int line, int col){
        int equalIndex = 0;
        int nearIndex = 0;
        int index = 0;
        for(Long pos : cellPositions){
            int c = (int)(pos & 0xffff);
            int l = (int)((pos>>16) & 0xffff);

            if(l==line){
                if(c==col){
                    equalIndex = index;
                    break;
                }else if(c<col){
                    nearIndex = index;
                }
            }

            index++;
        }

        return equalIndex>0?equalIndex:nearIndex;
    }

    public final synchronized long getCellPosition(int index){
        // Rebuilt only when updateSpanSize has emptied it. Wrapping whenever the running span sum
        // would pass 150 reproduces the line breaks made by updateSpanSize, because no line there
        // exceeds 150. Example: spans 100, 60 and 50 give (0,0), then (1,0) because 160 > 150,
        // then (1,1), with lineCount 2.
        if(!spanSizes.isEmpty() && cellPositions.isEmpty()){
            int col = 0;
            int line = 0;
            int space = 0;
            for(int span : spanSizes){
                 if(col + span>150){
                     col = 0;
                     line++;
                     space = 0;
                 }
                 // upper 16 bits: line, lower 16 bits: column in the line
                 long p = line<<16 | space;
                 lineCount = line+1;
                 cellPositions.add(p);
                 space++;
                 col+=span;
            }
        }
        long ret = 0;
        try {
            return cellPositions.get(index);
        }catch(Exception e){ }
        return ret;
    }

    public int getNextCellOfLine(int curSel, int delta){
        // Calling getCellPosition first also refreshes lineCount, which the bounds checks below
        // rely on.
        long cp = getCellPosition(curSel);
        int curCol = (int)(cp & 0xffff);
        int curLine = (int)((cp>>16) & 0xffff) + delta;
        // Moving above the first line selects cell 0, and moving past the last line selects the
        // last cell.
        if(curLine<0)
            return 0;
        if(curLine>=lineCount)
            return spanSizes.size()-1;
        return findIndexInLine(curLine, curCol);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        recyclerView=view;
        if(measureView==null) {
            // Inflated with the RecyclerView as parent only to get its layout parameters. The view
            // is never attached and is kept for later measuring.
            measureView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
        }
        super.onAttachedToWindow(view);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        if(recyclerView==null)
            return;

        final int width = (recyclerView.getMeasuredWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight());

        // A zero width, as before the first layout, is ignored; only a new positive width forces
        // new span sizes.
        if(width > 0 && availableWidth!=width){
            availableWidth=width;
            isSpanDirty = true;
        }
    }

    public synchronized void prepareData(List<Candidate> list){
        // Marked dirty before the early return, so the next lookup recomputes spans from whatever
        // widths are stored, even when this call measured nothing.
        isSpanDirty = true;
        final View tempView = measureView;
        final TextViewBinder binder = this.viewBinder;
        if(tempView==null || binder==null)
            return;
        spanSizes.clear();
        cellWidths.clear();

        final int size = list==null ? 0 : list.size();
        if(size<1)
            return;

        for(int i=0;i<size;i++) {
            binder.bindData(tempView, list.get(i).getWord());
            tempView.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);

            float ratio = 1.2f;
            int mw = tempView.getMeasuredWidth();
            // Example: a word measured at 50px is stored as 60px.
            mw = (int)(mw * ratio);
            cellWidths.add(mw);
        }
    }

    public synchronized void updateSpanSize(){
        spanSizes.clear();
        cellPositions.clear();
        final int availableWidth = this.availableWidth;
        if(availableWidth<1)
            return;

        System.currentTimeMillis();

        final int size = cellWidths.size();
        if(size<1){
            isSpanDirty=false;
            return;
        }

        final int spanCount = getSpanCount();
        // With 150 spans the threshold is 76, just over half a line. spanDenominator is pixels per
        // span, for example 7.2 for a width of 1080px.
        final int spanThresholdMin = (spanCount / 2) + 1;
        final double spanDenominator = (double) availableWidth / spanCount;
        int lineSpanCount = 0;

        for(int i=0;i<size;i++){
            double spanTitle = (double)cellWidths.get(i) / spanDenominator;
            // Rounds up so every cell gets enough spans for its width: 60px at 7.2px per span is
            // 8.33, which gives 9.
            int spanCnt = (int)(spanTitle + 0.999999); // 0은 나오면 안됨
            if(spanCnt<1) spanCnt = 1;
            // A cell that fits in the spans left on the current line takes its own size there.
            if(spanCnt<=spanCount-lineSpanCount){
                spanSizes.add(spanCnt);
                spanCnt = lineSpanCount + spanCnt;
            }else if(lineSpanCount<spanThresholdMin) {
                spanCnt = spanCount - lineSpanCount;
                spanSizes.add(spanCnt);
                spanCnt = lineSpanCount + spanCnt;
            }else{
                // retry this cell on the next line
                i--;
                // Example: with 100 spans used, a 60-span cell does not fit and 100 is past 76, so
                // the cell is retried from span 0 of a new line.
                spanCnt = 0;
            }

            // A full line resets the count so the next cell starts a new line.
            if(spanCnt>=spanCount){
                spanCnt=0;
            }
            lineSpanCount = spanCnt;
        }

        isSpanDirty=false;
    }
}
