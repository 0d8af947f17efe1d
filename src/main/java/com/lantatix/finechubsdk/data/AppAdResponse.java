package com.lantatix.finechubsdk.data;

import java.util.ArrayList;

/**
 * Answer of the app-ad server: the ads it offers (AppAdData items).
 */
public class AppAdResponse {
    private ArrayList<Object> appAdArrayList = new ArrayList<>();

    public ArrayList<Object> getAppAdArrayList() { return appAdArrayList; }
    public void setAppAdArrayList(ArrayList<Object> list) { this.appAdArrayList = list; }
}
