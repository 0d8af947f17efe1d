/*
 * Static helpers for locale queries, context inspection, copy, share and full-screen text actions,
 * rotating and tinting drawables, RecyclerView scrolling, per-process WebView data directories,
 * and HTML text. Most methods catch their own exceptions. On failure they return an empty string
 * or null, or do nothing, rather than passing the error on. Theme tinting looks up an integer
 * array resource by name and uses its first entry as the color.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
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

import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.activity.FullScreenActivity;

import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isKoreanLocale() {
        // Compares only the language, so any Korean locale matches whatever its country.
        return Locale.KOREA.getLanguage().equalsIgnoreCase(getLanguageCode());
    }

    public static boolean isRTL() {
        Locale instance = Locale.getDefault();
        String displayName = instance.getDisplayName();
        // Direction comes from the first character of the default locale's display name. A name
        // written in a right-to-left script makes this return true.
        byte directionality = Character.getDirectionality(displayName.charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public static String getCountryCode() {
        try {
            // The country is lower-cased, so KR becomes kr. A locale with no country gives an
            // empty string.
            return Locale.getDefault().getCountry().toLowerCase();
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

    /**
     * ex) ko_kr
     */
    public static String getLangCountryCode() {
        String countryCode = "";
        try {
            Locale locale = Locale.getDefault();
            countryCode = getLangCountryCode(locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryCode;
    }

    /**
     * Lower-cases locale.toString() and keeps only the first two underscore parts. For example,
     * ko_KR becomes ko_kr and en_US_POSIX becomes en_us. A language-only locale such as ko comes
     * back unchanged.
     */
    public static String getLangCountryCode(Locale locale) {
        String countryCode;
        try {
            countryCode = locale.toString().toLowerCase();

            String[] splitResult = countryCode.split("_");
            if (splitResult != null && splitResult.length > 2 ) // keep only language and country
                countryCode = splitResult[0] + "_" + splitResult[1];

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return countryCode;
    }

    /**
     * The context may be a ContextWrapper, so unwrap it until an Activity or a non-wrapper is found.
     *
     * @return className
     */
    public static String getRealContextName(Context context) {
        // Stops at the first Activity. An Activity is itself a ContextWrapper, and unwrapping it
        // further would report its base context's class instead.
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context.getClass().getSimpleName();
    }

    /**
     * Returns a Handler for the current thread's Looper, or null if the thread has none.
     */
    public static Handler getSafeHandler() {
        // new Handler() binds to the calling thread's Looper and would throw on a thread without
        // one, hence the null return.
        if (Looper.myLooper() != null) {
            return new Handler();
        } else {
            return null;
        }
    }

    /**
     * Rotates a bitmap drawable and, if a theme is given, tints it with the theme's first color.
     */
    public static Drawable rotateDrawable(Context context, Drawable drawable, float path, String themeBgName) {
        // Drawables that aren't BitmapDrawable, and a BitmapDrawable without a bitmap, are
        // returned unchanged.
        Drawable result = drawable;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                // Rotates by path degrees around the centre, but the output keeps the original
                // width and height. Rotating a 100x50 bitmap by 90 degrees therefore clips it to
                // the 100x50 frame.
                canvas.rotate(path, width / 2.0f, height / 2.0f);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                try {
                    if (!TextUtils.isEmpty(themeBgName)) {
                        int[] colors = context.getResources().getIntArray(context.getResources().getIdentifier(themeBgName, "array", context.getPackageName()));
                        // SRC_IN replaces each pixel's color with the theme color but keeps its
                        // alpha, so the icon's shape survives. If the theme array can't be found,
                        // the bitmap is drawn untinted because the exception is caught.
                        paint.setColorFilter(new PorterDuffColorFilter(colors[0], PorterDuff.Mode.SRC_IN));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canvas.drawBitmap(bitmap, 0, 0, paint);
                result = new BitmapDrawable(context.getResources(), output);
            }
        }
        return result;
    }

    public static void scrollToPosition(RecyclerView recyclerView, int index) {
        scrollToPosition(recyclerView, index, 0);
    }


    public static void scrollToPosition(RecyclerView recyclerView, int index, int offset) {
        // Offset scrolling is done only through LinearLayoutManager and its subclasses; with any
        // other layout manager this does nothing.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, offset);
        }
    }

    public static Locale getLocale(@NonNull Context context) {
        // Configuration.getLocales() exists only from API 24, so older versions read the single
        // locale field.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public static void displayTextToFullScreen(Context context, String text, String langCode) {
        if(context == null) {
            return;
        }
        try {
            // Empty text shows a toast instead of opening the full-screen view.
            if(!TextHelper.isEmptyStr(text)) {
                Intent intent = new Intent(context, FullScreenActivity.class);
                intent.putExtra("KEY_DATA_STR", text);
                intent.putExtra("INTENT_KEY_LANG_TYPE", langCode);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, ResourceHelper.getText(context, "no_translated_string"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doCopy(Context context, View view, String copiedText) {
        if(context == null || TextUtils.isEmpty(copiedText)) {
            return;
        }
        // The tap animation runs before the copy, even when the clipboard service turns out to be
        // unavailable.
        ViewHelper.setScaleAnim(view, 0.8f, null);

        try {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Copied Text", copiedText);
            if(clipboard != null) {
                clipboard.setPrimaryClip(clipData);
                // The confirmation toast formats str_copy with the translate string as its
                // argument.
                Toast.makeText(context, context.getString(StringResources.str_copy, context.getText(StringResources.translate)), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            // Any failure is swallowed and an empty name is returned.
            appName = context.getString(StringResources.app_name);
        } catch (Exception e) {
        }

        return appName;
    }

    public static void doShare(Context context, View view, String sharedText) {

        if(context == null || TextUtils.isEmpty(sharedText)) {
            return;
        }
        ViewHelper.setScaleAnim(view, 0.8f, null);
        try {
            Intent shareTextIntent = new Intent(Intent.ACTION_SEND);
            shareTextIntent.setType("text/plain");
            shareTextIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
            // Wrapping the intent in a chooser makes the system show its app picker each time.
            Intent chooserIntent = Intent.createChooser(shareTextIntent, ResourceHelper.getText(context, "menu_share"));
            context.startActivity(chooserIntent);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDataDirectorySuffix(Context mContext) {
        try {
            // From Android P, WebView data directories can't be shared between processes of one
            // app. Each process therefore gets its own suffix from its process name, with ':' (as
            // in pkg:remote) replaced by '_'.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String surfix = "";
                String processName = getProcessName(mContext);
                if (TextUtils.isEmpty(processName)) {
                    // Fallback when the process name can't be found: the package name plus this
                    // context's class name.
                    surfix = mContext.getPackageName() + "_" + mContext.getClass().getSimpleName();
                } else {
                    surfix = processName.replace(":", "_");
                }

                Logger2.error(null, "data_surfix:" + surfix);

                try {
                    // This has to run before any WebView is created in the process. A later call
                    // throws, and the exception is ignored, leaving the default directory in use.
                    WebView.setDataDirectorySuffix(surfix);
                } catch (Exception e) {
                    // thrown when the WebView has already been initialized
                }

            }

        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Returns the name of the current process, or null if it can't be found.
     */
    public static String getProcessName(Context context) {
        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds the entry whose pid matches this process. Returns null when the list is null
            // or has no match.
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            if (null != procInfos) {
                for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                    if (appProcess.pid == android.os.Process.myPid()) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return null;
    }

    public static void setHtmlString(TextView textView, String htmlFormattedString) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
                // we are using this flag to give a consistent behaviour
                textView.setText(Html.fromHtml(htmlFormattedString, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(htmlFormattedString));
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }
}
