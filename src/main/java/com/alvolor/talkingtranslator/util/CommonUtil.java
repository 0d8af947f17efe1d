/*
 * Holds small helpers shared by the app's screens: opening text full screen, copy and share with a
 * press animation, locale and version queries, theme-tinted rotation of bitmap drawables,
 * RecyclerView scrolling, HTML text and per-process WebView setup. Many methods catch their
 * exceptions and fall back to an empty string, null or doing nothing. getSafeHandler lets callers
 * such as AppNoticeManager post work on the calling thread only when that thread has a Looper.
 */
package com.alvolor.talkingtranslator.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.activity.FullScreenActivity;

import java.util.Locale;

public class CommonUtil {

    public static void displayTextToFullScreen(Context context, String dataStr, String inputLangCode) {
        if (context != null) {
            try {
                // Empty text shows a toast with the no_translated_string text instead of opening
                // the screen.
                if( !TextUtil.isEmptyStr(dataStr) ) {
                    Intent intent = new Intent(context, FullScreenActivity.class);
                    intent.putExtra("KEY_DATA_STR", dataStr);
                    intent.putExtra("INTENT_KEY_LANG_TYPE", inputLangCode);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, ResourceHelper.getText(context, "no_translated_string"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Text Copy
     */
    public static void doCopy(Context context, View target, String strData) {
        if (context == null) return;

        if (!TextUtils.isEmpty(strData)) {

            // The target view is scaled to 0.8 as press feedback before the text is copied.
            ViewHelper.setScaleAnim(target, 0.8f, null);

            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Copied Text", strData);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                    // The confirmation toast is str_copy formatted with the translate string.
                    Toast.makeText(context, context.getString(R.string.str_copy, context.getText(R.string.translate) ), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Text Share
     */
    public static void doShare(Context context, View target, String strData) {
        if (context == null) return;

        if (!TextUtils.isEmpty(strData)) {

            ViewHelper.setScaleAnim(target, 0.8f, null);
            try {
                // ACTION_SEND with text/plain lets any app that accepts plain text receive it; the
                // chooser title comes from the menu_share text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, strData);
                context.startActivity(Intent.createChooser(shareIntent, ResourceHelper.getText(context, "menu_share")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getAppName(Context context) {

        try {

            return context.getString(R.string.app_name);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCountryCode() {
        try {
            // Country of the default locale in lower case, for example "kr" for Korea, or an empty
            // string when the locale has no country.
            return Locale.getDefault().getCountry().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getLangCountryCode() {
        try {
            return getLangCountryCode(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLangCountryCode(Locale locale) {
        try {

            // Locale.toString joins its parts with underscores: "en_US" becomes "en_us", "ko"
            // stays "ko", and a locale with more parts, such as "de_DE_POSIX", is cut to "de_de".
            String orgLocale = locale.toString().toLowerCase();
            String[] orgLocaleArr = orgLocale.split("_");
            if (orgLocaleArr != null && orgLocaleArr.length > 2) {
                return orgLocaleArr[0] + "_" + orgLocaleArr[1];
            }
            return orgLocale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLanguageCode() {
        try {
            return Locale.getDefault().getLanguage().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Locale getLocale(@NonNull Context context){
        // From Android 7.0 the configuration holds a list of locales, and the first is the primary
        // one; older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }

        //noinspection deprecation
        return context.getResources().getConfiguration().locale;
    }

    private static String getProcessName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans the running app processes for this process's pid. The result is null when the
            // pid is not listed or the lookup fails.
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    public static Handler getSafeHandler() {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one,
        // so such threads get null instead.
        if (Looper.myLooper()!=null) {
            return new Handler();
        }
        return null;
    }

    public static String getVersion(Context context) {

        try {
            // Returns the versionName of the installed package, or an empty string if it cannot be
            // read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isKoreanLocale() {
        // The language of Locale.KOREA is "ko", so any Korean-language default locale matches,
        // whatever its country.
        return Locale.KOREA.getLanguage().equalsIgnoreCase(getLanguageCode());
    }

    /**
     * RTL 체크
     */
    public static boolean isRTL() {
        // Direction comes from the first character of the default locale's display name; an Arabic
        // or Hebrew name starts with a right-to-left letter.
        byte directionality = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public static Drawable rotateDrawable(Context context, Drawable drawable, float angle, String theme) {
        Bitmap arrowBitmap;
        Bitmap rotatedBitmap;
        Canvas tempCanvas;

        Drawable rotateDrawable = drawable;

        // Only a BitmapDrawable can be redrawn here. Other drawables, and one without a bitmap,
        // come back unchanged.
        if(drawable instanceof BitmapDrawable) {
            arrowBitmap = ((BitmapDrawable)drawable).getBitmap();
        } else {
            return drawable;
        }

        if(arrowBitmap == null) {
            return drawable;
        }

        // The output keeps the source size, so after rotation around the center any part that
        // falls outside those bounds is cut off, such as the ends of a wide bitmap turned 90
        // degrees.
        rotatedBitmap = Bitmap.createBitmap(arrowBitmap.getWidth(), arrowBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        tempCanvas = new Canvas(rotatedBitmap);
        tempCanvas.rotate(angle, arrowBitmap.getWidth() / 2f, arrowBitmap.getHeight() / 2f);

        Paint pa = new Paint(Paint.FILTER_BITMAP_FLAG);
        try {
            // With a theme, the bitmap is tinted with the theme's first color. A failed theme
            // lookup is caught, and the bitmap is then drawn untinted.
            if(!TextUtils.isEmpty(theme)) {
                int resId = context.getResources().getIdentifier(theme, "array", context.getPackageName());
                int[] themeList = context.getResources().getIntArray(resId);
                
                pa.setColorFilter(new PorterDuffColorFilter(themeList[0], PorterDuff.Mode.SRC_IN));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tempCanvas.drawBitmap(arrowBitmap, 0, 0, pa);
        // The result is a new drawable; the original drawable and its bitmap are left unchanged.
        rotateDrawable = new BitmapDrawable(context.getResources(), rotatedBitmap);

        return rotateDrawable;
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        scrollToPosition(recyclerView, position, 0);
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position, int offset) {
        // Only LinearLayoutManager and its subclasses offer scrollToPositionWithOffset. Other
        // layout managers and a null view are ignored, and the offset is in pixels from the top.
        if(recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager) ) {
            return;
        }
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position,offset);
    }

    /* 프로세스별로 WebView 데이터 디렉터리를 분리 (Android 9 이상) */
    public static void setDataDirectorySuffix(Context mContext) {
        try {
            // From Android 9, each process that uses WebView needs its own data directory suffix,
            // and the suffix must be set before WebView is first used in that process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String process_name = getProcessName(mContext);
                String data_surfix = "";
                if (TextUtils.isEmpty(process_name)) {
                    data_surfix = mContext.getPackageName() + "_" + mContext.getClass().getSimpleName();
                } else {
                    // The colon of a secondary process name is replaced, so "app:remote" becomes
                    // "app_remote". Without a process name, the package name plus the context's
                    // class name is used.
                    data_surfix = process_name.replace(":", "_");
                }
                LogUtil.e(null, "data_surfix:" + data_surfix);
                try {
                    // WebView throws IllegalStateException when a suffix is set after WebView has
                    // been loaded in the process; that is ignored here.
                    WebView.setDataDirectorySuffix(data_surfix);
                } catch (Exception e) {}
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void setHtmlString(TextView tv, String html) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0, fromHtml takes a mode flag, and FROM_HTML_MODE_LEGACY keeps
                // the behaviour of the older one-argument call.
                tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv.setText(Html.fromHtml(html));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
