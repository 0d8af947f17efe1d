/*
 * Moves a promotion header up and down at a fraction of the vertical nested-scroll speed, so it
 * collapses when content scrolls up and expands when it scrolls down. onStartNestedScroll finds
 * the header and the go-top button by name and binds the offset helper. onNestedPreScroll then
 * shifts the header and takes part of each scroll. A fling sets isFlinging, and onNestedScroll
 * uses that flag to pass leftover downward scroll back into the pre-scroll logic.
 */
package com.jalvano.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.Utils;
import com.jalvano.feature.util.ViewOffsetHelper;

public class ParallaxHeaderBehavior extends CoordinatorLayout.Behavior {
    public static final String TAG = "ParallaxHeaderBehavior";
    public ViewOffsetHelper offsetHelper;
    public float parallaxFactor = .4f;
    public View promotionLayout;
    /**
     * Static, so every instance shares one collapse limit in pixels, and both scroll directions
     * clamp to it.
     */
    static public int height;

    /**
     * Set when a fling starts and cleared in onNestedScroll once leftover scroll no longer moves
     * the header.
     */
    public boolean isFlinging;
    public ResourceLoader resourceLoader;
    public View goTopButton;

    public ParallaxHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceLoader = ResourceLoader.createInstance(context);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        this.isFlinging = true;
        // Returning false leaves the fling to the scrolling target.
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        try {
            if (promotionLayout != null) {
                // The offset is kept negative, so negating it gives how far the header is
                // collapsed, from 0 up to height.
                int headerHeight = -offsetHelper.getTopAndBottomOffset();
                int height = ParallaxHeaderBehavior.height;
                // Rounding up keeps small upward drags moving the header: dy=3 gives ceil(1.2)=2,
                // and dy=-3 gives ceil(-1.2)=-1.
                int deltaY = (int) Math.ceil(dy * parallaxFactor);
                if (deltaY > 0) {
                    //스크롤 업 상태일 때
                    //스크롤 업 상태에서 스크롤 다운 가능할 때만 스크롤 다운 가능
                    if (headerHeight >= height) {
                        if(goTopButton != null){
                            goTopButton.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    //스크롤 업
                    int offset = Math.min(height, headerHeight + deltaY);

                    // With dy=10, headerHeight=100 and height=300, offset becomes 104 and the
                    // header takes 4 pixels.
                    if (offset == headerHeight) {  //헤더 접기 끝날때까지만..
                        return;
                    }
                    // Only the header's own movement is consumed, so in the example above the list
                    // still scrolls the other 6 pixels.
                    consumed[1] = offset - headerHeight;
                    offsetHelper.setTopAndBottomOffset(-offset, true);
                } else {
                    //스크롤 다운
                    int scrollY = 0;
                    ViewPager2 pager = (ViewPager2) resourceLoader.findViewById(coordinatorLayout, "themePager");
                    RecyclerView themeListView = null;
                    if (pager != null) {
                        // Picks the page whose tag equals the current item index, then finds that
                        // page's list.
                        View current = pager.findViewWithTag(pager.getCurrentItem());
                        if (current != null) {
                            themeListView = (RecyclerView) resourceLoader.findViewById(current, "listview");
                        }
                    } else {
                        themeListView = (RecyclerView) resourceLoader.findViewById(coordinatorLayout, "listview");
                    }
                    if (themeListView != null) {
                        scrollY = themeListView.computeVerticalScrollOffset();
                    }

                    // The header only expands again near the top of the list: with a 200 px header
                    // and factor .4, that means within 500 px of scroll.
                    if (scrollY > promotionLayout.getHeight() / parallaxFactor) {
                        // 리스트를 내렸고 끝이면 롤백 안함
                        return;
                    }

                    //프로모션 케이스 리턴
                    if (headerHeight <= 0) {
                        return;
                    }

                    // Clamps at 0 so the header never opens past its resting position.
                    int offset = Math.max(0, headerHeight + deltaY);

                    if (offset == headerHeight) { //헤더 접기 끝날때까지만..
                        return;
                    }

                    if(goTopButton != null){
                        goTopButton.setVisibility(View.GONE);
                    }
                    // A negative value here tells the parent that upward scroll was used to expand
                    // the header.
                    consumed[1] = offset - headerHeight;
                    offsetHelper.setTopAndBottomOffset(-offset, true);
                }
            }
        } catch (Exception exception) {
            // Any failure, such as a failed view cast, is logged and the scroll passes through
            // unchanged.
            exception.printStackTrace();
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //바운스 이펙트로 플링 마지막에 딜타 = -로 넘어 왔을 때 플링 상태이면 프리로 호출
        if (dyUnconsumed < 0 && isFlinging) {
            int[] consumed = new int[2];
            // The leftover scroll runs through the same downward branch and can reopen the header
            // at the end of a fling.
            onNestedPreScroll(coordinatorLayout, child, target, dxUnconsumed, dyUnconsumed, consumed, type);
            if (consumed[1] == 0) {
                isFlinging = false;
            }
        } else {
            isFlinging = false;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // The lookups repeat at every scroll start, so views that were recreated are picked up
        // again.
        promotionLayout = resourceLoader.findViewById(coordinatorLayout, "rl_promotion");
        goTopButton = resourceLoader.findViewById(coordinatorLayout, "iv_floating_go_top");
        if (promotionLayout != null) {
            this.offsetHelper = Utils.getViewOffsetHelper(promotionLayout);
            offsetHelper.setHeight(height);
        }
        // Only vertical scrolls are accepted, so horizontal paging never moves the header.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
