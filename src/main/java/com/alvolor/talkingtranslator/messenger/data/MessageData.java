/*
 * Serializable chat message record. Public fields hold the message's type and content kind, its
 * three texts with their languages and styled forms, media paths, ids and send time. Extra
 * attributes are stored as JSON text in ext_msg. Setters write that JSON, and readers parse it
 * again on every call through getExtraMsg, which gives an empty object when parsing fails. The
 * transaction id is created on first read unless it was set before.
 */
package com.alvolor.talkingtranslator.messenger.data;

import android.content.Context;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageData implements Serializable {
    /**
     * This value is fixed; changing it stops instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = -6490890565794847768L;

    /**
     * These are values for msg_type. In this class only SEND and RECEIVE are tested.
     */
    public static final int MSG_TYPE_NONE = -1;
    public static final int MSG_TYPE_SEND = 0;
    public static final int MSG_TYPE_RECEIVE = 1;
    public static final int MSG_TYPE_ENTER = 2;
    public static final int MSG_TYPE_EXIT = 3;
    public static final int MSG_TYPE_INVITE = 4;
    public static final int MSG_TYPE_TIMELINE = 5;

    /**
     * These are values for msg_content_type. IMAGE and VIDEO steer getMediaPath, and the setters
     * write ZZING and CONTACT into ext_msg's type key.
     */
    public static final int MSG_CONTENT_TYPE_TEXT = 0;
    public static final int MSG_CONTENT_TYPE_IMAGE = 1;
    public static final int MSG_CONTENT_TYPE_VIDEO = 2;
    public static final int MSG_CONTENT_TYPE_VOICE = 3;
    public static final int MSG_CONTENT_TYPE_CONTACT = 4;
    public static final int MSG_CONTENT_TYPE_ZZING = 9;
    public static final int MSG_CONTENT_TYPE_AD = 10;

    /**
     * -1 means the id has not been assigned yet. The same holds for the ids and time below.
     */
    public long m_id = -1;
    public int msg_type;
    public int msg_content_type;
    public String msg_lang;
    public String msg_my_lang;
    public String msg_trans_lang;
    public String msg;
    public String msg_my;
    public String msg_trans;
    public String media_path;
    public String local_path;
    /**
     * isRead treats -1 as read. Any other value, 0 included, makes a received message count as
     * unread.
     */
    public int unread_cnt = -1;

    public Spanned msg_spanned;
    public Spanned msg_my_spanned;
    public Spanned msg_trans_spanned;

    public long sender_id = -1;
    public long room_id = -1;
    public long msg_id = -1;
    public long send_time = -1;

    /**
     * This field is private so that reads go through getTransactionID, which fills it on demand.
     */
    private long transact_id = -1;
    /**
     * JSON text holding extra attributes. It stays null until a setter writes it.
     */
    public String ext_msg = null;

    /**
     * JSON object text whose keys are user ids; getInviteUsers reads it.
     */
    public String invite_users = null;

    public MessageData() {
    }

    public void setTransactionID(long transaction_id) {
        transact_id = transaction_id;
    }

    /**
     * Once the id is created it is stored, so later calls return the same value.
     */
    public long getTransactionID() {
        if (transact_id == -1) {
            transact_id = makeTransactionID();
        }

        return transact_id;
    }

    /**
     * The seed 12 is replaced at once by the current time. nextInt gives 0 to 99,999,999, and
     * adding 1 makes the result range 1 to 100,000,000.
     */
    private long makeTransactionID() {
        Random random = new Random(12);
        random.setSeed(System.currentTimeMillis());
        return (long) random.nextInt(100000000) + 1;
    }

    /**
     * Only the keys are used, each parsed as a long; the values are ignored. For example,
     * {"12":1,"34":0} yields the ids 12 and 34. An empty string or malformed JSON gives an empty
     * list. A key that is not a number throws NumberFormatException out of this method.
     */
    public ArrayList<Long> getInviteUsers() {
        ArrayList<Long> inviteUserList = new ArrayList<>();

        if (TextUtils.isEmpty(invite_users) == false) {
            try {
                JSONObject jsonObject = new JSONObject(invite_users);

                Iterator<String> keys = jsonObject.keys();
                for (int i = 0; i < jsonObject.length(); i++) {
                    String user_id = keys.next();
                    inviteUserList.add(Long.valueOf(user_id));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return inviteUserList;
    }

    public boolean isSendMsg() {
        return msg_type == MSG_TYPE_SEND;
    }

    /**
     * Any message that is not a received one counts as read. A received message counts as read
     * only while unread_cnt is -1.
     */
    public boolean isRead() {
        if (msg_type != MSG_TYPE_RECEIVE) {
            return true;
        }

        if (unread_cnt == -1) {
            return true;
        }

        return false;
    }

    /**
     * When msg is null or empty, the method falls back to emoticon_text in ext_msg and may return
     * null.
     */
    public String getTextMsg() {

        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }

        return getEmoticonMsg();
    }

    public String getMediaPath() {

        if (!TextUtils.isEmpty(local_path)) {

            if (msg_content_type == MSG_CONTENT_TYPE_VIDEO) {
                return local_path;
            } else if (msg_content_type == MSG_CONTENT_TYPE_IMAGE) {
                return "file://" + local_path;
            } else {
                return local_path;
            }
        }

        return null;
    }

    /**
     * This replaces ext_msg instead of merging into it. It also empties msg, so getTextMsg then
     * falls back to ext_msg.
     */
    public void setZzingMsg(int sec, String myLanguage) {

        JSONObject extraMsg = new JSONObject();
        try {
            extraMsg.put("type", MSG_CONTENT_TYPE_ZZING);
            extraMsg.put("duration", sec);
            extraMsg.put("msg_lang", myLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ext_msg = extraMsg.toString();
        msg = "";
    }

    /**
     * Does nothing when the name or phone is empty. Otherwise it replaces ext_msg and empties msg,
     * in the same way as setZzingMsg.
     */
    public void setContactMsg(String name, String phone, String myLanguage) {

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            return;
        }

        JSONObject extraMsg = new JSONObject();
        try {
            extraMsg.put("type", MSG_CONTENT_TYPE_CONTACT);
            extraMsg.put("name", name);
            extraMsg.put("phone", phone);
            extraMsg.put("msg_lang", myLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ext_msg = extraMsg.toString();
        msg = "";
    }

    /**
     * The emoticon text is merged into the current ext_msg and its other keys are kept. If ext_msg
     * does not parse, the method starts from an empty object, which drops the old content.
     */
    public void setEmoticontMsg(String emoticon_text) {

        JSONObject extraMsg = getExtraMsg();
        if (extraMsg != null) {
            try {
                extraMsg.put("emoticon_text", emoticon_text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ext_msg = extraMsg.toString();
    }

    /**
     * An empty language leaves ext_msg untouched. Otherwise ext_msg is replaced by just the type
     * and the language.
     */
    public void setDefaultExtMsg(String myLanguage, int emotion_type) {
        if (TextUtils.isEmpty(myLanguage)) {
            return;
        }

        JSONObject extraMsg = new JSONObject();
        try {
            extraMsg.put("type", emotion_type);
            extraMsg.put("msg_lang", myLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ext_msg = extraMsg.toString();
    }

    /**
     * The auto_trans flag is added and the existing keys are kept.
     */
    public void setAutoTransMessage() {
        JSONObject extraMsg = getExtraMsg();

        try {
            extraMsg.put("auto_trans", true);
            ext_msg = extraMsg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-boolean auto_trans key goes to the catch and returns false.
     */
    public boolean isAutoTransMessage() {
        JSONObject extraMsg = getExtraMsg();

        try {
            return extraMsg.getBoolean("auto_trans");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Each call parses ext_msg afresh, so changes to the returned object are lost unless they are
     * written back to ext_msg. Any exception, including a parse failure, gives an empty object.
     */
    public JSONObject getExtraMsg() {

        try {
            return new JSONObject(ext_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * Returns null when emoticon_text is absent.
     */
    public String getEmoticonMsg() {

        JSONObject extraMsg = getExtraMsg();
        if (extraMsg != null) {
            try {
                return extraMsg.getString("emoticon_text");
            } catch (JSONException e) {

            }
        }

        return null;
    }

    /**
     * The duration is in seconds and is turned into milliseconds: 3 vibrates for 3000 ms. A
     * duration of 0, a missing key or any exception does nothing.
     */
    public void doZzing(Context context) {
        try {
            JSONObject extraMsg = getExtraMsg();

            if (extraMsg != null) {

                int duration = extraMsg.getInt("duration");
                if (duration != 0) {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(duration * 1000);
                }
            }

        } catch (Exception e) {

        }

    }

    @Override
    public String toString() {

        // msg_my and msg_my_spanned are printed under partner labels.
        StringBuffer sb = new StringBuffer();
        sb.append("m_id : " + m_id).append("\n")
                .append("msg_type : " + msg_type).append("\n")
                .append("msg_content_type : " + msg_content_type).append("\n")
                .append("msg_lang : " + msg_lang).append("\n")
                .append("msg_partner_lang : " + msg_my_lang).append("\n")
                .append("msg_trans_lang : " + msg_trans_lang).append("\n")
                .append("msg : " + msg).append("\n")
                .append("msg_partner : " + msg_my).append("\n")
                .append("msg_trans : " + msg_trans).append("\n")
                .append("msg_spanned : " + msg_spanned).append("\n")
                .append("msg_partner_spanned : " + msg_my_spanned).append("\n")
                .append("msg_trans_spanned : " + msg_trans_spanned).append("\n")
                .append("media_path : " + media_path).append("\n")
                .append("local_path : " + local_path).append("\n")
                .append("unread_cnt : " + unread_cnt).append("\n")
                .append("sender_id : " + sender_id).append("\n")
                .append("room_id : " + room_id).append("\n")
                .append("msg_id : " + msg_id).append("\n")
                .append("send_time : " + send_time).append("\n")
                .append("transact_id : " + transact_id).append("\n")
                .append("invite_users : " + invite_users).append("\n")
                .append("ext_msg : " + ext_msg)
        ;

        return sb.toString();
    }
}
