/*
 * Drives the keyboard's top header bar. It inflates one contents view and fills it with
 * weighted-random content (app info or news), a user sentence, or a row of cursor navigation
 * buttons, plus a configurable shortcut icon in the top-right corner. createHeaderView inflates
 * the layout. onKeyboardShown then calls updateHeader, which reads the top menu mode from
 * preferences and picks a branch. In content mode, ratios from FineADKeyboardManager's bar
 * contents configuration feed pickRandomPosition and a ContentsOrder; showContents renders the
 * current type, and when that type has nothing to show, showFallbackContents moves on to the next.
 * The outer adapter shares its context and theme with the inner ContentsViewHolder through a set
 * of static forwarding helpers.
 */
package com.obdevan.keyboard.keyboard.header;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.SettingActivityCommonSingle;
import com.obdevan.keyboard.activity.fragment.SettingTopFragment;
import com.obdevan.keyboard.activity.TranslationActivity;
import com.obdevan.keyboard.api.CustomKeyboardTopInfo;
import com.obdevan.keyboard.api.KeyboardConfigurator;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.finead.data.BarContentsConfiguration;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.PrefCache;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.PUATextView;
import com.obdevan.keyboard.keyboard.view.ShadowImageView;
import com.obdevan.keyboard.keyboard.view.viewholder.ViewHolder;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.EventLogger;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.data.LineNewsItem;
import com.lantatix.finechubsdk.interfaces.OnCHubResponseListener;
import com.lantatix.finechubsdk.network.CategoryNewsConnectionManager;
import com.lantatix.finechubsdk.util.ClickTracker;
import com.lantatix.finechubsdk.util.CHubDBManagerV2;
import com.lantatix.finechubsdk.util.LineNewsProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class DefaultHeaderViewAdapter implements HeaderViewAdapter {
    /**
     * Context handed to createHeaderView. Every preference, resource and activity launch in the
     * adapter and its inner holder reads it, so it must be set before createContentsView runs.
     */
    public Context context;
    /**
     * Root holder returned by createContentsView. When inflation succeeds it is the same
     * ContentsViewHolder as contentsViewHolder, which is why the show and reset methods cast it
     * without a type check.
     */
    public ViewHolder viewHolder;
    /**
     * Theme from the last onThemeChanged call. The inner holder reads it through getTheme, and it
     * stays null until the first theme change arrives.
     */
    public KbdThemeStyle keyboardTheme;
    public int headerPadding;

    /**
     * Rebuilt from the three ratios on each updateHeader in content mode. showContents and
     * showFallbackContents read their next type from it, so they rely on updateHeader having set
     * it first.
     */
    public ContentsOrder contentsOrder;
    public ContentsViewHolder contentsViewHolder;

    /**
     * Stores the context first because createContentsView and ResourceLoader both need it. Returns
     * null when the contents layout could not be inflated; onKeyboardShown then asks the handler
     * to change the header view instead.
     */
    @Override
    public View createHeaderView(final Context context) {
        this.context = context;
        viewHolder = createContentsView();
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
        headerPadding = resourceLoader.dimen.get("dp12");
        return viewHolder == null ? null : viewHolder.getView();
    }

    /**
     * 입력된 컨텐츠의 비율에 따라 랜덤하게 값을 뽑아 줍니다.
     */
    public final int pickRandomPosition(int... weight) {
        // Weighted pick: builds running sums of the weights and maps a draw from getNextRandomInt,
        // bounded by the total, onto the index whose range holds it. For weights 30, 0, 70 the
        // sums are 30, 30, 100. A draw of 10 gives 0. A draw of 30 fails index 1, whose range from
        // 30 to 30 is empty, and gives 2, so a zero weight is never chosen. Fewer than two weights
        // return 0 without drawing.
        int[] accumulate;

        int length = weight.length;

        if (length < 2) {
            return 0;
        }

        // 가중치를 총 weight 범위 끝까지 누적해서 배열로 만들어 줍니다.
        accumulate = new int[length];
        accumulate[0] = weight[0];
        for (int i = 1; i < length; i++) {
            accumulate[i] = accumulate[i - 1] + weight[i];
        }
        // 누적 배열의 끝값 ( 0 부터 끝값 까지가 범위가 됩니다.)
        int lastPos = length - 1;
        int last = accumulate[lastPos];

        // A total below 1, such as all-zero weights, leaves no range to draw from, so -1 signals
        // that nothing can be picked.
        if (last < 1) {
            return -1;
        }
        int pos = FineAdHelper.getInstance(context).getNextRandomInt(accumulate[lastPos]);

        // 0 인덱스 체크
        if (pos < accumulate[0]) {
            LogUtil.e(null, "postion :" + pos + "/" + last + ", return 0");
            return 0;
        }

        // 나머지 비교
        for (int i = 1; i < length; i++) {
            // 두 인덱스의 값에 해당하는 것으로 나옴 ( 0 < x < 1이면 pos는 1이 되면 됩니다.)
            if (pos < accumulate[i] && pos >= accumulate[i - 1]) {
                LogUtil.e(null, "postion :" + pos + "/" + last + ", return " + i);
                return i;
            }
        }

        // 그 이외엔 모두 마지막 값.
        LogUtil.e(null, "postion :" + pos + "/" + last + ", return " + lastPos);
        return lastPos;
    }

    /**
     * Asks for the next content type only when contentsOrder holds more than one entry. With a
     * single entry there is nothing else to try, and the bar keeps whatever resetContents left.
     */
    public final void showFallbackContents() {
        if (contentsOrder.size() > 1) {
            showContents();
        }
    }

    /**
     * Last news source: binds the single item LineNewsProvider returns, or falls through to the
     * next content type when it returns null.
     */
    public final void showLineNews(ContentsViewHolder viewHolder) {
        LineNewsProvider lineNewsProvider = new LineNewsProvider(context);
        final LineNewsItem newsItem = lineNewsProvider.getLineNews();

        if (newsItem != null) {
            LogUtil.e("showOneNews", "DefaultNews");
            // fineChub News 입력.
            bindNews(viewHolder, newsItem);
        } else {
            showFallbackContents();
        }
    }

    /**
     * Puts the headline in the left text and sets the text area's click handler. The handler does
     * nothing while a game package has input focus. Otherwise the first click only shows the news
     * info popup and marks it shown. Later clicks open the link in the web view activity, write
     * the click event and report to ClickTracker, each in its own try so one failure does not
     * block the others.
     */
    public final void bindNews(ContentsViewHolder viewHolder, final LineNewsItem newsItem) {
        setLeftTitle(viewHolder, newsItem.getTitle());
        setTextClick(viewHolder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isGamePackageAtCurrentInput(context)) {
                    LogUtil.e("showNews", "return => isGame");
                    return;
                }

                PrefUtil prefCache = PrefUtil.getInstance(context);

                // The flag is set right after the popup is shown, so only the first click that
                // reaches this point shows the popup; every later click opens the link instead.
                if (!prefCache.isShowNewsPopup()) {
                    CommonUtil.showNewsInfo(context, ImeCommon.mIme.getKeyboardView(), newsItem.getLinkUrl());
                    prefCache.setShowNewsPopup();
                } else {
                    // 클릭시 link url 로 이동
                    try {
                        CHubWebViewActivity.startActivity(context, newsItem.getLinkUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 로그 입력
                    try {
                        EventLogger.getInstance(context).writeLog("KEYBOARD_HEADER_CLICK_NEWS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // 클릭 트래커 입력
                        ClickTracker.trackContentsHubClick("fineKeyboard", newsItem.getPlatformId(), "lineNews");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Picks one item uniformly from the stored list. A null or empty list hands over to
     * showLineNews, which can in turn hand over to showFallbackContents.
     */
    public final void showRandomNews(ContentsViewHolder viewHolder, ArrayList<LineNewsItem> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            LogUtil.e("showOneNews", "showOneNews");
            Random rand = new Random();
            bindNews(viewHolder, newItems.get(rand.nextInt(newItems.size())));
        } else {
            showLineNews(viewHolder);
        }
    }

    /**
     * 컨텐츠 뷰를 생성한다.
     */
    public final ViewHolder createContentsView() {
        // Inflates the contents layout by resource name and also keeps the holder in
        // contentsViewHolder. Returns null when the layout is not found.
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);

        View view = resourceLoader.inflateLayout("libkbd_keyboardtop_contents_view");
        if (view != null) {
            return contentsViewHolder = new ContentsViewHolder(view);
        }

        return null;
    }

    public final void loadLineNews(final ContentsViewHolder viewHolder) {
        final CHubDBManagerV2 dbManager = CHubDBManagerV2.getInstance(context);

        // When the database reports that the news update time has passed, a request is made. Both
        // the success and the failure callback read the list from the database, so a failed
        // refresh still shows whatever was stored before. Otherwise the stored list is shown
        // straight away.
        if( dbManager.checkLineNewsUpdateTime() ) {
            // 업데이트 시간이 지났으면 새로 받아 옵니다.
            CategoryNewsConnectionManager categoryNewsConnectionManager = new CategoryNewsConnectionManager(context);
            categoryNewsConnectionManager.setOnCHubResponseListener(new OnCHubResponseListener() {
                @Override
                public void onFailure() {
                    showRandomNews(viewHolder, dbManager.getLineNewsList());
                }

                @Override
                public void onSuccess() {
                    showRandomNews(viewHolder, dbManager.getLineNewsList());
                }
            });

            categoryNewsConnectionManager.requestLineNews("lineNews");

        }else {
            showRandomNews( viewHolder, dbManager.getLineNewsList());
        }
    }

    /**
     * Restores the plain text layout and removes any navigation row before content is chosen.
     * resetLayout already removes the navi view, so the second removal finds naviView null and
     * does nothing.
     */
    public final void resetContents() {
        if (viewHolder != null) {
			ContentsViewHolder contentsViewHolder = (ContentsViewHolder) viewHolder;
            resetViews(contentsViewHolder);
            clearNaviView(contentsViewHolder);
        }
    }

    /**
     * Returns the app-supplied top info from KeyboardConfigurator, or null when no configurator is
     * available.
     */
    public final CustomKeyboardTopInfo loadKeyboardTopInfo() {
        KeyboardConfigurator configurator = KeyboardConfigurator.getKeyboardConfigurator(context);

        if (configurator != null) {
            return configurator.getKeyboardTopInfo();
        }
        return null;
    }

    /**
     * 네비 버튼을 보여 줍니다.
     */
    public final void showNaviView() {
        // The reset runs first because it removes an earlier navigation row. buildNaviView then
        // adds a fresh one, so repeated calls keep a single row.
        if (viewHolder != null) {
            ContentsViewHolder contentsViewHolder = (ContentsViewHolder) viewHolder;
            resetViews(contentsViewHolder);
            showNaviViewHolder(contentsViewHolder);
        }
    }

    /**
     * 컨텐츠를 보여 줍니다.
     */
    public final void showContents() {
        // Renders the type that contentsOrder gives next: 0 is app info and 2 is news. These ids
        // match the argument order passed to pickRandomPosition in updateHeader. App info without
        // a click listener, a news path with nothing to show, or an exception in the news path
        // each fall back to the next type.
        if (viewHolder == null) {
            return;
        }
        int nextType = contentsOrder.getNextType();
        ContentsViewHolder contentsViewHolder = (ContentsViewHolder) viewHolder;

        switch (nextType) {
            case 0:
                LogUtil.e(null, "CONTENTS_APP_INFO_IDX");
                final CustomKeyboardTopInfo info = loadKeyboardTopInfo();
                setTopInfo(contentsViewHolder, info);

                // A click listener is set only when the info carries its own listener. Without
                // one, the next content type is tried through showFallbackContents.
                if (info != null && info.listener != null) {
                    setContentClick(contentsViewHolder, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            info.listener.onClick();
                        }
                    });
                } else {
                    LogUtil.e(null, "CONTENTS_APP_INFO_IDX empty");
                    showFallbackContents();
                }

                break;

            case 2:
                try {
                    LogUtil.e(null, "CONTENTS_NEWS_IDX");
                    // 한국어일 때만 뉴스 목록을 갱신해서 표시
                    if (CommonUtil.isKoreanLocale()) {
                        loadLineNews(contentsViewHolder);
                    } else {
                        showLineNews(contentsViewHolder);
                    }
                } catch (Exception e) {
                    showFallbackContents();
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Chooses what the header shows each time the keyboard is shown. A one-time first run marks
     * the check as done and turns header info off when isFV reports true. Mode 2 shows the
     * navigation row even when the top menu is disabled, because that check comes later. Otherwise
     * the bar is reset and left empty when disabled; mode 3 shows the user sentence, and any other
     * value picks weighted content.
     */
    public final void updateHeader() {
        PrefUtil mLocalCache = PrefUtil.getInstance(context);

        if (!mLocalCache.isTempPurchasedCheck()) {
            //초기에만 세팅되도록 함
            mLocalCache.setTempPurchasedCheck(true);

            //fv사용자이면 디폴트가 비활성화되어야함
            boolean isFVUser = mLocalCache.isFV(true);
            if (isFVUser) {
                mLocalCache.setHeaderInfoEnabled(false);
            }
        }

        // The only top menu values tested here are 2 for navigation and 3 for the sentence; every
        // other value means content mode.
        int topMenu = mLocalCache.getTopMenu();

        if (topMenu == 2) {
            showNaviView();
            return;
        }

        // The reset happens before the enabled check so that a disabled menu leaves a cleared bar
        // instead of the previous content.
        resetContents();

        if (!mLocalCache.isEnableKeyboardTopMenu()) {
            return;
        }

        if (topMenu == 3) {
            showTopSentence();
            return;
        }

        try {
            // Ratios default to 0, so a content id missing from the configuration is never picked.
            // A repeated id keeps the ratio of its last entry.
            int weightAppInfo = 0;
            int weightNews = 0;
            int weightFamousSentence = 0;

            // Each bar contents entry pairs an id with a ratio. Only the ids appInfo,
            // famousSentence and news are read.
            Collection<BarContentsConfiguration> barContentsConfigurations = FineADKeyboardManager.getInstance(context).getKeyboardConfiguration().getBarContentsConfigurations();
            Iterator<BarContentsConfiguration> iterator = barContentsConfigurations.iterator();

            while (iterator.hasNext()) {
                BarContentsConfiguration barContentsConfiguration = iterator.next();

                String contentsType = barContentsConfiguration.getBarContentsId();

                if ("appInfo".equals(contentsType)) {
                    weightAppInfo = barContentsConfiguration.getBarContentsRatio();
                    LogUtil.e(null, "appRatio : " + weightAppInfo);
                } else if ("famousSentence".equals(contentsType)) {
                    weightFamousSentence = barContentsConfiguration.getBarContentsRatio();
                    LogUtil.e(null, "famousSentenceRatio : " + weightFamousSentence);
                } else if ("news".equals(contentsType)) {
                    weightNews = barContentsConfiguration.getBarContentsRatio();
                    LogUtil.e(null, "newsRatio : " + weightNews);
                }

            }

            // The pick uses app info, famous sentence and news in that order, so its index equals
            // the type ids 0, 1 and 2 added below. With ratios 20, 0, 80 the pick is 0 for a draw
            // below 20 and 2 otherwise.
            int contentsPosition = pickRandomPosition(weightAppInfo, weightFamousSentence, weightNews);
            contentsOrder = new ContentsOrder();
            contentsOrder.addOrder(0, weightAppInfo);
            contentsOrder.addOrder(1, weightFamousSentence);
            contentsOrder.addOrder(2, weightNews);

            // When contentsOrder reports no entries, the method stops before makeOrder and
            // showContents, and the bar stays reset.
            if (contentsOrder.size() == 0) {
                return;
            }

            // The picked index is handed to makeOrder before the first showContents. It is -1 when
            // the ratios sum below 1.
            contentsOrder.makeOrder(contentsPosition);

            showContents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the preference font rate to the left and right text. Does nothing before the view
     * exists.
     */
    @Override
    public void onFontSizeChanged() {
        if (viewHolder != null) {
            if (viewHolder instanceof ContentsViewHolder) {
                ContentsViewHolder contentsViewHolder = (ContentsViewHolder) viewHolder;
                updateFontSize(contentsViewHolder);
            }
        }
    }

    /**
     * A null holder means inflation failed, so the handler is asked to change the header view
     * instead of updating this one.
     */
    @Override
    public void onKeyboardShown(HeaderViewHandler headerViewHandler) {
        LogUtil.e(null, "onKeyboardShown");
        if (viewHolder == null) {
            headerViewHandler.changeHeaderView();
        } else if (viewHolder instanceof ContentsViewHolder) {
            updateHeader();
        }
    }

    /**
     * The theme is stored even when null, but it is applied to the holder only when non-null.
     */
    @Override
    public void onThemeChanged(KbdThemeStyle theme) {
        this.keyboardTheme = theme;
        if (keyboardTheme != null) {
            if (viewHolder != null) {
                if (viewHolder instanceof ContentsViewHolder) {
                    ContentsViewHolder contentsViewHolder = (ContentsViewHolder) viewHolder;
                    applyTheme(contentsViewHolder);
                }
            }
        }
    }

    /**
     * 기본 헤더 컨텐츠를 담당한다.
     */
    public class ContentsViewHolder extends ViewHolder {
        //텍스트 컨텐츠
        public LinearLayout contentLayout;
        /**
         * Text area whose click listener bindNews and showTopSentence set. resetLayout clears the
         * listener, and buildNaviView hides the area while the navigation row is shown.
         */
        public LinearLayout textContentLayout;

        public TextView leftText;
        public TextView rightText;
        public ImageView iconView;
        /**
         * Spin animation of the cash icon. showCashIcon ends and cancels it before building
         * another.
         */
        public AnimatorSet cashAnimator;

        public PUATextView upButton;
        public PUATextView downButton;
        public PUATextView leftButton;
        public PUATextView rightButton;
        public PUATextView frontButton;
        public PUATextView endButton;

        //네비 컨텐츠
        public LinearLayout naviContainer;
        /**
         * Inflated navigation row, or null when none is attached. removeNaviView clears it.
         */
        public View naviView;
        /**
         * Top-right function last read from preferences by updateTopRightIcon. The icon click
         * handler reads this field at click time.
         */
        public int topRightFunction;

        public PUATextView cashText;
        public ShadowImageView cashIcon;
        /**
         * Pixel size captured once from leftText; 0 means it has not been captured yet.
         */
        public float baseTextSize = 0;


        public ContentsViewHolder(View view) {
            super(view);
        }

        /**
         * Finds the cash text and icon on first use and gives up when either is missing. Both are
         * hidden first, so the NONE setting leaves the corner empty. CASH goes to showCashIcon.
         * Any other setting shows the icon with a menu drawable tinted in the header text color.
         * mutate keeps that tint from spreading to other users of the same drawable.
         */
        public final void updateTopRightIcon() {
            try {
                if (cashText == null || cashIcon == null) {
                    try {
                        cashText = (PUATextView) findViewById("tv_cash");
                        cashIcon = (ShadowImageView) findViewById("iv_cash");
                    } catch (Exception e) {
                    }

                    if (cashText == null || cashIcon == null) {
                        return;
                    }
                }
                hideCashViews();

                topRightFunction = PrefUtil.getInstance(context).getTopRightFunction();

                if (topRightFunction == PrefUtil.TOP_RIGHT_FUNCTION_NONE) {
                    return;
                } else if (topRightFunction == PrefUtil.TOP_RIGHT_FUNCTION_CASH) {
                    cashIcon.setImageDrawable(NR.getDrawable("libkbd_kbd_icon"));
                    showCashIcon();
                } else {
                    cashText.setVisibility(View.GONE);
                    cashIcon.setVisibility(View.VISIBLE);
                    Drawable drawable = null;

                    if (topRightFunction == PrefUtil.TOP_RIGHT_FUNCTION_FAVORITE) {
                        drawable = NR.getDrawable("libkbd_menu_clipboard");
                    } else if (topRightFunction == PrefUtil.TOP_RIGHT_FUNCTION_EDIT) {
                        drawable = NR.getDrawable("libkbd_menu_texteditor");
                    } else if (topRightFunction == PrefUtil.TOP_RIGHT_FUNCTION_TRANSLATION) {
                        drawable = NR.getDrawable("libkbd_menu_trans");
                    } else if (topRightFunction == PrefUtil.TOP_RIGHT_FUNCTION_CALCULATOR) {
                        drawable = NR.getDrawable("libkbd_menu_calculator");
                    } else if (topRightFunction == PrefUtil.TOP_RIGHT_FUNCTION_SPELL) {
                        drawable = NR.getDrawable("libkbd_menu_check");
                    }

                    try {
                        cashIcon.setImageDrawable(drawable.mutate());

                        boolean enableShadow = PrefUtil.getInstance(context).isEnableShadow(getTheme(getOuter()));

                        cashIcon.getDrawable().setColorFilter(getTheme(getOuter()).headerView.textColor, PorterDuff.Mode.SRC_IN);

                        cashIcon.setShadow(enableShadow);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    // One listener serves every shortcut. It reads topRightFunction when clicked,
                    // so the action always follows the function stored by the latest
                    // updateTopRightIcon.
                    cashIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int function = getTopRightFunction(ContentsViewHolder.this);
                                if (function == PrefUtil.TOP_RIGHT_FUNCTION_FAVORITE) {
                                    // 자주쓰는 문구 모드로 바로가기
                                    ImeCommon.mIme.enterFreqSentence();
                                } else if (function == PrefUtil.TOP_RIGHT_FUNCTION_EDIT) {
                                    // 모아치기 모드로 바로가기
                                    ImeCommon.mIme.enterSpaceEditMode();
                                } else if (function == PrefUtil.TOP_RIGHT_FUNCTION_TRANSLATION) {
                                    // 번역 모드로 바로가기
                                    TranslationActivity.startActivity(getOuter().context);
                                } else if (function == PrefUtil.TOP_RIGHT_FUNCTION_CALCULATOR) {
                                    // 계산기 모드로 바로가기
                                    ImeCommon.mIme.enterCalculatorMode();
                                } else if (function == PrefUtil.TOP_RIGHT_FUNCTION_SPELL) {
                                    ImeCommon.mIme.getKeyboardContainer().showSpellView();
                                }

                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Looks up the layout's views by id name. leftText and rightText are looked up only while
         * leftText is still null. On that first lookup the left text gets the header title for the
         * package configurations checked here, and empty text otherwise. Top info from
         * KeyboardConfigurator, when present, is bound straight away.
         */
        @Override
        public void bindViews() {
            contentLayout = (LinearLayout) findViewById("ll_content");
            textContentLayout = (LinearLayout) findViewById("ll_text_content");
            if (leftText == null) {
                leftText = (TextView) findViewById("tv_left");
                rightText = (TextView) findViewById("tv_right");

                PackageConfig config = PackageConfig.getInstance(getContext());
                if (config.isObdeVan() || config.isDecoKeyboard()) {
                    leftText.setText(PrefUtil.getInstance(context).getHeaderTitle());
                } else {
                    leftText.setText("");
                }
            }
            iconView = (ImageView) findViewById("iv_icon");

            CustomKeyboardTopInfo customTopInfo = getKeyboardTopInfo(getOuter());
            if (customTopInfo != null) {
                bindInfo(customTopInfo);
            }
        }

        public final void setContentClickListener(View.OnClickListener onClickListener) {
            contentLayout.setOnClickListener(onClickListener);
        }

        /**
         * Does nothing until a theme with a header view is set. It colors both labels, the cash
         * text and every text in the navigation row with the header text color. The character
         * shadow comes from KeyboardConfig only when shadows are enabled for this theme; otherwise
         * null is passed to setShadowTextView.
         */
        public final void onThemeChanged() {
            KbdThemeStyle theme = getTheme(getOuter());

            if (theme != null && theme.headerView != null) {

                boolean enableShadow = PrefUtil.getInstance(context).isEnableShadow(getTheme(getOuter()));
                ShadowStyle shadow = null;
                if (enableShadow) {
                    shadow = KeyboardConfig.createInstance(getOuter().context).mShadowForChar;
                }

                leftText.setTextColor(getTheme(getOuter()).headerView.textColor);
                rightText.setTextColor(getTheme(getOuter()).headerView.textColor);

                if (cashText != null) {
                    cashText.setTextColor(getTheme(getOuter()).headerView.textColor);
                    cashText.setShadow(enableShadow);
                }

                if (naviView != null) {
                    CommonUtil.setTextColorForAll(naviView, getTheme(getOuter()).headerView.textColor);
                }


                GraphicsUtil.setShadowTextView(shadow, leftText);
                GraphicsUtil.setShadowTextView(shadow, rightText);
            }
        }

        /**
         * Shows the icon and each label only when the info supplies it, and leaves the rest as
         * resetLayout set them. The cash views are hidden while app info is bound.
         */
        public final void bindInfo(CustomKeyboardTopInfo info) {
            if (info == null) {
                return;
            }

            if (info.icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(info.icon);
            }

            if (!TextUtils.isEmpty(info.lableLeft)) {
                leftText.setVisibility(View.VISIBLE);
                leftText.setText(info.lableLeft);
            }

            if (!TextUtils.isEmpty(info.labelRight)) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(info.labelRight);
            }

            hideCashViews();
        }

        /**
         * After the text changes, the right label is hidden and the corner icon and theme colors
         * are refreshed. Every caller of setLeftTitle therefore also gets an up-to-date corner and
         * colors.
         */
        public final void setLeftText(CharSequence text) {
            leftText.setText(text);
            rightText.setVisibility(View.GONE);

            updateTopRightIcon();
            onThemeChanged();
        }


        public final void setTextClickListener(View.OnClickListener onClickListener) {
            textContentLayout.setOnClickListener(onClickListener);
        }

        /**
         * Allows the spin only when three conditions hold: it has not run today, at least a day
         * has passed since the last cash click, and the stored show count is a positive multiple
         * of 3. A count of 6 passes, while 0 or 4 do not. A stored day of year equal to today's
         * stops it before any of the other checks.
         */
        public final boolean shouldAnimateCash() {
            PrefCache prefCache = PrefUtil.getInstance(context);

            Calendar currentCalendar = Calendar.getInstance();
            int currentDateVal = currentCalendar.get(Calendar.DAY_OF_YEAR);
            int lastAnimateDateVal = prefCache.getInt("KEY_LAST_ANIMATE_CASHICON", 0);
            if (currentDateVal == lastAnimateDateVal) {
                //이미 애니메이션이 실행되었음
                return false;
            }

            Calendar lastClickCalendar = Calendar.getInstance();
            lastClickCalendar.setTimeInMillis(prefCache.getLong("KEY_LAST_CLICK_CASHICON", 0));

            //마지막 클릭 후 하루가 지났는지 확인
            lastClickCalendar.add(Calendar.DATE, 1);
            if (lastClickCalendar.getTimeInMillis() > currentCalendar.getTimeInMillis()) {
                //클릭한지 하루가 지나지 않았음
                return false;
            }

            int showCnt = prefCache.getInt("KEY_SHOW_CASHICON_CNT", 0);

            if (showCnt == 0 || showCnt % 3 != 0) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * 네비 영역을 제거한다.
         */
        public final void removeNaviView() {
            // Detaches the navigation row and hides its container. Setting naviView to null lets
            // the next buildNaviView inflate a fresh row and makes a second call do nothing.
            if (naviView != null) {
                try {
                    naviContainer.removeView(naviView);
                    naviContainer.setVisibility(View.GONE);
                    naviView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 캐시 아이콘 또는 캐시 텍스트를 감춘다.
         */
        public final void hideCashViews() {
            if (cashText != null) {
                cashText.setVisibility(View.GONE);
            }
            if (cashIcon != null) {
                cashIcon.setVisibility(View.GONE);
            }
        }

        /**
         * 컨텐츠 영역을 초기화 한다.
         */
        public final void resetLayout() {
            // Returns the area to the plain text state: listeners removed, left text and text area
            // visible, right text, icon and cash views hidden, navigation row removed and the font
            // rate applied again. Each view is null-checked because this can run before all of
            // them have been found.
            if (contentLayout != null) {
                contentLayout.setOnClickListener(null);
            }
            if (textContentLayout != null) {
                textContentLayout.setOnClickListener(null);
            }
            if (leftText != null) {
                leftText.setVisibility(View.VISIBLE);
            }
            if (textContentLayout != null) {
                textContentLayout.setVisibility(View.VISIBLE);
            }
            if (rightText != null) {
                rightText.setVisibility(View.GONE);
            }
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }

            hideCashViews();
            removeNaviView();
            applyFontSize();
        }

        /**
         * 네비 버튼 클릭 리스너
         */
        public class NaviButtonClickListener implements View.OnClickListener {
            /**
             * Key code sent on each press. buildNaviView gives each of the six buttons one of the
             * arrow, home or end codes.
             */
            public int keyCode = 0;

            public NaviButtonClickListener(int keyCode) {
                this.keyCode = keyCode;
            }

            /**
             * Calls initAutomata and then onSendKey with the stored code on the active input
             * method. Errors are only printed.
             */
            @Override
            public void onClick(View v) {
                try {
                    ImeCommon.mIme.initAutomata();
                    ImeCommon.mIme.onSendKey(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * 캐시 버튼 클릭 처리
         */
        public final void onCashClicked() {
            // Stores the click time and the clicked flag, which shouldAnimateCash and showCashIcon
            // read, and switches the corner to its text form. The input app's package name stays
            // null if the lookup fails. An activity class is then loaded by name, and its static
            // startActivity(Context, String) is invoked with a null receiver. If the class or
            // method is absent, the exception is printed and no event is logged.
            try {
                PrefCache prefCache = PrefUtil.getInstance(context);

                prefCache.setLong("KEY_LAST_CLICK_CASHICON", System.currentTimeMillis());
                prefCache.setBoolean("KEY_IS_CLICK_CASHICON", true);

                cashText.setVisibility(View.VISIBLE);
                cashIcon.setVisibility(View.GONE);

                String packageName = null;
                try {
                    KbdStatus kbdStatus = KbdStatus.createInstance(getOuter().context);
                    packageName = kbdStatus.getInputAppPackageName();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Class<?> cls = Class.forName("com.valdavia.recommendcashlibrary.activity.IntroActivity");
                Method method = cls.getMethod("startActivity", Context.class, String.class);

                method.invoke(null, getOuter().context, packageName);

                EventLogger.getInstance(getOuter().context).writeLog("TOP_MENU_CASH_CLICK");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 앱의 설정에서 설정된 폰트 크기대로 보여줌
         */
        public final void applyFontSize() {
            // Scales from the first captured size rather than the current one, so repeated calls
            // do not compound. With a base of 36 px and a rate of 1.2, both labels get 43.2 px on
            // every call.
            try {
                if (baseTextSize == 0) { // baseTextSize 기준값 설정
                    baseTextSize = leftText.getTextSize();
                }
                float fontSize = PrefUtil.getInstance(getOuter().context).getFontSizeRate() * baseTextSize;
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }


        /**
         * 맨 우측 아이콘을 보여줌
         */

        public final void showCashIcon() {
            // Stops any earlier spin. It then shows the text form once the icon has been clicked
            // and the icon form before that; both forms open the cash screen. When
            // shouldAnimateCash allows it, the icon is forced visible and turned six full times
            // (2160 degrees) around its vertical axis over 6000 ms with deceleration.
            LogUtil.e("setTopRightIcon", "setCashIcon");
            if (cashAnimator != null) { // 애니메이션 제거
                cashAnimator.end();
                cashAnimator.cancel();
            }
            cashText.setVisibility(View.VISIBLE);
            cashText.setText("\ue025");

            final PrefUtil prefUtil = PrefUtil.getInstance(context);
            if (prefUtil.getBoolean("KEY_IS_CLICK_CASHICON", false)) {
                cashText.setVisibility(View.VISIBLE);
                cashIcon.setVisibility(View.GONE);
            } else {
                cashText.setVisibility(View.GONE);
                cashIcon.setVisibility(View.VISIBLE);
            }

            cashText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCashClick(ContentsViewHolder.this);
                }
            });
            cashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCashClick(ContentsViewHolder.this);
                }
            });

            if (shouldAnimateCash()) {
                cashText.setVisibility(View.GONE);
                cashIcon.setVisibility(View.VISIBLE);
                List<Animator> cashAnimators = new ArrayList<>();

                ObjectAnimator obja = ObjectAnimator.ofFloat(cashIcon, "rotationY", 0.0f, 360.0f * 6f);
                obja.setDuration(6000);
                obja.setInterpolator(new DecelerateInterpolator());
                cashAnimators.add(obja);

                cashAnimator = new AnimatorSet();
                cashAnimator.playSequentially(cashAnimators); //순차적으로
                cashAnimator.addListener(new AnimatorSet.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getCashIcon(ContentsViewHolder.this) != null) {
                            getCashIcon(ContentsViewHolder.this).clearAnimation();
                        }
                        int curDateVal = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                        prefUtil.setInt("KEY_LAST_ANIMATE_CASHICON", curDateVal);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                cashAnimator.start();
            }
        }


        /**
         *  네비버튼을 보여 줌
         */

        public final void buildNaviView() {
            // Hides the text parts, refreshes the corner icon, then inflates the navigation layout
            // with the keyboard font and the header text color. Buttons use half alpha without
            // shadow and full alpha with it. The six buttons send up, down, left, right, home and
            // end. The row joins ll_navicontainer only after every button is set up, so a failure
            // midway leaves the container as it was.
            try {
                if (rightText != null) {
                    rightText.setVisibility(View.GONE);
                }
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
                if (leftText != null) {
                    leftText.setVisibility(View.GONE);
                }
                if (textContentLayout != null) {
                    textContentLayout.setVisibility(View.GONE);
                }

                updateTopRightIcon();
                naviContainer = (LinearLayout) findViewById("ll_navicontainer");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                naviView = NR.inflateLayout("libkbd_keyboardtop_contents_view_navi");
                CommonUtil.setKeyboardFont(context, naviView);


                KbdThemeStyle theme = getTheme(getOuter());
                if (theme != null && theme.headerView != null) {
                    CommonUtil.setTextColorForAll(naviView, theme.headerView.textColor);
                }

                float alpha = 0.5f;
                boolean enableShadow = PrefUtil.getInstance(context).isEnableShadow(getTheme(getOuter()));
                if (enableShadow) {
                    alpha = 1.0f;
                }

                upButton = (PUATextView) naviView.findViewById(NR.id.get("bt_up"));
                upButton.setAlpha(alpha);
                upButton.setShadow(enableShadow);
                upButton.setOnClickListener(new NaviButtonClickListener(KeyEvent.KEYCODE_DPAD_UP));

                downButton = (PUATextView) naviView.findViewById(NR.id.get("bt_down"));
                downButton.setAlpha(alpha);
                downButton.setShadow(enableShadow);
                downButton.setOnClickListener(new NaviButtonClickListener(KeyEvent.KEYCODE_DPAD_DOWN));

                leftButton = (PUATextView) naviView.findViewById(NR.id.get("bt_left"));
                leftButton.setAlpha(alpha);
                leftButton.setShadow(enableShadow);
                leftButton.setOnClickListener(new NaviButtonClickListener(KeyEvent.KEYCODE_DPAD_LEFT));

                rightButton = (PUATextView) naviView.findViewById(NR.id.get("bt_right"));
                rightButton.setAlpha(alpha);
                rightButton.setShadow(enableShadow);
                rightButton.setOnClickListener(new NaviButtonClickListener(KeyEvent.KEYCODE_DPAD_RIGHT));

                frontButton = (PUATextView) naviView.findViewById(NR.id.get("bt_front"));
                frontButton.setAlpha(alpha);
                frontButton.setShadow(enableShadow);
                frontButton.setOnClickListener(new NaviButtonClickListener(KeyEvent.KEYCODE_MOVE_HOME));

                endButton = (PUATextView) naviView.findViewById(NR.id.get("bt_end"));
                endButton.setAlpha(alpha);
                endButton.setShadow(enableShadow);
                endButton.setOnClickListener(new NaviButtonClickListener(KeyEvent.KEYCODE_MOVE_END));

                naviContainer.addView(naviView, params);
                naviContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Gives the inner holder a handle on the adapter for its context, theme and top info.
         */
        final DefaultHeaderViewAdapter getOuter() {
            return DefaultHeaderViewAdapter.this;
        }
    }

    /**
     * Each of the static helpers from here on passes its arguments unchanged to one
     * ContentsViewHolder or adapter method, or returns one field; they are the paths the outer
     * class and the holder use to reach each other.
     */
    public static void onCashClick(ContentsViewHolder contentsViewHolder) {
        contentsViewHolder.onCashClicked();
    }

    public static void setTopInfo(ContentsViewHolder contentsViewHolder, CustomKeyboardTopInfo customTopInfo) {
        contentsViewHolder.bindInfo(customTopInfo);
    }

    public static void setContentClick(ContentsViewHolder contentsViewHolder, View.OnClickListener onClickListener) {
        contentsViewHolder.setContentClickListener(onClickListener);
    }

    public static void setLeftTitle(ContentsViewHolder contentsViewHolder, CharSequence charSequence) {
        contentsViewHolder.setLeftText(charSequence);
    }

    public static void setTextClick(ContentsViewHolder contentsViewHolder, View.OnClickListener onClickListener) {
        contentsViewHolder.setTextClickListener(onClickListener);
    }

    public static CustomKeyboardTopInfo getKeyboardTopInfo(DefaultHeaderViewAdapter outer) {
        return outer.loadKeyboardTopInfo();
    }

    public static void showNewsList(DefaultHeaderViewAdapter outer, ContentsViewHolder viewHolder, ArrayList<LineNewsItem> itemArrayList) {
        outer.showRandomNews(viewHolder, itemArrayList);
    }

    public static KbdThemeStyle getTheme(DefaultHeaderViewAdapter outer) {
        return outer.keyboardTheme;
    }

    public static ShadowImageView getCashIcon(ContentsViewHolder contentsViewHolder) {
        return contentsViewHolder.cashIcon;
    }

    public static int getTopRightFunction(ContentsViewHolder contentsViewHolder) {
        return contentsViewHolder.topRightFunction;
    }

    public static void clearNaviView(ContentsViewHolder contentsViewHolder) {
        contentsViewHolder.removeNaviView();
    }

    public static void resetViews(ContentsViewHolder contentsViewHolder) {
        contentsViewHolder.resetLayout();
    }

    public static void updateFontSize(ContentsViewHolder contentsViewHolder) {
        contentsViewHolder.applyFontSize();
    }

    public static void showNaviViewHolder(ContentsViewHolder contentsViewHolder) {
        contentsViewHolder.buildNaviView();
    }

    public static void applyTheme(ContentsViewHolder contentsViewHolder) {
        contentsViewHolder.onThemeChanged();
    }

    /**
     * Shows the user's header sentence in the left text, or the guide hint string while
     * isShouldShowHeaderTitleGuide is true. Tapping the text logs the click and opens the top-bar
     * settings page at its sentence entry.
     */
    public final void showTopSentence() {
        if (viewHolder != null) {
            ContentsViewHolder contentsViewHolder = (ContentsViewHolder) viewHolder;
            resetViews(contentsViewHolder);
            PrefUtil prefCache = PrefUtil.getInstance(context);

            boolean shouldShowHint = prefCache.isShouldShowHeaderTitleGuide();
            CharSequence textToShow = shouldShowHint
                    ? ResourceLoader.createInstance(context).getString("libkbd_setting_top_sentence_hint")
                    : prefCache.getHeaderTitle();
            setLeftTitle(contentsViewHolder, textToShow);

            setTextClick(contentsViewHolder, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.getInstance(context).writeLog("KBD_TOP_ABTEST_TEXT_CLICK");
                    SettingActivityCommonSingle.startActivity(context, SettingActivityCommon.SETTING_ID_TOP, SettingTopFragment.SETTING_ID_SENTENCE);
                }
            });
        }
    }

}
