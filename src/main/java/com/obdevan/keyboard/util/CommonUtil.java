/*
 * Static helpers shared by the keyboard. They cover comparator-based collection lookups, stream,
 * file and zip handling, locale and install-date queries, package and intent resolution, toasts
 * and popups, and styling of whole view trees. Many methods catch every exception and return
 * false, null, an empty string or a default instead of throwing, so callers should check results
 * rather than expect errors. Toasts share the static currentToast, so showing one cancels the
 * previous one. The purchase path first tries a reflected activity in the host package, falls back
 * to a broadcast, and its popup variants post to the anchor view so they run after layout.
 */
package com.obdevan.keyboard.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.SettingActivityCommonSingle;
import com.obdevan.keyboard.activity.fragment.SettingTopFragment;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.automata.HangulJamo;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CommonUtil {
	/**
	 * Last toast shown by showToast or showCenterToast. hideToast cancels it so a new message
	 * replaces the old one instead of queueing behind it. It is shared by all callers of this
	 * class and is never reset to null.
	 */
	public static Toast currentToast = null;

	/**
	 * Thin entry point that delegates to startPurchaseActivity and passes purchaseWhich through
	 * unchanged.
	 */
	public static void openPurchase(Context context, int purchaseWhich) {
		startPurchaseActivity(context, purchaseWhich);
	}

	/**
	 * Adds each source element that the comparator does not match against anything already in
	 * sink. This includes elements added earlier in the same loop, so duplicates inside source are
	 * dropped too. Example: sink [a] and source [a, b, b] give [a, b]. The cost is quadratic
	 * because contains scans sink linearly on every step.
	 */
	public static <T> void addAllDistinct(Collection<T> sink, Collection<T> source, Comparator<T> comparator) {
		for (T o : source) {

			if (!contains(sink, o, comparator)) {
				sink.add(o);
			}
		}
	}

	/**
	 * Finds this process's name by matching the current pid against the running-process list.
	 * Returns null when no entry matches, when the list is null (the resulting exception is
	 * caught) or on any other failure.
	 */
	public static String getProcessName(Context context) {
		try {
			ActivityManager manager
					= (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
				if (processInfo.pid == android.os.Process.myPid()) {
					return processInfo.processName;
				}
			}
		}catch(Exception e) {
			LogUtil.printStackTrace(e);
		}

		return null;
	}

	/**
	 * Reflectively looks for an in-app purchase activity in the host package, trying the activity
	 * subpackage first and the package root second. It then calls that class's
	 * startActivityWithPurchaseInfo(Context, int). If the class or method is missing or the call
	 * throws, it sends an explicit broadcast to the host's XButtonClickReceiver instead.
	 */
	public static void startPurchaseActivity(Context context, int purchaseWhich){
		try {
			String purchaseActivityFullName = context.getPackageName() + ".activity.InappPurchaseActivity";
			if(!isExistClass(purchaseActivityFullName)) {
				purchaseActivityFullName = context.getPackageName() + ".InappPurchaseActivity" ;
			}

			// If neither candidate class exists, forName throws here and the catch block below
			// sends the broadcast.
			Class<?> activityClass = Class.forName(purchaseActivityFullName);
			Method method = activityClass.getMethod("startActivityWithPurchaseInfo",Context.class, int.class);
			// The null receiver works only for a static target method; an instance method would
			// throw and also lead to the broadcast fallback.
			method.invoke(null,context,purchaseWhich);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
			e.printStackTrace();

			Intent intent = new Intent();
			intent.setAction("com.obdevan.keyboard.onClickXonAdView");
			final String packageName = context.getPackageName();
			// Setting both package and class name makes the broadcast explicit, so only the host
			// app's receiver gets it.
			intent.setPackage(packageName);
			final String componentName = packageName + ".keyboard.XButtonClickReceiver";
			intent.setClassName(context.getPackageName(),componentName);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Vibrates only when the vibration preference is on. Failures in the preference or vibrator
	 * lookup are logged here so they do not propagate to the key handler.
	 */
	public static  void clickKeyboardButtonVibrate(View view) {
		try {
			Context context = view.getContext();
			if (PrefUtil.getInstance(context).isVibratorEnabled()) {
				VibratorHelper.getInstance(context).vibrate();
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	public static void closeInputStream(InputStream stream)
	{
		closeStream(stream);
	}

	public static void closeOutputStream(OutputStream stream)
	{
		closeStream(stream);
	}

	/**
	 * Null-tolerant close used by the other stream helpers. Close errors are printed and
	 * swallowed, so a finally block can close several streams in a row without one failure
	 * skipping the rest.
	 */
	public static void closeStream(Closeable stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Tests membership by a comparator result of zero rather than by equals. The argument order is
	 * (finedMe, element), which matters for comparators that are not symmetric. An empty
	 * collection returns false.
	 */
	public static <T> boolean contains(Collection<T> collection, T finedMe, Comparator<T> comparator) {
		for (T o : collection) {
			if (comparator.compare(finedMe, o) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing for null or empty text. Otherwise it puts the text on the system clipboard
	 * under a fixed label and shows a short toast using the libkbd_clipboard string.
	 */
	public static void copyClipboard(Context mContext, String mDataStr) {
		try {
			if (!TextUtils.isEmpty(mDataStr)) {
				ResourceLoader loader = ResourceLoader.createInstance(mContext);
				ClipboardManager clipboard;
				ClipData clip;
				clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clip = ClipData.newPlainText("Copied Text", mDataStr);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(mContext, loader.getString("libkbd_clipboard"), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Null-safe size: null counts as 0, which is what isEmpty and isOneOf rely on.
	 */
	public static int countOf(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * Returns false when the package is not installed. On API 26 and above it checks the category
	 * field; older releases only have the game flag.
	 */
	public static boolean isGamePackage(final Context context, final String packageName) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("Util", "Package info not found for name: " + packageName);
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return applicationInfo.category == ApplicationInfo.CATEGORY_GAME;
		} else {
			return (applicationInfo.flags & ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME;
		}
	}

	/**
	 * The boolean from delete() is not used, so true means only that no exception was thrown. A
	 * file that does not exist also yields true.
	 */
	public static boolean deleteFile(File file)
	{
		try {
			if (file.exists()) {
				file.delete();
			}
			return true;
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	public static void disableHardwareAccelerated(View view)
	{
		try {
			if (view == null) return;
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Switches the view to a software layer only on API 28 (P) and leaves every other release
	 * unchanged.
	 */
	public static void doCheckAndDisableHardwareAccelerated(View view)
	{
		if(view==null)
			return;

		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.P)
			return;

		disableHardwareAccelerated(view);
	}

	/**
	 * Unpacks zipFile into a single target file, creating the file's parent directories first.
	 * Each entry is written to the same targetFile from its start, so with several entries only
	 * the last one's content remains. Returns null on success or the caught exception on failure,
	 * so callers can check the outcome without a try block.
	 */
	public static Exception extractZipFile(final File targetFile, File zipFile)
	{
		Exception ex = null;
		FileInputStream is = null;
		ZipInputStream zis = null;
		FileOutputStream os = null;
		try
		{
			prepareDir(targetFile.getParentFile());

			is = new FileInputStream(zipFile);
			zis = new ZipInputStream(is);
			ZipEntry ze = null;
			while((ze = zis.getNextEntry()) != null)
			{
				// zapis do pliku
				byte[] buffer = new byte[1024];
				// createNewFile does nothing when the file already exists; the FileOutputStream
				// below truncates the file either way.
				targetFile.createNewFile();
				// Closes the previous entry's stream before reopening, so only one output stream
				// is open at a time.
				closeStream(os);
				os = new FileOutputStream(targetFile);

				int len;

				// On a ZipInputStream, read returns -1 at the end of the current entry, not at the
				// end of the archive, so this loop copies exactly one entry.
				while ((len = zis.read(buffer)) != -1)
				{
					os.write(buffer, 0, len);
				}

				zis.closeEntry();
			}


		}
		catch (Exception e)
		{
			ex = e;
			LogUtil.printStackTrace(e);
		}
		finally
		{
			// Closed from the outer wrapper inward. closeStream accepts the nulls left when a
			// failure happens before a stream is opened.
			closeStream(zis);
			closeStream(is);
			closeStream(os);
		}

		return ex;
	}

	/**
	 * Unwraps ContextWrapper layers recursively until it finds an Activity. Returns null for a
	 * context whose base chain ends without one, such as an application context.
	 */
	public static Activity findActivity(@NonNull Context context) {
		if (context instanceof Activity) {
			return (Activity) context;
		}

		if (context instanceof ContextWrapper) {
			return findActivity(((ContextWrapper) context).getBaseContext());
		}

		return null;
	}

	/**
	 * Lowercased region of the default locale, for example KR becomes kr. Returns an empty string
	 * on failure.
	 */
	public static String getCountryCode() {
		try {
			return Locale.getDefault().getCountry().toLowerCase();
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static final long getFirstInstallDate(Context mContext)
	{
		return getFirstInstallDate(mContext, System.currentTimeMillis());
	}

	/**
	 * Returns the package's first install time in epoch milliseconds, or defReturn if the package
	 * lookup fails. The one-argument form passes the current time as that default, so date checks
	 * treat a failed lookup as "installed now".
	 */
	public static final long getFirstInstallDate(Context mContext, long defReturn)
	{
		try
		{
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return info.firstInstallTime;
		}
		catch (Exception ex)
		{
			LogUtil.printStackTrace(ex);
		}

		return defReturn;
	}

	/**
	 * Formats the first install time as an eight-digit yyyyMMdd string in the device's default
	 * time zone. Returns null on failure.
	 */
	public static String getInstalledDate(Context mContext) {
		try  {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

			DateFormat df = new java.text.SimpleDateFormat("yyyyMMdd");
			Date date = new Date();
			date.setTime(info.firstInstallTime);
			return df.format(date);
		}
		catch (Exception ex)
		{
			LogUtil.printStackTrace(ex);
		}
		return null;
	}

	public static String getLangCountryCode() {
		try {
			return getLangCountryCode(Locale.getDefault());
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Lowercases the locale string and, when it has more than two underscore-separated tokens,
	 * keeps only the first two. So zh_CN_#Hans becomes zh_cn, while ko_KR becomes ko_kr and a bare
	 * language stays as it is.
	 */
	public static String getLangCountryCode(Locale locale) {
		try {
			String allcode = locale.toString().toLowerCase();
			//zh_cn_#hans, zh_tw_#hant
			String[] tokens = allcode.split("_");
			if (tokens != null && tokens.length > 2) {
				return tokens[0] + "_" + tokens[1];
			}
			return allcode;
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getLanguageCode() {
		try {
			return Locale.getDefault().getLanguage().toLowerCase();
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getLocale() {
		try {
			return Locale.getDefault().toString();
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Maps three Chinese region codes, compared case-insensitively, to fixed locales. Any other
	 * input is used whole as a language code and is not split into language and region.
	 */
	public static Locale getLocale(String lang) {
		if(lang.equalsIgnoreCase("zh_CN")) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if(lang.equalsIgnoreCase("zh_TW")) {
			return Locale.TRADITIONAL_CHINESE;
		} else if(lang.equalsIgnoreCase("zh_HK")) {
			return new Locale("zh", "HK");
		} else {
			return new Locale(lang);
		}
	}

	/**
	 * Builds an intent for a vendor permission screen by trying candidate components in order and
	 * returning the first that resolves to an activity. The last candidate is returned without a
	 * resolve check.
	 */
	public static Intent getPermissonSettingHuawei(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
		if(hasIntent(context, intent)) return intent;
		intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
		if(hasIntent(context, intent)) return intent;
		intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
		return intent;
	}

	/**
	 * Same fallback scheme with three candidate activities. The host package name is passed as an
	 * extra under the key packageName.
	 */
	public static Intent getPermissonSettingOppo(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("packageName", context.getPackageName());
		intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");
		if(hasIntent(context, intent)) return intent;
		intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
		if(hasIntent(context, intent)) return intent;
		intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity");
		return intent;
	}

	/**
	 * Two candidates. The package-name extra uses the key packagename and stays on the intent for
	 * the second candidate as well.
	 */
	public static Intent getPermissonSettingVivo(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager");
		intent.putExtra("packagename", context.getPackageName());
		if(hasIntent(context, intent)) return intent;
		intent.setComponent(new ComponentName("com.iqoo.secure","com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
		return intent;
	}

	/**
	 * Starts from an action-only intent and narrows it step by step: first any handler of the
	 * action, then the action limited to one package, then two explicit classes. setPackage and
	 * setClassName keep the action and extra, so every candidate still carries both.
	 */
	public static Intent getPermissonSettingXiaomi(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_pkgname", context.getPackageName());
		if(hasIntent(context, intent)) return intent;
		intent.setPackage("com.miui.securitycenter");
		if(hasIntent(context, intent)) return intent;
		intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
		if(hasIntent(context, intent)) return intent;
		intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
		return intent;
	}

	/**
	 * Returns a Handler bound to the calling thread's Looper. On a thread without a Looper it
	 * returns null, where the no-argument Handler constructor would throw.
	 */
	public static Handler getSafeHandler() {
		Looper looper = Looper.myLooper();
		if (null != looper) {
			return new Handler();
		}
		return null;
	}

	/**
	 * versionName of the host package, or an empty string when the lookup fails.
	 */
	public static String getVersion(Context mContext) {
		String version = "";
		try {
			PackageInfo i = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = i.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY. That flag
	 * limits results to activities that accept the default category, which startActivity needs for
	 * implicit intents.
	 */
	public static boolean hasIntent(Context context, Intent intent) {
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * Input rejected by StringUtil.isNull returns false. Otherwise it returns true at the first
	 * character that HangulJamo.isCompletedKoreanChar accepts.
	 */
	public static boolean hasKorean(CharSequence string)
	{
		if (StringUtil.isNull(string))
		{
			return false;
		}

		int len = string.length();

		for (int i = 0; i < len; i++)
		{
			if  (HangulJamo.isCompletedKoreanChar(string.charAt(i)))
			{
				return true;
			}
		}

		return false;
	}

	public static void hideToast() {
		try{
			if(currentToast!=null){ currentToast.cancel();  }
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds afterDay - 1 units of field to checkDateTime and returns whether the current time is
	 * strictly past that point. Example with DAY_OF_MONTH and afterDay 3: a start of day 1 at
	 * 10:00 becomes day 3 at 10:00, so the result turns true during day 3, not at midnight. With
	 * afterDay 1 nothing is added.
	 */
	public static  boolean isAfter(long checkDateTime, int field, int afterDay)
	{
		//return True if target day is equals or after than origin day.
		try {
			Calendar originCal = Calendar.getInstance();
			originCal.setTimeInMillis(checkDateTime);
			originCal.add(field, afterDay - 1);
			return Calendar.getInstance().after(originCal);
		}catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Same computation counted in days from the first install time. If that lookup fails, the
	 * anchor is the moment of the call.
	 */
	public static boolean isAfterFirstInstall(Context mContext, int afterDay) {
		//return True if target day is equals or after than origin day.
		try {
			Calendar originCal = Calendar.getInstance();
			originCal.setTimeInMillis(getFirstInstallDate(mContext));
			originCal.add(Calendar.DAY_OF_MONTH, afterDay - 1);
			return Calendar.getInstance().after(originCal);
		}catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Variant with a caller-chosen Calendar field. For example, Calendar.HOUR with afterDay 25
	 * turns true 24 hours after install.
	 */
	public static boolean isAfterFirstInstall(Context mContext, int field, int afterDay) {
		//return True if target day is equals or after than origin day.
		try {
			Calendar originCal = Calendar.getInstance();
			originCal.setTimeInMillis(getFirstInstallDate(mContext));
			originCal.add(field, afterDay - 1);
			return Calendar.getInstance().after(originCal);
		}catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return countOf(collection) == 0;
	}

	/**
	 * Loads and initializes the class by name. Only ClassNotFoundException maps to false; an error
	 * from a failing static initializer is not caught here.
	 */
	public static boolean isExistClass(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the first install time falls on today's calendar date in the default time zone.
	 * Returns false when the lookup fails.
	 */
	public static boolean isFirstOpen(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return isToday(info.firstInstallTime);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Gets the package of the app being typed into from the running IME's editor info and checks
	 * whether it is a game. Any failure, such as a null IME instance, yields false.
	 */
	public static boolean isGamePackageAtCurrentInput(Context context) {
		try {
			return isGamePackage(context, ImeCommon.getInputAppPackageName(ImeCommon.mIme.getCurrentInputEditorInfo()));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Checks installation by lookup. The info requested with GET_ACTIVITIES is discarded, so only
	 * whether NameNotFoundException is thrown matters.
	 */
	public static boolean isInstalled(Context mContext, String pkgName) {

		try {
			mContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);

		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Compares only the language part of the default locale, so Japanese with any region counts.
	 */
	public static boolean isJapanLocale() {
		return Locale.JAPAN.getLanguage().equalsIgnoreCase(getLanguageCode());
	}

	/**
	 * Compares only the language part of the default locale, so Korean with any region counts.
	 */
	public static boolean isKoreanLocale() {
		return Locale.KOREA.getLanguage().equalsIgnoreCase(getLanguageCode());
	}

	/**
	 * Looper.isCurrentThread needs API 23 or later.
	 */
	public static boolean isMainThread() {
		return Looper.getMainLooper().isCurrentThread();
	}

	/**
	 * Looks for a running process named exactly like the package with foreground importance.
	 * Secondary processes named package:suffix do not match. Returns false when the list is null
	 * or on error.
	 */
	public static boolean isOnForeGround(Context mContext) {
		try {
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();

			if(runningProcess==null)
				return false;

			String mPackageName = mContext.getPackageName();

			for (ActivityManager.RunningAppProcessInfo process : runningProcess) {

				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.processName.equals(mPackageName)) {
					return true;
				}
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Compares with each element's equals, so a null element inside set throws. A null or empty
	 * set returns false.
	 */
	public static <T> boolean isOneOf(T object, Collection<? extends T> set) {
		if (isEmpty(set)) {
			return false;
		}

		for (T t : set) {
			if (t.equals(object)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false when the power service is unavailable or the call throws.
	 */
	public static boolean isPowerSaveMode(Context mContext)
	{
		try
		{
			PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			return powerManager.isPowerSaveMode();
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * True when the current configuration lays out right to left, as it does for Arabic or Hebrew
	 * locales.
	 */
	public static boolean isRTL(Context mContext)
	{
		try {
			return mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * isInteractive reports whether the device is awake for user interaction, which is the usual
	 * screen-on signal.
	 */
	public static boolean isScreenOn(Context mContext) {
		try {
			PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			return powerManager.isInteractive();
		} catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Compares year, month and day of the given millis with the current date in the default time
	 * zone; the time of day is ignored.
	 */
	public static boolean isToday(long checkDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(checkDate);
		Calendar today = Calendar.getInstance();
		return cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
	}

	public static boolean isValidEmailAddress(String targetString) {
		if (TextUtils.isEmpty(targetString) || !targetString.contains("@") || !targetString.contains(".")) {
			return false;
		} else {
			Pattern ptr = Pattern.compile("[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+");
			return Pattern.matches(ptr.pattern(), targetString.trim());
		}
	}

	/**
	 * Checks whether any activity resolves the URL before launching, so an unhandled scheme
	 * returns false instead of throwing ActivityNotFoundException. The probe intent carries only
	 * the data, while the launched one uses ACTION_VIEW. Returns true only after startActivity
	 * returns without error.
	 */
	public static boolean openCustomURL(Context context, String strCustomURL) {
		boolean bRes = false;
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(strCustomURL));
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
			if (list != null && list.size() > 0) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strCustomURL));
				i.setData(Uri.parse(strCustomURL));
				// NEW_TASK allows the launch from a non-Activity context such as the input method
				// service.
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				bRes = true;
			}
			else
			{
				bRes = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRes;
	}

	/**
	 * Creates missing directories from the top down by recursing to the parent before calling
	 * mkdir. It stops as soon as it reaches an existing ancestor.
	 */
	public static void prepareDir(File f) throws Exception
	{
		if(f.exists())
			return;
		prepareDir(f.getParentFile());
		f.mkdir();
	}

	/**
	 * Registers the receiver for every listed action with the in-process LocalBroadcastManager.
	 * Each registration must be paired with unregisterLocalBroadcast, as showNewsInfo does from
	 * its dismiss listener.
	 */
	public static void registerLocalBroadcast(Context context, BroadcastReceiver receiver, String... receiverActions) {
		IntentFilter filter = new IntentFilter();
		for (String action : receiverActions) {
			filter.addAction(action);
		}

		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	/**
	 * Removes the first element the comparator matches and returns at once, so the loop never
	 * advances its iterator after the collection has changed. The removal itself goes through
	 * collection.remove(o), that is, by equals.
	 */
	public static <T> boolean remove(Collection<T> collection, T removeMe, Comparator<T> comparator) {
		for (T o : collection) {

			if (comparator.compare(removeMe, o) == 0) {
				collection.remove(o);
				return true;
			}
		}

		return false;
	}

	/**
	 * Scrolls a RecyclerView to its first item. It posts to the given handler, or else to the
	 * view's own handler, and runs inline only when neither exists.
	 */
	public static void scrollToTop(final Handler handler, final RecyclerView recyclerView) {
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						if (recyclerView != null) {
							// The second call also sets a zero offset so the first item sits flush
							// at the top. It casts to LinearLayoutManager; the exception from any
							// other manager type is caught.
							recyclerView.scrollToPosition(0);
							((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Handler finalHandler = handler;
			if (finalHandler == null && recyclerView != null) {
				finalHandler = recyclerView.getHandler();
			}

			// getHandler returns null while the view is detached; in that case the scroll runs
			// synchronously.
			if (finalHandler != null) {
				finalHandler.post(runnable);
			} else {
				runnable.run();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delivery goes through LocalBroadcastManager, so only receivers registered with
	 * registerLocalBroadcast in this process receive it.
	 */
	public static void sendLocalBroadcast(Context mContext, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(mContext.getPackageName());
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * From API 28, separate processes that use WebView must not share a data directory. The suffix
	 * is the process name with colons replaced, for example app:ime becomes app_ime. When the name
	 * is unknown, the package name joined with the context's class name is used instead.
	 * setDataDirectorySuffix throws once WebView is loaded in the process, so this must run before
	 * any WebView use; that error is logged.
	 */
	public static void setDataDirectorySuffix(Context mContext)
	{
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				String processName = getProcessName(mContext);
				String data_surfix = "";
				if (TextUtils.isEmpty(processName)) {
					data_surfix = mContext.getPackageName()+"_"+mContext.getClass().getSimpleName();
				} else {
					data_surfix = processName.replace(":", "_");
				}

				LogUtil.e(null, "data_surfix:" + data_surfix);
				try {
					WebView.setDataDirectorySuffix(data_surfix);
				} catch (Exception ex) {
					LogUtil.e(null, ex.toString());
				}

			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * FROM_HTML_MODE_LEGACY on API 24 and above matches the behavior of the one-argument fromHtml
	 * used on older releases.
	 */
	public static void setHtmlString(TextView textView, String html) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
			} else {
				textView.setText(Html.fromHtml(html));
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Sets the current keyboard font on every text view under the view, each keeping its bold or italic style.
	 */
	public static void setKeyboardFont(Context context, View view) {
		// Recurses depth-first. A ViewGroup is never a TextView, so the two branches do not
		// overlap, and a failure in one subtree is caught inside that call, leaving its siblings
		// unaffected.
		try {
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					setKeyboardFont(context, group.getChildAt(i));
				}
			} else if (view instanceof TextView) {
				TextView textView = (TextView) view;
				// Passing the old style keeps bold or italic. With no typeface set, NORMAL is
				// used.
				int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
				textView.setTypeface(KBDFontManager.getInstance(context).getCurrentTypface(), style);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Replaces any existing length limit with maxLength and keeps all other input filters in their
	 * order. Returns false if anything throws.
	 */
	public static boolean setMaxLengthOfView(TextView textView, int maxLength) {
		try {
			InputFilter[] oldFilters = textView.getFilters();
			List<InputFilter> newFilterList = new ArrayList<>();
			if (oldFilters != null) {
				for (InputFilter oldFilter : oldFilters) {
					if (!(oldFilter instanceof InputFilter.LengthFilter)) {
						newFilterList.add(oldFilter);
					}
				}
			}
			newFilterList.add(new InputFilter.LengthFilter(maxLength));
			InputFilter[] newFilters = new InputFilter[newFilterList.size()];
			newFilterList.toArray(newFilters);
			textView.setFilters(newFilters);
			return true;
		} catch(Throwable th) {
			th.printStackTrace();
		}
		return false;
	}

	/**
	 * Recursively colors every TextView in the tree, including subclasses such as Button and
	 * EditText; other leaf views are skipped.
	 */
	public static void setTextColorForAll(View view, int color) {
		if (view == null) {
			return;
		}
		if(view instanceof TextView) {
			((TextView)view).setTextColor(color);
		} else if(view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup)view;
			int countChild = viewGroup.getChildCount();
			for(int index=0; index<countChild; index++) {
				setTextColorForAll(viewGroup.getChildAt(index), color);
			}
		}
	}

	/**
	 * Cancels the previous toast, then shows a new short one at the screen center. getView can
	 * return null on newer releases; then only the toast's own gravity is set.
	 */
	public static void showCenterToast(Context context, String msg) {
		hideToast();
		currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		try {
			View view = currentToast.getView();
			if(view != null) {
				TextView textView = (TextView) view.findViewById(android.R.id.message);
				if(textView != null) {
					textView.setGravity(Gravity.CENTER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		currentToast.show();
	}

	/**
	 * Shows a themed news popup over the anchor once the anchor's queue runs. The news button
	 * opens linkUrl, the setting button opens the news settings page, and the close button only
	 * dismisses; each click logs its own event. A local receiver dismisses the popup when the
	 * keyboard-hide action arrives. It is unregistered on dismiss, or right away when the anchor
	 * is not attached.
	 */
	public static void showNewsInfo(final Context mContext, final View anchorView, final String linkUrl) {
		// Created before posting so that the click listeners and the receiver inside the Runnable
		// can all dismiss this same instance.
		final PopupWindow window = new PopupWindow();
		// Posting defers the work until the anchor's message queue runs, when its width and window
		// token are usually available.
		anchorView.post(new Runnable() {
			@Override
			public void run() {
				boolean isDarkTheme = PrefUtil.getInstance(anchorView.getContext()).isDarkTheme();
				ContextThemeWrapper themedContext = new ContextThemeWrapper(anchorView.getContext(), isDarkTheme ? R.style.libkbd_dark: R.style.libkbd_light);
				ResourceLoader loader = ResourceLoader.createInstance(mContext);
				View view = loader.inflateLayout(themedContext, "libkbd_news_popup");

				TextView infoView_0 = (TextView)view.findViewById(ViewIds.tv_info_0);
				infoView_0.setText(String.format(loader.getString("libkbd_news_info_0"), loader.getmAppName()));

				TextView infoView_1 = (TextView)view.findViewById(ViewIds.tv_info_1);
				infoView_1.setText(StringUtil.fromHtml(loader.getString("libkbd_news_info_1")));
				view.findViewById(ViewIds.bt_news).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							CHubWebViewActivity.startActivity(mContext, linkUrl);
						}catch(Exception e) {
							e.printStackTrace();
						}
						if(window != null) {
							window.dismiss();
						}
						try {
							EventLogger.getInstance(mContext).writeLog("KBD_TOP_NEWS_INFO_CLICK_NEWS");
						}catch(Exception e){
							LogUtil.printStackTrace(e);
						}
					}
				});

				view.findViewById(ViewIds.bt_setting).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							SettingActivityCommonSingle.startActivity(mContext, SettingActivityCommon.SETTING_ID_TOP, SettingTopFragment.SETTING_ID_NEWS);
						}catch(Exception e) {
							LogUtil.printStackTrace(e);
						}
						if(window != null) {
							window.dismiss();
						}
						try {
							EventLogger.getInstance(mContext).writeLog("KBD_TOP_NEWS_INFO_CLICK_SETTING");
						}catch(Exception e){
							LogUtil.printStackTrace(e);
						}
					}
				});

				ImageView iv_bt_close = (ImageView) view.findViewById(ViewIds.bt_close);
				// Tint for the close icon: alpha 0x99 over white on the dark theme and over black
				// on the light one.
				String argb = isDarkTheme ? "#99FFFFFF" : "#99000000";
				int iColor = Color.parseColor(argb);
				GraphicsUtil.setImageViewColor(iv_bt_close, iColor);
				iv_bt_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (window != null) {
							window.dismiss();
						}
						try {
							EventLogger.getInstance(mContext).writeLog("KBD_TOP_NEWS_INFO_CLICK_CLOSE");
						}catch(Exception e){
							LogUtil.printStackTrace(e);
						}
					}
				});

				window.setContentView(view);
				window.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if("com.obdevan.keyboard.keyboard.ACTION_KEYBOARD_HIDE".equalsIgnoreCase(intent.getAction())) {
							window.dismiss();
						}
					}
				};

				// Registered before the attach checks below, which is why both early returns
				// unregister it.
				registerLocalBroadcast(mContext, broadcastReceiver, "com.obdevan.keyboard.keyboard.ACTION_KEYBOARD_HIDE");

				window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						unregisterLocalBroadcast(mContext, broadcastReceiver);
					}
				});

				// Without a window token, showAtLocation would throw BadTokenException, so the
				// popup is dropped instead.
				if(anchorView == null || anchorView.getWindowToken() == null){
					LogUtil.e("mInfoWindow", "anchorView == null || anchorView.getWindowToken() == null");
					unregisterLocalBroadcast(mContext, broadcastReceiver);
					return;
				}
				if(!anchorView.isAttachedToWindow()) {
					LogUtil.e("mInfoWindow", "!anchorView.isAttachedToWindow()");
					unregisterLocalBroadcast(mContext, broadcastReceiver);
					return;
				}
				// Popup width is 80 percent of the anchor width, truncated to an int; for example,
				// 1080 px becomes 864.
				window.setWidth((int) (anchorView.getWidth() * 0.8f));
				window.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
				try {
					EventLogger.getInstance(mContext).writeLog("KBD_TOP_NEWS_INFO_SHOW");
				}catch(Exception e){
					LogUtil.printStackTrace(e);
				}
			}
		});

	}

	/**
	 * When PackageConfig.isObdeVan is false, all UI is skipped and the purchase activity starts
	 * directly. Otherwise purchaseWhich 2 shows an AlertDialog, and any other value shows a popup
	 * on the anchor. Both forms call dismissListener when they close.
	 */
	public static void showPurchaseInfo(Context context, final View anchorView, final int purchaseWhich, final PopupWindow.OnDismissListener dismissListener) {
		// The application context outlives the anchor view and is what the click handlers pass on.
		final Context appContext = anchorView.getContext().getApplicationContext();
		if (!PackageConfig.getInstance(appContext).isObdeVan()) {
			// 키보드가 디자인 키보드 Application 이 아닌 경우에 Activity 를 호출하고 끝냅니다.
			startPurchaseActivity(appContext, purchaseWhich);
			return;
		}

		final ResourceLoader loader = ResourceLoader.createInstance(appContext);

		if(purchaseWhich == 2) {
			// The dialog is built on the caller's context rather than appContext, because an
			// AlertDialog needs a context with a window and theme.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(FineADKeyboardManager.getInstance(appContext).getAppName());
			builder.setMessage(loader.getString("libkbd_ad_purchase_info_header_2"));
			builder.setPositiveButton(loader.getString("libkbd_ad_purchase_dialog_ok"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								CommonUtil.openPurchase(appContext, purchaseWhich);
								dialog.dismiss();
							} catch (IllegalArgumentException e) {
								LogUtil.printStackTrace(e);
							}
						}
					});
			builder.setNegativeButton(loader.getString("libkbd_ad_purchase_dialog_close"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					dialog.dismiss();
				}
			});
			// Dismiss also fires after a cancel and after either button, so dismissListener runs
			// for every way the dialog closes.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(dismissListener != null)
						dismissListener.onDismiss();
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			// Created before posting so the button listeners inside the Runnable can dismiss this
			// instance.
			final PopupWindow window = new PopupWindow();
			anchorView.post(new Runnable() {
				@Override
				public void run() {
					ContextThemeWrapper themedContext = new ContextThemeWrapper(
							anchorView.getContext(),
							loader.style.get(PrefUtil.getInstance(anchorView.getContext()).isDarkTheme() ? "libkbd.dark" : "libkbd.light"));
					View view = loader.inflateLayout(themedContext, "libkbd_ad_popup");
					loader.findViewById(view, "bt_purchase").setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							CommonUtil.openPurchase(appContext, purchaseWhich);
							if (window != null)
							{
								window.dismiss();
							}
							try {
								EventLogger.getInstance(appContext).writeLog("AD_XBUTTON_DIALOG_PURCHASE");
							} catch(Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					});
					loader.findViewById(view, "bt_close").setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (window != null)
							{
								window.dismiss();
							}
							try {
								EventLogger.getInstance(appContext).writeLog("AD_XBUTTON_DIALOG_CLOSE");
							} catch(Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					});
					final ImageView iconView = (ImageView) loader.findViewById(view, "iv_icon");
					String[] gifs = {
							"libkbd_ad_image_bow_man_half",
							"libkbd_ad_image_bow_woman_half",
							"libkbd_ad_image_plz_man_half",
							"libkbd_ad_image_plz_woman_half"};
					// The Random is seeded with the current time and picks one of the four
					// animation names uniformly. A name with no drawable resolves to id 0 and
					// leaves the icon unchanged.
					int randIndex = (new Random(System.currentTimeMillis())).nextInt(4);
					final int drawableId = loader.drawable.get(gifs[randIndex]);
					if(drawableId != 0) {
						// Loaded as an animated GIF, skipping the memory cache so each popup
						// decodes it again. dontTransform keeps the image's original scaling.
						Glide.with(appContext)
								.asGif()
								.load(drawableId)
								.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
								.skipMemoryCache(true)
								.dontTransform()
								.into(iconView);
					}

					window.setContentView(view);
					window.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// The extra dismiss call inside onDismiss has no effect because the window is
					// no longer showing.
					window.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if(dismissListener != null)
								dismissListener.onDismiss();
							window.dismiss();
						}
					});

					// Unlike showNewsInfo, there is no receiver to undo here, so the early returns
					// need no cleanup. dismissListener is not called in these cases because the
					// popup never shows.
					if (anchorView == null || anchorView.getWindowToken() == null) {
						LogUtil.e("mInfoWindow", "anchorView == null || anchorView.getWindowToken() == null");
						return;
					}
					if(!anchorView.isAttachedToWindow()) {
						LogUtil.e("mInfoWindow", "!anchorView.isAttachedToWindow()");
						return;
					}
					window.setWidth((int) (anchorView.getWidth() * 0.8f));
					// BadTokenException can still occur if the anchor's window goes away between
					// the checks above and this call.
					try {
						window.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
					} catch (WindowManager.BadTokenException e) {
						LogUtil.printStackTrace(e);
					}
				}
			});
		}
	}

	/**
	 * Same as showCenterToast but anchored at the bottom. It is raised by the
	 * libkbd_toast_y_offset dimension, resolved through ResourceLoader.
	 */
	public static void showToast(Context context, String msg)
	{
		CommonUtil.hideToast();
		currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		try {
			View view = currentToast.getView();
			if(view != null) {
				TextView textView = (TextView) view.findViewById(android.R.id.message);
				if(textView != null) {
					textView.setGravity(Gravity.CENTER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentToast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(ResourceLoader.createInstance(context).dimen.get("libkbd_toast_y_offset")));
		currentToast.show();
	}

	/**
	 * Launches the host app's launcher activity, adding NEW_TASK when the context is not an
	 * Activity. If the package has no launcher entry, it opens the store details page through
	 * CommonADUtil.goLandingURL.
	 */
	public static void startMainActivity(Context context) {
		try {
			String packageName = context.getPackageName();
			PackageManager pkgManager = context.getPackageManager();
			Intent launchIntent = pkgManager.getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				if(!(context instanceof Activity))
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setPackage(packageName);
				context.startActivity(launchIntent);
			} else {
				String url = "market://details?id=" + packageName;
				CommonADUtil.goLandingURL(context, url);
			}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Returns an empty string both for a missing file and for a read failure, so callers cannot
	 * tell either apart from an empty file.
	 */
	public static String stringFromFile(String strPath)
	{
		File file = new File(strPath);
		if(!file.exists())
			return "";
		try
		{
			return stringFromStream(new FileInputStream(file));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads until read returns 0 or -1, then decodes the collected bytes as UTF-8. The finally
	 * block closes the input stream, so the caller gives up ownership of it. Returns an empty
	 * string on error.
	 */
	public static String stringFromStream(InputStream is) {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = is.read(buffer, 0, buffer.length))>0) {
				byteBuffer.write(buffer, 0, len);
			}
			return new String(byteBuffer.toByteArray(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeInputStream(is);
			closeOutputStream(byteBuffer);
		}
		return "";
	}

	/**
	 * Writes str as UTF-8 and truncates the file unless bAppend is set. Returns true only after
	 * both write and flush succeed.
	 */
	public static boolean stringIntoFile(String strPath, String str, boolean bAppend)
	{
		FileOutputStream fos = null;
		try
		{
			File file = new File(strPath);
			if (!bAppend)
				file.createNewFile();
			fos = new FileOutputStream(file, bAppend);
			fos.write(str.getBytes("UTF-8"));
			fos.flush();

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeOutputStream(fos);
		}

		return false;
	}

	public static void unregisterLocalBroadcast(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	/**
	 * Uses a fixed strength of 500 and ignores the vibration preference, unlike
	 * clickKeyboardButtonVibrate.
	 */
	public static void vibrateDevice(Context mContext) {
		try {
			VibratorHelper vibratorHelper = VibratorHelper.getInstance(mContext);
			vibratorHelper.setStrength(500.0f);
			vibratorHelper.vibrate();
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Stores each file as a flat entry named after its last path segment. A file that fails,
	 * including one whose entry name repeats an earlier one, is logged and skipped while the rest
	 * are still added, and the result stays true. False means only that creating or finishing the
	 * archive failed.
	 */
	public static boolean zip(String[] _files, String zipFileName) {
		try {
			final int BUFFER = 1024;
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(zipFileName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[BUFFER];

			for (int i = 0; i < _files.length; i++) {
				try {
					LogUtil.e("Compress", "Adding: " + _files[i]);
					FileInputStream fi = new FileInputStream(_files[i]);
					origin = new BufferedInputStream(fi, BUFFER);

					// Example: /data/logs/a.txt becomes entry a.txt.
					ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
							.lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;

					while ((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
					origin.close();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeStream(origin);
				}
			}
			// Closing the ZipOutputStream writes the archive's central directory and closes dest
			// through the buffered wrapper.
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
