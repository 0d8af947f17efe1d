/*
 * Runs a short-lived foreground service that fetches one line-news item, posts it as a
 * notification and then stops itself. startService launches it only when isFineADServiceRunning
 * finds no running instance. onCreate enters the foreground on Android O and later, and
 * onStartCommand picks a notification type and hands the work to a background thread. loadLineNews
 * fetches the item and starts a second thread to build the image and post the notification. Both
 * the success path and the failure path end in stopServiceDelayed, which posts the stop onto the
 * handler created in onCreate.
 */
package com.obdevan.keyboard.finead.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.data.NewsbarContentsConfigs;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.finechubsdk.data.LineNewsItem;
import com.lantatix.finechubsdk.util.LineNewsProvider;

import java.util.List;

/**
 * foreground service 의 시작을 담당하고 기능을 수행합니다.<br>
 * 기능 종료 후엔 서비스가 종료됩니다.
 */
public class FineADFGService extends Service {
	/**
	 * Created in onCreate on the thread that runs it, so runnables that stopServiceDelayed posts
	 * from worker threads run on that thread's looper.
	 */
	private Handler handler;
	/**
	 * Set by onStartCommand; here it is read only for the log line in onLoadSuccess.
	 */
	private int notiType;

	/**
	 * Maps the index from CommonADUtil.getValueByRatio to a type. With a single entry only index 0
	 * resolves; any other index throws ArrayIndexOutOfBoundsException in getNotiType and falls
	 * into its catch.
	 */
	private static final int[] notiTypes = new int[] {
			2
	};

	/**
	 * Static, so the last chosen index outlives a single service instance within the same process.
	 */
	private static int ratioIndex = 0;
	private static int lastRatioIndex = 0;

	/** noti channel id */
	public static final String NOTI_CHANNEL_ID = "FineADFGService_NOTI_CHANNEL_ID";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();

		try {
			LogUtil.e("FineADFGService", "onCreate started");

			// From O on, startService uses startForegroundService, so the service must call
			// startForeground soon after creation; below O it runs as a plain started service.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Notification notification = TNotificationManager.getServiceNotification(this, NOTI_CHANNEL_ID);
				// This is the same notification ID that FineNFGService uses for its foreground
				// notification.
				startForeground(947346, notification);
				LogUtil.e("FineADFGService", "startForeground started");
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.e("FineADFGService", "onDestroy()");
		super.onDestroy();
	}

	private int getNotiType() {
		int type;
		try {
			NewsbarContentsConfigs configs = FineADKeyboardManager.getInstance(this).getNewsbarContentsConfigs();
			// Each ratio starts at 0 and stays 0 when its config section is null or reading it
			// throws; for example, a missing advertise section passes newsRatio and 0 to
			// getValueByRatio.
			int newsRatio = 0;
			try {
				newsRatio = configs.news.contentsRatio;
			} catch (Exception e) {
				e.printStackTrace();
			}
			int adRatio = 0;
			try {
				adRatio = configs.advertise.contentsRatio;
			} catch (Exception e) {
				e.printStackTrace();
			}
			ratioIndex = CommonADUtil.getValueByRatio(this, newsRatio, adRatio);
			lastRatioIndex = ratioIndex;
			type = notiTypes[ratioIndex];
			LogUtil.e("FineADFGService", "getInfoNotiType == " + notiTypes[ratioIndex]);
		} catch (Exception e) {
			e.printStackTrace();
			/**
			 * 예외 발생시 저장된 타입을 사용하고, 저장값은 2 로 고정
			 */
			PrefUtil prefs = PrefUtil.getInstance(this);
			type = prefs.getInt("KEY_2ND_NOTITYPE", 2);
			prefs.setInt("KEY_2ND_NOTITYPE", 2);
		}

		return type;
	}

	/**
	 * Runs off the calling thread, so loadLineNews and its getLineNews call do not run on the
	 * thread that called onStartCommand. Only type 2 has work; for any other type nothing calls
	 * stopServiceDelayed.
	 */
	private void scheduleByNotiType(final int notiType) {
		new Thread() {
			@Override
			public void run() {
				if (notiType == 2) {
					loadLineNews();
				}
			}
		}.start();
	}

	/**
	 * 로드 실패
	 */
	private void onLoadFailed(Context context) {
		LogUtil.e("FineADFGService", "doLoadFailed()");

		stopServiceDelayed(context);
	}

	/**
	 * 라인뉴스
	 */
	private void loadLineNews() {
		try {
			LineNewsProvider lineCrawler = new LineNewsProvider(this);
			LineNewsItem lineNews = lineCrawler.getLineNews();
			// A null item counts as a failure, so the stop is still scheduled.
			if(lineNews ==null){
				onLoadFailed(FineADFGService.this);
				return;
			}


			// Image building and posting run on a second thread; the outer thread returns as soon
			// as it starts it.
			new Thread() {
				@Override
				public void run() {
					Bitmap b = null;
					try {
						// Both branches size the image in density-independent units: 60, 48 and 5
						// dp converted to pixels for getRoundBitmap from SDK 31 on, and the dp72
						// and dp58 resource dimensions for getFixedBitmap below it.
						if (PackageConfig.isAboveSDKV31) {
							b = GraphicsUtil.getRoundBitmap(FineADFGService.this, lineNews.getImageUrl(), GraphicsUtil.dpToPixel(FineADFGService.this, 60.0), GraphicsUtil.dpToPixel(FineADFGService.this, 48.0), GraphicsUtil.dpToPixel(FineADFGService.this, 5.0));
						} else {
							b = GraphicsUtil.getFixedBitmap(FineADFGService.this, lineNews.getImageUrl(),
									ResourceLoader.createInstance(FineADFGService.this).getDimension("dp72"), ResourceLoader.createInstance(FineADFGService.this).getDimension("dp58"),
									false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the image failed, b stays null and the notification is still attempted. A
					// failure here is also swallowed, so onLoadSuccess runs either way.
					try {
						TNotificationManager.showNewsNotification(FineADFGService.this, lineNews, b);
					}catch (Exception e){
						e.printStackTrace();
					}
					onLoadSuccess(FineADFGService.this);
				}
			}.start();
		} catch (Exception e) {
			// Only exceptions from creating the provider, fetching the item or starting the thread
			// reach this catch; failures inside the inner thread are handled there.
			onLoadFailed(FineADFGService.this);
			e.printStackTrace();
		}
	}

	/**
	 * 로드 성공
	 */
	private void onLoadSuccess(Context context) {
		LogUtil.e("FineADFGService", "doLoadSuccess() " + notiType);
		stopServiceDelayed(context);
	}

	/**
	 * Both outcomes come here. One second later stopForeground(true) removes the foreground
	 * notification, and then stopService ends this service through the given context.
	 */
	private void stopServiceDelayed(final Context context) {
		// 1초 지연 후 stopForeground 및 서비스 종료
		try {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						LogUtil.e("FineADFGService", "stopService()");
						stopForeground(true);
						stopService(new Intent(context, FineADFGService.class));
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
				}
			}, 1000);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start command, including a sticky restart with a null intent, recomputes the type
		// and starts a new worker; the intent itself is never read.
		try {
			notiType = getNotiType();
			scheduleByNotiType(notiType);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return START_STICKY;
	}

	/**
	 * 클래스 이름으로 서비스 동작 여부 확인하기
	 */
	public static boolean isFineADServiceRunning(Context context) {
		// Matches on both class name and package, so a service with the same class name in another
		// package does not count. Any failure, such as a null list, returns false.
		boolean isRunning = false;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			if (activityManager != null) {
				List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
				for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
					if (FineADFGService.class.getName().equals(runningServiceInfo.service.getClassName())) {
						if (runningServiceInfo.service.getPackageName().equals(context.getPackageName())) {
							isRunning = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return isRunning;
	}

	public static void startService(Context context) {
		// Skips the start when an instance is already listed. Below O it falls back to
		// startService, because startForegroundService exists only from O on.
		try {
			LogUtil.e("FineADFGService", "startService()");

			// 이미 서비스가 실행 중이면, 실행 안시킴.
			if (isFineADServiceRunning(context) == false) {
				Intent serviceIntent = new Intent(context, FineADFGService.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(serviceIntent);
				} else {
					context.startService(serviceIntent);
				}
				LogUtil.e("FineADFGService", "service started");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
}
