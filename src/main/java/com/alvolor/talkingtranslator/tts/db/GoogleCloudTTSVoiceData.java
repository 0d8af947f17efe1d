/*
 * Room entity for one voice row that can also be serialized through its GSONData base. Its helpers
 * turn the gender and voiceType codes into localized labels, decide display order, and check
 * whether the voice needs the full version.
 */
package com.alvolor.talkingtranslator.tts.db;

import android.content.Context;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lantatix.common.data.GSONData;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.util.AppPreferences;

@Entity
	(tableName = GoogleCloudTTSVoiceData.TABLE)
public class GoogleCloudTTSVoiceData extends GSONData implements Comparable<GoogleCloudTTSVoiceData> {
	public static final String TABLE = "GoogleCloudTTSVoiceData";

	@PrimaryKey(autoGenerate = false)
	@ColumnInfo(name = "id")
	public int id;

	@ColumnInfo(name = "lang")
	public String lang;

	@ColumnInfo(name = "voice_type")
	public int voiceType;

	@ColumnInfo(name = "gender")
	public String gender;

	@ColumnInfo(name = "voice_name")
	public String voiceName;

	// Puts female before male, ignoring case. Every other pair, including a "default" voice or two
	// voices of the same gender, falls back to ascending voiceType. Example: female type 2 against
	// male type 1 gives -1, while default type 2 against female type 1 gives 1.
	@Override
	public int compareTo(GoogleCloudTTSVoiceData data) {
		if(this.gender.equalsIgnoreCase("female") && data.gender.equalsIgnoreCase("male")){
			return -1;
		}

		if(this.gender.equalsIgnoreCase("male") && data.gender.equalsIgnoreCase("female")){
			return 1;
		}

		if(this.voiceType < data.voiceType)
			return -1;

		return this.voiceType > data.voiceType ? 1 : 0;
	}

	public String getGender(Context context){
		// The match is case-sensitive, unlike compareTo, so a value such as "Female" falls through
		// to the basic label.
		switch (gender){
			case "default":
				return context.getString(StringResources.str_basic);
			case "female":
				return context.getString(StringResources.translate_female);
			case "male":
				return context.getString(StringResources.translate_male);
		}

		return context.getString(StringResources.str_basic);
	}

	public String getVoiceType(Context context){
		// Only types 1 and 2 have labels; any other type yields an empty string.
		switch (voiceType){
			case 1:
				return context.getString(StringResources.translate_high_quality_1);
			case 2:
				return context.getString(StringResources.translate_high_quality_2);
		}

		return "";
	}

	public boolean isNeedPremium(Context context){
		// The voice needs premium unless its gender is "default" in any case or the app is the
		// full version.
		return !gender.equalsIgnoreCase("default") && !AppPreferences.getInstance(context).isFullVersion();
	}
}
