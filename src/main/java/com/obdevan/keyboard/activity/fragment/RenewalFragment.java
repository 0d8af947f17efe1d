/*
 * Builds one page of a keyboard onboarding pager. newInstance stores a "position" argument, and
 * getCurrentPagePosition turns it into a content index; for translator keyboards it goes through a
 * fixed reorder table. That index selects entries from three static resource-name lists that init
 * fills once. onCreateView first calls getContentView, which inflates the own-keyboard or SDK
 * layout and styles it for the page: an intro page with a GIF, a gesture page with scrolling
 * images, image pages, or an inverted last page. It then calls setupView to bind the skip and next
 * buttons, which go through doFinish to close the activity and log the 1-based page. The inner
 * span class paints a highlight that covers only the lower half of a title line.
 */
package com.obdevan.keyboard.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.PrivacyActivity;
import com.obdevan.keyboard.activity.view.ScrollImageView;
import com.obdevan.keyboard.activity.view.simplecropview.util.Utils;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;

/**
 * Page count, layout choice and title highlighting all depend on isOwnKeyboard, which the
 * constructor reads once; the resource-name lists are static and shared by every instance.
 */
public class RenewalFragment extends Fragment {
    public final String TAG = RenewalFragment.class.getSimpleName();

    // UI 구성 옵션값 //
    private final float MAIN_IMAGE_WIDTH_RATIO = 0.5561f;       // 메인 이미지 높이 대비 가로 비율 (리소스에 가로,세로값의 비율을 가져야 한다)
    /**
     * Main image height is screen height times this; on a 2000 px tall display that gives
     * (int)(2000 * 0.64) = 1280 px.
     */
    private final float MAIN_IMAGE_HEIGHT_RATIO = 0.64f;        // 기기별 이미지 높이 세로 사이즈 대비 비율
    /**
     * Height of each gesture scroll row; a 2000 px display gives (int)(2000 * 0.188) = 376 px per
     * row, 1128 px for the three rows.
     */
    private final float SCROLL_IMAGE_HEIGHT_RATIO = 0.188f;     // 기기별 스크롤 이미지 높이 세로 사이즈 대비 비율

    /**
     * Static and filled only once by init, using the isOwnKeyboard flag of whichever instance runs
     * it first; later instances reuse these lists regardless of their own flag.
     */
    private static ArrayList<String> mMainTitleResNames;
    private static ArrayList<String> mSubTitleResNames;
    /**
     * Indexed by content position: six entries for the own keyboard, five for the SDK; an empty
     * name means the page shows no main image.
     */
    private static ArrayList<String> mMainResNames;
    /**
     * Read only on own-keyboard layouts and only for positions other than 0; entries 2 to 4
     * recolour the start button and bottom background, and empty entries leave the layout colours
     * as they are.
     */
    private String[] mPageBGColors = {"", "", "#90caf9", "#ff9d94", "#5244eb", ""};    // 페이지별 배경 컬러 (사용시, 항상 활성화. ""는 비활성화 된다)
    /**
     * Used only for SDK keyboards; each non-empty entry is searched for inside that page's title
     * and gets the highlight span, and the empty last entry turns highlighting off.
     */
    private String[] mMainTitleApplyBackgroundColor = {"10만개", "이 감정", "프리미엄급", "바로 입력", ""};         // 소구점 하일라이트 텍스트 (꼭 포함된 스트링만 사용해야 한다)
    /**
     * Maps the pager argument to a content index for translator keyboards: argument 0 shows
     * content 3, 1 shows 0, 2 shows 1, 3 shows 2 and 4 stays 4; with five entries, the argument
     * must be 0 to 4.
     */
    private int[] translatorPosition = new int[] {3, 0, 1, 2, 4};       // 번역기용 온보딩 페이지 노출 순서

    private boolean isOwnKeyboard = true;                                // 오운 키보드 온보딩 플레그 (false => 일반 온보딩 시작)
    public static final int ONBOARDING_CNT_SDK = 5;
    public static final int ONBOARDING_CNT_OWN = 6;
    /**
     * Stays 6 unless the constructor finds an SDK keyboard; cntPage - 1 marks the last page, which
     * gets inverted styling and no skip button.
     */
    private int cntPage = ONBOARDING_CNT_OWN;           // 온보딩 페이지수

    /**
     * The number of onboarding pages: the own keyboard has ONBOARDING_CNT_OWN, the SDK keyboard
     * ONBOARDING_CNT_SDK (the same rule each page applies to cntPage).
     */
    public static int getCount(Context context) {
        return PackageConfig.getInstance(context).isOwnKeyboard() ? ONBOARDING_CNT_OWN : ONBOARDING_CNT_SDK;
    }
    /**
     * Animated image for the own-keyboard intro page; if its resource id resolves to 0, no GIF
     * request is made.
     */
    private String popup1GifResourceName = "libkbd_on_img_001_gif";
    // ------------------------------ //

    ScrollImageView[] imageViews = null;
    /**
     * Created in the constructor; every layout, id, colour, drawable, dimension and string lookup
     * in this class goes through it by name.
     */
    private ResourceLoader resourceLoader;

    /**
     * The keyboard type is read before init so that, on the first run, the static lists are filled
     * for the matching page set.
     */
    public RenewalFragment() {
        resourceLoader = ResourceLoader.createInstance(getContext());

        isOwnKeyboard = PackageConfig.getInstance(getContext()).isOwnKeyboard();
        if(!isOwnKeyboard)
            cntPage = ONBOARDING_CNT_SDK;

        init();
    }

    /**
     * Finishes the hosting activity and then logs the event with a 1-based page number, so content
     * position 0 is logged as "1"; the position still comes from the fragment arguments.
     */
    private void doFinish(String eventName) {
        Activity act = getActivity();
        if(act != null) {
            act.finish();
        }
        int clickPosition = getCurrentPagePosition() + 1;
        EventLogger.getInstance(getActivity()).writeLog(eventName, String.valueOf(clickPosition));
     }

    /**
     * Returns null when there is no context or activity. Any exception thrown while styling is
     * printed, and the view inflated so far, possibly partly styled, is returned anyway.
     */
    private View getContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView = null;

        try {
            if (getContext() == null) {
                return null;
            }
            if (getActivity() == null) {
                return null;
            }

            // getSize fills screen with the display size in pixels; only its height feeds the
            // image sizes.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point screen = new Point();
            display.getSize(screen);

            int mainImageHeight = (int) (screen.y * MAIN_IMAGE_HEIGHT_RATIO);
            // Width follows height so the image keeps its resource proportions: 1280 * 0.5561 =
            // 711.8, truncated to 711 px.
            int mainImageWidth = (int) (mainImageHeight * MAIN_IMAGE_WIDTH_RATIO);
            int position = getCurrentPagePosition();

            int resId = 0;

            // 제스처 스크롤 이미지 페이지 인덱스 (오운 키보드는 두번째 페이지)
            int startPageIndex = 0;
            String backgroundColor = null;
            if(!isOwnKeyboard) {
                resId = resourceLoader.layout.get("libkbd_fragment_renewal_sdk");
                contentView = inflater.inflate(resId, container, false);
            } else {
                resId = resourceLoader.layout.get("libkbd_fragment_renewal_custom");
                contentView = inflater.inflate(resId, container, false);
                // On the own layout, index 0 is the intro page, so the gesture page moves to 1;
                // the SDK layout starts with the gesture page at 0.
                startPageIndex = 1;
                // The page colour is only remembered here; it is applied near the end, after the
                // other button colouring, so it takes precedence on pages 2 to 4.
                if (position != 0) {
                    backgroundColor = mPageBGColors[position];
                }
            }
            ViewGroup rlBottomBackground = (ViewGroup)contentView.findViewById(resourceLoader.id.get("rl_bot_background"));
            ViewGroup llMainContents = (ViewGroup)contentView.findViewById(resourceLoader.id.get("ll_main_contents"));
            ViewGroup rootView = (ViewGroup)contentView.findViewById(resourceLoader.id.get("rl_renewal_parent"));

            TextView tvTitle = (TextView) contentView.findViewById(resourceLoader.id.get("tv_title"));
            TextView tvSubTitle = (TextView) contentView.findViewById(resourceLoader.id.get("tv_subtitle"));

            RelativeLayout.LayoutParams mainContentsParam = (RelativeLayout.LayoutParams) llMainContents.getLayoutParams();
            rlBottomBackground.setVisibility(View.VISIBLE);
            // On the gesture page the bottom background is removed and the main contents stretch
            // from the top down to ll_contents, where the scroll images are added later.
            if(position == startPageIndex) {  //  제스처 안내 페이지
                rlBottomBackground.setVisibility(View.GONE);
                mainContentsParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mainContentsParam.addRule(RelativeLayout.ABOVE, resourceLoader.id.get("ll_contents"));
            } else if(position == cntPage-1) {   // 마지막 페이지
                rlBottomBackground.setVisibility(View.GONE);
                rootView.setBackgroundColor(getResources().getColor(resourceLoader.color.get("libkbd_main_on_color")));

                tvTitle.setTextColor(Color.WHITE);      // 타이틀 폰트색상
                tvSubTitle.setTextColor(Color.WHITE);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                tvTitle.setTypeface(null, Typeface.NORMAL);
                tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
                tvSubTitle.setTypeface(null, Typeface.BOLD);
            }

            // A position at or beyond the list size makes get throw; the outer catch then returns
            // the view unstyled from this point on.
            String titleResId = mMainTitleResNames.get(position);

            if (TextUtils.isEmpty(titleResId)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                String titleStr = resourceLoader.getString(titleResId);
                tvTitle.setVisibility(View.VISIBLE);

                try {
                    // If the keyword is missing from the title, indexOf gives -1 and setSpan
                    // throws, so the catch below shows the plain title. Example: a keyword of 4
                    // characters found at index 6 spans 6 to 10.
                    if(!isOwnKeyboard && !TextUtils.isEmpty(mMainTitleApplyBackgroundColor[position])) {
                        // 소구점 하일라이트 적용
                        Spannable spannable = new SpannableString(titleStr);
                        int startIndex = titleStr.indexOf(mMainTitleApplyBackgroundColor[position]);
                        int endIndex = startIndex + mMainTitleApplyBackgroundColor[position].length();

                        int mainColor = getResources().getColor(resourceLoader.color.get("libkbd_main_on_color"));
                        // The highlight colour is derived from the main colour by makeAlphaColor
                        // with a factor of 0.13, so it stays tied to the app colour resource.
                        int highlightBgColor = GraphicsUtil.makeAlphaColor(mainColor, 0.13f);
                        spannable.setSpan(new BackgroundColorWithoutLineHeightSpan(highlightBgColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTitle.setText(spannable);
                    } else {
                        tvTitle.setText(titleStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvTitle.setText(titleStr);
                }
            }

            // An empty name hides the subtitle, as on the own-keyboard intro page.
            String subTitleResId = mSubTitleResNames.get(position);

            if (!TextUtils.isEmpty(subTitleResId)) {
                String subTitleStr = resourceLoader.getString(subTitleResId);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitleStr);

            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            ImageView mainImageView = (ImageView) contentView.findViewById(resourceLoader.id.get("iv_main"));
            CardView cvMain = (CardView) contentView.findViewById(resourceLoader.id.get("cv_main"));

            // The same params object is reused for the GIF view later, so both images share the
            // computed size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainImageWidth, mainImageHeight);
            mainImageView.setLayoutParams(params);
            // The card starts hidden and becomes visible only after a main drawable is actually
            // found, so pages without an image (gesture, last) never show an empty card.
            cvMain.setVisibility(View.GONE);

            // A single transformation shared by the GIF and the main image: it centre-crops to the
            // view size and then rounds the corners with the radius from the dimension resource.
            MultiTransformation<Bitmap> cobinedOption = new MultiTransformation<>
                    (
                            new CenterCrop(),
                            new RoundedCorners(resourceLoader.getDimension("libkbd_on_boarding_image_radius"))  // 둥근 사각형
                    );

            // Own-keyboard intro page only: it shows the main title block, hides the subtitle
            // block, applies the optional deco styling and loads the GIF.
            if(isOwnKeyboard && position == 0) {
                View llMainTitle = resourceLoader.findViewById(contentView, "ll_main_title");
                llMainTitle.setVisibility(View.VISIBLE);

                View llSubTitle = resourceLoader.findViewById(contentView, "ll_sub_title");
                llSubTitle.setVisibility(View.GONE);

                // 데코 키보드인 경우 굿초이스 배경 및 타이틀 텍스트 색상 적용
                if (PackageConfig.getInstance(getContext()).isDecoKeyboard()) {
                    // For deco keyboards, the badge drawable is tinted a fixed purple at 0.7
                    // alpha, and only the direct TextView children of ll_main_title are turned
                    // white.
                    TextView tvGoodChoice = (TextView) contentView.findViewById(resourceLoader.id.get("tv_good_choice"));
                    Drawable bg = resourceLoader.getDrawable("libkbd_onboarding_own_1_bg");
                    GraphicsUtil.setImageColor(bg, GraphicsUtil.colorWithAlpha(Color.parseColor("#8600fc"), 0.7f));
                    tvGoodChoice.setBackground(bg);

                    // 타이틀 텍스트 색상 (화이트)
                    try {
                        ViewGroup ll = (ViewGroup)resourceLoader.findViewById(contentView, "ll_main_title");
                        for (int i = 0; i < ll.getChildCount(); i++) {
                            if(ll.getChildAt(i) instanceof TextView) {
                                ((TextView) ll.getChildAt(i)).setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    }catch(Exception e){
                        LogUtil.printStackTrace(e);
                    }
                }

                // gif 이미지 로딩
                ImageView ivGif = (ImageView) contentView.findViewById(resourceLoader.id.get("iv_gif"));
                if (ivGif != null) {
                    int gifImgResId = resourceLoader.drawable.get(popup1GifResourceName);
                    if (gifImgResId != 0) {
                        ivGif.setVisibility(View.VISIBLE);
                        // Glide is bound to this fragment, so the request follows the fragment
                        // lifecycle; the memory cache is skipped while the disk cache stays
                        // automatic.
                        RequestBuilder<?> req = Glide.with(this)
                                .asGif()
                                .load(gifImgResId)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(true);

                        req.transform(cobinedOption).into(ivGif);
                    }
                    // Size params are applied even when no GIF resource exists, so the view's size
                    // is the same either way.
                    ivGif.setLayoutParams(params);
                }
            }

            // 온보딩 최종에서는 보여줄 메인이미지가 없기때문에 생략한다
            if(!TextUtils.isEmpty(mMainResNames.get(position))) {
                Drawable imageDrawable = resourceLoader.getDrawable(mMainResNames.get(position));
                // When the drawable lookup returns null the card stays hidden; a loaded drawable
                // is shown without Glide's fade animation.
                if(imageDrawable != null) {
                    RequestBuilder<Drawable> req = Glide.with(this).asDrawable()
                            .load(imageDrawable).skipMemoryCache(true);
                    req.transform(cobinedOption).dontAnimate().into(mainImageView);
                    cvMain.setVisibility(View.VISIBLE);
                }
            }

            // Demo 버튼 색상
            TextView btDemo = (TextView) contentView.findViewById(resourceLoader.id.get("bt_start"));
            // Only the starting colour: later steps overwrite it on the last page, on the own
            // gesture page, with a page colour, and on the deco last page, and the last assignment
            // wins.
            btDemo.setBackgroundColor(getResources().getColor(resourceLoader.color.get("libkbd_main_on_color")));

            // 키보드 설치 클릭 이벤트 바인딩
            TextView btInstall = (TextView) contentView.findViewById(resourceLoader.id.get("bt_start_click"));
            // setupView runs after this method on the same view and replaces this listener
            // whenever bt_start is found.
            btInstall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    KbdAPI.getInstance(getActivity()).startKeyboard();
                    doFinish(EventLogger.CLICK_ONBOARDING_START);
                }
            });

            // 마지막 페이지 UI 업데이트
            if(position == startPageIndex) {  //  제스처 안내 페이지
            } else if(position == cntPage-1) {  //  마지막 페이지
                btDemo.setBackgroundColor(Color.parseColor("#ffffff"));         // 시작하기버튼 색상
                btDemo.setTextColor(getResources().getColor(resourceLoader.color.get("libkbd_main_on_color")));         // 시작하기버튼 글자색
                LinearLayout llContents = (LinearLayout) contentView.findViewById(resourceLoader.id.get("ll_contents"));
                // Clears ll_contents so the last page shows only its titles and the button.
                llContents.removeAllViews();      // 제스처 스크롤 이미지 제거

                LinearLayout.LayoutParams Descparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                Descparams.setMargins(0, 0, 0, 150);
            }
            // 스크롤 제스처 이미지 세팅
            if(position == startPageIndex) {
                // On the own-keyboard gesture page, a fixed purple overrides the main colour.
                if(isOwnKeyboard){
                    btDemo.setBackgroundColor(Color.parseColor("#7260ef"));         // 시작하기버튼 색상
                }
                LinearLayout contentsLayout = (LinearLayout) contentView.findViewById(resourceLoader.id.get("ll_contents"));
                // Emptied before three new ScrollImageViews are added, so the layout's placeholder
                // content is not kept.
                contentsLayout.removeAllViews();      // 제스처 스크롤 이미지 제거

                String[] imageNames = new String[]{"libkbd_on_img_002_1", "libkbd_on_img_002_2", "libkbd_on_img_002_3"};   // 온보딩 제스처 스크롤 이미지
                // Index i of imageNames, imageDirections and imageDuration describes the same row,
                // so all three arrays must stay the same length.
                int[] imageDirections = new int[]{-1, 1, -1};

                // Durations in milliseconds; the own keyboard uses rows one second faster each.
                long[] imageDuration =  new long[]{5 * 1000, 6 * 1000, 6 * 1000};   // 스크롤 소요시간(msec)
                if(isOwnKeyboard)
                    imageDuration =  new long[]{4 * 1000, 5 * 1000, 5 * 1000};

                // Kept in the imageViews field, one view per image name.
                imageViews = new ScrollImageView[imageNames.length];
                int len = (int) (screen.y * SCROLL_IMAGE_HEIGHT_RATIO);
                LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, len);
                // All rows share one params object: full width and the scroll-row height computed
                // above.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i] = new ScrollImageView(getContext());
                    imageViews[i].setDirection(imageDirections[i]);
                    imageViews[i].setDuration(imageDuration[i]);
                    imageViews[i].setLayoutParams(mainParams);
                    imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

                    contentsLayout.addView(imageViews[i], mainParams);

                    try {
                        // Step1: 이미지 리소스로부터 파일 path string 값 받아오기
                        int imageResId = resourceLoader.drawable.get(imageNames[i]);
                        TypedValue value = new TypedValue();
                        // Resolves the resource to its file path in TypedValue.string, so the
                        // extension can decide between GIF and still decoding; if the path is
                        // absent, toString throws and the catch leaves that row empty.
                        getResources().getValue(imageResId, value, true);
                        String resString = value.string.toString();

                        // Step2: gif 파일인 경우 glide로 디코딩 설정
                        boolean isGif = Utils.isGif(resString);
                        if (isGif) {
                            RequestBuilder<?> req = Glide.with(this).asGif()
                                    .load(imageResId)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .skipMemoryCache(true);

                            // Both branches skip transformations, so the ScrollImageView receives
                            // the image without the centre crop or rounding used for the main
                            // image.
                            req.dontTransform().into(imageViews[i]);
                        } else {
                            RequestBuilder<Drawable> req = Glide.with(this).load(imageResId)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .skipMemoryCache(true);
                            req
                                    .dontTransform().into((ImageView) imageViews[i]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only non-empty entries apply, which on the own layout means positions 2 to 4; this
            // runs after the earlier button colouring, so it overrides it.
            if(!TextUtils.isEmpty(backgroundColor)) {
                btDemo.setBackgroundColor(Color.parseColor(backgroundColor));   // 버튼 색상
                rlBottomBackground.setBackgroundColor(Color.parseColor(backgroundColor));   // 하단 배경 색상
            }

            // 데코앱의 경우 onBoarding 페이지(제스처 안내, 메인 화면안내 등)에 대한 커스터마이징
            if(PackageConfig.getInstance(getContext()).isDecoKeyboard()) {
                // Deco intro page: a background drawable is set on rl_renewal_root; lookup
                // failures are only logged.
                if (position == 0) {
                    try {
                        View ll = resourceLoader.findViewById(contentView, "rl_renewal_root");
                        ll.setBackgroundResource(resourceLoader.drawable.get("libkbd_on_bg_001"));
                    } catch (Exception e1) {
                        try {
                            LogUtil.printStackTrace(e1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (position == cntPage - 1) {
                    try {
                        // Deco last page: a different background drawable is used, and the root
                        // and button colours are cleared to 0 (fully transparent) so it shows
                        // through, with white button text.
                        View ll = resourceLoader.findViewById(contentView, "rl_renewal_root");
                        ll.setBackgroundResource(resourceLoader.drawable.get("libkbd_on_bg_006"));
                        rootView.setBackgroundColor(0);
                        btDemo.setBackgroundColor(0);
                        btDemo.setTextColor(Color.parseColor("#ffffff"));
                    } catch (Exception e) {
                        try {
                            LogUtil.printStackTrace(e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            return contentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    /**
     * Reads "position" from the arguments, defaulting to 0; translator keyboards remap it, so
     * argument 0 becomes content 3.
     */
    private int getCurrentPagePosition() {
        Bundle arg = getArguments();
        int position = arg.getInt("position", 0);
        if (PackageConfig.getInstance(getContext()).isTranslatorKeyboard()) {
            position = translatorPosition[position];
        }
        return position;
    }

    private void init() {
        // Null-checking only mMainResNames works because all three lists are created together,
        // which fills them once per process.
        if(mMainResNames == null) {
            mMainResNames = new ArrayList<String>();
            mMainTitleResNames = new ArrayList<String>();
            mSubTitleResNames = new ArrayList<String>();
            if(isOwnKeyboard) {
                // 1. 이미지 리소스 전체
                mMainResNames.add("libkbd_on_img_001");
                // An empty string marks the own gesture page, which has no main image; its rows
                // are built in getContentView instead.
                mMainResNames.add("");
                mMainResNames.add("libkbd_on_img_003");
                mMainResNames.add("libkbd_on_img_004");
                mMainResNames.add("libkbd_on_img_005");
                mMainResNames.add("");          // 마지막 페이지는 이미지 제거 ( 리소스도 필요없음 => ""빈값으로 준다 )

                // 2. 타이틀 문구 리소스 전체
                mMainTitleResNames.add(""); // 제스처 안내 페이지는 제스처 안내 이미지로 내부 구현되므로 타이틀이 필요없음. => ""빈값으로 준다
                mMainTitleResNames.add("libkbd_onboarding_own_main_1");
                mMainTitleResNames.add("libkbd_onboarding_own_main_2");
                mMainTitleResNames.add("libkbd_onboarding_own_main_3");
                mMainTitleResNames.add("libkbd_onboarding_own_main_4");
                mMainTitleResNames.add("libkbd_onboarding_main_title5");

                // 3. 섭타이틀 리소스 전체
                mSubTitleResNames.add("");
                mSubTitleResNames.add("libkbd_onboarding_own_sub_1");
                mSubTitleResNames.add("libkbd_onboarding_own_sub_2");
                mSubTitleResNames.add("libkbd_onboarding_own_sub_3");
                mSubTitleResNames.add("libkbd_onboarding_own_sub_4");
                mSubTitleResNames.add("libkbd_app_name");
            } else {
                mMainResNames.add("");
                mMainResNames.add("libkbd_on_img_003");
                mMainResNames.add("libkbd_on_img_004");
                mMainResNames.add("libkbd_on_img_005");
                mMainResNames.add("");          // 마지막 페이지는 이미지 제거 ( 리소스도 필요없음 => ""빈값으로 준다 )

                mMainTitleResNames.add("libkbd_onboarding_main_title1");
                mMainTitleResNames.add("libkbd_onboarding_main_title2");
                mMainTitleResNames.add("libkbd_onboarding_main_title3");
                mMainTitleResNames.add("libkbd_onboarding_main_title4");
                mMainTitleResNames.add("libkbd_onboarding_main_title5");

                mSubTitleResNames.add("libkbd_onboarding_sub_title1");
                mSubTitleResNames.add("libkbd_onboarding_sub_title2");
                mSubTitleResNames.add("libkbd_onboarding_sub_title3");
                mSubTitleResNames.add("libkbd_onboarding_sub_title4");
                mSubTitleResNames.add("libkbd_app_name");
            }
        }

    }
    /**
     * The only place the "position" argument is set, which getCurrentPagePosition depends on.
     */
    public static RenewalFragment newInstance(int position){
        RenewalFragment fragment = new RenewalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static entry point that lets outside code close the onboarding and log a chosen event name.
     */
    public static void logAndFinish(RenewalFragment fragment, String clickType)
    {
        fragment.doFinish(clickType);
    }

    /**
     * Does nothing for a null view, as getContentView returns when there is no context; any
     * exception is logged and binding stops.
     */
    private void setupView(View contentView) {
        if (contentView == null) {
            return;
        }
        // 건너뛰기/다음 버튼 클릭 이벤트 바인딩
        try {
            // The skip button is shown on every page except the last; its id comes from ViewIds
            // rather than the resource loader.
            if (getCurrentPagePosition() != cntPage-1) {
                TextView textView = (TextView) contentView.findViewById(ViewIds.btSkip);

                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrivacyActivity.startActivity(getActivity());
                            doFinish(EventLogger.CLICK_ONBOARDING_SKIP);
                        }
                    });
                }
            }

            // bt_start carries the label and bt_start_click receives the clicks; the listener is
            // bound only when bt_start is found.
            TextView textView = (TextView) contentView.findViewById(resourceLoader.id.get("bt_start"));
            TextView btInstall = (TextView) contentView.findViewById(resourceLoader.id.get("bt_start_click"));
            if(textView != null) {
                String text = resourceLoader.getString("libkbd_btn_next");
                textView.setText(text);

                btInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivacyActivity.startActivity(getActivity());
                        doFinish(EventLogger.CLICK_ONBOARDING_NEXT);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * getContentView has to run before setupView, because setupView replaces the install listener
     * bound during inflation.
     */
    @SuppressLint("CutPasteId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = getContentView(inflater, container);

        setupView(view);
        return view;
    }

    /**
     * A ReplacementSpan draws its own text; getSize leaves fm untouched, so the highlight never
     * changes the line height.
     */
    public class BackgroundColorWithoutLineHeightSpan extends ReplacementSpan {
        private final int mColor;
        public BackgroundColorWithoutLineHeightSpan(@ColorInt int color) {
            mColor = color;
        }
        @Override public int getSize(@NonNull Paint paint, CharSequence text,
                                     int start, int end,
                                     @Nullable Paint.FontMetricsInt fm) {
            // Width is the measured text width rounded to whole pixels, so the span takes the same
            // room as plain text.
            return Math.round(measureText(paint, text, start, end));
        }
        @Override public void draw(@NonNull Canvas canvas, CharSequence text,
                                   int start, int end,
                                   float x, int top, int y, int bottom,
                                   @NonNull Paint paint) {
            final int initialColor = paint.getColor();
            final float lineHeight = bottom - top;
            // The box starts halfway down the line: with top 0 and bottom 60 it covers y 30 to 60,
            // like an underline marker.
            final float startOfBox = top + (lineHeight / 2f);
            final float endOfBox = bottom;
            final float textWidth = measureText(paint, text, start, end);
            final RectF rect = new RectF(x, startOfBox, x + textWidth, endOfBox);
            paint.setColor(mColor);
            canvas.drawRect(rect, paint);
            // The paint colour is restored before drawing the text, so the text keeps its own
            // colour and later drawing is unaffected.
            paint.setColor(initialColor);
            canvas.drawText(text, start, end, x, y, paint);
        }
        private float measureText(Paint paint, CharSequence text, int start, int end) {
            return paint.measureText(text, start, end);
        }
    }
}
