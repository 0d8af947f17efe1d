/*
 * Builds an emoji overlay panel with a horizontal strip of category tabs above a ViewPager2 whose
 * pages are grids of multi-emoji strings, each filtered by the current language code. The `pages`
 * list and `selectedPage` are shared by every adapter. Tab clicks and page swipes both go through
 * `selectPage`, which reloads the recent list for page 0, moves the tab highlight and rebinds the
 * bound page grids. Clicking an emoji records it as recent and then either shows a toast or sends
 * the string to the key handler. `createContentView` must run before `selectPage`, because
 * `selectPage` uses `pager`.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.data.EmojiDataSet;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.MultiEmojiV2;
import com.obdevan.keyboard.keyboard.view.MultiEmjiDrawable;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;
import com.obdevan.keyboard.util.VibeOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class OverlayChildMultiEmoji extends OverlayChild {
    /**
     * Only updated when set; `updateSelection` and `updateTextColors` skip it while it is null.
     */
    public SelectableTextView[] tabs;
    public int selectedPage = 0;
    /**
     * `fontSize` stays 0 until `initFontSize` succeeds, and it also serves as that method's
     * "already computed" flag.
     */
    public float fontSize = 0, padding = 0;
    public RecyclerView categoryRecycler;
    public ViewPager2 pager;
    /**
     * Holds `PageData` objects in category order, so list position equals both the pager position
     * and the tab position; readers cast each element.
     */
    public ArrayList pages = new ArrayList<PageData>();

    public OverlayChildMultiEmoji(OverlayViewHolder overlayViewHolder) {
        super(overlayViewHolder);
        initFontSize();
    }

    @Override
    public View createContentView() {
        // Rebuilds `pages` from scratch on each call, so repeated calls never add duplicate pages.
        View root = resourceLoader.inflateLayout("libkbd_keyboard_overlay_content_pager");
        MultiEmojiV2 dataSets = EmojiDataSet.multiEmoji;
        List<MultiEmojiV2.EmojiCategory> categories = dataSets == null ? null : dataSets.dataset;
        int count = CommonUtil.countOf(categories);
        pages.clear();

        String language = CommonUtil.getLanguageCode().toLowerCase();
        for (int i = 0; i < count; i++) {
            final MultiEmojiV2.EmojiCategory catInfo = categories.get(i);
            final PageData page = new PageData();
            // The recent-use category gets a clock emoji as its title, while every other category
            // title is looked up as a string resource named by the category key.
            if ("libkbd_label_emomulti_recent".equals(catInfo.category)){
                page.mPageTitle = "🕒";
            }else {
                page.mPageTitle = resourceLoader.getString(catInfo.category);
            }
            // 현재 입력한 언어에 맞는 이모지만 필터링,
            List<String> filtered = MultiEmojiV2.filterEmoji(catInfo.data, language);
            page.mDataSet = filtered;
            pages.add(page);
        }

        int index = 0;
        pager = root.findViewById(resourceLoader.id.get("viewPager"));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // In search mode a swipe only refreshes the highlight and leaves `selectedPage`
                // unchanged.
                if (!isSearchMode()) {
                    selectPage(position);
                }
                updateSelection();
            }
        });
        pager.setAdapter(new PagerAdapter(getContext(), pages));

        // Selecting index 0 here also fills the recent page and highlights its tab before the view
        // is shown.
        selectPage(index);

        return root;
    }

    @Override
    public View createTopView() {
        initFontSize();

        // Reuses a top-bar layout but hides its search button and icon, so only the category strip
        // remains.
        View root = inflateLayout("libkbd_keyboard_overlay_top_gif");
        categoryRecycler = root.findViewById(resourceLoader.id.get("recyclerview"));
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        CategoryAdapter adapter = new CategoryAdapter();
        categoryRecycler.setAdapter(adapter);
        root.findViewById(resourceLoader.id.get("btnSearch")).setVisibility(View.GONE);
        root.findViewById(resourceLoader.id.get("giffyIcon")).setVisibility(View.GONE);

        return root;
    }

    @Override
    public void onSearchModeChanged() {
    }

    @Override
    public void onShow() {
        super.onShow();
        // Showing the panel reapplies the theme colours and rebinds every page scrolled to the
        // top.
        updateTextColors();
        refreshPages();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        updateTextColors();
    }

    public final void selectPage(int category) {
        selectedPage = category;

        // The guard avoids a redundant `setCurrentItem` when this call comes from the pager's own
        // `onPageSelected`.
        if (pager.getCurrentItem() != selectedPage) {
            pager.setCurrentItem(selectedPage);
        }

        List<MultiEmojiV2.EmojiCategory> categories = EmojiDataSet.multiEmoji == null ? null : EmojiDataSet.multiEmoji.dataset;

        // Only page 0 is rebuilt, so the recent list reflects emoji clicked since the last time it
        // was shown.
        if (selectedPage == 0) {
            if (CommonUtil.countOf(pages) > 0 && categories != null) {
                MultiEmojiV2.EmojiCategory categoryData = categories.get(0); // 최근 사용 목록은 category가 0번에 위치한다.
                String language = CommonUtil.getLanguageCode().toLowerCase();
                OverlayChildMultiEmoji.PageData page = (OverlayChildMultiEmoji.PageData) pages.get(0);
                List<String> origin = MultiEmojiV2.filterEmoji(categoryData.data, language);

                // The list is cleared and refilled rather than replaced, because the bound
                // `EmoticonAdapter` reads this same list object through `pageData`.
                page.mDataSet.clear();
                page.mDataSet.addAll(KbdStatus.createInstance(getContext()).getRecentMultiEmoji(origin));
            }
        }

        updateSelection();
        refreshPages();
    }

    public final void notifyPagesChanged(boolean bScrollToTop) {
        int count = CommonUtil.countOf(pages);

        // Notifying and scrolling sit in separate try blocks so a failure on one page doesn't stop
        // scrolling or the remaining pages.
        for (int i = 0; i < count; i++) {
            try {
                ((PageData) pages.get(i)).onDataChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                RecyclerView pager = ((PageData) pages.get(i)).view;

                if (bScrollToTop) {
                    CommonUtil.scrollToTop(null, pager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void initFontSize() {
        // Computed once; a failed attempt leaves `fontSize` at 0, so the next call tries again.
        if (fontSize > 0) {
            return;
        }

        try {
            double textReferenceSizeDp = 40;

            int referenceSize = GraphicsUtil.dpToPixel(getContext(), textReferenceSizeDp);

            // `padding` is assigned before the emoji lookup, so it keeps its value even if the
            // lookup below throws.
            padding = GraphicsUtil.dpToPixel(getContext(), 12);

            // 폰트 크기 계산, 이모지 문자 아무거나 한개 가져와서 크기 계산
            Paint textPaint = new Paint();

            ArrayList<String> arr = EmojiDataSet.singleton.dataSet.get(0).keyChar;
            String emoticon = arr.get(0);
            // Fits the first emoji of the first single-emoji category into a 40dp square and keeps
            // 60% of that size; for example, a fit of 50px gives a `fontSize` of 30px.
            float fontsize = GraphicsUtil.calcFitFontSizeForRect(textPaint, emoticon, referenceSize, referenceSize);

            fontSize = fontsize * 0.6f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 3 in landscape and 4 in portrait. `updateSize` uses this value plus one as the
     * divisor for cell height.
     */
    public final int calcAltColumnCount() {
        int columnCount;
        KeyboardSizeHelper sizeHelper = KeyboardSizeHelper.getInstance(getContext());
        if (sizeHelper.isLandscape()) {
            columnCount = 3;
        } else {
            columnCount = 4;
        }
        return columnCount;
    }

    /**
     * Number of grid columns per page: 3 in portrait and 4 in landscape. This is the opposite of
     * `calcAltColumnCount`.
     */
    public static int getColumnCount(Context ctx) {
        int grid = 3;

        KeyboardSizeHelper sizeHelper = KeyboardSizeHelper.getInstance(ctx);
        if (sizeHelper.isLandscape()) {
            grid = 4;
        }

        return grid;
    }

    public final int measurePageWidth() {
        int width = 0;

        try {
            // Before layout the measured width is 0, and if `pager` is still null the exception is
            // swallowed; both cases fall back to the keyboard's measured width.
            width = pager.getMeasuredWidth();
        } catch (Exception e) {
        }

        if (width < 1) {
            Point sz = getMeasuredKeyboardSize();
            width = sz.x;
        }

        return width;
    }

    public final void refreshPages() {
        final boolean scrollTop = true;
        notifyPagesChanged(scrollTop);
    }

    public static class PageData {
        public String mPageTitle = "";
        /**
         * For the recent page, `selectPage` overwrites this list's contents.
         */
        public List<String> mDataSet = null;
        /**
         * Set while the page's grid is bound and cleared when the pager recycles it, so
         * notifications reach only live grids.
         */
        public RecyclerView view = null; // recycler view

        public void onDataChanged() {
            try {
                // An unbound page has no view and is skipped; its data is read fresh the next time
                // it is bound.
                if (view != null) {
                    view.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void updateSelection() {
        try {
            if (tabs != null) {
                for (int i = 0; i < tabs.length; i++) {
                    final int category = i;

                    tabs[category].setSelected(category == selectedPage);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            if (categoryRecycler != null) {
                // The whole strip is rebound so the previous tab loses its highlight and the new
                // one gains it, then the strip scrolls to keep the selected tab visible.
                categoryRecycler.getAdapter().notifyDataSetChanged();
                categoryRecycler.smoothScrollToPosition(selectedPage);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void updateTextColors() {
        try {
            if (tabs != null) {
                for (int i = 0; i < tabs.length; i++) {
                    final int category = i;

                    tabs[category].setTextColor(getHeaderTextColor());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class EmojiCategoryViewHolder extends CategoryViewHolder {
        /**
         * Stored at bind time because the click listener is created once in the constructor and
         * must report the holder's current position.
         */
        public int position;

        public static EmojiCategoryViewHolder createViewHolder(Context context, final @NonNull CategoryAdapter adapter) {
            View itemView = CategoryViewHolder.createItemView(context);

            return new EmojiCategoryViewHolder(itemView, adapter);
        }

        public EmojiCategoryViewHolder(View itemView, final @NonNull CategoryAdapter adapter) {
            super(itemView);

            itemView.setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // Delegates to `selectPage`, which moves the pager and triggers the same path
                    // as a swipe.
                    adapter.selectCategory(position);
                }
            });
        }

        public void bind(int position, String text, boolean bSelected, int color) {
            this.position = position;
            super.bind(text, bSelected, color);
        }
    }

    // Adapter for tab
    public class CategoryAdapter extends RecyclerView.Adapter<EmojiCategoryViewHolder> {
        public CategoryAdapter() {
        }

        @NonNull
        @Override
        public EmojiCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return EmojiCategoryViewHolder.createViewHolder(parent.getContext(), this);
        }

        @Override
        public void onBindViewHolder(EmojiCategoryViewHolder holder, int position) {
            final String text = ((PageData) pages.get(position)).mPageTitle;
            // Comparing against `selectedPage` at bind time is why `updateSelection` rebinds the
            // whole strip.
            final boolean bSelect = position == selectedPage;
            final int color = getHeaderTextColor();

            holder.bind(position, text, bSelect, color);
        }

        @Override
        public int getItemCount() {
            ArrayList list = pages;
            return list == null ? 0 : list.size();
        }

        public final void selectCategory(int category) {
            selectPage(category);
        }
    }

    // 이모지 카테고리별 페이지를 보여주는 ViewPager 어댑터
    public class PagerAdapter extends RecyclerView.Adapter<PageViewHolder> {
        public List pageObjects;
        public Context context;

        public PagerAdapter(Context context, List<PageData> pageObjects) {
            this.pageObjects = pageObjects;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            List list = this.pageObjects;
            return list == null ? 0 : list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            try {
                holder.bindView(position, (PageData) pageObjects.get(position));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ResourceLoader.createInstance(context)
                    .inflateLayout("libkbd_keyboard_overlay_content_emoticon", parent, false);
            return new PageViewHolder(view);
        }

        @Override
        public void onViewRecycled(@NonNull PageViewHolder holder) {
            // `holder.position` is the last position passed to `bindView`, so the page being
            // recycled drops its view reference.
            int position = holder.position;
            try {
                ((PageData) pageObjects.get(position)).view = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onViewRecycled(holder);
        }
    }

    // 이모지 카테고리별 페이지 홀더
    public class PageViewHolder extends RecyclerView.ViewHolder {
        public final Context context;
        public int position;
        // recyclerview
        public final RecyclerView recycler;

        public PageViewHolder(View root) {
            super(root);

            context = root.getContext();
            recycler = root.findViewById(resourceLoader.id.get("recyclerview"));
        }

        public void bindView(int position, OverlayChildMultiEmoji.PageData pageObj) {
            this.position = position;

            // Links the page to this grid so `PageData.onDataChanged` can notify it; the link is
            // cleared in `onViewRecycled`.
            pageObj.view = recycler;

            // Every bind creates a new adapter and a new layout manager, so column count follows
            // the current orientation.
            EmoticonAdapter adapter = new EmoticonAdapter(pageObj);
            Context context = this.context;
            final int spanCount = OverlayChildMultiEmoji.getColumnCount(context);
            GridLayoutManager laym = new GridLayoutManager(context, spanCount);

            recycler.setLayoutManager(laym);
            recycler.setAdapter(adapter);
        }
    }

    // 이모지 페이지별 리사이클러 뷰의 어댑터
    public class EmoticonAdapter extends RecyclerView.Adapter<EmoticonViewHolder> implements OnEmoticonClickListener {
        public PageData pageData;
        public int emoticonSize = 0, emoticonHeight = 0;
        public float fontSize = 0;
        public Point size = new Point();
        public final boolean englishOnly;
        public StringBuilder builder = new StringBuilder();

        public EmoticonAdapter(PageData fragment) {
            pageData = fragment;

            // Read once, when the adapter is built for a page binding.
            englishOnly = PackageConfig.getInstance(getContext()).isEnglishOnlyMode();
        }

        public final float calcFontSize(float el_width, float el_height) {
            // 적당한 글자크기 계산하기
            el_height = el_height * 0.7f;
            Paint textPaint = new Paint();
            return GraphicsUtil.calcFitFontSizeForRect(textPaint, "\uD83D\uDE04", el_width, el_height);
        }

        public final int getTextColor() {
            int color;

            try {
                color = overlayViewHolder.getTheme().normalKey.textColor;

                // If normal-key text would match the background it would be invisible, so the
                // function-key text colour is used instead; any failure reading the theme gives
                // black.
                if (color == overlayViewHolder.getTheme().backgroundColor) {
                    color = overlayViewHolder.getTheme().funcKey.textColor;
                }
            } catch (Exception e) {
                color = Color.BLACK;
                e.printStackTrace();
            }

            return color;
        }

        public final void updateSize() {
            int colWidth = measurePageWidth(), rHeight = getMeasuredKeyboardSize().y;
            // In portrait with a 1080px page and an 800px keyboard height, the cell is 1080/3 =
            // 360 wide and 800/(4+1) = 160 high.
            final int width = colWidth / getColumnCount(getContext());
            final int height = rHeight / (calcAltColumnCount() + 1);

            size.set(width, height);
        }

        @Override
        public int getItemCount() {
            return pageData.mDataSet == null ? 0 : pageData.mDataSet.size();
        }

        @NonNull
        @Override
        public EmoticonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            updateSize();

            Context ctx = parent.getContext();

            return EmoticonViewHolder.createHolder(ctx, size.x, size.y, getTextColor(), this, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull EmoticonViewHolder holder, int position) {
            updateSize();

            // The font size is recomputed only when the cell size changes, such as after rotation,
            // and not on every bind.
            if (emoticonSize != size.x || emoticonHeight != size.y) {
                fontSize = calcFontSize(size.x, size.y);
                emoticonSize = size.x;
                emoticonHeight = size.y;
            }

            final String emoticon = pageData.mDataSet.get(position);

            holder.bind(emoticon);
        }

        @Override
        public void onEmoticonClick(String emoticon) {
            KbdStatus kbdStatus = KbdStatus.createInstance(getContext());
            // The emoji is recorded as recent before the branch below, so it is recorded even when
            // only the toast is shown.
            kbdStatus.addRecentMultiEmoji(emoticon);

            PackageConfig pkgConfig = PackageConfig.getInstance(getContext());

            if (pkgConfig.isPsyNet()) {
                String str = resourceLoader.getString("libkbd_toast_not_ready_to_service");
                ImeCommon.mIme.showToast(str);
            } else if (!StringUtil.isNull(emoticon) && overlayViewHolder.getKeyHandler() != null) {
                try {
                    // The builder is reused across clicks, so it must be reset before appending.
                    builder.setLength(0);
                    builder.append(emoticon);
                    overlayViewHolder.getKeyHandler().onStringKeyPressed(builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 이모지 페이지 리사이클러뷰에 들어가는 뷰홀더
    public static class EmoticonViewHolder extends RecyclerView.ViewHolder {
        public OnEmoticonClickListener keyHandler;
        public MultiEmjiDrawable drawable;
        public String emoticon;

        public static EmoticonViewHolder createHolder(Context context, int itemWidth, int itemHeight, int textColor, OnEmoticonClickListener onEmoticonClickListener, int viewType) {
            // Margin is 1% of the portrait screen width, with double that above and below; for
            // example, a 1080px width gives 10px sides and 20px top and bottom.
            int textMargin = (int) (KeyboardSizeHelper.getInstance(context).mScreenSizePort.x * 0.01);
            int paddingTop = textMargin * 2;

            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setBackgroundResource(ResourceLoader.createInstance(context).drawable.get("libkbd_bg_key_emoji"));
            view.setPadding(textMargin, paddingTop, textMargin, paddingTop);

            return new EmoticonViewHolder(view, onEmoticonClickListener);
        }

        public EmoticonViewHolder(ImageView itemView, OnEmoticonClickListener handler) {
            super(itemView);

            this.keyHandler = handler;

            this.itemView.setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);

                    // The emoji is read from the field at click time, so a recycled holder sends
                    // whatever it was last bound to.
                    OnEmoticonClickListener listener = EmoticonViewHolder.this.keyHandler;
                    if (listener != null) {
                        listener.onEmoticonClick(emoticon);
                    }
                }
            });
        }

        public void bind(String emoticon) {
            this.emoticon = emoticon;

            // It is reset first so a failed drawable build clears the image instead of leaving the
            // previous emoji visible on a recycled holder.
            drawable = null;

            ImageView emotionImageView = (ImageView) this.itemView;
            try {
                drawable = new MultiEmjiDrawable(this.emoticon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            emotionImageView.setImageDrawable(drawable);
        }
    }

    public interface OnEmoticonClickListener {
        void onEmoticonClick(String emoticon);
    }
}
