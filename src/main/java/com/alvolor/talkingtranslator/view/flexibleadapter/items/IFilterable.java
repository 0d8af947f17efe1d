package com.alvolor.talkingtranslator.view.flexibleadapter.items;

import java.io.Serializable;

/**
 * This interface exposes the filtration method of an item.
 */
public interface IFilterable<F extends Serializable> {

    /**
     * Implement this method to provide the local filtering of the given constraint against
     * specific data of the item.
     *
     * @param constraint value to search through this item
     * @return true on match on local filter data, false otherwise
     */
    boolean filter(F constraint);

}
