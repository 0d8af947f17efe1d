/*
 * Lets the user crop a photo or GIF, tune its brightness, blur, opacity and key and font styling,
 * and apply the result as the keyboard theme, with a live keyboard preview that is rebuilt after
 * each change. onCreate runs a fixed order: default key colors, intent extras, then saved settings
 * from a history item, a shared crop payload or preferences, then views, preview and listeners,
 * and finally an asynchronous image load. When loading finishes, a main-thread handler pushes the
 * stored settings into the edit panel and redraws the preview. The static startActivity overloads
 * pick the GIF or photo subclass and pack the extras this class reads back. saveHistory writes
 * thumbnail and original-image files, records a history row (replacing a near-identical one) and
 * stores the theme as current.
 */
package com.obdevan.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.view.PhotoEditView;
import com.obdevan.keyboard.activity.view.colorpickerview.ColorEnvelope;
import com.obdevan.keyboard.activity.view.colorpickerview.ColorUtils;
import com.obdevan.keyboard.activity.view.simplecropview.CropImageView;
import com.obdevan.keyboard.activity.view.simplecropview.callback.DrawCallback;
import com.obdevan.keyboard.activity.view.simplecropview.util.Utils;
import com.obdevan.keyboard.dialog.KbdImageReportDialog;
import com.obdevan.keyboard.dialog.KbdPhotoLicenseDialog;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.http.api.PhotoThemeApi;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.ThemeBackground;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.keyboard.theme.KeyDescript;
import com.obdevan.keyboard.keyboard.theme.KeyboardThemeManager;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ThemeSettingController;
import com.obdevan.keyboard.util.FileUriUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.google.gson.Gson;
import com.jalvano.feature.activity.ThemeEditActivity;
import com.jalvano.feature.data.ThemePhoto;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Shared base for the photo and GIF crop screens; the launchers route to one of those two
 * subclasses depending on whether the image is a GIF.
 */
public class KbdThemeCommonCropActivity extends ThemeEditActivity {
    /**
     * Bundle key that carries the Glide failure message from the load listener to
     * mLoadFaileddUiHandler.
     */
    public static final String EXTRA_GLIDE_EXCEPTION = "EXTRA_GLIDE_EXCEPTION";
    /**
     * URL prefix of server-recommended images; images under this prefix are handled like local
     * ones, so they get no report button.
     */
    public static final String SERVER_RECOMMEND_IMAGE = "https://api.photo-themes.example/keyboard/photoThemeImage/recommend";
    /**
     * Starting brightness level used when no saved settings override mBrightLevel.
     */
    public static final int BRIGHT_INIT_VALUE = -10;
    public static final int BLUR_INIT_VALUE = 0;
    static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    static final String EXTRA_IMAGE_FROM_URI = "EXTRA_IMAGE_FROM_URI";
    static final String EXTRA_IMAGE_TYPE = "EXTRA_IMAGE_TYPE";
    static final String EXTRA_IMAGE_INDEX = "EXTRA_IMAGE_INDEX";
    static final String EXTRA_FROM_HISTORY = "EXTRA_FROM_HISTORY";
    static final String EXTRA_HISTORY_DATA = "EXTRA_HISTORY_DATA";
    static final String EXTRA_IS_GIF = "EXTRA_IS_GIF";
    static final String EXTRA_THEME_PHOTO = "EXTRA_THEME_PHOTO";
    /** 저장된 데이터로부터 사진 테마를 적용할 때 사용하는 정보 */
    static final String EXTRA_FROM_DYNAMIC_LINK = "EXTRA_FROM_DYNAMIC_LINK";
    static final String EXTRA_PHOTO_CROP_DATA = "EXTRA_PHOTO_CROP_DATA";
    static final String TAG = KbdThemeCommonCropActivity.class.getSimpleName();
    KeyboardViewContainer mKeyboardContentView;
    LinearLayout ll_crop_btn;
    TextView btn_left;
    TextView btn_right;
    /**
     * Keyboard opacity level; it comes from saved data or preferences and is later written to
     * preferences by saveHistory.
     */
    int mAlphaLevel;
    /**
     * When non-null, onUpdateKeyboardView builds the preview background from this animated
     * drawable and its first frame instead of from the cropped bitmap.
     */
    KbdGifDrawable mGifDrawable;
    Bitmap mGifFirstFrame;
    CropImageView iv_photo_crop;
    PhotoEditView pev_photo;
    RelativeLayout rl_photo_crop_progress;
    LottieAnimationView lav_photo_crop_progress;
    TextView tv_photo_crop_progress;
    ImageView ivPhotoCropLicenseBtn;
    View mBtnReportPicture;
    Handler mLoadFinishedUiHandler;
    Handler mLoadFaileddUiHandler;
    Bitmap mBitmap;
    KbdThemeStyle mKbdTheme;
    boolean mIsBrightKey = false;
    KeyDescript mNormalKeyTheme = null;
    KeyDescript mFuncKeyTheme = null;
    boolean mIsEnableShadow = false;
    boolean mIsEnableButtonShadow = true;
    /**
     * Last known crop rectangle in image coordinates; setImageRatio reapplies it after the aspect
     * ratio is reset, and onDraw keeps it current.
     */
    RectF mSavedFrameRectF = null;
    ColorEnvelope mButtonColorEnvelope;
    ColorEnvelope mFontColorEnvelope;
    int mBrightLevel = BRIGHT_INIT_VALUE;
    int mFontSize;
    // 원래 글자크기로 돌리기 위해 필요
    int mOriginalFontSize;
    int mBlurLevel = BLUR_INIT_VALUE;
    boolean isSaturation = false;
    /**
     * GIF playback delay and repeat count; getPhotoCropData stores the delay only when it is not
     * -1.
     */
    float mDelay = 1.f;
    int mRepeatCount = -1;
    /**
     * Source URI string passed by the launcher; it is empty unless the image is remote and not a
     * recommended image, and it decides whether the report button is shown.
     */
    String mSrcImageFromUri;
    Uri mSrcImageUri;
    /**
     * Non-null only when the screen was opened from a history item; saveHistory then reuses its
     * original image file and may replace its database row.
     */
    ThemeHistoryItem mKbdThemeHistory;
    int mType;
    int mIndex;
    boolean mIsGif;
    ThemePhoto mThemePhoto;

    // 이전 편집 데이터 보관 용도
    PhotoCropData mPreviousPhotoCropData = new PhotoCropData();
    /**
     * Crop rectangles captured on every draw, so that a change in layout size can put the same
     * crop area back.
     */
    RectF mPreviousActualRect = null;
    RectF mPreviousFrameRect = null;

    /**
     * Static wrappers that forward to private members; the anonymous listeners below call them
     * with the outer activity instance.
     */
    public static boolean checkLicenseVisible(KbdThemeCommonCropActivity activity) {
        return activity.isVisibleLicenseBtn();
    }

    public static boolean checkReportVisible(KbdThemeCommonCropActivity activity) {
        return activity.isVisibleReportBtn();
    }

    public static void savePreviousSettingsFor(KbdThemeCommonCropActivity activity) {
        activity.savePreviousSettingData();
    }

    public static void refreshImageRatio(KbdThemeCommonCropActivity activity) {
        activity.setImageRatio();
    }

    public static void showReportDialog(KbdThemeCommonCropActivity activity) {
        activity.showReportForm();
    }

    /**
     * Returns true when two history items differ only slightly. Every crop setting must match
     * exactly, both items must be gallery type, and each of the crop rect and the stored image
     * bounds may differ by at most 2 per edge or size. Example: lefts of 10 and 11.5 pass, but 10
     * and 13 fail. The do/while(false) block lets any failed check break out to return false, and
     * any exception, such as a missing key theme or text color, also yields false.
     */
    public static boolean isSimilarPhotoTheme(@NonNull ThemeHistoryItem newItem, @NonNull ThemeHistoryItem oldItem) {
        try {
            PhotoCropData crop1 = newItem.photoCropData;
            PhotoCropData crop2 = oldItem.photoCropData;

            // If either item lacks crop data, the checks are skipped and the result is false.
            if (crop1 != null && crop2 != null) {
                do {
                    if (crop1.getBright() != crop2.getBright()) break;
                    if (crop1.getAlpha() != crop2.getAlpha()) break;
                    if (crop1.getBlur() != crop2.getBlur()) break;
                    if (crop1.getFontSize() != crop2.getFontSize()) break;
                    if (!crop1.getNormalKeyTheme().textColor.equals(crop2.getNormalKeyTheme().textColor))
                        break;
                    if (!crop1.getNormalKeyTheme().bgColorNormal.equals(crop2.getNormalKeyTheme().bgColorNormal))
                        break;
                    if (crop1.isBrightKey() != crop2.isBrightKey()) break;

                    // 앞의 모든 체크를 통과함. 이후 rect로 판단.
                    int type1 = newItem.type;
                    int type2 = oldItem.type;
                    // Both items must have the same type, and that type must be TYPE_GALLERY; a
                    // shared non-gallery type also fails.
                    if (type1 != type2 || type1 != NewThemeDescript.TYPE_GALLERY)
                        break; // 타입이 같고 타입은 gallery인 경우로 제한.

                    // 이미지 보정 값 비교
                    if (newItem.brightness != oldItem.brightness
                            || newItem.alpha != oldItem.alpha
                            || newItem.blurLevel != oldItem.blurLevel
                            || newItem.isBrightKey != oldItem.isBrightKey)
                        break;

                    RectF rect1 = newItem.photoCropData.getRectF();
                    RectF rect2 = oldItem.photoCropData.getRectF();
                    // Absolute differences of left, top, width and height between the two crop
                    // rects; any value over 2 rejects the match.
                    float rectDiff[] = new float[]{
                            Math.abs(rect1.left - rect2.left)
                            , Math.abs(rect1.top - rect2.top)
                            , Math.abs(rect1.width() - rect2.width())
                            , Math.abs(rect1.height() - rect2.height())
                    };
                    boolean bIsPass = true;
                    for (float v : rectDiff) {
                        if (v > 2.f) {
                            bIsPass = false;
                            break;
                        }
                    }
                    if (bIsPass == false) break;
                    // The same 2-unit tolerance is applied to the integer image bounds kept on the
                    // history items themselves.
                    int imgDiff[] = new int[]{
                            Math.abs(newItem.left - oldItem.left)
                            , Math.abs(newItem.top - oldItem.top)
                            , Math.abs(newItem.width - oldItem.width)
                            , Math.abs(newItem.height - oldItem.height)
                    };
                    bIsPass = true;
                    for (float v : imgDiff) {
                        if (v > 2.f) {
                            bIsPass = false;
                            break;
                        }
                    }
                    if (bIsPass == false) break;
                    return true;
                } while (false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Default look of white text on black keys, with both color envelopes at 100; getHistory and
     * applySaveData may overwrite all of these afterwards, which is why onCreate calls this first.
     */
    private void initKeyTheme() {
        // 기본으로 보여지는 버튼색
        mNormalKeyTheme = new KeyDescript(); // 버튼 색
        mNormalKeyTheme.textColor = "#FFFFFFFF"; // 글씨
        mNormalKeyTheme.bgColorNormal = "#FF000000"; // 버튼 색
        mFuncKeyTheme = new KeyDescript();  // 기능키 부분
        mFuncKeyTheme.textColor = "#FFFFFFFF";
        mFuncKeyTheme.bgColorNormal = "#FF000000";
        // 키 색깔
        mButtonColorEnvelope = new ColorEnvelope(Color.BLACK, 100, null);
        mFontColorEnvelope = new ColorEnvelope(Color.WHITE, 100, null);
    }

    /**
     * The license button is shown only when the theme photo exists and has both a licensor and a
     * license link.
     */
    private boolean isVisibleLicenseBtn() {
        if (mThemePhoto != null &&
                (TextUtils.isEmpty(mThemePhoto.getLicensor()) == false)
                && (TextUtils.isEmpty(mThemePhoto.getLicenseLink()) == false)) {
            return true;
        }
        return false;
    }

    private boolean isVisibleReportBtn() {
        /*
         * 신고할게 없으면 버튼을 숨김.
         * 배경화면에서 선택한 사진이면 버튼을 숨김.
         * 설정의 갤러리에서 선택한 사진 이면 버튼을 숨김.
         * 해당 사진이 리모트 이미지 이면 버튼을 보여줌.
         * */
        if (TextUtils.isEmpty(mSrcImageFromUri)
                || (mSrcImageFromUri.startsWith("http") == false)
                || mSrcImageFromUri.startsWith(SERVER_RECOMMEND_IMAGE)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Ends the screen with RESULT_OK on success; on failure it returns RESULT_CANCELED and shows a
     * toast. Either way it removes the loading overlay first.
     */
    private void onFinished(boolean isSuccess) {
        /* 적용시 */
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
            ToastHelper.showToast(this, NR.getString("libthm_failed_theme_apply"));
        }
        hideLoading();
        finish();
    }

    /**
     * Writes the font size back to preferences only if it differs from the value read at startup,
     * which leaves preferences untouched when nothing changed.
     */
    private void rollbackFontSize() {
        /* 변경된 글씨크기를 원래 값으로 되돌린다. */
        if (mFontSize != mOriginalFontSize) {
            PrefUtil.getInstance(this).setFontSize(mOriginalFontSize);
        }
    }

    /**
     * Copies every field of a saved crop payload into the editor state, including the crop rect
     * that setImageRatio later reapplies.
     */
    private void applySaveData(PhotoCropData photoCropData) {
        mAlphaLevel = photoCropData.getAlpha();
        mBrightLevel = photoCropData.getBright();
        mBlurLevel = photoCropData.getBlur();
        mIsBrightKey = photoCropData.isBrightKey();
        isSaturation = photoCropData.isSaturation();
        mNormalKeyTheme = photoCropData.getNormalKeyTheme();
        mFuncKeyTheme = photoCropData.getFuncKeyTheme();
        mSavedFrameRectF = photoCropData.getRectF();
        mFontSize = photoCropData.getFontSize();
        mRepeatCount = photoCropData.getRepeatCount();
        mDelay = photoCropData.getDelay();
        mButtonColorEnvelope = photoCropData.getButtonColorEnvelope();
        mFontColorEnvelope = photoCropData.getFontColorEnvelope();
        mIsEnableShadow = photoCropData.isEnableShadow();
        mIsEnableButtonShadow = photoCropData.isEnableButtonShadow();
    }

    /**
     * Records the current adjustable settings in mPreviousPhotoCropData so that onHideMenu can
     * revert to them. The two color envelopes and the crop rect are not part of this snapshot.
     */
    private void savePreviousSettingData() {
        mPreviousPhotoCropData.setRepeatCount(mRepeatCount);
        mPreviousPhotoCropData.setDelay(mDelay);
        mPreviousPhotoCropData.setAlpha(mAlphaLevel);
        mPreviousPhotoCropData.setBright(mBrightLevel);
        mPreviousPhotoCropData.setSaturation(isSaturation);
        mPreviousPhotoCropData.setFontSize(mFontSize);
        mPreviousPhotoCropData.setBlur(mBlurLevel);
        mPreviousPhotoCropData.setNormalKeyTheme(mNormalKeyTheme);
        mPreviousPhotoCropData.setFuncKeyTheme(mFuncKeyTheme);
        mPreviousPhotoCropData.setEnableShadow(mIsEnableShadow);
        mPreviousPhotoCropData.setEnableButtonShadow(mIsEnableButtonShadow);
    }

    /**
     * Logs the completion event only for gallery-type themes.
     */
    private void sendGAWhenThemeComplete() {
        if (mType == NewThemeDescript.TYPE_GALLERY)
            EventLogger.getInstance(this).writeLog("SETTING_THEME_PHOTO_TYPE_GALLERY");
    }

    /**
     * Reports use of a server photo only when the photo carries a non-empty callback URL.
     */
    private void sendStatisticsToServer() {
        if (mThemePhoto != null && TextUtils.isEmpty(mThemePhoto.getCallbackUrl()) == false) {
            PhotoThemeApi.getInstance(this).sendStatistics(mThemePhoto.getCallbackUrl());
        }
    }

    /**
     * Locks the crop frame to the aspect ratio of the keyboard preview. Example: a 1080x720
     * keyboard gives a 1.5:1 ratio, and 720x1080 gives 1:1.5. It does nothing until an image is
     * loaded and the preview has a positive size, and it turns animation off so the saved rect is
     * applied at once.
     */
    private void setImageRatio() {
        if (iv_photo_crop.getDrawable() != null) {
            int width = mKeyboardContentView.getWidth();
            int height = mKeyboardContentView.getHeight();
            if (width > 0 && height > 0) {
                iv_photo_crop.setAnimationEnabled(false);
                if (width > height)
                    iv_photo_crop.setCustomRatio(((float) width / (float) height), 1.f);
                else
                    iv_photo_crop.setCustomRatio(1, ((float) height / (float) width));

                // The ratio change resets the frame, so the last saved crop rect is put back
                // afterwards.
                if (mSavedFrameRectF != null)
                    iv_photo_crop.setActualCropRect(mSavedFrameRectF);
            }
        }
    }

    /**
     * Shows the license button and wires it to a dialog for the current theme photo only when
     * isVisibleLicenseBtn allows it; otherwise the button is removed from layout.
     */
    private void setLicense() {
        if (isVisibleLicenseBtn()) {
            ivPhotoCropLicenseBtn.setVisibility(View.VISIBLE);
            ivPhotoCropLicenseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KbdPhotoLicenseDialog dlg = new KbdPhotoLicenseDialog(KbdThemeCommonCropActivity.this, mThemePhoto);
                    dlg.show();
                }
            });
        } else {
            ivPhotoCropLicenseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the report dialog for the remote source URI.
     */
    private void showReportForm() {
        /* 신고란 */
        KbdImageReportDialog dlg = new KbdImageReportDialog(KbdThemeCommonCropActivity.this, mSrcImageFromUri);
        dlg.show();
    }

    /**
     * Reopens a saved history theme. An item whose fromUri ends in ".gif" goes to the GIF screen
     * with that URI; any other item goes to the photo screen with its stored original image as a
     * file URI. The history item is passed as JSON, and EXTRA_FROM_HISTORY makes getHistory
     * restore its settings.
     */
    public static void startActivity(Activity activity, ThemeHistoryItem item, int reqCode) {
        LogUtil.d(TAG, item.toJsonString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean bIsGif = (TextUtils.isEmpty(item.fromUri) ? false : item.fromUri.endsWith(".gif"));
        if (bIsGif) {
            intent.setClass(activity, KbdThemeGifCropActivity.class);
            intent.putExtra(EXTRA_IMAGE_URI, item.fromUri);
        } else {
            intent.setClass(activity, KbdThemePhotoCropActivity.class);
            intent.putExtra(EXTRA_IMAGE_URI, "file://" + item.orgImage);
        }
        // An empty string makes isVisibleReportBtn hide the report button on the opened screen.
        String originalFromUri = "";
        if ((TextUtils.isEmpty(item.fromUri) == false)
                && (item.fromUri.startsWith("http") == true)
                && (item.fromUri.startsWith(SERVER_RECOMMEND_IMAGE) == false)) {
            // 리모트 이미지일 때만 신고하기가 보이도록 원본 URI를 넘김.
            originalFromUri = item.fromUri;
        }
        intent.putExtra(EXTRA_IMAGE_FROM_URI, originalFromUri);
        intent.putExtra(EXTRA_IMAGE_TYPE, item.type);
        intent.putExtra(EXTRA_IMAGE_INDEX, item.index);
        intent.putExtra(EXTRA_FROM_HISTORY, true);
        intent.putExtra(EXTRA_HISTORY_DATA, item.toJsonString());
        intent.putExtra(EXTRA_IS_GIF, bIsGif);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Starts editing a theme photo and detects a GIF in three steps. First the URI text is
     * checked; then, for a content URI, its MIME type from the resolver; otherwise, for a URI with
     * a path, the file header signature, where id 2 means GIF. Any exception during detection
     * leaves the image treated as non-GIF. A non-null photoCropData is passed along so that the
     * settings it holds are applied.
     */
    public static void startActivity(Activity activity, ThemePhoto themePhoto, PhotoCropData photoCropData) {
        Uri imageUri = Uri.parse(themePhoto.getImageUrl());
        String fromUri = themePhoto.getFromUri();
        themePhoto.getImageType();
        LogUtil.e(TAG, "imageUrl : " + imageUri + "\tfromUri : " + fromUri + "\t" + themePhoto.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean bIsGif = false;
        if (Utils.isGif(imageUri.toString())) {
            bIsGif = true;
        } else {
            try {
                if (imageUri.toString().startsWith("content://")) {
                    ContentResolver resolver = activity.getContentResolver();
                    String ext = resolver.getType(imageUri);
                    bIsGif = Utils.isGif(imageUri.toString(), ext);
                } else if (TextUtils.isEmpty(imageUri.getPath()) == false) {
                    ContentResolver resolver = activity.getContentResolver();
                    ParcelFileDescriptor pfd = resolver.openFileDescriptor(imageUri, "r");
                    if (pfd != null) {
                        int sigId = com.jalvano.feature.util.Utils.getSignatureIdFromHeader(new FileInputStream(pfd.getFileDescriptor()));
                        bIsGif = (sigId == 2 ? true : false);
                        pfd.close();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bIsGif) {
            intent.setClass(activity, KbdThemeGifCropActivity.class);
        } else {
            intent.setClass(activity, KbdThemePhotoCropActivity.class);
        }
        intent.putExtra(EXTRA_IMAGE_TYPE, themePhoto.getType());
        intent.putExtra(EXTRA_IMAGE_INDEX, themePhoto.getIndex());
        intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString());
        intent.putExtra(EXTRA_IMAGE_FROM_URI, fromUri);
        intent.putExtra(EXTRA_IS_GIF, bIsGif);
        intent.putExtra(EXTRA_THEME_PHOTO, new Gson().toJson(themePhoto));
        boolean fromDynamicLink = photoCropData != null;
        LogUtil.e(TAG, "fromDynamicLink : " + fromDynamicLink);
        if (fromDynamicLink) {
            intent.putExtra(EXTRA_FROM_DYNAMIC_LINK, fromDynamicLink);
            // getHistory parses this string with Gson into PhotoCropData, so toString must produce
            // JSON that Gson can read back.
            intent.putExtra(EXTRA_PHOTO_CROP_DATA, photoCropData.toString());
        }
        activity.startActivityForResult(intent, themePhoto.getReqCode());
    }

    /**
     * 적용한 테마를 히스토리에 저장하고 현재 테마로 설정한다.
     */
    public void saveHistory(PhotoCropData photoCropData, Uri saveUri, String thumbnailPath, final boolean bSave) {
        // With bSave false, nothing is stored and the screen ends as failed.
        if (bSave) {
            // The millisecond clock is cast to int, keeping its low 32 bits; the same value names
            // both the thumbnail and the original-image file.
            long ts = System.currentTimeMillis();
            String title;
            File thumbnail = null;
            // A GIF takes the thumbnail path supplied by the caller, while a photo takes a fresh
            // screenshot of the keyboard preview.
            if (pev_photo.isGif()) {
                title = NR.getString("libkbd_theme_select_tab_gif_theme");
                thumbnail = new File(thumbnailPath);
                EventLogger.getInstance(this).writeLog(EventLogger.SETTING_THEME, EventLogger.THEME_GIF);
            } else {
                title = NR.getString("libkbd_theme_photo_search_option_photo");
                thumbnail = createThumbFile((int) ts);
                EventLogger.getInstance(this).writeLog(EventLogger.SETTING_THEME, EventLogger.THEME_PHOTO);
            }
            ThemeHistoryItem item = null;
            try {
                File orgImageFile;
                // A history edit reuses the original image already on disk. A new theme copies the
                // source into a new file, and only when the source URI resolves to a real path.
                if (mKbdThemeHistory != null) {
                    orgImageFile = new File(mKbdThemeHistory.orgImage);
                } else {
                    orgImageFile = new File(DesignThemeManager.getInstance(this).getPhotoThemeOrgImageFilePath((int) ts));
                    if (TextUtils.isEmpty(FileUriUtil.getRealPath(this, mSrcImageUri)) == false) {
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(mSrcImageUri, "r");
                        if (pfd != null) {
                            com.jalvano.feature.util.Utils.copyFile(new FileInputStream(pfd.getFileDescriptor()), new FileOutputStream(orgImageFile));
                            pfd.close();
                        }
                    }
                }
                item = ThemeHistoryItem.createPhotoThemeHistory(title, thumbnail, orgImageFile, saveUri.toString(), photoCropData);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // 만들어진 item을 DB에 입력
            if (item != null) {
                /* 동일한 테마에 대해 history처리를 한다. */
                if (mKbdThemeHistory != null && isSimilarPhotoTheme(item, mKbdThemeHistory))
                    KbdThemeHistoryDB.getInstance(this).deleteThemeByKey(mKbdThemeHistory.getHashKey());

                KbdThemeHistoryDB.getInstance(KbdThemeCommonCropActivity.this).saveHistory(item);
            }
            // The new theme points at saveUri and carries the crop data; opacity, font and theme
            // info are saved to preferences before the screen closes.
            NewThemeDescript descript = KeyboardThemeManager.getInstace(this)
                    .getEmptyImageThemeDescript(mType, mIndex, saveUri, mIsBrightKey, mNormalKeyTheme, mFuncKeyTheme, photoCropData);
            PrefUtil.getInstance(this).setKeyboardOpacity(mAlphaLevel);
            ThemeSettingController.saveFont(this, mKeyboardContentView);
            PrefUtil.getInstance(this).setCurrentThemeInfo(descript);
            // finish() does not stop this method, so the analytics and statistics calls after it
            // still run.
            onFinished(true);
            sendGAWhenThemeComplete();
            sendStatisticsToServer();
        } else {
            /* 저장 실패 시 */
            onFinished(false);
        }
    }

    /**
     * Writes orgBitmap as a lossless PNG under the path for ts and returns the file. If orgBitmap
     * is null, the file is still created empty and returned. Any exception returns null, and the
     * stream is closed in every case.
     */
    public File createOriginImageFile(int ts, Bitmap orgBitmap) {
        FileOutputStream fos = null;
        File orgImageFile = null;
        try {
            File file = new File(DesignThemeManager.getInstance(this).getPhotoThemeOrgImageFilePath(ts));
            fos = new FileOutputStream(file);
            if (orgBitmap != null)
                orgBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            orgImageFile = file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeStream(fos);
        }
        return orgImageFile;
    }

    /**
     * Saves a PNG screenshot of the keyboard preview without its header as the thumbnail. Any
     * failure, including a null screenshot, returns null.
     */
    public File createThumbFile(int ts) {
        FileOutputStream fos = null;
        File thumbnail = null;
        try {
            File file = new File(DesignThemeManager.getInstance(this).getPhotoThemeThumbFilePath(ts));
            Bitmap bmp = mKeyboardContentView.takeScreenShotWithoutHeader();
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            thumbnail = file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeStream(fos);
        }
        return thumbnail;
    }

    /**
     * 기존 히스토리
     */
    public void getHistory() {
        try {
            Intent intent = getIntent();
            boolean isFromHistory = intent.getBooleanExtra(EXTRA_FROM_HISTORY, false);
            boolean fromDynamicLink = intent.getBooleanExtra(EXTRA_FROM_DYNAMIC_LINK, false);
            if (isFromHistory) {
                mKbdThemeHistory = ThemeHistoryItem.fromString(new Gson(), intent.getStringExtra(EXTRA_HISTORY_DATA));
                if (mKbdThemeHistory != null) {
                    // History items without crop data keep the older layout of flat fields on the
                    // item itself, so the settings are read from those fields.
                    if (mKbdThemeHistory.photoCropData != null) {
                        applySaveData(mKbdThemeHistory.photoCropData);
                    } else {
                        /* 기존 사진테마 적용시 글씨크기 고정값을 기억하고 있도록 한다. */
                        mFontSize = PrefUtil.getInstance(this).getFontSize();

                        mAlphaLevel = mKbdThemeHistory.alpha;
                        mBrightLevel = mKbdThemeHistory.brightness;
                        mBlurLevel = mKbdThemeHistory.blurLevel;
                        mIsBrightKey = mKbdThemeHistory.isBrightKey;
                        /* default를 그림자 적용상태로 */
                        mIsEnableShadow = true;
                        mIsEnableButtonShadow = true;

                        // With a bright background, the defaults flip to black text on white keys.
                        if (mIsBrightKey) { // 키 색상만 바꾸면 됨
                            mNormalKeyTheme = new KeyDescript(); // 버튼 색
                            mNormalKeyTheme.textColor = "#FF000000"; // 글씨
                            mNormalKeyTheme.bgColorNormal = "#FFFFFFFF"; // 버튼 색
                            mFuncKeyTheme = new KeyDescript();  // 기능키 부분
                            mFuncKeyTheme.textColor = "#FF000000";
                            mFuncKeyTheme.bgColorNormal = "#FFFFFFFF";
                            // 키 색깔
                            mButtonColorEnvelope = new ColorEnvelope(Color.WHITE, 100, null);
                            mFontColorEnvelope = new ColorEnvelope(Color.BLACK, 100, null);
                        }
                        mSavedFrameRectF = new RectF();
                        // Builds the rect from the item's left, top, width and height. Example:
                        // 10, 20, 300, 200 gives (10, 20, 310, 220).
                        mSavedFrameRectF.set(mKbdThemeHistory.left, mKbdThemeHistory.top, mKbdThemeHistory.left + mKbdThemeHistory.width, mKbdThemeHistory.top + mKbdThemeHistory.height);
                    }
                }
            } else if (fromDynamicLink) {
                // 저장된 테마 정보를 공유해서 수신한 경우 저장된 Data를 적용함.
                Gson gson = new Gson();
                PhotoCropData photoCropData = gson.fromJson(intent.getStringExtra(EXTRA_PHOTO_CROP_DATA), PhotoCropData.class);
                applySaveData(photoCropData);
            } else {
                /* 기존 사진테마 적용시 기억하고 있는 값을 적용할수 있도록 한다. */
                mAlphaLevel = PrefUtil.getInstance(this).getKeyboardOpacity();
                mFontSize = PrefUtil.getInstance(this).getFontSize();
            }
            mOriginalFontSize = mFontSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the launcher extras. A missing image URI makes Uri.parse throw, and the fields after
     * it are then left unset.
     */
    public void getIntentData() {
        try {
            Intent intent = getIntent();
            mSrcImageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI));
            mSrcImageFromUri = intent.getStringExtra(EXTRA_IMAGE_FROM_URI);
            mType = intent.getIntExtra(EXTRA_IMAGE_TYPE, NewThemeDescript.TYPE_GALLERY);
            mIndex = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
            mIsGif = intent.getBooleanExtra(EXTRA_IS_GIF, false);
            mThemePhoto = new Gson().fromJson(intent.getStringExtra(EXTRA_THEME_PHOTO), ThemePhoto.class);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Takes a fresh snapshot of the current crop and editing state. It is attached to each preview
     * background and passed to saveHistory.
     */
    public PhotoCropData getPhotoCropData() {
        PhotoCropData photoCropData = new PhotoCropData();
        photoCropData.setRectF(iv_photo_crop.getActualCropRect());
        photoCropData.setFrameRectF(iv_photo_crop.getFrameRectF());
        if (mDelay != -1)
            photoCropData.setDelay(mDelay);
        photoCropData.setRepeatCount(mRepeatCount);

        // The size of the loaded image is stored only when a drawable is present.
        Drawable drawable = iv_photo_crop.getDrawable();
        if (drawable != null) {
            int[] originalSize = new int[2];
            originalSize[0] = drawable.getIntrinsicWidth();
            originalSize[1] = drawable.getIntrinsicHeight();
            photoCropData.setOriginalSize(originalSize);
        }
        photoCropData.setAlpha(mAlphaLevel);
        photoCropData.setBright(mBrightLevel);
        photoCropData.setSaturation(isSaturation);

        photoCropData.setBlur(mBlurLevel);
        photoCropData.setFontSize(mFontSize);

        photoCropData.setNormalKeyTheme(mNormalKeyTheme);
        photoCropData.setFuncKeyTheme(mFuncKeyTheme);

        // The preview's pixel size at the moment the snapshot is taken.
        photoCropData.setKeyboardSize(new int[]{mKeyboardContentView.getWidth(), mKeyboardContentView.getHeight()});
        photoCropData.setButtonColorEnvelope(mButtonColorEnvelope);
        photoCropData.setFontColorEnvelope(mFontColorEnvelope);

        photoCropData.setEnableShadow(mIsEnableShadow);
        photoCropData.setEnableButtonShadow(mIsEnableButtonShadow);
        photoCropData.originalUri = mSrcImageFromUri;
        return photoCropData;
    }

    /**
     * Errors are swallowed because this can run from handlers after the views are gone.
     */
    public void hideLoading() {
        try {
            rl_photo_crop_progress.setVisibility(View.GONE);
            tv_photo_crop_progress.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves views by resource name through NR. The license button is looked up through ViewIds
     * instead.
     */
    @SuppressLint("CutPasteId")
    public void initView() {
        ll_crop_btn = (LinearLayout) findViewById(NR.id.get("ll_crop_btn"));
        btn_left = (TextView) findViewById(NR.id.get("btn_left"));
        btn_right = (TextView) findViewById(NR.id.get("btn_right"));
        mKeyboardContentView = (KeyboardViewContainer) findViewById(NR.id.get("keyboardviewcontainer"));
        iv_photo_crop = (CropImageView) findViewById(NR.id.get("iv_photo_crop"));
        pev_photo = (PhotoEditView) findViewById(NR.id.get("pev_photo"));
        rl_photo_crop_progress = (RelativeLayout) findViewById(NR.id.get("rl_photo_crop_progress"));
        lav_photo_crop_progress = (LottieAnimationView) findViewById(NR.id.get("lav_photo_crop_progress"));
        tv_photo_crop_progress = (TextView) findViewById(NR.id.get("tv_photo_crop_progress"));
        mBtnReportPicture = findViewById(NR.id.get("btn_report_picture"));
        ivPhotoCropLicenseBtn = (ImageView) findViewById(ViewIds.ivPhotoCropLicenseBtn);
    }

    /**
     * Ads are allowed only while the input method is running and the ad helper permits them.
     */
    @Override
    public boolean isShowAD() {
        boolean isRunning = InputMethodHelper.getInstance(this).isRunning();   // 실행중이지 않은 상태에서는 ad를 띄우면 안된다.
        if (isRunning && FineAdHelper.getInstance(this).canShowAD()) {
            return true;
        }
        return false;
    }

    /**
     * Queues the load on the preview's message queue, so it runs after onCreate returns rather
     * than inside it. Glide decodes the source into the crop view without using its memory cache.
     * For non-GIF images, the listener signals success or failure through the UI handlers set up
     * in setView.
     */
    public void loadPhoto() {
        mKeyboardContentView.post(new Runnable() {
            @Override
            public void run() {
                // Hook that runs before the load; it does nothing in this class.
                onPostKeyboardView();
                try {
                    if (!isFinishing()) {
                        Glide.with(KbdThemeCommonCropActivity.this)
                                .asBitmap()
                                .load(mSrcImageUri)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                                        try {
                                            // A failure without an exception, or any failure of a
                                            // GIF, sends no message, so the loading overlay stays
                                            // up.
                                            if (pev_photo.isGif() == false && e != null) {
                                                Message msg = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putString(EXTRA_GLIDE_EXCEPTION, e.getMessage());
                                                msg.setData(bundle);
                                                mLoadFaileddUiHandler.sendMessage(msg);
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        // Returning false lets Glide carry on with its normal
                                        // handling of the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target,
                                                                   DataSource dataSource, boolean isFirstResource) {
                                        if (pev_photo.isGif() == false)
                                            mLoadFinishedUiHandler.sendEmptyMessage(0);
                                        return false;
                                    }
                                })
                                .centerInside()
                                .skipMemoryCache(true)
                                .into(iv_photo_crop);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When the edit panel returns true from isBackPressed, it has consumed the press and the
     * screen stays open. Otherwise the font size is rolled back before the default back action.
     */
    @Override
    public void onBackPressed() {
        if (pev_photo == null || !pev_photo.isBackPressed()) {
            /* 닫을 때 글씨크기를 원래 값으로 되돌린다. */
            rollbackFontSize();
            super.onBackPressed();
        }
    }

    /**
     * Ends the screen as cancelled with a long toast, first restoring the font size that was
     * changed during preview.
     */
    public void onCanceled() {
        rollbackFontSize();
        setResult(Activity.RESULT_CANCELED);
        hideLoading();
        ToastHelper.showToast(this, NR.getString("libkbd_failed_theme_apply"), Toast.LENGTH_LONG);
        finish();
    }

    public void onClickCancel() {
        /* 글씨크기가 바뀌었지만 다시 이전 값으로 돌리기 */
        rollbackFontSize();
    }

    /**
     * Called by the confirm button; it does nothing in this class.
     */
    public void onClickFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Logs used, maximum and remaining heap in MiB (1048576 bytes) for diagnostics; it has
            // no effect on the rest of onCreate.
            Runtime info = Runtime.getRuntime();
            long freeSize = info.freeMemory();
            long totalSize = info.totalMemory();
            long usedSize = totalSize - freeSize;
            final long usedMemInMB = usedSize / 1048576L;
            final long maxHeapSizeInMB = info.maxMemory() / 1048576L;
            final long availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;
            LogUtil.d(TAG, "usedMemInMB : " + usedMemInMB);
            LogUtil.d(TAG, "maxHeapSizeInMB : " + maxHeapSizeInMB);
            LogUtil.d(TAG, "availHeapSizeInMB : " + availHeapSizeInMB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(FineAdLayouts.libkbd_activity_theme_common_crop);
        ImeCommon.initGlobalInstance(this);
        // Order matters: defaults come first, then intent data and saved settings overwrite them,
        // views come before the preview and setView, and setLicense needs the theme photo read by
        // getIntentData.
        initKeyTheme();
        getIntentData();
        getHistory();
        initView();
        ThemeSettingController.setKeyboardPreview(this, mKeyboardContentView);
        ThemeSettingController.setPreviewFont(this, mKeyboardContentView);
        setView();
        showLoading(false);
        loadPhoto();
        setLicense();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onPostKeyboardView() {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Redraws the keys and the header so a new font size shows in the preview.
     */
    public void onUpdateFontSize() {
        mKeyboardContentView.getKeyboardView().invalidate();
        mKeyboardContentView.updateHeaderViewFontSize();
    }

    /**
     * Rebuilds the preview theme from the GIF drawable or the current crop bitmap, attaches a
     * fresh crop snapshot and applies it with the current opacity. Before the new theme replaces
     * the previous one, the previous theme's background reference is cleared and release() is
     * called on it. Errors are logged, and the preview keeps its previous theme.
     */
    public void onUpdateKeyboardView() {
        try {
            ThemeBackground themeBackground;
            if (mGifDrawable != null) {
                themeBackground = new ThemeBackground(mGifDrawable);
                themeBackground.setGifFirstFrame(mGifFirstFrame);
            } else {
                mBitmap = iv_photo_crop.getImageBitmap();
                themeBackground = new ThemeBackground(this, mBitmap);
            }
            themeBackground.setPhotoCropData(getPhotoCropData());
            KeyboardThemeManager manager = KeyboardThemeManager.getInstace(this);
            KbdThemeStyle newTheme = manager.decodeThemeDescript(manager.getEmptyImageThemeDescript(mType, mIndex, mSrcImageUri, mIsBrightKey, mNormalKeyTheme, mFuncKeyTheme));
            newTheme.backgroundDrawable = themeBackground;
            if (mKbdTheme == null) {
                mKbdTheme = newTheme;
            } else {
                mKbdTheme.backgroundDrawable = null;
                mKbdTheme.release();
                mKbdTheme = newTheme;
            }

            if (mKeyboardContentView != null)
                mKeyboardContentView.setTheme(mKbdTheme, mAlphaLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the confirm and cancel buttons, the crop view's draw and layout callbacks, and every
     * edit-panel callback. Most callbacks store a value and then rebuild the preview.
     */
    public void setListener() {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFinish();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel rolls back the font size before the screen ends as cancelled.
                onClickCancel();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        iv_photo_crop.setDrawCallback(new DrawCallback() {
            @Override
            public void onDraw() {
                /* rect를 draw하기 전에 onSetupLayout에서 종횡비 조작을 하기 때문에 rect에 대한 정보가 불일치 상태가 발생한다. 그후 값을 읽을 수 있기 떄문에 정확한 rect값을 얻을 수 있다. */
                mSavedFrameRectF = iv_photo_crop.getActualCropRect();
                mPreviousActualRect = iv_photo_crop.getActualCropRect();
                mPreviousFrameRect = iv_photo_crop.getFrameRectF();
                onUpdateKeyboardView();
            }

            @Override
            public void onSetupLayout() {
                refreshImageRatio(KbdThemeCommonCropActivity.this);
            }
        });
        iv_photo_crop.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The crop is restored only when the view's width or height actually changed; a
                // pure move is ignored.
                if (((right - left) != (oldRight - oldLeft)) || ((bottom - top) != (oldBottom - oldTop))) {
                    // layout 크기가 바뀌면 보존해 둔 영역값을 다시 넣어 줌.
                    if (mPreviousActualRect != null) {
                        iv_photo_crop.setActualCropRect(mPreviousActualRect);
                    }
                }
            }
        });

        pev_photo.setPhotoEditListener(new PhotoEditView.PhotoEditListener() {
            @Override
            public void onAlphaChanged(int alpha) {
                mAlphaLevel = alpha;
                onUpdateKeyboardView();
            }

            @Override
            public void onBlurChanged(int blur) {
                mBlurLevel = blur;
                onUpdateKeyboardView();
            }

            @Override
            public void onBrightChanged(int bright) {
                mBrightLevel = bright;
                onUpdateKeyboardView();
            }

            @Override
            public void onButtonColorChanged(ColorEnvelope colorEnvelope) {
                mButtonColorEnvelope = colorEnvelope;
                // Black keys get key and function-key alphas of 0.5 and 0.85; any other color gets
                // 0.65 and 1.0, so function keys always stay the more opaque of the two.
                float keyAlpha;
                float funcAlpha;
                int colorValue = colorEnvelope.getColor();
                if (colorValue == Color.BLACK) {
                    keyAlpha = 0.5f;
                    funcAlpha = 0.85f;
                } else {
                    keyAlpha = 0.65f;
                    funcAlpha = 1.f;
                }
                int keyBgColor = GraphicsUtil.makeAlphaColor(colorValue, keyAlpha);
                int funcBgColor = GraphicsUtil.makeAlphaColor(colorValue, funcAlpha);
                if (mNormalKeyTheme == null)
                    mNormalKeyTheme = new KeyDescript();
                mNormalKeyTheme.bgColorNormal = "#" + Utils.convertColorToStringHex(keyBgColor);

                if (mFuncKeyTheme == null)
                    mFuncKeyTheme = new KeyDescript();
                mFuncKeyTheme.bgColorNormal = "#" + Utils.convertColorToStringHex(funcBgColor);

                // 배경색에 따라 밝기, 보간색 처리 변경
                float[] colorHSV = ColorUtils.getColorHSV(colorEnvelope.getColor());
                if (colorHSV[2] > 0.5f) {
                    mNormalKeyTheme.bgColorPressed = "#40000000";
                    mFuncKeyTheme.bgColorPressed = "#40000000";
                } else {
                    mNormalKeyTheme.bgColorPressed = "#40ffffff";
                    mFuncKeyTheme.bgColorPressed = "#40ffffff";
                }
                onUpdateKeyboardView();
            }

            @Override
            public void onButtonShadowChagned(boolean isEnable) {
                mIsEnableButtonShadow = isEnable;
                onUpdateKeyboardView();
            }

            @Override
            public void onFontColorChanged(ColorEnvelope colorEnvelope) {
                mFontColorEnvelope = colorEnvelope;
                if (mNormalKeyTheme == null)
                    mNormalKeyTheme = new KeyDescript();
                mNormalKeyTheme.textColor = "#" + colorEnvelope.getHexCode();
                int textColor = colorEnvelope.getColor();
                // The mask caps the alpha of the long-press color. Example: opaque 0xFF123456
                // becomes 0xCC123456, a dimmer version of the main text color.
                textColor &= 0xccffffff;
                String textColorHexCode = pev_photo.convertColorToStringHex(textColor);
                mNormalKeyTheme.longPressTextColor = "#" + textColorHexCode;

                if (mFuncKeyTheme == null)
                    mFuncKeyTheme = new KeyDescript();
                mFuncKeyTheme.textColor = "#" + colorEnvelope.getHexCode();
                mFuncKeyTheme.longPressTextColor = "#" + textColorHexCode;
                onUpdateKeyboardView();
            }

            @Override
            public void onFontShadowChanged(boolean isEnable) {
                mIsEnableShadow = isEnable;
                onUpdateKeyboardView();
            }

            // Only the preview is redrawn here; preferences are written when a menu is cancelled
            // or when rollbackFontSize runs.
            @Override
            public void onFontSizeChanged(int fontSize) {
                mFontSize = fontSize;
                onUpdateFontSize();
            }

            // Restores the normal layout. Saving keeps the current values as the new snapshot,
            // while cancelling reverts every snapshotted setting, writes the old font size back to
            // preferences and redraws.
            @Override
            public void onHideMenu(boolean isSaving) {
                RelativeLayout.LayoutParams param = null;
                param = (RelativeLayout.LayoutParams) pev_photo.getLayoutParams();
                param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                pev_photo.setLayoutParams(param);
                iv_photo_crop.setVisibility(View.VISIBLE);
                // isVisibleReportBtn returns true when the button should be hidden, hence GONE on
                // true.
                mBtnReportPicture.setVisibility(checkReportVisible(KbdThemeCommonCropActivity.this) ? View.GONE : View.VISIBLE);
                ivPhotoCropLicenseBtn.setVisibility(checkLicenseVisible(KbdThemeCommonCropActivity.this) ? View.VISIBLE : View.GONE);
                if (isSaving) {
                    savePreviousSettingsFor(KbdThemeCommonCropActivity.this);
                } else {
                    mDelay = mPreviousPhotoCropData.getDelay();
                    mRepeatCount = mPreviousPhotoCropData.getRepeatCount();
                    mAlphaLevel = mPreviousPhotoCropData.getAlpha();
                    mBrightLevel = mPreviousPhotoCropData.getBright();
                    isSaturation = mPreviousPhotoCropData.isSaturation();
                    mBlurLevel = mPreviousPhotoCropData.getBlur();
                    mNormalKeyTheme = mPreviousPhotoCropData.getNormalKeyTheme();
                    mFuncKeyTheme = mPreviousPhotoCropData.getFuncKeyTheme();
                    mIsEnableShadow = mPreviousPhotoCropData.isEnableShadow();
                    mIsEnableButtonShadow = mPreviousPhotoCropData.isEnableButtonShadow();

                    /* 취소 시 이전 글씨크기로 되돌린다. */
                    mFontSize = mPreviousPhotoCropData.getFontSize();
                    PrefUtil.getInstance(KbdThemeCommonCropActivity.this).setFontSize(mFontSize);
                    mKeyboardContentView.getKeyboardView().invalidate();
                    onUpdateKeyboardView();
                }
            }

            @Override
            public void onRepeatCountChanged(int repeatCount) {
                mRepeatCount = repeatCount;
                onUpdateKeyboardView();
            }

            @Override
            public void onSaturationChanged(boolean isSaturation) {
                KbdThemeCommonCropActivity.this.isSaturation = isSaturation;
                onUpdateKeyboardView();
            }

            @Override
            public void onShowMenu(String type) {
                // The button and font menus take the full height and hide the crop view and
                // overlay buttons; other menus keep the crop view visible.
                if (type.equals(PhotoEditView.MENU_BUTTON) || type.equals(PhotoEditView.MENU_FONT)) {
                    iv_photo_crop.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) pev_photo.getLayoutParams();
                    param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    pev_photo.setLayoutParams(param);
                    mBtnReportPicture.setVisibility(View.GONE);
                    ivPhotoCropLicenseBtn.setVisibility(View.GONE);
                } else {
                    iv_photo_crop.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) pev_photo.getLayoutParams();
                    param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    pev_photo.setLayoutParams(param);
                    mBtnReportPicture.setVisibility(checkReportVisible(KbdThemeCommonCropActivity.this) ? View.GONE : View.VISIBLE);
                    ivPhotoCropLicenseBtn.setVisibility(checkLicenseVisible(KbdThemeCommonCropActivity.this) ? View.VISIBLE : View.GONE);
                }
                // The snapshot is taken each time a menu opens, so cancelling that menu returns to
                // the state at the moment it opened.
                savePreviousSettingsFor(KbdThemeCommonCropActivity.this);
                onUpdateKeyboardView();
            }

            @Override
            public void onSpeedChanaged(float delay) {
                mDelay = delay;
                onUpdateKeyboardView();
            }
        });

        mBtnReportPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportDialog(KbdThemeCommonCropActivity.this);
            }
        });
    }

    /**
     * Sets up the crop frame's look and the edit panel's GIF mode. It also creates the load
     * handlers on the calling main thread and sets the first visibility of the report button.
     */
    public void setView() {
        iv_photo_crop.setInitialFrameScale(0.9f);
        iv_photo_crop.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        iv_photo_crop.setHandleSizeInDp(4);
        iv_photo_crop.setFrameStrokeWeightInDp(2);
        pev_photo.setActivityView(findViewById(android.R.id.content));
        pev_photo.setGif(mIsGif);
        // After a successful load, the stored settings are pushed into the edit controls, then the
        // preview and font are refreshed and the overlay is hidden.
        mLoadFinishedUiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                pev_photo.setFontShadow(mIsEnableShadow);
                pev_photo.setButtonShadow(mIsEnableButtonShadow);
                pev_photo.setSaturation(isSaturation);
                pev_photo.setRepeatCount(mRepeatCount);
                pev_photo.setSeekBarValueForDelay(mDelay);
                pev_photo.setSeekBarValueForAlpha(mAlphaLevel);
                pev_photo.setSeekBarValueForBright(mBrightLevel);
                pev_photo.setSeekBarValueForBlur(mBlurLevel);
                pev_photo.setSelectedFontSize(mFontSize);
                pev_photo.setColor(mButtonColorEnvelope, mFontColorEnvelope);
                onUpdateKeyboardView();
                onUpdateFontSize();
                hideLoading();
                return false;
            }
        });
        mLoadFaileddUiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String glideException = data.getString(EXTRA_GLIDE_EXCEPTION);
                        // The toast text is chosen by substrings of the Glide message. A bundle
                        // with an empty message shows no toast, but the screen still ends as
                        // cancelled.
                        if (TextUtils.isEmpty(glideException) == false) {
                            LogUtil.d(TAG, "glideException : " + glideException);
                            if (glideException.contains("OutOfMemoryError")) {
                                ToastHelper.showToast(KbdThemeCommonCropActivity.this, NR.getString("libkbd_out_of_memory"), Toast.LENGTH_LONG);
                            } else if (glideException.contains("NotFound")) {
                                ToastHelper.showToast(KbdThemeCommonCropActivity.this, NR.getString("libkbd_not_found_theme_file"), Toast.LENGTH_LONG);
                            } else {
                                ToastHelper.showToast(KbdThemeCommonCropActivity.this, NR.getString("libkbd_failed_theme_load"), Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        ToastHelper.showToast(KbdThemeCommonCropActivity.this, NR.getString("libkbd_failed_theme_load"), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
                setResult(Activity.RESULT_CANCELED);
                finish();
                return false;
            }
        });
        mBtnReportPicture.setVisibility(isVisibleReportBtn() ? View.GONE : View.VISIBLE);
    }

    /**
     * isComplete picks the animation asset, and playback restarts from frame 0 each time.
     */
    public void showLoading(boolean isComplete) {
        try {
            rl_photo_crop_progress.setVisibility(View.VISIBLE);
            if (isComplete) {
                lav_photo_crop_progress.setAnimation("libkbd_loading_theme.json");
            } else {
                lav_photo_crop_progress.setAnimation("libkbd_loading_basic.json");
            }
            lav_photo_crop_progress.setFrame(0);
            lav_photo_crop_progress.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * progress is a fraction shown as a rounded percentage. Example: 0.456 becomes "46%".
     */
    public void updateLoading(final double progress) {
        double doubleProgress = progress * 100;
        String strProgress = String.format(new Locale("kr"), "%.0f", doubleProgress) + "%";
        tv_photo_crop_progress.setText(strProgress);
    }
}
