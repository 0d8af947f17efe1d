/*
 * Builds the keyboard's emoticon overlay: a horizontal strip of category tabs on top and a
 * ViewPager2 below, where each page is a grid of text emoticons. Page titles and emoticon lists
 * come from EmoTextDataSet into the shared `pages` list of PageData, which both the tab adapter
 * and the pager adapter read by index together with the shared `selectedPage`. Tab taps, pager
 * swipes and onShow all go through refreshViews, which reloads the data, notifies both adapters,
 * moves the pager and strip to `selectedPage`, and saves it under PrefUtil last-page key 2.
 * Single-line pages use a 5-span grid whose per-cell spans are computed from measured text width
 * so each row adds up to 5. Tapping a cell sends its text to the key handler and records it as
 * recent, while the "_ADD_" cell opens the my-emoticon editor.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.activity.MyEmojiEditActivity;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.ThemeBackground;
import com.obdevan.keyboard.keyboard.data.EmoTextDataSet;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.VibeOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class OverlayChildEmoji extends OverlayChild {

    /**
     * Index of the page that shows the empty-state layout when it has no items and whose tab tap
     * is logged as its own event.
     */
    public static final int MY_PAGE_IDX = 1;
    /**
     * Cached font size in pixels; any value at or below 0.1 means not yet computed, so
     * calculateFontSize measures it once and reuses it afterwards.
     */
    public float fontSize = 0;
    /**
     * Current page index shared by the pager callback, the tab click handler and refreshViews;
     * refreshViews persists it on every call.
     */
    public int selectedPage = 0;
    public RecyclerView categoryView;
    public ViewPager2 pager;

    /**
     * Measuring paint shared by EmojiAdapter.calcSpanSize, which sets its text size to
     * calculateFontSize() before each measurement.
     */
    public Paint paint = new Paint();
    /**
     * Holds PageData items in data-set page order; it is built once and then updated in place, so
     * adapter positions keep pointing at the same objects.
     */
    public ArrayList pages = new ArrayList();

    public OverlayChildEmoji(OverlayViewHolder par) {
        super(par);
        // 데이터를 불러와 페이지데이터의 구성한다.
        loadEmojiData();
    }

    // 데이터셋을 불러와 페이지 데이터를 구성하거나 갱신한다.
    public final void loadEmojiData() {
        // The first call creates one PageData per title. Later calls overwrite title and list on
        // the existing objects by index and keep each object's mAdapter. A title index past the
        // current list end throws, and the catch below stops the update there.
        try {
            Context context = getContext();
            EmoTextDataSet dataSet = EmoTextDataSet.loadData(context, false);

            dataSet.prepareTitles(context);
            dataSet.onPageChanged(context);

            List<String> titles = dataSet.getPageNames();
            if (pages.size() < 1) {
                for (int i = 0; i < titles.size(); i++) {
                    PageData pageData = new PageData();
                    pageData.mPageTitle = titles.get(i);
                    pageData.mEmojiList = dataSet.getListAt(i);
                    pages.add(pageData);
                }
            } else {
                for (int i = 0; i < titles.size(); i++) {
                    PageData pageData = (PageData) pages.get(i);
                    pageData.mPageTitle = titles.get(i);
                    pageData.mEmojiList = dataSet.getListAt(i);
                }
            }
        } catch (Exception e) {
            // Any failure while loading is only printed, and `pages` keeps whatever was built or
            // updated before it.
            e.printStackTrace();
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // Restores the page saved under key 2 before refreshViews, so the pager and tab strip
        // reopen on it.
        selectedPage = PrefUtil.getInstance(getContext()).getLastPage(2);

        // Reloads the stored lists with the true flag. A failure is printed and the refresh below
        // still runs with the data already held.
        try {
            // 저장된 목록을 불러온다.
            EmoTextDataSet.loadData(getContext(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 최신 정보로 표시를 갱신한다.
        refreshViews();
    }

    /**
     * Sizes text so about 5 cells fit across and 4.5 rows fit down. Example: width 1035 becomes
     * 207 per cell and height 900 becomes 200 per row. "(+_+)" is then fitted into 165 x 140 px
     * (80% and 70%), and the fitted size is scaled by 0.6. The result is cached, so a size
     * computed from the fallback keyboard size before layout stays in use.
     */
    public final float calculateFontSize() {
        if (fontSize <= 0.1f) {
            int width = measurePageWidth();
            int height = measurePageHeight();
            width /= 5;
            height /= 4.5;// 보여주고 싶은 줄의 개수
            Paint paint = new Paint();
            String text = "(+_+)";
            fontSize = GraphicsUtil.calcFitFontSizeForRect(paint, text, (int) (width * 0.8), (int) (height * 0.7)) * 0.6f;
        }
        return fontSize;
    }

    /**
     * Uses the pager's measured height. It falls back to the keyboard's measured height when the
     * pager is null (the exception is swallowed) or not yet measured (0).
     */
    public final int measurePageHeight() {
        int height = 0;

        try {
            height = pager.getMeasuredHeight();
        } catch (Exception e) {
        }
        if (height < 1) height = getMeasuredKeyboardSize().y;
        return height;
    }

    /**
     * Same fallback rule as measurePageHeight, then the pixel value of 15dp is subtracted. The
     * result can therefore be smaller than the measured width, for example 1080 minus 45 gives
     * 1035.
     */
    public final int measurePageWidth() {
        int width = 0;

        try {
            width = pager.getMeasuredWidth();
        } catch (Exception e) {
        }
        if (width < 1) width = getMeasuredKeyboardSize().x;
        // margin 존재하므로 제외
        width -= GraphicsUtil.dpToPixel(getContext(), 15);
        return width;
    }

    /**
     * Builds the pager once per overlay, before refreshViews can drive it. Until this runs,
     * `pager` is null and refreshViews and the measure methods skip it or fall back.
     */
    @Override
    public View createContentView() {
        // 최초의 contentview를 생성한다.

        // 1. 페이저뷰 생성
        View rootView = resourceLoader.inflateLayout("libkbd_keyboard_overlay_content_pager");
        {
            pager = (ViewPager2) rootView.findViewById(resourceLoader.id.get("viewPager"));
            // Every swipe or setCurrentItem reaches onPageSelected. refreshViews calls
            // setCurrentItem only when the index differs, so this callback does not loop.
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    selectedPage = position;
                    refreshViews();
                }
            });
            PageAdapter adapter = new PageAdapter();
            pager.setAdapter(adapter);
            // Jumps to the saved page without animation. The resulting onPageSelected stores the
            // index in selectedPage and saves it again.
            pager.setCurrentItem(PrefUtil.getInstance(getContext()).getLastPage(2), false);
        }

        return rootView;
    }

    /**
     * Reuses the GIF panel's top layout for the category strip and hides its search button and
     * icon, which this panel does not use.
     */
    @Override
    public View createTopView() {
        // top view를 생성한다.
        // 1. 카테고리 목록을 표시하기 위해서 레이아웃을 로드한다.
        View rootView = inflateLayout("libkbd_keyboard_overlay_top_gif");
        // 2. 로드한 상단 뷰에서 카테고리 리스트 뷰의 포인터를 구한다.
        {
            // 3. 로드한 페이지 뷰에서 카테고리리스트뷰를 생성한다.
            // 3.1 작업. 카테고리를 좌우로 표시해 주기 위한 형태를 설정한다.
            categoryView = (RecyclerView) rootView.findViewById(resourceLoader.id.get("recyclerview"));
            // Tabs scroll horizontally, one per entry in `pages`.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            categoryView.setLayoutManager(linearLayoutManager);
            CategoryAdapter adapter = new CategoryAdapter();
            categoryView.setAdapter(adapter);
            // 3.2  작업.  검색버튼을 감춰준다.
            rootView.findViewById(resourceLoader.id.get("btnSearch")).setVisibility(View.GONE);
            // 3.3  작업.  giffy 아이콘을 감춰준다.
            rootView.findViewById(resourceLoader.id.get("giffyIcon")).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * This panel has no search mode, so a change of search mode needs no handling.
     */
    @Override
    public void onSearchModeChanged() {

    }

    // 카테고리의 어댑터이다.
    // 리사이클러 뷰 어댑터를 작성하고 붙여주자.
    public class CategoryAdapter extends RecyclerView.Adapter<EmojiCategoryViewHolder> {
        @NonNull
        @Override
        public EmojiCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder gets this adapter so that its click can call onCategorySelected with the
            // page index stored at bind time.
            return EmojiCategoryViewHolder.createViewHolder(parent.getContext(), this);
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiCategoryViewHolder holder, int position) {
            // 1. 역할 부여
            String pageTitle = ((PageData) pages.get(position)).mPageTitle;
            // A tab is drawn as selected only when its position equals selectedPage, so
            // refreshViews must rebind the strip after selectedPage changes.
            holder.bind(position, pageTitle, position == selectedPage, getHeaderTextColor());
        }

        @Override
        public int getItemCount() {
            // One tab per page, read from the same list the pager adapter uses, so tab and page
            // positions match.
            ArrayList data = pages;
            if (data == null) return 0;
            return data.size();
        }

        /**
         * Moves the pager through refreshViews, which calls setCurrentItem, so the pager callback
         * then runs with the same index.
         */
        public final void onCategorySelected(int page) {
            selectedPage = page;
            refreshViews();
        }
    }

    // 페이지 하나의 제목과 이모티콘 목록
    public static class PageData {
        /**
         * The list is taken from the data set by loadEmojiData, and mAdapter is set in
         * PageViewHolder.bindView and cleared in PageAdapter.onViewRecycled.
         */
        public List<String> mEmojiList = null;
        public String mPageTitle = "";

        public EmojiAdapter mAdapter = null;
    }

    /**
     * Reloads the data first so both adapters rebind against current lists. Each call also writes
     * selectedPage to preferences, including calls made only to refresh content.
     */
    public final void refreshViews() {
        // 새로 로드함
        loadEmojiData();
        // The pager is null until createContentView has run, so a refresh before then only reloads
        // data and saves the page.
        if (pager != null) {
            pager.getAdapter().notifyDataSetChanged();
            // The move is skipped when the pager is already on selectedPage, which keeps the
            // onPageSelected callback from recursing. When it does run here, the move is animated.
            if (pager.getCurrentItem() != selectedPage) {
                pager.setCurrentItem(selectedPage);
            }
        }

        if (categoryView != null) {
            // The notify and scroll run later on the UI thread rather than inside the current
            // call, which may itself be a click or page-change callback. scrollToPosition keeps
            // the selected tab in view.
            categoryView.post(new Runnable() {
                @Override
                public void run() {
                    categoryView.getAdapter().notifyDataSetChanged();
                    categoryView.scrollToPosition(selectedPage);
                }
            });
        }

        // 선택 페이지를 저장 한다.
        PrefUtil.getInstance(getContext()).setLastPage(2, selectedPage);
    }

    /**
     * A tab row holder that remembers its page index, so its click selects the page it was last
     * bound to.
     */
    public static class EmojiCategoryViewHolder extends CategoryViewHolder {
        public int page;

        /**
         * The item view comes from CategoryViewHolder.createItemView, and the constructor then
         * looks for its label among that view's direct children.
         */
        public static EmojiCategoryViewHolder createViewHolder(Context context, @NonNull CategoryAdapter adapter) {
            View root = CategoryViewHolder.createItemView(context);
            return new EmojiCategoryViewHolder(root, adapter);
        }

        public EmojiCategoryViewHolder(View view, @NonNull final CategoryAdapter adapter) {
            super(view);
            // The base VibeOnClickListener.onClick runs first, then the page is selected. Only the
            // tab for MY_PAGE_IDX also writes an event log entry.
            itemView.setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    adapter.onCategorySelected(page);
                    // 마이 이모티콘 탭 클릭 시 이벤트 로그
                    if (page == MY_PAGE_IDX)
                        EventLogger.getInstance(v.getContext()).writeLog("MY_EMOTICON_TAB_CLICK");
                }
            });

            // Only direct children are searched. If several are SelectableTextView the last one
            // wins, and if none is found textView is not set here.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int count = vg.getChildCount();
                for (int i = 0; i < count; i++) {
                    View sub = vg.getChildAt(i);
                    if (sub instanceof SelectableTextView) {
                        textView = (SelectableTextView) sub;
                        // 하단 외관을 조정 한다.
                        textView.setBottomBarRatio(0.8f);
                    }
                }
            }
        }

        /**
         * The page index is stored even when there is no label, so clicks still select the right
         * page; the label is drawn only when textView exists.
         */
        public void bind(int page, String title, boolean bSelect, int headerTextColor) {
            // 부여 받은 것을 내 변수에 저장 한다.
            this.page = page;

            if (textView != null) {
                super.bind(title, bSelect, headerTextColor);
            }
        }
    }

    // 페이저 어댑터
    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        /**
         * Each page is its own inflated layout holding an inner RecyclerView and an empty-state
         * block. Outer padding is cleared because bindView sets padding on the inner list instead.
         */
        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = resourceLoader.inflateLayout("libkbd_keyboard_overlay_content_emoticon", parent, false);

            root.setPadding(0, 0, 0, 0);

            return new PageViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // A failure is printed and the holder keeps what it showed before.
            try {
                PageData page = (PageData) pages.get(position);
                holder.bindView(position, page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewRecycled(@NonNull PageViewHolder holder) {
            // Uses the position recorded in bindView, not the adapter position, to find the
            // PageData whose adapter reference is dropped.
            int pos = holder.position;
            try {
                PageData page = (PageData) pages.get(pos);
                page.mAdapter = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            ArrayList data = pages;
            if (data == null) return 0;
            return data.size();
        }
    }

    // 내부 페이지 뷰 홀더
    public class PageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view fields are looked up by resource name in the constructor, and position is
         * updated on each bindView.
         */
        public final RecyclerView recyclerView;
        public final LinearLayout emptyLayout;
        public final Context context;
        public int position;

        public PageViewHolder(View view) {
            super(view);
            context = view.getContext();
            recyclerView = (RecyclerView) resourceLoader.findViewById(view, "recyclerview");
            emptyLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_my_emoji_empty");
        }

        /**
         * Each bind creates a new EmojiAdapter for the page and stores it on the PageData.
         * Multiline pages get a plain 2-column grid. Other pages get a 5-span grid whose span per
         * cell comes from the adapter's precomputed mSpanCount.
         */
        public void bindView(int position, PageData pageObject) {
            this.position = position;

            boolean multiLineLayout = EmoTextDataSet.isMultilinePage(position);
            EmojiAdapter adapter = new EmojiAdapter(pageObject.mEmojiList, multiLineLayout);

            // 페이지 데이터에 생성된 어댑터를 적용해 준다.
            pageObject.mAdapter = adapter;

            GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
            {
                // Returns the span precomputed for the position and 0 when there is no entry for
                // it.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try {
                            return adapter.mSpanCount.get(position);
                        } catch (Exception e) {
                        }
                        return 0;
                    }
                });
            }
            // 3. 그리드 매니저는 해당 리사이클러뷰에 붙임처리를 한다.
            if (multiLineLayout) {
                // Two columns, each cell one span; mSpanCount is not used for these pages.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            } else {
                recyclerView.setLayoutManager(manager);
            }
            // 4. 데이터 어댑터를 붙여서 그려준다.
            recyclerView.setAdapter(adapter);
            // Half of 15dp on the sides and 1.7 times that on top, for example 45 px gives p = 22
            // and a top padding of 37.
            int p = GraphicsUtil.dpToPixel(getContext(), 15) / 2;
            recyclerView.setPadding(p, (int) (p * 1.7), p, 0);

            // The empty state appears only on the my-emoticon page and only when it has no items.
            boolean visibleEmptyView = MY_PAGE_IDX == position && adapter.getItemCount() == 0;
            updateEmptyView(visibleEmptyView);
        }

        /**
         * Hides the block when false. When true, it wires the make button to the editor and
         * colours the text with the normal key text colour. The button background is mutated
         * before it is tinted with the centre colour of the normal key background, so the tint is
         * not shared with other users of the same drawable. Failures are only logged.
         */
        public final void updateEmptyView(boolean visible) {
            try {
                emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                int textColor;
                if (visible) {
                    TextView descView = (TextView) resourceLoader.findViewById(emptyLayout, "tv_my_emoji");
                    TextView makeButton = (TextView) resourceLoader.findViewById(emptyLayout, "bt_make");

                    makeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMyEmojiEdit(v.getContext());
                        }
                    });

                    textColor = getTheme().normalKey.textColor;

                    descView.setTextColor(textColor);
                    makeButton.setTextColor(textColor);

                    Drawable background = makeButton.getBackground();
                    background = background.mutate();
                    GraphicsUtil.setImageColor(background, getTheme().normalKey.bgNormal.getCenterColor());
                    makeButton.setBackground(background);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    // 에모지 버튼을 담당하는 어댑터
    public class EmojiAdapter extends RecyclerView.Adapter<EmojiViewHolder> implements OnEmojiClickListner {
        /**
         * True for pages shown two per row, in which case no spans are computed and mSpanCount
         * stays empty.
         */
        public boolean multiLine;
        public final List<String> mEmojiList;
        /**
         * One span value (1 to 5) per item of mEmojiList, in the same order, read by the grid's
         * SpanSizeLookup.
         */
        public ArrayList<Integer> mSpanCount = new ArrayList<Integer>();

        /**
         * Spans are computed once here from the current page width and font size, and a new
         * adapter is built on every page bind.
         */
        public EmojiAdapter(List<String> emoji, boolean multiLine) {
            mEmojiList = emoji;
            this.multiLine = multiLine;
            if (!multiLine) computeSpanCounts();
        }

        /**
         * 각 셀이 한 줄에서 차지하는 칸 수를 계산해서 적용할 뿐 이다.
         */
        public final void computeSpanCounts() {

            // Cleared first so that recomputing replaces the old values instead of appending to
            // them.
            mSpanCount.clear();

            int count = mEmojiList.size();
            int[] span = new int[count];

            {
                // Despite its name, getColumnCount returns the pixel width of one of the five
                // columns, which calcSpanSize divides text widths by.
                int x = getColumnCount();
                int prev = 0;
                // prev is the span sum of the current row. If the next item overflows 5, the
                // previous item is widened to fill its row and the item starts a new row. Example:
                // spans 2, 2, 3 give prev 2, 4, then 7. span[1] grows by 5-(7-3)=1 to 3, and the 3
                // starts a new row. Every span is at most 5, so the first item never overflows and
                // i-1 stays valid.
                for (int i = 0; i < count; i++) {
                    span[i] = calcSpanSize(i, x);
                    prev += span[i];
                    if (prev > 5) {
                        // 이전 것을 보정하고 새로운 것을 기입한다.
                        span[i - 1] += 5 - (prev - span[i]);
                        prev = span[i];
                    } else if (prev == 5) {
                        prev = 0;
                    }
                }
            }

            // Copied into the list only after the row fitting has adjusted earlier entries.
            for (int i = 0; i < count; i++) {
                mSpanCount.add(span[i]);
            }
        }

        /**
         * One fifth of the page width rounded to the nearest pixel, for example 1035 / 5 = 207.
         */
        public final int getColumnCount() {
            return (int) (measurePageWidth() / 5. + 0.5);
        }

        /**
         * Text containing a line break always takes 2 spans. Otherwise the padded text width is
         * divided by the column width plus 0.8, so a remainder of 0.2 or more rounds up. With
         * column 207, a width of 250 gives 1.21+0.8, so 2, while 100 gives 0.48+0.8, so 1. The
         * result is then held within 1 to 5.
         */
        public final int calcSpanSize(int position, int column) {
            String text = mEmojiList.get(position);
            boolean lineFeed = text.contains("\n");
            paint.setTextSize(calculateFontSize());
            int span = 1;
            if (lineFeed) {
                span = 2;
            } else {
                span = (int) ((measureTextWidth(text) / (double) column) + .8);
                // 최소 1은 보장이 되어야 겠네.
                if (span < 1) span = 1;
                else if (span > 5) span = 5;
            }
            // An "_ADD_" cell (any case) widens to 4 spans when the item after it contains a line
            // break. When it is the last item, the lookup throws, the exception is logged and the
            // measured span is kept.
            if ("_ADD_".equalsIgnoreCase(text)) {
                try {
                    String next = mEmojiList.get(position + 1);
                    if (next.contains("\n")) {
                        span = 4;
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
            return span;
        }

        /**
         * 좌우 여백을 포함한 텍스트의 길이를 재준다.
         */
        public final int measureTextWidth(String text) {
            // Adds 15dp twice to the drawn text width. If measuring throws, 10 px is returned,
            // which calcSpanSize then turns into a span of 1.
            try {
                int widthTxt = GraphicsUtil.dpToPixel(getContext(), 15);
                widthTxt *= 2;
                widthTxt += GraphicsUtil.getTextWidth(paint, text);
                return widthTxt;
            } catch (Exception e) {
            }
            return 10;
        }

        @NonNull
        @Override
        public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Multiline cells fill the parent height. Grid cells are a fixed page height / 4.75,
            // for example 900 gives 189, which also sizes their backgrounds.
            final int needViewHeight = multiLine ? ViewGroup.LayoutParams.MATCH_PARENT :
                    (int) (measurePageHeight() / 4.75);

            return EmojiViewHolder.createHolder(parent.getContext(), multiLine, needViewHeight, this);
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
            // The theme is applied on every bind, so a recycled holder always shows the current
            // theme before its text is set.
            applyTheme(holder);
            holder.bind(mEmojiList.get(position), calculateFontSize());
        }

        /**
         * Both the text and the image view get the normal and pressed key backgrounds, the normal
         * text colour and the photo flag. With a null theme both are left as they were, and
         * failures are printed.
         */
        public final void applyTheme(EmojiViewHolder holder) {
            try {
                KbdThemeStyle theme = getTheme();
                EmojiTextView emojiTextView = holder.getTextView();
                EmojiImageView emojiImageView = holder.getImageView();
                if (theme != null) {
                    if (emojiTextView != null) {
                        emojiTextView.setThemeInfo(theme.normalKey.bgNormal, theme.normalKey.bgPressed,
                                theme.normalKey.textColor, theme.isPhotoTheme());
                    }
                    if (emojiImageView != null) {
                        emojiImageView.setThemeInfo(theme.normalKey.bgNormal, theme.normalKey.bgPressed,
                                theme.normalKey.textColor, theme.isPhotoTheme());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            if (mEmojiList == null) return 0;
            return mEmojiList.size();
        }

        @Override
        public void onEmojiClick(String emoticon) {
            // Text that is null or empty is ignored, as is a click while the overlay has no key
            // handler.
            if (!TextUtils.isEmpty(emoticon) && overlayViewHolder.getKeyHandler() != null) {
                overlayViewHolder.getKeyHandler().onStringKeyPressed(emoticon);
            }
        }
    }

    /**
     * Implemented by EmojiAdapter, and passed to each EmojiViewHolder so a tap can send text
     * without the holder knowing the overlay.
     */
    public interface OnEmojiClickListner {
        void onEmojiClick(String emoticon);
    }

    /**
     * The item FrameLayout holds the text view at child 0, the add icon at 1, and an ad-icon
     * container that the constructor appends at 2. The constructor depends on this child order
     * from createHolder.
     */
    public static class EmojiViewHolder extends RecyclerView.ViewHolder {
        public String emoticon;
        public LinearLayout adIconContainer;
        public EmojiImageView imageView;
        public EmojiTextView textView;

        /**
         * Both views get the same height so their backgrounds use the same inset and corner
         * radius. The add image starts hidden and bind shows it only for "_ADD_", and the frame
         * gets 3dp padding on every side.
         */
        public static EmojiViewHolder createHolder(Context context, boolean multiLine, final int needViewHeight, OnEmojiClickListner onEmojiClickListner) {

            FrameLayout emojiLayout = new FrameLayout(context);
            {
                EmojiTextView textView = new EmojiTextView(context, needViewHeight);
                textView.setGravity(Gravity.CENTER);
                emojiLayout.addView(textView);

                EmojiImageView imageView = new EmojiImageView(context, needViewHeight);
                imageView.setVisibility(View.GONE);
                emojiLayout.addView(imageView);

                int padding = GraphicsUtil.dpToPixel(textView.getContext(), 3F);
                emojiLayout.setPadding(padding, padding, padding, padding);
            }

            return new EmojiViewHolder(emojiLayout, multiLine, onEmojiClickListner);
        }

        public EmojiViewHolder(final View view, final boolean multiLine, final OnEmojiClickListner onEmojiClickListner) {
            super(view);

            textView = (EmojiTextView) ((ViewGroup) view).getChildAt(0);
            adIconContainer = new LinearLayout(view.getContext());

            ((ViewGroup) view).addView(adIconContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Still index 1, because the ad container was appended after the two views added by
            // createHolder.
            imageView = (EmojiImageView) ((ViewGroup) view).getChildAt(1);

            // "_ADD_" (any case) opens the editor. Any other text is sent only when a listener
            // exists, then recorded as recent. An exception from either step is printed, and if
            // sending throws, the text is not added to recents.
            itemView.setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if ("_ADD_".equalsIgnoreCase(emoticon)) {
                        // 추가 버튼이면 마이 이모티콘 편집 화면을 연다.
                        openMyEmojiEdit(v.getContext());
                    } else {
                        if (onEmojiClickListner != null) {
                            try {
                                onEmojiClickListner.onEmojiClick(emoticon);
                                EmoTextDataSet.singleton.addRecent(view.getContext(), emoticon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Each bind hides the ad container. "_ADD_" shows the add image over an empty text view,
         * and any other text hides the image and shows the text at the given pixel size.
         */
        public void bind(String code, float fontSize) {
            EmojiTextView textView = getTextView();
            View adIconContainer = getADIconContainer();

            this.emoticon = code;
            adIconContainer.setVisibility(View.GONE);

            if ("_ADD_".equalsIgnoreCase(emoticon)) {
                try {
                    View imageView = getImageView();

                    imageView.setVisibility(View.VISIBLE);

                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            } else {
                getImageView().setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(emoticon);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

                // Text with a line break gets 8dp padding on every side.
                if (emoticon.contains("\n")) {
                    int padding = GraphicsUtil.dpToPixel(textView.getContext(), 8F);
                    textView.setPadding(padding, padding, padding, padding);
                }
            }
        }

        public LinearLayout getADIconContainer() {
            return adIconContainer;
        }

        public EmojiImageView getImageView() {
            return imageView;
        }

        public EmojiTextView getTextView() {
            return textView;
        }
    }

    /**
     * Draws an EmojiBackground behind its text. Only the constructor that takes a height creates
     * that background and sets the minimum height to it.
     */
    public static class EmojiTextView extends TextView {
        public EmojiBackground background;

        public EmojiTextView(Context context) {
            this(context, null);
        }

        public EmojiTextView(Context context, int needViewHeight) {
            this(context, null);
            background = new EmojiBackground(context, needViewHeight);
            setMinHeight(needViewHeight);
        }

        public EmojiTextView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EmojiTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Redraws whenever the pressed state changes, so onDraw switches between the normal and
         * pressed backgrounds.
         */
        @Override
        public void drawableStateChanged() {
            super.drawableStateChanged();
            postInvalidate();
        }

        /**
         * The background is drawn before super so the text appears on top of it.
         */
        @Override
        public void onDraw(Canvas canvas) {
            background.onDraw(this, canvas);
            super.onDraw(canvas);
        }

        /**
         * Photo themes force opaque white text and other themes use the given key text colour;
         * either way a redraw is requested.
         */
        public void setThemeInfo(ThemeBackground background, ThemeBackground pressedBackground, int color, boolean photoTheme) {
            this.background.setThemeInfo(background, pressedBackground, photoTheme);
            if (photoTheme) {
                this.setTextColor(0xFFFFFFFF);
            } else {
                this.setTextColor(color);
            }
            postInvalidate();
        }
    }

    /**
     * Centres the add icon in a LinearLayout and draws the same kind of EmojiBackground behind it;
     * only the height constructor creates the background and icon.
     */
    public static class EmojiImageView extends LinearLayout {
        public EmojiBackground background;
        public ImageView imageView;

        public EmojiImageView(Context context) {
            this(context, null);
        }

        public EmojiImageView(Context context, int needViewHeight) {
            this(context, null);
            background = new EmojiBackground(context, needViewHeight);

            imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.libkbd_add);

            setGravity(Gravity.CENTER);

            addView(imageView);
        }

        public EmojiImageView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EmojiImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void drawableStateChanged() {
            super.drawableStateChanged();
            postInvalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            background.onDraw(this, canvas);
            super.onDraw(canvas);
        }

        /**
         * The icon is tinted opaque white on photo themes and the key text colour otherwise.
         */
        public void setThemeInfo(ThemeBackground background, ThemeBackground pressedBackground, int color, boolean photoTheme) {
            this.background.setThemeInfo(background, pressedBackground, photoTheme);
            imageView.setColorFilter(photoTheme ? 0xFFFFFFFF : color);
            postInvalidate();
        }
    }

    /**
     * Draws a cell's background inset from the view edges, sized from the cell height. With a
     * height of 189 the corner radius is 18.9 and the inset 17. With MATCH_PARENT (-1) the radius
     * is -0.1 and the inset truncates to 0.
     */
    public static class EmojiBackground {
        public ThemeBackground normalBackground;
        public ThemeBackground pressedBackground;
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public float cornerRadius = 0;
        public Rect bounds = new Rect();
        public RectF boundsF = new RectF();
        public int inset;
        public boolean photoTheme;

        public EmojiBackground(Context context, int needViewHeight) {
            // Translucent black, used only for the rounded rectangle on photo themes.
            paint.setColor(0x4C000000);
            cornerRadius = needViewHeight * 0.1f;
            inset = (int) (needViewHeight * 0.09f);
        }

        /**
         * The area is shrunk by the inset on all four sides. Photo themes draw the translucent
         * rounded rectangle only while not pressed. Other themes pick the pressed or normal
         * ThemeBackground and draw its drawable in the inset area. With no drawable, a non-zero
         * colour fills the whole canvas, ignoring the inset, and failures are printed.
         */
        public void onDraw(View view, Canvas canvas) {
            try {
                int width = view.getWidth() - inset;
                int height = view.getHeight() - inset;

                bounds.set(inset, inset, width, height);
                boundsF.set(inset, inset, width, height);

                if (photoTheme) {
                    if (!view.isPressed()) {
                        canvas.drawRoundRect(boundsF, cornerRadius, cornerRadius, paint);
                    }
                } else {
                    ThemeBackground background = view.isPressed() ? pressedBackground : normalBackground;
                    if (background != null) {
                        Drawable drawable = background.getDrawable();
                        if (drawable != null) {
                            drawable.setBounds(inset, inset, width, height);
                            drawable.draw(canvas);
                        } else if (background.getColor() != 0x00000000) {
                            canvas.drawColor(background.getColor());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only stores the values; the owning view calls postInvalidate afterwards to redraw with
         * them.
         */
        public void setThemeInfo(ThemeBackground background, ThemeBackground pressedBackground, boolean photoTheme) {
            this.normalBackground = background;
            this.pressedBackground = pressedBackground;
            this.photoTheme = photoTheme;
        }
    }

    /**
     * Shared entry point for the tap on the "_ADD_" cell and the empty-page make button.
     */
    public static void openMyEmojiEdit(Context context) {
        startMyEmojiEdit(context);
    }

    // 마이 이모티콘 편집 화면을 연다.
    public static void startMyEmojiEdit(Context context) {
        // The activity is started first and the add click is logged after it.
        MyEmojiEditActivity.startActivity(context);
        // 마이 이모티콘 추가 클릭 로그
        EventLogger.getInstance(context).writeLog("MY_EMOTICON_ADD_CLICK");
    }
}
