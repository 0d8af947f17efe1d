/*
 * Holds one user-submitted translation correction parsed from JSON. The good and bad vote counts
 * can change; every other field is fixed at construction. The parsed JSONObject is kept as a
 * cache, so toJSONObject returns it unchanged until a count setter changes a value, after which it
 * is rebuilt from the fields. Static helpers parse single items or arrays and turn any parse error
 * into null, and sortByGoodbad orders a list by net votes.
 */
package com.alvolor.talkingtranslator.translate.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdjustTransItem {
	public final int id;
	public final String userId, nickName;
	public final String sourceLang, destLang;
	public final String sourceSentence, mistransSentence, destSentence;
	public final int bSelect;
	private int goodCount, badCount;
	/**
	 * Starts as the exact object given to the constructor, extra keys included; null means
	 * toJSONObject must rebuild it from the fields.
	 */
	private JSONObject mJsonData;
	
	/**
	 * Every key is read with getInt or getString, so a missing or mistyped key throws to the
	 * caller.
	 */
	public AdjustTransItem(JSONObject json) throws Exception {
		mJsonData = json;
		id = json.getInt("id");
		goodCount = json.getInt("goodCount");
		badCount = json.getInt("badCount");
		userId = json.getString("userId");
		nickName = json.getString("nickName");
		sourceLang = json.getString("sourceLang");
		destLang = json.getString("destLang");
		sourceSentence = json.getString("sourceSentence");
		mistransSentence = json.getString("mistransSentence");
		destSentence = json.getString("destSentence");
		bSelect = json.getInt("bSelect");
	}

	public int getBad() {
		return badCount;
	}
	public int getGood() {
		return goodCount;
	}
	public void setBad(int cnt) {
		// Setting the same count returns early, so the cached JSON stays valid.
		if ( badCount == cnt )
			return;
		badCount = cnt;
		mJsonData = null;
	}
	public void setGood(int cnt) {
		if ( goodCount == cnt )
			return;
		goodCount = cnt;
		mJsonData = null;
	}

	public static AdjustTransItem fromJSON(JSONArray json, int nAt) {
		if ( json != null ) {
			// Any failure, such as an out-of-range index or a missing key, is swallowed and yields
			// null.
			try {
				return new AdjustTransItem(json.getJSONObject(nAt));
			}
			catch(Exception e) {}
		}
		return null;
	}

	public static AdjustTransItem fromJSON(JSONObject json) {
		if ( json != null ) {
			try {
				return new AdjustTransItem(json);
			}
			catch(Exception e) {}
		}
		return null;
	}

	public static AdjustTransItem fromJSON(JSONObject json, String key) {
		if ( json != null ) {
			try {
				return new AdjustTransItem(json.getJSONObject(key));
			}
			catch(Exception e) {}
		}
		return null;
	}

	public JSONObject toJSONObject() {
		if ( mJsonData == null ) {
			try {
				mJsonData = new JSONObject();
				mJsonData.put("id", id);
				mJsonData.put("goodCount", goodCount);
				mJsonData.put("badCount", badCount);
				mJsonData.put("userId", userId);
				mJsonData.put("nickName", nickName);
				mJsonData.put("sourceLang", sourceLang);
				mJsonData.put("destLang", destLang);
				mJsonData.put("sourceSentence", sourceSentence);
				mJsonData.put("mistransSentence", mistransSentence);
				mJsonData.put("destSentence", destSentence);
				mJsonData.put("bSelect", bSelect);
			}
			catch(Exception e) {
				// A failed put leaves no cache, so the next call tries again and toString returns
				// null.
				mJsonData = null;
			}
		}
		return mJsonData;
	}
	
	@Override
	public String toString() {
		JSONObject json = toJSONObject();
		if ( json != null ) {
			return json.toString();
		}
		return null;
	}
	
	static public ArrayList<AdjustTransItem> fromJSONArrayString(String jsonstring) {
		if ( jsonstring == null )
			return null;
		JSONArray jsonary;
		try {
			jsonary = new JSONArray(jsonstring);
		}
		catch(Exception e) {
			return null;
		}
		
		// The list is created only on the first element, so an empty array gives null rather than
		// an empty list.
		ArrayList<AdjustTransItem> items = null;
		AdjustTransItem item;
		int cnt = jsonary.length();
		for(int i = 0; i < cnt; i++) {
			item = AdjustTransItem.fromJSON(jsonary, i);
			if ( items == null )
				items = new ArrayList<AdjustTransItem>();
			items.add(item);
		}
		return items;
	}
	
	static public AdjustTransItem fromJSONString(String jsonstring) {
		if ( jsonstring != null ) {
			try {
				return new AdjustTransItem(new JSONObject(jsonstring));
			}
			catch(Exception e) {}
		}
		return null;
	}
	
	private static final Comparator<AdjustTransItem> goodbadComparator = new Comparator<AdjustTransItem>() {
		@Override
		public int compare(AdjustTransItem t1, AdjustTransItem t2) {
			// Orders by goodCount minus badCount, highest first. For t1 with 5 good and 1 bad (4)
			// and t2 with 2 good and 0 bad (2), the result is 2 - 4 = -2, so t1 sorts first.
			int diff = (getGoodCount(t1) - getBadCount(t1));
			return (getGoodCount(t2) - getBadCount(t2) - diff);
		}
	};
	
	static private int getBadCount(AdjustTransItem item) {
		return item.badCount;
	}
	
	static private int getGoodCount(AdjustTransItem item) {
		return item.goodCount;
	}
	
	static public void sortByGoodbad(ArrayList<AdjustTransItem> items) {
		if ( items != null && items.size() >= 2 ) {
			Collections.sort(items, goodbadComparator);
		}
	}
}
