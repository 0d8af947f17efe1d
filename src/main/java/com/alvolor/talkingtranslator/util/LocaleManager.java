/*
 * Reads the device locale and turns it into a language code, with special codes for Simplified and
 * Traditional Chinese. It also fetches a string resource in a chosen language by briefly swapping
 * the Resources configuration locale. isLocaleKorean builds on getLanguage.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Locale;

public class LocaleManager
{
  @NonNull
  public static String getLanguage(@NonNull Context context)
  {
    Locale locale = getLocale(context);

    String language = locale.getLanguage();
    // Only China and Taiwan are mapped; a locale of zh with country HK still yields plain "zh".
    if(language.equalsIgnoreCase("zh")) {
      if(locale.getCountry().equalsIgnoreCase("cn")) {
        language = "zh_CN";
      }
      if(locale.getCountry().equalsIgnoreCase("tw")) {
        language = "zh_TW";
      }
    }

    return language;
  }

  public static Locale getLocale(@NonNull Context context)
  {
    Locale locale;
    // On API 24 and above the first entry of the locale list is the primary locale.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = context.getResources().getConfiguration().getLocales().get(0);
    } else {
      locale = context.getResources().getConfiguration().locale;
    }
    return locale;
  }

  /**
   * This is the reverse of getLanguage; "zh_HK" is handled here even though getLanguage never
   * returns it.
   */
  private static Locale getLocale(String language)
  {
    Locale locale;
    if (language.equalsIgnoreCase("zh_CN")) {
      locale = Locale.SIMPLIFIED_CHINESE;
    } else if(language.equalsIgnoreCase("zh_TW")) {
      locale = Locale.TRADITIONAL_CHINESE;
    } else if(language.equalsIgnoreCase("zh_HK")) {
      locale = new Locale("zh", "HK");
    } else {
      locale = new Locale(language);
    }
    return locale;
  }

  /**
   * 특정 지역의 Resource 를 가져오는 함수..
   */
  public static @NonNull String getLocalizedResources(Context context, String language, @StringRes int resourceId) {
    // Passes "" as the one format argument; String.format ignores arguments the resource does not
    // use.
    return getLocalizedResources(context, language, resourceId, "");
  }

  /**
   * An empty or null language returns "" without touching the configuration.
   */
  public static @NonNull String getLocalizedResources(Context context, String language, @StringRes int resourceId, Object... arguments) {
    String result = "";
    if(!TextUtils.isEmpty(language)) {
      Resources resources = context.getResources();
      Configuration configuration = resources.getConfiguration();
      Locale locale = configuration.locale;

      configuration.locale = getLocale(language);
      // The swap, read and restore touch the shared Resources object, so another thread reading
      // strings in between could see the temporary locale.
      resources.updateConfiguration(configuration, null);
      result = resources.getString(resourceId, arguments);
      configuration.locale = locale;
      resources.updateConfiguration(configuration, null);
    }
    return result;
  }

  public static boolean isLocaleKorean(Context context)
  {
    // Defaults to true when the context is null or the language is empty.
    boolean isKorean = true;
    if(context != null) {
      String language = getLanguage(context);
      if(!TextUtils.isEmpty(language)) {
        isKorean = language.equalsIgnoreCase("ko") || language.equalsIgnoreCase("kr");
      }
    }
    return isKorean;
  }
}
