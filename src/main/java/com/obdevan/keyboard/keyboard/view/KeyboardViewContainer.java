/*
 * Assembles and drives the keyboard's main screen. Child views such as the two keyboard bodies,
 * the candidate strip, the header, the overlay panels, the popup holders and the background image
 * are looked up by resource name, wired to listeners and then given the current theme, opacity,
 * size level and key handler. A theme load runs on an AsyncTask whose result goes through
 * setViewConfiguration, which passes the values to every child and refits the background;
 * candidate changes arrive through a LiveData observer that is registered only while the view is
 * attached. A single handler field separates live typing from preview, and isKeyboardAvailable can
 * hand null to every child instead while an update notice fills the header. Overlay panels, popup
 * holders and modals trade places with the keyboard body: each show path hides the body or other
 * panels, and hideOverlayChild, hideAllPopupViews and hideModal bring it back.
 */
package com.obdevan.keyboard.keyboard.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.FontTypeActivity;
import com.obdevan.keyboard.activity.KbdThemeSelectActivityV2;
import com.obdevan.keyboard.activity.KeyboardSizeActivity;
import com.obdevan.keyboard.activity.MemoActivity;
import com.obdevan.keyboard.activity.NewsActivity;
import com.obdevan.keyboard.activity.PermCheckActivity;
import com.obdevan.keyboard.activity.RenewalActivity;
import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.SettingActivityCommonSingle;
import com.obdevan.keyboard.activity.TranslationActivity;
import com.obdevan.keyboard.activity.util.IntentManager;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.core.finead.realtime.RKADManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.finead.FineAdKbdTopManager;
import com.obdevan.keyboard.finead.data.Configurations;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.Candidate;
import com.obdevan.keyboard.keyboard.CandidateManager;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.KeyboardHandler;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.SkinKeyboardTheme;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.keyboard.glideinput.GlideTypingManager;
import com.obdevan.keyboard.keyboard.hanjaconv.HanjaManager;
import com.obdevan.keyboard.keyboard.header.DefaultHeaderViewAdapter;
import com.obdevan.keyboard.keyboard.header.HeaderViewAdapter;
import com.obdevan.keyboard.keyboard.header.HeaderViewHandler;
import com.obdevan.keyboard.keyboard.instafont.InstaFontViewWrapper;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenu;
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager;
import com.obdevan.keyboard.keyboard.view.candidates.CandidatesAdapter;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModal;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModalAlert;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModalContainer;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModalEmojiMore;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModalNotice;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModalOneHand;
import com.obdevan.keyboard.keyboard.view.modal.KeyboardModalSymbolMore;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildCalculator;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildEmoticonChooser;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildMainMenu;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildSentence;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildSpace;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildSpell;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonContext;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonPage;
import com.obdevan.keyboard.keyboard.view.popup.KeyboardPopup;
import com.obdevan.keyboard.keyboard.view.viewholder.HandwriteViewHolder;
import com.obdevan.keyboard.keyboard.view.viewholder.HeaderViewHolder;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.keyboard.view.viewholder.PopupKeyboardViewHolder;
import com.obdevan.keyboard.keyboard.view.viewholder.SentenceViewHolder;
import com.obdevan.keyboard.keyboard.view.viewholder.ViewHolder;
import com.obdevan.keyboard.keyboard.view.viewholder.VoiceRecViewHolder;
import com.obdevan.keyboard.listener.AsyncListener;
import com.obdevan.keyboard.listener.ThemeListener;
import com.obdevan.keyboard.notice.AppNoticeManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GetThemeAsync;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.NavigationBarColorUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.common.util.Logger;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.activity.RecommendAppActivity;
import com.lantatix.notice.UpdateViewCloseListener;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import java.lang.reflect.Method;
import java.util.List;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;

/**
 * 메인 키보드 컨테이너.
 * 키보드, 후보줄, 헤더뷰 등을 조립한다.
 */
public class KeyboardViewContainer extends ConstraintLayout implements OverlayChildMainMenu.OnMenuClickListener, HeaderViewHandler, KeyboardModal.ModalOwner {

    /**
     * Synthetic key handed to the key handler's onKeyHandle, together with the main body view,
     * when onMenuClicked gets menu id 11; it is never drawn as a key here.
     */
    public static final Key KEY_USER_SETTINGS = Key.create("KEYCODE_USER_SETTINGS", 200, "");//앱설정
    /**
     * Synthetic key passed the same way for menu id 3; errors from that handler call, including a
     * null handler, are caught and printed at the call site.
     */
    public static final Key KEY_USER_HANJA = Key.create("KEYCODE_USER_HANJA", 215, "");//한자

    public Context mContext;

    /**
     * Resolves child views, ids, strings, layouts, drawables and dimensions by string name, so
     * every layout id this class depends on appears only as a quoted name.
     */
    public ResourceLoader mResLoader;

    /**
     * Holds the last non-null handler given to applyKeyboardHandler. Null means preview mode for
     * isPreViewMode and makes hasKeyboardHandler false, which many show methods check before doing
     * anything. The children may be handed null instead of this value while isKeyboardAvailable is
     * false, but the field itself keeps the handler.
     */
    public KeyboardBodyView.KeyboardViewHandler mKeyboardViewHandler;

    /**
     * Looked up lazily by initViews and checkCandidatesAreaEnabled; its visibility follows
     * mCandidatesAreaEnabled.
     */
    public CandidatesExtendsView mCandidatesView;//후보리스트를 담는 컨테이너

    /**
     * Only read in onHideWindow, where a null value is skipped; nothing in this class assigns it.
     */
    public FineAdKbdTopManager mKbdTopManager;
    /**
     * Created in the constructor before initViews runs, because the header view holder built there
     * takes this adapter.
     */
    public HeaderViewAdapter mHeaderViewAdapter;
    /**
     * Two slots, filled by initViews: slot 0 is the main KeyboardView and slot 1 the more-symbol
     * view. A non-null slot 0 tells initViews that its one-time setup is done, and several methods
     * index slot 0 directly.
     */
    public KeyboardBodyView[] mKeyboardBodyViews;
    /**
     * Found in initViews; it receives the handler, theme and size level alongside the bodies but
     * is not in the body array, so loops over mKeyboardBodyViews do not reach it.
     */
    public KeyboardEmojiView mEmojiView;


    /**
     * Shows the theme background; hidden while an overlay panel covers the keyboard and, for a
     * moment, while captureKeyboardBitmap takes a capture without background.
     */
    public ImageView mBackgroundView;

    /**
     * Built in code inside the header container during initViews; made visible only by
     * applyInputViewState when the keyboard is unavailable, and a tap on it runs
     * doAppUpdateOrLanding.
     */
    public TextView mUpdateGuideView;
    /**
     * Wraps the header container; it stays null when the layout has no keyboardheader view, which
     * most callers check before use.
     */
    public HeaderViewHolder mHeaderViewHolder;

    /**
     * Set from outside through setInstaFontAreaView; while its isShow is true, header visibility
     * changes made here are skipped.
     */
    public InstaFontViewWrapper mInstaFontView;

    /**
     * Current theme; setViewConfiguration replaces it only with a non-null theme, so a null
     * argument keeps the previous one.
     */
    public KbdThemeStyle mTheme;
    /**
     * Updated in place with set() rather than replaced, so the same object is what
     * setKeyboardSizeLevel passes to every body view and container.
     */
    public KeyLayoutLevel mSizeConfig = new KeyLayoutLevel();
    /**
     * Effective opacity from 0 to 100; setViewConfiguration clamps it and forces 100 when the
     * theme reports alpha as disabled.
     */
    public int mAlphaLevel = 100;

    /**
     * Holds the keyboard bodies; switchPopupView shows either this container or mPopupContainer,
     * not both.
     */
    public KeyboardBodyContainer mBodyContainer;
    /**
     * Holds the handwriting, voice and sentence popups; only switchPopupView with an id from 0 to
     * 2 makes it visible.
     */
    public KeyboardBodyContainer mPopupContainer;
    /**
     * Created in initViews from keyboard_view_overlay; it receives handler and theme like the
     * bodies, and its visibility changes close several overlay panels.
     */
    public OverlayViewHolder mOverlayViewHolder;

    /**
     * The overlay panels below are shown by showOverlayChild and hidden by hideOverlayChild under
     * one numeric id each: 0 symbols, 1 space edit, 2 main menu, 3 sentence, 4 calculator, 5
     * spell.
     */
    public SymbolExtendsView mSymbolExtendsView;
    public OverlayChildSpace mSpaceEditView;
    public OverlayChildCalculator mCalculatorView;
    public OverlayChildMainMenu mMainMenuView;
    public OverlayChildSentence mSentenceView;
    public OverlayChildSpell mSpellView;
    public OverlayChildEmoticonChooser mEmoticonChooser;

    /**
     * Side panels for one-hand mode; their buttons are bound once in initViews through
     * bindOneHandButtons.
     */
    public KeyboardOneHandView mLeftHandView, mRightHandView;

    /**
     * Three fixed slots indexed by popup id: 0 handwriting, 1 voice recognition, 2 sentence.
     * switchPopupView shows the slot equal to its id and hides the rest, and getShownViewHolder
     * scans them in this order.
     */
    public PopupKeyboardViewHolder[] mPopupHolders = new PopupKeyboardViewHolder[3];

    /**
     * Only the latest task is kept; applyDefaultConfiguration cancels a running one before
     * starting the next.
     */
    public GetThemeAsync mThemeTask;

    /**
     * 원핸드 모드 : 0(기본), 1, 2
     */
    public int mOneHandMode = PrefUtil.ONEHAND_NONE;

    /**
     * Created lazily by showMenuHelperPopup and replaced with a fresh instance by showModal for
     * popup-window modals; hideModal hides whichever instance is current.
     */
    public KeyboardPopup mKeyboardPopup;

    public View mCandidateDummyView;//후보와 키보드 사이 간격용 더미뷰

    /**
     * Kept so showThemeReapplyPopup can skip creating a second popup while one is still showing.
     */
    public PopupWindow mThemeReapplyPopup;
    /**
     * Cleared by menu ids 18 and 20 so the next showOverlayView opens the overlay instead of the
     * emoji guide bubble; showOverlayView sets it back to true on its non-guide path.
     */
    public boolean mEmojiGuideEnabled = true;
    /**
     * Changed only in checkCandidatesAreaEnabled; the candidate strip, its dummy spacer and the
     * height helpers all follow it.
     */
    public boolean mCandidatesAreaEnabled = false;
    /**
     * Input type seen by the previous onStartInputView; compared with the new one to decide
     * whether space editing is reopened.
     */
    public int mLastInputType = 0;
    /**
     * Set by onBeforeStartInputView when space editing is open. While it is true,
     * hideSpaceEditView does nothing, so the panel survives the restart until onStartInputView
     * clears the flag.
     */
    public boolean mRestoreSpaceEdit = false;
    /**
     * Cached by getClipboardView after the first successful lookup.
     */
    public View mClipboardView = null;
    /**
     * Kept so registerLayoutListener and removeContainerVisibleListener can remove the same
     * instance that was added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Created on the first showComposingText call made with a handler and reused afterwards.
     */
    public FloatingComposingWindow mComposingWindow = null;


    /**
     * Registered with observeForever in onAttachedToWindow and removed in onDetachedFromWindow;
     * each state change goes through applyCandidatesContext, which treats a null state as cleared
     * candidates.
     */
    public Observer<CandidateManager.CandidateState> mCandidatesObserver = new Observer<CandidateManager.CandidateState>() {
        @Override
        public void onChanged(@Nullable CandidateManager.CandidateState candidateState) {
            applyCandidatesContext(candidateState);
        }
    };

    public KeyboardViewContainer(Context context) {
        this(context, null);
    }

    public KeyboardViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The resource loader and header adapter must exist before initViews, which uses both.
     * setWillNotDraw(false) is needed because a ViewGroup skips its own drawing by default. Size
     * and opacity are read from preferences only after initViews, so that first pass still sees
     * the field defaults, such as an alpha of 100.
     */
    public KeyboardViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mResLoader = ResourceLoader.createInstance(context);

        mHeaderViewAdapter = createHeaderAdapter(context);

        setWillNotDraw(false);
        initViews();

        PrefUtil instance = PrefUtil.getInstance(context);
        mSizeConfig.set(instance.getKeyboardSizeConfig());
        mAlphaLevel = instance.getKeyboardOpacity();

    }

    /**
     * Walks up the parent chain recursively and returns the nearest KeyboardViewContainer
     * ancestor. Reaching the top, or a parent that is not a View such as the view root, ends the
     * walk with null, so a view outside any container also yields null.
     */
    public static KeyboardViewContainer getContainerOfChildView(View child) {
        ViewParent parent = child.getParent();
        if (parent == null) {
            return null;
        }

        if (parent instanceof KeyboardViewContainer) {
            return (KeyboardViewContainer) parent;
        }

        if (parent instanceof View) {
            return getContainerOfChildView((View) parent);
        }
        return null;
    }

    /**
     * Any failure on the way, such as a missing keyboard view or no keyboard set on it, is caught
     * and reported as -1.
     */
    private int getCurrentKeyboardId() {
        try {
            return getKeyboardView().getKeyboard().kbdId;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 키보드 + 후보줄 전체 높이
     */
    public final int withCandidatesHeight(int size) {
        // Adds the candidate area only while it is enabled; for example, a size of 600 and a
        // candidate area height of 120 give 720 when enabled and 600 otherwise.
        return isCandidatesAreaEnabled() ? size + getCandidatesAreaHeight() : size;
    }

    /**
     * Always returns a new DefaultHeaderViewAdapter; the context argument is not used.
     */
    public final HeaderViewAdapter createHeaderAdapter(Context context) {
        return new DefaultHeaderViewAdapter();
    }

    /**
     * 헤더뷰의 배경색을 구한다.
     */
    public static int getHeaderColor(Context context, KbdThemeStyle theme, int nAlphaLevel) {
        // The color is chosen in stages. A certain preference combination with an alpha-capable
        // theme returns a fixed color at once; otherwise the header background color is read, with
        // a fixed fallback. Skin themes below spec version 1000 get 0 or another fixed color,
        // non-photo themes get the header color unscaled, and only photo themes reach the opacity
        // step. A null theme makes the header read throw and the later isPhotoTheme call throw
        // too, so the fallback color is returned.
        int result = 0;
        SkinKeyboardTheme skinkeyboardTheme;
        PrefUtil pref;
        int backgroundColor;
        try {
            skinkeyboardTheme = null;
            if (theme != null && theme instanceof SkinKeyboardTheme) {
                skinkeyboardTheme = (SkinKeyboardTheme) theme;
            }
            pref = PrefUtil.getInstance(context);
            // When isFV(true) is on, header info is off and the theme allows alpha, the fixed
            // value is returned before any theme color or opacity is considered.
            if (pref.isFV(true) && !pref.isHeaderInfoEnabled() && theme != null && theme.isEnableAlpha()) {
                return 0xffffff;
            }
            try {
                // A null theme or a theme without header style lands in the catch, which logs and
                // uses the fixed fallback color.
                backgroundColor = theme.headerView.backgroundColor;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                backgroundColor = 0xCCFFFFFF;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return result;
        }
        try {
            // Skin themes with spec version under 1000 ignore their header color: 0 when alpha is
            // disabled, otherwise a fixed color, neither scaled by opacity.
            if (skinkeyboardTheme != null && skinkeyboardTheme.skinSpecVersion < 1000) {
                if (!theme.isEnableAlpha()) {
                    return result;
                }
                return 0xA6FFFFFF;
            }
            if (!theme.isPhotoTheme()) {
                return backgroundColor;
            }
            // Photo themes take the normal key's idle background color when it exists, else the
            // header color; only this path continues to the opacity step.
            if (theme.normalKey != null && theme.normalKey.bgNormal != null) {
                result = theme.normalKey.bgNormal.getColor();
            } else {
                result = backgroundColor;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return backgroundColor;
        }
        try {
            // A negative level means the saved preference is used. Example: a level of 60 gives a
            // factor of 0.6, and a level of -1 with a saved opacity of 80 gives 0.8;
            // makeAlphaColor then receives that factor.
            float a = ((float) (nAlphaLevel < 0 ? pref.getKeyboardOpacity() : nAlphaLevel)) / 100.0f;
            return GraphicsUtil.makeAlphaColor(result, a);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns the first direct child that is a KeyboardModalContainer; showModal adds such a child
     * and hideModal removes it, so a non-null result means a modal container is attached.
     */
    private KeyboardModalContainer getModalContainer() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof KeyboardModalContainer) {
                return (KeyboardModalContainer) child;
            }
        }
        return null;
    }

    /**
     * 보이는 뷰 홀더객체를 리턴한다. 없으면 null 리턴
     */
    @Nullable
    private ViewHolder getShownViewHolder() {
        // Returns the first visible holder in slot order 0, 1, 2; empty slots are skipped, and
        // null means no popup is up.
        ViewHolder holder = null;
        int nCount = mPopupHolders.length;
        for(int i = 0 ; i < nCount ; i++) {
            holder = mPopupHolders[i];
            if(holder != null && holder.isShown()) return holder;
        }
        return null;
    }

    private String getUpdateGuideMessage() {
        return mResLoader.getString("libkbd_need_to_update");
    }

    /**
     * 초기화 설정정보에 따라 키보드를 맞춤 설정해준다.
     *
     * @param info
     */
    private void setKeyboardBodyView(EditorInfo info) {
        // Reads the bubble, vibration and key tone preferences once and applies them to every
        // non-null body view, also making this container their owner. Only onStartInputView passes
        // an EditorInfo, which each body then receives through onStartInputView; initViews passes
        // null so only the preferences are refreshed. An exception is logged and the views after
        // it are left as they were.
        try {
            if (mKeyboardBodyViews != null) {
                PrefUtil pref = PrefUtil.getInstance(getContext());
                boolean enableBubble = pref.isBubbleEnabled();
                boolean enableVibrator = pref.isVibratorEnabled();
                float vibrateLevelScalar = pref.getVibratorStrength();
                boolean enableKeytone = pref.isKeytoneEnabled();
                int nKeytoneType = pref.getKeytoneType();
                float keytoneLevelScalar = pref.getKeyToneVolume();

                for (KeyboardBodyView view : mKeyboardBodyViews) {
                    if (view != null) {
                        view.setContainer(this);
                        // 버블 설정
                        view.enableBubble(enableBubble);
                        // 진동 설정
                        view.enableVibrator(enableVibrator, vibrateLevelScalar);
                        // 키톤 설정
                        view.enableKeytone(enableKeytone, nKeytoneType, keytoneLevelScalar);

                        if (info != null) {
                            view.onStartInputView(info);
                        }

                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);

        }

    }

    /**
     * observeForever ignores any lifecycle, so the matching removeObserver in onDetachedFromWindow
     * is what ends updates once the view leaves the window.
     */
    public final void registerCandidatesObserver() {
        CandidateManager.getInstance().candidatesContext.observeForever(mCandidatesObserver);
    }

    /**
     * Only a task in the RUNNING state is cancelled, and cancel(false) lets its background work
     * finish while AsyncTask skips onPostExecute, so that result is not applied. A task still
     * pending is left alone.
     */
    public final void cancelThemeTask() {
        try {
            AsyncTask task = mThemeTask;
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                mThemeTask.cancel(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the background only when the image view currently holds a KbdGifDrawable; any other
     * drawable is left as is, and a missing image view is caught.
     */
    public final void stopGif() {
        try {
            Drawable drawable = mBackgroundView.getDrawable();
            if (drawable instanceof KbdGifDrawable) {
                ((KbdGifDrawable) drawable).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterCandidatesObserver() {
        CandidateManager.getInstance().candidatesContext.removeObserver(mCandidatesObserver);
    }

    /**
     * 현재 후보줄 오너를 다시 갱신한다.
     */
    public final void refreshCandidatesOwner() {
        // Re-attaches the candidate strip to this container and lets it recompute its own
        // visibility.
        if (mCandidatesView != null) {
            mCandidatesView.setOwnerView(this);
            mCandidatesView.updateVisibility();
        }
    }

    /**
     * 원핸드 관련 아이콘들에 색을 입혀준다.
     */
    public final void tintOverlayIcons() {
        // Photo themes tint with the normal key text color, others with the header text color, in
        // both cases at half alpha. Buttons are found by name in each side panel and any missing
        // one is skipped; a photo theme without a normal key style throws and is logged.
        try {
            ImageView btnExpandKeyboard1 = (ImageView) mResLoader.findViewById(mLeftHandView, "iv_btnExpandKeyboard1");
            ImageView btnOneHandLeft = (ImageView) mResLoader.findViewById(mLeftHandView, "iv_btnOneHandLeft");
            ImageView btnExpandKeyboard2 = (ImageView) mResLoader.findViewById(mRightHandView, "iv_btnExpandKeyboard2");
            ImageView btnOneHandRight = (ImageView) mResLoader.findViewById(mRightHandView, "iv_btnOneHandRight");
            if (mTheme != null) {
                int textColor = 0;
                if(mTheme.isPhotoTheme()) {
                    textColor = mTheme.normalKey.textColor;
                } else {
                    textColor = mTheme.headerView.textColor;
                }
                if (btnExpandKeyboard1 != null) {
                    GraphicsUtil.setImageColor(btnExpandKeyboard1.getDrawable(), GraphicsUtil.colorWithAlpha(textColor, 0.5f));
                }
                if (btnOneHandLeft != null) {
                    GraphicsUtil.setImageColor(btnOneHandLeft.getDrawable(), GraphicsUtil.colorWithAlpha(textColor, 0.5f));
                }
                if (btnExpandKeyboard2 != null) {
                    GraphicsUtil.setImageColor(btnExpandKeyboard2.getDrawable(), GraphicsUtil.colorWithAlpha(textColor, 0.5f));
                }
                if (btnOneHandRight != null) {
                    GraphicsUtil.setImageColor(btnOneHandRight.getDrawable(), GraphicsUtil.colorWithAlpha(textColor, 0.5f));
                }
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 시작될 때 여러가지 상태관련 설정을 해준다.
     */
    public final void applyInputViewState() {
        // Calls initViews first so the handler and header exist, then branches on
        // isKeyboardAvailable. The available path hides the update notice, re-pushes the stored
        // handler, refreshes the header, starts the background animation from its first frame and
        // may offer the theme reapply popup before returning.
        initViews();
        boolean canshow = isKeyboardAvailable();
        if (canshow) {
            // 키보드 보이게 설정.
            if (mUpdateGuideView != null) {
                mUpdateGuideView.setVisibility(View.GONE);
            }
            // Passing the stored handler again lets applyKeyboardHandler hand it to the children,
            // which may have been given null while the keyboard was unavailable.
            setKeyboardViewHandler(mKeyboardViewHandler);
            if (mHeaderViewHolder != null) {
                mHeaderViewHolder.updateData(getTheme(), mAlphaLevel);
            }
            startGif(true);
            //테마 적용하지 않았을 경우 팝업 처리
            showThemeReapplyPopup();
            return;
        }
        //키보드를 사용할 수 없는 경우 헤더를 감추고 업데이트 안내를 표시
        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.show(false);
        }
        if (mUpdateGuideView != null) {
            String strMsg = getUpdateGuideMessage();
            mUpdateGuideView.setText(strMsg);
            mUpdateGuideView.setVisibility(View.VISIBLE);
            // A TextView marquee only scrolls while the view is selected, so selection is set for
            // the single-line ellipsized message to move.
            mUpdateGuideView.setSelected(true);
        }
        if (canshow) {
            setKeyboardViewHandler(mKeyboardViewHandler);
        } else {
            // Children receive null so their keys stop reaching the handler, while
            // mKeyboardViewHandler keeps the stored handler for the next successful check.
            setKeyboardViewHandler(null);
        }

    }

    //후보 선택 처리부
    public final void handleCandidateSelected(int candidateIndex, Candidate candidate, int causeBy) {
        // Ignored in preview mode; otherwise the selection is reported as coming from the main
        // body view in slot 0, with both trailing flags false.
        if (!hasKeyboardHandler()) return;
        try {
            if (mKeyboardViewHandler != null) {
                mKeyboardViewHandler.onCandidateSelected(mKeyboardBodyViews[0], candidateIndex, candidate, causeBy, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 원핸드모드 좌우 버튼 공통적용.
     * 양손모드 해제, 좌버튼, 우버튼 이벤트 적용.
     */
    public final void bindOneHandButtons(View oneVIew) {
        // Works on either side panel because each button is found by name inside the given view,
        // and buttons not present in that panel are skipped. Both expand buttons return to
        // ONEHAND_NONE, while the left and right buttons choose the matching one-hand mode, all
        // through the input method service rather than this container.
        if (oneVIew == null) return;

        final View btnExpandKeyboard1 = mResLoader.findViewById(oneVIew, "btnExpandKeyboard1");
        if (btnExpandKeyboard1 != null) {
            btnExpandKeyboard1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImeCommon.mIme.setOneHandMode(PrefUtil.ONEHAND_NONE);

                }
            });
        }

        final View btnExpandKeyboard2 = mResLoader.findViewById(oneVIew, "btnExpandKeyboard2");
        if (btnExpandKeyboard2 != null) {
            btnExpandKeyboard2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImeCommon.mIme.setOneHandMode(PrefUtil.ONEHAND_NONE);

                }
            });
        }

        final View btnOneHandRight = mResLoader.findViewById(oneVIew, "btnOneHandRight");
        if (btnOneHandRight != null) {
            btnOneHandRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImeCommon.mIme.setOneHandMode(PrefUtil.ONEHAND_RIGHT_HAND);
                }
            });
        }

        final View btnOneHandLeft = mResLoader.findViewById(oneVIew, "btnOneHandLeft");
        if (btnOneHandLeft != null) {
            btnOneHandLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImeCommon.mIme.setOneHandMode(PrefUtil.ONEHAND_LEFT_HAND);
                }
            });
        }

    }

    /**
     * 키보드 컨테이너 레이아웃이 변경될 때 마다 호출된다.
     * 배경이미지를 다시 키보드 크기대로 적용한다.
     */
    public final void handleLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Acts only when the width or height changed, so a move at the same size does not refit
        // the background. The refit is posted rather than run inline so applyBackground reads
        // getWidth and getHeight after the current layout pass; for example, 1080x700 to 1080x820
        // triggers it.
        final int oldWidth = oldRight - oldLeft;
        int oldHeight = oldBottom - oldTop;
        int height = bottom - top;
        int width = right - left;
        if (width != oldWidth || height != oldHeight) {
            v.postDelayed(new Runnable() {

                @Override
                public void run() {
                    applyBackground(mTheme, false, true);
                }
            }, 0);
        }
    }

    /**
     * 라디오 버튼 아이템 중 현재 것만 선택되게 처리해준다.
     * @param selectIndex 선택될 뷰의 인덱스
     */
    public final void selectRadioItem(ViewGroup container, int selectIndex) {
        // Checks the radio button of the item at selectIndex and unchecks the rest. On a Korean
        // keyboard the selected item also switches the input method's keyboard view: index 0 loads
        // keyboard id 2, any other index the keyboard id stored for language slot 0. Any
        // exception, such as a child that is not a view group, is logged.
        try {
            int i = 0;
            int cnt = container.getChildCount();
            for (i = 0; i < cnt; i++) {
                View itemview = container.getChildAt(i);
                boolean isCurrent = (i == selectIndex);
                RadioButton rbSelect = (RadioButton) mResLoader.findViewById(itemview, "rb_select");
                if (rbSelect != null) {
                    rbSelect.setChecked(isCurrent);
                }
                if (isCurrent && KbdStatus.createInstance(mContext).isKoreanKeyboard()) {
                    int keyboardId;
                    if(selectIndex==0) {
                        keyboardId = 2;
                    }
                    else {
                        keyboardId = KbdStatus.createInstance(mContext).getKeyboardIdByLanguage(0);
                    }
                    KeyboardDrawer keyboard = KeyboardSet.getInstance(mContext).getKeyboard(keyboardId, true);
                    ImeCommon.mIme.getKeyboardView().setKeyboard(keyboard, keyboardId);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * 배경이미지를 업데이트 한다.
     * @param theme
     * @param bFirstFrame
     * @param bTriggerAni
     */
    public final void applyBackground(KbdThemeStyle theme, boolean bFirstFrame, boolean bTriggerAni) {
        // Fits the theme's background drawable into this view minus any visible clipboard, or
        // fills it with the theme color when there is no drawable. It returns early while the size
        // is zero or less, and handleLayoutChange calls it again once layout gives a size.
        try {
            // A showing clipboard panel's height is subtracted, so the fit uses only the remaining
            // height; for example, a 900 pixel container with a 150 pixel clipboard fits to 750.
            int clipboardHeight = isClipboardVisible() ? getClipboardViewHeight() : 0;

            int w = getWidth();
            int h = getHeight() - clipboardHeight;

            if (w <= 0 || h <= 0 || theme == null) {
                return;
            }
            if(theme.backgroundDrawable != null && theme.backgroundDrawable.getDrawable() != null) {
                Drawable drawable = theme.backgroundDrawable.getDrawable();
                // Copies the theme drawable through its constant state so the image view does not
                // share mutable state with the theme object. A GIF is copied only when bFirstFrame
                // is set; otherwise the mutated original is used as it is.
                if (drawable instanceof KbdGifDrawable) {
                    //gif 테마 처리
                    drawable = bFirstFrame ? (drawable.mutate().getConstantState() != null ? drawable.mutate().getConstantState().newDrawable() : drawable.mutate()) : drawable.mutate();

                } else {
                    Drawable.ConstantState constantState = drawable.mutate().getConstantState();
                    drawable = (constantState != null) ? constantState.newDrawable() : drawable.mutate();
                }

                mBackgroundView.setImageDrawable(drawable);
                mBackgroundView.setVisibility(View.VISIBLE);

                PhotoCropData photoCropData = theme.backgroundDrawable.getPhotoCropData();
                // Design themes always get their crop rectangle recomputed here, centered on the
                // image with the keyboard's aspect ratio. When no crop data exists, one is created
                // whose stored keyboard size is the current view size.
                if(theme.isDesignTheme()) { //사진자르기 데이터가 없을 경우 처리
                    if(photoCropData == null)  {
                        photoCropData = new PhotoCropData();
                        photoCropData.setKeyboardSize(new int[]{w, h});
                    }
                    photoCropData.setOriginalSize(new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()});
                    int keyboardW = photoCropData.getKeyboardSize()[0];
                    int keyboardH = photoCropData.getKeyboardSize()[1];
                    float targetScreenRatioX, targetScreenRatioY;
                    // The longer keyboard side becomes the ratio and the shorter side 1. Example:
                    // a stored keyboard size of 1080x720 gives ratios 1.5 and 1, so ratioOutput is
                    // 1.5.
                    if (keyboardW > keyboardH) {
                        targetScreenRatioX = (float) keyboardW / (float) keyboardH;
                        targetScreenRatioY = 1;
                    } else {
                        targetScreenRatioX = 1;
                        targetScreenRatioY = (float) keyboardH / (float) keyboardW;
                    }

                    RectF orinRectF = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    PointF targetscreenRatioPointF = new PointF(targetScreenRatioX, targetScreenRatioY);
                    float ratioW = targetscreenRatioPointF.x;
                    float ratioH = targetscreenRatioPointF.y;
                    float ratioInput = orinRectF.width() / orinRectF.height();
                    float ratioOutput = ratioW / ratioH;
                    float output_l = orinRectF.left, output_t = orinRectF.top, output_r = orinRectF.right, output_b = orinRectF.bottom;
                    // If the target is at least as wide as the image, the full width is kept and
                    // the height is cropped around the vertical center; otherwise the full height
                    // is kept and the width is cropped. Example: a 1000x1000 image with
                    // ratioOutput 1.5 keeps width 1000 and a height of 1000 / 1.5 = 666.7, giving
                    // top 166.7 and bottom 833.3.
                    if (ratioOutput >= ratioInput) {
                        float verticalC = (orinRectF.top + orinRectF.bottom) * 0.5f;
                        output_t = verticalC - (orinRectF.width() / ratioOutput) * 0.5f;
                        output_b = verticalC + (orinRectF.width() / ratioOutput) * 0.5f;
                    } else if (ratioOutput < ratioInput) {
                        float horizontalC = (orinRectF.left + orinRectF.right) * 0.5f;
                        output_l = horizontalC - (orinRectF.height() * ratioOutput) * 0.5f;
                        output_r = horizontalC + (orinRectF.height() * ratioOutput) * 0.5f;
                    }
                    float outputW = output_r - output_l;
                    float outputH = output_b - output_t;
                    float cx = output_l + outputW / 2;
                    float cy = output_t + outputH / 2;
                    // With a zoom factor of 1 the rectangle is recentred at the same size, so the
                    // values from the branch above are stored unchanged.
                    float zoomFit = 1.0f;
                    output_l = cx - outputW * zoomFit / 2;
                    output_r = cx + outputW * zoomFit / 2;
                    output_t = cy - outputH * zoomFit / 2;
                    output_b = cy + outputH * zoomFit / 2;
                    photoCropData.setRectF(new RectF(output_l, output_t, output_r, output_b));
                }

                // Crop data with both a rectangle and an original size switches the image view to
                // matrix scaling; without them the view keeps the scale type it already had.
                if (photoCropData != null) {
                    int[] originlaSize = photoCropData.getOriginalSize();
                    if (photoCropData.getRectF() != null && originlaSize != null) {
                        mBackgroundView.setScaleType(ImageView.ScaleType.MATRIX);
                        float scale_x = (float) w / (float) originlaSize[0];
                        float scale_y = (float) h / (float) originlaSize[1];
                        RectF resizingRectF = photoCropData.getResizingRectF(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                        // When the current view size differs from the keyboard size saved with the
                        // crop, the crop rectangle is scaled around its center by the same
                        // factors. Example: saved 1080x720 and a view of 1080x900 give factors 1
                        // and 1.25, so the crop height grows by a quarter.
                        float scale_x2 = (float) w / (float) photoCropData.getKeyboardSize()[0];
                        float scale_y2 = (float) h / (float) photoCropData.getKeyboardSize()[1];
                        if (scale_x2 != 1.0f || scale_y2 != 1.0f) {
                            float cx = (resizingRectF.left + resizingRectF.right) * 0.5f;
                            float cy = (resizingRectF.top + resizingRectF.bottom) * 0.5f;
                            float left = cx - (resizingRectF.width() * scale_x2) / 2;
                            float right = cx + (resizingRectF.width() * scale_x2) / 2;
                            float top = cy - (resizingRectF.height() * scale_y2) / 2;
                            float bottom = cy + (resizingRectF.height() * scale_y2) / 2;
                            // If scaling pushes the rectangle past the image's left edge, top and
                            // bottom move inward by the overshoot times h/w, the right edge moves
                            // in by the overshoot and left is pinned at 0; a top overshoot is
                            // handled the same way with w/h. Only one of these corrections runs
                            // per call, and the clamps after it keep every edge inside the image.
                            if (left < 0) {
                                top -= (left * (float) h / (float) w);
                                bottom += (left * (float) h / (float) w);
                                right += left;
                                left = 0;
                            } else if (top < 0) {
                                right += (top * (float) w / (float) h);
                                left -= (top * (float) w / (float) h);
                                bottom += top;
                                top = 0;
                            }
                            left = Math.max(left, 0);
                            top = Math.max(top, 0);
                            right = Math.min(right, drawable.getIntrinsicWidth());
                            bottom = Math.min(bottom, drawable.getIntrinsicHeight());
                            resizingRectF.left = left;
                            resizingRectF.top = top;
                            resizingRectF.right = right;
                            resizingRectF.bottom = bottom;
                        }
                        // setRectToRect with FILL maps the crop rectangle onto the original size,
                        // and the post-scale by w and h over that size maps it onto the view, so
                        // the crop fills the view even when aspect ratios differ.
                        Matrix matrix = new Matrix();
                        matrix.setRectToRect(resizingRectF, new RectF(0f, 0f, (float) originlaSize[0], (float) originlaSize[1]), Matrix.ScaleToFit.FILL);
                        matrix.postScale(scale_x, scale_y);
                        mBackgroundView.setImageMatrix(matrix);
                    }
                    if (theme.isPhotoTheme()) {
                        //사진 테마의 밝기/채도값을 배경에 반영
                        mBackgroundView.setColorFilter(GraphicsUtil.getColorMatrixColorFilter(photoCropData.getBright(), photoCropData.isSaturation()));

                        // GIF photo backgrounds take loop count and frame delay from the crop
                        // data. Still images are blurred with a radius of a quarter of the stored
                        // blur value, so 100 becomes 25; a null blur result keeps the unblurred
                        // image, and a drawable that is not a BitmapDrawable throws and is logged.
                        if (drawable instanceof KbdGifDrawable) {
                            ((KbdGifDrawable) drawable).setLoopCount(photoCropData.getRepeatCount());
                            ((KbdGifDrawable) drawable).setFrameDelay(photoCropData.getDelay());
                        } else {
                            Bitmap origin = ((BitmapDrawable) drawable).getBitmap();
                            Bitmap newBitmap = GraphicsUtil.blur(getContext(), origin, (int) (photoCropData.getBlur() / 4f));
                            if (newBitmap != null) {
                                mBackgroundView.setImageBitmap(newBitmap);
                            }
                        }
                    } else {
                        // Non-photo themes with crop data drop any color filter left from an
                        // earlier photo theme.
                        mBackgroundView.clearColorFilter();
                    }
                }

                // bTriggerAni chooses between starting the GIF, from its first frame when
                // bFirstFrame is set, and stopping it; both calls ignore non-GIF drawables.
                if(bTriggerAni) {
                    startGif(bFirstFrame);
                } else {
                    stopGif();
                }

            } else {
                // Themes without a drawable fill the view with their background color; the filter
                // is cleared and FIT_XY set so settings from an earlier image theme do not carry
                // over.
                ColorDrawable colorDrawable = new ColorDrawable(theme.backgroundColor);
                mBackgroundView.clearColorFilter();
                mBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                mBackgroundView.setImageDrawable(colorDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * {@link CandidateManager} 의 후보값등 데이터를 뷰에 적용한다.
     */
    public final void applyCandidatesContext(CandidateManager.CandidateState candidatesContext) {
        // A null state clears the strip through updateCandidates and passes an empty string to the
        // floating composing window; otherwise the list, its type and the search source are
        // applied along with the floating composing text.
        if (candidatesContext == null) {
            updateCandidates(null);
            showComposingText("");
        } else {
            setCandidatesList(candidatesContext.candidates, candidatesContext.candidatesType, candidatesContext.searchCauseBy);
            showComposingText(candidatesContext.floatingComposing);
        }
    }

    /**
     * A null argument keeps the stored handler, yet null is still what the children receive, as is
     * the case for any handler while isKeyboardAvailable is false. Every body view and the
     * overlay, emoji, header and popup holders get the same value.
     */
    public final void applyKeyboardHandler(KeyboardBodyView.KeyboardViewHandler handler) {
        if (handler!=null)
            mKeyboardViewHandler = handler;

        KeyboardBodyView.KeyboardViewHandler keyboardHandler;
        boolean canshow = isKeyboardAvailable();
        if(canshow) {
            keyboardHandler = handler;
        } else {
            keyboardHandler = null;
        }

        if(mKeyboardBodyViews!=null)
        {
            for(KeyboardBodyView view : mKeyboardBodyViews) {
                if(view!=null) view.setKeyboardViewHandler(keyboardHandler);
            }
        }
        if(mOverlayViewHolder!=null) {
            mOverlayViewHolder.setKeyboardViewHandler(keyboardHandler);
        }
        if(mEmojiView!=null) {
            mEmojiView.setKeyboardViewHandler(keyboardHandler);
        }
        if (mHeaderViewHolder!=null) {
            mHeaderViewHolder.setKeyboardViewHandler(keyboardHandler);
        }

        for(PopupKeyboardViewHolder holder : mPopupHolders) {
            if(holder!=null) holder.setKeyboardViewHandler(keyboardHandler);
        }

    }

    /**
     * 모달 내용 뷰를 띄우고 위아래로 반복해서 움직인다.
     */
    public final void animateModalContent(KeyboardModal modal) {
        // Raises the modal's first content child by 10 dp of elevation and Z, then moves it up 10
        // dp and back every 400 ms without end. The guide bubbles' dismiss listeners call
        // clearAnimation to stop it.
        try {
            View child = ((ViewGroup) modal.getContentView()).getChildAt(0);
            float elevation = GraphicsUtil.dpToPixel(child.getContext(), 10.0);
            ViewCompat.setZ(child, elevation);
            ViewCompat.setElevation(child, elevation);
            ViewCompat.setTranslationZ(child, elevation);
            int distance = GraphicsUtil.dpToPixel(child.getContext(), 10.0);
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -distance);
            animation.setDuration(400L);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            child.startAnimation(animation);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 플로팅 작성글 뷰를 띄운다.
     */
    public final void showComposingText(CharSequence text) {
        // Does nothing in preview mode.
        if (!hasKeyboardHandler()) return;

        if (mComposingWindow == null) {
            mComposingWindow = new FloatingComposingWindow(this);
        }
        mComposingWindow.show(text);
    }

    /**
     * 후보리스트들을 업데이트 한다.
     *
     * @param fCandiate
     */
    public final void updateCandidates(List fCandiate) {
        // A list with no items selects candidate type 2 and any other count type 10; the search
        // source is always 0 on this path.
        int type = CommonUtil.countOf(fCandiate) == 0 ? 2 : 10;
        setCandidatesList(fCandiate, type, 0);
    }

    /**
     * 후보 리스트를 세팅한다.
     *
     * @param fCandiate
     * @param type
     */
    public final void setCandidatesList(List fCandiate, int type, int searchSource) {
        // 상단 후보줄에 후보를 입력한다.
        CandidatesExtendsView view = mCandidatesView;
        // Emoticon mode leaves the strip untouched. With the candidate area disabled the new list
        // is dropped and only the owner and visibility are refreshed.
        if (view != null && !view.isCandidatesEmoticonMode()) {
            if (mCandidatesAreaEnabled) {
                view.setCandidates(this, fCandiate, type, searchSource);
            } else {
                refreshCandidatesOwner();
            }
        }
        postInvalidate();

    }

    /**
     * 헤더뷰 자체를 감추고 보이게 하는데 사용한다.
     *
     * @param bShow
     */
    public final void setHeaderVisible(boolean bShow) {
        // Skipped while the insta font view is showing. The header frame changes only when the top
        // menu preference is on, and hiding uses INVISIBLE so its space in the layout is kept.
        try {
            if(isShowInstaFont()) return;
            ViewGroup headerFrame = (ViewGroup) (this.findViewById(mResLoader.id.get("keyboardheader")));
            PrefUtil menuPref = PrefUtil.getInstance(mContext);
            if (menuPref.isEnableKeyboardTopMenu() && headerFrame != null) {
                headerFrame.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void applyDefaultConfiguration() {
        applyDefaultConfiguration(null);
    }

    /**
     * 사용자의 설정값에 맞게 테마를 읽어서 키보드에 적용한다.
     */
    public void applyDefaultConfiguration(@Nullable final ThemeListener themeListener) {
        // Reloads preference values into the shared status, cancels any running theme load and
        // starts a new one. The listener is a fresh object per call, so its last fields start at
        // -1 and null. When the theme arrives, the view is reconfigured and the navigation bar
        // recolored if opacity, size object or theme differ from those fields, and themeListener
        // is called in every case.
        final Context context = getContext();
        final PrefUtil prefUtil = PrefUtil.getInstance(context);
        KbdStatus.createInstance(context).loadPrefValues();
        cancelThemeTask();

        mThemeTask = new GetThemeAsync(prefUtil, new AsyncListener() {
            private int lastOpacity = -1;
            private KbdThemeStyle lastTheme;
            private KeyLayoutLevel lastSizeConfig;

            @Override
            public void onPostExecute(KbdThemeStyle theme) {
                final int nOpacity = prefUtil.getKeyboardOpacity();
                final KeyLayoutLevel sizeConfig = prefUtil.getKeyboardSizeConfig();

                // The size config is compared by reference, so a new object from the preferences
                // counts as a change even when its values are equal.
                if (lastOpacity != nOpacity || lastSizeConfig != sizeConfig || lastTheme != theme) {
                    setViewConfiguration(theme, nOpacity, sizeConfig);
                    NavigationBarColorUtil.setNavigationbarColor(KeyboardViewContainer.this,theme);
                }

                if (themeListener != null) {
                    themeListener.onThemeReady(theme);
                }

                lastOpacity = nOpacity;
                lastTheme = theme;
                lastSizeConfig = sizeConfig;
            }
        });
        mThemeTask.execute();
    }

    /**
     * 테마 배경이 없거나 색상 배경일 때 테마 재적용 팝업을 띄워준다.
     */
    public final void showThemeReapplyPopup() {
        // Posted so mTheme is read after the current work finishes. The popup appears when the
        // theme is not a fixed design color theme and either has no drawable and a zero color or
        // has a ColorDrawable background; a null theme throws inside the runnable and is only
        // printed.
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        KbdThemeStyle m_CurrentThemeStyle = mTheme;
                        if ((m_CurrentThemeStyle.type != NewThemeDescript.TYPE_DESIGN_COLOR_THEME) && //고정테마는 팝업 노출 안함
                                (((m_CurrentThemeStyle.backgroundDrawable == null) && (m_CurrentThemeStyle.backgroundColor == 0 ))
                                        || (m_CurrentThemeStyle.backgroundDrawable.getDrawable() instanceof ColorDrawable))) {

                            // Keeps a second popup from stacking over one that is still showing.
                            if (mThemeReapplyPopup != null && mThemeReapplyPopup.isShowing()) {
                                return;
                            }
                            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                            View popupView = layoutInflater.inflate(mResLoader.layout.get("libkbd_view_theme_reapply"), null);
                            mThemeReapplyPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            mThemeReapplyPopup.setFocusable(true);
                            mThemeReapplyPopup.setClippingEnabled(false);
                            mThemeReapplyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                            mThemeReapplyPopup.setBackgroundDrawable(ContextCompat.getDrawable(mContext, android.R.color.transparent));
                            int[] loc = new int[2];
                            KeyboardViewContainer.this.getLocationInWindow(loc);

                            // Measured without bounds before display; showAtLocation centers it
                            // over this container with clipping disabled.
                            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                            if (getContext() != null && !mThemeReapplyPopup.isShowing())
                                mThemeReapplyPopup.showAtLocation(KeyboardViewContainer.this, Gravity.CENTER, 0, 0);

                            ViewCompat.setElevation(popupView.findViewById(mResLoader.id.get("ll_theme_reapply_parent")), mResLoader.getDimension("libkbd_keypopup_shadow"));

                            View btnCancel = popupView.findViewById(mResLoader.id.get("btnCancel"));
                            btnCancel.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    mThemeReapplyPopup.dismiss();
                                }
                            });

                            View btnOK = popupView.findViewById(mResLoader.id.get("btnOk"));
                            btnOK.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    // OK restarts the keyboard setup through the API before
                                    // closing; the event log entry is written when the popup is
                                    // shown, not on either button.
                                    KbdAPI.getInstance(mContext).startKeyboard();
                                    mThemeReapplyPopup.dismiss();
                                }
                            });

                            EventLogger.getInstance(mContext).writeLog(EventLogger.GET_THEME_EXCEPTION, "NOT FOUND THEME");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 오버레이 팝업을 감추고 키보드를 다시 보여준다.
     */
    public final void hideOverlayChild(int type) {
        // Reverses showOverlayChild: body, background and header come back first, then the panel
        // named by type is hidden. Other panels stay as they are, and an unknown type only
        // restores the body; a missing panel view throws and is logged after the body is already
        // restored.
        try {
            if (mBodyContainer != null) {
                mBodyContainer.setVisibility(View.VISIBLE);
                mBodyContainer.redraw();
            }

            if (mBackgroundView != null) {
                mBackgroundView.setVisibility(View.VISIBLE);
            }
            setHeaderVisible(true);
            if (type == 0) {
                mSymbolExtendsView.setVisibility(View.GONE);
            } else if (type == 1) {
                mSpaceEditView.hide();
            } else if (type == 4) {
                mCalculatorView.hide();
            } else if (type == 2) {
                mMainMenuView.setVisibility(View.GONE);
            } else if (type == 3) {
                mSentenceView.hide();
            } else if (type == 5) {
                mSpellView.hide();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);

        }
    }

    /**
     * 파라메터로 전달한 이모지 페이지를 강제 설정한다
     *
     */
    public void changeEmojiPage(int nPage) {
        // The page is written to the shared status first and put back if setData throws, so a
        // failed load leaves the previous page recorded. A page equal to the current one does
        // nothing.
        KbdStatus m_Status = KbdStatus.createInstance(getContext());
        int nOldPage = m_Status.mEmojiPage;
        try {
            if (m_Status.mEmojiPage != nPage) {
                m_Status.mEmojiPage = nPage;
                mEmojiView.setData(nPage, m_Status.getCurrentEmojiset());
            }
        } catch (Exception e) {
            m_Status.mEmojiPage = nOldPage;
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void changeHeaderView() {
        // Delegates to the header holder; nothing happens before the header is built.
        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.changeCustomHeaderView();
        }
    }

    /**
     * 후보줄 영역 설정해줌
     */
    public void checkCandidatesAreaEnabled() {
        // The area is on only outside password boxes, and then when prediction, a conversion input
        // language or the toolbar is enabled. Views are toggled only when the result changes, but
        // the background, the candidate list and the layout are refreshed on every call.
        Context context = getContext();
        KbdStatus status = KbdStatus.createInstance(context);
        boolean enabled = false;
        boolean isPasswordMode = status.isPasswordEditBox();
        if (!isPasswordMode) {
            String language = status.getLanguageCode();

            String previewLanguage = null;
            // Preview mode has no handler, so the language of the displayed keyboard replaces the
            // status language; an empty or missing code leaves the status language in place.
            if (isPreViewMode()) {
                //테마미리보기등
                try {
                    previewLanguage = KeyboardSet.getLanguageCode(getCurrentKeyboardId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (previewLanguage != null && previewLanguage.length() > 0) {
                    language = previewLanguage;
                }
            }
            if (PrefUtil.getInstance(context).isPredictionEnabled()
                    || Language.isConvertInputLanguage(language)
                    || PrefUtil.getInstance(context).isKeyboardToolbarEnabled()
                ) {
                enabled = true;
            }

        }

        if (enabled != mCandidatesAreaEnabled) {
            mCandidatesAreaEnabled = enabled;
            // The spacer and strip are looked up here if initViews has not found them yet.
            if (mCandidateDummyView == null) {
                mCandidateDummyView = findViewById(mResLoader.id.get("candidateDummyView"));
            }
            if (mCandidateDummyView != null) {
                mCandidateDummyView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }

            if (mCandidatesView == null) {
                mCandidatesView = (CandidatesExtendsView) mResLoader.findViewById(this, "candidate_extends_view");
            }
            if (mCandidatesView != null) {
                mCandidatesView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
        }
        //후보줄 on/off 후 배경을 다시 세팅한다.
        try {
            applyBackground(mTheme, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateCandidates(null);
        requestLayout();

    }

    /**
     * 문장 뷰를 보이거나 감춘다.
     */
    public final void showSentenceView(boolean bShow) {
        // Requires the header holder to exist. Showing opens popup slot 2, and hiding closes every
        // popup, not only the sentence one.
        mHeaderViewHolder.showSentenceView(bShow);
        if (bShow) {
            switchPopupView(2);
        } else {
            hideAllPopupViews();
        }
    }

    /**
     * A showing keyboard popup takes the event first; otherwise it goes to the modal in the modal
     * container. With neither present the lookup throws, is logged, and false is returned.
     */
    public boolean dispatchTouchEventModal(MotionEvent event) {
        try {
            if (mKeyboardPopup != null && mKeyboardPopup.isShowing()) {
                return mKeyboardPopup.dispatchTouchEventModal(getKeyboardView(), event);
            }
            KeyboardModalContainer container = getModalContainer();
            return container.getModal().dispatchTouchEventModal(getKeyboardView(), event);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 키보드 배경을 캔버스에 그린다.
     */
    public void drawBackground(Canvas canvas, int nKeepHeight, boolean bBlur) {
        // Paints the theme background onto a caller's canvas using the same image matrix as the
        // on-screen background, so both line up. Non-GIF themes first get a solid fill: the theme
        // color for color themes with a non-zero color, otherwise a fixed color. nKeepHeight
        // shifts the drawing up by that many pixels, and the canvas state is saved and restored
        // around the whole call.
        if (canvas == null) return;
        canvas.save();
        Bitmap bgBitmap = null;
        try {
            KbdThemeStyle theme = getTheme();
            if (theme != null) {
                // bBlur picks the theme's blurred drawable; only the unblurred one is copied and
                // stripped of its color filter before drawing.
                Drawable bg = theme.backgroundDrawable == null ? null : (bBlur ? theme.backgroundDrawable.getBlurDrawable(mContext) : theme.backgroundDrawable.getDrawable());

                if (!(bg instanceof KbdGifDrawable)) {
                    //gif 테마가 아닌 경우만 배경색 그리기
                    int backgroundColor = (theme.isColorTheme() && theme.backgroundColor != 0) ? theme.backgroundColor : 0xffffffff;
                    canvas.drawColor(backgroundColor);
                }

                if (bg != null) {
                    if (!bBlur) {
                        bg.clearColorFilter();
                        Drawable.ConstantState constantState = bg.mutate().getConstantState();
                        bg = (constantState != null) ? constantState.newDrawable() : bg.mutate();
                    }

                    if (nKeepHeight != 0) {
                        canvas.translate(0, -nKeepHeight);
                    }
                    bgBitmap = GraphicsUtil.getBitmapFromDrawable(bg);
                    Matrix mtx = mBackgroundView.getImageMatrix();
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // Photo themes get the same brightness and saturation filter on the paint that
                    // applyBackground sets on the image view.
                    if (theme.isPhotoTheme()) {
                        PhotoCropData photoCropData = theme.backgroundDrawable.getPhotoCropData();

                        if (photoCropData != null) {
                            paint.setColorFilter(GraphicsUtil.getColorMatrixColorFilter(photoCropData.getBright(), photoCropData.isSaturation()));
                        }

                    }
                    canvas.drawBitmap(bgBitmap, mtx, paint);
                } else {
                    canvas.drawColor(theme.backgroundColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // restore runs even after an exception, and the bitmap made from the drawable is
            // recycled once drawing is over.
            canvas.restore();
            if (bgBitmap != null) {
                bgBitmap.recycle();
            }
        }
    }

    /**
     * 리뉴얼 안내 화면을 한번만 띄워준다.
     *
     * @return 안내 화면을 띄웠으면 true
     */
    public final boolean showRenewalPopup(Context context) {
        // Reaches a preferences class by name through reflection, so there is no compile-time link
        // to it; if the class or a method is missing, the exception is logged and false is
        // returned. The activity is started before the flag is saved, and both happen only when
        // the popup had not been shown.
        try {
            Class<?> clz = Class.forName("com.brainpub.phonedecor.config.PrefDB");
            Method method = clz.getMethod("getInstance", Context.class);
            Object invoke = method.invoke(null, context);

            boolean isShown = (Boolean) clz.getMethod("isShowRenewalPopup").invoke(invoke);

            if(!isShown) {
                RenewalActivity.startActivity(mContext);

                //1회만 노출
                clz.getMethod("setShowRenewalPopup", boolean.class).invoke(invoke, Boolean.TRUE);
                return true;
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 헤더뷰를 제외한 키보드 화면을 캡쳐해서 비트맵을 리턴한다.
     *
     * @param isIncludeBackground 백그라운드 배경도 포함할 것인지 여부
     */
    public final Bitmap captureKeyboardBitmap(boolean isIncludeBackground) {
        // Builds drawing caches for the keyboard view and this container, then crops the container
        // bitmap to the kbd_body_parent rectangle, so the header and anything outside the body are
        // left out. Returns null when either view is missing or the capture fails; caches are
        // destroyed and the background restored in the finally block.
        View keyboardView = mResLoader.findViewById(this, "keyboardview");
        View bodyParent = mResLoader.findViewById(this, "kbd_body_parent");
        Bitmap bitmap = null;
        if (keyboardView != null && bodyParent != null) {
            try {
                if (!isIncludeBackground) {
                    mBackgroundView.setVisibility(View.GONE);
                }

                keyboardView.setDrawingCacheEnabled(true);
                keyboardView.buildDrawingCache(false);

                setDrawingCacheEnabled(true);
                buildDrawingCache(false);
                Bitmap wholeBitmap = getDrawingCache();

                int[] keyboardViewPos = new int[2];
                bodyParent.getLocationInWindow(keyboardViewPos);
                int[] containerViewPos = new int[2];
                getLocationInWindow(containerViewPos);
                // The crop origin is the body's window position minus the container's. Example:
                // container at (0, 1200) and body at (0, 1320) give left 0 and top 120, and the
                // crop size is the body's width and height.
                int left = Math.abs(keyboardViewPos[0] - containerViewPos[0]);
                int top = Math.abs(keyboardViewPos[1] - containerViewPos[1]);
                bitmap = Bitmap.createBitmap(wholeBitmap, left, top, bodyParent.getWidth(), bodyParent.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                keyboardView.destroyDrawingCache();
                keyboardView.setDrawingCacheEnabled(false);
                destroyDrawingCache();
                setDrawingCacheEnabled(false);
                if (!isIncludeBackground && mBackgroundView != null) {
                    mBackgroundView.setVisibility(View.VISIBLE);
                }
            }
        }
        return bitmap;
    }

    /**
     * 오버레이뷰 팝업창을 띄운다. (메인메뉴, 계산기, 심볼 등)
     */
    public final void showOverlayChild(int nPopupID) {
        // Finishes any composition before switching, then hides the clipboard, the keyboard body,
        // the background and the header and shows the panel for nPopupID, using the same ids as
        // hideOverlayChild. Every panel except the symbol panel also closes the insta font view.
        try {
            if (mKeyboardViewHandler != null) {
                mKeyboardViewHandler.resetAutomataAndFinishComposing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isClipboardVisible()) {
                getClipboardView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }


        try {
            if (mBodyContainer != null) {
                mBodyContainer.setVisibility(View.GONE);
            }
            if (mBackgroundView != null) {
                mBackgroundView.setVisibility(View.GONE);
            }
            setHeaderVisible(false);

            if (nPopupID == 0) {
                mSymbolExtendsView.setVisibility(View.VISIBLE);//심볼
            } else if (nPopupID == 1) {
                mSpaceEditView.show();
            } else if (nPopupID == 4) {
                mCalculatorView.show();
            } else if (nPopupID == 2) {
                mMainMenuView.setVisibility(View.VISIBLE);
            } else if (nPopupID == 3) {
                mSentenceView.setVisibility(View.VISIBLE);
            } else if (nPopupID == 5) {
                mSpellView.show();
            }
            if (nPopupID != 0) {
                hideInstaFont();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public int getAlphaLevel() {
        return mAlphaLevel;
    }

    public CandidatesExtendsView getCandidateExtensionView() {
        return mCandidatesView;
    }

    /**
     * 후보줄 높이값을 리턴한다.
     */
    public int getCandidatesAreaHeight() {
        // Measures the strip without bounds to read its natural height. When the area is disabled
        // or the view is missing, the libkbd_candidates_height dimension is returned instead, so
        // callers get a size even with the strip off.
        int candidatesHeight = 0;
        if (mCandidatesView != null) {
            mCandidatesView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            candidatesHeight = mCandidatesView.getMeasuredHeight();
        }
        return (!isCandidatesAreaEnabled() || mCandidatesView == null) ? mResLoader.getDimension("libkbd_candidates_height") : candidatesHeight;
    }

    public View getClipboardView() {
        if (mClipboardView == null) mClipboardView = findViewById(mResLoader.id.get("keyboard_view_clipboard"));
        return mClipboardView;
    }

    /**
     * 클립보드뷰의 높이값을 리턴한다.
     * 높이값을 측정할 수 없으면 기본 높이값을 리턴한다.
     */
    public int getClipboardViewHeight() {
        // Before the clipboard view is laid out its height is 0, so the dp50 dimension is used; a
        // missing view gets the same value.
        View clipboardView = getClipboardView();
        int height = (clipboardView != null ? clipboardView.getHeight() : 0);
        if (height < 1) {
            height = mResLoader.getDimension("dp50");
        }

        return height;
    }

    /**
     * 실제 맨 위 헤더뷰의 height 를 리턴한다.
     */
    public int getHeaderViewHeight() {
        // Returns the dimension whenever the header is enabled by preference, whether or not it is
        // visible right now.
        return isHeaderViewEnabled() ? mResLoader.getDimension("libkbd_headerview_height") : 0;
    }

    public View getInstaFontAreaView() {
        return mInstaFontView;
    }

    /**
     * Reads the laid-out height of kbd_body_parent, so it is 0 before layout or when that view is
     * missing.
     */
    public int getKeyboardBodyHeight() {
        int height = 0;
        View view = mResLoader.findViewById(this, "kbd_body_parent");
        if(view != null) {
            height = view.getHeight();
        }

        return height;
    }

    /**
     * 기본 키보드 뷰를 리턴한다.
     */
    public KeyboardView getKeyboardView() {
        // Calls initViews every time so it also works before setup; a null array or a slot 0 of
        // another type is caught and gives null.
        initViews();
        try {
            return (KeyboardView) mKeyboardBodyViews[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when the header or its menu button holder is missing; the exception is logged.
     */
    public View getMenuButtonView() {
        try {
            HeaderViewHolder.MenuButtonViewHolder holder = mHeaderViewHolder.getMenuButtonHolder();
            return holder.itemView;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return null;
    }

    /**
     * 원핸드 모드 : 0(기본), 1, 2
     */
    public int getOneHandMode() {
        return mOneHandMode;
    }

    /**
     * 현재 테마를 리턴해준다.
     */
    public KbdThemeStyle getTheme() {
        return mTheme;
    }

    /**
     * InnerEditText 를 리턴한다.
     */
    public InnerEditText getTopEditText() {
        // The insta font view's edit text takes priority; the overlay's is used only when that
        // view is absent or returns null.
        if (mInstaFontView != null) {
            InnerEditText edittext = mInstaFontView.getInnerEditText();
            if (edittext != null) return edittext;
        }
        if (mOverlayViewHolder != null) return mOverlayViewHolder.getInnerEditText();
        return null;
    }

    /**
     * 구글 음성 설정 안내 모달을 띄워준다.
     */
    public final void showGoogleSettingModal(final Context context) {

        // Shown through the input method's own container, which need not be this instance; OK
        // opens the speech settings and closes the modal there. Nothing happens while no input
        // method instance exists.
        final ImeCommon ime = ImeCommon.mIme;
        if (ime == null) return;
        KeyboardModalAlert alert = new KeyboardModalAlert(ime)
                .setTitle(mResLoader.getString("libkbd_k_menu_icon_2"))
                .setContent(mResLoader.getString("libkbd_notice_google_setting"))
                .setOnOkListener(mResLoader.getString("libkbd_go_google_setting"), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentManager.goToGoogleSetting(context);
                        ime.getKeyboardContainer().hideModal();
                    }
                });
        ime.getKeyboardContainer().showModal(alert);
    }

    /**
     * 모든 팝업 창을 감춘다. must be called in the UI Thread.
     */
    public void hideAllPopupViews() {
        // Hides every popup holder and the popup container, clears header guides, brings the body
        // back, removes any modal and reattaches the candidate strip.
        int nCount = mPopupHolders.length;
        ViewHolder holder = null;
        for(int i = 0 ; i < nCount ; i++) {
            holder = mPopupHolders[i];
            if(holder != null) holder.show(false);
        }

        if (mPopupContainer != null) {
            mPopupContainer.setVisibility(View.GONE);
        }

        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.hideAllGuideView();
        }

        if (mBodyContainer != null) {
            mBodyContainer.setVisibility(View.VISIBLE);
            mBodyContainer.redraw();
        }
        hideModal();
        postInvalidate();

        refreshCandidatesOwner();

    }

    /**
     * 계산기 팝업을 감춘다.
     */
    public void hideCalculatorView() {
        // These hide shortcuts act only when their panel exists and then call hideOverlayChild
        // with its id: 4 here, 3 for sentence, 2 for main menu, 5 for spell.
        if (mCalculatorView != null) {
            hideOverlayChild(4);
        }

    }

    public void hideCandidateEmoticon() {
        // showCandidateEmoticon makes the spacer and strip visible; with the candidate area
        // disabled they are hidden again here, while with it enabled they stay for normal
        // candidates.
        if (!mCandidatesAreaEnabled) {
            mCandidateDummyView.setVisibility(View.GONE);
            mCandidatesView.setVisibility(View.GONE);
        }

        mCandidatesView.hideCandidatesEmoticon();
    }

    /**
     * 오버레이뷰를 강제로 감춘다.
     */
    public void hideForceOverlayView() {
        // Hides the overlay holder directly, without the guide and search checks of
        // showOverlayView.
        if (mOverlayViewHolder != null) {
            mOverlayViewHolder.show(false);
        }
    }

    /**
     * 단문장 메뉴 팝업창을 감춘다.
     */
    public void hideFreqSentenceView() {
        if (mSentenceView != null) {
            hideOverlayChild(3);
        }

    }

    public void hideInstaFont() {
        // Nothing happens unless the insta font view is showing. Otherwise the header is restored,
        // the status and main view go back to the default language keyboard, the symbol panel
        // closes, and SHOW_AD_TRYED, which showInstaFont sets, is cleared.
        LogUtil.e("InstaFont", "hideInstaFont");
        if (this.isShowInstaFont()) {
            mInstaFontView.hidView();
            updateHeaderViewVisibility();
            int keyboardID = ImeCommon.mIme.getDefaultLanguageKeyboardId(false);
            KbdStatus.createInstance(ImeCommon.mIme).setKeyboardId(keyboardID);
            KeyboardDrawer keyboard = KeyboardSet.getInstance(ImeCommon.mIme).getKeyboard(keyboardID, true);
            if (keyboard != null) {
                try {

                    getKeyboardView().setKeyboard(keyboard, keyboardID);
                    hideSymbolExtendsView();

                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
            KeyboardConfig.SHOW_AD_TRYED = false;
        }
    }

    public void hideLanguageButtonHelper() {
        KeyboardModalContainer modalContainer = getModalContainer();
        // 1024 is the id showLanguageButtonHelper gives its modal, so only that bubble is closed
        // here.
        if (modalContainer != null && modalContainer.getModalId() == 1024) {
            hideModal();
        }
    }

    /**
     * 메인 메뉴 팝업창을 감춘다.
     */
    public void hideMainMenuView() {
        if (mMainMenuView != null) {
            hideOverlayChild(2);
        }

    }

    @Override
    public void hideModal() {
        // Hides the keyboard popup, hides and removes the modal container, and invalidates the
        // body views so the area under the modal redraws. Every showModal call goes through here
        // first.
        hideKeyboardPopup();
        KeyboardModalContainer modalContainer = getModalContainer();
        if (modalContainer != null) {
            modalContainer.hide();
            removeView(modalContainer);
        }
        if (mKeyboardBodyViews != null) {
            for (KeyboardBodyView bodyView : mKeyboardBodyViews) {
                if (bodyView != null) {
                    bodyView.postInvalidate();
                }
            }
        }
    }

    /**
     * 스페이스 커서 확장 키패드 감추기
     */
    public void hideSpaceEditView() {
        // Skipped while mRestoreSpaceEdit is set; recent data is saved only when the panel is
        // actually hidden.
        if (mSpaceEditView != null && !mRestoreSpaceEdit) {
            hideOverlayChild(1);
            KbdStatus.createInstance(getContext()).saveRecentData();
        }
    }

    /**
     * 키보드 스펠 기능 숨김.
     */
    public void hideSpellView() {
        if (mSpellView != null) {
            hideOverlayChild(5);
        }
    }

    /**
     * 심볼용 확장 후보줄을 감춘다.
     */
    public void hideSymbolExtendsView() {
        // Recent data is saved after the symbol panel is hidden.
        if (mSymbolExtendsView != null) {
            hideOverlayChild(0);
            KbdStatus.createInstance(getContext()).saveRecentData();
        }
    }

    public final boolean hasSpeechRecognizer() {
        // Asks the package manager whether any activity handles the speech recognition intent;
        // menu 1 shows the speech settings modal when none does.
        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        return activities.size() > 0;
    }

    /**
     * A missing keyboard view is caught and printed.
     */
    public void invalidateKeyboard() {
        try {
            getKeyboardView().postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCanShowCandidates() {
        // False for symbol keyboards even with the area enabled; throws when the main view or its
        // keyboard is missing.
        return mCandidatesAreaEnabled && !KeyboardSet.isSymbolKeyboard(getKeyboardView().getKeyboard().kbdId);
    }

    public boolean isCandidatesAreaEnabled() {
        return mCandidatesAreaEnabled;
    }

    public boolean isEmoticonChooserShown() {
        OverlayChildEmoticonChooser chooser = mEmoticonChooser;
        if(chooser == null) return false;
        return chooser.getVisibility() == View.VISIBLE;
    }

    /**
     * True unless isFV(true) holds, in which case the top menu preference decides; an exception
     * keeps true.
     */
    public boolean isHeaderViewEnabled() {
        boolean enabled = true;
        try {
            PrefUtil pref = PrefUtil.getInstance(getContext());
            if (!pref.isFV(true)) {
                return true;
            }
            enabled = pref.isEnableKeyboardTopMenu();
        } catch (Exception e) {
        }
        return enabled;
    }

    /**
     * 헤더뷰가 보이는지 여부. 확인할 수 없으면 true
     */
    public boolean isHeaderViewVisible() {
        // A missing header frame throws on the visibility read and the answer is true.
        try {
            ViewGroup headerFrame = (ViewGroup) (this.findViewById(mResLoader.id.get("keyboardheader")));
            return (headerFrame.getVisibility() == View.VISIBLE);
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * 모달 창이 보이는지 체크한다.
     *
     * @return
     */
    public boolean isModalShown() {
        try {
            // Either an attached modal container whose modal is shown or a showing keyboard popup
            // counts.
            return (getModalContainer() != null && getModalContainer().isModalShown())
                    || (mKeyboardPopup != null && mKeyboardPopup.isShowing());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 모든 뷰홀더 중에서 보이는 팝업 창이 있는지 체크한다.
     *
     * @return
     */
    public boolean isPopupShown() {
        return getShownViewHolder() != null;
    }

    /**
     * 미리보기 화면인지 여부를 리턴한다.
     *
     * @return 키보드 핸들러가 없으면 true
     */
    public boolean isPreViewMode() {
        // Only the handler field is checked, so a live keyboard whose handler was never set also
        // counts as preview.
        return mKeyboardViewHandler == null;
    }

    public boolean isShowInstaFont() {
        return mInstaFontView != null && mInstaFontView.isShow();
    }

    /**
     * A missing space edit view throws and the answer is false.
     */
    public boolean isSpaceTextEditModeOn() {
        try {
            if(mSpaceEditView.getVisibility() == View.VISIBLE) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 하위 뷰들을 찾아서 초기화한다.
     */
    public final void initViews() {
        // Runs in two phases. The lookups up to the candidate spacer run on every call and fill
        // only fields still null; once slot 0 of the body array exists, the call reapplies
        // preferences and returns. Until then the rest builds the overlay holder, header holder,
        // update notice, body views, popup holders and containers, adds layout listeners, and
        // finally hides popups and pushes the handler and preferences to the children.
        getContext();
        if (mCandidatesView == null) {
            mCandidatesView = (CandidatesExtendsView) mResLoader.findViewById(this, "candidate_extends_view");
            if (mCandidatesView != null) {
                // Candidate taps go to handleCandidateSelected, which drops them in preview mode.
                mCandidatesView.setOnCandidateSelectListener(new CandidatesAdapter.OnCandidateSelectListener() {
                    @Override
                    public void onCandidateSelected(int candidateIndex, Candidate candidate, int searchSource) {
                        handleCandidateSelected(candidateIndex, candidate, searchSource);
                    }
                });
                mCandidatesView.setOwnerView(this);
                // The list is cleared on the first lookup so the strip starts empty.
                updateCandidates(null);
            }
        }

        if (mLeftHandView == null) { //원핸드 영역
            mLeftHandView = (KeyboardOneHandView) mResLoader.findViewById(this, "viewLeftHand");
            bindOneHandButtons(mLeftHandView);
        }
        if (mRightHandView == null) {
            mRightHandView = (KeyboardOneHandView) mResLoader.findViewById(this, "viewRightHand");
            bindOneHandButtons(mRightHandView);
        }

        if (mSymbolExtendsView == null) {
            mSymbolExtendsView = (SymbolExtendsView) mResLoader.findViewById(this, "symbol_extends_view");//심볼
            if (mSymbolExtendsView != null) {
                // The symbol panel starts with setExtends(false); showSymbolLayout sets it again
                // on each show.
                mSymbolExtendsView.setExtends(false);
            }
        }
        if (mSpaceEditView == null) {
            mSpaceEditView = (OverlayChildSpace) mResLoader.findViewById(this, "space_edit_view");
        }

        if (mCalculatorView == null) {
            mCalculatorView = (OverlayChildCalculator) mResLoader.findViewById(this, "calculator_view");
        }
        if (mMainMenuView == null) {
            mMainMenuView = (OverlayChildMainMenu) mResLoader.findViewById(this, "main_menu_view");
            if (mMainMenuView != null) {
                mMainMenuView.setOnMenuClickListener(this);
            }
        }
        if (mSentenceView == null) {
            mSentenceView = (OverlayChildSentence) mResLoader.findViewById(this, "freq_sentence_view");

        }
        if (mSpellView == null) {
            mSpellView = (OverlayChildSpell) mResLoader.findViewById(this, "spell_view");

        }
        if (mEmoticonChooser == null) {
            mEmoticonChooser = (OverlayChildEmoticonChooser) mResLoader.findViewById(this,"emoticonChooserView");
        }
        if (mCandidateDummyView == null) {
            mCandidateDummyView = mResLoader.findViewById(this, "candidateDummyView");
        }

        if (mKeyboardBodyViews != null && mKeyboardBodyViews[0] != null) {
            setKeyboardBodyView(null);
            return;
        }

        {
            View v = findViewById(mResLoader.id.get("keyboard_view_overlay"));
            if (v != null) {
                mOverlayViewHolder = new OverlayViewHolder(v);
                mOverlayViewHolder.setKeyboardViewHandler(mKeyboardViewHandler);
                mOverlayViewHolder.setTheme(mTheme);
                // When the overlay becomes visible the symbol panel closes; when it hides and the
                // main keyboard is a symbol keyboard, the symbol panel comes back. In both cases
                // the space edit, main menu, sentence and calculator panels close.
                mOverlayViewHolder.setOnVisibilityChangeListener(new ViewHolder.OnVisibilityChangeListener() {
                    @Override
                    public void onVisibilityChanged(ViewHolder holder, int visibility) {
                        try {
                            if (visibility == View.VISIBLE) {
                                hideSymbolExtendsView();
                            } else if (KeyboardSet.isSymbolKeyboard(getKeyboardView().getKeyboard().kbdId)) {
                                showSymbolLayout();
                            }

                            hideSpaceEditView();
                            hideMainMenuView();
                            hideFreqSentenceView();
                            hideCalculatorView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        {
            ViewGroup headerContainer = (ViewGroup) (this.findViewById(mResLoader.id.get("keyboardheader")));
            if (headerContainer != null) {
                mHeaderViewHolder = new HeaderViewHolder(headerContainer, mResLoader.id.get("keyboardheaderview"), mHeaderViewAdapter);
                mHeaderViewHolder.setOnMenuClickListener(new HeaderViewHolder.OnMenuClickListener() {

                    @Override
                    public void onMenuClick() {
                        LogUtil.e("isShowHelperForMiniGame", "onMenuClick");
                        // The shown holder is read before hideAllPopupViews, so a tap while a
                        // popup is up only closes it; the main menu toggles only when no popup was
                        // showing and a handler exists.
                        ViewHolder holder = getShownViewHolder();
                        hideAllPopupViews();
                        boolean hasHandler = mKeyboardViewHandler != null;
                        if (hasHandler && holder == null) {
                            toggleMainMenuView();
                            EventLogger.getInstance(getContext()).writeLog("CLICK_KBD_MENU");
                        }
                        mHeaderViewHolder.hideAllGuideView();


                    }
                });
                mHeaderViewHolder.hideAllGuideView();

                if (mUpdateGuideView == null) {
                    // Added to the header container at full size over the header;
                    // setMarqueeRepeatLimit(-1) repeats the scrolling text without end.
                    mUpdateGuideView = new TextView(getContext());
                    mUpdateGuideView.setTextColor(0xFF000000);
                    mUpdateGuideView.setSingleLine();
                    mUpdateGuideView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mUpdateGuideView.setMarqueeRepeatLimit(-1);
                    mUpdateGuideView.setVisibility(GONE);
                    mUpdateGuideView.setGravity(Gravity.CENTER_VERTICAL);
                    mUpdateGuideView.setPadding(20, 0, 20, 0);
                    mUpdateGuideView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doAppUpdateOrLanding();

                        }
                    });
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    headerContainer.addView(mUpdateGuideView, lp);
                }
            }
        }

        {
            // Slot 0 must be a KeyboardView and slot 1 a KeyboardMoreSymbolView; a view of another
            // type throws ClassCastException here.
            mKeyboardBodyViews = new KeyboardBodyView[2];
            mKeyboardBodyViews[0] = (KeyboardView) findViewById(mResLoader.id.get("keyboardview"));
            mKeyboardBodyViews[1] = (KeyboardMoreSymbolView) findViewById(mResLoader.id.get("keyboardview_more_popup"));
            mEmojiView = (KeyboardEmojiView) findViewById(mResLoader.id.get("keyboardview_emoji"));
            if (mKeyboardBodyViews[0] != null) {
                // Popup holders are created only when the main keyboard view exists, since each
                // one wraps it together with its own included layout.
                final HandwriteViewHolder holder = new HandwriteViewHolder(mKeyboardBodyViews[0], (ViewGroup) findViewById(mResLoader.id.get("inc_handwrite")));

                holder.setOnHandWriteCandidateChangedListener(new HandwriteViewHolder.OnHandWriteCandidateChangedListener() {
                    @Override
                    public void onHandWriteCandidateChanged(HandwriteViewHolder h, List<String> candidates) {
                        // Handwriting candidates reach the header only while the handwriting popup
                        // is showing.
                        if (holder.isShown()) {
                            HeaderViewHolder h2 = mHeaderViewHolder;
                            if (h2 != null) {
                                h2.onHandWriteCandidateChanged(h, candidates);
                            }
                        }
                    }

                    @Override
                    public void onHandWriteCanceld() {
                        HeaderViewHolder h2 = mHeaderViewHolder;
                        if (h2 != null) {
                            h2.onHandWriteCanceld();
                        }
                        hideAllPopupViews();
                    }

                    @Override
                    public void onHandWriteSendString(String str, int del) {
                        KeyboardBodyView.KeyboardViewHandler handler = mKeyboardViewHandler;
                        if (handler != null) {
                            // Deletions are applied before the new string, so recognized text
                            // replaces that many characters; an empty string only deletes.
                            if (del > 0) handler.onDelCharacters(del);

                            if (!TextUtils.isEmpty(str))
                                mKeyboardViewHandler.onStringKeyPressed(str);

                        }
                    }
                });
                mPopupHolders[0]=holder;
                final VoiceRecViewHolder voiceRecHandler = new VoiceRecViewHolder(mKeyboardBodyViews[0], (ViewGroup) findViewById(mResLoader.id.get("inc_voicerec")));
                voiceRecHandler.setOnVoiceRecFinishListener(new VoiceRecViewHolder.OnVoiceRecFinishListener() {
                    @Override
                    public void onVoiceRecFinished() {
                        hideAllPopupViews();
                    }
                });
                mPopupHolders[1]=voiceRecHandler;


                // Fills slot 2; reloadOverlayView later replaces it through the same call.
                addSentencePopupHolder();

                PrefUtil pref = PrefUtil.getInstance(getContext());
                mKeyboardBodyViews[0].setEnableNumberKeypad(pref.isEnableTopNumberKey());
                mKeyboardBodyViews[0].setEnableEmoji(pref.isEmojiEnabled());

            }
            if (mHeaderViewHolder != null) {
                mHeaderViewHolder.updateData(getTheme(), mAlphaLevel);
            }
        }


        {
            mPopupContainer = (KeyboardBodyContainer) findViewById(mResLoader.id.get("popup_container"));
            mBodyContainer = (KeyboardBodyContainer) findViewById(mResLoader.id.get("kbd_body_container"));
            mBackgroundView = (ImageView) findViewById(mResLoader.id.get("keyboardbackground"));
        }

        View v = findViewById(mResLoader.id.get("kbd_contents"));

        // Both this container and kbd_contents call handleLayoutChange, so a size change of either
        // refits the background.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                handleLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        });

        if (v != null) {

            v.addOnLayoutChangeListener(new OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    handleLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                }
            });
        }

        registerLayoutListener();

        hideAllPopupViews();

        // Runs near the end so the new holders receive the handler, or null, and the body views
        // the preferences.
        applyKeyboardHandler(mKeyboardViewHandler);

        setKeyboardBodyView(null);

    }

    /**
     * 손글씨, 음성인식, 문장 팝업뷰 중 하나를 띄운다.
     */
    public final void switchPopupView(final int popupID) {
        // Ids 0 to 2 show the popup container in place of the body; any other id, such as -1,
        // shows the body and in the delayed step hides every holder. An empty string is sent to
        // the handler, then the holders switch 50 ms later; getHandler is null when detached,
        // which is caught. Example: id 1 shows the popup container at once and the voice holder
        // after the delay.
        boolean needByPass = popupID >= 0 && popupID < mPopupHolders.length;

        hideInstaFont();
        if (mPopupContainer != null) mPopupContainer.setVisibility(needByPass ? View.VISIBLE : View.GONE);
        if (mBodyContainer != null) mBodyContainer.setVisibility(needByPass ? View.GONE : View.VISIBLE);

        if (mKeyboardViewHandler != null) mKeyboardViewHandler.onStringKeyPressed("");

        try {
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        int nCount = mPopupHolders.length;
                        ViewHolder holder = null;
                        for(int i = 0 ; i < nCount ; i++) {
                            holder = mPopupHolders[i];
                            if(holder != null) holder.show(i== popupID);
                        }

                        refreshCandidatesOwner();
                        // After the switch the input method resets its composing state and
                        // automata.
                        ImeCommon.mIme.resetComposingAndInitAutomata();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openLandingUrl() {
        try {
            // Opens the configured activation URL; a missing configuration throws and is logged.
            String URL = FineADKeyboardManager.getInstance(getContext()).getKeyboardConfiguration().keyboardActiveUrl;
            CommonADUtil.goLandingURL(getContext(), URL);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }


    }

    /**
     * 헤더뷰의 배경색을 적용한다.
     */
    public final void applyHeaderColor(int nAlphaLevel) {
        // The header background uses the nAlphaLevel argument through getHeaderColor, while the
        // holder data gets the stored mAlphaLevel.
        if (mHeaderViewHolder != null) {
            View container = mHeaderViewHolder.getContainer();
            if (container != null) {
                container.setBackgroundColor(getHeaderColor(getContext(), mTheme, nAlphaLevel));
            }
            mHeaderViewHolder.updateData(getTheme(), mAlphaLevel);
        }
    }

    /**
     * 초기화된 키보드핸들러가 있는지 리턴해준다.
     *
     * @return
     */
    public final boolean hasKeyboardHandler() {
        return mKeyboardViewHandler != null;
    }

    /**
     * 배경 이미지뷰를 감춘다.
     */
    public final void hideBackground() {
        try {
            // Changes visibility only when the view is currently VISIBLE.
            if (mBackgroundView != null && mBackgroundView.getVisibility() == View.VISIBLE) {
                mBackgroundView.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Pairs with onDetachedFromWindow for the candidate observer; the layout animation is also
        // cleared.
        super.onAttachedToWindow();

        registerCandidatesObserver();

        clearLayoutAnimation();
    }

    /**
     * 뒤로가기 키를 처리할 상태인지 리턴한다.
     */
    public boolean onBackKeyPressed() {

        // Answers whether the next back release will be consumed, checking a modal, a visible
        // popup holder, a body view that wants the key, and then the overlay holder's own answer.
        if (getModalContainer() != null) {
            return true;
        }

        if (getShownViewHolder() != null) {
            return true;
        }

        if (mKeyboardBodyViews != null) {
            for (KeyboardBodyView bodyView : mKeyboardBodyViews) {
                if (bodyView != null && bodyView.isNeedBackKey()) {
                    return true;
                }
            }
        }

        if (mOverlayViewHolder != null) {
            return mOverlayViewHolder.onBackKeyPressed();
        }
        return false;
    }

    /**
     * 뒤로가기 키를 처리한다. 처리했으면 true 리턴
     */
    public boolean onBackKeyReleased() {

        // Each check closes what it found: the modal, then a visible popup holder, which may
        // consume the key itself or else all popups close, then every body view wanting the key.
        // Overlay panels follow in the order space edit, sentence, spell, calculator, and only the
        // first visible one is closed.
        if (getModalContainer() != null) {
            hideModal();
            return true;
        }

        ViewHolder holder = getShownViewHolder();
        if (holder != null) {
            if (!holder.onBackButtonClick()) {
                hideAllPopupViews();
            }
            return true;
        }

        boolean backEvent = false;
        if (mKeyboardBodyViews != null) {
            int nCount = mKeyboardBodyViews.length;
            KeyboardBodyView bodyView = null;
            for(int  i = 0 ; i < nCount ; i++) {
                bodyView = mKeyboardBodyViews[i];
                if(bodyView != null && bodyView.isNeedBackKey()) {
                    bodyView.onBackKeyPressed();
                    backEvent = true;
                }
            }
        }

        if (mSpaceEditView.getVisibility() == View.VISIBLE) {
            hideOverlayChild(1);
            return true;
        } else if (mSentenceView.getVisibility() == View.VISIBLE) {
            hideOverlayChild(3);
            return true;
        } else if (mSpellView.getVisibility() == View.VISIBLE) {
            hideOverlayChild(5);
            return true;
        } else if (mCalculatorView.getVisibility() == View.VISIBLE) {
            hideOverlayChild(4);
            return true;
        }

        return backEvent;
    }

    public void onBeforeStartInputView(EditorInfo editorInfo) {
        // Captures whether space editing is open before the new input starts, so onStartInputView
        // can decide to reopen it.
        mRestoreSpaceEdit = isSpaceTextEditModeOn();

    }

    @Override
    public void onDetachedFromWindow() {
        // Closes the overlay, hides the background, cancels the theme task and all popups, and
        // unregisters the observer before the superclass detaches.
        if (mOverlayViewHolder != null) {
            mOverlayViewHolder.show(false);
        }
        hideBackground();
        cancelThemeTask();
        hideAllPopupViews();// 기타 메뉴등 모든 팝업창 닫기
        unregisterCandidatesObserver();
        super.onDetachedFromWindow();
    }

    /**
     * 이모지 키보드로 전환한다.
     */
    public void onEmojiKeyClick() {
        try {
            // Keyboard 14 is requested through the input method; the overlay search mode is exited
            // and the symbol panel closed even if that switch fails.
            ImeCommon.mIme.changeKeyboard(14);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mOverlayViewHolder != null) {
                mOverlayViewHolder.exitSearchMode(true);
            }
            hideSymbolExtendsView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 키보드가 화면상에서 숨겨질 때 호출된다.
     */
    public void onHideWindow() {
        // Closes the overlay, the top banner and every overlay panel including the insta font and
        // spell views, sends a local keyboard-hide broadcast and stops the GIF background.
        if (mOverlayViewHolder != null)
            mOverlayViewHolder.show(false);

        if (mKbdTopManager != null) mKbdTopManager.hideKbdTopBanner();
        hideSpaceEditView();
        hideMainMenuView();
        hideFreqSentenceView();
        hideCalculatorView();
        hideInstaFont();
        hideSpellView();

        CommonUtil.sendLocalBroadcast(mContext, "com.obdevan.keyboard.keyboard.ACTION_KEYBOARD_HIDE");
        stopGif();
    }

    public void onKeyboardChanged(int keyboardID) {
        // Symbol keyboards bring up the symbol panel and others close it; the remaining panels and
        // any modal are always closed and header visibility is reapplied.
        if (KeyboardSet.isSymbolKeyboard(keyboardID)) {
            showSymbolLayout();
        } else {
            hideSymbolExtendsView();
        }

        hideSpaceEditView();
        hideMainMenuView();
        hideFreqSentenceView();
        hideCalculatorView();

        hideModal();

        updateHeaderViewVisibility();
    }

    @Override
    public void onMenuClicked(final int menuId) {

        // In test mode only menu ids 3, 16 and 18 proceed; any other id shows a centered toast and
        // stops.
        if (com.obdevan.keyboard.keyboard.KeyboardConfig.KEYBOARD_TEST_MODE && menuId != 3 && menuId != 16 && menuId != 18) {
            final ResourceLoader localLoader = ResourceLoader.createInstance(getContext());
            String strMsg = localLoader.getString("libkbd_test_mode");
            ToastHelper.showCenterToast(getContext(), strMsg);
            return;
        }

        // All popups and the main menu close before any action. Ids the toolbar manager reports as
        // SNS menus go to it, id 27 opens the toolbar settings screen, ids 0 to 20 are handled
        // below and any other id returns.
        hideAllPopupViews();
        hideMainMenuView();
        final Context context = getContext();
        if (ToolbarMenuManager.getInstance(context).isSnsMenu(menuId)) {
            ToolbarMenuManager.getInstance(context).onClickSnsMenu(menuId);
        } else if (menuId != 27) {
            switch (menuId) {
                case 0: {//문장
                    final SentenceStatus sentenceStatus = SentenceStatus.getInstance(context);
                    // With no sentences loaded yet, they are loaded first and the view opens only
                    // if the load produced some; otherwise it opens right away.
                    if (sentenceStatus.isEmpty()) {
                        sentenceStatus.loadInitialData(new SentenceStatus.OnSentenceLoadListener() {
                            @Override
                            public void onCategoryButtonClick(long category) {
                            }

                            @Override
                            public void onSentenceLoaded() {
                                if (!sentenceStatus.isEmpty()) {
                                    showSentenceView(true);
                                }
                            }
                        });
                        break;
                    }
                    showSentenceView(true);
                    break;
                }
                case 1://음성
                    // Without microphone permission a permission screen starts; without any speech
                    // recognizer a settings modal appears; only with both is the voice popup in
                    // slot 1 opened.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        PermCheckActivity.startActivityForVoiceRecord(getContext());
                    } else if (!hasSpeechRecognizer()) {
                        showGoogleSettingModal(getContext());
                    } else {
                        switchPopupView(1);
                    }
                    break;
                case 2://손글씨
                    switchPopupView(0);
                    break;
                case 3:
                    try {
                        // A null handler makes this throw, which is caught and printed.
                        mKeyboardViewHandler.onKeyHandle(mKeyboardBodyViews[0], KEY_USER_HANJA, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://계산기
                    showCalculatorView();
                    break;
                case 5://단문장 입력
                    showFreqSentenceView();
                    break;
                case 6:
                    MemoActivity.startActivity(context);
                    break;
                case 7:
                    TranslationActivity.startActivity(context);
                    break;
                case 8: {//테마
                    Intent skinIntent = new Intent("android.intent.action.VIEW");
                    skinIntent.setClass(context, KbdThemeSelectActivityV2.class);
                    skinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(skinIntent);

                    // For this package variant the renewal screen may follow the theme screen;
                    // showRenewalPopup opens it only while its saved flag is unset.
                    if(PackageConfig.getInstance(context).isDecoKeyboard()) {
                        showRenewalPopup(context);
                    }
                    break;
                }
                case 9:
                    showSpaceEditView();
                    break;
                case 10: {//상단 숫자키
                    PrefUtil prefUtil = PrefUtil.getInstance(context);
                    // Flips and saves the top number row setting, applies it to the main view and
                    // reapplies the current size level so key sizes are set again, then calls the
                    // layout manager's top-number toast check.
                    boolean enableTopNumber = !prefUtil.isEnableTopNumberKey();
                    prefUtil.setEnableTopNumberKey(enableTopNumber);
                    mKeyboardBodyViews[0].setEnableNumberKeypad(enableTopNumber);
                    setKeyboardSizeLevel(mSizeConfig);
                    KeyboardLayoutManager.showToastWhenNotSupportTopNumber(mContext);
                    break;
                }
                case 11://설정
                    try {
                        mKeyboardViewHandler.onKeyHandle(mKeyboardBodyViews[0], KEY_USER_SETTINGS, false, null);
                        if (PackageConfig.getInstance(context).isDecoKeyboard()) {
                            showRenewalPopup(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 12://뉴스
                    NewsActivity.startActivity(context);
                    break;
                case 13://양손모드
                    try {
                        // toggleOneHandMode stores and returns the new mode, which the input
                        // method then applies.
                        int mode = PrefUtil.getInstance(mContext).toggleOneHandMode();//모드 값 토글해줌
                        ImeCommon.mIme.setOneHandMode(mode);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    break;
                case 14:
                    try {
                        // The SDK is initialized right before its activity starts, with a flag
                        // that is true when ads cannot be shown, the current typeface, the app key
                        // and the advertising id; failures are logged.
                        String appKey = FineADKeyboardManager.getInstance(context).getContentsHubAppKey();
                        String googleGAID = FineADConfig.getInstance(mContext).getGoogleADID();

                        ContentsHubSdk.initialize(!FineAdHelper.getInstance(mContext).canShowAD(), KBDFontManager.getInstance(mContext).getCurrentTypface(), appKey, googleGAID);
                        RecommendAppActivity.startActivity(mContext);

                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    break;
                case 15://글꼴
                    try {
                        // The keyboard window is hidden before the font screen starts.
                        ImeCommon.mIme.hideWindow();
                        FontTypeActivity.startActivity(mContext);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    break;
                case 16://인스타폰트
                    try {
                        showInstaFont();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    break;
                case 17:
                    try {
                        showSpellView();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    break;
                case 18:
                    // Both emoji menus clear mEmojiGuideEnabled first; menu 20 also sets the
                    // overlay mode to emoji and opens the overlay, which then skips the guide
                    // bubble.
                    mEmojiGuideEnabled = false;
                    onEmojiKeyClick();
                    break;
                case 19://미니게임
                    ToolbarMenu.goToMiniGame(context);
                    break;
                case 20:
                    mEmojiGuideEnabled = false;
                    KbdStatus.setCurrentOverlayMode(KbdStatus.OVERLAY_MODE_EMOJI);
                    onEmojiKeyClick();
                    showOverlayView(true);
                    break;
                default:
                    return;
            }
        } else {
            // Id 27 hides the keyboard and opens the settings screen on its toolbar menu page.
            ImeCommon.mIme.hideWindow();
            SettingActivityCommonSingle.startActivity(context, SettingActivityCommon.SETTING_ID_TOOLBAR_MENU);
        }
    }

    /**
     * 팝업 뷰를 감추고 현재 키보드 상태를 다시 적용한다.
     */
    public void onOverlayChildContentViewHide() {

        // Any failure reading the current keyboard id, including an Error, leaves -1 and skips the
        // refresh.
        int currentkbdId = -1;
        try {
            currentkbdId = getKeyboardView().getKeyboard().kbdId;
        } catch (Throwable t) {
        }
        if (currentkbdId != -1) {
            onKeyboardChanged(currentkbdId);
        }
    }

    public void onStartInputView(EditorInfo attribute) {


        // Space editing is reopened only if it was open and the input type is unchanged. Example:
        // type 1 followed by type 1 with the panel open reopens it, while type 1 followed by type
        // 2 closes it. The flag is cleared before hideSpaceEditView runs so that hide is not
        // skipped.
        int lastInputType = mLastInputType;
        mLastInputType = attribute.inputType;
        boolean wasRestoreSpaceEdit = mLastInputType == lastInputType && mRestoreSpaceEdit;
        mRestoreSpaceEdit = false;


        hideForceOverlayView();
        if (mHeaderViewAdapter != null) {
            mHeaderViewAdapter.onKeyboardShown(this);
        }
        // Releases the hanja converter instance on each new input.
        HanjaManager.releaseInstance();
        // Body views get the new EditorInfo before popups close and the availability state is
        // applied again.
        setKeyboardBodyView(attribute);
        hideAllPopupViews();
        applyInputViewState();


        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.hideAllGuideView();
        }
        //스페이스 키보드 표시해야됨
        if (wasRestoreSpaceEdit) {
            showSpaceEditView();
        } else {
            hideSpaceEditView();
        }
    }

    /**
     * 텍스트 삽입커서 위치가 바뀌면 호출된다.
     */
    public void onTextSelectionChanged(int newSelStart, int newSelEnd) {
        // Forwards cursor moves to the space edit panel whether or not it is showing.
        if (mSpaceEditView != null) {
            mSpaceEditView.onTextSelectionChanged(newSelStart, newSelEnd);
        }
    }

    /**
     * 키보드 팝업을 감춘다.
     */
    public final void hideKeyboardPopup() {
        if (mKeyboardPopup != null) {
            mKeyboardPopup.hide();
        }
    }

    public final void addSentencePopupHolder() {
        try {
            // Replaces popup slot 2; any exception while building the holder is logged and leaves
            // slot 2 as it was.
            PopupKeyboardViewHolder cHolder = new SentenceViewHolder(mKeyboardBodyViews[0], (ViewGroup)findViewById(mResLoader.id.get("inc_sentence")));
            cHolder.setOnSentenceCompletedListener(new PopupKeyboardViewHolder.OnSentenceCompletedListener() {
                @Override
                public void onSentenceInputed() {
                    hideAllPopupViews();
                }
            });
            mPopupHolders[2]= cHolder;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 클립보드뷰가 보이는 상태이면 true 리턴
     */
    public final boolean isClipboardVisible() {
        // getClipboardView caches the view, so repeated checks skip the lookup.
        View clipboardView = getClipboardView();
        return clipboardView != null && clipboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * 오버레이 뷰를 다시 읽고 문장 팝업 홀더를 다시 만든다.
     */
    public void reloadOverlayView() {
        // Reloads the overlay's children and rebuilds the sentence holder in slot 2.
        if (mOverlayViewHolder != null) {
            mOverlayViewHolder.reloadOverlayChild();
        }
        addSentencePopupHolder();
    }

    public void removeContainerVisibleListener() {
        // Removes the listener registerLayoutListener added; the field keeps its reference.
        if(mGlobalLayoutListener != null)
            getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * 키보드를 사용할 수 있는 상태인지 여부
     */
    public final boolean isKeyboardAvailable() {
        // Money keyboards are always available. Otherwise an invalid package makes it false, and a
        // valid one is available when the configuration is active, or missing, and no forced
        // update is pending. Any exception counts as available.
        try {
            //화폐단위키보드는 제외처리
            if (PackageConfig.getInstance(getContext()).isMoneyKeyboard()) {
                return true;
            }
            FineADKeyboardManager FVmgr = FineADKeyboardManager.getInstance(getContext());
            Configurations keyboardConfiguration = FVmgr.getKeyboardConfiguration();
            boolean enabled = keyboardConfiguration != null ? keyboardConfiguration.keyboardActive : true;

            if (!FVmgr.isValidPackage()) {
                LogUtil.e("isValidPackage", "isValidPackage() : false");
                return false;
            }
            if (enabled && !AppNoticeManager.getInstance(getContext()).isForceUpdate()) {
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 현재 테마를 알파값을 변경한다.
     *
     * @param nAlphaLevel 0~100
     */
    public void setAlphaLevel(int nAlphaLevel) {
        // Keeps the current theme and size and changes only the opacity, through the full
        // reconfiguration.
        setViewConfiguration(mTheme, nAlphaLevel, mSizeConfig);
    }

    public void setCandidateDummySize(int defCandidateSize) {
        try {
            if (mCandidateDummyView != null) {
                // Changes the spacer's layout params in place; the new height takes effect on the
                // next layout pass.
                mCandidateDummyView.getLayoutParams().height = defCandidateSize;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setCandidateEmoticon(EmoticonPage poPage, EmoticonContext affinity) {
        // Throws when the candidate strip was never found.
        mCandidatesView.setCandidatesEmoticon(poPage, affinity);
    }

    public void setInstaFontAreaView(InstaFontViewWrapper fontAreaView) {
        mInstaFontView = fontAreaView;
    }

    public void setKeyboardSizeLevel(KeyLayoutLevel sizeLevel) {

        // Copies the values into mSizeConfig and hands that object to each body, both containers
        // and both one-hand panels, then notifies the glide typing manager.
        mSizeConfig.set(sizeLevel);
        if (mKeyboardBodyViews != null) {
            for (KeyboardBodyView bodyView : mKeyboardBodyViews) {
                if (bodyView != null) {
                    bodyView.setSizeLevel(mSizeConfig);
                }
            }
        }
        if(mBodyContainer!=null) mBodyContainer.setSizeLevel(mSizeConfig);
        if(mPopupContainer!=null) mPopupContainer.setSizeLevel(mSizeConfig);
        if(mLeftHandView!=null) mLeftHandView.setSizeLevel(mSizeConfig);
        if(mRightHandView!=null) mRightHandView.setSizeLevel(mSizeConfig);

        GlideTypingManager.getInstance(getContext()).onKeyboardChanged();
    }

    public void setKeyboardViewHandler(KeyboardBodyView.KeyboardViewHandler handler) {
        initViews();
        applyKeyboardHandler(handler);
    }

    /**
     * 원핸드 키패드에 관련한 설정을 하는 함수
     * <p>
     * 0 일 경우 기본, 1 일 경우 왼쪽 원핸드 뷰, 2 일 경우 오른쪽 원핸드 뷰 표시
     *
     * @param mode
     */
    public void setOneHandMode(int mode) {

        // Any modal closes first. The mode is stored before the null checks, so it is kept even
        // when the one-hand views are missing. Right-hand mode shows mLeftHandView and left-hand
        // mode mRightHandView; any other value hides both. Body views get the size level again
        // before the switch.
        hideModal();

        initViews();
        KeyboardView mainKeyboardView = getKeyboardView();
        mOneHandMode = mode;
        if (mLeftHandView == null || mRightHandView == null || mainKeyboardView == null) return;

        if (mKeyboardBodyViews != null) {
            for (KeyboardBodyView bodyView : mKeyboardBodyViews) {
                if (bodyView != null) bodyView.setSizeLevel(mSizeConfig);
            }
        }

        if (mode == PrefUtil.ONEHAND_RIGHT_HAND) {
            mLeftHandView.setVisibility(View.VISIBLE);
            mRightHandView.setVisibility(View.GONE);
        } else if (mode == PrefUtil.ONEHAND_LEFT_HAND) {
            mLeftHandView.setVisibility(View.GONE);
            mRightHandView.setVisibility(View.VISIBLE);
        } else {// 기본모드
            mLeftHandView.setVisibility(View.GONE);
            mRightHandView.setVisibility(View.GONE);
        }

    }

    public void setTheme(KbdThemeStyle theme, int nAlphaLevel) {
        // Reconfigures with the current size, then refits the background with the GIF started,
        // since setViewConfiguration fits it with animation stopped.
        setViewConfiguration(theme, nAlphaLevel, mSizeConfig);
        applyBackground(theme, false, true);
        NavigationBarColorUtil.setNavigationbarColor(this, theme);
    }

    /**
     * 키보드의 색이나 투명도 등을 처리.
     *
     */
    public void setViewConfiguration(KbdThemeStyle theme, int nAlphaLevel, KeyLayoutLevel sizeConfig) {

        // Clamps opacity to 0..100, so 130 becomes 100 and -5 becomes 0, and a theme with alpha
        // disabled forces 100. A null theme keeps mTheme, but applyBackground below still receives
        // the argument and so returns early. The rest pushes theme, size and alpha to every child,
        // recolors header and icons, clears candidates and requests layout.
        initViews();
        updateHeaderViewVisibility();
        mSizeConfig.set(sizeConfig);

        if (nAlphaLevel < 0) nAlphaLevel = 0;
        else if (nAlphaLevel > 100) nAlphaLevel = 100;//최대 100%로 제한됨.
        if (theme != null) {
            if (mTheme != theme) mTheme = theme;
        }
        int nApplyAlphaLevel = mTheme == null || mTheme.isEnableAlpha() ? nAlphaLevel : 100;
        mAlphaLevel = nApplyAlphaLevel;

        if (mKeyboardBodyViews != null) {
            for (KeyboardBodyView bodyView : mKeyboardBodyViews) {
                if (bodyView != null) {
                    bodyView.setContainer(this);
                }
            }
        }

        if (mHeaderViewAdapter != null) {
            mHeaderViewAdapter.onThemeChanged(mTheme);
        }

        setKeyboardSizeLevel(mSizeConfig);

        if (mEmojiView != null) {
            mEmojiView.setTheme(mTheme);
            mEmojiView.setSizeLevel(mSizeConfig);
        }
        if (mOverlayViewHolder != null) {
            mOverlayViewHolder.setTheme(mTheme);
        }
        if (mSymbolExtendsView != null) {
            mSymbolExtendsView.setTheme(mTheme);
        }
        if (mSpaceEditView != null) {
            mSpaceEditView.setTheme(mTheme);
        }
        if (mCalculatorView != null) {
            mCalculatorView.setTheme(mTheme);
        }
        if (mMainMenuView != null) {
            mMainMenuView.setTheme(mTheme);
        }
        if (mSentenceView != null) {
            mSentenceView.setTheme(mTheme);
        }
        if (mSpellView != null) {
            mSpellView.setTheme(mTheme);
        }
        // The space-key cursor mover exists only on the KeyboardHandler implementation, so other
        // handlers are skipped.
        if (mKeyboardViewHandler instanceof KeyboardHandler) {
            ((KeyboardHandler) mKeyboardViewHandler).mMoveCursorFromSpaceKey.setTheme();
        }

        KeyboardBodyView mainKeyboardView = getKeyboardView();
        // Key background alpha is applied only on the main view.
        if (mainKeyboardView != null) mainKeyboardView.setKeyBgAlpha(mAlphaLevel);

        applyHeaderColor(nApplyAlphaLevel);
        // First frame with no trigger, so a GIF background is stopped here; setTheme starts it
        // afterwards.
        applyBackground(theme, true, false);

        //원핸드 영역 아이콘에 색깔 입혀주기.
        tintOverlayIcons();

        //후보줄 뷰가 있으면 후보를 갱신한다.
        CandidatesExtendsView candidatesView = this.mCandidatesView;
        // The lookup result is kept only in this local; updateCandidates works from
        // mCandidatesView itself.
        if (candidatesView == null) {
            candidatesView = (CandidatesExtendsView) mResLoader.findViewById(this, "candidate_extends_view");
        }
        if (candidatesView != null) {
            updateCandidates(null);
        }

        postInvalidate();
        requestLayout();
    }

    public void showAd(boolean bShow) {
    }

    public void showAppNotice() {
        LogUtil.e("AppNoticeManager", "showAppNotice()");
        // Preview mode shows nothing; the notice closes the modal on its click, and a null view
        // from the manager means there is nothing to show.
        if (!hasKeyboardHandler()) return;
        final AppNoticeManager noticeManager = AppNoticeManager.getInstance(getContext());
        View noticeView =  noticeManager.getNoticePopup(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideModal();
            }
        });

        if(noticeView == null) {
            LogUtil.e("AppNoticeManager", "noticeView is null ::: return");
            return;
        }

        KeyboardModal modal = new KeyboardModal(noticeView);
        modal.setOnDismissListener(new KeyboardModal.OnDismissListener() {
            @Override
            public void onDismiss(KeyboardModal modal) {

            }
        });
        showModal(modal);
    }

    public void showAppUpdate() {
        LogUtil.e("AppNoticeManager", "showAppUpdate()");
        // Preview mode shows nothing; the update choice closes the modal before starting the app
        // update, and closing only removes the modal.
        if (!hasKeyboardHandler()) return;
        final AppNoticeManager noticeManager = AppNoticeManager.getInstance(getContext());
        View noticeView =  noticeManager.getUpdatePopupOnKBD(new UpdateViewCloseListener() {
            @Override
            public void doUpdate() {
                hideModal();
                noticeManager.doAppUpdate();
            }

            @Override
            public void onClose() {
                hideModal();
            }
        });

        KeyboardModal modal = new KeyboardModal(noticeView);
        showModal(modal);
    }

    /**
     * 계산기 팝업 창을 띄운다.
     */
    public void showCalculatorView() {
        // The theme is applied before showing, so a theme change made while hidden is picked up.
        if (mCalculatorView != null) {
            mCalculatorView.setTheme(mTheme);
            showOverlayChild(4);
        }

    }

    public void showCandidateEmoticon() {
        // Unlike hideCandidateEmoticon this ignores the candidate area setting, and both views
        // must already have been found.
        mCandidateDummyView.setVisibility(View.VISIBLE);
        mCandidatesView.showCandidatesEmoticon();
    }

    /**
     * 점 버튼 가이드 말풍선을 띄운다.
     */
    public void showDotButtonHelper(Key dotKey) {
        // Shown only with a handler, a matching key on the current keyboard and the guide
        // preference still pending; any failure in those checks returns silently. The bubble
        // closes after 3 seconds or when dismissed.
        if (!hasKeyboardHandler()) return;

        final PrefUtil prefUtil = PrefUtil.getInstance(getContext());
        final Key keyByCode;
        try {
            keyByCode = getKeyboardView().getKeyboard().getKeyByCode(dotKey.codeInt);
            if(keyByCode == null) return;
            if(!prefUtil.shouldShowDotButtonGuide()) return;
        } catch (Exception e) {
            return;
        }

        try {
            KeyboardView mainKeyboardView = getKeyboardView();
            // Example: a key with imageRect left 900, right 1000, top 300 and height 120, a header
            // of 110 and the keyboard at x 0 in a 1080-wide container give top 300 + 110 + 40 =
            // 450, start 950 and end min(1100, 1080) = 1080.
            final int top = keyByCode.imageRect.top + getHeaderViewHeight() + keyByCode.imageRect.height() / 3;
            final int start = keyByCode.imageRect.centerX() + mainKeyboardView.getLeft();
            final int end = Math.min(keyByCode.imageRect.right + keyByCode.imageRect.width(), getWidth());

            // Removed in the dismiss listener, so an earlier dismissal cancels the timed close.
            final Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideModal();
                }
            };

            View contentView = mResLoader.inflateLayout("libkbd_modal_bubble_dot_button", this, false);
            final KeyboardModal modal = new KeyboardModal(contentView);
            modal.bgColor = 0;
            modal.setClickable(false);
            modal.setOnDismissListener(new KeyboardModal.OnDismissListener() {
                @Override
                public void onDismiss(KeyboardModal modal) {
                    removeCallbacks(hideRunnable);
                    ((ViewGroup) (modal.getContentView())).getChildAt(0).clearAnimation();
                }
            });

            modal.setOnAttachedListener(new KeyboardModal.OnAttachedListener() {
                @Override
                public void onAttached(KeyboardModal modal, View contentView) {
                    ViewGroup container = (ViewGroup) contentView;
                    ViewGroup dotChild = (ViewGroup)container.getChildAt(0);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dotChild.getLayoutParams();
                    params.setMargins(0, top,0,0);

                    View vArrowRight = mResLoader.findViewById(container,"vArrowRight");
                    View vArrowLeft = mResLoader.findViewById(container,"vArrowLeft");

                    TextView tvMessage = (TextView) mResLoader.findViewById(container,"tvMessage");
                    float scale = getResources().getDisplayMetrics().density;
                    int width = dotChild.getWidth();
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    int screenWidth = metrics.widthPixels;
                    int dotGuideWidth = (int)(260f*scale);
                    // With the example values on a 1080-pixel screen at density 3, the guide width
                    // is 780 and 1080 - 780 = 300 <= 1080, so the right arrow is used, set 200 dp
                    // in, and the bubble's right margin is at least 260 pixels.
                    if(screenWidth-dotGuideWidth <= end) {
                        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams)vArrowRight.getLayoutParams();
                        arrowParams.setMargins((int)(200f*scale),0,0,0);

                        params.setMargins(0, top,Math.max(screenWidth-(start+ width),260),0);
                        vArrowLeft.setVisibility(View.GONE);
                        vArrowRight.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams arrowLeftParams = (RelativeLayout.LayoutParams)vArrowLeft.getLayoutParams();
                        arrowLeftParams.setMargins((int)(15f*scale),0,0,0);
                        vArrowLeft.setVisibility(View.VISIBLE);
                        vArrowRight.setVisibility(View.GONE);
                        if((start-15)+width<200){
                            params.setMargins(Math.min(start-15,0), top, 0, 0);
                        } else {
                            params.setMargins(Math.min(start-15,tvMessage.getLeft()), top, 0, 0);
                        }

                    }
                    ((ViewGroup) modal.getContentView()).getChildAt(0).scrollTo(0,0);

                    // The guide counts as shown only once the bubble is actually attached.
                    prefUtil.setDotButtonGuideShown();
                    animateModalContent(modal);
                }
            });

            showModal(modal);
            postDelayed(hideRunnable, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmoticonChooser(boolean bShow, OverlayChildEmoticonChooser.OnEmoticonSelectionChangedListener listener) {
        OverlayChildEmoticonChooser chooser = mEmoticonChooser;
        // No-op when the chooser view is absent. The listener is set for both show and hide, so
        // hiding with null clears it.
        if (chooser == null) return;
        if(bShow) {
            chooser.setTheme(mTheme);
            chooser.setVisibility(View.VISIBLE);
        } else {
            chooser.setVisibility(View.GONE);
        }
        chooser.setOnEmoticonSelectionChangedListener(listener);
    }

    /**
     * 단문장 팝업을 띄운다.
     */
    public void showFreqSentenceView() {
        // Opens the panel only when it is GONE; when it already shows, the main menu is hidden
        // instead and the panel stays.
        if (mSentenceView != null) {
            mSentenceView.setTheme(mTheme);
            if (mSentenceView.getVisibility() == View.GONE) {
                showOverlayChild(3);
            } else {
                hideMainMenuView();
            }
        }
    }

    public void showInstaFont() {

        // Refused in landscape with a toast. Before showing, RKADManager is told the keyboard is
        // hiding, SHOW_AD_TRYED is set, the keyboard switches to the id for language slot 1 and
        // the header container is hidden; the header holder must exist.
        if (KeyboardSizeHelper.getInstance(getContext()).isLandscape()) {
            ToastHelper.showCenterToast(getContext(), mResLoader.getString("libkbd_use_portrait_screen"));
            return;
        }
        if (mInstaFontView != null) {
            try {
                RKADManager.getInstance(getContext()).onHideKeyboard();
            } catch (Exception e) {
                e.printStackTrace();
            }
            KbdStatus status = KbdStatus.createInstance(ImeCommon.mIme);
            KeyboardConfig.SHOW_AD_TRYED = true;
            mInstaFontView.showView(this, mKeyboardViewHandler, mTheme);
            ImeCommon.mIme.changeKeyboard(status.getKeyboardIdByLanguage(1));

            View headerContainer = mHeaderViewHolder.getContainer();
            if (headerContainer != null) {
                headerContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 가로모드 입력방식 선택 팝업을 띄운다.
     */
    public void showLandscapeMethodPopup() {
        // Builds two options: index 0 uses IME id 4 and means landscape QWERTY, index 1 the user's
        // Korean IME id. Each item stores its index as a tag; a tap saves the choice and updates
        // the radio buttons, and the initial check follows the saved preference. Tapping the
        // content or the next button marks the popup shown and closes it.
        if (!hasKeyboardHandler()) return;
        try {
            View contentView = mResLoader.inflateLayout("libkbd_modal_landscape_method_alert");
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.getInstance(mContext).setShowLandscapeMethodPopup();
                    hideModal();
                }
            });
            final LinearLayout options = (LinearLayout) mResLoader.findViewById(contentView, "ll_options");
            options.removeAllViews();
            int[] imeIds = new int[2];
            imeIds[0] = 4;
            final PrefUtil pref = PrefUtil.getInstance(mContext);
            imeIds[1] = pref.getImeId("ko");
            for (int i = 0; i < 2; i++) {
                View itemView = mResLoader.inflateLayout("libkbd_modal_landscape_method_item");
                itemView.setTag(Integer.valueOf(i));
                String title = String.format(mResLoader.getString("libkbd_popup_setting_landscape_item_format"), KeyboardSet.getKoreanImeName(mContext, imeIds[i]));
                ((TextView) mResLoader.findViewById(itemView, "tv_title")).setText(title);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        pref.setLandscapeUseQwerty(index == 0);
                        selectRadioItem(options, index);
                    }
                });
                options.addView(itemView);
            }
            selectRadioItem(options, !pref.isLandscapeUseQwerty() ? 1 : 0);
            ((TextView) mResLoader.findViewById(contentView, "bt_next")).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.getInstance(mContext).setShowLandscapeMethodPopup();
                    hideModal();
                }
            });
            KeyboardModal modal = new KeyboardModal(contentView);
            modal.setFitKeyboardViewMode(true);
            modal.setOnDismissListener(new KeyboardModal.OnDismissListener() {
                @Override
                public void onDismiss(KeyboardModal modal) {
                }
            });
            showModal(modal);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 가로모드 안내 팝업을 띄운다.
     */
    public void showLandscapePopup() {
        // Both the content tap and cancel mark the popup shown; only the content tap opens the
        // size screen with argument 2.
        if (!hasKeyboardHandler()) return;
        showModal(new KeyboardModalNotice(getContext())
                .setContentBackgroundImage("libkbd_noti_popup_5")
                .setOnContentClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefUtil.getInstance(getContext()).setStartLandscapePopupShown();
                        hideModal();
                        KeyboardSizeActivity.startActivity(getContext(), 2);
                    }
                })
                .setOnCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefUtil.getInstance(getContext()).setStartLandscapePopupShown();
                        hideModal();
                    }
                }));
    }

    /**
     * 언어 버튼 가이드 말풍선을 띄운다.
     *
     * @return 띄웠으면 true
     */
    public boolean showLanguageButtonHelper(int keyCode) {
        // Places the bubble from the key's rectangle and the header height like the other guide
        // bubbles, under modal id 1024 so hideLanguageButtonHelper can close just this one.
        // Returns false when the key is absent or anything fails.
        try {
            KeyboardView mainKeyboardView = getKeyboardView();
            Key key = mainKeyboardView.getKeyboard().getKeyByCode(keyCode);
            if(key == null) return false;
            final int top = key.imageRect.top + getHeaderViewHeight() + key.imageRect.height() / 3;
            final int start = key.imageRect.centerX() + mainKeyboardView.getLeft();

            View contentView = mResLoader.inflateLayout("libkbd_toast_bubble_language_button", this, false);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideModal();
                }
            });
            final KeyboardModal modal = new KeyboardModal(contentView);
            modal.setClickable(false);
            modal.bgColor = 0;
            modal.setOnDismissListener(new KeyboardModal.OnDismissListener() {
                @Override
                public void onDismiss(KeyboardModal modal) {
                    ((ViewGroup) (modal.getContentView())).getChildAt(0).clearAnimation();
                }
            });
            modal.setOnAttachedListener(new KeyboardModal.OnAttachedListener() {
                @Override
                public void onAttached(KeyboardModal modal, View contentView) {
                    View bubble = ((ViewGroup) contentView).getChildAt(0);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bubble.getLayoutParams();
                    // The bubble is centered on the key and kept within both edges. It is not
                    // measured yet, so its width is taken from the layout. Example: start 60 and
                    // bubble width 300 give max(min(60 - 150, 1080 - 300), 0) = 0.
                    params.setMargins(Math.max(Math.min(start - params.width / 2, getWidth() - params.width), 0), top, 0, 0);
                    bubble.setLayoutParams(params);
                    animateModalContent(modal);
                }
            });
            showModal(modal, 1024);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 메인메뉴 버튼 헬퍼 말풍선 팝업처리.
     */
    public void showMenuHelperPopup(final int helperID) {
        // Creates the popup on first use and does nothing while it is showing or when helperID is
        // -1. Helpers 0 and 1 record that they were shown before display. A helper icon is added
        // to the menu button and removed on dismiss, and a tap on the bubble opens the main menu
        // for 0 or menu 19 for 1.
        if(mKeyboardPopup==null) mKeyboardPopup = new KeyboardPopup(mContext);
        if (mKeyboardPopup.isShowing()) {
            return;
        }

        boolean show = false;
        if (helperID != -1) show = true;

        if (!show) {
            return;
        }
        if (helperID == 0) {
            PrefUtil.getInstance(mContext).setStartMultiMenuPopupShown();
        } else if (helperID == 1) {
            PrefUtil.getInstance(mContext).setShowSpeechBubbleForMinigame();
        }

        final ViewGroup menuButtonView = (ViewGroup) getMenuButtonView();

        final ImageView helperIcon = new ImageView(mContext);

        mKeyboardPopup.showHelper(helperID, menuButtonView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                mKeyboardPopup.hide();
                LogUtil.e("keyboardPopup", "helperID : " + helperID);
                if (helperID == 0) {
                    toggleMainMenuView(); //메인메뉴 열기
                } else if (helperID == 1) {
                    onMenuClicked(19);   //미니게임 시작
                    EventLogger.getInstance(mContext).writeLog("SPEECHBUBBLE_CUBE_MINIGAME_CLICK");
                }
            }
        });


        mKeyboardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuButtonView.removeView(helperIcon);
                LogUtil.e("keyboardPopup", "mMenuButtonView removeView : " + helperID + " ::: childCnt : " + menuButtonView.getChildCount());
            }
        });


        if (show) {
            helperIcon.setImageResource(mResLoader.drawable.get("libkbd_bg_menu_helper"));
            helperIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            menuButtonView.addView(helperIcon);

            LogUtil.e("keyboardPopup", "mMenuButtonView addView : " + helperID);

            if (helperID == 0) {
                EventLogger.getInstance(mContext).writeLog(EventLogger.FIRSTRUN_MENU_HELPER_POPUP);
            } else if (helperID == 1) {
                EventLogger.getInstance(mContext).writeLog("SPEECHBUBBLE_CUBE_MINIGAME_VIEW");

            }
        }
    }

    public void showModal(final KeyboardModal modal) {
        showModal(modal, 0, false);
    }

    public void showModal(final KeyboardModal modal, int modalId) {
        showModal(modal, modalId, false);
    }

    /**
     * Every call first closes any current modal and the key bubble. Popup-window modals only give
     * their color to the container and are displayed later through a new KeyboardPopup; others are
     * shown inside the container, at the bottom when isBottom is set.
     */
    public void showModal(final KeyboardModal modal, int modalId, boolean isBottom) {
        hideModal();
        getKeyboardView().hideBubble(false);
        modal.setModalOwner(this);
        final KeyboardModalContainer modalContainer = new KeyboardModalContainer(getContext());
        boolean clickable = modal.isClickable();
        modalContainer.setModalId(modalId);
        modalContainer.setClickable(clickable);
        modalContainer.setFocusable(clickable);
        modal.getContentView().setClickable(clickable);
        modal.getContentView().setFocusable(clickable);
        if (modal.isShowPopupWindow()) {
            modalContainer.setBackgroundColor(modal.bgColor);
        } else {
            modalContainer.show(modal, isBottom);
        }

        Handler handler;
        // When detached, getHandler is null and the input method's post handler is used; with no
        // handler at all the container is never added and no timed close is set.
        try {
            handler = getHandler();
            if (handler == null) {
                handler = ImeCommon.mIme.mPostHandler;
            }
        } catch (Exception e) {
            handler = null;
        }
        if (handler != null) {
            // The container is added 5 ms later; fit mode sizes it to this container's current
            // pixels, other modals span the width with wrapped height.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        KeyboardViewContainer container = KeyboardViewContainer.this;
                        if (modal.isFitKeyboardView()) {
                            container.addView(modalContainer, container.getWidth(), container.getHeight());
                        } else {
                            container.addView(modalContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        }
                        if (modal.isShowPopupWindow()) {
                            mKeyboardPopup = new KeyboardPopup(mContext);
                            mKeyboardPopup.showOneHandPopup(container, modal.getContentView());
                            mKeyboardPopup.setModal(modal);
                            mKeyboardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Closing the popup window removes the modal 100 ms later
                                    // through hideModal.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideModal();
                                        }
                                    }, 100L);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5L);
            // A positive modalLength closes the modal that many milliseconds after this call.
            if (modal.modalLength > 0L) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideModal();
                    }
                }, modal.modalLength);
            }
        }
    }

    public void showModal(final KeyboardModal modal, boolean isBottom) {
        showModal(modal, 0, isBottom);
    }

    /**
     * 이모지 더 보기 팝업 생성
     */
    public void showMoreEmojiPopup(boolean isLongPress, final int baseKeyCode) {
        // Any exception is swallowed without logging. The key bubble is hidden only for a long
        // press, and the dismiss listener logs a switch the user changed in the modal.
        try {
            hideModal();
            if (isLongPress) {
                getKeyboardView().hideBubble();
            }

            final KeyboardModalEmojiMore emojiModal = new KeyboardModalEmojiMore(getContext(),baseKeyCode,mKeyboardViewHandler);

            emojiModal.getContentView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideModal();
                }
            });

            emojiModal.setOnDismissListener(new KeyboardModal.OnDismissListener() {
                @Override
                public void onDismiss(KeyboardModal modal) {

                    if(emojiModal.isCheckValueChanged()) {
                        Context context = getContext();
                        boolean isOn = emojiModal.isSwitchChecked(context);
                        EventLogger.getInstance(context).writeLog(isOn ? EventLogger.CLICK_FUNCTION_AUTO_ON : EventLogger.CLICK_FUNCTION_AUTO_OFF);
                    }
                }
            });
            showModal(emojiModal);

        } catch (Exception ex) {
        }
    }

    /**
     * 심볼 더 보기 팝업 생성
     */
    public void showMoreSymbolPopup(boolean isLongPress, Key key) {
        try {
            hideModal();
            // Unlike the emoji version, nothing is shown unless isLongPress is true; the dismiss
            // listener logs a changed switch with symbol event names.
            if (isLongPress) {
                getKeyboardView().hideBubble();

                final KeyboardModalSymbolMore symbolModal = new KeyboardModalSymbolMore(getContext(), key, mKeyboardViewHandler);

                symbolModal.getContentView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideModal();
                    }
                });

                symbolModal.setOnDismissListener(new KeyboardModal.OnDismissListener() {
                    @Override
                    public void onDismiss(KeyboardModal modal) {
                        if (symbolModal.isCheckValueChanged()) {
                            Context context = getContext();
                            boolean isOn = symbolModal.isSwitchChecked(context);
                            EventLogger.getInstance(context).writeLog(isOn ? EventLogger.CLICK_SYMBOL_AUTO_ON : EventLogger.CLICK_SYMBOL_AUTO_OFF);
                        }
                    }
                });
                showModal(symbolModal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 신규 메뉴 안내 팝업을 띄운다.
     */
    public void showNewMenuNotice() {
        LogUtil.e("AppNoticeManager", "showNewMenuNotice()");
        // Needs a handler and a notice view. The close icon is tinted and closes the modal, a tap
        // elsewhere on the notice runs menu 19, and the modal is shown at the bottom with a view
        // event logged.
        if (!hasKeyboardHandler()) return;
        View noticeView = AppNoticeManager.getInstance(getContext()).getNewMenuNoticePopup();
        if (noticeView == null) {
            LogUtil.e("AppNoticeManager", "showNewMenuNotice is null ::: return");
            return;
        }
        ((ImageView) noticeView.findViewById(ViewIds.ivClose)).setColorFilter(0xFFFFFFFF);
        noticeView.findViewById(ViewIds.llClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideModal();
            }
        });
        ((ImageView) noticeView.findViewById(ViewIds.ivNotice)).setClipToOutline(true);
        noticeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClicked(19);
                EventLogger.getInstance(mContext).writeLog("POPUP_CUBE_MINIGAME_CLICK");
            }
        });
        showModal(new KeyboardModal(noticeView), true);
        EventLogger.getInstance(mContext).writeLog("POPUP_CUBE_MINIGAME_VIEW");
    }

    /**
     * 원핸드 모드 선택 팝업창 보여주기
     */
    public void showOneHandPopup(boolean bShow) {
        // bShow only decides whether the key bubble is hidden first; the one-hand modal is shown
        // in either case, through a popup window.
        try {
            if (bShow) {
                getKeyboardView().hideBubble();
            }

            KeyboardModal modal = new KeyboardModalOneHand(getContext());

            modal.setShowPopupWindow(true);
            modal.getContentView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideModal();
                }
            });
            showModal(modal);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 오버레이 뷰 영역 보여주기
     *
     * @param bShow
     */
    public void showOverlayView(boolean bShow) {
        // On a show with a handler, a pending emoji guide preference and guides enabled, the guide
        // bubble is shown in place of the overlay and the preference is marked done; if the bubble
        // cannot be placed, the normal path runs. Otherwise the overlay is shown or hidden unless
        // it is in search mode.
        if (bShow && mKeyboardViewHandler != null && PrefUtil.getInstance(getContext()).shouldShowEmojiButtonGuide() && mEmojiGuideEnabled && showEmojiGuideBubble()) {
            //물어봤으면 더이상 안물어봄
            PrefUtil.getInstance(getContext()).setEmojiButtonGuideShown();
        } else {
            if (bShow) {
                hideInstaFont();
            }
            if (mOverlayViewHolder != null && !mOverlayViewHolder.isSearchMode()) {
                mOverlayViewHolder.show(bShow);
                if (bShow) {
                    hideSymbolExtendsView();
                }
            }
            // Re-enables the guide check after the menus that cleared it have had their one
            // skipped call.
            mEmojiGuideEnabled = true;
        }
    }

    /**
     * 스페이스 커서 키패드를 띄운다.
     */
    public void showSpaceEditView() {
        // The theme is applied before showing the space edit panel.
        if (mSpaceEditView != null) {
            mSpaceEditView.setTheme(mTheme);
            showOverlayChild(1);
        }

    }

    /**
     * Follows the same rule as showFreqSentenceView: open when GONE, otherwise only hide the main
     * menu.
     */
    public void showSpellView() {
        if (mSpellView != null) {
            mSpellView.setTheme(mTheme);
            if (mSpellView.getVisibility() == View.GONE) {
                showOverlayChild(5);
            } else {
                hideMainMenuView();
            }
        }
    }

    public void showVoiceInput() {
        switchPopupView(1);
    }

    public void startGif(final boolean fromFirstFrame) {

        // A new Handler binds to the calling thread's looper, so this must run on a thread that
        // has one. Posting lets it run after the current drawable change; only a GIF held by both
        // the theme and the image view is started, and only when not already running.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    KbdThemeStyle currentTheme = mTheme;
                    if (currentTheme == null || currentTheme.backgroundDrawable == null || !(currentTheme.backgroundDrawable.getDrawable() instanceof KbdGifDrawable)) {
                        return;
                    }

                    Drawable drawable = mBackgroundView.getDrawable();
                    if (drawable instanceof KbdGifDrawable) {
                        KbdGifDrawable gif = (KbdGifDrawable) drawable;
                        if (!gif.isRunning()) {
                            if (fromFirstFrame) {
                                gif.startFromFirstFrame();
                            } else {
                                gif.start();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    public final boolean isSearchOverlayShown() {
        // True only while the overlay holder is shown and in search mode.
        OverlayViewHolder holder = mOverlayViewHolder;
        return holder!=null && holder.isShown() && holder.isSearchMode();
    }

    /**
     * 헤더뷰를 제외한 전체 키보드 비트맵 캡쳐
     *
     * @return
     */
    public Bitmap takeScreenShotWithoutHeader() {
        return takeScreenShotWithoutHeader(true);
    }

    /**
     * @param isIncludeBackground 백그라운드 배경도 포함할 것인지 여부
     * @return
     */
    public Bitmap takeScreenShotWithoutHeader(boolean isIncludeBackground) {
        return captureKeyboardBitmap(isIncludeBackground);
    }

    /**
     * 메인 메뉴 팝업창을 토글한다.
     */
    public void toggleMainMenuView() {
        // Toggles by visibility: GONE opens the menu through showOverlayChild, any other state
        // closes it.
        LogUtil.e("keyboardPopup", "toggleMainMenuView");
        if (mMainMenuView != null) {
            if (mMainMenuView.getVisibility() == View.GONE) {
                showOverlayChild(2);
            } else {
                hideMainMenuView();
            }
        }
    }

    /**
     * 심볼패드를 보여줄 수 있는 상태인지 여부
     */
    public final boolean isCandidateAreaNeeded() {
        // During inner edit text input with the area disabled, no area is needed. With the area
        // enabled it is needed; otherwise, when isFV(true) holds the top menu preference decides,
        // and in every other case, errors included, the answer is true.
        try {
            if (ImeCommon.mIme.isInnerEditTextRun() && !isCandidatesAreaEnabled()) {
                return false;
            }
        } catch (Exception e) {
        }
        try {
            if (isCandidatesAreaEnabled()) {
                return true;
            }
            PrefUtil pref = PrefUtil.getInstance(getContext());
            if (pref.isFV(true)) {
                return pref.isEnableKeyboardTopMenu();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return true;
    }

    public void updateHeaderViewFontSize() {
        if (mHeaderViewAdapter != null) {
            mHeaderViewAdapter.onFontSizeChanged();
        }
    }

    /**
     * A search overlay keeps the header visible even when the top menu preference is off; skipped
     * while the insta font view is showing.
     */
    public synchronized void updateHeaderViewVisibility() {
        //인스타폰트일때는 제외
        if(isShowInstaFont()) return;
        boolean visible = PrefUtil.getInstance(getContext()).isEnableKeyboardTopMenu();
        if (!visible && isSearchOverlayShown()) visible = true;
        View targetView = mHeaderViewHolder == null ? null : mHeaderViewHolder.getContainer();
        if (targetView != null) {
            targetView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * A valid package starts the app update; an invalid one or any exception opens the landing
     * URL.
     */
    public final void doAppUpdateOrLanding() {
        try {
            FineADKeyboardManager FVmgr = FineADKeyboardManager.getInstance(getContext());

            boolean isValidPackage = FVmgr.isValidPackage();
            if (isValidPackage) {
                AppNoticeManager.getInstance(getContext()).doAppUpdate();
            } else {
                openLandingUrl();
            }

        } catch (Exception e) {
            openLandingUrl();
            e.printStackTrace();
        }
    }

    /**
     * 레이아웃 애니메이션을 제거한다.
     */
    public final void clearLayoutAnimation() {
        setLayoutAnimation(null);
    }

    /**
     * 레이아웃이 바뀔 때마다 내비게이션 색을 적용하는 리스너를 등록한다.
     */
    public final void registerLayoutListener() {
        // Acts only when the context resolves to an Activity. Any earlier listener is removed
        // first so repeated registration does not stack listeners, and each global layout then
        // recolors the navigation bar.
        if (getContext() != null && CommonUtil.findActivity(getContext()) != null) {
            if (mGlobalLayoutListener != null) {
                getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
            mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    NavigationBarColorUtil.setNavigationColor(KeyboardViewContainer.this, mTheme);
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * 이모지 버튼 가이드 말풍선을 띄운다.
     *
     * @return 띄웠으면 true
     */
    public final boolean showEmojiGuideBubble() {
        // Works like showDotButtonHelper for key code 208, with no timer and no preference write.
        // Example: start 950 and a bubble width of 300 on a 1080 screen at density 3 give 1080 -
        // 780 = 300 < 1250, so the right arrow is used with a right margin of at least 200 pixels.
        try {
            View mainKeyboardView = getKeyboardView();
            Key key = getKeyboardView().getKeyboard().getKeyByCode(208);
            if(key == null) return false;
            final int top = key.imageRect.top + getHeaderViewHeight() + key.imageRect.height() / 3;
            final int start = key.imageRect.centerX() + mainKeyboardView.getLeft();

            View contentView = mResLoader.inflateLayout("libkbd_modal_bubble_emoji_button", this, false);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideModal();
                }
            });
            final KeyboardModal modal = new KeyboardModal(contentView);
            modal.setClickable(false);
            modal.bgColor = 0;
            modal.setOnDismissListener(new KeyboardModal.OnDismissListener() {
                @Override
                public void onDismiss(KeyboardModal modal) {
                    ((ViewGroup) (modal.getContentView())).getChildAt(0).clearAnimation();
                }
            });
            modal.setOnAttachedListener(new KeyboardModal.OnAttachedListener() {
                @Override
                public void onAttached(KeyboardModal modal, View contentView) {
                    ViewGroup container = (ViewGroup) contentView;
                    ViewGroup emojiChild = (ViewGroup)container.getChildAt(0);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)emojiChild.getLayoutParams();
                    params.setMargins(0, top,0,0);

                    View vArrowRight = mResLoader.findViewById(container,"vArrowRight");
                    View vArrowLeft = mResLoader.findViewById(container,"vArrowLeft");

                    TextView tvMessage = (TextView) mResLoader.findViewById(container,"tvMessage");
                    float scale = getResources().getDisplayMetrics().density;
                    int width = emojiChild.getWidth();
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    int screenWidth = metrics.widthPixels;
                    int emojiGuideWidth = (int)(260f*scale);
                    if(screenWidth-emojiGuideWidth < start + width) {
                        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams)vArrowRight.getLayoutParams();
                        arrowParams.setMargins((int)(200f*scale),0,0,0);

                        params.setMargins(0, top,Math.max(screenWidth-(start+ width),200),0);
                        vArrowLeft.setVisibility(View.GONE);
                        vArrowRight.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams arrowLeftParams = (RelativeLayout.LayoutParams)vArrowLeft.getLayoutParams();
                        arrowLeftParams.setMargins((int)(15f*scale),0,0,0);
                        vArrowLeft.setVisibility(View.VISIBLE);
                        vArrowRight.setVisibility(View.GONE);
                        if((start-15)+width<200){
                            params.setMargins(Math.min(start-15,0), top, 0, 0);
                        } else {
                            params.setMargins(Math.min(start-15,tvMessage.getLeft()), top, 0, 0);
                        }

                    }
                    ((ViewGroup) modal.getContentView()).getChildAt(0).scrollTo(0,0);
                    animateModalContent(modal);
                }
            });
            showModal(modal);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 심볼패드 보여준다.
     */
    public final void showSymbolLayout() {

        // The symbol panel opens only when isCandidateAreaNeeded is true; otherwise it is closed.
        if (isCandidateAreaNeeded()) {
            if (mSymbolExtendsView != null) {
                boolean isCandidateEnabled = isCandidatesAreaEnabled();
                boolean isHeaderVisible = isHeaderViewVisible();
                mSymbolExtendsView.setExtends(false);
                mSymbolExtendsView.setTheme(mTheme);

                if (mSymbolExtendsView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // The top margin equals the header height only when the candidate area is
                    // enabled and the header is visible; with a 110 pixel header that gives 110,
                    // and 0 if either condition fails.
                    int diff = mResLoader.getDimension("libkbd_headerview_height");
                    if (!isCandidateEnabled) {
                        diff = 0;
                    }
                    int margin = diff;
                    if (margin > 0 && !isHeaderVisible) {
                        margin = 0;
                    }
                    mSymbolExtendsView.setTopMargin(margin);
                }

                showOverlayChild(0);
            }
        } else {
            //후보줄 영역을 감추는 옵션일 경우 심볼패드 닫기
            hideSymbolExtendsView();
        }
    }
}
