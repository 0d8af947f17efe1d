package com.alvolor.talkingtranslator.view.expandablerecyclerview.listeners;

/**
 * A interface that describes listeners for on group click events
 */
public interface OnGroupClickListener {

    /**
     * Notifier for when a group is clicked
     */
    boolean onGroupClick(int flatPos);
}
