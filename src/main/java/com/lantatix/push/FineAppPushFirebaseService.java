package com.lantatix.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantatix.common.util.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the app's FCM service: each message's payload (its "param" value, or else all its data as JSON) is
 * broadcast in the app through FineAppPushManager to the receiver the subclass gives.
 */
public abstract class FineAppPushFirebaseService extends FirebaseMessagingService {

    public abstract FineAppPushReceiver getReceiver();

    /**
     * Whether the app can handle a notice now; when not, the notice waits for an alarm.
     */
    public boolean isAvailableService() {
        return true;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        try {
            Map<String, String> data = message.getData();
            if (data == null || data.isEmpty()) return;
            String json = data.get("param");
            if (TextUtils.isEmpty(json)) {
                json = new JSONObject(data).toString();
            }
            FineAppPushManager manager = FineAppPushManager.getInstance(getApplicationContext());
            FineAppPushReceiver receiver = getReceiver();
            if (receiver != null) {
                manager.registerReceiver(receiver);
            }
            manager.sendMessage(json);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        FineFCMManager.getInstance(getApplicationContext()).setToken(token);
    }
}
