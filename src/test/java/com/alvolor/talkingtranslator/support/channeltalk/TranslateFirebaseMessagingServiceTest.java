/*
 * Feeds the messaging service, built by Robolectric, three inputs in order and reads the chat
 * SDK's record after each one. The inputs are a push carrying the chat SDK's provider, a push with
 * only a param payload, and a new token.
 */
package com.alvolor.talkingtranslator.support.channeltalk;

import static org.junit.Assert.assertEquals;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.ChatSdkRecord;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's FCM service hands the chat SDK's pushes and every new token to the SDK; the keyboard's pushes stay with the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class TranslateFirebaseMessagingServiceTest {

    @Test
    public void chatPushesAndTokensGoToTheChatSdk() {
        TranslateFirebaseMessagingService service = Robolectric.setupService(TranslateFirebaseMessagingService.class);
        // Counts relative to the current size because the record is a static list that may already
        // hold pushes from other tests.
        int before = ChatSdkRecord.pushes().size();
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("provider", ChannelIO.PUSH_PROVIDER).addData("message", "hi").build());
        assertEquals(before + 1, ChatSdkRecord.pushes().size());

        // This message has no provider key, so the count must stay at before + 1.
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("param", "{\"notice\":[]}").build());
        assertEquals(before + 1, ChatSdkRecord.pushes().size());

        service.onNewToken("token-1");
        assertEquals("token-1", ChatSdkRecord.pushToken());
    }
}
