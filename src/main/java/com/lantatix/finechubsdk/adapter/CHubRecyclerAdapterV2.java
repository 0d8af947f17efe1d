/*
 * Drives a RecyclerView of news and ad rows that sits inside a NestedScrollView. getItemViewType
 * turns each ContentsItem's content-type string into a number, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills news rows with Glide images and text while ad rows
 * start FineAD loads. Banner and wide ads load only once isViewVisible finds the row near the
 * bottom edge of the scroll view. That check runs at the next layout pass after binding or
 * whenever checkADLoaded runs, and each item's adLoaded flag stops repeat requests. Failed ads and
 * popin pages that render too short delete their rows through removeItem.
 */
package com.lantatix.finechubsdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.ChubDrawableRes;
import com.lantatix.finechubsdk.ChubLayoutRes;
import com.lantatix.finechubsdk.ViewIdConstants;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.data.AppAdContentsItem;
import com.lantatix.finechubsdk.data.AppAdData;
import com.lantatix.finechubsdk.data.ContentsItem;
import com.lantatix.finechubsdk.data.VideoContentsItem;
import com.lantatix.finechubsdk.interfaces.OnCHubClickListener;
import com.lantatix.finechubsdk.util.ContentsHubUtil;
import com.lantatix.finechubsdk.util.ErrorLogger;
import com.lantatix.finechubsdk.util.ImageUtil;
import com.lantatix.finechubsdk.util.LandingUrlUtil;
import com.lantatix.finechubsdk.view.AppNewsLayout;
import com.lantatix.finechubsdk.view.CHubAdContainer;
import com.lantatix.finechubsdk.view.CHubWebView;
import com.lantatix.finechubsdk.view.VideoNewsLayout;
import com.jalvano.feature.util.FineADRequestManager;

import java.security.MessageDigest;
import java.util.ArrayList;

public class CHubRecyclerAdapterV2 extends ContextRecyclerAdapter {
    /**
     * Every element is cast to ContentsItem. The field stays null until setListData receives a
     * non-empty list, and while it is null getItemCount reports 0 rows.
     */
    public ArrayList items;
    public OnCHubClickListener clickListener;
    /**
     * The outer scroll container. isViewVisible measures rows against its drawing rect, and the
     * top button scrolls it, not the RecyclerView, back to 0.
     */
    public final NestedScrollView scrollView;

    /**
     * Set again on every bind of a type 3 row, so with several popin rows it holds the one bound
     * last. removePopinItem deletes whatever it points to.
     */
    public ContentsItem popinItem;


    public CHubRecyclerAdapterV2(Context context, NestedScrollView scrollView) {
        super(context);
        this.scrollView = scrollView;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 stays for any unknown content type, and onCreateViewHolder's default branch then
        // builds a line-news holder for it. getContentsType must not return null, because a switch
        // on a null String throws NullPointerException.
        int type = -1;
        String contentsType = ((ContentsItem) items.get(position)).getContentsType();
        // These numbers are shared with onCreateViewHolder, onBindViewHolder and checkADLoaded,
        // where 9 selects the wide ad path, so any change here has to be made in all of them.
        switch (contentsType) {
            case "NEWS_THUMBNAIL_WIDE":
                type = 0;
                break;
            case "NEWS_LINE":
                type = 1;
                break;
            case "NEWS_MIDDLE_THUMBNAIL":
                type = 2;
                break;
            case "NEWS_IMAGE_LINE":
                type = 5;
                break;
            case "NEWS_VIDEO":
                type = 4;
                break;
            case "NEWS_POPPIN":
                type = 3;
                break;
            case "AD_BANNER":
                type = 6;
                break;
            case "AD_BANNER_BIG":
                type= 7;
                break;
            case "AD_NATIVE":
                type = 8;
                break;
            case "AD_WIDEVIEW":
                type = 9;
                break;
            case "AD_APP":
                type = 10;
                break;
            case "ETC_TOP":
                type = 12;
                break;
        }
        return type;
    }

    /**
     * Runs on every scroll of the scroll view: requests the ad of each ad row that has come within
     * reach and was not requested yet.
     */
    public void checkADLoaded(RecyclerView rv){
        // Walks only the child views currently attached to the RecyclerView, so rows that are not
        // laid out are never checked here.
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
            int position = holder.getBindingAdapterPosition();
            // The NO_POSITION test comes before items.get so that a row that is being removed
            // never indexes the list with -1. Items already flagged adLoaded, non-ad holders and
            // rows that are not yet visible are all skipped.
            if (!(holder instanceof AdContainerViewHolder) || position == RecyclerView.NO_POSITION
                    || ((ContentsItem) items.get(position)).isAdLoaded() || !isViewVisible(holder.itemView)) continue;
            // Type 9 goes to the wide loader. Every other ad container type (6, 7 and 11) goes to
            // the banner loader.
            if (getItemViewType(position) == 9) dispatchWideAd((AdContainerViewHolder) holder, position);
            else dispatchBannerAd((AdContainerViewHolder) holder, position);
        }
    }


    /**
     * Sets the adLoaded flag before the request is sent, so the checks that run on each scroll
     * while the response is pending do not start a second load for the same row. The holder's item
     * view is handed to the builder as the place for the banner.
     */
    public final void loadBannerAd2(AdContainerViewHolder holder, int position) {
        ((ContentsItem) items.get(position)).setAdLoaded(true);

        // On failure the row is removed by its object rather than by position, because earlier
        // removals can shift positions between the request and the callback. The success callbacks
        // are empty, so the adapter changes nothing when an ad arrives.
        ContentsItem item = (ContentsItem) items.get(position);
        new FineADManager.Builder(context, holder.itemView)
                .showAd(true)
                .setShowADForce(true)
                .setBannerADPlacement(item.getPlacement())
                .setBannerListener(new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADFailed(FineADError error) {
                        removeItem(item);
                    }

                    @Override
                    public void onADLoaded(FineADData data) {
                    }

                    @Override
                    public void onADLoaded(FineADView view) {
                    }
                }).loadBannerAd(true, 0).build();
    }

    /**
     * The wide variant targets the container's wide FineADView and follows the same rules: the
     * flag is set first, and on failure the row is removed by its object.
     */
    public final void loadWideBannerAd2(AdContainerViewHolder holder, int position) {
        ContentsItem item = (ContentsItem) items.get(position);
        item.setAdLoaded(true);

        new FineADManager.Builder(context, ((CHubAdContainer) holder.itemView).getWideFineADView())
                .showAd(true)
                .setShowADForce(true)
                .loadWideBannerAd(true, item.getPlacement(), new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADFailed(FineADError error) {
                        removeItem(item);
                    }

                    @Override
                    public void onADLoaded(FineADView view) {
                    }
                })
                .build();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The int passed to CHubAdContainer differs by type: 1 for type 6, 2 for type 7, 3 for
        // type 9 and 0 for type 11. Popin and native-ad rows are built in code on a plain
        // FrameLayout instead of being inflated.
        switch (viewType) {
            case 0:
                return new WideNewsViewHolder(inflater.inflate(ChubLayoutRes.chub_list_row_content_wide_news, parent, false));
            case 2:
                return new MidWideNewsViewHolder(inflater.inflate(ChubLayoutRes.chub_list_row_content_mid_wide, parent, false));
            case 5:
                return new LineImgNewsViewHolder(inflater.inflate(ChubLayoutRes.chub_list_row_content_line_img, parent, false));
            case 3:
                // The FrameLayout is empty here; PopinNewsViewHolder creates its WebView and adds
                // it to the frame.
                return new PopinNewsViewHolder(new FrameLayout(context));
            case 4:
                return new VideoNewsViewHolder(inflater.inflate(ChubLayoutRes.chub_list_row_content_video, parent, false));
            case 6:
                return new AdContainerViewHolder(new CHubAdContainer(context, 1));
            case 7:
                return new AdContainerViewHolder(new CHubAdContainer(context, 2));
            case 8:
                return new AdRequestViewHolder(new FrameLayout(context));
            case 9:
                return new AdContainerViewHolder(new CHubAdContainer(context, 3));
            case 10:
                return new AppNewsViewHolder(new AppNewsLayout(context));
            case 11:
                return new AdContainerViewHolder(new CHubAdContainer(context, 0));
            case 12:
                return new TopBtnViewHolder(inflater.inflate(ChubLayoutRes.chub_list_row_top_btn, parent, false));
            case 1:
            // Catches type 1 and also the -1 returned for unknown content types.
            default:
                return new LineNewsViewHolder(inflater.inflate(ChubLayoutRes.chub_list_row_content_line, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, @SuppressLint("RecyclerView") int position) {
        int viewType = getItemViewType(position);
        // If the entry is null or the lookup throws, item stays null and the switch below is
        // skipped, so nothing is bound for that row.
        ContentsItem item = null;

        try {
            if(items.get(position) != null) item = (ContentsItem) items.get(position);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }

        if(item != null){
            switch (viewType) {
                case 6:
                case 7:
                case 11:
                    // Types 6, 7 and 11 all share the banner path. Each bind registers a new
                    // one-shot listener.
                    AdContainerViewHolder adViewHolder = (AdContainerViewHolder) rawHolder;
                    // Ad loading waits for the next layout pass, because the visibility check
                    // needs the row's final position. The listener removes itself after its first
                    // call, so each bind runs at most one check. If the row is not visible at that
                    // moment, the ad is requested once a later scroll brings the row within reach.
                    adViewHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(isViewVisible(adViewHolder.itemView)) dispatchBannerAd(adViewHolder, position);
                            (adViewHolder.itemView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
                // Same deferred visibility check as the banner rows above, but it calls the wide
                // ad loader.
                case 9:
                    AdContainerViewHolder wideViewHolder = (AdContainerViewHolder) rawHolder;
                    wideViewHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(isViewVisible(wideViewHolder.itemView)) dispatchWideAd(wideViewHolder, position);
                            (wideViewHolder.itemView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    break;
                // ETC_TOP rows have no data to bind; their click is handled in TopBtnViewHolder.
                case 12:

                    break;
                case 0:
                    WideNewsViewHolder wideNewsViewHolder = (WideNewsViewHolder) rawHolder;
                    // The thumbnail is requested only when its URL is non-empty. The custom
                    // transform casts the adapter's context to Activity, so that context must be
                    // an Activity.
                    try {
                        if (!TextUtils.isEmpty(item.getThumbnail())) {
                            wideNewsViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(context).load(item.getThumbnail())
                                    .error(ChubDrawableRes.chub_card_defualt_img)
                                    .transform(new BitmapTransformation() {
                                        @Override
                                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

                                        }

                                        @Override
                                        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                                            // ImageUtil.getImage receives the decoded bitmap
                                            // together with the target ImageView, and the bitmap
                                            // it returns replaces Glide's own sizing.
                                            return ImageUtil.getImage((Activity) context, toTransform, wideNewsViewHolder.thumbnail);
                                        }
                                    }).into(wideNewsViewHolder.thumbnail);
                        }
                    }catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }



                    if (!TextUtils.isEmpty(item.getNewsTitle())) {
                        wideNewsViewHolder.title.setText(item.getNewsTitle());
                    }
                    if (!TextUtils.isEmpty(item.getAuthor())) {
                        wideNewsViewHolder.author.setText(item.getAuthor());
                    }
                    break;
                case 1:
                    LineNewsViewHolder lineNewsViewHolder = (LineNewsViewHolder) rawHolder;
                    if (!TextUtils.isEmpty(item.getNewsTitle())) {
                        lineNewsViewHolder.title.setText(item.getNewsTitle());
                    }
                    break;
                case 2:
                    MidWideNewsViewHolder midWideNewsViewHolder = (MidWideNewsViewHolder) rawHolder;
                    try {
                        midWideNewsViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String url;
                        // Picks the 144 thumbnail first and the plain thumbnail second. For
                        // example, if thumbnail144 is empty and thumbnail is "a.jpg", then "a.jpg"
                        // is loaded. If both are empty, the default drawable is shown centred
                        // rather than cropped.
                        if (!TextUtils.isEmpty(item.getThumbnail144())) {
                            url = item.getThumbnail144();
                        } else if (!TextUtils.isEmpty(item.getThumbnail())) {
                            url = item.getThumbnail();
                        } else {
                            url = null;
                        }


                        if (!TextUtils.isEmpty(url)) {
                            Glide.with(context).load(url)
                                    .error(ChubDrawableRes.chub_card_defualt_img)
                                    .into(midWideNewsViewHolder.thumbnail);
                        } else {
                            midWideNewsViewHolder.thumbnail.setImageResource(ChubDrawableRes.chub_card_defualt_img);
                            midWideNewsViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    }catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }

                    if (!TextUtils.isEmpty(item.getNewsTitle())) {
                        midWideNewsViewHolder.title.setText(item.getNewsTitle());
                    }
                    if (!TextUtils.isEmpty(item.getAuthor())) {
                        midWideNewsViewHolder.author.setText(item.getAuthor());
                    }
                    break;
                case 5:
                    LineImgNewsViewHolder lineImgNewsViewHolder = (LineImgNewsViewHolder) rawHolder;
                    String url;
                    // Same thumbnail fallback as the middle-thumbnail rows: thumbnail144, then
                    // thumbnail, then the default image with CENTER scaling.
                    if (!TextUtils.isEmpty(item.getThumbnail144())) {
                        url = item.getThumbnail144();
                    } else if (!TextUtils.isEmpty(item.getThumbnail())) {
                        url = item.getThumbnail();
                    } else {
                        url = null;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        lineImgNewsViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context).load(url)
                                .error(ChubDrawableRes.chub_card_defualt_img)
                                .into(lineImgNewsViewHolder.thumbnail);
                    } else {
                        lineImgNewsViewHolder.thumbnail.setImageResource(ChubDrawableRes.chub_card_defualt_img);
                        lineImgNewsViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                    }
                    if (!TextUtils.isEmpty(item.getNewsTitle())) {
                        lineImgNewsViewHolder.title.setText(item.getNewsTitle());
                    }
                    if (!TextUtils.isEmpty(item.getAuthor())) {
                        lineImgNewsViewHolder.author.setText(item.getAuthor());
                    }
                    break;
                case 4:
                    VideoNewsViewHolder videoNewsViewHolder = (VideoNewsViewHolder) rawHolder;
                    // Binds only when the item really is a VideoContentsItem; any other subclass
                    // leaves the video layout untouched.
                    if(item instanceof VideoContentsItem){
                        videoNewsViewHolder.videoLayout.setData((VideoContentsItem) item);
                    }
                    break;
                case 8:
                    final AdRequestViewHolder adRequestViewHolder = (AdRequestViewHolder) rawHolder;
                    final ContentsItem ad = item;

                    // Builds a new loader on every bind, using the FineADRequest the holder
                    // fetched once when it was created.
                    FineADRecyclerLoader fineADRecyclerLoader = new FineADRecyclerLoader.Builder(context)
                            .setFineADRequest(adRequestViewHolder.adRequest)
                            .setDefaultADView(ChubLayoutRes.chub_list_row_ad_default)
                            .setUseIconAD(false)
                            .build();
                    fineADRecyclerLoader.loadFineADView(new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADClicked() {
                            super.onADClicked();
                        }

                        @Override
                        public void onADFailed(FineADError error) {
                            super.onADFailed(error);
                            // Removes the native ad row by its object when the load fails, the
                            // same way the banner loaders do.
                            removeItem(ad);
                        }

                        @Override
                        public void onADLoaded(FineADView view) {
                        }
                    });

                    break;
                case 3:
                    PopinNewsViewHolder popIn = (PopinNewsViewHolder) rawHolder;

                    // Records this row so that the WebView client can later remove it through
                    // removePopinItem.
                    popinItem = item;
                    // Loads only when the WebView has no URL yet, so binding the same holder again
                    // does not reload the page. url is the local declared under case 5; the cases
                    // of a switch share one scope, and it is assigned here before it is read.
                    if (TextUtils.isEmpty(popIn.webView.getUrl())) {
                        url = item.getNewsUrl();
                        if (!TextUtils.isEmpty(url)) {
                            popIn.webView.clearFormData();
                            popIn.webView.loadUrl(url);
                        }
                    }
                    break;
                case 10:
                    AppNewsViewHolder appNewsViewHolder = (AppNewsViewHolder) rawHolder;
                    // The cast requires every AD_APP item to be an AppAdContentsItem.
                    AppAdContentsItem appAdContentsItem = (AppAdContentsItem) item;
                    ArrayList<AppAdData> appAdDataArrayList = appAdContentsItem.getAppAdArrayList();

                    ((AppNewsLayout)appNewsViewHolder.itemView).setData(appAdDataArrayList);
                    break;
            }
        }

    }

    /**
     * Checks only the view's top edge. The view counts as visible once its top, raised by 50 dp,
     * lies above the bottom of the scroll view's drawing rect, so rows already scrolled past the
     * top edge still count. Example: with a drawing rect bottom of 2000, a row top of 1900, 50 dp
     * equal to 150 px and ancestors adding 300, top is 2050 and the view is not visible. After
     * scrolling 100 px the bottom is 2100, which is greater than 2050, so it is visible.
     */
    public boolean isViewVisible(View view) {
        boolean visible = false;
        if (view != null) {
            // isShown is false unless the view and all of its ancestors are VISIBLE and attached
            // to a window; in that case false is returned without measuring.
            if (view.isShown()) {
                Rect scrollBounds = new Rect();
                // The drawing rect includes the current scroll offset, so its bottom moves down as
                // the user scrolls.
                scrollView.getDrawingRect(scrollBounds);

                float top = (float) (view.getTop() - ContentsHubUtil.dpToPixel(context, 50));

                View tmpView = view;
                // Adds getY of every ancestor below the scroll view. The view must
                // be a descendant of scrollView; otherwise getParent eventually returns null and
                // the loop throws.
                while (tmpView.getParent() != scrollView) {
                    tmpView = (View) tmpView.getParent();
                    top += tmpView.getY();
                }

                if (scrollBounds.bottom > top) {
                    visible = true;
                }
            }
        }
        return visible;
    }

    /**
     * Both the bind-time path and checkADLoaded reach the two loaders only through these two
     * methods.
     */
    private void dispatchBannerAd(AdContainerViewHolder bannerViewHolder, int position){
        loadBannerAd2(bannerViewHolder,   position);
    }

    private void dispatchWideAd(AdContainerViewHolder wideViewHolder, int position){
        loadWideBannerAd2(wideViewHolder,   position);
    }




    /**
     * Matches the item with equals and removes its first occurrence. If the item is absent,
     * indexOf returns -1 and remove throws; the exception is logged and the list stays as it was.
     */
    public void removeItem(ContentsItem item){
        try{
            int position = items.indexOf(item);
            items.remove(position);
            notifyItemRemoved(position);
        }catch (Exception e){
            ErrorLogger.printStackTrace(e);
        }
    }

    public void removePopinItem(){
        // Reads the index before removal, because after removal that index holds the row that used
        // to follow the popin.
        int position = items.indexOf(popinItem);
        removeItem(popinItem);

        try {
            // A banner that followed the popin row goes with it
            if (   getItemViewType(position) == 6
                || getItemViewType(position) == 7) {
                removeItem((ContentsItem) items.get(position));
            }
        }catch (Exception e){
            ErrorLogger.printStackTrace(e);
        }

    }

    /**
     * Null or empty lists are ignored, so this method cannot clear rows that are already shown.
     * The list is kept by reference, so removals made by the adapter also change the caller's
     * list.
     */
    public void setListData(ArrayList<ContentsItem> newsListItems) {
        if (newsListItems != null && !newsListItems.isEmpty()) {
            items = newsListItems;
            notifyDataSetChanged();
        }
    }

    /**
     * With no listener, links open in CHubWebViewActivity; with a listener, the URL is passed to
     * it as a Uri.
     */
    public void setOnCHubClickListener(OnCHubClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class TopBtnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TopBtnViewHolder(View parent) {
            super(parent);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Scrolls the outer NestedScrollView, since that view, not the RecyclerView, does the
            // scrolling.
            scrollView.scrollTo(0,0);
        }
    }

    public class LineNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;

        public LineNewsViewHolder(View parent) {
            super(parent);
            parent.setOnClickListener(this);
            title = parent.findViewById(ViewIdConstants.tv_title);
        }

        @Override
        public void onClick(View v) {
            // A negative position means the row is no longer bound, for example during its
            // removal, and the click is ignored. An item flagged for the external browser goes to
            // LandingUrlUtil; otherwise the URL goes to the listener or the built-in activity. The
            // other three news holders repeat this routing.
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition >= 0) {
                String newsUrl = ((ContentsItem) items.get(adapterPosition)).getNewsUrl();
                if (!TextUtils.isEmpty(newsUrl)) {
                    if (((ContentsItem) items.get(adapterPosition)).isShoudOpenExternalBrowser()) {
                        LandingUrlUtil.goLandingURL(context, newsUrl);
                    } else {
                        if (clickListener == null) {
                            CHubWebViewActivity.startActivity(context, newsUrl);
                        } else {
                            clickListener.onClick(Uri.parse(newsUrl));
                        }
                    }
                }
            }
        }
    }

    public class MidWideNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView author;

        public MidWideNewsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);


            // Converts 12 dp to pixels. The start and end sides get half of it, the bottom gets
            // all of it, and the top gets none. For example, at density 3 this gives 36 px, so 18
            // px on each side and 36 px at the bottom; odd pixel counts lose a pixel to integer
            // division.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

            view.setPaddingRelative(dp/2, 0, dp/2, dp);

            thumbnail = view.findViewById(ViewIdConstants.iv_news_img);
            title = view.findViewById(ViewIdConstants.tv_news_title);
            author = view.findViewById(ViewIdConstants.tv_author);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition >= 0) {
                String newsUrl = ((ContentsItem) items.get(adapterPosition)).getNewsUrl();
                if (!TextUtils.isEmpty(newsUrl)) {
                    if (((ContentsItem) items.get(adapterPosition)).isShoudOpenExternalBrowser()) {
                        LandingUrlUtil.goLandingURL(context, newsUrl);
                    } else {
                        if (clickListener == null) {
                            CHubWebViewActivity.startActivity(context, newsUrl);
                        } else {
                            clickListener.onClick(Uri.parse(newsUrl));
                        }
                    }
                }
            }
        }
    }

    public class LineImgNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView author;
        public final ImageView thumbnail;

        public LineImgNewsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            thumbnail = view.findViewById(ViewIdConstants.iv_image);
            title = view.findViewById(ViewIdConstants.tv_title);
            author = view.findViewById(ViewIdConstants.tv_author);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition >= 0) {
                String newsUrl = ((ContentsItem) items.get(adapterPosition)).getNewsUrl();
                if (!TextUtils.isEmpty(newsUrl)) {
                    if (((ContentsItem) items.get(adapterPosition)).isShoudOpenExternalBrowser()) {
                        LandingUrlUtil.goLandingURL(context, newsUrl);
                    } else {
                        if (clickListener == null) {
                            CHubWebViewActivity.startActivity(context, newsUrl);
                        } else {
                            clickListener.onClick(Uri.parse(newsUrl));
                        }
                    }
                }
            }
        }
    }

    public class VideoNewsViewHolder extends RecyclerView.ViewHolder{
        public final VideoNewsLayout videoLayout;
        /**
         * The video holder sets no click handler of its own and leaves all binding to
         * VideoNewsLayout.setData.
         */
        public VideoNewsViewHolder(View parent){
            super(parent);

            videoLayout = parent.findViewById(ViewIdConstants.video_news);
        }
    }

    public class WideNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView author;

        public WideNewsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            thumbnail = view.findViewById(ViewIdConstants.iv_image);
            title = view.findViewById(ViewIdConstants.tv_title);
            author = view.findViewById(ViewIdConstants.tv_author);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition >= 0) {
                String newsUrl = ((ContentsItem) items.get(adapterPosition)).getNewsUrl();
                if (!TextUtils.isEmpty(newsUrl)) {
                    if (((ContentsItem) items.get(adapterPosition)).isShoudOpenExternalBrowser()) {
                        LandingUrlUtil.goLandingURL(context, newsUrl);
                    } else {
                        if (clickListener == null) {
                            CHubWebViewActivity.startActivity(context, newsUrl);
                        } else {
                            clickListener.onClick(Uri.parse(newsUrl));
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds no fields, because the item view itself is the CHubAdContainer that the loaders fill.
     * Being static, it can also be referenced from AdHeightListener.
     */
    public static class AdContainerViewHolder extends RecyclerView.ViewHolder {

        public AdContainerViewHolder(View view) {
            super(view);
        }
    }

    public class PopinNewsViewHolder extends RecyclerView.ViewHolder {
        public final CHubWebView webView;

        @SuppressLint("SetJavaScriptEnabled")
        public PopinNewsViewHolder(View itemView) {
            super(itemView);
            ViewGroup parentView = (FrameLayout) itemView;
            // Blocking descendant focus keeps the WebView from taking focus inside the list.
            // removeAllViews empties the frame before the WebView is added.
            parentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            parentView.removeAllViews();
            webView = new CHubWebView(context, null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // A page that finishes loading under 100 px tall, measured in pixels rather
                    // than dp, removes the popin row together with a banner that directly follows
                    // it.
                    if(webView.getHeight() < 100){
                        removePopinItem();
                    }
                }

                @Override
                @Nullable
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Every navigation the page starts is routed out of the row. Returning true
                    // stops the embedded WebView from loading the link itself.
                    String url = request.getUrl().toString();
                    if (!TextUtils.isEmpty(url)) {
                        if (clickListener == null) {
                            CHubWebViewActivity.startActivity(context, url);
                        } else {
                            clickListener.onClick(Uri.parse(url));
                        }
                    }
                    return true;
                }

            });
            parentView.addView(webView);
        }
    }

    public class AdRequestViewHolder extends RecyclerView.ViewHolder {
        public final FineADRequest adRequest;

        public AdRequestViewHolder(View view) {
            super(view);
            // Gives the frame full width and content height, so the row grows to whatever ad view
            // the loader places in it.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setBackgroundColor(Color.WHITE);
            // Fetches the request once per holder at creation; every later bind of this holder
            // reuses it.
            adRequest = new FineADRequestManager.Builder(context).build().getLastFineADRequest();
        }
    }
    /**
     * Has no fields, because the item view is the AppNewsLayout that case 10 of onBindViewHolder
     * fills directly.
     */
    public static class AppNewsViewHolder extends RecyclerView.ViewHolder {
        public AppNewsViewHolder(View view) {
            super(view);
        }
    }


}
