/*
 * Keeps keyboard event state in a key-value SQLite table and decides when event badges and push
 * notifications should appear. The event is stored as JSON under CONFIG_EVENT_VALUE and is parsed
 * again with Gson on every read, so hasEvent, needToShow, setShown, showNotification and
 * updatePushData always work from the latest stored copy rather than a cached object. Badge
 * history per event is kept as JSON under CONFIG_SHOW_INFO, and the time of the last daily popup
 * is kept under CONFIG_SHOW_EVENT_POPUP_DATE. Every read and write goes through getConfigValue,
 * setConfigValue and deleteConfig, which rely on the database opened in the constructor.
 */
package com.obdevan.keyboard.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.Sqlite3;
import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventManager extends Sqlite3 {
    public static final String ACTION_EVENT_POPUP = "com.obdevan.keyboard.event.popup";

    public static final String SHOW_EVENT_APP_MENU = "SHOW_EVENT_APP_MENU";
    public static final String SHOW_EVENT_APP_ENTRY = "SHOW_EVENT_APP_ENTRY";
    /**
     * Single two-column table. The key is the primary key, so each config name holds at most one
     * value.
     */
    public final String tableName = "tb_config";

    public final String keyColumn = "_key";
    public final String valueColumn = "_value";

    /**
     * Projection used by getConfigValue. Only the value column is read from it.
     */
    public final String[] columns = {keyColumn, valueColumn};

    // 설정 테이블 생성문
    public String[] createStatements = {
            "CREATE TABLE IF NOT EXISTS '" + tableName + "' ('" + keyColumn + "' VARCHAR(50) PRIMARY KEY  NOT NULL , '" + valueColumn + "' TEXT)"
    };

    /**
     * Shared instance created lazily by getInstance. Other code is expected to go through
     * getInstance instead of calling the constructor.
     */
    public static EventManager instance;
    public static String dbFilePath;

    /**
     * If open fails, table creation is skipped and the object is still returned. Later queries
     * then fall into the catch blocks, which return null or do nothing.
     */
    public EventManager(Context context, String path) {
        super(context, path, null);

        if (!open()) return;

        for (int i = 0; i < createStatements.length; i++) {
            execSQL(createStatements[i]);
        }
    }

    public static Context getManagerContext(EventManager manager) {
        return manager.mContext;
    }

    /**
     * DB 인스턴스를 가져온다.
     *
     * @param context
     */
    public static EventManager getInstance(Context context) {
        // The first caller's context fixes the database path and the instance for the rest of the
        // process.
        if (instance == null) instance = new EventManager(context, makeDBFilePath(context, "db_event_config"));
        return instance;
    }

    /**
     * The path is built only on the first call and cached in dbFilePath. A later call with a
     * different fileName still returns the first path.
     */
    public static String makeDBFilePath(Context context, String fileName) {
        if (dbFilePath == null) {
            dbFilePath = context.getFilesDir().getAbsolutePath();
            dbFilePath += File.separator;
            dbFilePath += fileName;
        }
        return dbFilePath;
    }

    /**
     * Badge history is keyed by event code. For example, code 12 becomes EVENT_12, so a new event
     * code starts with an empty history.
     */
    public final String toEventKey(String code) {
        return "EVENT_" + code;
    }

    /**
     * 이벤트가 있을때, 미표시 된 이벤트 유무를 확인한다.
     */
    public boolean needToShow(String badge_place) {
        LogUtil.e("EventManager", "needToShow ::: " + badge_place);

        // This check also guarantees that getEventData below is not null.
        if (!hasEvent()) {
            LogUtil.e("EventManager", "needToShow ::: No Evnet ::: return false");
            return false;
        }
        try {
            String key = toEventKey(getEventData().appEventCode);
            LogUtil.e("EventManager", "needToShow ::: key ::: " + key);

            JSONObject jsonObject = getShowInfo();
            LogUtil.e("EventManager", "needToShow ::: jsonObject ::: " + jsonObject.toString());

            // An event with no history entry has not been shown at any place yet.
            if (jsonObject.isNull(key)) {
                LogUtil.e("EventManager", "needToShow ::: jsonObject ::: key is null :::: return true");
                return true;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(key);
            // The place names are compared without regard to case. For example, MENU matches a
            // stored menu, so this returns false.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (badge_place.equalsIgnoreCase(jsonArray.getString(i))) {
                    LogUtil.e("EventManager", "needToShow ::: jsonObject ::: key is already shown :::: return false");
                    return false;
                }
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
        return true;
    }

    public void setShown(String badge_place) {
        LogUtil.e("EventManager", "setShown ::: " + badge_place);

        // An empty place is ignored, so blank entries are never recorded.
        if (!hasEvent() || TextUtils.isEmpty(badge_place)) {
            LogUtil.e("EventManager", "setShown ::: No Event or badge_place is empty ::: return");
            return;
        }

        try {
            String key = toEventKey(getEventData().appEventCode);
            LogUtil.e("EventManager", "setShown ::: key ::: " + key);

            JSONObject jsonObject = getShowInfo();

            JSONArray jsonArray;
            if (jsonObject.isNull(key)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = jsonObject.getJSONArray(key);
            }

            // Stops without writing if the place is already recorded, which keeps the array free
            // of duplicates.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (badge_place.equalsIgnoreCase(jsonArray.getString(i))) {
                    LogUtil.e("EventManager", "setShown ::: badge_place is already set ::: return" + badge_place);
                    return;
                }
            }

            jsonArray.put(badge_place);

            // The array under the key is replaced, and the whole show-info object is saved back as
            // one JSON string.
            jsonObject.remove(key);
            jsonObject.put(key, jsonArray);
            LogUtil.e("EventManager", "setShown ::: " + jsonObject.toString());

            setConfigValue("CONFIG_SHOW_INFO", jsonObject.toString());

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Returns the show-info map of event keys to arrays of place names. A missing or malformed
     * stored value yields an empty object, so callers never receive null from here.
     */
    public final JSONObject getShowInfo() {

        try {
            String oldValue = getConfigValue("CONFIG_SHOW_INFO");
            if (!TextUtils.isEmpty(oldValue)) {
                return new JSONObject(oldValue);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return new JSONObject();
    }

    public void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 회차별 푸시가 표시되었는지 설정한다.
     *
     * @param pushConfig
     */
    public void updatePushData(PushConfig pushConfig) {
        // Reloads the event from storage on each call and copies only the hasShown flag of the
        // push whose code matches. The whole event is then saved back. If no push code matches,
        // the event is re-saved unchanged.
        EventData eventData = getEventData();
        try {
            for (int i = 0; i < eventData.pushConfig.size(); i++) {
                if ((eventData.pushConfig.get(i).appEventPushCode) ==
                        (pushConfig.appEventPushCode)) {
                    eventData.pushConfig.get(i).hasShown = pushConfig.hasShown;
                    break;
                }
            }
            LogUtil.e("EventManager", "updatePushData() : " + new Gson().toJson(eventData));

            setConfigValue("CONFIG_EVENT_VALUE", new Gson().toJson(eventData));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DB에 업데이트 한다.
     */
    public void updateEvent(JSONObject json) {
        try {
            LogUtil.e("EventManager", "updateEvent");
            // A response without appEvent clears the stored event, after which hasEvent returns
            // false.
            if (!json.isNull("appEvent")) {
                LogUtil.e("EventManager", "updateEvent setConfigValue CONFIG_EVENT_VALUE");
                EventData oldData = getEventData();
                // With no previous event, the server JSON is stored exactly as received.
                if (oldData == null) {
                    setConfigValue("CONFIG_EVENT_VALUE", json.getJSONObject("appEvent").toString());
                } else {
                    EventData newData = new Gson().fromJson(json.getJSONObject("appEvent").toString(), EventData.class);
                    // Carries each old hasShown flag over to the new push with the same code, so
                    // pushes already shown are not shown again after a refresh.
                    if(oldData.pushConfig != null && newData.pushConfig != null) {
                        for (PushConfig push : newData.pushConfig) {
                            for (PushConfig oldPush : oldData.pushConfig) {
                                if (push.appEventPushCode == oldPush.appEventPushCode) {
                                    push.hasShown = oldPush.hasShown;
                                }
                            }
                        }
                    }
                    setConfigValue("CONFIG_EVENT_VALUE", newData.toString());
                }
            } else {
                LogUtil.e("EventManager", "appEvent is null ::: delete : CONFIG_EVENT_VALUE");
                deleteConfig("CONFIG_EVENT_VALUE");
            }


        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 현재 이벤트가 있는지 유무를 판별한다.
     */
    public boolean hasEvent() {
        EventData data = getEventData();

        // A missing event or one that cannot be parsed counts as no event.
        if (data == null) return false;


        // An event status of 0 means the stored event is inactive.
        if (data.getEventStatus() == 0) {
            return false;
        }
        return true;
    }

    /**
     * DB 이벤트 데이터를 반환한다.
     */
    public EventData getEventData() {
        String value = getConfigValue("CONFIG_EVENT_VALUE");
        LogUtil.e("EventManager", "getEventData() : " + value);
        // Both a missing row and an empty value mean no event.
        if (TextUtils.isEmpty(value)) return null;
        try {
            // HTML escaping is disabled for this Gson instance.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();

            return gson.fromJson(value, EventData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showNotification() {
        EventData eventData = getEventData();

        if (eventData == null || eventData.pushConfig == null || eventData.pushConfig.size() == 0) {
            LogUtil.e("EventManager", "showNotification pushConfig is empty ::: return");
            return;
        }

        try {
            ArrayList<PushConfig> tempArray = new ArrayList<>();
            // Collects every push whose own needToShow check currently passes.
            for (PushConfig pushConfig1 : eventData.pushConfig) {
                if (pushConfig1.needToShow()) {
                    tempArray.add(pushConfig1);
                }
            }

            // 여러 개가 해당되면 마지막 것만 표시하고 나머지는 표시된 것으로 처리한다.
            final PushConfig currentConfig;
            int tempArraySize = tempArray.size();
            // Example: if three pushes are due, the first two are marked shown and saved without
            // any notification, and only the third is displayed.
            if (tempArraySize == 1) {
                currentConfig = tempArray.get(0);
            } else if (tempArraySize > 1) {
                currentConfig = tempArray.get(tempArraySize - 1);
                for (int i = 0; i < (tempArraySize - 1); i++) {
                    tempArray.get(i).hasShown = true;
                    updatePushData(tempArray.get(i));
                }
            } else {
                currentConfig = null;
            }

            if (currentConfig == null) {
                LogUtil.e("EventManager", "showNotification currentConfig is empty ::: return");
                return;
            }

            // The flag is saved right after the display is scheduled, not when it actually
            // appears.
            showPushNotification(currentConfig);

            currentConfig.hasShown = true;
            updatePushData(currentConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showPushNotification(final PushConfig pushConfig) {
        try {
            Handler handler = CommonUtil.getSafeHandler();
            // When a handler is available, the notification is posted 20000 ms (20 seconds) later
            // and uses the context held by this manager. Without one, it is shown at once.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TNotificationManager.showEvent(getManagerContext(EventManager.this), pushConfig);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }, 20000);
            } else {
                TNotificationManager.showEvent(mContext, pushConfig);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Compares year, month and day in the default calendar. A timestamp from 23:50 yesterday
     * checked at 00:10 today returns false.
     */
    public boolean isShownEventPopupToday() {
        String oldValue = getConfigValue("CONFIG_SHOW_EVENT_POPUP_DATE");
        if (TextUtils.isEmpty(oldValue)) {
            return false;
        }
        try {
            Calendar oldCal = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            // A value that is not a number is caught below and treated as not shown today.
            oldCal.setTimeInMillis(Long.parseLong(oldValue));

            if ((now.get(Calendar.YEAR) == oldCal.get(Calendar.YEAR)) &&
                    (now.get(Calendar.MONTH) == oldCal.get(Calendar.MONTH)) &&
                    (now.get(Calendar.DAY_OF_MONTH) == oldCal.get(Calendar.DAY_OF_MONTH))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stores the current time in milliseconds, which isShownEventPopupToday reads back.
     */
    public void setShowEventPopupToday() {
        setConfigValue("CONFIG_SHOW_EVENT_POPUP_DATE", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns the value from the first matching row, or null when the row is missing or the query
     * fails. The cursor is closed in every case.
     */
    public String getConfigValue(String key) {

        LogUtil.e("EventManager", "getConfigValue )) key : " + key);
        String value = null;
        Cursor cursor = null;
        try {
            cursor = mDb.query(tableName, columns, keyColumn + " = ?", new String[]{key}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex(valueColumn));
                    LogUtil.e("EventManager", "getConfigValue )) value : " + value);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            closeCursor(cursor);
        }
        return value;
    }

    public void setConfigValue(String key, String value) {

        LogUtil.e("EventManager", "setConfigValue )) key : " + key + " / value : " + value);
        // Empty keys and values are never written. To remove a key, use deleteConfig instead.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;

        String oldValue = getConfigValue(key);

        LogUtil.e("EventManager", "setConfigValue )) oldValue : " + oldValue);


        ContentValues values = new ContentValues();
        values.put(keyColumn, key);
        values.put(valueColumn, value);


        try {
            // Inserts when there is no stored value and otherwise updates the existing row, since
            // the key column cannot hold duplicates.
            if (TextUtils.isEmpty(oldValue)) {
                mDb.insert(tableName, null, values);
            } else {
                mDb.update(tableName, values, keyColumn + " = ? ", new String[]{key});
            }
            LogUtil.e("EventManager", "setConfigValue )) insert / update : " + value);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Nothing happens when the key is empty or the database handle is null.
     */
    public void deleteConfig(String key) {

        if (TextUtils.isEmpty(key)) return;

        try {
            if (mDb != null) {
                LogUtil.e("EventManager", "deleteConfig : " + key);
                mDb.delete(tableName, keyColumn + " = ? ", new String[]{key});
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

}
