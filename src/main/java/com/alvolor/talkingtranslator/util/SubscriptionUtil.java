package com.alvolor.talkingtranslator.util;

import android.content.Context;

import java.util.Calendar;

/**
 * Computes a countdown for a subscription discount whose start date is read from AppPreferences.
 * getInstance swaps in the application context, and both methods load the start date through it.
 */
public class SubscriptionUtil {
  private Context mContext;
  private Calendar mSubscriptionDiscountStartCalendar;

  private SubscriptionUtil() {}

  public static SubscriptionUtil getInstance(final Context context) {
    Singleton.instance.mContext = context.getApplicationContext();
    return Singleton.instance;
  }

  /**
   * Ends 1 day after the start during the first 24 hours, and 11 days after the start later on.
   * For example, a start 2 hours ago gives an end 22 hours away and returns "22:00:00".
   */
  public String getRemainTime()
  {
    Calendar currentCalendar = Calendar.getInstance();
    // Reloads and caches the start date on every call, so isFirstPeriod below sees the fresh
    // value; the clone keeps the cached calendar unchanged.
    Calendar endCalendar = (Calendar)(mSubscriptionDiscountStartCalendar = AppPreferences.getInstance(mContext).getSubscriptionDiscountStartDate()).clone();
    if(isFirstPeriod()) {
      endCalendar.add(Calendar.DATE, 1); //하루 더하기
    } else {
      endCalendar.add(Calendar.DATE, 10 + 1);
    }

    long timeDiff = endCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis();
    // Hours are not wrapped, so they can go past 99; after the end has passed, all three fields
    // turn negative.
    long hours = (int) (timeDiff / (1000 * 60 * 60));
    long minutes = (int) (timeDiff / (1000 * 60)) % 60;
    long seconds = (int)(timeDiff / 1000) % 60;
    return String.format(CommonUtil.getLocale(mContext), "%02d:%02d:%02d", hours, minutes, seconds);
  }

  public boolean isFirstPeriod()
  {
    boolean isFirst = false;
    Calendar currentCalendar = Calendar.getInstance();
    // Only loads the start date if nothing is cached yet; getRemainTime refreshes the cache
    // itself.
    if(mSubscriptionDiscountStartCalendar == null) {
      mSubscriptionDiscountStartCalendar = AppPreferences.getInstance(mContext).getSubscriptionDiscountStartDate();
    }

    long timeDiff = currentCalendar.getTimeInMillis() - mSubscriptionDiscountStartCalendar.getTimeInMillis();
    // 86400000 ms is 24 hours, and the boundary counts as the first period.
    if(timeDiff <= 86400000L) {
      isFirst = true;
    }
    return isFirst;
  }

  public static class Singleton {
    private static final SubscriptionUtil instance = new SubscriptionUtil();

    private Singleton() {}
  }
}
