/*
 * Presents a photo-theme picker in one RecyclerView. Depending on the mode flags and mUIState, it
 * lists recommended still and GIF images, a device gallery grid led by gallery and camera buttons,
 * or keyword search results, with ad rows mixed in and a rotating ranked-keyword banner above.
 * ImageListAdapter maps positions to view types, and PhotoViewHolder fills three-cell rows through
 * setImageUri. Searches open a search activity or, in search-only mode, call
 * doRequestSearchForTheme and reach the result layout through doSearchDone and onSearchDone. Taps,
 * deep links and camera captures end in selectImage or applyCapturedPicture, which download http
 * images to cache temp files or build a ThemePhoto for goPhotoEditActivity.
 */
package com.jalvano.feature.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADPlacer;
import com.lantatix.finead.view.FineADRecyclerAdapter;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvano.feature.ColorRes;
import com.jalvano.feature.DimenIds;
import com.jalvano.feature.DrawableIds;
import com.jalvano.feature.StringIds;
import com.jalvano.feature.StyleIds;
import com.jalvano.feature.ViewIds;
import com.jalvano.feature.activity.ThemePhotoRecommendActivity;
import com.jalvano.feature.activity.ThemePhotoSearchActivity;
import com.jalvano.feature.activity.ThemeSelectActivityV2;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.data.ThemePhoto;
import com.jalvano.feature.databinding.DialogKeywordListBinding;
import com.jalvano.feature.databinding.FragmentThemePhotoBinding;
import com.jalvano.feature.databinding.ItemEmptyBinding;
import com.jalvano.feature.databinding.ItemGalleryTitleBinding;
import com.jalvano.feature.databinding.ItemGifRecommendTitleBinding;
import com.jalvano.feature.databinding.ItemKeywordBinding;
import com.jalvano.feature.databinding.ItemPhotoListBinding;
import com.jalvano.feature.databinding.ItemPhotoRecommendTitleBinding;
import com.jalvano.feature.databinding.ItemSearchTitleBinding;
import com.jalvano.feature.databinding.ItemWideAdBinding;
import com.jalvano.feature.network.HttpImageDownloader;
import com.jalvano.feature.network.api.ThemeApiClient;
import com.jalvano.feature.network.data.FineAppImageSearchResult;
import com.jalvano.feature.network.data.FineAppRankKeywordResult;
import com.jalvano.feature.util.CommonUtil;
import com.jalvano.feature.util.DeepLinkManager;
import com.jalvano.feature.util.FileUtil;
import com.jalvano.feature.util.FineADRequestManager;
import com.jalvano.feature.util.FirebaseAnalyticsHelper;
import com.jalvano.feature.util.GlideWrapper;
import com.jalvano.feature.util.GraphicsUtil;
import com.jalvano.feature.util.LogUtil;
import com.jalvano.feature.util.PermCheckManager;
import com.jalvano.feature.util.PrefDB;
import com.jalvano.feature.util.PrefManager;
import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.RuntimePermissionManager;
import com.jalvano.feature.util.SdkInfo;
import com.jalvano.feature.util.Utils;
import com.jalvano.feature.view.CrossFadeView;
import com.jalvano.feature.view.ToastHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs in three modes picked by mIsSearchOnly and mIsRecommendOnly: full mode with neither flag,
 * search-only, and recommend-only. The flags are read while the view is built, deciding adapter
 * wrapping, keyword and promotion loading, and root padding. So setSearchOnly and setRecommendOnly
 * must run before onCreateView for a mode to take full effect. setSearchOnly is also reapplied at
 * the end of onCreateView.
 */
@SuppressLint( "RestrictedApi" )
public class ThemePhotoFragment extends BaseFragment {
    public static final String TAG = "ThemePhotoFragment";

    /**
     * Request codes dispatched in onActivityResult. REQ_PHOTO_SELECT and REQ_PHOTO_SEARCH lead to
     * onCompleteThemeSetting on success. PICK_FROM_ALBUM and PICK_FROM_CAMERA lead to
     * applyCapturedPicture or clearCaptureImage. REQ_STORAGE_PERMISSION_FOR_THEME replays the last
     * selectImage call.
     */
    public static final int REQ_PHOTO_SELECT = 2048;
    public static final int REQ_PHOTO_SEARCH = 2050;
    public static final int REQ_STORAGE_PERMISSION_FOR_THEME = 2052;
    public static final int REQ_STORAGE_PERMISSION_FOR_GALLERY = 2054;
    public static final int REQ_CAMERA_PERMISSION = 2056;
    public static final int PICK_FROM_ALBUM = 2024;
    public static final int PICK_FROM_CAMERA = 2027;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and the PhotoViewHolder constructor. The three image-row types share the
     * ItemPhotoListBinding layout. VIEW_TYPE_NONE gets an empty item, and VIEW_TYPE_TOP_BANNER
     * gets a bare FrameLayout filled at bind time.
     */
    private static final int VIEW_TYPE_NONE = -1;
    private static final int VIEW_TYPE_TITLE_RECOMMEND_PHOTO = 0;
    private static final int VIEW_TYPE_TITLE_RECOMMEND_GIF = 2;
    private static final int VIEW_TYPE_TITLE_GALLEARY = 4;
    private static final int VIEW_TYPE_TITLE_SEARCH = 6;
    private static final int VIEW_TYPE_IMAGE_RECOMMEND_PHOTO = 1;
    private static final int VIEW_TYPE_IMAGE_RECOMMEND_GIF = 3;
    private static final int VIEW_TYPE_IMAGE_URI = 5;
    private static final int VIEW_TYPE_WIDE_AD = 7;
    private static final int VIEW_TYPE_TOP_BANNER = 8;

    /**
     * Passed to FineADPlacer.setTermADCount for the banner-wrapped adapter used in search-only and
     * recommend-only mode when ads are shown.
     */
    private static final int DEFAULT_BANNER_AD_POSITION = 10;
    /**
     * Returned by getADPosition, which getAdCount uses for every list type except search (1003)
     * and, outside recommend-only mode, 1006 and 1007. At 0, those lists get no ad slots from
     * isAdPosition and unchanged sizes from getAdjustedCount.
     */
    private static final int DEFAULT_NATIVE_AD_POSITION = 0;

    /**
     * Values of mUIState: the default full-mode layout, search results, and a single recommend
     * list. getItemCount and getItemViewType branch on them.
     */
    private static final int UI_STATE_DEF_IMAGES = 0;
    private static final int UI_STATE_SEARCH_RESULT = 1;
    private static final int UI_STATE_RECOMMEND = 2;

    /**
     * Delay between keyword rolling steps: 3 * 1000L = 3000 ms.
     */
    private static final long KEYWOWRD_CHANGE_DURATION = 3 * 1000L;

    /**
     * Cells per grid row for every image list. Row counts round up with (n + 2) / 3, and a row's
     * first slot is row * 3.
     */
    private static final int COL_COUNT_OF_SEARCH_RESULT = 3;

    /**
     * Name prefix and suffix of the files made by createTempImageFile; removeAllTempFiles deletes
     * cache files that match both.
     */
    private static final String PREFIX_TEMP_FILE = "kbd_bg";
    private static final String EXT_TEMP_FILE = ".tmp";
    /**
     * Package names, or prefixes when an entry ends with a dot, ranked by findPreferredPackage to
     * pin the camera and gallery intents; an earlier entry wins over a later one.
     */
    private static String [] cameraPackageOrder = {"com.android.camera.", "com.sec.android.app.camera"};
    private static String [] galleyPackageOrder = {"com.android.gallery.", "com.sec.android.gallery3d"};

    private RecyclerView mListView;
    private ImageListAdapter mListAdapter;
    private View mKeywordContainer;
    private RelativeLayout mKeywordView;
    private TextView mKeyword,mKeywordNumberView;
    private ImageView mKeywordRankChange;
    private View mKeywordMoreView;
    /**
     * Index into mKeywordList of the keyword shown on the banner. showKeywordAt sets it, and the
     * rolling runnable advances it modulo the list size.
     */
    private int mCurKeywordIndex;

    private View mSearchView;
    private View mRootView;

    /**
     * Set through setUIState and read by the adapter on every count and view-type query, so a
     * change shows after the next notifyDataSetChanged.
     */
    private int mUIState = UI_STATE_DEF_IMAGES;
    /**
     * Data for the search grid. doSearchDone empties it before adding hits or smart
     * recommendations. getSearchRowCount reads its size without a null check, so the list must
     * exist before the state becomes UI_STATE_SEARCH_RESULT.
     */
    public ArrayList<FineAppImageSearchResult.ImageObject> mSearchResultURIs;
    private ArrayList<FineAppImageSearchResult.ImageObject> mGalleryImageURIs;
    private ArrayList<FineAppRankKeywordResult.KeywordItem> mKeywordList;
    private ArrayList<FineAppImageSearchResult.ImageObject> mRecommendPhotoList;
    private ArrayList<FineAppImageSearchResult.ImageObject> mRecommendGifList;

    public Uri mDynamicLinkUri;
    private FineAppImageSearchResult.ImageObject mSelectedImageObject;
    /**
     * Arguments of the last selectImage call. They are stored before any early return so that a
     * successful REQ_STORAGE_PERMISSION_FOR_THEME result can replay the selection.
     */
    private int mSelectedType, mSelectedIndex;
    private Uri mSelectedUri;

    private Handler mHandler;
    private Runnable mKeywordRollingRunnable;
    private CaptureImage mCaptureImage;

    /**
     * Gates view work in updateKeywordList, updateRecommendList and setUIState; while it is false
     * those methods only update data.
     */
    private boolean mIsViewCreated = false;
    private String mSelectedKeyword = "";
    private String mSearchKeyword = "";
    private boolean mIsSearchOnly = false;
    private boolean mIsRecommendOnly = false;
    /**
     * Photo and GIF filters for the next search. applySearchType sets them, and
     * checkSearchTypeRadio mirrors them onto the radio buttons; both true means all types.
     */
    private boolean mIsSearchPhoto = true;
    private boolean mIsSearchGif = true;

    /**
     * 1 when isShowAD() holds at view creation, else 0. It counts the wide ad row in getItemCount
     * and in the gallery position offset.
     */
    private int mWideADcount;
    private FineADRecyclerLoader mFineADRecyclerLoader;
    private FineADRecyclerLoader mLastFineADRecyclerLoader;

    private int mRecommendType = 1006; // <- Default : 사진(정지 이미지)
    private String mSearchType = "all";

    private FineADManager mFineADManager;
    private FineADView mFineADView;

    private DeepLinkManager mDeepLinkManager;

    private FragmentListener mFragmentListner;

    private ViewGroup rl_theme_photo_search_result_text;
    private RadioButton rb_theme_photo_search_result_all;
    private RadioButton rb_theme_photo_search_result_photo;
    private RadioButton rb_theme_photo_search_result_gif;
    private RadioGroup rg_theme_photo_search_result;
    private TextView tv_theme_photo_search_result_text;
    private TextView tv_theme_photo_clean_web_circumstances;
    private ViewGroup ll_theme_photo_suggest_prohibited_word;
    private TextView tv_theme_photo_suggest_prohibited_word;
    private View cv_theme_photo_suggest_prohibited_word;
    private ViewGroup rl_theme_photo_search_result_checkbox;
    private ViewGroup fl_search_gift_ad_parent;
    private View iv_floating_go_top;

    /**
     * Drives the logo cross-fade. While it is non-null, startLogoTranslation returns early;
     * cancelLogoTranslation sets it back to null.
     */
    Handler mTranslationLogoHandler;
    private Runnable mTranslationLogoRunnable;
    int mLogoCnt = 0;

    /**
     * The running download from downloadImage, kept so cancelImageDownload can stop it; it is
     * reset to null in the completion callback.
     */
    HttpImageDownloader mImageDownloader = null;

    /**
     * Last keyword sent by requestFilteringKeyword that got a response; requestFilteringKeyword
     * skips an equal keyword.
     */
    private String mFilteringKeyword = "";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWideADcount = isShowAD() ? 1 : 0;
        // The ad loaders are built before initViews because bound image rows request views from
        // mFineADRecyclerLoader and the wide ad row from mLastFineADRecyclerLoader. Both are
        // released in onDestroy.
        mFineADRecyclerLoader = new FineADRecyclerLoader.Builder(getContext())
                .setFineADRequest(FineADRequestManager.getFineADRequest(getContext(), getDarkMode()))
                .setUseIconAD(false)
                .setDefaultADViewBGColor(Color.WHITE - 0x191919)
                .build();
        mLastFineADRecyclerLoader = new FineADRecyclerLoader.Builder(getContext())
                .setFineADRequest(FineADRequestManager.getLastFineADRequest(getContext(), getDarkMode()))
                .setUseIconAD(false)
                .setIconADSizeRatio(0.5f)
                .build();

        // The binding is kept only for its root; every child view is then fetched through the NR()
        // lookups in initViews.
        View root = FragmentThemePhotoBinding.inflate(inflater,container,false).getRoot();
        initViews(root);
        setViewListener();
        restoreSearchType(); // 직전 검색 타입값을 복원한다.
        if (mFragmentListner != null){
            mFragmentListner.onCreateView();
        }
        // setSearchOnly may already have run before the view existed, when mSearchView and
        // mRootView were null. Calling it again applies the hidden search bar and zero top padding
        // to the new views.
        setSearchOnly(mIsSearchOnly);
        return root;
    }

    /**
     * Finds and wires every view, picks the list adapter, then loads keyword and recommendation
     * data. Where mIsViewCreated is assigned below decides which of those loads also touch the
     * views.
     */
    public final void initViews(final View root) {
        Context context = root.getContext();
        try {
            mRootView = NR().findViewById(root,"ll_root");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        mSearchView = NR().findViewById(root,"search_area");
        Utils.setSdkBackgroundColor(context, mSearchView);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSearchActivity("", "all" , true);
            }
        });

        mListView = (RecyclerView) NR().findViewById(root,"listview");
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListAdapter = new ImageListAdapter();

        // With ads in search-only or recommend-only mode, the image adapter is wrapped in a
        // FineADRecyclerAdapter whose placer inserts banner rows. setUIState then notifies that
        // wrapper, since it reads mListView.getAdapter(). In full mode, the top banner and wide ad
        // rows come from ImageListAdapter itself.
        if (isShowAD() && (mIsSearchOnly || mIsRecommendOnly)) {
            // 검색/추천 모드에서는 배너 광고를 목록 사이에 배치한다.
            if (getContext() != null) {
                int lrp = NR().getDimension("libthm_photo_theme_title_padding_left");
                FineADRequest fineADRequest = FineADRequestManager.getBannerFineADRequest(getContext(), lrp, getDarkMode());
                FineADRecyclerLoader fineADRecyclerLoader = new FineADRecyclerLoader.Builder(getContext())
                        .setFineADRequest(fineADRequest)
                        .setUseIconAD(false)
                        .build();

                FineADPlacer adPlacer = new FineADPlacer.Builder(getContext())
                        .setFineADRecyclerLoader(fineADRecyclerLoader)
                        .setTermADCount(DEFAULT_BANNER_AD_POSITION)
                        .setItemHeight(FineADRequestManager.getNativeBannerHeight(getContext()))
                        .addOnADLoadListener(new FineADListener.SimpleFineADListener() {
                            @Override
                            public void onADLoaded(FineADView fineADView) {
                            }
                        })
                        .build();

                FineADRecyclerAdapter adAdapter = new FineADRecyclerAdapter(getContext(), mListAdapter, adPlacer);
                mListView.setAdapter(adAdapter);
            }
        } else {
            mListView.setAdapter(mListAdapter);
        }
        rl_theme_photo_search_result_text = (ViewGroup) NR().findViewById(root,"rl_theme_photo_search_result_text");
        rl_theme_photo_search_result_checkbox = (ViewGroup) NR().findViewById(root,"rl_theme_photo_search_result_checkbox");
        rg_theme_photo_search_result = (RadioGroup) NR().findViewById(root,"rg_theme_photo_search_result");
        rb_theme_photo_search_result_all = (RadioButton) NR().findViewById(root,"rb_theme_photo_search_result_all");
        rb_theme_photo_search_result_photo = (RadioButton) NR().findViewById(root,"rb_theme_photo_search_result_photo");
        rb_theme_photo_search_result_gif = (RadioButton) NR().findViewById(root,"rb_theme_photo_search_result_gif");
        tv_theme_photo_search_result_text = (TextView) NR().findViewById(root,"tv_theme_photo_search_result_text");
        tv_theme_photo_clean_web_circumstances = (TextView) NR().findViewById(root,"tv_theme_photo_clean_web_circumstances");
        ll_theme_photo_suggest_prohibited_word = (ViewGroup) NR().findViewById(root,"ll_theme_photo_suggest_prohibited_word");
        tv_theme_photo_suggest_prohibited_word = (TextView) NR().findViewById(root,"tv_theme_photo_suggest_prohibited_word");
        cv_theme_photo_suggest_prohibited_word = NR().findViewById(root,"cv_theme_photo_suggest_prohibited_word");

        mKeywordContainer = NR().findViewById(root,"keyword_container");
        mKeywordView = (RelativeLayout) NR().findViewById(root,"rl_keyword");
        mKeyword = (TextView) NR().findViewById(root,"tv_keyword");
        mKeywordRankChange = (ImageView) NR().findViewById(root,"iv_keyword");
        mKeywordNumberView = (TextView) NR().findViewById(root,"tv_number");
        mKeywordMoreView = NR().findViewById(root,"rl_keyword_more");

        iv_floating_go_top = NR().findViewById(root, "iv_floating_go_top");
        iv_floating_go_top.setVisibility(View.GONE);
        // Jumps to the first row, hides itself, and resets the promotion view's offset to 0
        // through Utils.getViewOffsetHelper.
        iv_floating_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.scrollToPosition(0);
                iv_floating_go_top.setVisibility(View.GONE);
                Utils.getViewOffsetHelper(rl_promotion).setTopAndBottomOffset(0, true);
            }
        });



        // The outer result radios get the same checked and unchecked drawables as the radios in
        // the search title row.
        applyRadioButtonDrawable(rb_theme_photo_search_result_all);
        applyRadioButtonDrawable(rb_theme_photo_search_result_photo);
        applyRadioButtonDrawable(rb_theme_photo_search_result_gif);

        //---------------------------------------------------------------------------------------------
        //  >> 선물하기
        //---------------------------------------------------------------------------------------------
        rl_promotion = (ViewGroup)NR().findViewById(root,"rl_promotion");
        rl_promotion.setVisibility(View.GONE);

        vp_promotion = (ViewPager2) NR().findViewById(root, "vp_promotion" );

        tv_promotion_count = (TextView)NR().findViewById(root,"tv_promotion_count");
        View arrowView = NR().findViewById(root, "iv_more");
        if (arrowView instanceof ImageView){
            ((ImageView) arrowView).setColorFilter(ContextCompat.getColor(arrowView.getContext(), ColorRes.libthm_theme_list_sub_text1), PorterDuff.Mode.SRC_IN);
        }
        //---------------------------------------------------------------------------------------------
        //  << 선물하기
        //---------------------------------------------------------------------------------------------

        mKeywordContainer.setVisibility(View.GONE);

        //키워드 클릭시 검색을 한다.
        mKeywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedKeyword = mKeyword.getText().toString();
                searchImageWithKeyword(mSelectedKeyword);
            }
        });

        //키워드 더보기 클릭시 키워드 리스트를 보여준다.
        mKeywordMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeywordListDialog();
                try { FirebaseAnalyticsHelper.getInstance(getActivity()).writeLog("CLICK_KEYWORD_LIST"); } catch ( Exception e ) { LogUtil.printStackTrace(e); }
            }
        });
        // In full and search-only mode the flag is set here, so updateKeywordList and
        // updateRecommendList also update views. In recommend-only mode it stays false until after
        // both calls, so they only parse data and the keyword container stays hidden.
        if (!mIsRecommendOnly) mIsViewCreated = true;
        updateKeywordList();
        updateRecommendList();
        if (!mIsSearchOnly && !mIsRecommendOnly) {
            super.updatePromotionList();
        }

        mIsViewCreated = true;
    }

    public final void setViewListener() {
        if (cv_theme_photo_suggest_prohibited_word != null) {
            cv_theme_photo_suggest_prohibited_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getContext() != null) {
                        PrefManager prefManager = new PrefManager(getContext());

                        String word = prefManager.getProhibitWordOfSearchPhotoTheme();
                        String fullText = prefManager.getProhibitFullTextOfSearchPhotoTheme();

                        requestFilteringKeyword(word, fullText);
                    }
                }
            });
        }
    }

    /**
     * Reloads mKeywordList from getThemeKeywordRankList, parsing each array element with Gson and
     * skipping nulls; a parse failure keeps the items read so far. Rolling is stopped first and
     * restarted only when the view exists and at least one keyword was read.
     */
    public void updateKeywordList(){
        stopKeywordRolling();
        if (mKeywordList == null){
            mKeywordList = new ArrayList<>();
        } else {
            mKeywordList.clear();
        }
        try {
            JSONArray array = getThemeKeywordRankList();
            if ( array != null && array.length() > 0 ){
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    FineAppRankKeywordResult.KeywordItem item = new Gson().fromJson(array.getString(i), FineAppRankKeywordResult.KeywordItem.class);
                    if ( item != null ) mKeywordList.add(item);
                }
            }

        } catch ( Exception e ){ e.printStackTrace(); }

        // The data is kept even before view creation, so the keyword banner can be filled later.
        if (!mIsViewCreated) return;
        int size = mKeywordList.size();
        mCurKeywordIndex = 0;
        mKeywordContainer.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        if (size > 0){
            mKeywordNumberView.setText(String.valueOf(mCurKeywordIndex + 1));
            mKeyword.setText(mKeywordList.get(mCurKeywordIndex).getKeyword());
            showKeywordAt(mCurKeywordIndex);
            startKeywordRolling();
        }

    }

    /**
     * 추천 리스트(JSON)를 Gson 을 활용하여 객체화 한다.
     */
    public void updateRecommendList() {
        // Both recommend lists are cleared in place and refilled with the same Gson parse used for
        // keywords; a failure in the photo array also skips the GIF array.
        if ( mRecommendPhotoList == null ) mRecommendPhotoList = new ArrayList<>();
        else mRecommendPhotoList.clear();
        if ( mRecommendGifList == null ) mRecommendGifList = new ArrayList<>();
        else mRecommendGifList.clear();

        try {
            JSONArray photoRecommendArray = getRecommendPhotoList();
            if ( photoRecommendArray != null && photoRecommendArray.length() > 0 ) {
                int size = photoRecommendArray.length();
                for (int i = 0; i < size; i++) {
                    FineAppImageSearchResult.ImageObject object= new Gson().fromJson(photoRecommendArray.getString(i), FineAppImageSearchResult.ImageObject.class);
                    if ( object != null ) mRecommendPhotoList.add(object);
                }
            }
            JSONArray gifRecommendArray = getRecommendGifList();
            if (gifRecommendArray != null && gifRecommendArray.length() > 0) {
                int size = gifRecommendArray.length();
                for (int i = 0; i < size; i++) {
                    FineAppImageSearchResult.ImageObject object = new Gson().fromJson(gifRecommendArray.getString(i), FineAppImageSearchResult.ImageObject.class);
                    if ( object != null ) mRecommendGifList.add(object);
                }
            }

        } catch ( Exception e ){ e.printStackTrace(); }
        if (!mIsViewCreated) return;

        // Recommend-only mode shows the single recommend list without the search bar and with no
        // root top padding. Full mode returns to the default layout. Search-only mode leaves the
        // state alone, so current results stay on screen.
        if ( mIsRecommendOnly ) {
            if (mSearchView != null) mSearchView.setVisibility(View.GONE);
            if (mRootView != null && mIsRecommendOnly) {
                mRootView.setPadding(mRootView.getPaddingLeft(), 0, mRootView.getPaddingRight(), mRootView.getPaddingBottom());
            }
            setUIState(UI_STATE_RECOMMEND);
        } else if ( !mIsSearchOnly ){
            setUIState(UI_STATE_DEF_IMAGES);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_PHOTO_SELECT || requestCode == REQ_PHOTO_SEARCH) {
            if ( resultCode == Activity.RESULT_OK ) {
                try {
                    onCompleteThemeSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PICK_FROM_ALBUM || requestCode == PICK_FROM_CAMERA) {
            // A successful pick or capture opens the editor with mCaptureImage.mImageUri. A
            // cancelled one drops the capture through clearCaptureImage, which deletes a camera
            // temp file.
            if (resultCode == Activity.RESULT_OK) {
                if (mCaptureImage != null && mCaptureImage.mImageUri != null) {
                    applyCapturedPicture(mCaptureImage.mImageUri);
                }
            } else {
                clearCaptureImage();
            }

        } else if (requestCode == REQ_STORAGE_PERMISSION_FOR_THEME) {
            if (  resultCode == Activity.RESULT_OK ) {
                selectImage(mSelectedType,mSelectedIndex,mSelectedUri,mSelectedImageObject);
            }
        }
    }

    /**
     * Stores the state even before the view exists, so the adapter picks it up later. After that,
     * the adapter is notified every time, but the list is shown and scrolled to the top only on an
     * actual change. Bottom padding is the bottom-margin dimension when rows exist, else 0.
     */
    public final void setUIState(int newState){
        boolean isChanged = mUIState != newState;
        mUIState = newState;
        if (!mIsViewCreated) return;
        mListView.getAdapter().notifyDataSetChanged();
        if ( isChanged ) {
            mListView.setVisibility(View.VISIBLE);
            mListView.scrollToPosition(0);
        }

        try {
            if (mListView.getAdapter().getItemCount() > 0) {
                float topAndBottomPadding = requireContext().getResources().getDimension(DimenIds.libthm_photo_theme_bottom_margin);
                mListView.setPadding(mListView.getPaddingStart(), mListView.getPaddingTop(), mListView.getPaddingEnd(), (int)topAndBottomPadding);
            } else {
                mListView.setPadding(mListView.getPaddingStart(), mListView.getPaddingTop(), mListView.getPaddingEnd(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while results exist, or while the no-result or prohibited-word panel is visible even
     * with no results.
     */
    public boolean isSearchState(){
        return CommonUtil.countOf(mSearchResultURIs) > 0 || isSearchResultTextVisible();
    }

    /**
     * Adds one ad slot per (adCount - 1) items once there are at least that many. Example with
     * getRecommendThemeMaxCnt() = 3 for list 1006: size 7 passes 7 >= 2, giving 7 + 7 / 2 = 10. A
     * size of 0 or an ad count of 0 leaves the size as is.
     */
    public final int getAdjustedCount(int size, int listType) {
        if (size == 0)return 0;
        int adCount = getAdCount(listType);
        if (adCount != 0 && size >= adCount - 1)
            size += (size / (adCount - 1));
        return size;
    }

    /**
     * Subtracts from the adjusted index the number of extra slots getAdjustedCount would add for a
     * list of that many items.
     */
    public final int getOriginalIndex(int adjustedIndex, int listType) {
        final int count = getAdjustedCount(adjustedIndex, listType);
        return adjustedIndex - (count - adjustedIndex);
    }

    /**
     * Ad spacing per list type. The recommend photo and GIF lists use getRecommendThemeMaxCnt()
     * outside recommend-only mode when their enable switch holds. Search (1003) gets 0. Every
     * other case uses getADPosition().
     */
    public final int getAdCount(int listType) {
        int adCount = 0;
        if (listType == 1006 && !mIsRecommendOnly) {
            if (enablePhotoRecommendAD()) {
                adCount = getRecommendThemeMaxCnt();
            }
        } else if (listType == 1007 && !mIsRecommendOnly) {
            if (enableGifRecommendAD()) {
                adCount = getRecommendThemeMaxCnt();
            }
        } else if (listType != 1003) {
            adCount = getADPosition();
        }
        return adCount;
    }

    //N번째를 광고 위치로 사용할 목록타입과 N을 정의한다.
    public final boolean isAdPosition(int position, int listType) {
        // With adCount 3, the ad slots are positions 2, 5, 8 and so on, the last cell of each
        // group; adCount 0 gives no slots.
        int adCount = getAdCount(listType);
        if (adCount > 0 && (position % adCount) == (adCount - 1)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps list-type codes to their backing lists; an unknown code returns null, which the binders
     * treat as nothing to draw.
     */
    public final ArrayList getListByType(int listType) {
        if (listType == 1003) {
            return mSearchResultURIs;
        } else if (listType == 1002) {
            return mGalleryImageURIs;
        } else if (listType == 1006) {
            return mRecommendPhotoList;
        } else if (listType == 1007) {
            return mRecommendGifList;
        }
        return null;
    }

    /**
     * 999 selects the new icon, 0 the maintain icon tinted with libthm_rank_maintain, positive
     * values the up icon and negative values the down icon. Without an attached activity the
     * result is null.
     */
    public final Drawable getRankChangeDrawable(int rankChange) {
        Drawable drawable;
        if (getContext() != null) {
            if (rankChange == 999) {
                drawable = ContextCompat.getDrawable(getContext(), DrawableIds.libthm_popular_new);
            } else if (rankChange == 0) {
                drawable = ContextCompat.getDrawable(getContext(), DrawableIds.libthm_popular_maintain);
                if (drawable != null && getContext() != null) {
                    drawable.setColorFilter(ContextCompat.getColor(getContext(), ColorRes.libthm_rank_maintain), PorterDuff.Mode.SRC_IN);
                }
            } else if (rankChange > 0) {
                drawable = ContextCompat.getDrawable(getContext(), DrawableIds.libthm_popular_up);
            } else {
                drawable = ContextCompat.getDrawable(getContext(), DrawableIds.libthm_popular_down);
            }
        } else {
            drawable = null;
        }
        return drawable;
    }

    /**
     * Both recommend ad switches follow isShowAD(); getAdCount consults them for lists 1006 and
     * 1007.
     */
    public boolean enablePhotoRecommendAD() {
        return isShowAD();
    }

    public boolean enableGifRecommendAD() {
        return isShowAD();
    }

    /**
     * Returns the host activity, so every getContext() call in this class yields an Activity or
     * null. applyCapturedPicture relies on this when it casts getContext() to Activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }


    public String getMessageWhenDownloadFailed() {
        return getContext() != null ? getString(StringIds.libthm_error_network_timeout) : "";
    }

    /**
     * 혼합 추천 리스트의 광고 삽입 위치를 리턴한다.
     */
    public int getADPosition() {
        return DEFAULT_NATIVE_AD_POSITION;
    }

    /**
     * Switches to the result layout, scrolls to the top and then notifies OWNER(). doSearchDone
     * calls it after mSearchResultURIs has been filled.
     */
    public void onSearchDone() {
        setUIState(UI_STATE_SEARCH_RESULT);
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
            mListView.scrollToPosition(0);
        }
        OWNER().onSearchDone();
    }

    public String getKeyword() {
        return mKeyword.getText().toString();
    }

    /**
     * 키워드 목록을 정의한다.
     * <p>
     * {@link FineAppRankKeywordResult.KeywordItem}
     */
    public JSONArray getThemeKeywordRankList() {
        // Returns null here, which updateKeywordList treats as an empty keyword list. Being public
        // and non-final, it may be overridden to return data.
        return null;
    }

    /**
     * Returns null here, leaving the recommend photo list empty; getRecommendGifList below does
     * the same for GIFs.
     */
    public JSONArray getRecommendPhotoList() {
        return null;
    }

    public JSONArray getRecommendGifList() {
        return null;
    }

    /**
     * Called by addSearchResults when a search brings no smart recommendations; it does nothing
     * here.
     */
    public void getRecommendListForSearch() {
    }

    /**
     * Caps the recommend cells shown in full mode and sets the ad spacing for those lists. At 3, a
     * full-mode recommend section is at most one row.
     */
    public int getRecommendThemeMaxCnt() {
        return 3;
    }

    public String[] getIconADLoadingFileNames() {
        return null;
    }

    public int getSearchResultCount(){
        return CommonUtil.countOf(mSearchResultURIs);
    }

    /**
     * 이미지 목록 어댑터
     */
    public class ImageListAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
        /**
         * Banner view shared by every top-banner row. Once loaded it is cached here and moved into
         * whichever placeholder is bound.
         */
        public FineADView adView = null;

        /**
         * Stable ids are on, and getItemId returns the position, so each position keeps one id
         * across notifications.
         */
        public ImageListAdapter() {
            setHasStableIds( true );
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType){
                case VIEW_TYPE_TITLE_GALLEARY:
                    view = ItemGalleryTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    // Without ads there is no top banner above the gallery title, so the title
                    // gets extra top padding.
                    if (!isShowAD() && view != null) {
                        int padding = NR().getDimension("libthm_photo_theme_vertical_margin");
                        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
                    }
                    break;
                case VIEW_TYPE_TITLE_RECOMMEND_GIF:
                    view = ItemGifRecommendTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    break;
                case VIEW_TYPE_TITLE_RECOMMEND_PHOTO:
                    view = ItemPhotoRecommendTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    break;
                case VIEW_TYPE_WIDE_AD:
                    view = ItemWideAdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    break;
                case VIEW_TYPE_TITLE_SEARCH:
                    view = ItemSearchTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    break;
                case VIEW_TYPE_TOP_BANNER:
                    //점유만 하는 임시 뷰
                    view = new FrameLayout(parent.getContext());
                    break;
                case VIEW_TYPE_NONE:
                    view = ItemEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    break;
                case VIEW_TYPE_IMAGE_RECOMMEND_PHOTO:
                case VIEW_TYPE_IMAGE_URI:
                case VIEW_TYPE_IMAGE_RECOMMEND_GIF:
                default:
                    view = ItemPhotoListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    break;
            }
            // A holder whose construction throws is returned as null.
            try {
                return new PhotoViewHolder(view, viewType);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull PhotoViewHolder holder, int position) {
            // For recommend photo rows outside recommend-only mode, the row number is the position
            // minus the photo title row and, with ads, the top banner row. Each of the three cells
            // gets the item for its adjusted slot, or null past the end or on an ad slot. Example
            // with ads in full mode: position 2 becomes row 0, slots 0 to 2.
            if ( PhotoViewHolder.getViewType( holder ) == VIEW_TYPE_IMAGE_RECOMMEND_PHOTO ) {
                if ( mUIState == UI_STATE_SEARCH_RESULT ) {
                    //검색 결과 화면일때는 추천 리스트를 만들어 줄 필요가 없다.
                    return;
                }
                try {
                    ArrayList imageList = getListByType(1006);
                    if (imageList != null) {
                        final int listSize = imageList.size();
                        int adjustcolumnCount = getAdjustedCount(listSize,1006);
                        //타이틀이 추가 되었기 때문에 1을 빼준다.
                        position = mIsRecommendOnly ? position : position - 1 - (isShowAD() ? 1 : 0);
                        final int startIndex = position * COL_COUNT_OF_SEARCH_RESULT;
                        //3개의 photo View 에 설정할 Image Uri 를 집어 넣어준다.
                        FineAppImageSearchResult.ImageObject [] smallImages = new FineAppImageSearchResult.ImageObject[COL_COUNT_OF_SEARCH_RESULT];
                        for (int j = 0; j < COL_COUNT_OF_SEARCH_RESULT; j++) {
                            int adjustIndex = j +startIndex;
                            int originIndex = getOriginalIndex(adjustIndex,1006);
                            if ((adjustIndex < adjustcolumnCount) && !isAdPosition(adjustIndex,1006)) {
                                smallImages[j] = (FineAppImageSearchResult.ImageObject) imageList.get(originIndex);
                            } else {
                                smallImages[j] = null;
                            }
                        }
                        holder.setImageUri(1006, startIndex, smallImages);
                        View photoListParent = PhotoViewHolder.getPhotoListParent(holder);
                        // In recommend-only mode the first row gets the rounded top background and
                        // 16 dp top padding; the other rows lose their vertical padding.
                        if (getContext() != null && mIsRecommendOnly && position == 0) {
                            photoListParent.setPadding(photoListParent.getPaddingLeft(), GraphicsUtil.dpToPixel(getContext(), 16), photoListParent.getPaddingRight(), photoListParent.getPaddingBottom());
                            photoListParent.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.libthm_bg_white_top_radius_10));
                        } else {
                            photoListParent.setPadding(photoListParent.getPaddingLeft(), 0, photoListParent.getPaddingRight(), 0);
                        }
                    }
                } catch ( Exception e ){
                    e.printStackTrace();
                }
            } else if (PhotoViewHolder.getViewType(holder) == VIEW_TYPE_IMAGE_RECOMMEND_GIF) {
                if (mUIState == UI_STATE_SEARCH_RESULT) {
                    //검색 결과 화면일때는 추천 리스트를 만들어 줄 필요가 없다.
                    return;
                }

                try {
                    // Position of the first GIF row in full mode: top banner (with ads), photo
                    // title, photo rows and GIF title. Example with ads and one photo row: 1 + 2 +
                    // 1 = 4. In recommend-only mode the GIF list sits under the search title at
                    // position 0, so rows start at 1.
                    int gifViewType = getPhotoRowCount() + 2 + (isShowAD() ? 1 : 0);
                    ArrayList imageList = getListByType(1007);
                    if (imageList != null) {
                        final int listSize = imageList.size();
                        int adjustcolumnCount = getAdjustedCount(listSize,1007);
                        //타이틀이 추가 되었기 때문에 1을 빼준다.
                        final int row = mIsRecommendOnly ? position - 1 : position - gifViewType;
                        final int startIndex = row * COL_COUNT_OF_SEARCH_RESULT;
                        //3개의 photo View 에 설정할 Image Uri 를 집어 넣어준다.
                        FineAppImageSearchResult.ImageObject[] smallImages = new FineAppImageSearchResult.ImageObject[COL_COUNT_OF_SEARCH_RESULT];
                        for (int j = 0; j < COL_COUNT_OF_SEARCH_RESULT; j++) {
                            int adjustIndex = j + startIndex;
                            int originIndex = getOriginalIndex(adjustIndex,1007);
                            if ((adjustIndex < adjustcolumnCount) && !isAdPosition(adjustIndex,1007)) {
                                smallImages[j] = (FineAppImageSearchResult.ImageObject) imageList.get(originIndex);
                            } else {
                                smallImages[j] = null;
                            }
                        }
                        holder.setImageUri(1007, startIndex, smallImages);
                        View photoListParent = PhotoViewHolder.getPhotoListParent(holder);
                        // The last GIF row in full mode gets the rounded bottom background and 6
                        // dp bottom padding.
                        if (getContext() != null && !mIsRecommendOnly && position == gifViewType + getGifRowCount() - 1) {
                            photoListParent.setPadding(photoListParent.getPaddingLeft(), photoListParent.getPaddingTop(), photoListParent.getPaddingRight(), GraphicsUtil.dpToPixel(getContext(),6));
                            if (getActivity() != null) {
                                photoListParent.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.libthm_bg_white_bot_radius_10));
                            }
                        } else {
                            photoListParent.setPadding(photoListParent.getPaddingLeft(), 0, photoListParent.getPaddingRight(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (PhotoViewHolder.getViewType(holder) == VIEW_TYPE_IMAGE_URI) {
                if ( mUIState == UI_STATE_SEARCH_RESULT ) {
                    // Search rows sit under the title at position 0. Position 4, for instance,
                    // becomes row 3 with slots 9 to 11.
                    if (position >= 1 ) {
                        ArrayList imageList = getListByType(1003);
                        if (imageList != null) {
                            final int listSize = imageList.size();
                            //타이틀이 추가 되었기 때문에 1을 빼준다.
                            position -= 1;
                            final int startIndex = position * COL_COUNT_OF_SEARCH_RESULT;
                            int adjustImageListSize = getAdjustedCount(listSize, 1003);
                            FineAppImageSearchResult.ImageObject [] smallImages = new FineAppImageSearchResult.ImageObject[COL_COUNT_OF_SEARCH_RESULT];
                            for (int j = 0; j < COL_COUNT_OF_SEARCH_RESULT; j++) {
                                int adjustIndex = j + startIndex;
                                int originIndex = getOriginalIndex(adjustIndex,1003);
                                if ((adjustIndex < adjustImageListSize)&& !isAdPosition(adjustIndex,1003)) {
                                    smallImages[j] = (FineAppImageSearchResult.ImageObject) imageList.get(originIndex);
                                } else {
                                    smallImages[j] = null;
                                }
                            }
                            holder.setImageUri(1003, startIndex, smallImages);
                        }
                    }
                } else {
                    // First gallery row in full mode: photo and GIF rows, three title rows, the
                    // wide ad row and the top banner. Example with ads and one row of each
                    // recommend list: 1 + 1 + 3 + 1 + 1 = 7.
                    int galleyPosition = getPhotoRowCount() + getGifRowCount() + 3 + mWideADcount + (isShowAD() ? 1 : 0);
                    if (position >= galleyPosition) {
                        ArrayList imageList = getListByType(1002);
                        position -= galleyPosition;
                        final int startIndex = position * COL_COUNT_OF_SEARCH_RESULT;
                        if (imageList != null) {
                            final int listSize = imageList.size();
                            FineAppImageSearchResult.ImageObject [] smallImages = new FineAppImageSearchResult.ImageObject[COL_COUNT_OF_SEARCH_RESULT];
                            for (int j = 0; j < COL_COUNT_OF_SEARCH_RESULT; j++) {
                                // Gallery items are shifted by two, so the first two cells of row
                                // 0 stay null for the gallery and camera buttons. Row 0 then holds
                                // image 0 in its last cell, and row 1 holds images 1 to 3.
                                int index = j + startIndex - 2;
                                if (index >= 0 && index < listSize) {
                                    smallImages[j] = (FineAppImageSearchResult.ImageObject) imageList.get(index);
                                } else {
                                    smallImages[j] = null;
                                }
                            }
                            holder.setImageUri(1002, startIndex, smallImages);
                        }
                    }
                }
            } else if (PhotoViewHolder.getViewType(holder) == VIEW_TYPE_TITLE_SEARCH) {
                // The radio group is set from mIsSearchPhoto and mIsSearchGif while its listener
                // is detached, and only then gets a listener, so binding a row does not start a
                // search.
                applyRadioButtonDrawable(PhotoViewHolder.getSearchAllRadio(holder));
                applyRadioButtonDrawable(PhotoViewHolder.getSearchPhotoRadio(holder));
                applyRadioButtonDrawable(PhotoViewHolder.getSearchGifRadio(holder));
                checkSearchTypeRadio(PhotoViewHolder.getSearchRadioGroup(holder)
                        , PhotoViewHolder.getSearchAllRadio(holder)
                        , PhotoViewHolder.getSearchPhotoRadio(holder)
                        , PhotoViewHolder.getSearchGifRadio(holder)
                        , PhotoViewHolder.getGifLogView(holder));
                PhotoViewHolder.getSearchRadioGroup(holder).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        cancelLogoTranslation();
                        onSearchTypeChecked(checkedId,PhotoViewHolder.getSearchPhotoRadio(holder),PhotoViewHolder.getSearchGifRadio(holder),PhotoViewHolder.getGifLogView(holder));
                    }
                });
                ViewGroup viewGroup = PhotoViewHolder.getTitleImageContainer(holder);
                viewGroup.setPadding(0, NR().getDimension("libthm_photo_theme_search_title_padding_top"), 0, NR().getDimension("libthm_photo_theme_search_title_padding_bot"));

                // In recommend-only mode the filter radios are hidden. Otherwise, while the
                // no-result or prohibited-word panel shows, the row appears only when results
                // exist and then shows the recommend header. Without the panel, the row shows the
                // radios.
                if (mIsRecommendOnly) {
                    if (PhotoViewHolder.getSearchTitleCheckboxContainer(holder) != null) {
                        PhotoViewHolder.getSearchTitleCheckboxContainer(holder).setVisibility(View.GONE);
                    }
                    if (getContext() != null) {
                        viewGroup.setPadding(0, GraphicsUtil.dpToPixel(getContext(), 16), 0, NR().getDimension("libthm_photo_theme_search_title_padding_bot"));
                    }
                } else {
                    if (isSearchResultTextVisible()) {
                        if (CommonUtil.countOf(mSearchResultURIs) > 0 ) {
                            holder.itemView.setVisibility(View.VISIBLE);
                            PhotoViewHolder.getSearchTitleCheckboxContainer(holder).setVisibility(View.GONE);
                            PhotoViewHolder.getSearchTitleRecommendContainer(holder).setVisibility(View.VISIBLE);
                        } else {
                            holder.itemView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.itemView.setVisibility(View.VISIBLE);
                        PhotoViewHolder.getSearchTitleCheckboxContainer(holder).setVisibility(View.VISIBLE);
                        PhotoViewHolder.getSearchTitleRecommendContainer(holder).setVisibility(View.GONE);
                    }
                }
                // Starts the logo cycle once; later binds return early while
                // mTranslationLogoHandler is set.
                startLogoTranslation(PhotoViewHolder.getGifLogView(holder));
            } else if (PhotoViewHolder.getViewType(holder) == VIEW_TYPE_WIDE_AD) {
                try {
                    if (getContext() != null) {
                        ViewGroup wideADContainer = holder.itemView.findViewById(ViewIds.wide_ad_container );
                        final boolean enableRoundedSquare = !mIsRecommendOnly && !mIsSearchOnly;
                        int margin = enableRoundedSquare ? NR().getDimension("libthm_photo_theme_vertical_margin") : 0;
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mLastFineADRecyclerLoader.loadFineADView(new FineADListener.SimpleFineADListener() {
                            @Override
                            public void onADLoaded(@NonNull FineADView fineADView) {
                            }
                        });
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else if (PhotoViewHolder.getViewType(holder) == VIEW_TYPE_TOP_BANNER) {
                // The placeholder is emptied, then the cached adView is detached from its previous
                // parent and added here. On the first bind adView is null and the resulting
                // NullPointerException is ignored. Without a cached view a banner load starts:
                // failure hides the placeholder, success caches the view and adds it if it has no
                // parent.
                ViewGroup parent = (ViewGroup)holder.itemView;
                parent.removeAllViews();
                try { // 최초 add시에는 에러가 날 수 있다.
                    ViewGroup p = (ViewGroup)adView.getParent();
                    p.removeView(adView);
                } catch (NullPointerException e) {

                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (adView != null) {
                    parent.addView(adView, layoutParams);
                }else {
                    new FineADManager.Builder(ThemePhotoFragment.this)
                            .loadBannerAd(true)
                            .setBannerADPlacement("banner_m1")
                            .setFineADStyle(
                                    new FineADNativeStyle.Builder(parent.getContext())
                                                    .setBackgroundColor(Color.WHITE)
                                                    .setADRadius(GraphicsUtil.dpToPixel(parent.getContext(), 8))
                                                    .build()
                            )
                            .setBannerListener(new FineADListener.SimpleFineADListener() {
                                @Override
                                public void onADFailed(@NonNull FineADError fineADError) {
                                    parent.setVisibility(View.GONE);
                                }

                                @Override
                                public void onADLoaded(@NonNull FineADView fineADView) {
                                    adView = fineADView;
                                    if (fineADView.getParent() == null) {
                                        parent.addView(fineADView, layoutParams);
                                    }
                                }
                            }).build();
                }
            }
        }

        @Override
        public void onViewRecycled(@NonNull PhotoViewHolder holder) {
            // Pending image loads are cleared first, then the three cells' drawables are dropped
            // so a reused row shows no stale image.
            holder.onViewRecycled();
            try {
                if (PhotoViewHolder.getPhotoViews(holder) != null) {
                    for (ImageView iv : PhotoViewHolder.getPhotoViews(holder)) {
                        iv.setImageDrawable(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemViewType(int position) {
            // The wide ad check comes first, so with ads and permission the last position is a
            // wide ad in every state.
            if (isShowAD() && position == getItemCount() - 1 && RuntimePermissionManager.isPermissionGranted(getContext())) {
                return VIEW_TYPE_WIDE_AD;
            } else if (mUIState == UI_STATE_SEARCH_RESULT) {
                if (position == 0) {
                    return VIEW_TYPE_TITLE_SEARCH;
                } else {
                    return VIEW_TYPE_IMAGE_URI;
                }
            } else if (mUIState == UI_STATE_RECOMMEND) {
                if (mRecommendType == 1006) {
                    return VIEW_TYPE_IMAGE_RECOMMEND_PHOTO;
                } else {
                    if (position == 0) {
                        return VIEW_TYPE_TITLE_SEARCH;
                    } else {
                        return VIEW_TYPE_IMAGE_RECOMMEND_GIF;
                    }
                }
            } else {
                // Full-mode layout, worked with ads, one photo row and one GIF row: 0 top banner,
                // 1 photo title, 2 photo row, 3 GIF title, 4 GIF row, 5 wide ad, 6 gallery title,
                // 7 onward gallery rows (photoIndex 3, gifIndex 5, galleryViewIndex 6).
                final int photoCount = isShowAD() ? 1 : 0;
                final int photoIndex = photoCount + getPhotoRowCount() + 1;
                final int gifIndex = photoIndex + getGifRowCount() + 1;
                final int galleryViewIndex = gifIndex + mWideADcount;

                if (isShowAD() && position == 0) {
                    return VIEW_TYPE_TOP_BANNER;
                } else if (position >= photoCount && position < photoIndex) {
                    if (position == photoCount) {
                        return VIEW_TYPE_TITLE_RECOMMEND_PHOTO;
                    } else {
                        return VIEW_TYPE_IMAGE_RECOMMEND_PHOTO;
                    }
                } else if (position >= photoIndex && position < gifIndex) {
                    if (position == photoIndex) {
                        return VIEW_TYPE_TITLE_RECOMMEND_GIF;
                    } else {
                        return VIEW_TYPE_IMAGE_RECOMMEND_GIF;
                    }
                } else if (isShowAD() && position == gifIndex) {
                    return VIEW_TYPE_WIDE_AD;
                } else if (position == galleryViewIndex) {
                    return VIEW_TYPE_TITLE_GALLEARY;
                } else {
                    return VIEW_TYPE_IMAGE_URI;
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the item count adjusted as list type 1001, which adds no slots while
         * getADPosition() is 0, and caps it at getRecommendThemeMaxCnt() outside recommend-only
         * mode before rounding up to rows. Example: 10 photos in full mode cap at 3, giving 1 row;
         * in recommend-only mode (10 + 2) / 3 = 4 rows.
         */
        public final int getPhotoRowCount() {
            if ( mRecommendPhotoList == null || mRecommendPhotoList.size() == 0 )
                return 0;
            int photoRow = getAdjustedCount(mRecommendPhotoList.size(), 1001);
            photoRow = mIsRecommendOnly ? photoRow : ((photoRow > getRecommendThemeMaxCnt()) ? getRecommendThemeMaxCnt() : photoRow);
            return (photoRow + COL_COUNT_OF_SEARCH_RESULT - 1) / COL_COUNT_OF_SEARCH_RESULT;
        }

        /**
         * Same computation as getPhotoRowCount, applied to the GIF list.
         */
        public final int getGifRowCount() {
            if ( mRecommendGifList == null || mRecommendGifList.size() == 0 )
                return 0;
            int gifRow = getAdjustedCount(mRecommendGifList.size(), 1001);
            gifRow = mIsRecommendOnly ? gifRow : ((gifRow > getRecommendThemeMaxCnt()) ? getRecommendThemeMaxCnt() : gifRow);
            return (gifRow + COL_COUNT_OF_SEARCH_RESULT - 1) / COL_COUNT_OF_SEARCH_RESULT;
        }

        /**
         * Two extra cells hold the gallery and camera buttons. An empty list still gives one row,
         * 4 images give (4 + 2 + 2) / 3 = 2 rows, and a null list gives none.
         */
        public final int getGalleryRowCount() {
            if ( mGalleryImageURIs == null )
                return 0;
            return (mGalleryImageURIs.size() + 2 + COL_COUNT_OF_SEARCH_RESULT - 1) / COL_COUNT_OF_SEARCH_RESULT;
        }

        /**
         * Counts any ad slots from getAdCount(1003); 7 results with no slots give (7 + 2) / 3 = 3
         * rows.
         */
        public final int getSearchRowCount() {
            return (getAdjustedCount(mSearchResultURIs.size(),1003) + COL_COUNT_OF_SEARCH_RESULT - 1) / COL_COUNT_OF_SEARCH_RESULT;
        }

        @Override
        public int getItemCount() {
            // The search state counts one title row, the result rows and mWideADcount. The
            // recommend state counts photo rows, or GIF rows plus the search title row that
            // getItemViewType puts at position 0. Search-only and recommend-only layouts outside
            // these two states have no rows.
            if (mUIState == UI_STATE_SEARCH_RESULT) {
                int searchImageCount = getSearchRowCount() + 1;
                searchImageCount += mWideADcount;
                return searchImageCount;
            } else if (mUIState == UI_STATE_RECOMMEND) {
                int itemCount = mRecommendType == 1006 ? getPhotoRowCount() : getGifRowCount() + 1;
                itemCount += mWideADcount;
                return itemCount;
            }  else if (mIsSearchOnly || mIsRecommendOnly) {
                return 0;
            } else {
                int photoRow     = getPhotoRowCount();
                int gifRow      = getGifRowCount();
                int galleyRow   = getGalleryRowCount();
                // Full-mode row count: photo rows + GIF rows + gallery rows + top banner (with
                // ads) + 3 title rows (photo, GIF, gallery) + mWideADcount + 1 more row when
                // ads are shown and permission is granted. Example with ads, permission, 1 photo
                // row, 1 GIF row and 3 gallery rows: 1+1+3+1+3+1+1 = 11.
                return photoRow + gifRow + galleyRow + (isShowAD() ? 1 : 0) + 3 + mWideADcount + (isShowAD() && RuntimePermissionManager.isPermissionGranted(getContext()) ? 1 : 0);
            }
        }
    }

    /**
     * Holds the views for one list row, and which fields are filled depends on viewType. Title
     * rows set their header views, while the three image-row types set three-element cell arrays
     * indexed by column. The static getters read a given holder's fields.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        public View galleryButton;
        public View cameraButton;
        public ImageView [] photoViews;
        public View [] imageMarginViews;
        public View photoListLayout;
        public View photoListParent;
        public ViewGroup titleImageContainer;
        public View photoRecommendMoreView;
        public View gifRecommendMoreView;
        public CrossFadeView gifRecommendView;
        public View [] gifMarkViews;
        public ViewGroup [] photoAdContainers;
        public ViewGroup [] photoItemContainers;
        public FineADView [] adViews;
        public RadioGroup searchTitleRadioGroup;
        public RadioButton searchAllRadio;
        public RadioButton searchPhotoRadio;
        public RadioButton searchGifRadio;
        public ViewGroup searchTitleCheckboxContainer;
        public ViewGroup searchTitleRecommendContainer;
        public CrossFadeView gifLogView;
        /**
         * Image load targets per column, cleared in onViewRecycled so a recycled row does not
         * receive an earlier load.
         */
        public GlideWrapper.TargetWrapper [] imageTargets;

        public static FineADView [] getAdViews(PhotoViewHolder holder){
            return holder.adViews;
        }

        public static ViewGroup[] getPhotoAdContainers(PhotoViewHolder holder){
            return holder.photoAdContainers;
        }

        public static ViewGroup[] getPhotoItemContainers(PhotoViewHolder holder){
            return holder.photoItemContainers;
        }

        public static ViewGroup getSearchTitleCheckboxContainer(PhotoViewHolder holder) {
            return holder.searchTitleCheckboxContainer;
        }

        public static ViewGroup getSearchTitleRecommendContainer(PhotoViewHolder holder) {
            return holder.searchTitleRecommendContainer;
        }

        public static CrossFadeView getGifLogView(PhotoViewHolder holder) {
            return holder.gifLogView;
        }

        public static ViewGroup getTitleImageContainer(PhotoViewHolder holder) {
            return holder.titleImageContainer;
        }

        public static RadioGroup getSearchRadioGroup(PhotoViewHolder holder) {
            return holder.searchTitleRadioGroup;
        }

        public static RadioButton getSearchPhotoRadio(PhotoViewHolder holder) {
            return holder.searchPhotoRadio;
        }

        public static RadioButton getSearchGifRadio(PhotoViewHolder holder) {
            return holder.searchGifRadio;
        }

        public static int getViewType(PhotoViewHolder holder) {
            return holder.viewType;
        }

        public static ImageView[] getPhotoViews(PhotoViewHolder holder) {
            return holder.photoViews;
        }

        public static View getPhotoListParent(PhotoViewHolder holder) {
            return holder.photoListParent;
        }

        public static RadioButton getSearchAllRadio(PhotoViewHolder holder) {
            return holder.searchAllRadio;
        }


        /**
         * Looks up the views for viewType and wires click handlers. The recommend title links open
         * the recommend screen for 1007 or 1006. Image rows get the card background, row height,
         * margin and GIF-mark hooks, and the gallery and camera buttons.
         */
        @SuppressLint("RestrictedApi")
        public PhotoViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            if (viewType == VIEW_TYPE_TITLE_RECOMMEND_GIF) {
                gifRecommendView = (CrossFadeView) itemView.findViewById(NR().id.get("cfv_gif_recommend"));
                gifRecommendMoreView = itemView.findViewById(NR().id.get("tv_gif_recommend_more"));
                gifRecommendMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goRecommendActivity(1007);
                    }
                });
            }else if (viewType == VIEW_TYPE_TITLE_RECOMMEND_PHOTO) {
                photoRecommendMoreView = itemView.findViewById(NR().id.get("tv_photo_recommend_more"));
                photoRecommendMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goRecommendActivity(1006);
                    }
                });
            } else if (viewType == VIEW_TYPE_TITLE_SEARCH) {
                titleImageContainer = (ViewGroup) itemView.findViewById(NR().id.get("rl_title_search_image"));
                searchTitleRecommendContainer = (ViewGroup) itemView.findViewById(NR().id.get("rl_search_title_recommend"));
                searchTitleCheckboxContainer = (ViewGroup) itemView.findViewById(NR().id.get("rl_search_title_checkbox"));
                searchTitleRadioGroup = (RadioGroup) itemView.findViewById(NR().id.get("rg_search_title"));
                searchAllRadio = (RadioButton) itemView.findViewById(NR().id.get("rb_search_all"));
                searchPhotoRadio = (RadioButton) itemView.findViewById(NR().id.get("rb_search_photo"));
                searchGifRadio = (RadioButton) itemView.findViewById(NR().id.get("rb_search_gif"));
                gifLogView = (CrossFadeView) itemView.findViewById(NR().id.get("cfv_gif_log"));
            } else if (viewType == VIEW_TYPE_IMAGE_RECOMMEND_PHOTO ||
                    viewType == VIEW_TYPE_IMAGE_RECOMMEND_GIF ||
                    viewType == VIEW_TYPE_IMAGE_URI) {
                // Image rows start with the bordered white card background; onBindViewHolder may
                // swap it for a rounded variant on the first or last recommend row.
                photoListParent = itemView.findViewById(NR().id.get("ll_photo_list_parent"));
                if (getActivity() != null) {
                    photoListParent.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.libthm_bg_white_with_stroke));
                }
                photoListLayout = itemView.findViewById(NR().id.get("fl_photo_list"));
                setImageLayoutParams(photoListLayout);

                imageMarginViews = new View[3];
                imageMarginViews[0] = itemView.findViewById(NR().id.get("view_image_margin_horizon1"));
                imageMarginViews[1] = itemView.findViewById(NR().id.get("view_image_margin_horizon2"));
                imageMarginViews[2] = itemView.findViewById(NR().id.get("view_image_margin_vertical"));
                setImageMargin(imageMarginViews);

                photoViews = new ImageView[3];
                imageTargets = new GlideWrapper.TargetWrapper[3];
                photoViews[0] = (ImageView) itemView.findViewById(NR().id.get("iv_def_photo_1"));
                photoViews[1] = (ImageView) itemView.findViewById(NR().id.get("iv_def_photo_2"));
                photoViews[2] = (ImageView) itemView.findViewById(NR().id.get("iv_def_photo_3"));

                photoAdContainers = new ViewGroup[3];
                photoAdContainers[0] = (ViewGroup) itemView.findViewById(NR().id.get("fl_photo_ad_1"));
                photoAdContainers[1] = (ViewGroup) itemView.findViewById(NR().id.get("fl_photo_ad_2"));
                photoAdContainers[2] = (ViewGroup) itemView.findViewById(NR().id.get("fl_photo_ad_3"));

                photoItemContainers = new ViewGroup[3];
                photoItemContainers[0] = (ViewGroup) itemView.findViewById(NR().id.get("cv_photo_item_1"));
                photoItemContainers[1] = (ViewGroup) itemView.findViewById(NR().id.get("cv_photo_item_2"));
                photoItemContainers[2] = (ViewGroup) itemView.findViewById(NR().id.get("cv_photo_item_3"));

                adViews = new FineADView[3];

                gifMarkViews = new View[3];
                gifMarkViews[0] = itemView.findViewById(NR().id.get("layout_gif_mark1"));
                gifMarkViews[1] = itemView.findViewById(NR().id.get("layout_gif_mark2"));
                gifMarkViews[2] = itemView.findViewById(NR().id.get("layout_gif_mark3"));
                setGifMarkLayoutParams(gifMarkViews);

                // The gallery and camera buttons are looked up and wired only if the layout has
                // them; setImageUri decides their visibility per row.
                galleryButton = itemView.findViewById(NR().id.get("btn_gallery"));
                if (galleryButton != null) {
                    Utils.setSdkBackgroundColor(getContext(), galleryButton, 0.7f);
                    galleryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_PHOTO_GALLERY");
                            doCheckPermAndLoadGallery();
                        }
                    });
                }
                cameraButton = itemView.findViewById(NR().id.get("btn_camera"));
                if (cameraButton != null) {
                    Utils.setSdkBackgroundColor(getContext(), cameraButton, 0.7f);
                    cameraButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_PHOTO_CAMERA");
                            doCheckCameraPermAndTakePicture();
                        }
                    });
                }
            }
            // The top banner row gets a fixed height and bottom padding; every other row takes the
            // list's width at creation time with wrap-content height.
            if (viewType == VIEW_TYPE_TOP_BANNER) {
                int ptpm = (int)itemView.getContext().getResources().getDimension(DimenIds.libthm_theme_top_banner_height);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ptpm));
                int paddingBottom = (int)itemView.getContext().getResources().getDimension(DimenIds.libthm_photo_theme_vertical_margin);
                itemView.setPadding(0, 0, 0, paddingBottom);
            } else {
                int width = mListView.getWidth();
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        /**
         * Each non-null target is cleared and its slot nulled; an exception in one slot does not
         * stop the rest.
         */
        public void onViewRecycled() {
            if (imageTargets != null) {
                for (int i = 0;i < imageTargets.length;i++) {
                    try {
                        GlideWrapper.TargetWrapper imageTarget = imageTargets[i];
                        if (imageTarget != null) {
                            imageTarget.clear();
                            imageTargets[i] = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Fills the three cells of a row from objects, where objects[k] belongs to column k. Real
         * images get a click handler and an image load, as GIF when flagged or detected. Empty or
         * ad cells are hidden and may request an ad view. In gallery row 0, the gallery and camera
         * buttons show where objects[0] and objects[1] are null.
         */
        @SuppressLint("RestrictedApi")
        public void setImageUri(int listType, final int startIndex, final FineAppImageSearchResult.ImageObject[] objects) {
            int clickType;
            // 추천 목록(사진/GIF)은 1001 로 전달한다.
            if (listType == 1007 || listType == 1006) {
                clickType = 1001;
            }
            else {
                clickType = listType;
            }

            final int itemIndex = startIndex;
            try {
                final boolean isAddGalleryButton = (itemIndex == 0) && (listType == 1002);
                if (isAddGalleryButton) {
                    if (galleryButton != null) galleryButton.setVisibility(objects[0] != null ? View.GONE : View.VISIBLE);
                    if (cameraButton != null) cameraButton.setVisibility(objects[1] != null ? View.GONE : View.VISIBLE);
                } else {
                    if (galleryButton != null) galleryButton.setVisibility(View.GONE);
                    if (cameraButton != null) cameraButton.setVisibility(View.GONE);
                }

                //검색 결과는 전체 인덱스를, 그 외에는 열 인덱스(0, 1, 2)를 선택 위치로 사용한다.
                final int startColumnIndex;
                // With the row * 3 start index the callers pass, startColumnIndex is 0. Search row
                // 2, column 1 then selects index 6 + 1 = 7, while other lists pass just the
                // column.
                final int clickIndexBase;
                if (listType != 1003) {
                    startColumnIndex = itemIndex % photoViews.length;
                    clickIndexBase = startColumnIndex;
                } else {
                    clickIndexBase = itemIndex;
                    startColumnIndex = 0;
                }

                for (int i = startColumnIndex; i < photoViews.length; i++) {
                    final int column = i;
                    final int objectIndex = i - startColumnIndex;
                    // onViewRecycled already cleared the previous target; a failed load below
                    // leaves the slot null.
                    imageTargets[i] = null;
                    // Items typed "ad" fall through to the empty-cell branch, where an ad view may
                    // be requested instead of an image.
                    boolean isAD = objects[objectIndex] != null && objects[objectIndex].type != null &&
                            objects[objectIndex].type.equals("ad");

                    if (objects[objectIndex] != null && !isAD) {

                        Uri uri = Uri.parse(objects[objectIndex].thumbnailUrl);
                        final Uri imageUri = Uri.parse(objects[objectIndex].imageUrl);
                        photoViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectImage(clickType, column + clickIndexBase, imageUri, objects[objectIndex]);
                            }
                        });
                        photoAdContainers[i].setVisibility(View.INVISIBLE);
                        photoViews[i].setVisibility(View.VISIBLE);
                        photoItemContainers[i].setVisibility(View.VISIBLE);
                        try {
                            // Center-crop followed by rounded corners with the image radius
                            // dimension, used for both GIF and still loads.
                            MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(NR().getDimension("libthm_photo_theme_image_radius")));

                            // 에러가 발생하더라도 바로 에러 처리를 하지 않고, 혹시 나중에라도 들어올 이미지를 유지 할 수 있도록 무시 처리 한다.
                            boolean isAnimatedGifUri = (objects[objectIndex].isGif || Utils.isGif(getContext(), uri.toString()));
                            if (isAnimatedGifUri) {
                                String imageUriStr = uri.toString();
                                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P && imageUriStr.startsWith("content://")) {
                                    String orrgPath  = FileUtil.getRealPath( getContext(), uri );
                                    imageUriStr = orrgPath;
                                }
                                else {
                                    imageUriStr = uri.toString();
                                }

                                // The returned target is kept in imageTargets so onViewRecycled
                                // can clear it.
                                imageTargets[i] = GlideWrapper.setGifImageIntoImageView(ThemePhotoFragment.this, photoViews[i], imageUriStr, getGlideLoadingResourceId(), transformation);
                                gifMarkViews[i].setVisibility(View.VISIBLE);
                            } else {
                                imageTargets[i] = GlideWrapper.setImageIntoImageView(photoViews[i], uri.toString(), getGlideLoadingResourceId(), true, true, transformation);
                                gifMarkViews[i].setVisibility(View.GONE);
                            }
                        } catch (Throwable e) {
                            imageTargets[i] = null;
                        }

                    } else {
                        photoViews[i].setOnClickListener(null);
                        photoViews[i].setVisibility(View.INVISIBLE);
                        gifMarkViews[i].setVisibility(View.INVISIBLE);
                        photoAdContainers[i].setVisibility(View.INVISIBLE);
                        // An empty cell's container stays visible beside a shown gallery or camera
                        // button, except in the third column.
                        boolean visibleItem = cameraButton.getVisibility() == View.VISIBLE || galleryButton.getVisibility() == View.VISIBLE;
                        photoItemContainers[i].setVisibility(visibleItem && i != 2 ? View.VISIBLE : View.INVISIBLE);
                        if (listType != 1002) {
                            try {
                                // 기본 append 된 커스텀 광고 위치 .
                                boolean isCustomAD = isAdPosition(startIndex + i,listType);
                                if (isCustomAD || isAD) {
                                    if (getContext() != null) {
                                        final int index = i;
                                        mFineADRecyclerLoader.loadFineADView(new FineADListener.SimpleFineADListener() {

                                            @Override
                                            public void onADFailed(@NonNull FineADError fineADError) {
                                            }

                                            @Override
                                            public void onADLoaded(@NonNull FineADView fineADView) {
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 현재 표시되는 키워드를 지정한 위치로 이동 처리함
     */
    public final void showKeywordAt(int index){
        // Sets the banner's 1-based number, text and rank icon for index, which must be within
        // mKeywordList. The icon shows only for rank change 999; other values clear it.
        mCurKeywordIndex = index;
        mKeywordNumberView.setText(String.valueOf(mCurKeywordIndex + 1));
        String keyword = mKeywordList.get(mCurKeywordIndex).getKeyword();
        mKeyword.setText(keyword);
        int rank = mKeywordList.get(mCurKeywordIndex).getRankChange();
        if (rank == 999) {
            mKeywordRankChange.setImageDrawable(getRankChangeDrawable(rank));
        } else {
            mKeywordRankChange.setImageResource(0);
        }
    }

    /**
     * Schedules one step after 3000 ms. The runnable shows the next keyword, wrapping from the
     * last back to 0, and calls this method again, so rolling continues until stopKeywordRolling.
     * With fewer than two keywords, nothing is scheduled.
     */
    public final void startKeywordRolling(){
        if ( mKeywordList == null || mKeywordList.size() < 2){
            stopKeywordRolling();
            return;
        }
        // The handler and runnable are created once and reused; posting them again is why callers
        // stop rolling before starting it, which keeps a single pending step.
        if ( mHandler == null ) mHandler = new Handler();
        if ( mKeywordRollingRunnable == null ) mKeywordRollingRunnable = new Runnable() {
            @Override
            public void run() {
                int size = (mKeywordList == null ? 0 : mKeywordList.size());
                if (size > 1) {
                    int nextIndex = (mCurKeywordIndex + 1) % mKeywordList.size();
                    showKeywordAt(nextIndex);
                    startKeywordRolling();
                }
            }
        };
        mHandler.postDelayed(mKeywordRollingRunnable, KEYWOWRD_CHANGE_DURATION);
    }

    /**
     * Removes every callback and message on mHandler, since a null token matches all of them.
     */
    public final void stopKeywordRolling(){
        if ( mHandler != null ){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 키워드 리스트를 표시하는 다이얼로그
     */
    @SuppressLint("RestrictedApi")
    public final void showKeywordListDialog(){
        // Full-screen dialog listing every keyword with its number and change icon. Tapping one
        // moves the banner to it, closes the dialog and searches for it.
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext(), StyleIds.DialogFullScreenTheme);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            DialogKeywordListBinding binding = DialogKeywordListBinding.inflate(getLayoutInflater(), null, false);
            dialog.setContentView(binding.getRoot());
            ImageView iv_close = (ImageView) dialog.findViewById(ViewIds.iv_close);
            iv_close.setColorFilter(ContextCompat.getColor(getContext(), ColorRes.libthm_delete_list), PorterDuff.Mode.SRC_IN);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ListView listView = (ListView) dialog.findViewById(ViewIds.listview);

            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return mKeywordList.size();
                }

                @Override
                public FineAppRankKeywordResult.KeywordItem getItem(int position) {
                    return mKeywordList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    KeywordViewHolder holder = null;
                    // A recycled row is reused only if its tag holds a KeywordViewHolder;
                    // otherwise a new row is inflated and tagged.
                    if (convertView != null) {
                        Object object = convertView.getTag();
                        if (object != null && object instanceof KeywordViewHolder) {
                            holder = (KeywordViewHolder) object;
                        } else
                            convertView = null;
                    }
                    if (convertView == null) {
                        ItemKeywordBinding binding = ItemKeywordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                        convertView = binding.getRoot();
                        holder = new KeywordViewHolder(convertView);
                        convertView.setTag(holder);
                    }
                    if (holder != null) {
                        holder.mKeyword.setText(getItem(position).getKeyword());
                        holder.mNumberView.setText(String.valueOf(position + 1));
                        int rank = getItem(position).getRankChange();
                        Drawable drawable = getRankChangeDrawable(rank);
                        holder.iv_keyword.setImageDrawable(drawable);
                    }
                    return convertView;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedKeyword = mKeywordList.get(position).getKeyword();
                    showKeywordAt(position);
                    dialog.dismiss();
                    searchImageWithKeyword(mSelectedKeyword);
                }
            });

            dialog.show();
        }
    }

    /**
     * Searches with the current search type, passing true as the scroll flag, which also makes
     * search-only mode save the type.
     */
    public void searchImageWithKeyword(String keyword) {
        searchImageWithKeyword(keyword, getSearchType(), true);
    }

    public void searchImageWithKeyword(String keyword, String searchType, boolean bIsFromSerachActivity) {
        // A null keyword becomes an empty string, which in search-only mode returns to the default
        // layout instead of searching.
        mSearchKeyword  = (keyword == null) ? "" : keyword;
        searchWithType(searchType,bIsFromSerachActivity);
    }

    public final void setProgressVisible(boolean show) {
        if ( OWNER() != null ) OWNER().showProgress(show);
    }

    public void hideKeyboard() {
        if ( OWNER() != null ) OWNER().hideKeyboard();
    }

    public class KeywordViewHolder {
        public TextView mKeyword,mNumberView;
        public ImageView iv_keyword;

        public KeywordViewHolder(View itemView) {
            mKeyword = (TextView) itemView.findViewById(NR().id.get("tv_keyword"));
            mNumberView = (TextView) itemView.findViewById(NR().id.get("tv_number"));
            iv_keyword = (ImageView) itemView.findViewById(NR().id.get("iv_keyword"));
        }
    }


    /**
     * Returns false at the first needed permission that is not granted, after PermCheckManager
     * starts its permission check. With all permissions granted, or with no activity attached, it
     * returns true.
     */
    public boolean hasPermissions(int requestCode) {
        if (getContext() != null) {
            for (String permission : PermCheckManager.getNeedPermission()) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    PermCheckManager permCheckManager = new PermCheckManager();
                    permCheckManager.checkAllPermission(getActivity());
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    @Nullable
    public ThemeDescript getSelectedTheme(){
        return null;
    }

    /**
     * 목록에 있는 패키지 중 packageOrder 에서 가장 앞선 순서의 패키지명을 찾는다.
     */
    public static String findPreferredPackage(List<ResolveInfo> list, String[] packageOrder) {
        // Each resolver is matched against the order by equality or prefix, and the match with the
        // smallest order index wins. Example with order {A, B}: resolvers matching B and then A
        // give A's package. Fewer than two resolvers, or no match, give null, leaving the intent
        // without a package.
        if ( list == null || list.size() < 2 ) return null;
        String result = null;
        int listCnt = list.size();
        int lastIdx = packageOrder.length;
        for (int i=0; i<listCnt; i++) {
            ResolveInfo riInfo = list.get(i);
            String lastPkgName = riInfo.activityInfo.packageName;
            for (int i1 = 0; i1 < packageOrder.length; i1++) {
                String packageName = packageOrder[i1];
                if ( packageName.equals(lastPkgName) || lastPkgName.startsWith(packageName) ) {
                    if ( i1 < lastIdx ) {
                        lastIdx = i1;
                        result  = lastPkgName;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Persists the type under KEY_LAST_SELECTED_SEARCH_OPTION; restoreSearchType reads it back.
     */
    public static void saveLastSelectedSearchOption( Context context, String lastSearchOption ) {
        try {
            PrefDB prefManager = PrefDB.getInstance(context);
            prefManager.setValue("KEY_LAST_SELECTED_SEARCH_OPTION", lastSearchOption);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Replaces the type with the saved one only while it is still "all", so a type set explicitly
     * is kept; missing saved data falls back to "all".
     */
    public final String restoreSearchType() {
        try {
            if (!TextUtils.isEmpty(mSearchType) && mSearchType.equalsIgnoreCase("all")) {
                PrefDB prefManager = PrefDB.getInstance(getContext());
                String lastSearchType = prefManager.getString("KEY_LAST_SELECTED_SEARCH_OPTION", "all");
                setSearchType(lastSearchType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getSearchType();
    }


    public final boolean isSearchResultTextVisible() {
        return (rl_theme_photo_search_result_text != null && rl_theme_photo_search_result_text.getVisibility() == View.VISIBLE);
    }

    /**
     * Search counts as blocked when preferences mark it unavailable, unless the searched keyword
     * is one of the ranked keywords.
     */
    public final boolean isSearchPhotoBlocked() {
        return !PrefManager.getInstance(getContext()).isAvailableSearchPhotoTheme()
                && !isKeywordInRankList();
    }

    public final boolean isKeywordInRankList() {
        if(mKeywordList != null) {
            // The match uses KeywordItem's equals against an item built from mSearchKeyword.
            return mKeywordList.contains(new FineAppRankKeywordResult.KeywordItem(mSearchKeyword));
        }

        return false;
    }

    /**
     * Given a result, the grid list is emptied and then filled with hits, or with smart
     * recommendations plus the no-result text when there are none. Result code 410 or a blocked
     * search shows the prohibited-word panel instead. Without a result, a timeout toast is posted.
     * The progress indicator is hidden in both cases while attached.
     */
    public void doSearchDone(@Nullable List<FineAppImageSearchResult.ImageObject> searchResult, @Nullable List<FineAppImageSearchResult.ImageObject> smartR, @Nullable FineAppImageSearchResult result, @Nullable Throwable t) {
        if (getContext() != null) {
            if (result != null) {
                if (mSearchResultURIs == null) {
                    mSearchResultURIs = new ArrayList<>();
                } else {
                    mSearchResultURIs.clear();
                }
                if (!isSearchPhotoBlocked()) {
                    if (result.resultCode == 410) {
                        showProhibitedWordMessage(smartR,result);
                    } else {
                        // A non-empty result hides the message panel, so isSearchState then
                        // depends on the results alone.
                        if (searchResult != null && searchResult.size() > 0) {
                            rl_theme_photo_search_result_text.setVisibility(View.GONE);
                            mSearchResultURIs.addAll(searchResult);
                        } else {
                            if (getContext() != null) {
                                rl_theme_photo_search_result_text.setPadding(rl_theme_photo_search_result_text.getPaddingLeft(),
                                        rl_theme_photo_search_result_text.getPaddingTop(),
                                        rl_theme_photo_search_result_text.getPaddingRight(),
                                        GraphicsUtil.dpToPixel(getContext(), 48));
                            }
                            rl_theme_photo_search_result_checkbox.setVisibility(View.VISIBLE);
                            rl_theme_photo_search_result_text.setVisibility(View.VISIBLE);
                            tv_theme_photo_search_result_text.setText(NR().getString("libthm_photo_theme_no_search_result"));
                            tv_theme_photo_clean_web_circumstances.setVisibility(View.GONE);
                            ll_theme_photo_suggest_prohibited_word.setVisibility(View.GONE);
                            addSearchResults(smartR);
                        }
                    }
                } else {
                    showProhibitedWordMessage(smartR,result);
                }
                onSearchDone();
            } else {
                // Posting to the main looper runs the toast on the UI thread, whichever thread
                // calls doSearchDone.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.showCenterToast(getContext(), NR().getString("libthm_error_network_timeout"));
                    }
                });
            }

            setProgressVisible(false);
        }
    }

    /**
     * Smart recommendations are appended to mSearchResultURIs and render in the same grid as hits,
     * so that list must exist; doSearchDone creates it. Without recommendations, the
     * getRecommendListForSearch hook is called.
     */
    public final void addSearchResults(@Nullable List<FineAppImageSearchResult.ImageObject> smartRecommendList) {// 스마트 추천 영역 보여주기
        if (smartRecommendList != null && smartRecommendList.size() > 0) {
            mSearchResultURIs.addAll(smartRecommendList);
        } else {
            getRecommendListForSearch();
        }
    }

    /**
     * A 410 result records a warning, disables search and stores the filtered word and the full
     * keyword. The message then uses the stored word, so a blocked search without 410 repeats the
     * last recorded word. More than one warning selects the block text; otherwise the warning text
     * is used.
     */
    public final void showProhibitedWordMessage(List<FineAppImageSearchResult.ImageObject> smartRecommendList, FineAppImageSearchResult result) {
        Context context = getContext();

        PrefManager prefManager = PrefManager.getInstance(context);

        String filteringWord = result.filteringKeyword;
        if (result.resultCode == 410) {
            prefManager.addWarningCountForSearchBan();
            prefManager.disableSearchPhotoTheme();
            prefManager.setProhibitWordOfSearchPhotoTheme(filteringWord);
            prefManager.setProhibitFullTextOfSearchPhotoTheme(mSearchKeyword);
        }

        String word = prefManager.getProhibitWordOfSearchPhotoTheme();

        String warningOrBlockMessage;
        String boldWarningOrBlockMessage;
        if (prefManager.getWarningCountForSearchBan() > 1) {
            warningOrBlockMessage = NR().getString("libthm_photo_theme_block_search_function");
            boldWarningOrBlockMessage = NR().getString("libthm_photo_theme_block_search_function_bold");
        } else {
            warningOrBlockMessage = NR().getString("libthm_photo_theme_include_prohibited_words");
            boldWarningOrBlockMessage = NR().getString("libthm_photo_theme_include_prohibited_words_bold");
        }

        SpannableString spannableString = null;

        try {
            try {
                //금칙어를 찾아 () 안의 내용을 변경
                if(word != null && !word.isEmpty()) {
                    // The text between the first "(" and ")" is replaced by the word, everywhere
                    // it occurs in the message. A template without parentheses throws here, and
                    // the catch leaves spannableString null so the plain message is used below.
                    warningOrBlockMessage = warningOrBlockMessage.replace(warningOrBlockMessage.substring(warningOrBlockMessage.indexOf("(") + 1, warningOrBlockMessage.indexOf(")")), word);
                    spannableString = new SpannableString(warningOrBlockMessage);

                    //금칙어 색상 표시
                    int start = warningOrBlockMessage.indexOf(word);
                    int end = start + word.length();
                    spannableString.setSpan(new ForegroundColorSpan(0xdef20019), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (spannableString == null) {
                spannableString = new SpannableString(warningOrBlockMessage);
            }

            //강조 문구 색상 적용
            int boldStart = warningOrBlockMessage.indexOf(boldWarningOrBlockMessage);
            // If the bold phrase is not in the message, indexOf gives -1 and setSpan throws
            // IndexOutOfBoundsException, which is handled by showing the plain message.
            int boldEnd = boldStart + boldWarningOrBlockMessage.length();
            spannableString.setSpan(new ForegroundColorSpan(0xdedb2a2a), boldStart, boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_theme_photo_search_result_text.setText(spannableString);
        } catch (IndexOutOfBoundsException e) {
            tv_theme_photo_search_result_text.setText(warningOrBlockMessage);
        }

        try {
            if (word != null && !word.isEmpty()) {
                // The suggestion line shows the word inside the formatted string and reveals the
                // suggestion row; any failure hides that row.
                String messageForConfirmChange = getString(NR().string.get("libthm_dont_agree_prohibited_words"), word);
                int start = messageForConfirmChange.indexOf(word);
                int end = start + word.length();

                spannableString = new SpannableString(messageForConfirmChange);

                //금칙어 색상 표시
                spannableString.setSpan(new ForegroundColorSpan(0xdedb2a2a), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_theme_photo_suggest_prohibited_word.setText(spannableString);

                ll_theme_photo_suggest_prohibited_word.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ll_theme_photo_suggest_prohibited_word.setVisibility(View.GONE);
        }

        if (getContext() != null) {
            rl_theme_photo_search_result_text.setPadding(rl_theme_photo_search_result_text.getPaddingLeft(),
                    rl_theme_photo_search_result_text.getPaddingTop(),
                    rl_theme_photo_search_result_text.getPaddingRight(),
                    GraphicsUtil.dpToPixel(getContext(), 24));
        }

        // Shows the panel with 24 dp bottom padding and the clean-web notice, hides the type
        // radios, then adds recommendations.
        rl_theme_photo_search_result_text.setVisibility(View.VISIBLE);
        tv_theme_photo_clean_web_circumstances.setVisibility(View.VISIBLE);
        rl_theme_photo_search_result_checkbox.setVisibility(View.GONE);
        addSearchResults(smartRecommendList);
    }

    /**
     * Sends the word together with the search text that triggered it. mFilteringKeyword is updated
     * only in onResponse, so after a failure the same word can be sent again, while after any
     * response it is skipped. The progress indicator is hidden on both outcomes.
     */
    public void requestFilteringKeyword(String keyword, String placedSearchKeyword) {
        if (getContext() == null) {
            return;
        }

        if (mFilteringKeyword.equals(keyword)) { //이미 건의한 금칙어
            return;
        }

        setProgressVisible(true);
        ThemeApiClient.getInstance(getContext()).requestFilteringKeyword(keyword, placedSearchKeyword, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mFilteringKeyword = keyword;

                setProgressVisible(false);

                if (getContext() != null) {
                    ToastHelper.showToast(getContext(), NR().getString("libthm_success_suggest"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                setProgressVisible(false);
            }
        });
    }

    public void requestRemoveImage(int listType, Uri imageUri) {
    }

    public final void clearCaptureImage() {
        if (mCaptureImage != null && mCaptureImage.hasToDelete()) {
            try {
                File captureFile = new File(mCaptureImage.mCapturePath.getPath());
                if (captureFile.exists()) {
                    if (!captureFile.delete()) captureFile.deleteOnExit();
                }
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }
        mCaptureImage = null;
    }

    /**
     * An empty or null type reads as "all"; setSearchType applies the same fallback on write.
     */
    public String getSearchType() {
        if (!TextUtils.isEmpty(mSearchType)) {
            return mSearchType;
        }
        mSearchType = "all";
        return mSearchType;
    }

    public void setSearchType(String searchType) {
        if (!TextUtils.isEmpty(searchType)) {
            mSearchType = searchType;
        } else {
            mSearchType = "all";
        }
    }

    /**
     * The photo radio searches "still" and hides the GIF logo, the GIF radio searches "gif", and
     * any other id searches all.
     */
    public final void onSearchTypeChecked(int checkedId,RadioButton rb_search_photo,RadioButton rb_search_gif,CrossFadeView gifLogView) {
        if (gifLogView != null) gifLogView.setVisibility(View.VISIBLE);
        if (checkedId == rb_search_photo.getId()) {
            if (gifLogView != null) gifLogView.setVisibility(View.GONE);
            searchWithType("still", true);
        } else if (checkedId == rb_search_gif.getId()) {
            searchWithType("gif", true);
        } else {
            searchAll();
        }
    }

    public final void searchAll() {
        searchWithType("all", true);
    }

    public final void checkSearchTypeRadio(RadioGroup group,RadioButton rb_search_all, RadioButton rb_search_photo,RadioButton rb_search_gif, CrossFadeView gifLogView) {
        if (gifLogView != null) gifLogView.setVisibility(View.VISIBLE);
        // The listener is removed before check() so the programmatic check does not reach
        // onSearchTypeChecked; callers set a listener afterwards. With neither filter set, it
        // falls back to all.
        group.setOnCheckedChangeListener(null);
        if (mIsSearchPhoto && mIsSearchGif) {
            group.check(rb_search_all.getId());
        } else if (mIsSearchPhoto) {
            group.check(rb_search_photo.getId());
            if (gifLogView != null) gifLogView.setVisibility(View.GONE);
        } else if (mIsSearchGif) {
            group.check(rb_search_gif.getId());
        } else {
            group.check(rb_search_all.getId());
        }
    }

    /**
     * Builds a StateListDrawable with the activated drawable when checked and the disabled one
     * otherwise; the disabled one is tinted in dark mode. Which activated drawable is used depends
     * on SdkInfo.isObdeVan().
     */
    public final void applyRadioButtonDrawable(RadioButton radioButton) {
        try {
            if (getContext() != null) {
                Drawable disabledDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.libthm_photo_search_disabled);
                Drawable enableDrawable;
                if (!SdkInfo.getInstance(getContext()).isObdeVan()) {
                    enableDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.libthm_photo_search_activated_sdk);
                } else {
                    enableDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.libthm_photo_search_activated);
                }
                if (disabledDrawable != null && enableDrawable != null) {
                    if (getDarkMode()) {
                        disabledDrawable.setColorFilter(0x61ffffff, PorterDuff.Mode.SRC_IN);
                    }

                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(new int[]{android.R.attr.state_checked},
                            enableDrawable);
                    drawable.addState(new int[]{}, disabledDrawable);

                    radioButton.setButtonDrawable(drawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 검색 영역 열기
     */
    public void goSearchActivity(String keyword, String ImageType, boolean dividerScroll) {
        ThemePhotoSearchActivity.startActivity(getActivity() ,keyword,  ThemePhotoFragment.REQ_PHOTO_SEARCH, ImageType, dividerScroll);
    }

    /**
     * Logs the click by type and opens the recommend screen with REQ_PHOTO_SEARCH, so a successful
     * return leads to onCompleteThemeSetting.
     */
    public void goRecommendActivity(int recommendType) {
        //추천 타입별 이벤트 로그
        if ( recommendType == 1006 ) {
            FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_RECOMMEND_PHOTO");
        } else if ( recommendType == 1007 ) {
            FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_RECOMMEND_GIF");
        }

        ThemePhotoRecommendActivity.startActivity(getActivity(), recommendType, ThemePhotoFragment.REQ_PHOTO_SEARCH);
    }

    /**
     * Nulls the handler even when nothing was posted, which lets the next startLogoTranslation
     * begin a new cycle.
     */
    public final void cancelLogoTranslation() {
        if ( mTranslationLogoHandler != null && mTranslationLogoRunnable != null ) {
            mTranslationLogoHandler.removeCallbacks(mTranslationLogoRunnable);
        }
        mTranslationLogoHandler  = null;
    }

    /**
     * Cycles between two logo drawables, chosen for dark mode, with the first step after 2000 ms.
     * A null view or an already running cycle returns early.
     */
    public final void startLogoTranslation(CrossFadeView logoView) {
        if ( logoView == null ) return;
        if ( mTranslationLogoHandler != null ) return;
        Drawable [] arr_logoIds = {
                ContextCompat.getDrawable( logoView.getContext(), getDarkMode() ? DrawableIds.libthm_logo_horiz_dark : DrawableIds.libthm_logo_horiz ),
                ContextCompat.getDrawable( logoView.getContext(), getDarkMode() ? DrawableIds.libthm_logo_tenor_dark : DrawableIds.libthm_logo_tenor )
        };
        mTranslationLogoRunnable = new LogoCycleTask(this, logoView, arr_logoIds );
        mTranslationLogoHandler  = new Handler();
        mTranslationLogoHandler.postDelayed(mTranslationLogoRunnable, 2000);
    }

    /**
     * Search-only mode hides the search bar and removes the root's top padding. Turning the mode
     * off shows the bar again and leaves the padding as it is.
     */
    public void setSearchOnly(boolean isSearchOnly) {
        mIsSearchOnly = isSearchOnly;
        if (mSearchView != null) mSearchView.setVisibility(isSearchOnly ? View.GONE : View.VISIBLE);
        if (mRootView != null && isSearchOnly) {
            mRootView.setPadding(mRootView.getPaddingLeft(), 0, mRootView.getPaddingRight(), mRootView.getPaddingBottom());
        }
    }

    public void setFragmentListner(FragmentListener listner) {
        mFragmentListner = listner;
    }

    /**
     * Read at the next view creation and by every adapter query; recommendType picks which
     * recommend list fills the recommend state.
     */
    public void setRecommendOnly(boolean isRecommendOnly, int recommendType) {
        mIsRecommendOnly = isRecommendOnly;
        mRecommendType = recommendType;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 입력된 키워드와 검색 타입에 따라 이미지 검색 API를 호출함
     */
    public final void searchWithType(String type, boolean dividerScroll) {
        // Outside search-only mode, the search is handed to the search activity with keyword and
        // type. In search-only mode, the type is applied (and saved when dividerScroll is true),
        // the outer radios are synced, and OWNER() hears the keyword. An empty keyword resets to
        // the default layout; otherwise the keyboard hides, progress shows and
        // doRequestSearchForTheme runs.
        if (!mIsSearchOnly) {
            goSearchActivity(mSearchKeyword, type, dividerScroll);
        } else {
            applySearchType(type, dividerScroll);
            // A null logo view leaves the outer radio set without a GIF logo. The listener is
            // reattached because checkSearchTypeRadio detached it.
            checkSearchTypeRadio(rg_theme_photo_search_result, rb_theme_photo_search_result_all, rb_theme_photo_search_result_photo, rb_theme_photo_search_result_gif, null);
            rg_theme_photo_search_result.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    onSearchTypeChecked(checkedId, rb_theme_photo_search_result_photo, rb_theme_photo_search_result_gif, null);
                }
            });
            String searchKeyword = mSearchKeyword;
            if ( OWNER() != null ) OWNER().onSearchKeyChanged(searchKeyword);
            if ( TextUtils.isEmpty(searchKeyword) ) {
                setUIState(UI_STATE_DEF_IMAGES); // 키워드가 없으면 기본화면
            } else {
                hideKeyboard();

                setProgressVisible(true);
                doRequestSearchForTheme(searchKeyword, mIsSearchPhoto, mIsSearchGif);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public final void applySearchType(String type, boolean needToSaveType) {
        // Maps "still" to photos only, "gif" to GIFs only, and anything else to both, ignoring
        // case. An empty type selects both without saving or changing mSearchType.
        if (!TextUtils.isEmpty(type)) {
            if (needToSaveType) ThemePhotoFragment.saveLastSelectedSearchOption(getContext(), type);
            setSearchType(type);
            if (type.equalsIgnoreCase("still")) {
                mIsSearchPhoto = true;
                mIsSearchGif = false;
            } else if (type.equalsIgnoreCase("gif")) {
                mIsSearchPhoto = false;
                mIsSearchGif = true;
            } else {
                mIsSearchPhoto = true;
                mIsSearchGif = true;
            }
        } else {
            mIsSearchPhoto = true;
            mIsSearchGif = true;
        }
    }

    public void setImageLayoutParams(View photoListLayout) {
        // Row height is 0.208 of the screen width in pixels; a 1080 px wide screen gives (int)
        // 224.64 = 224.
        int itemSize = (int) (getResources().getDisplayMetrics().widthPixels * 0.208F);
        ViewGroup.LayoutParams layoutParams = photoListLayout.getLayoutParams();
        layoutParams.height = itemSize;
        photoListLayout.setLayoutParams(layoutParams);
    }

    /**
     * No-op hook called from the PhotoViewHolder constructor with the three margin views.
     */
    public void setImageMargin(View [] margin) {
    }

    /**
     * No-op hook called from the PhotoViewHolder constructor with the three GIF mark views.
     */
    public void setGifMarkLayoutParams(View [] gifMarkView) {
    }

    /**
     * Forwards to doActionUrl(0) only in full mode.
     */
    public final void doActionUrl() {
        if(!mIsSearchOnly && !mIsRecommendOnly) {
            doActionUrl(0);
        }
    }

    /**
     * Empty here; searchWithType calls it with the keyword and both filters in search-only mode.
     */
    public void doRequestSearchForTheme(String keyword, boolean isSearchPhoto, boolean isSearchGIF) {
    }

    /**
     * Records the selection, then stops on a null URI or missing permissions; the permission path
     * replays the selection from the stored fields. http URIs are downloaded to a temp file when
     * external memory is available and finished by ImageSaveListener. Other URIs go to
     * goPhotoEditActivity, with mime type "image/gif" only for names ending in .gif.
     * onClickThemeItem runs after any path that passed the permission check.
     */
    public final void selectImage(int listType, int orgPosition, Uri imageUri ,FineAppImageSearchResult.ImageObject object) {
        mSelectedType = listType;
        mSelectedIndex = orgPosition;
        mSelectedUri = imageUri;
        mSelectedImageObject = object;

        if (imageUri == null) return;

        String uriStr = imageUri.toString();
        final Activity act = getActivity();

        if (!hasPermissions(REQ_STORAGE_PERMISSION_FOR_THEME)) return;

        if (uriStr.startsWith("http")) {
            if ( Utils.isAvailableExternalMemory(getContext()) ) {
                setProgressVisible(true);
                downloadImage(imageUri, new ImageSaveListener(this, listType, orgPosition, uriStr, object, act));
            }
        } else {
            ThemePhoto data = new ThemePhoto(listType, orgPosition, imageUri.toString(), uriStr, TextUtils.isEmpty(uriStr) || !uriStr.endsWith(".gif") ? null : "image/gif", REQ_PHOTO_SELECT, object != null ? object.licensor : null, object != null ? object.licenseLink : null, object != null ? object.callbackUrl : null);
            goPhotoEditActivity(act, data);
        }
        onClickThemeItem();
    }


    /**
     * Without a temp file, the listener hears failure at once with status 404. Otherwise the
     * downloader is stored so cancelImageDownload can reach it, and it is cleared before the
     * callback is forwarded.
     */
    public final void downloadImage(Uri uri, HttpImageDownloader.OnHttpImageSavedListener listener) {

        final File file = createTempImageFile();
        if ( file == null ) {
            listener.onImageSaved(false, 404, uri, null, null);

        } else {
            mImageDownloader = new HttpImageDownloader(uri, file, new HttpImageDownloader.OnHttpImageSavedListener() {
                @Override
                public void onImageSaved(boolean success, int httpStatusCode, Uri imageSourceUri, Uri gifFileUri, String orgUrl) {
                    mImageDownloader = null;
                    listener.onImageSaved(success, httpStatusCode,imageSourceUri, gifFileUri, orgUrl);

                }
            });
            mImageDownloader.execute();
        }
    }

    /**
     * Creates a uniquely named kbd_bg*.tmp file in the app cache; returns null when detached or on
     * failure.
     */
    public final File createTempImageFile() {
        File file = null;
        try {
            if ( getContext() != null ) {
                file = File.createTempFile(PREFIX_TEMP_FILE, EXT_TEMP_FILE, getContext().getCacheDir());
            }

        } catch ( Exception e ){ e.printStackTrace(); }
        return file;
    }

    public final synchronized void cancelImageDownload() {
        if ( mImageDownloader != null ) mImageDownloader.cancel(true);
    }

    /**
     * In full mode, empties the gallery list and returns to the default layout. onResume calls it,
     * so each resume in full mode switches away from search results.
     */
    public void reloadGalley() {
        if(!mIsSearchOnly && !mIsRecommendOnly) {
            if (mGalleryImageURIs == null) {
                mGalleryImageURIs = new ArrayList<>();
            } else {
                mGalleryImageURIs.clear();
            }
            setUIState(UI_STATE_DEF_IMAGES);
        }
    }

    /**
     * A URI different from the current capture replaces it as a non-camera capture, which
     * clearCaptureImage will not delete. With no current capture, the given URI is ignored. The
     * capture then opens in the editor as list type 1002 with index -1.
     */
    public void applyCapturedPicture(Uri imageUri) {
        try {
            if (imageUri != null) {
                if (mCaptureImage != null && !imageUri.equals(mCaptureImage.mImageUri)) {
                    clearCaptureImage();
                    mCaptureImage = new CaptureImage(getContext(), imageUri, false);
                }
            }
            if (mCaptureImage != null && mCaptureImage.mImageUri != null) {
                ThemePhoto data = new ThemePhoto(1002,
                        -1,
                        mCaptureImage.mImageUri.toString(),
                        mCaptureImage.mImageUri.toString(), null, ThemePhotoFragment.REQ_PHOTO_SELECT, null, null, null);

                // getContext() returns the activity, so this cast holds while the fragment is
                // attached.
                Activity a = (Activity) getContext();
                goPhotoEditActivity(a, data);
            }
        } catch ( Exception e ){ e.printStackTrace(); }
    }

    /**
     * Empty here; selectImage and applyCapturedPicture hand the chosen photo to it.
     */
    public void goPhotoEditActivity(Activity act, ThemePhoto data) {

    }

    /**
     * 캡처한 이미지 저장을 위한 Uri를 생성하여 전달함.
     */
    public Uri createCaptureImageSavePathUri() {
        // Returns null here; doCheckPermAndLoadGallery and takePicture wrap its result in a
        // CaptureImage.
        return null;
    }

    public final Intent createGalleryIntent() {
        Intent intent= new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //갤러리 전용앱 직접 호출
        intent.setType("vnd.android.cursor.dir/image");
        // Pins the gallery package ranked first in galleyPackageOrder when several apps resolve
        // the intent; otherwise no package is set.
        String packageName = findPreferredPackage(getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY), galleyPackageOrder);
        if ( packageName != null ) intent.setPackage(packageName);
        return intent;
    }

    public final Intent createCameraIntent() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String cameraPackageName = findPreferredPackage(getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY), cameraPackageOrder);
        if ( cameraPackageName != null ) intent.setPackage(cameraPackageName);
        return intent;
    }

    /**
     * Drops any previous capture, prepares a new CaptureImage from createCaptureImageSavePathUri,
     * and asks the host to show its gallery when the host is ThemeSelectActivityV2. Exceptions are
     * logged.
     */
    public void doCheckPermAndLoadGallery() {
        try {
            clearCaptureImage();
            createGalleryIntent();
            mCaptureImage = new CaptureImage(getContext(), createCaptureImageSavePathUri(), true);
            if (getActivity() instanceof ThemeSelectActivityV2) {
                ((ThemeSelectActivityV2) getActivity()).showGallery();
            }
        } catch ( Exception e ){ e.printStackTrace(); }
    }

    public void doCheckCameraPermAndTakePicture(){
        if ( getContext() != null ) {
            takePicture();
        }
    }

    /**
     * 카메라 호출.
     */
    public final void takePicture() {
        // The camera is told to write to mCaptureImage.mImageUri through EXTRA_OUTPUT, and the
        // request uses PICK_FROM_CAMERA, a code that onActivityResult matches.
        try {
            clearCaptureImage();

            Intent intent = createCameraIntent();
            mCaptureImage = new CaptureImage(getContext(), createCaptureImageSavePathUri(), true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureImage.mImageUri);
            getActivity().startActivityForResult(intent, PICK_FROM_CAMERA);
        } catch ( Exception e ){ e.printStackTrace(); }
    }

    /**
     * 촬영 이미지 파일을 외부 앱과 공유할 수 있는 FileProvider Uri 로 변환한다.
     * @param context
     * @param imageUri
     * @return 사진 파일을 읽을 수 있는 외부 공유 파일용 Uri
     */
    public static Uri getCaptureImageUri(Context context, Uri imageUri) {
        // The authority is the package name plus .provider.themecam. FileProvider.getUriForFile
        // needs a provider declared with that authority whose paths cover the file, or it throws
        // IllegalArgumentException.
        final String PROVIDER_AUTHORITY = ".provider.themecam";
        String fullPath = context.getPackageName() + PROVIDER_AUTHORITY;
        File imagePath = new File(imageUri.getPath());
        return FileProvider.getUriForFile(context, fullPath, imagePath);
    }

    /**
     * Stops keyword rolling, then deletes every plain file in the cache directory that has the
     * temp prefix and suffix; deletion failures are ignored.
     */
    public void removeAllTempFiles() {
        stopKeywordRolling();
        File cacheDir = getContext().getCacheDir();

        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean bResult = false;
                if ( pathname.isDirectory() ) bResult = false;
                else {
                    String fileName = pathname.getName();
                    if ( fileName.startsWith(PREFIX_TEMP_FILE) && fileName.endsWith(EXT_TEMP_FILE)  ) {
                        bResult = true;
                    }
                }
                return bResult;
            }
        };

        File [] files = cacheDir.listFiles(fileFilter);
        if ( files != null && files.length > 0 ) {
            int iSize = files.length;
            for (int i=0; i<iSize; i++) {
                try {
                    files[i].delete();
                } catch ( Exception e ){ e.printStackTrace(); }
            }
        }
    }

    /**
     * 테마 적용 처리.
     */
    @Override
    public void onCompleteThemeSetting() {
        super.onCompleteThemeSetting();
    }

    /**
     * Registers a receiver in full mode only; onResume registers it and onPause unregisters it.
     * Each matching action first hides the keyboard preview and test through OWNER(). Edit selects
     * the dynamic link's themeid parameter as list type 1001, index 0. Recommend opens the still
     * list for "still" and the GIF list for any other type. Search passes the extras' keyword and
     * type, or "all", with false as the scroll flag.
     */
    public final void setDeepLinkReceiver() {
        try {
            if (!mIsSearchOnly && !mIsRecommendOnly) {
                mDeepLinkManager = DeepLinkManager.createInstance(getContext());
                mDeepLinkManager.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            String action = intent.getAction();
                            if (context != null && action != null) {
                                if (OWNER() != null) {
                                    OWNER().showKeyboardPreview(false);
                                    OWNER().showKeyboardTest(false);
                                }
                                if (action.equalsIgnoreCase("com.obdevan.keyboard.ACTION_PHOTO_THEME_EDIT")) {
                                    mDynamicLinkUri = Uri.parse(intent.getStringExtra("dynamic_link"));
                                    Uri themeUri = Uri.parse(mDynamicLinkUri.getQueryParameter("themeid"));
                                    selectImage(1001, 0, themeUri, null);
                                } else if (action.equalsIgnoreCase("com.obdevan.keyboard.ACTION_PHOTO_THEME_MOVE_RECOMMEND")) {
                                    String type = intent.getStringExtra("type");
                                    if (type != null && !TextUtils.isEmpty(type)) {
                                        if (type.equalsIgnoreCase("still")) {
                                            goRecommendActivity(1006);
                                        } else {
                                            goRecommendActivity(1007);
                                        }
                                    }
                                } else if (action.equalsIgnoreCase("com.obdevan.keyboard.ACTION_PHOTO_THEME_SEARCH")) {
                                    String type = intent.getStringExtra("type");
                                    if (!TextUtils.isEmpty(type)) {
                                        searchImageWithKeyword(intent.getStringExtra("keyword"), type, false);
                                    } else {
                                        searchImageWithKeyword(intent.getStringExtra("keyword"), "all", false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the logo cycle and releases both ad loaders after the superclass teardown;
        // failures are logged.
        super.onDestroy();
        try {
            cancelLogoTranslation();
            if (mFineADRecyclerLoader != null) {
                mFineADRecyclerLoader.onDestroy();
            }
            if (mLastFineADRecyclerLoader != null) {
                mLastFineADRecyclerLoader.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHide() {
        // The progress indicator is cleared whenever the fragment is hidden or shown.
        setProgressVisible(false);
        hideKeyboard();
        super.onHide();
    }

    @Override
    public void onShow() {
        setProgressVisible(false);
        super.onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the deep-link receiver and keyword rolling are active only while
        // the fragment is resumed.
        if (mDeepLinkManager != null) {
            mDeepLinkManager.unregisterReceiver();
        }
        stopKeywordRolling();
    }

    @Override
    public void onResume() {
        // Re-registers the receiver and runs doActionUrl in full mode. Rolling is restarted with a
        // stop first, so a single step is pending. In full mode, reloadGalley then resets to the
        // default layout.
        super.onResume();
        setDeepLinkReceiver();
        doActionUrl();
        stopKeywordRolling();
        startKeywordRolling();
        reloadGalley();
    }

    public static class CaptureImage {
        public final Uri mImageUri;
        public final boolean mFromCamera;
        public final Uri mCapturePath;

        public CaptureImage( @NonNull Context context, @NonNull Uri capturePath, boolean isFromCamera) {
            mCapturePath = capturePath;
            String uriStr = capturePath.toString();
            if ( isFromCamera && uriStr.startsWith("file://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                mImageUri = getCaptureImageUri(context, capturePath);
            } else {
                mImageUri = capturePath;
            }
            mFromCamera = isFromCamera;
        }

        public boolean hasToDelete() {
            return (mFromCamera && mImageUri != null && mCapturePath.toString().startsWith("file://") );
        }
    }

    /**
     * Notified from onCreateView after the views are wired and the search type restored.
     */
    public interface FragmentListener {
        void onCreateView();
    }

    @Override
    public boolean onBackButtonClick() {
        // 다운로드 취소 후 창을 닫는다.
        cancelImageDownload();
        // Back is consumed only in full mode on the search-result layout, which returns to the
        // default layout; otherwise false lets the host handle it.
        if ( !mIsSearchOnly && !mIsRecommendOnly && mUIState == UI_STATE_SEARCH_RESULT ){
           // 결과에서 닫기 버튼 클릭시 기본 페이지 초기화면으로 돌아가도록
            setUIState(UI_STATE_DEF_IMAGES);
            return true;
        }
        return false;
    }

    /**
     * Hides the go-top button and the message panel, empties the results and returns to the
     * default layout, so isSearchState becomes false.
     */
    public void clearImageList(){
        iv_floating_go_top.setVisibility(View.GONE);
        rl_theme_photo_search_result_text.setVisibility(View.GONE);
        if(mSearchResultURIs == null) {
            mSearchResultURIs = new ArrayList<>();
        }
        else {
            mSearchResultURIs.clear();
        }
        setUIState(UI_STATE_DEF_IMAGES);
    }

}
