/*
 * Builds the keyboard's GIF overlay: a top bar with a cycling logo, a search button and a
 * horizontal strip of category chips, and a ViewPager2 with one GIF grid page per category plus a
 * separate page for search results. categories and pages are index-aligned, and selecting a
 * category by chip tap, swipe or showCategory moves the pager, reloads that category's GIFs
 * through GifDataManager and refreshes the visible page. Search queries fill searchPage, and
 * responses to outdated queries are discarded by comparing keywords. Tapping a GIF records it as
 * recent and sends its share URL through the key handler. createContentView must run before
 * showCategory or onSearchModeChanged, because both use viewPager.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.keyboard.keyboard.ContentSender;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.gif.GifCategory;
import com.obdevan.keyboard.keyboard.gif.GifData;
import com.obdevan.keyboard.keyboard.gif.GifDataManager;
import com.obdevan.keyboard.keyboard.gif.OnGifLoadListener;
import com.obdevan.keyboard.keyboard.view.GifItemImageView;
import com.obdevan.keyboard.keyboard.view.GifItemView;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.VibeOnClickListener;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADSize;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADPlacer;
import com.lantatix.finead.view.FineADRecyclerAdapter;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.style.FineADCTAStyle;
import com.lantatix.finead.view.style.FineADIconStyle;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.lantatix.finead.view.style.FineADTAGStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.jalvano.feature.util.GlideWrapper;
import com.jalvano.feature.view.CrossFadeView;

import java.util.ArrayList;
import java.util.List;

public class OverlayChildGif extends OverlayChild {

    public ViewPager2 viewPager;
    public GifDataManager gifDataManager;

    public RecyclerView categoryRecycler;
    /**
     * Category whose page is current outside search mode; refreshCurrentPage reads it to find the
     * page, and CategoryAdapter reads it to highlight a chip. It stays null until showCategory
     * first runs.
     */
    public GifCategory selectedCategory;

    /**
     * categories and pages share indexes, so page i shows category i; getCategoryIndex relies on
     * this to map a category to its page.
     */
    public ArrayList<GifCategory> categories;
    public ArrayList<GifPage> pages;

    /**
     * Latest typed query; search callbacks compare their own keyword with it to drop stale
     * results.
     */
    public String searchKeyword = "";

    /**
     * Index of the next logo to show, kept in 0..drawables.length - 1 by LogoSwitchTask.
     */
    public int logoIndex = 0;

    /**
     * One page reused for every search; in search mode it is the pager's only page.
     */
    public GifPage searchPage = new GifPage();

    /**
     * Created in the constructor on the constructing thread's looper; LogoCycler posts each
     * LogoSwitchTask here.
     */
    public Handler mainHandler;

    /**
     * Created in translationLogoDrawable; it delays the LogoCycler start, and each LogoSwitchTask
     * re-posts itself on it.
     */
    public Handler logoHandler;
    public Runnable logoRunnable;

    /**
     * Per-page state: mRecyclerView, mAdapter and mProgressView are null until
     * PageItemHolder.bindView attaches them, and mRecyclerView and mAdapter go back to null when
     * the pager recycles the page. mDataSet is kept across rebinding, so loaded results persist.
     */
    public static class GifPage {
        public RecyclerView mRecyclerView = null;
        public List<GifData> mDataSet = new ArrayList<>();
        public GifCategory mCategory;
        public GifAdapter mAdapter = null;
        public View mProgressView;
    }

    /**
     * 생성자
     *
     */
    public OverlayChildGif(OverlayViewHolder overlayViewHolder) {
        super(overlayViewHolder);

        gifDataManager = new GifDataManager(overlayViewHolder.getContext());

        categories = new ArrayList<>();
        pages = new ArrayList<>();

        searchKeyword = "";
        // The no-argument Handler binds to the looper of the thread running this constructor.
        mainHandler = new Handler();
    }

    // Accessors used by the logo cycling tasks
    public static int getLogoIndex(OverlayChildGif gif) {
        return gif.logoIndex;
    }

    public static void setLogoIndex(OverlayChildGif gif, int logoIndex) {
        gif.logoIndex = logoIndex;
    }

    public static Handler getLogoHandler(OverlayChildGif gif) {
        return gif.logoHandler;
    }

    public static Handler getMainHandler(OverlayChildGif gif) {
        return gif.mainHandler;
    }

    @Override
    public View createTopView() {
        View view = inflateLayout("libkbd_keyboard_overlay_top_gif");
        // Starts logo cycling on the header's cross-fade icon; nothing is scheduled if the view is
        // missing.
        translationLogoDrawable(view.findViewById(resourceLoader.id.get("giffyIcon")));

        categoryRecycler = view.findViewById(resourceLoader.id.get("recyclerview"));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setAdapter(new CategoryAdapter());

        View btnSearch = view.findViewById(resourceLoader.id.get("btnSearch"));
        setSearchButton(btnSearch);

        return view;
    }

    /**
     * Returns the search field's hint text from resources, not the typed query, which is kept in
     * searchKeyword.
     */
    @Override
    public String getSearchKeyword() {
        return resourceLoader.getString("libkbd_hint_search_gif");
    }

    @Override
    public void onShow() {
        super.onShow();

        // Reselects the last category, which starts its search again.
        showCategory(selectedCategory);
        // Undoes the spinner that showCategory just turned on, so the page's existing results stay
        // visible while the new load runs.
        setCategoryLoading(selectedCategory, false);
    }

    @Override
    public void onHide() {
        super.onHide();

        resetSearch();

        try{
            // Removes the LogoCycler start from logoHandler's queue if it has not run yet.
            if (logoHandler != null) {
                logoHandler.removeCallbacks(logoRunnable);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchModeChanged() {
        // Detaching the adapter first drops the current pages before the pager gets the search
        // list or the category list.
        viewPager.setAdapter(null);
        if (isSearchMode()) {
            ArrayList<GifPage> list = new ArrayList<>();
            list.add(searchPage);
            // Search mode shows a one-page pager holding only searchPage.
            viewPager.setAdapter(new PageAdapter(getContext(), list));

        } else {
            viewPager.setAdapter(new PageAdapter(getContext(), pages));
            // Back in category mode, reselecting the category moves to its page and reloads its
            // GIFs.
            showCategory(selectedCategory);
        }
    }

    public final void reloadCategories() {
        categories.clear();
        // RECENT always goes first, so index 0, the fallback of getCategoryIndex, is the RECENT
        // page.
        categories.add(GifCategory.RECENT);
        categories.addAll(gifDataManager.getCategories());
        // categoryRecycler is null until createTopView runs; the exception that notify throws in
        // that case is swallowed.
        try {
            categoryRecycler.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    @Override
    public View createContentView() {
        // Categories are reloaded first so the pages built below match their count and order.
        reloadCategories();
        View view = resourceLoader.inflateLayout("libkbd_keyboard_overlay_content_pager");

        int nCount = categories.size();

        pages.clear();
        // One GifPage per category, in the same order, keeps page and category indexes equal.
        for (int i = 0; i < nCount; i++) {
            GifPage page = new GifPage();
            page.mCategory = categories.get(i);
            pages.add(page);
        }

        viewPager = view.findViewById(resourceLoader.id.get("viewPager"));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                // A swipe selects the matching category. In search mode the only page is
                // searchPage, which has no category, so nothing is reselected.
                if (!isSearchMode()) {
                    try {
                        showCategory(pages.get(position).mCategory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onPageSelected(position);
            }
        });

        // The pager starts with the category pages, and the first category, RECENT, is selected
        // next.
        viewPager.setAdapter(new PageAdapter(getContext(), pages));

        // 카테고리 선택
        showCategory(categories.get(0));

        return view;
    }

    /**
     * Makes category current: shows its spinner, moves the pager to its page and refreshes it,
     * then loads its GIFs asynchronously and scrolls the chip strip to it. The chip strip step is
     * skipped while categoryRecycler is null.
     */
    public final void showCategory(final GifCategory category) {

        setCategoryLoading(category, true);

        selectedCategory = category;

        int page = getCategoryIndex(category);

        // The pager is moved only when it shows another page, since setCurrentItem can fire
        // onPageSelected, which calls showCategory again.
        if (page != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(page);
        }

        resetSearch();
        refreshCurrentPage();

        // 검색 진행
        gifDataManager.searchCategory(category, new OnGifLoadListener() {
            @Override
            public void onGifLoadDone(boolean bSuccess, List<GifData> list) {
                // The spinner is hidden whether or not the load succeeded.
                setCategoryLoading(category, false);
                if (bSuccess && CommonUtil.countOf(list) > 0) {
                    // The result goes to the page of the requested category, looked up again at
                    // callback time, not to whichever page is current. A failed or empty result
                    // leaves that page's previous list unchanged.
                    GifPage pageObject = pages.get(getCategoryIndex(category));
                    pageObject.mDataSet.clear();
                    pageObject.mDataSet.addAll(list);
                    refreshCurrentPage();
                }
            }
        });


        if (categoryRecycler != null) {

            final int index = getCategoryIndex(category);

            // Rebinding all chips moves the highlight, because each bind compares its category
            // with selectedCategory.
            categoryRecycler.getAdapter().notifyDataSetChanged();
            // Posting the scroll puts it on the view's message queue, so it runs after this call
            // returns rather than during the rebind.
            categoryRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    categoryRecycler.smoothScrollToPosition(index);
                }
            }, 0L);

        }
    }

    /**
     * Searches linearly by keyword, not by identity. An unknown category returns 0, and so does a
     * null one, whose exception is caught for each entry. Example: with categories [RECENT, a, b],
     * a category with b's keyword returns 2; one with keyword z returns 0.
     */
    public final int getCategoryIndex(GifCategory category) {
        int CategoryCount = CommonUtil.countOf(categories);
        for (int i = 0; i < CategoryCount; i++) {
            try {
                if (categories.get(i).keyword.equals(category.keyword)) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Shows the progress view and hides the grid while loading, and the reverse when done. Errors
     * are ignored, for example an empty pages list before createContentView has run.
     */
    public final void setCategoryLoading(GifCategory category, boolean bLoading) {
        try {
            int index = getCategoryIndex(category);
            GifPage pageObject = pages.get(index);
            if (pageObject.mProgressView != null) {
                pageObject.mProgressView.setVisibility(bLoading ? View.VISIBLE : View.GONE);
            }
            if (pageObject.mRecyclerView != null) {
                pageObject.mRecyclerView.setVisibility(bLoading? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {}
    }

    /**
     * Same toggle for a given page object, used for searchPage and while a GIF is being sent; a
     * null page does nothing.
     */
    public final void setPageLoading(GifPage pageObject, boolean bLoading) {
        try {
            if (pageObject == null) {
                return;
            }

            if (pageObject.mProgressView != null) {
                pageObject.mProgressView.setVisibility(bLoading ? View.VISIBLE : View.GONE);
            }
            if (pageObject.mRecyclerView != null) {
                pageObject.mRecyclerView.setVisibility(bLoading? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {}
    }

    /**
     * Refreshes only the visible page: searchPage in search mode, otherwise the selected
     * category's page. A page that is not bound has no adapter and is skipped; a refreshed page is
     * scrolled back to the top.
     */
    public final void refreshCurrentPage() {
        try {
            GifPage page;

            if (isSearchMode()) {
                page = searchPage;
            } else {
                int index = getCategoryIndex(selectedCategory);
                page = pages.get(index);
            }
            if (page.mAdapter != null) {
                page.mAdapter.notifyDataSetChanged();
                CommonUtil.scrollToTop(null, page.mRecyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Nothing to reset at the moment
    public final void resetSearch(){

    }

    @Override
    public void onSearchKeyword(String keyword) {
        // The query is stored before the search starts so that its callback can tell whether it is
        // stale.
        searchKeyword = keyword;
        // Old results are cleared and the page redrawn at once, so an empty keyword leaves an
        // empty result page.
        searchPage.mDataSet.clear();
        resetSearch();
        refreshCurrentPage();
        if (keyword == null || keyword.isEmpty()) {
            overlayViewHolder.setSearchResultOn(false);
        } else {
            overlayViewHolder.setSearchResultOn(true);

            setPageLoading(searchPage, true);

            // 검색 진행
            gifDataManager.searchCategory(keyword, new OnGifLoadListener() {
                @Override
                public void onGifLoadDone(boolean bSuccess, List<GifData> list) {
                    // Drops results for superseded queries: if the user types "cat" and then
                    // "cats", the response for "cat" arrives while searchKeyword is "cats" and is
                    // ignored, so the spinner stays for the newer request.
                    if (!keyword.equals(searchKeyword)) {
                        return;
                    }
                    setPageLoading(searchPage, false);
                    if (bSuccess && CommonUtil.countOf(list) > 0) {
                        // Results are appended to the list that was cleared when this query
                        // started.
                        searchPage.mDataSet.addAll(list);
                        overlayViewHolder.setSearchResultOn(true);
                    } else {
                        // 검색결과가 없음
                        showNoSearchResultToast();
                    }
                    refreshCurrentPage();
                }
            });
        }
    }

    /**
     * Pager adapter that creates one page view per GifPage. It keeps the list it was given, not a
     * copy, so a later change to that list is seen on the next bind.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageItemHolder> {

        public Context context;
        public List pageObjects;

        public PageAdapter(Context context, List<GifPage> pages) {
            super();
            pageObjects = pages;
            this.context = context;
        }

        @NonNull
        @Override
        public PageItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ResourceLoader.createInstance(context).inflateLayout("libkbd_keyboard_overlay_content_gif", parent, false);
            return new PageItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageItemHolder holder, int position) {
            try {
                // Binding gives the page its views and a fresh GIF adapter; an error is printed
                // and leaves the page unbound.
                holder.bindView(position, (GifPage) pageObjects.get(position));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // View 가 recycle 될때
        @Override
        public void onViewRecycled(@NonNull PageItemHolder holder) {

            // The position saved in bindView identifies which GifPage to detach. Clearing its
            // adapter and recycler makes refreshCurrentPage and the loading toggles skip a page
            // that has no view.
            int position = holder.position;
            try {
                ((GifPage) pageObjects.get(position)).mAdapter = null;
                ((GifPage) pageObjects.get(position)).mRecyclerView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            if (pageObjects == null) {
                return 0;
            }
            return pageObjects.size();
        }
    }

    @Override
    public void onThemeChanged() {
        // Chips are rebound so that they pick up the new getHeaderTextColor after a theme change.
        if (categoryRecycler != null) {
            categoryRecycler.getAdapter().notifyDataSetChanged();
        }
        super.onThemeChanged();
    }

    /**
     * Loads the three logo drawables and schedules the LogoCycler to start 2000 ms later on a new
     * handler; a null view schedules nothing. Each call replaces logoHandler and logoRunnable.
     */
    public void translationLogoDrawable(CrossFadeView crossFadeView) {
        if (crossFadeView != null) {

            Drawable[] drawables = new Drawable[3];

            drawables[0] = resourceLoader.getDrawable("libkbd_logo_horiz_w");
            drawables[1] = resourceLoader.getDrawable("libkbd_logo_tenor_w");
            drawables[2] = resourceLoader.getDrawable("libkbd_logo_vryjam_w");

            logoRunnable = new LogoCycler(this, crossFadeView, drawables);
            logoHandler = new Handler();
            logoHandler.postDelayed(logoRunnable, 2000);
        }
    }

    public interface OnGifCategoryListener {
        void onGifCategoryClick(GifCategory category);
    }

    /**
     * Adapter for the chip strip over categories; a chip tap arrives at onGifCategoryClick and
     * selects the category just as a swipe does.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<GifCategoryViewHolder> implements OnGifCategoryListener {

        CategoryAdapter() {
            super();
        }

        @NonNull
        @Override
        public GifCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return GifCategoryViewHolder.createViewHolder(context, this);
        }

        @Override
        public void onBindViewHolder(@NonNull GifCategoryViewHolder holder, int position) {
            GifCategory category = categories.get(position);
            // A chip is highlighted when its category equals selectedCategory.
            holder.bind(category, category.equals(selectedCategory), getHeaderTextColor());
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onGifCategoryClick(GifCategory category) {
            showCategory(category);
        }
    }

    public static class GifCategoryViewHolder extends CategoryViewHolder {

        public GifCategory category;

        public GifCategoryViewHolder(View view, @NonNull final OnGifCategoryListener listener) {
            super(view);
            // The click reads the category field when the tap happens, so it reports whichever
            // category was last bound to this reused view.
            view.setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    listener.onGifCategoryClick(category);
                }
            });
        }

        public static GifCategoryViewHolder createViewHolder(Context context, @NonNull OnGifCategoryListener listener) {
            return new GifCategoryViewHolder(createItemView(context), listener);
        }

        public void bind(GifCategory category, boolean isSelected, int headTextColor) {
            // Stored before the textView check so that clicks still work when there is no label to
            // draw.
            this.category = category;

            if (textView == null) {
                return;
            }

            String categoryName = category.keyword;

            // The RECENT chip shows a fixed symbol string instead of its keyword.
            if (GifCategory.RECENT.keyword.equals(categoryName)) {
                categoryName = "\uD83D\uDD52";
            }

            super.bind(categoryName, isSelected, headTextColor);

        }
    }

    /**
     * Grid adapter over the GifPage's own mDataSet list, so results added to that list appear
     * after notifyDataSetChanged; item taps arrive at onGifClick.
     */
    public class GifAdapter extends RecyclerView.Adapter<PageViewHolder> implements OnGifClickListener {

        public GifPage pageObject;
        public final boolean englishOnly;

        public GifAdapter(GifPage pageObject) {
            super();
            this.pageObject = pageObject;
            englishOnly = PackageConfig.getInstance(getContext()).isEnglishOnlyMode();
        }

        public final synchronized List getDataSet() {
            return pageObject.mDataSet;
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return PageViewHolder.createHolder(context, this);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            GifData gifData = null;
            try {
                // A position outside the list leaves gifData null, and the holder then clears its
                // image.
                gifData = (GifData) getDataSet().get(position);
            } catch (Exception e) {}
            holder.bind(gifData);
        }

        @Override
        public int getItemCount() {
            return getDataSet().size();
        }

        @Override
        public void onGifClick(GifData gifData) {

            // The GIF is recorded as recent before sending, even when it has no share URL.
            KbdStatus.createInstance(getContext()).addRecentGif(gifData);

            // Sends only when there is a share URL and a key handler; the page spinner stays on
            // until the send callback fires, whatever its result.
            if (!TextUtils.isEmpty(gifData.urlForShare)) {
                if (overlayViewHolder.getKeyHandler() != null) {

                    setPageLoading(pageObject, true);

                    overlayViewHolder.getKeyHandler().onSendImage(gifData.urlForShare, "image/gif", new ContentSender.OnSendImageListener() {
                        @Override
                        public void onSendImageDone(boolean bSuccess) {
                            setPageLoading(pageObject, false);
                        }
                    });
                }
            }
        }

        @Override
        public void onViewRecycled(PageViewHolder holder) {
            // Cancels the holder's pending image load before the view is reused.
            if (holder != null) {
                holder.onViewRecycled();
            }
            super.onViewRecycled(holder);
        }
    }

    /**
     * Holder for one pager page: a grid recycler plus a progress view, with the column count fixed
     * when the holder is created.
     */
    public class PageItemHolder extends RecyclerView.ViewHolder {

        public int position;
        public final RecyclerView recyclerView;
        public final View progressView;
        public final Context context;
        public final ResourceLoader resourceLoader;

        public PageItemHolder(View view) {
            super(view);
            context = view.getContext();
            resourceLoader = ResourceLoader.createInstance(context);
            this.recyclerView = view.findViewById(resourceLoader.id.get("recyclerview"));
            this.progressView = view.findViewById(resourceLoader.id.get("progress_total"));
            // getSpanCount is read only here, so a change of orientation affects only holders
            // created later.
            recyclerView.setLayoutManager(new GridLayoutManager(context, getSpanCount()));
        }

        /**
         * Attaches this holder's views and a new GifAdapter to pageObject, then wraps that adapter
         * in a FineADRecyclerAdapter, which is what the grid receives. pageObject.mAdapter still
         * points to the inner GifAdapter, which refreshCurrentPage notifies.
         */
        public void bindView(int position, GifPage pageObject) {
            this.position = position;
            pageObject.mRecyclerView = recyclerView;
            pageObject.mProgressView = progressView;
            pageObject.mAdapter = new GifAdapter(pageObject);

            FineADRequest.Builder requestBuilder = new FineADRequest.Builder();

            requestBuilder.setADPlacement("native_wide");
            requestBuilder.setADSize(FineADSize.WIDE);
            requestBuilder.setADFormat(0);
            // The same 3 dp padding is used for the banner content and as the loader's default ad
            // view padding.
            int padding = GraphicsUtil.dpToPixel(this.context, 3.0);

            // Native ad style: theme-colored tag and call-to-action text, a 25 dp icon, one-line
            // title and description, and view ids from the libkbd_list_item_gif_ad layout.
            FineADNativeStyle fineADNativeStyle = new FineADNativeStyle.Builder(context)
                    .setBannerContentsPadding(padding, padding, padding, padding)
                    .setADTag(new FineADTAGStyle.Builder()
                            .setRadius(9, GraphicsUtil.dpToPixel(this.context, 6.0))
                            .setBackgroundColor(this.resourceLoader.getThemeColor())
                            .build())
                    .setADIcon(
                            new FineADIconStyle.Builder()
                                    .setRadius(4f)
                                    .setSize(GraphicsUtil.dpToPixel(this.context, 25.0), GraphicsUtil.dpToPixel(context, 25.0))
                                    .build()
                    )
                    .setADTitle(
                            new FineADTextStyle.Builder()
                                    .setMaxLines(1)
                                    .setTypeface(Typeface.DEFAULT)
                                    .setTextColor(Color.parseColor("#de000000"))
                                    .setTextSize(GraphicsUtil.dpToPixel(context, 12.0))
                                    .build()
                    )
                    .setADDescription(
                            new FineADTextStyle.Builder()
                                    .setMaxLines(1)
                                    .setTextColor(Color.parseColor("#000000"))
                                    .setTextSize(GraphicsUtil.dpToPixel(context, 10.0))
                                    .build()
                    )
                    .setADCTA(new FineADCTAStyle.Builder(context)
                            .setButtonMaxWidth(GraphicsUtil.dpToPixel(context, 30.0))
                            .setText(new FineADTextStyle.Builder()
                                    .setMaxLines(2)
                                    .setTextSize(GraphicsUtil.dpToPixel(context, 10.0))
                                    .setTextColor(resourceLoader.getThemeColor())
                                    .build())
                            .build()
                    )
                    .setBinder(new FineADNativeBinder.Builder()
                            .setADContentLayoutRcsID(resourceLoader.layout.get("libkbd_list_item_gif_ad"))
                            .setADDescriptionRcsID(resourceLoader.id.get("native_ad_description"))
                            .setADIconRcsID(resourceLoader.id.get("native_ad_icon"))
                            .setADMediaRcsID(resourceLoader.id.get("native_ad_media"))
                            .setADPrivacyRcsID(resourceLoader.id.get("native_ad_privacy"))
                            .setADSponsoredRcsID(resourceLoader.id.get("native_ad_sponsored"))
                            .setADTagRcsID(resourceLoader.id.get("native_ad_tag"))
                            .setADTitleRcsID(resourceLoader.id.get("native_ad_title"))
                            .setADWarningsRcsID(resourceLoader.id.get("native_ad_warnings"))
                            .setADCtaRcsID(resourceLoader.id.get("native_ad_cta"))
                            .build()
                    )
                    .build();

            requestBuilder.setFineADStyle(fineADNativeStyle);


            FineADRecyclerLoader adLoader = new FineADRecyclerLoader.Builder(this.context)
                    .setFineADRequest(requestBuilder.build())
                    .setDefaultADViewPadding(padding)
                    .build();


            FineADRecyclerAdapter adRecyclerAdapter = new FineADRecyclerAdapter(
                    this.context,
                    pageObject.mAdapter,
                    new FineADPlacer.Builder(this.context).setFineADRecyclerLoader(adLoader).setTermADCount(7).build()
            );

            pageObject.mRecyclerView.setAdapter(adRecyclerAdapter);
        }


        /**
         * 2 columns in portrait, 3 in landscape.
         */
        public final int getSpanCount() {
            if (KeyboardSizeHelper.getInstance(context).isLandscape()) {
                return 3;
            }
            return 2;
        }
    }

    public interface OnGifClickListener {
        void onGifClick(GifData gifData);
    }

    /**
     * Holds one GIF cell: loads the display URL with Glide and passes taps, with the bound
     * GifData, to the adapter's listener.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {

        public GifItemImageView ImageView;
        public int placeholderId;
        public OnGifClickListener clickListener;
        public GifData gifData;
        public GlideWrapper.TargetWrapper glideTarget;

        public PageViewHolder(GifItemView view, OnGifClickListener clickListener) {
            super(view);

            Context context = view.getContext();
            // Gray placeholder drawable shown while a GIF loads.
            placeholderId = ResourceLoader.createInstance(context).drawable.get("libkbd_bg_default_gray");
            ImageView = view.getImageView();
            this.clickListener = clickListener;
            this.itemView.setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    // The listener and data are read through the static accessors when the tap
                    // happens, so a tap reports the GIF currently bound.
                    OnGifClickListener listener = getClickListener(PageViewHolder.this);
                    if (listener != null) {
                        listener.onGifClick(getGifData(PageViewHolder.this));
                    }
                }
            });
        }

        public static PageViewHolder createHolder(Context context, OnGifClickListener listener) {
            ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
            GifItemView view = (GifItemView) resourceLoader.inflateLayout(resourceLoader.layout.get("libkbd_list_item_gif"));
            return new PageViewHolder(view, listener);
        }

        public static OnGifClickListener getClickListener(PageViewHolder holder) {
            return holder.clickListener;
        }

        public static GifData getGifData(PageViewHolder holder) {
            return holder.gifData;
        }

        public void bind(GifData gifData) {
            this.gifData = gifData;
            // The previous target reference is dropped before each bind; a null gifData clears the
            // image instead of loading one.
            this.glideTarget = null;
            if (gifData != null) {
                this.glideTarget = loadGif(this.itemView.getContext().getApplicationContext(), gifData.urlForDisplay);
            } else {
                ImageView.setImageDrawable(null);
            }
        }

        /**
         * Returns the Glide target so that the load can be cleared later, or null if starting the
         * load threw.
         */
        public final GlideWrapper.TargetWrapper loadGif(Context context, String url) {
            try {
                return GlideWrapper.setGifImageIntoImageView(ImageView, url, placeholderId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        }

        /**
         * Clears the Glide target so the recycled cell drops its old load; once the field is null,
         * later calls do nothing.
         */
        public void onViewRecycled() {
            try {
                if (glideTarget != null) {
                    glideTarget.clear();
                    glideTarget = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
