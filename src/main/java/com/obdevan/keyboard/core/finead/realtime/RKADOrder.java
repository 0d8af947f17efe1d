/*
 * Builds a weighted rotation of ad platforms. addOrder collects platform and ratio pairs,
 * makeOrder sorts them by ratio into platformOrder with one chosen platform moved first, and
 * getNextPlatform cycles through that array. makeOrder has to run after the last addOrder and
 * before getNextPlatform.
 */
package com.obdevan.keyboard.core.finead.realtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RKADOrder {

    public ArrayList<RKADOrderItem> items = new ArrayList<>();
    public int[] platformOrder;
    public int nextIndex;

    /**
     * Entries with ratio 0 are dropped here, so they never take a slot in the rotation.
     */
    public void addOrder(int adPlatform, int ratio) {
        if(ratio == 0 )
            return;
        items.add(new RKADOrderItem(adPlatform, ratio));
    }


    /**
     * Each call returns the next platformOrder entry and advances nextIndex, wrapping at the item
     * count; before makeOrder, or with no items, the caught exception makes it return -1.
     */
    public int getNextPlatform() {
        try {
            return platformOrder[(nextIndex++) % items.size()];
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Example: items (A,5), (B,10), (C,3) with frontPlatform C sort to B, A, C and give
     * platformOrder [C, B, A]. The sort is stable, so equal ratios keep insertion order, and a
     * frontPlatform not in the list leaves plain ratio order.
     */
    public void makeOrder(int frontPlatform) {
        if( items.size() == 0 )
            return;

        // 1. 가중치가 높은것을 앞으로 정렬; 내림차순 정렬
        Collections.sort(items, new Comparator<RKADOrderItem>() {
            @Override
            public int compare(RKADOrderItem o1, RKADOrderItem o2) {
                return o2.ratio - o1.ratio;
            }
        });

        // 2. 지정된 플랫폼을 가장 앞으로 이동
        nextIndex = 0;
        platformOrder = new int[items.size()];
        int pos = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).adPlatform == frontPlatform) {
                platformOrder[pos++] = frontPlatform;
                break;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).adPlatform == frontPlatform) // 지정된 플랫폼은 처리 대상이 아니다.
                continue;
            // This stops an entry from overflowing the array.
            if (pos < platformOrder.length)
                platformOrder[pos++] = items.get(i).adPlatform;
        }

    }

    public int size() {
        return items.size();
    }

    public static class RKADOrderItem {
        public final int adPlatform;
        public final int ratio;// 노출 가중치

        public RKADOrderItem(int adPlatform, int ratio) {
            this.adPlatform = adPlatform;
            this.ratio = ratio;
        }

    }
}
