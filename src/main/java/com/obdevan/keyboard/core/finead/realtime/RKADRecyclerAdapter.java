/*
 * Binds a list of RKAData to rows of one layout, chosen by the display type given at construction:
 * icon, CPC icon or, for any other value, the normal list layout. Each row's views are looked up
 * by resource name through ResourceLoader, so a layout may lack the image or the title, and
 * binding then skips it. Images load through Glide, and a row click hands the ad's click address
 * to an ACTION_VIEW intent.
 */
package com.obdevan.keyboard.core.finead.realtime;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdevan.keyboard.core.finead.realtime.data.RKAData;
import com.obdevan.keyboard.core.finead.realtime.view.RKADPopupWindow;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.List;

/**
 * The keyword ads of the popup, as app icons (display types icon and CPC icon) or as a list:
 * image and title; a tap opens the ad's click address.
 */
public class RKADRecyclerAdapter extends RecyclerView.Adapter<RKADRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final int displayType;
    private final List<RKAData> items;

    public RKADRecyclerAdapter(Context context, int displayType, List<RKAData> items) {
        this.context = context;
        this.displayType = displayType;
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View itemView, ResourceLoader res) {
            super(itemView);
            image = (ImageView) res.findViewById(itemView, "iv_rkad_image");
            title = (TextView) res.findViewById(itemView, "tv_rkad_title");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row of one adapter gets the same layout.
        ResourceLoader res = ResourceLoader.createInstance(context);
        String layout = displayType == RKADPopupWindow.AD_DISPLAY_TYPE_ICON ? "libkbd_rkad_icon_item"
                : displayType == RKADPopupWindow.AD_DISPLAY_TYPE_ICON_CPC ? "libkbd_rkad_cpc_icon_item" : "libkbd_rkad_normal_item";
        return new ViewHolder(res.inflateLayout(layout, parent, false), res);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RKAData data = items.get(position);
        if (holder.title != null) holder.title.setText(data.title);
        if (holder.image != null && !TextUtils.isEmpty(data.imgUrl)) {
            Glide.with(context.getApplicationContext()).load(data.imgUrl).into(holder.image);
        } else if (holder.image != null) {
            // Loading null clears the picture of a recycled row, so an ad without an image does
            // not show the previous ad's picture.
            Glide.with(context.getApplicationContext()).load((String) null).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.clickUrl)) return;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.clickUrl));
                    // NEW_TASK lets startActivity run from a context that is not an activity; when
                    // no app can open the address, the exception is only logged.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }
}
