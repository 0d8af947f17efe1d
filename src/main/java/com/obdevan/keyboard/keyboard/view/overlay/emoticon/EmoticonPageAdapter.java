/*
 * Gives a ViewPager2 one item per EmoticonPage, each inflated from the same content layout.
 * Binding passes the page, its index and the shared EmoticonContext to the holder. When a holder
 * is recycled, the adapter clears that page's view reference, so page-wide refreshes no longer
 * reach a recycled list.
 */
package com.obdevan.keyboard.keyboard.view.overlay.emoticon;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.util.ResourceLoader;

import java.util.List;

public class EmoticonPageAdapter extends RecyclerView.Adapter<EmoticonPageViewHolder> {

    /**
     * The same list object as the caller's page list, so pages added to it appear after the next
     * notify.
     */
    public List pageObjectList;
    public EmoticonContext emoticonContext;

    public EmoticonPageAdapter(EmoticonContext context, List<EmoticonPage> pageObjectList) {
        super();
        this.emoticonContext = context;
        this.pageObjectList = pageObjectList;
    }

    @Override
    public int getItemCount() {
        return pageObjectList == null ? 0 : pageObjectList.size();
    }

    @NonNull
    @Override
    public EmoticonPageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ResourceLoader rl = ResourceLoader.createInstance(emoticonContext.context);
        // The view-type argument is ignored; every page uses this one layout.
        View itemView = rl.inflateLayout("libkbd_keyboard_overlay_content_emoticon", viewGroup, false);
        return new EmoticonPageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmoticonPageViewHolder viewHolder, int i) {
        // A failing page bind is caught and logged, leaving that page blank rather than crashing
        // the pager.
        try {
            viewHolder.bindView(i, (EmoticonPage)pageObjectList.get(i), emoticonContext);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(@NonNull EmoticonPageViewHolder holder) {

        // The holder's stored position picks the page whose view reference is cleared.
        int i = holder.position;
        try {
            ((EmoticonPage)pageObjectList.get(i)).view = null;
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onViewRecycled(holder);
    }
}
