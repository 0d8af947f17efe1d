package com.alvolor.talkingtranslator.view.expandablerecyclerview.models;

import java.util.List;

/**
 * A titled group of child items in an expandable list. The id names the group's section and the
 * type tells what kind of row the group is.
 */
public class ExpandableGroup<T> {
    public String title;
    public String id;
    public int type;
    public List<T> items;

    public ExpandableGroup(String title, String id, int type, List<T> items) {
        this.title = title;
        this.id = id;
        this.type = type;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + '}';
    }
}
