/*
 * Callbacks that receive the ExpandableGroup object itself when that group is expanded or
 * collapsed.
 */
package com.alvolor.talkingtranslator.view.expandablerecyclerview.listeners;

import com.alvolor.talkingtranslator.view.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {

    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
