package com.alvolor.talkingtranslator.view.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This interface extends the {@link IFlexible} functionality to add the feature to manage
 * sections. A section is represented by a {@link IHeader} object.
 */
public interface ISectionable<VH extends RecyclerView.ViewHolder, T extends IHeader>
        extends IFlexible<VH> {

    /**
     * Set the header to associate with this item.
     *
     * @param header header object reference
     * @see #getHeader()
     */
    void setHeader(T header);

    /**
     * Retrieve the header associated with this item.
     *
     * @return the header object
     * @see #setHeader
     */
    T getHeader();

}
