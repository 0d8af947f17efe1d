package com.obdevan.keyboard.activity.util.data;

import java.io.Serializable;

/**
 * One memo of the keyboard's memo pad: its row id, its text and when it was written (ms).
 */
public class MemoData implements Serializable {
    private long id;
    private String memo;
    private long registerDate;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }
}
