/*
 * Reads and writes the phrase-book data behind conversations, notifications and home-screen
 * widgets, through one shared instance from getInstance. The constructor points the superclass at
 * the user database file, runs createDatabase for the conversation database, opens the connection
 * and then runs attachDatabase under a nickname. Read methods build SQL over the phrase, situation
 * and category tables, filter by the user's saved choices (a missing choice counts as selected)
 * and hand the cursor to readConversationList. readConversationList maps whatever columns are
 * present into ConversationData, in the languages chosen by a FOR_* mode. Write methods upsert
 * with INSERT OR REPLACE and print and swallow errors, and phrase picking for notifications and
 * widgets pairs getConversationData(int, boolean) with updateShownState to cycle through eligible
 * phrases.
 */
package com.alvolor.talkingtranslator.conversation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.util.Sqlite3;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.util.LocaleUtils;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.preference.WidgetPreferences;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.widget.Translate3x1Widget;
import com.alvolor.talkingtranslator.widget.Translate4x2Widget;
import com.alvolor.talkingtranslator.widget.WidgetManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every query goes through the connection owned by the Sqlite3 superclass (getDB, getCursor,
 * closeCursor), so all callers share one connection via the singleton.
 */
@SuppressLint({"WrongConstant", "Range"})
public class ConversationDBManager extends Sqlite3 {

    // DB_CONVERSATION is the file handed to both createDatabase and attachDatabase in the
    // constructor, while DB_CONVERSATION_USER is the file whose path getInstance gives the
    // superclass, so the tables in createTableStatements are created in that user file.
    public static final String DB_CONVERSATION = "conversation.db";
    public static final String DB_CONVERSATION_USER = "conversation_user.db";
    // Passed to attachDatabase as the second argument, next to DB_CONVERSATION.
    public static final String DB_CONVERSATION_NICKNAME = "conversation_attach_db";


    // Set only inside getInstance's synchronized block; when it is already non-null, getInstance
    // returns it without touching it.
    public static ConversationDBManager instance;

    // Mode codes 0 to 4. Any mode other than FOR_CONVERSATION makes phrase picking use the widget
    // join and the widget shown table. The widget modes also make readConversationList take its
    // languages from WidgetPreferences instead of AppPreferences.
    public static final int FOR_CONVERSATION = 0;
    public static final int FOR_3x1_WIDGET = FOR_CONVERSATION + 1;
    public static final int FOR_4x2_WIDGET = FOR_3x1_WIDGET + 1;
    // In the two SETTING modes, updateShownState writes no shown mark, so repeated picks in these
    // modes do not move forward.
    public static final int FOR_3x1_WIDGET_SETTING = FOR_4x2_WIDGET + 1;
    public static final int FOR_4x2_WIDGET_SETTING = FOR_3x1_WIDGET_SETTING + 1;


    // The first call fixes the database path and the application context for the life of the
    // process. Later calls ignore their Context argument and return the same object.
    public static ConversationDBManager getInstance(Context c) {
        synchronized (ConversationDBManager.class) {
            if (instance == null) {
                String db_path = c.getDatabasePath(ConversationDBManager.DB_CONVERSATION_USER).getAbsolutePath();
                instance = new ConversationDBManager(c.getApplicationContext(), db_path, createTableStatements);
            }
        }
        return instance;
    }

    // Order matters: the superclass gets the user path and create statements first, and
    // createDatabase for the conversation file runs before open and attach.
    public ConversationDBManager(Context context, String db_path, String[] createTableStatements) {
        super(context, db_path, createTableStatements);

        createDatabase(context, DB_CONVERSATION);

        // When open fails the constructor returns early and skips the attach, but the half-ready
        // object is still stored by getInstance and handed out.
        if (!open()) return;

        attachDatabase(DB_CONVERSATION,DB_CONVERSATION_NICKNAME);
    }


    // One shown-mark table serves the notification side (FOR_CONVERSATION) and the other serves
    // all widget modes. Each has at most one row per phrase_code because the code is the primary
    // key.
    public final static String TABLE_NOTI_SHOWN = "tb_conversation_noti_shown";
    public final static String TABLE_WIDGET_SHOWN = "tb_conversation_widget_shown";

    public final static String COL_IS_WIDGET_SHOWN = "isWidgetShown";
    public final static String COL_IS_NOTI_SHOWN = "isNotiShown";

    public static final String TABLE_WIDGET_CATEGORY = "tb_user_widget_category";
    public static final String TABLE_BOOKMARK = "tb_conversation_user_bookmark";
    public static final String TABLE_SEARCH_CONVERSATION = "tb_search_conversation";
    public static final String TABLE_SITUATION_CATEGORY = "tb_user_situation_category";

    // phrase_code and searchText are primary keys, so INSERT OR REPLACE on the same key overwrites
    // the earlier row instead of adding a second one.
    public static final String CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS tb_conversation_user_bookmark (phrase_code TEXT PRIMARY KEY UNIQUE, phrase_bookmark_time TEXT,phrase_is_bookmark TEXT not null)";
    public static final String CREATE_SEARCH_CONVERSATION_TABLE = "CREATE TABLE IF NOT EXISTS tb_search_conversation (searchText text PRIMARY KEY UNIQUE, searchTime text)";
    public static final String CREATE_SITUATION_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS tb_user_situation_category (situation_code TEXT PRIMARY KEY UNIQUE, situation_is_selected INTEGER)";
    public static final String CREATE_NOTI_SHOWN_TABLE = "CREATE TABLE IF NOT EXISTS tb_conversation_noti_shown (phrase_code TEXT PRIMARY KEY, isNotiShown INTEGER)";
    public static final String CREATE_WIDGET_SHOWN_TABLE = "CREATE TABLE IF NOT EXISTS tb_conversation_widget_shown (phrase_code TEXT PRIMARY KEY, isWidgetShown INTEGER)";
    // The widget choice column reuses the name situation_is_selected, but it is keyed by
    // category_code, so the widget joins select per category.
    public static final String CREATE_WIDGET_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS tb_user_widget_category (category_code TEXT PRIMARY KEY UNIQUE, situation_is_selected INTEGER)";


    // Only the user-side tables are listed. tb_phrase, tb_situation, tb_category and
    // tb_phrase_connect are read below but never created by these statements.
    public static final String[] createTableStatements = new String[]{CREATE_BOOKMARK_TABLE, CREATE_SITUATION_CATEGORY_TABLE, CREATE_SEARCH_CONVERSATION_TABLE,
            CREATE_NOTI_SHOWN_TABLE, CREATE_WIDGET_SHOWN_TABLE, CREATE_WIDGET_CATEGORY_TABLE
    };


    // view Category
    public List<ConversationData> getCategoryList() {
        // Every tb_category column goes through readConversationList in FOR_CONVERSATION mode, so
        // labels come out in the app's conversation languages.
        String query = "SELECT * FROM tb_category";
        Cursor cursor = getCursor(query);
        return toConversationList(cursor);
    }

    // On a null cursor or any error, returns the rows collected so far, possibly none. The cursor
    // is closed in finally on every path.
    public LinkedList<String> getSearchHistory() {
        LinkedList<String> historyList = new LinkedList<>();
        Cursor cursor = null;
        try {
            // Newest first: addSearchHistory stamps DATETIME('now'), so re-adding a text moves it
            // to the head of this list.
            String query = "SELECT searchText FROM " + "tb_search_conversation" +
                    "\nORDER BY searchTime DESC";
            cursor = getCursor(query);
            if (cursor != null && !cursor.isClosed()) {
                while (cursor.moveToNext()) {
                    historyList.add(cursor.getString(cursor.getColumnIndex("searchText")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return historyList;
    }


    // The inner join with the user table means only situations that already have a saved choice
    // appear, and GROUP BY folds the one-row-per-phrase join into one row per situation.
    // categoryNo is pasted into the SQL as a number.
    public List<ConversationData> getSelectedSituationList(int categoryNo) {

        String query = "SELECT tb_situation.situation_code, tb_user_situation_category.situation_is_selected" +
                "\nFROM tb_phrase" +
                "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                "\nJOIN tb_user_situation_category ON " + TABLE_SITUATION_CATEGORY + ".situation_code = tb_situation.situation_code" +
                "\nWHERE\ntb_situation.category_code = " + categoryNo +
                "\nGROUP BY tb_situation.situation_code;";
        Cursor cursor = getCursor(query);
        return toConversationList(cursor);
    }

    public List<ConversationData> getSelectedWidgetList() {

        // Only categories that already have a row in the widget choice table are returned. A
        // category never saved is absent here, although the widget phrase join treats it as
        // selected.
        String query = "SELECT tb_category.category_code, " + TABLE_WIDGET_CATEGORY + ".situation_is_selected" +
                "\nFROM tb_category" +
                "\nJOIN " + TABLE_WIDGET_CATEGORY + " ON " + TABLE_WIDGET_CATEGORY + ".category_code = tb_category.category_code" +
                "\nGROUP BY tb_category.category_code;";
        Cursor cursor = getCursor(query);
        return toConversationList(cursor);
    }


    // The phrase reminders pick from the selected situations (QUERY_JOIN_NOTI_LIST), so a category
    // counts as selected while any of its situations is; a situation with no saved choice counts
    // as selected. Categories without situations (favorites) are left out.
    public List<ConversationData> getSelectedNotificationCategoryList() {
        // Worked example: a category whose situations are stored as NULL (no row) and 0 gives
        // ifnull values 1 and 0, MAX is 1, so it reads as selected. If every situation is stored
        // as 0, MAX is 0.
        String query = "SELECT tb_category.*, MAX(ifnull(" + TABLE_SITUATION_CATEGORY + ".situation_is_selected, 1)) AS situation_is_selected" +
                "\nFROM tb_category" +
                "\nJOIN tb_situation ON tb_situation.category_code = tb_category.category_code" +
                "\nLEFT JOIN " + TABLE_SITUATION_CATEGORY + " ON " + TABLE_SITUATION_CATEGORY + ".situation_code = tb_situation.situation_code" +
                "\nGROUP BY tb_category.category_code" +
                "\nORDER BY tb_category.category_no ASC;";
        return toConversationList(getCursor(query));
    }

    // Saves each category's choice on all of its situations.
    public void updateSelectedNotificationCategoryList(List<ConversationData> conversationDataList) {
        // A null list is ignored. Each category is written by one INSERT ... SELECT that upserts a
        // row for every situation with that category_code, so a category with no situations writes
        // nothing.
        if (conversationDataList == null) return;
        for (ConversationData data : conversationDataList) {
            try {
                String query = "INSERT OR REPLACE INTO " + TABLE_SITUATION_CATEGORY + " (situation_code, situation_is_selected)" +
                        "\nSELECT situation_code, ? FROM tb_situation WHERE category_code = ?";
                // The boolean becomes 1 or 0 here, which matches the == 1 test in
                // readConversationList and the = 1 filters in the joins.
                getDB().execSQL(query, new Object[]{data.situationSelected ? 1 : 0, data.categoryId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Writes one choice row per item, keyed by situationId. Each insert has its own try, so a
    // failing item is printed and the loop carries on with the rest.
    public void updateSelectedSituationList(List<ConversationData> conversationDataList) {
        //setting 업데이트
        if (conversationDataList != null) {
            try {
                for (ConversationData converationData : conversationDataList) {
                    try {
                        String query = "INSERT OR REPLACE INTO " + TABLE_SITUATION_CATEGORY + "\n(situation_code,situation_is_selected)\nVALUES (?,?)";
                        // situationSelected is bound as given here, unlike the explicit 1 or 0 in
                        // updateSelectedNotificationCategoryList.
                        getDB().execSQL(query, new Object[]{converationData.situationId, converationData.situationSelected});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Same per-item upsert as updateSelectedSituationList, but it writes the widget choice table
    // keyed by categoryId.
    public void updateSelectedWidgetList(List<ConversationData> conversationDataList) {
        //setting 업데이트
        if (conversationDataList != null) {
            try {
                for (ConversationData converationData : conversationDataList) {
                    try {
                        String query = "INSERT OR REPLACE INTO " + TABLE_WIDGET_CATEGORY + "\n(category_code,situation_is_selected)\nVALUES (?,?)";
                        getDB().execSQL(query, new Object[]{converationData.categoryId, converationData.situationSelected});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Example: searching "hello" twice leaves one row, and its searchTime is the time of the
    // second search, because searchText is the primary key.
    public void addSearchHistory(final String searchString) {
        try {
            String query = "INSERT OR REPLACE INTO " + TABLE_SEARCH_CONVERSATION + " (searchText, searchTime) VALUES (" +
                    "?" +
                    "," +
                    "DATETIME('now')" +
                    ")";
            getDB().execSQL(query, new Object[]{searchString});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllSearchHistory() {
        try {
            // Clears every search history row; the other user tables are untouched.
            getDB().execSQL("DELETE FROM " + TABLE_SEARCH_CONVERSATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSearchHistory(String searchString) {
        try {
            String query = "DELETE FROM " + TABLE_SEARCH_CONVERSATION +
                    "\nWHERE searchText = ?";

            // Removes only the row whose text matches exactly; the text is bound as a parameter.
            getDB().execSQL(query, new Object[]{searchString});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // search phrases in the original language, optionally within one category (-1 for all)
    public List<ConversationData> getSearchList(String search, int categoryId) {
        // The searched column depends on the app's conversation source language, e.g. a lang_code
        // of en searches phrase_en.
        String phraseColumn = "phrase_" + AppPreferences.getInstance(mContext).getConversationOrgLang().lang_code;
        // A situation passes the filter when its saved choice is 1 or it has no saved row:
        // length(NULL) is NULL, ifnull turns it into 0, and the second test holds.
        String query = "SELECT tb_phrase.*, tb_situation.* FROM tb_phrase" +
                "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                "\nLEFT JOIN tb_user_situation_category ON tb_situation.situation_code = tb_user_situation_category.situation_code" +
                "\nWHERE\n" +
                (categoryId != -1 ? "tb_situation.category_code = " + categoryId + " AND\n" : "") +
                phraseColumn + " like ?" +
                "\nAND\n(situation_is_selected = " + 1 + "\nOR\nifnull(length(situation_is_selected), 0) = 0)" +
                "ORDER BY\nphrase_no ASC;";

        // The term is wrapped in % for a substring match. A null search becomes the text "null"
        // through String.valueOf, and % or _ inside the term act as LIKE wildcards.
        Cursor cursor = queryWithArgs(query, new String[]{"%" + String.valueOf(search) + "%"});
        return toConversationList(cursor);
    }

    // phrase count per situation of a category
    public List<ConversationData> getPhraseCountList(int category_code) {
        // count(*) counts joined phrase rows per situation of the given category. No selection
        // filter is applied, so deselected situations are counted too.
        String query = "SELECT tb_situation.situation_code, count(*) as phrase_cnt FROM tb_phrase" +
                "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                "\nWHERE\n" +
                "tb_situation.category_code = " + category_code +
                "\nGROUP BY tb_situation.situation_code";
        Cursor cursor = getCursor(query);
        return toConversationList(cursor);
    }

    // With withAll true, it returns every situation of the category with its choice flag, where a
    // missing row reads as 1. With withAll false, it returns only selected or unsaved situations,
    // with a synthetic "all" entry added at the front.
    public List<ConversationData> getSituationList(int categoryNo, boolean withAll) {

        String select = "tb_situation.*";
        String from = "tb_situation";
        String join = "LEFT JOIN tb_user_situation_category ON tb_situation.situation_code = tb_user_situation_category.situation_code";
        String where = "WHERE category_code = " + categoryNo;
        String order = "ORDER BY situation_no ASC";

        // This branch returns early, so the synthetic entry is added only when withAll is false.
        if (withAll) {
            select += ", ifnull(tb_user_situation_category.situation_is_selected, 1) AS situation_is_selected";
            String query = "SELECT " + select
                    + "\nFROM " + from + "\n" + join + "\n" + where + "\n" + order + ";";

            Cursor cursor = getCursor(query);
            return toConversationList(cursor);

        } else
            where += "\nAND\n(situation_is_selected = 1\nOR\nifnull(length(situation_is_selected), 0) = 0)";

        String query = "SELECT " + select
                + "\nFROM " + from + "\n" + join + "\n" + where + "\n" + order + ";";
        Cursor cursor = getCursor(query);
        List<ConversationData> situationDataList = toConversationList(cursor);
        // The synthetic entry carries only a label and SITUATION_ID_FOR_ALL; its other fields are
        // left at the ConversationData defaults.
        ConversationData total = new ConversationData();

        final Context context = mContext;


        // The label is the str_all resource localized to the conversation source language, so it
        // matches the language of the real situation labels.
        total.setSituationOrg(LocaleUtils
                .getLocalizedResources(context,
                        AppPreferences.getInstance(context).getConversationOrgLang()
                                .lang_code, StringResources.str_all));
        total.situationId = SITUATION_ID_FOR_ALL;
        situationDataList.add(0, total);
        return situationDataList;
    }


    // Marks the synthetic "all" entry from getSituationList so callers can tell it apart from real
    // situation codes.
    public final static String SITUATION_ID_FOR_ALL = "SITUATION_ID_FOR_ALL";

    // view phrase by category code
    public List<ConversationData> getPhraseList(int category_code) {
        // A phrase linked to several situations of the category comes back once per situation,
        // since there is no GROUP BY. Rows are ordered by situation_no only.
        String query = "SELECT tb_phrase.*, tb_situation.* FROM tb_phrase" +
                "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                "\nLEFT JOIN tb_user_situation_category ON tb_situation.situation_code = tb_user_situation_category.situation_code" +
                "\nWHERE\n" +
                "tb_situation.category_code = " + category_code +
                "\nAND\n(situation_is_selected = 1\nOR\nifnull(length(situation_is_selected), 0) = 0)" +
                "ORDER BY tb_situation.situation_no ASC;";

        Cursor cursor = getCursor(query);
        return toConversationList(cursor);
    }


    // view phrase by category code, situation code
    public List<ConversationData> getPhraseList(int category_code, String situation_code) {
        // No wildcards are added around situation_code, so LIKE acts as an exact match unless the
        // code itself holds % or _.
        String query = "SELECT tb_phrase.*, tb_situation.* FROM tb_phrase" +
                "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                "\nLEFT JOIN tb_user_situation_category ON tb_situation.situation_code = tb_user_situation_category.situation_code" +
                "\nWHERE\n" +
                "tb_situation.category_code = " + category_code +
                "\nAND\n" +
                "tb_situation.situation_code like ?" +
                "\nAND\n(situation_is_selected = 1\nOR\nifnull(length(situation_is_selected), 0) = 0)" +
                "ORDER BY tb_situation.situation_no ASC;";

        Cursor cursor = queryWithArgs(query, new String[]{String.valueOf(situation_code)});
        return toConversationList(cursor);
    }

    // get only bookmarked phrase list
    public List<ConversationData> getPhraseBookmarList() {
        // The WHERE on phrase_is_bookmark = 1 drops rows with no bookmark, so the LEFT JOIN acts
        // like an inner one. GROUP BY gives one row per phrase even when it is linked to several
        // situations.
        String query = "SELECT tb_phrase.*, tb_situation.* FROM tb_phrase" +
                "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                "\nLEFT JOIN " + "tb_conversation_user_bookmark" +
                " ON tb_phrase.phrase_code = " + "tb_conversation_user_bookmark" + ".phrase_code" +
                "\nWHERE\n" +
                "tb_conversation_user_bookmark.phrase_is_bookmark = 1" +
                "\nGROUP BY tb_phrase.phrase_code" +
                "\nORDER BY tb_phrase.phrase_no ASC;";

        Cursor cursor = getCursor(query);

        return toConversationList(cursor);
    }

    // One phrase by its code, with its situation and category (a bookmarked phrase opened from the
    // bookmark list); null when the code is unknown.
    public ConversationData getConversationData(String phraseCode) {
        if (phraseCode == null) return null;
        // LIMIT 1 returns a single situation and category for a phrase linked to more than one.
        // The row is mapped in FOR_CONVERSATION languages.
        String query = "SELECT tb_phrase.*, tb_situation.*, tb_category.* FROM tb_phrase" +
                "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                "\nJOIN tb_category ON tb_category.category_code = tb_situation.category_code" +
                "\nWHERE tb_phrase.phrase_code = ?" +
                "\nLIMIT 1;";
        List<ConversationData> list = readConversationList(queryWithArgs(query, new String[]{phraseCode}), FOR_CONVERSATION);
        return list.isEmpty() ? null : list.get(0);
    }

    // Starts a pick with one retry still allowed.
    public ConversationData getConversationData(final int whichFor) {
        return getConversationData(whichFor, false);
    }

    // Shared FROM and WHERE fragment ending inside the WHERE clause, so text appended to it must
    // begin with AND, GROUP BY or ORDER BY. It filters on situation choices only, and the shown
    // tables are left-joined so callers can test for missing marks.
    public static final String QUERY_JOIN_PHRASE_LIST =
            "FROM tb_phrase" +
                    "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                    "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                    "\nJOIN tb_category ON tb_category.category_code = tb_situation.category_code" +
                    "\nLEFT JOIN tb_user_situation_category ON tb_situation.situation_code = tb_user_situation_category.situation_code" +
                    "\nLEFT JOIN tb_user_widget_category ON tb_category.category_code = tb_user_widget_category.category_code" +
                    "\nLEFT JOIN tb_conversation_noti_shown ON tb_conversation_noti_shown.phrase_code = tb_phrase.phrase_code" +
                    "\nLEFT JOIN tb_conversation_widget_shown ON tb_conversation_widget_shown.phrase_code = tb_phrase.phrase_code" +
                    "\nWHERE" +
                    "\n(tb_user_situation_category.situation_is_selected = 1 OR ifnull(length(tb_user_situation_category.situation_is_selected), 0) = 0)\n";

    // Unlike the situation-based fragments, this one filters on the widget category choice (a
    // missing row counts as selected) and ignores situation choices. It also keeps only phrases
    // with noti_priority below 5.
    public static final String QUERY_JOIN_PHRASE_LIST_FOR_WIDGET = "FROM tb_phrase" +
            "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
            "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
            "\nJOIN tb_category ON tb_category.category_code = tb_situation.category_code" +
            "\nLEFT JOIN tb_user_situation_category ON tb_situation.situation_code = tb_user_situation_category.situation_code" +
            "\nLEFT JOIN tb_user_widget_category ON tb_category.category_code = tb_user_widget_category.category_code" +
            "\nLEFT JOIN tb_conversation_noti_shown ON tb_conversation_noti_shown.phrase_code = tb_phrase.phrase_code" +
            "\nLEFT JOIN tb_conversation_widget_shown ON tb_conversation_widget_shown.phrase_code = tb_phrase.phrase_code" +
            "\nWHERE" +
            "\n(tb_user_widget_category.situation_is_selected = 1 OR ifnull(length(tb_user_widget_category.situation_is_selected), 0) = 0)\n"
+"AND tb_phrase.noti_priority < 5\n"
            ;

    // join part for picking phrases for the notification
    public static final String QUERY_JOIN_NOTI_LIST =
            "FROM tb_phrase" +
                    "\nJOIN tb_phrase_connect ON tb_phrase.phrase_code = tb_phrase_connect.phrase_code" +
                    "\nJOIN tb_situation ON tb_situation.situation_code = tb_phrase_connect.situation_code" +
                    "\nJOIN tb_category ON tb_category.category_code = tb_situation.category_code" +
                    "\nLEFT JOIN tb_user_situation_category ON tb_situation.situation_code = tb_user_situation_category.situation_code" +
                    "\nLEFT JOIN tb_user_widget_category ON tb_category.category_code = tb_user_widget_category.category_code" +
                    "\nLEFT JOIN tb_conversation_noti_shown ON tb_conversation_noti_shown.phrase_code = tb_phrase.phrase_code" +
                    "\nLEFT JOIN tb_conversation_widget_shown ON tb_conversation_widget_shown.phrase_code = tb_phrase.phrase_code" +
                    "\nWHERE" +
                    "\n(tb_user_situation_category.situation_is_selected = 1 OR ifnull(length(tb_user_situation_category.situation_is_selected), 0) = 0)\n"
                    +"AND tb_phrase.noti_priority < 5\n"
            ;

    // Picks one phrase that has no shown mark, or is marked 0, for the mode, and then marks it
    // through updateShownState. Notifications pick at random from the situation-filtered join,
    // while widgets walk category, situation and phrase order, so successive widget calls step
    // through the list.
    public ConversationData getConversationData(final int whichFor, boolean isRetry) {

        String orderType = "ORDER BY RANDOM()\n";

        String is_shown_column = TABLE_NOTI_SHOWN + "." + COL_IS_NOTI_SHOWN;
        String join_query = QUERY_JOIN_NOTI_LIST;

        // Every non-conversation mode, the SETTING ones included, uses the widget join, the widget
        // shown table and the fixed order.
        if (whichFor != FOR_CONVERSATION) {
            is_shown_column = TABLE_WIDGET_SHOWN + "." + COL_IS_WIDGET_SHOWN;
            join_query = QUERY_JOIN_PHRASE_LIST_FOR_WIDGET;
            orderType = "ORDER BY category_no ASC, situation_no ASC, phrase_no ASC\n";
        }

        // GROUP BY counts a phrase linked to several situations once, and LIMIT 1 keeps only the
        // first row after ordering.
        String query = "SELECT tb_category.*, tb_phrase.*, tb_situation.*\n"
                + join_query
                +   "AND\n" +
                "(" + is_shown_column + " = 0 OR ifnull(length(" + is_shown_column + "), 0) = 0)\n"+
                "GROUP BY tb_phrase.phrase_code\n"
                + orderType
                + "LIMIT 1";

        Cursor cursor = getCursor(query);
        List<ConversationData> dataList = readConversationList(cursor, whichFor);
        // Example: a widget with three eligible phrases p1, p2, p3 gets p1, p2, p3. Marking p3
        // leaves none unmarked, so updateShownState clears the marks and the next call gets p1
        // again.
        if (dataList.size() > 0) {
            ConversationData data = dataList.get(0);
            updateShownState(data, whichFor);
            return data;
        } else {
            // On the retry pass, an empty result means nothing is eligible even after the reset,
            // so null ends the recursion after at most two queries.
            if (isRetry) return null;
            Log.e("TTT", "No Data");
            // reset the shown state and try once more
            updateShownState(null, whichFor);
            // A null data only runs the reset check, and the second call cannot recurse again
            // because isRetry is true.
            return getConversationData(whichFor, true);
        }
    }

    // Marks data as shown for the mode's side, then clears that side's marks for the eligible
    // phrases once every eligible phrase has a mark, so picking starts a new round. Errors are
    // printed and ignored.
    public final void updateShownState(ConversationData data, final int whichFor) {
        try {
            // init? all shown?
            String table = TABLE_NOTI_SHOWN;
            String phrase_id_list = table + ".phrase_code";
            String is_shown_column = COL_IS_NOTI_SHOWN;
            String join_part = QUERY_JOIN_NOTI_LIST;

            if (whichFor != FOR_CONVERSATION) {
                table = TABLE_WIDGET_SHOWN;
                phrase_id_list = table + ".phrase_code";
                is_shown_column = COL_IS_WIDGET_SHOWN;
                join_part = QUERY_JOIN_PHRASE_LIST_FOR_WIDGET;
            }

            boolean isInit = false;
            // The two SETTING modes never write a mark, so settings previews keep getting the same
            // first phrase without using up the widget's round.
            if (data != null && whichFor != FOR_3x1_WIDGET_SETTING && whichFor != FOR_4x2_WIDGET_SETTING) {
                String queryShown = "INSERT OR REPLACE INTO " + table + "\n(phrase_code," + is_shown_column + ")" +
                        "\nVALUES (?,?)";
                getDB().execSQL(queryShown, new Object[]{data.phraseId, 1});
            }

            // SUM(shown.phrase_code IS NULL) counts eligible rows with no mark at all, and init is
            // 1 only when that count is 0. A row marked 0 still counts as marked here. With no
            // eligible rows, SUM is NULL and init is not 1, so nothing is deleted.
            String query = "SELECT SUM(" + phrase_id_list + " IS NULL) = 0 AS init\n"
                    + join_part;

            Cursor cursor = null;
            try {
                cursor = getCursor(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // Reads column 0, the init flag, by looking up its own name.
                    isInit = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0))) == 1;
	                Logger2.e(TAG, "setConversationDataForNoti >>> init : "
			                + String.valueOf(isInit));
                    // Only marks for phrases that are still eligible under the same join are
                    // deleted; marks on phrases now filtered out stay in place.
                    if (isInit) {
                        String queryDelete = "DELETE FROM " + table + "\nWHERE " + phrase_id_list
                                + " in (\nSELECT tb_phrase.phrase_code\n" + join_part + ")";
                        getDB().execSQL(queryDelete);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //update|delete|insert bookmark on your favorite
    public synchronized boolean isBookmark(final String phrase_code) {
        // Returns false when there is no row, when the stored flag is not 1, or when the query
        // throws. The cursor is closed on every path.
        boolean result = false;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + TABLE_BOOKMARK + " WHERE phrase_code = ?";
            cursor = getDB().rawQuery(query, new String[]{phrase_code});

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int bookmark = cursor.getInt(cursor.getColumnIndex("phrase_is_bookmark"));
                    result = bookmark == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    // The toast appears only when the stored state actually changes. The upsert still runs either
    // way, so bookmarking an already bookmarked phrase refreshes its time without a toast.
    public void setBookmark(String phrase_code, final boolean isBookmark) {

        // The current state has to be read before the write below, or the comparison would always
        // match the new value.
        if (isBookmark(phrase_code) != isBookmark) {
            if(isBookmark)
                ViewHelper.showToast(mContext, mContext.getString(StringResources.str_register_bookmark));
            else
                ViewHelper.showToast(mContext, mContext.getString(StringResources.str_unregister_bookmark));
        }

        try {
            // Bookmarking stores the current time, while unbookmarking keeps the row with flag 0
            // and time 0 instead of deleting it.
            String query = "INSERT OR REPLACE INTO " + TABLE_BOOKMARK + " (phrase_code, " +
                    "phrase_is_bookmark, phrase_bookmark_time) VALUES (?,?," + (isBookmark ? "DATETIME('now')" : "0") + ")";
            getDB().execSQL(query, new Object[]{phrase_code, isBookmark ? 1 : 0});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns null instead of throwing. readConversationList turns a null cursor into an empty
    // list, so callers see no rows.
    private Cursor queryWithArgs(String query, String[] args) {
        try {
            return getDB().rawQuery(query, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // allocation conversationData
    public final List<ConversationData> toConversationList(Cursor cursor) {
        // Maps rows in the app's conversation languages; widget callers use readConversationList
        // with their own mode.
        return readConversationList(cursor, FOR_CONVERSATION);
    }


    // One mapper serves every query shape: each field is set only when its column is in the
    // cursor, so fields missing from a query keep the ConversationData defaults. The cursor is
    // always closed, and an exception mid-loop returns the rows read up to that point.
    public final List<ConversationData> readConversationList(Cursor cursor, int whichFor) {
        List<ConversationData> dataList = new ArrayList<>();

        String orgLangCode;
        String transLangCode;
        // The live widget modes read WidgetPreferences' current languages, the SETTING modes read
        // its setting languages, and FOR_CONVERSATION or any unknown code falls to AppPreferences.
        switch (whichFor) {
            case FOR_3x1_WIDGET:
                WidgetManager.getId(mContext, Translate3x1Widget.class);
                orgLangCode = WidgetPreferences.getInstance(mContext).getOrgLang().lang_code;
                transLangCode = WidgetPreferences.getInstance(mContext).getTranLang().lang_code;
                break;
            case FOR_4x2_WIDGET:
                WidgetManager.getId(mContext, Translate4x2Widget.class);
                orgLangCode = WidgetPreferences.getInstance(mContext).getOrgLang().lang_code;
                transLangCode = WidgetPreferences.getInstance(mContext).getTranLang().lang_code;
                break;
            case FOR_3x1_WIDGET_SETTING:
                WidgetManager.getId(mContext, Translate3x1Widget.class);
                orgLangCode = WidgetPreferences.getInstance(mContext).getSettingOrgLang().lang_code;
                transLangCode = WidgetPreferences.getInstance(mContext).getSettingTranLang().lang_code;
                break;
            case FOR_4x2_WIDGET_SETTING:
                WidgetManager.getId(mContext, Translate4x2Widget.class);
                orgLangCode = WidgetPreferences.getInstance(mContext).getSettingOrgLang().lang_code;
                transLangCode = WidgetPreferences.getInstance(mContext).getSettingTranLang().lang_code;
                break;

            default:
                orgLangCode = AppPreferences.getInstance(mContext).getConversationOrgLang().lang_code;
                transLangCode = AppPreferences.getInstance(mContext).getConversationTransLang().lang_code;
                break;
        }
	    Logger2.e(TAG, "orgLangCode : " + orgLangCode
		    + "\ttrnasLangCode : " + transLangCode);

        if (cursor != null) {
            try {
                if (!cursor.isClosed()) {
                    while (cursor.moveToNext()) {
                        ConversationData data = new ConversationData();

                        String columnName;

                        // category_code is read as an int here, while situation and phrase codes
                        // are read as strings.
                        columnName = "category_no";
                        if(isExistedColumn(cursor, columnName))
                            data.setCategorydNo(cursor.getInt(cursor.getColumnIndex(columnName)));

                        columnName = "category_code";
                        if(isExistedColumn(cursor, columnName))
                            data.setCategoryId(cursor.getInt(cursor.getColumnIndex(columnName)));

                        columnName = "category_icon";
                        if(isExistedColumn(cursor, columnName))
                            data.setCategoryIcon(cursor.getString(cursor.getColumnIndex(columnName)));

                        // Language columns are looked up by prefix plus code, e.g. with source
                        // code en and target code fr the phrase texts come from phrase_en and
                        // phrase_fr. A code with no matching column leaves that text unset.
                        columnName = "category_" + orgLangCode;
                        if(isExistedColumn(cursor, columnName))
                            data.setCategoryOrg(cursor.getString(cursor.getColumnIndex(columnName)));

                        columnName = "category_" + transLangCode;
                        if(isExistedColumn(cursor, columnName))
                            data.setCategoryTrans(cursor.getString(cursor.getColumnIndex(columnName)));

                        columnName = "situation_no";
                        if(isExistedColumn(cursor, columnName))
                            data.setSituationNo(cursor.getInt(cursor.getColumnIndex(columnName)));

                        columnName = "situation_code";
                        if(isExistedColumn(cursor, columnName))
                            data.setSituationId(cursor.getString(cursor.getColumnIndex(columnName)));

                        columnName = "situation_" + orgLangCode;
                        if(isExistedColumn(cursor, columnName))
                            data.setSituationOrg(cursor.getString(cursor.getColumnIndex(columnName)));

                        columnName = "situation_" + transLangCode;
                        if(isExistedColumn(cursor, columnName))
                            data.setSituationTrans(cursor.getString(cursor.getColumnIndex(columnName)));

                        // Only the integer 1 counts as selected, so 0 and NULL both read as false.
                        columnName = "situation_is_selected";
                        if(isExistedColumn(cursor, columnName))
                            data.setSituationSelected((cursor.getInt(cursor.getColumnIndex(columnName)) == 1));

                        columnName = "phrase_no";
                        if(isExistedColumn(cursor, columnName))
                            data.setPhraseNo(cursor.getInt(cursor.getColumnIndex(columnName)));

                        columnName = "phrase_code";
                        if(isExistedColumn(cursor, columnName))
                            data.setPhraseId(cursor.getString(cursor.getColumnIndex(columnName)));

                        columnName = "phrase_" + orgLangCode;
                        if(isExistedColumn(cursor, columnName))
                            data.setPhraseOrg(cursor.getString(cursor.getColumnIndex(columnName)));


                        columnName = "phrase_" + transLangCode;
                        if(isExistedColumn(cursor, columnName))
                            data.setPhraseTrans(cursor.getString(cursor.getColumnIndex(columnName)));


                        columnName = "phrase_cnt";
                        if(isExistedColumn(cursor, columnName))
                            data.setPhraseCnt(cursor.getInt(cursor.getColumnIndex(columnName)));

                        columnName = "phrase_bookmark_time";
                        if(isExistedColumn(cursor, columnName))
                            data.bookmarkTime = cursor.getString(cursor.getColumnIndex(columnName));


                        // Each item remembers the languages it was read in, since the same item
                        // type carries either app or widget languages depending on the mode.
                        data.orgLangCode = orgLangCode;
                        data.transLangCode = transLangCode;

                        dataList.add(data);
                    }
                }
            } catch (Exception e) {
                // The exception is only printed; rows added before it are still returned.
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } else {
            closeCursor(cursor);
        }

        return dataList;
    }
}
