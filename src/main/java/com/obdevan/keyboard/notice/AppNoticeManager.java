/*
 * Builds and drives the keyboard's in-app notice popups on top of the notice library's base
 * manager. getNoticePopup takes the first stored notice among the default and theme-update
 * templates and inflates a modal for it. It binds the notice's text, image and buttons, and sends
 * every tap through handleClickAction. handleClickAction dispatches theme, notice-board, mini-game
 * and deep-link actions, and passes any other action to handleActionUrl for scheme and URL
 * handling. isOnTarget and isUnUseUser add keyboard-specific checks before the base class decides.
 * One shared instance is created lazily from the first context given to getInstance.
 */
package com.obdevan.keyboard.notice;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.keyboard.activity.KbdThemeSelectActivityV2;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.InputMethodHelper;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.PicassoHelper;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.image.CornerRadiusTransform;
import com.lantatix.notice.FineNoticeBoardManager;
import com.lantatix.notice.FineNoticeManagerKotlin;
import com.lantatix.notice.FineNoticePopupActivity;
import com.lantatix.notice.data.AppNotice;
import com.squareup.picasso.Callback;
import com.jalvano.feature.util.DeepLinkManager;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;

public class AppNoticeManager extends FineNoticeManagerKotlin {

    /**
     * Shared instance; once it is set, later getInstance calls ignore their context argument and
     * keep the first caller's context.
     */
    public static AppNoticeManager instance;

    /**
     * Returns the shared instance, building it on the first call with the given context.
     */
    public static AppNoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppNoticeManager(context);
        }
        return instance;
    }

    public AppNoticeManager(Context context) {
        super(context);
    }

    public String getTAG() {
        return "AppNoticeManager";
    }

    /**
     * 파라미터로 전달된 템플릿 ID 순서대로 AppNotice 를 조회하여 제일 처음으로 검출된 AppNotice 를 반환하는 함수
     */
    public final AppNotice getFirstAppNotice(String ... templateIds) {
        // Template IDs are tried in argument order, so earlier IDs win: with ("POPUP_DEFAULT",
        // "THEME_UPDATE") a default notice is returned even when a theme-update notice also
        // exists. Returns null when nothing matches or no IDs are passed.
        for (String templateId : templateIds) {
            AppNotice appNotice = getAppNoticePopup(templateId);
            if (appNotice != null) {
                return appNotice;
            }
        }
        return null;
    }

    /**
     * 새로운 기능에 대한 팝업 View 를 반환하는 함수
     * @return 새로운 기능에 대한 팝업 View
     */
    public View getNewMenuNoticePopup() {
        PrefUtil prefUtil = PrefUtil.getInstance(mContext);

        // 1. 사용자 업데이트 여부(미니게임 데이터 없는 사용자)
        if (!prefUtil.isShowNoticeForMinigame()) return null;

        // Users not flagged as updated must also pass CommonUtil.isAfter on the keyboard
        // activation date with arguments 10 and 3; updated users skip this check.
        if (!prefUtil.isUpdateUser()) {
            if (!CommonUtil.isAfter(prefUtil.getKbdActivateDate(), 10, 3)) {
                return null;
            }
        }

        // The preference is written before the view is inflated, so it is saved even if the caller
        // never attaches the returned view.
        prefUtil.setShowNoticeForMinigame();
        return LayoutInflater.from(mContext).inflate(FineAdLayouts.libkbd_keyboard_notice_minigame, null);
    }

    /**
     * Static accessors for the manager's context, used by the popup's close and click listeners
     * when they write event logs.
     */
    public static Context getContextForClose(AppNoticeManager manager) {
        return manager.mContext;
    }

    public static Context getContextForClick(AppNoticeManager manager) {
        return manager.mContext;
    }

    /**
     * 일반 공지 팝업용 UI 생성하여 반환하는 함수
     */
    public View getNoticePopup(final View.OnClickListener clickListener) {
        // Only these two templates can produce a popup, and a default notice takes priority over a
        // theme-update one.
        AppNotice appNotice = getFirstAppNotice("POPUP_DEFAULT", "THEME_UPDATE");
        if (appNotice == null) {
            LogUtil.e(getTAG(), "appNotice is null ::: return");
            return null;
        }
        View layout;
        // The layout and every view id are looked up by name through ResourceLoader, so a missing
        // name surfaces at run time.
        ResourceLoader loader = ResourceLoader.createInstance(mContext);
        layout = loader.inflateLayout("libkbd_modal_app_notice");
        // When the popup leaves its window, an X-button close is reported. A popup removed without
        // any button press is therefore still recorded as closed.
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 인위적으로 팝업을 닫는 솨이 아니라면 '닫기' 처리한다.
                handleAppNoticePopupClose(FineNoticePopupActivity.REASON_X_BTN, appNotice);
            }
        });

        // Any exception while binding views is logged, and the partly bound layout is still
        // returned.
        try {
            // Default template: the title, text and button label replace the layout's own text
            // only when they are non-empty.
            if ("POPUP_DEFAULT".equalsIgnoreCase(appNotice.notificationTemplateId)) {

                TextView tvTitle = layout.findViewById(loader.id.get("tv_title"));
                if (!TextUtils.isEmpty(appNotice.values.title)) {
                    tvTitle.setText(appNotice.values.title);
                }
                TextView tvContent = layout.findViewById(loader.id.get("tv_content"));
                if (!TextUtils.isEmpty(appNotice.values.text)) {
                    tvContent.setText(appNotice.values.text);
                }
                // With a button label, only the OK button runs the action. Without one, the button
                // is hidden and a tap anywhere on the layout runs it.
                TextView tvOk = layout.findViewById(loader.id.get("btn_ok"));
                if (!TextUtils.isEmpty(appNotice.values.buttonText)) {
                    tvOk.setText(appNotice.values.buttonText);
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 클릭 처리
                            handleClickAction(appNotice.values.getAction());

                            // 닫기 처리
                            handleAppNoticePopupClose(FineNoticePopupActivity.REASON_OPTION_ACTION, appNotice);

                            // The caller's listener runs after the action and the close report,
                            // and receives null instead of the tapped view.
                            if (clickListener != null) {
                                clickListener.onClick(null);
                            }
                        }
                    });

                } else {
                    tvOk.setVisibility(View.GONE);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 클릭 처리
                            handleClickAction(appNotice.values.getAction());

                            // 닫기 처리
                            handleAppNoticePopupClose(FineNoticePopupActivity.REASON_OPTION_ACTION, appNotice);

                            if (clickListener != null) {
                                clickListener.onClick(null);
                            }
                        }
                    });
                }

            } else if ("THEME_UPDATE".equalsIgnoreCase(appNotice.notificationTemplateId)) {
                // Theme-update: the background becomes transparent and the text block is hidden,
                // leaving only the image and close button; a tap anywhere on the layout runs the
                // action.
                layout.findViewById(loader.id.get("fl_bg")).setBackgroundColor(Color.TRANSPARENT);
                layout.findViewById(loader.id.get("ll_notice")).setVisibility(View.GONE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 클릭 처리
                        handleClickAction(appNotice.values.getAction());

                        // 팝업창 닫기
                        handleAppNoticePopupClose(FineNoticePopupActivity.REASON_OPTION_ACTION, appNotice);

                        if (clickListener != null) {
                            clickListener.onClick(null);
                        }

                        // 이벤트 로그
                        EventLogger.getInstance(getContextForClick(AppNoticeManager.this)).writeLog("APP_NOTICE_THEME_UPDATE_CLICK");
                    }
                });
            }

            // The close button is bound for both templates, and both log the theme-update close
            // event name.
            View btnClose = layout.findViewById(loader.id.get("btnClose"));
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 팝업창 닫기
                    handleAppNoticePopupClose(FineNoticePopupActivity.REASON_X_BTN, appNotice);

                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }

                    // 이벤트 로그
                    EventLogger.getInstance(getContextForClose(AppNoticeManager.this)).writeLog("APP_NOTICE_THEME_UPDATE_CLOSE");
                }
            });

            // The background image is set up only when the notice carries an image URL; otherwise
            // iv_bg keeps its layout visibility.
            if (!TextUtils.isEmpty(appNotice.values.imgUrl)) {// Push 배경 이미지 세팅
                ImageView ivBG = layout.findViewById(loader.id.get("iv_bg"));
                ivBG.setVisibility(View.VISIBLE);

                // Picasso loads asynchronously: this catch sees failures raised while setting up the
                // request, and the callback a failed download, which takes the shown popup down.
                try {
                    // The dp6 dimension becomes the corner radius applied to the downloaded image.
                    int radius = loader.getDimension("dp6");
                    PicassoHelper.getPicasso(mContext).load(appNotice.values.imgUrl).transform(new CornerRadiusTransform(radius, 0)).into(ivBG, new Callback.EmptyCallback() {
                        @Override
                        public void onError(Exception e) {
                            // THEME_UPDATE 팝업은 이미지 로딩에 실패하면 표시하지 않는다.
                            if ("THEME_UPDATE".equalsIgnoreCase(appNotice.notificationTemplateId) && clickListener != null && layout.isAttachedToWindow()) {
                                // Only theme-update popups react to a failed download, and only
                                // while the layout is still attached. Default notices keep their
                                // text without the image.
                                clickListener.onClick(null);
                            }
                        }
                    });
                } catch (Throwable e) {
                    LogUtil.printStackTrace(e);
                    // THEME_UPDATE 팝업은 이미지 로딩에 실패하면 표시하지 않는다.
                    if ("THEME_UPDATE".equalsIgnoreCase(appNotice.notificationTemplateId)) {
                        // A setup failure for a theme-update notice returns null so nothing is
                        // shown. A default notice carries on without its image.
                        return null;
                    }
                }
            }

            // The show event is logged for either template once binding reaches this point.
            EventLogger.getInstance(mContext).writeLog("APP_NOTICE_THEME_UPDATE_SHOW");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return layout;
    }

    public final void handleActionUrl(String action) {
        try {
            Uri uri = Uri.parse(action);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ("designkbd".equalsIgnoreCase(scheme)) {
                if ("kbdMain".equalsIgnoreCase(host)) {
                    LogUtil.e(getTAG(), "startMainActivity");
                    CommonUtil.startMainActivity(mContext);
                } else if ("kbdMenu".equalsIgnoreCase(host)) {
                    LogUtil.e(getTAG(), "toggleMainMenu");
                    ImeCommon.mIme.toggleMainMenu();
                }
                return;
            }
        } catch (Exception e) {
            // A parse failure is logged, and the action then falls through to URL handling below.
            LogUtil.printStackTrace(e);
        }
        // Actions starting with http or market open through goLandingURL. Other actions go to the
        // app-registered handler when one exists, and otherwise also to goLandingURL.
        if (isWebOrMarketUrl(action)) {
            CommonADUtil.goLandingURL(mContext, action);
        } else {
            if (AppNoticeHandler.hasApplicationNotiHandler()) {
                AppNoticeHandler.appNoticeListener.handleClickAction(action);
            } else {
                CommonADUtil.goLandingURL(mContext, action);
            }
        }
    }

    public final boolean isWebOrMarketUrl(String action) {
        String[] startWiths = new String[] {"http", "market"};
        if (TextUtils.isEmpty(action)) return false;
        for (String startWith : startWiths) {
            if (action.startsWith(startWith)) return true;
        }
        return false;
    }

    @Override
    public boolean handleClickAction(String action) {
        LogUtil.e(getTAG(), "handleClickAction : " + action);
        // An empty or null action launches nothing and returns false.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        try {
            // Checks run in this order and the first match wins. Any action handled without an
            // exception returns true, and an exception returns false.
            if ("OPEN_PHOTO_THEME_MAIN".equalsIgnoreCase(action)) {
                KbdThemeSelectActivityV2.startActivity(mContext, NewThemeDescript.TYPE_GALLERY, 0);

            } else if (action.startsWith("OPEN_DESIGN_THEME_CATEGORY")) {
                // The action is split at its first dot. For example,
                // "OPEN_DESIGN_THEME_CATEGORY.12" gives host "OPEN_DESIGN_THEME_CATEGORY" and id
                // "12" and opens category 12. With no dot the method returns false. A non-numeric
                // id throws in Integer.valueOf and is caught below, returning false.
                int idx = action.indexOf(".");
                if (idx < 0) return false;
                String hostName = action.substring(0, idx);
                String id = action.substring(idx + 1);
                if ("OPEN_DESIGN_THEME_CATEGORY".equalsIgnoreCase(hostName)) {
                    KbdThemeSelectActivityV2.startActivity(mContext, NewThemeDescript.TYPE_BRAIN_PUB, Integer.valueOf(id));
                }

            } else if (DeepLinkManager.createInstance(mContext).getThemeMode(action) != -1) {
                // Reached when DeepLinkManager gives a theme mode other than -1 for the action;
                // the whole action string is passed on.
                LogUtil.e(getTAG(), "startActivityWithActionUrl");
                KbdThemeSelectActivityV2.startActivityWithActionUrl(mContext, action);

            } else if ("ACTION_MOVE_NOTICE".equalsIgnoreCase(action)) {
                showNoticeBoard();

            } else if ("ACTION_MOVE_MINI_GAME".equalsIgnoreCase(action)) {
                MainMenuManager.startMiniGame(mContext);

            } else {
                // 그 외 액션은 scheme 및 URL 여부를 체크하여 처리
                handleActionUrl(action);
            }
            // True even when handleActionUrl launched nothing, as with a designkbd action whose
            // host is unknown.
            return true;
        } catch (Exception exception) {
            LogUtil.printStackTrace(exception);
            return false;
        }
    }

    @Override
    public boolean isUnUseUser(long CHECK_HOUR) {
        // The difference is in milliseconds, so CHECK_HOUR is compared as milliseconds. Passing
        // 3,600,000 gives true once more than an hour has passed since the stored keyboard launch
        // time. Math.abs makes a stored time in the future count like one in the past.
        long diff = Math.abs(System.currentTimeMillis() - PrefUtil.getInstance(mContext).getLaunchKeyboardDate());
        return diff > CHECK_HOUR;
    }

    @Override
    public boolean isOnTarget(AppNotice appNotice) {
        // A null notice or null values skips these checks and goes straight to the base class.
        if (appNotice != null && appNotice.values != null) {
            // 여기에 커스텀 타깃 팅 코드가 있다면 처리한다.
            if (appNotice.values.hasTopic("KB_ACTIVE")) { // 키보드 활성화 여부를 타깃팅 하는 경우
                // For KB_ACTIVE, the notice passes only when its enable flag equals the activation
                // state. An enabled flag needs an activated keyboard, and a disabled flag needs
                // one that is not activated.
                boolean kbdActivated = InputMethodHelper.isActivated(mContext);
                LogUtil.e(getTAG(), "KB_ACTIVE ::: " + kbdActivated);
                if (appNotice.values.isEnableKbdActiveTopic() && !kbdActivated) {// 키보드 활성화에 대한 타깃팅 정보를 사용할 경우 not 조건...
                    return false;
                }
                if (!appNotice.values.isEnableKbdActiveTopic() && kbdActivated) {// 키보드 활성화에 대한 타깃팅 정보를 사용하지 않을 경우 not 조건...
                    return false;
                }
            }
            if (appNotice.values.hasTopic("KB_ON")) { // 키보드 on 여부를 타깃팅 하는 경우
                // KB_ON follows the same rule, using whether the keyboard is running.
                boolean kbdON = InputMethodHelper.isRunning(mContext);
                LogUtil.e(getTAG(), "KB_ON ::: " + kbdON);
                if (appNotice.values.isEnableKbdOnTopic() && !kbdON) {// 키보드 on 에 대한 타깃팅 정보를 사용할 경우 not 조건...
                    return false;
                }
                if (!appNotice.values.isEnableKbdOnTopic() && kbdON) {// 키보드 on 에 대한 타깃팅 정보를 사용하지 않을 경우 not 조건...
                    return false;
                }
            }
        }

        // Any notice that passes the local topic checks still has to pass the base class's
        // targeting.
        return super.isOnTarget(appNotice);
    }

    /**
     * 공지사항 목록 화면을 표시하는 함수
     */
    public void showNoticeBoard() {
        // A new board manager is built on each call and is given the current ad eligibility and
        // dark-theme setting.
        PrefUtil prefUtil = PrefUtil.getInstance(mContext);
        boolean darkTheme = prefUtil.isDarkTheme();
        new FineNoticeBoardManager(mContext).showNoticeBoard(FineAdHelper.getInstance(mContext).canShowAD(), darkTheme);
    }
}
