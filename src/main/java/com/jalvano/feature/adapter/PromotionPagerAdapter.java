package com.jalvano.feature.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;
import com.jalvano.feature.util.Utils;

import java.util.List;

/**
 * Pages of the promotion banners at the top of a theme tab. With more than one banner the pages repeat
 * (LOOP times) so the pager can keep going in either direction; getCurrentPosition gives the banner of a
 * page. A click opens the banner's deep link in the tab's theme mode.
 */
public class PromotionPagerAdapter extends RecyclerView.Adapter<PromotionPagerAdapter.BannerHolder> {
    public static final int LOOP = 1000;

    private final BaseFragment fragment;
    private final List<FineAppThemePhotoInfoResult.Banner> banners;
    private final RequestListener<GifDrawable> gifListener;
    private final RequestListener<Bitmap> bitmapListener;
    private int themeMode;

    public PromotionPagerAdapter(BaseFragment fragment, List<FineAppThemePhotoInfoResult.Banner> banners,
                                 RequestListener<GifDrawable> gifListener, RequestListener<Bitmap> bitmapListener) {
        this.fragment = fragment;
        this.banners = banners;
        this.gifListener = gifListener;
        this.bitmapListener = bitmapListener;
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
    }

    /** The number of banners. */
    public int getLiseSize() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public int getItemCount() {
        int size = getLiseSize();
        return size > 1 ? size * LOOP : size;
    }

    /** The page in the middle of the repeats that shows banner position. */
    public int getRealPositon(int position) {
        int size = getLiseSize();
        return size > 1 ? (LOOP / 2) * size + position : position;
    }

    /** The banner a page shows. */
    public int getCurrentPosition(int adapterPosition) {
        int size = getLiseSize();
        return size > 0 ? adapterPosition % size : 0;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        final FineAppThemePhotoInfoResult.Banner banner = banners.get(getCurrentPosition(position));
        ImageView view = (ImageView) holder.itemView;
        if (Utils.isGif(banner.imageUrl)) {
            Glide.with(view).asGif().load(banner.imageUrl).listener(gifListener).into(view);
        } else {
            Glide.with(view).asBitmap().load(banner.imageUrl).listener(bitmapListener).into(view);
        }
        view.setOnClickListener(v -> fragment.doActionUrl(banner.actionUrl, themeMode));
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public BannerHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
