package com.obdevan.keyboard.keyboard.data;

import com.lantatix.common.data.GSONData;

/** A user's report of a popular sentence: which one, why, and the address to answer to. */
public class SentenceReportData extends GSONData {
    public long sentenceId;
    public String emailAddress;
    public String reason;
    public String reasonDetail;
}
