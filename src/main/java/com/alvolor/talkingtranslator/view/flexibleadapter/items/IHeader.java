package com.alvolor.talkingtranslator.view.flexibleadapter.items;

import com.alvolor.talkingtranslator.view.viewholders.FlexibleViewHolder;

/**
 * An {@link IFlexible} item that acts as a header.
 *
 * @see IFlexible
 */
public interface IHeader<VH extends FlexibleViewHolder> extends IFlexible<VH> {
}
