/*
 * Collects notification settings through Builder into public fields, then show() builds and posts
 * the notification from a new background thread. On that thread createNotificationBuilder picks
 * and registers a channel named by the sound and vibrate flags, the fields are copied onto a
 * NotificationCompat.Builder, optional images are loaded synchronously through GlideHelper, and
 * the result goes to postNotification, which delays it on a handler obtained before the thread
 * started. Errors at each stage are caught and logged; a failure outside the image steps means
 * nothing is posted.
 */
package com.lantatix.core.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import com.lantatix.common.util.Logger;
import com.lantatix.common.util.CommonUtil;

public class FineNotification {
	public static final long DELAY_NOTIFICATION = 2000L; // 2초
	public Context context;
	/**
	 * Serves both as the id passed to notify, so a later show with the same id replaces the shown
	 * notification, and as the request code of the default content intent.
	 */
	public int notiId;
	public int importance = NotificationManager.IMPORTANCE_DEFAULT; // 알림 종류
	public int priority = Notification.PRIORITY_DEFAULT; // 알림 우선순위
	public String contentTitle; // 본제목
	public String contentText; // 본문
	public boolean autoCancel = true; // 터치시 알람 삭제
	public boolean ongoing = false; // 진행중 여부
	public int smallIcon; // 알림 아이콘
	public int color; // 알림 내용 색상
	public Uri largeIconUri; // 큰 아이콘으로 사용할 이미지 URI
	public Uri bigPictureUri; // 큰 이미지로 사용할 이미지 URI
	public PendingIntent contentIntent; // 알림 컨텐츠 인텐트
	public long notiDelay = 0L; // 알림 표시 지연 시간 (단위 : msec)
	public boolean sound; // sound
	public boolean vibrate; // vibrate

	public NotificationManager notificationManager;

	/**
	 * The manager is fetched once and cached; the context passed on later calls is ignored.
	 */
	public final NotificationManager getNotificationManager(Context context) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		return notificationManager;
	}

	/**
	 * Without a caller-supplied intent, builds one that sends ACTION_MAIN to this app's package,
	 * keyed by notiId, and stores it on the field so later shows reuse it.
	 */
	public final PendingIntent getContentIntent() {
		if (contentIntent == null) {
			// 실행 인텐트 작성
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setPackage(context.getPackageName());
			contentIntent = PendingIntent.getActivity(context, notiId, intent, PendingIntent.FLAG_MUTABLE
					| PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentIntent;
	}

	public FineNotification(Context context) {
		this.context = context;
	}

	public static class Builder {
		public final FineNotification notification;

		public Builder(Context context) {
			notification = new FineNotification(context);
		}

		public Builder setNotiID(int notiID) {
			notification.notiId = notiID;
			return this;
		}

		public Builder setImportance(int importance) {
			notification.importance = importance;
			return this;
		}

		public Builder setPriority(int priority) {
			notification.priority = priority;
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			notification.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentText(String contentText) {
			notification.contentText = contentText;
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			notification.autoCancel = autoCancel;
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			notification.ongoing = ongoing;
			return this;
		}

		public Builder setSmallIcon(int smallIcon) {
			notification.smallIcon = smallIcon;
			return this;
		}

		public Builder setColor(int color) {
			notification.color = color;
			return this;
		}

		public Builder setLargeIcon(Uri imageUri) {
			notification.largeIconUri = imageUri;
			return this;
		}

		public Builder setVibrate(boolean vibrate) {
			notification.vibrate = vibrate;
			return this;
		}

		public Builder setSound(boolean sound) {
			notification.sound = sound;
			return this;
		}

		public Builder setBigPicture(Uri bigPictureUri) {
			notification.bigPictureUri = bigPictureUri;
			return this;
		}

		public Builder setContentIntent(PendingIntent contentIntent) {
			notification.contentIntent = contentIntent;
			return this;
		}

		public Builder setNotiDelay(long notiDelay) {
			notification.notiDelay = notiDelay;
			return this;
		}

		/**
		 * Returns the very object the setters filled, not a copy, so setters called after build
		 * still change it.
		 */
		public FineNotification build() {
			return notification;
		}
	}

	/**
	 * Maps the two flags to one of four fixed channel ids, e.g. sound true and vibrate false gives
	 * CHANNEL_NOTI_SOUND_ONLY.
	 */
	public static String getChannelId(boolean sound, boolean vibrate) {
		String channelID = "CHANNEL_NOTI_NONE"; // 아무 조치도 안함(진동/효과음 둘다 off)
		if (sound && vibrate) {
			channelID = "CHANNEL_NOTI_ALL"; // 진동/효과음 둘다 on
		} else if (sound) {
			// sound만 on
			channelID = "CHANNEL_NOTI_SOUND_ONLY";
		} else if (vibrate) {
			// vibrate만 on
			channelID = "CHANNEL_NOTI_VIBE_ONLY";
		}
		return channelID;
	}

	/**
	 * Returns null if anything throws, in which case show fails on its first builder call, logs,
	 * and posts nothing.
	 */
	public NotificationCompat.Builder createNotificationBuilder(Context context, boolean sound, boolean vibrate) {
		NotificationCompat.Builder builder = null;
		try {
			// API 26 이상인 경우 Channel을 생성
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String channelID = getChannelId(sound, vibrate);
				builder = new NotificationCompat.Builder(context, channelID);
				// The channel is labeled with the app name and takes this object's importance.
				NotificationChannel channel = new NotificationChannel(channelID,
						context.getApplicationInfo().loadLabel(context.getPackageManager()), importance);
				NotificationManager notificationManager = getNotificationManager(context);

				// 설정해준 값들에 따라 어떤 채널인지 구분하고 채널 작성
				channel.setShowBadge(false);
				if (channelID.equalsIgnoreCase("CHANNEL_NOTI_ALL")) {
					channel.enableVibration(true); // 진동
					channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null); // 효과음
				} else if (channelID.equalsIgnoreCase("CHANNEL_NOTI_SOUND_ONLY")) {
					channel.enableVibration(false); // 진동
					channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null); // 효과음
				} else if (channelID.equalsIgnoreCase("CHANNEL_NOTI_VIBE_ONLY")) {
					channel.enableVibration(true); // 진동
					channel.setSound(null, null); // 효과음
				} else {
					channel.enableVibration(false); // 진동
					channel.setSound(null, null); // 효과음
				}
				Logger.e("channel_id : " + channelID);

				// Once a channel id exists, the system keeps its sound, vibration and importance,
				// so these settings apply only when the channel is first created.
				notificationManager.createNotificationChannel(channel);
			} else {
				// Before API 26 there are no channels, so sound and vibration are applied later
				// through the notification's defaults bits.
				builder = new NotificationCompat.Builder(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder;
	}

	/**
	 * Nothing is posted when handler is null; otherwise notify runs on the handler's thread after
	 * delay milliseconds, using the cached notification manager.
	 */
	public final void postNotification(Context context, int notiID, Notification notification, Handler handler, long delay) {
		if (handler != null) {
			try {
				final int notiId = notiID;
				// 지정한 지연 시간 후 알림 표시
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							getNotificationManager(context).notify(notiId, notification);
						} catch (Exception e) {
							Logger.printStackTrace(e);
						}
					}
				}, delay);
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
	}

	/**
	 * Returns at once; the work runs on a fresh thread because the Glide loads in it block until
	 * the images are decoded.
	 */
	public void show() {

		try {
			// The handler is taken on the calling thread before the worker starts, and the delayed
			// notify later runs on it.
			Handler handler = CommonUtil.getSafeHandler();
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// NotificationCompat.Builder를 사용하여 Notification을 작성
						NotificationCompat.Builder builder = createNotificationBuilder(context, sound, vibrate);
						builder.setAutoCancel(autoCancel);
						builder.setOngoing(ongoing);
						// 아이콘 설정 (필수)
						builder.setSmallIcon(smallIcon); // <--- 이부분 중요.
						// 제목, 본문 설정
						builder.setContentTitle(contentTitle);
						builder.setContentText(contentText);
						builder.setColor(color);
						builder.setPriority(priority);
						try {
							// 큰 아이콘 설정
							if (largeIconUri != null) {
								// A failed or missing image yields null and the notification goes
								// out without a large icon.
								Bitmap bitmap = GlideHelper.getCircleBitmap(context, largeIconUri);
								if (bitmap != null) {
									builder.setLargeIcon(bitmap);
								}
							}
						} catch (Exception e) {
							Logger.printStackTrace(e);
						}

						try {
							// 큰 이미지 설정
							if (bigPictureUri != null) {
								Bitmap bitmap = GlideHelper.getBitmap(
										context, bigPictureUri);
								if (bitmap != null) {
									NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle(
											builder);
									bigStyle.setBigContentTitle(contentTitle);
									bigStyle.setSummaryText(contentText);
									bigStyle.bigPicture(bitmap);
									// Clearing the large icon for the expanded view keeps it from
									// showing beside the big picture; the cast picks the Bitmap
									// overload of bigLargeIcon.
									bigStyle.bigLargeIcon((Bitmap) null);
									builder.setStyle(bigStyle);
									builder.setPriority(priority);
								}
							}
						} catch (Exception e) {
							Logger.printStackTrace(e);
						}

						// 알람 클릭시, 실행할 인텐트 설정
						builder.setContentIntent(getContentIntent());

						// Notification Build
						Notification notification = builder.build();

						// API 26 미만은 진동/효과음을 defaults로 지정
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
							if (vibrate) {
								notification.defaults |= Notification.DEFAULT_VIBRATE;
							}

							if (sound) {
								notification.defaults |= Notification.DEFAULT_SOUND;
							}
						}

						// 노티 표시
						postNotification(context, notiId, notification, handler, notiDelay);
					} catch (Exception e) {
						Logger.printStackTrace(e);
					}
				}
			};

			thread.start();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
