package com.obdevan.keyboard.finead.data;

import com.lantatix.common.data.GSONData;

/** One CPC ad of the realtime keyword ads, given as HTML markup (adm). */
public class FineWordsCPCHtmlAD extends GSONData {
    public String adm;
}
