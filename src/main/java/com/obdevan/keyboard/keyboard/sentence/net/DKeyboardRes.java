/*
 * Gson fills this base reply shape from the sentence server's JSON: a numeric result code, a
 * description and the caller's user record. It also declares nested request payload types that
 * replies can echo back.
 */
package com.obdevan.keyboard.keyboard.sentence.net;

import com.lantatix.common.data.GSONData;

public class DKeyboardRes extends GSONData {

    /**
     * Compared against the long result field, so a reply with result 1 counts as success.
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * These are the values UserInfo.state can take.
     */
    public static final int MEMBER_STATE_BLOCKED = 9;
    public static final int MEMBER_STATE_NORMAL = 0;
    public static final int MEMBER_STATE_NOT_REGISTERED = -1;


    public long result;
    public String desc;
    public UserInfo myInfo;

    public static class RequestData {
        public RequestParams2 req;

    }

    public static class RequestParams2 {
        public String type;
        public long category;
        public String writer;
    }

    public static class UserInfo {
        public String adid; //사용자 ID(필수)
        public String nickname; //별명
        public int state;   //사용자 상태(unknown : -1, 일반사용자 : 0, 차단사용자 :9)
        public long id; //사용자 번호(PK)

        /**
         * Field-by-field copy, so the client's stored record is a separate object from the parsed
         * reply.
         */
        public UserInfo copy() {
            UserInfo ui = new UserInfo();
            ui.adid = adid;
            ui.nickname = nickname;
            ui.state = state;
            ui.id = id;


            return ui;
        }
    }
}
