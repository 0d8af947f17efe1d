/*
 * Wraps Firebase Cloud Messaging and an in-process broadcast channel for push data. Token requests
 * and topic subscribe or unsubscribe calls are asynchronous. Their outcomes reach caller
 * listeners, with topic results tagged by a type constant. sendMessage broadcasts an intent on a
 * fixed action through LocalBroadcastManager, and the single receiver set with registerReceiver
 * picks it up. The singleton keeps the first context it was given, and all broadcast and Firebase
 * calls use it.
 */
package com.lantatix.push;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.config.FineADConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class FineAppPushManager {

    /**
     * Passed to OnTopicCompleteListener so one listener can tell a finished subscribe apart from a
     * finished unsubscribe.
     */
    public static final int TYPE_TOPIC_SUBSCRIBE = 0;
    public static final int TYPE_TOPIC_UNSUBSCRIBE = 1;

    public Context context;

    public static FineAppPushManager instance;

    //Firebase message를 브로드 캐스트 처리를위한 인텐트 필터 문자열
    public final String broadcastAction = "com.lantatix.push.firebase.message.broadcast";

    /**
     * Holds at most one registered receiver at a time.
     */
    public FineAppPushBroadcast receiver;

    /**
     * Lazy and unsynchronized; the context from the first call is kept for the app's lifetime.
     */
    public static FineAppPushManager getInstance(Context context){
        if(instance == null){
            instance = new FineAppPushManager(context);
        }

        return instance;
    }
    public FineAppPushManager(Context context){
        this.context = context;
    }

    /**
     * FCM 토큰 요청 함수
     */
    public void getInstanceId(OnTokenCompleteListener tokenListener) {
        // The listener gets the UUID from FineADConfig paired with the token. A failed task calls
        // nothing, and exceptions thrown while starting the request are only logged.
        try {
            // Requests the FCM registration token for this device
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()) {
                        String token = task.getResult();
                        if(tokenListener != null){
                            tokenListener.onComplete(FineADConfig.getInstance(context).getUUID(), token);
                        }
                    }
                }
            });
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    /**
     * 브로드 캐스트 리시버 등록 함수
     */
    public void registerReceiver(FineAppPushReceiver receiver){
        if(receiver != null){
            // Unregisters the old receiver before replacing it, so two receivers never both get
            // the same broadcast.
            if(this.receiver != null){
                unregisterReceiver();
            }
            this.receiver = receiver;
            LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter(broadcastAction));
        }
    }

    /**
     * 브로드 캐스트 리시버 전송 함수
     */
    public void sendMessage(String message){
        Intent intent = new Intent(broadcastAction);

        // A null or empty message still sends the intent, just without a "data" extra, so
        // receivers must handle the extra being absent.
        if(!TextUtils.isEmpty(message)){
            intent.putExtra("data", message);
        }

        // Delivery stays within this app's process; other apps cannot receive it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 브로드 캐스트 리시버 해제 함수
     */
    public void unregisterReceiver(){
        // Does nothing when no receiver has been registered.
        if(this.receiver != null){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
        }
    }

    /**
     * Topic구독 함수
     */
    public void subscribeToTopic(@NonNull String topic, OnTopicCompleteListener topicListener){
        try {
            // Makes sure the default Firebase app exists before FirebaseMessaging.getInstance is
            // used.
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(topicListener != null){
                                // Failure is reported as false rather than thrown, so the listener
                                // runs on both outcomes.
                                topicListener.onComplete(TYPE_TOPIC_SUBSCRIBE, task.isSuccessful());
                            }
                        }
                    });
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    /**
     * Topic구독 해제 함수
     * @param topicListener  토픽 구독 해제 리스너
     */
    public void unsubscribeFromTopic(@NonNull String topic, OnTopicCompleteListener topicListener) {
        try {
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(topicListener != null){
                                // Mirrors subscribeToTopic, but tags the result with
                                // TYPE_TOPIC_UNSUBSCRIBE.
                                topicListener.onComplete(TYPE_TOPIC_UNSUBSCRIBE, task.isSuccessful());
                            }
                        }
                    });
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }
}
