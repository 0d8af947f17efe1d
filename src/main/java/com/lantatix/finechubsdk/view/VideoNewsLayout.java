/*
 * Hosts a horizontally scrolling list of video items inside a frame layout. Every constructor
 * inflates the video contents layout and wires up its RecyclerView with a horizontal linear layout
 * manager, a touch listener and overscroll. The touch listener arbitrates with the parent: it
 * claims the gesture on touch down and hands it back when the finger moves mostly vertically.
 * setData then builds a fresh adapter from the item and attaches it.
 */
package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finechubsdk.R;
import com.lantatix.finechubsdk.adapter.VideoRecyclerAdapter;
import com.lantatix.finechubsdk.data.VideoContentsItem;
import com.lantatix.finechubsdk.util.overscroll.OverScrollHelper;

/**
 * Video Layout
 */
public class VideoNewsLayout extends FrameLayout {

    /**
     * Coordinates of the last ACTION_DOWN, in the RecyclerView's pixel space; the move check
     * measures drift from this point.
     */
    public float touchDownX = 0;
    public float touchDownY = 0;

    public VideoNewsLayout(@NonNull Context context) {
        super(context);

        initView();
    }

    public VideoNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RecyclerView recyclerView;

    /**
     * 뷰 초기 설정 함수
     */
    public void initView(){
        // The inflated view is not attached by the inflater; it is added here with full width and
        // content height.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.chub_view_video_contents, (ViewGroup) getParent(), false), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        recyclerView = findViewById(R.id.rv_video);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if(e.getAction() == MotionEvent.ACTION_DOWN){
                    // Blocks the parent from intercepting right away, so a vertical scrolling
                    // container cannot steal a horizontal swipe as it starts.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    touchDownX = e.getX();
                    touchDownY = e.getY();
                }
                else if(e.getAction() == MotionEvent.ACTION_MOVE){
                    // Displacement from the down point; only absolute values are used, so
                    // direction does not matter.
                    float newTouchDownX = touchDownX - e.getX();
                    float newTouchDownY = touchDownY - e.getY();

                    // A mostly vertical drag hands the gesture back to the parent, e.g. 40 px
                    // vertical and 10 px horizontal releases it, while 40 px vertical and 20 px
                    // horizontal keeps it in the list.
                    if(Math.abs(newTouchDownY) > 30 && Math.abs(newTouchDownX) < 15){
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Never intercepts; the listener only observes, so the RecyclerView still scrolls
                // normally.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        OverScrollHelper.setUpOverScroll(recyclerView, 1);
    }

    /**
     * 비디오 뉴스 데이터 설정 함수
     */
    public void setData(VideoContentsItem videoNewsData){
        // A null item leaves any existing adapter in place.
        if(recyclerView != null && videoNewsData != null){
            // A new adapter is built on every call, replacing the previous one.
            VideoRecyclerAdapter adapter = new VideoRecyclerAdapter(getContext(), videoNewsData);
            recyclerView.setAdapter(adapter);
        }
    }
}
