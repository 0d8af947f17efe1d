package com.alvolor.talkingtranslator.view.expandablerecyclerview.listeners;

/**
 * A interface that describes the listeners for when groups are expanded and collapsed
 */
public interface ExpandCollapseListener {

    /**
     * Notifier for when a group has been expanded
     */
    void onGroupExpanded(int flatPos, int childCount);

    /**
     * Notifier for when a group has been collapsed
     */
    void onGroupCollapsed(int flatPos, int childCount);
}
