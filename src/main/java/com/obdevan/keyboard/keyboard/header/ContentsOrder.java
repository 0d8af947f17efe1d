package com.obdevan.keyboard.keyboard.header;

import java.util.ArrayList;

/**
 * The order in which the header shows its content types: the types with a weight above zero, in
 * the order added, started at the randomly picked position and then taken in turn.
 */
public class ContentsOrder {
    private final ArrayList<Integer> types = new ArrayList<>();
    private final ArrayList<Integer> order = new ArrayList<>();
    private int next = 0;

    /** Adds a content type; one with no weight is never shown. */
    public void addOrder(int type, int weight) {
        if (weight > 0) {
            types.add(type);
        }
    }

    public int size() {
        return types.size();
    }

    /**
     * Starts the order at the type picked (its type id; -1 or a type not added starts at the
     * first).
     */
    public void makeOrder(int pickedType) {
        order.clear();
        int start = Math.max(0, types.indexOf(pickedType));
        for (int i = 0; i < types.size(); i++) {
            order.add(types.get((start + i) % types.size()));
        }
        next = 0;
    }

    /** The next type in turn, -1 when there is none. */
    public int getNextType() {
        if (order.isEmpty()) return -1;
        int type = order.get(next % order.size());
        next = (next + 1) % order.size();
        return type;
    }
}
