/*
 * One getInfo result: language code, data type (0 dictionary, 1 gesture), server download info.
 */
package com.obdevan.keyboard.keyboard.config.lang;

import com.google.gson.JsonObject;

public class LangDownloadData {
	public String code;
	public int langDBType;
	public JsonObject downloadInfo;
}
