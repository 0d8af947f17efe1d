/*
 * Holds one page of the emoticon pager, which is an inner RecyclerView found by its resource name.
 * Each bind links the page object to that view so the page can later notify it. It also installs a
 * fresh EmoticonItemAdapter built from the page's rows and a grid whose column count comes from
 * the shared EmoticonContext.
 */
package com.obdevan.keyboard.keyboard.view.overlay.emoticon;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.util.ResourceLoader;

public class EmoticonPageViewHolder extends RecyclerView.ViewHolder {

    public final Context context;
    public final RecyclerView recyclerView;
    public int position = 0;


    public EmoticonPageViewHolder(@NonNull View itemView) {
        super(itemView);

        context = itemView.getContext();
        recyclerView = itemView.findViewById(ResourceLoader.createInstance(context).id.get("recyclerview"));
    }

    public void bindView(int position, EmoticonPage pageObject, EmoticonContext emoticonContext) {
        this.position = position;

        // Stored on the page so that EmoticonPage.onDataChanged can reach this view's adapter.
        pageObject.view = recyclerView;

        // A new adapter and layout manager are created on every bind, so recycled holders never
        // keep a previous page's rows.
        EmoticonItemAdapter adapter = new EmoticonItemAdapter(emoticonContext, pageObject);

        int cnt = emoticonContext.getColumnCount();

        recyclerView.setLayoutManager(new GridLayoutManager(context, cnt));
        recyclerView.setAdapter(adapter);
    }
}
