/*
 * Runs the voice-input popup: it binds the mic, close, settings and delete buttons and drives an
 * Android SpeechRecognizer, with this class as its RecognitionListener. show(true) sizes the popup
 * to the keyboard and starts recognition. onReadyForSpeech sets listening and button state 1.
 * onEndOfSpeech arms resultReceived so that onResults passes exactly one non-empty transcript to
 * keyboardViewHandler. The first non-empty partial text stops listening early. finishRecognition
 * and show(false) stop and destroy the recognizer; only finishRecognition also notifies
 * voiceRecFinishListener.
 */
package com.obdevan.keyboard.keyboard.view.viewholder;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.view.AutoRepeatButton;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView;
import com.obdevan.keyboard.keyboard.view.VoiceRecButton;
import com.obdevan.keyboard.util.CommonUtil;

import java.util.List;
import java.util.Locale;

/**
 * 음성인식 뷰홀더이다.
 */
public class VoiceRecViewHolder extends PopupKeyboardViewHolder implements RecognitionListener {
	/**
	 * A one-shot gate guarded by resultLock. Only onEndOfSpeech sets it, and onResults clears it,
	 * so a result with no prior end of speech, or a second result, is dropped.
	 */
	public boolean resultReceived = false;
	public Object resultLock = new Object();
	/**
	 * True from onReadyForSpeech until stopRecognition. onError logs only while it is true.
	 */
	public boolean listening = false;
	public ImageView voiceIcon;
	public VoiceRecButton voiceRecButton;
	public SpeechRecognizer speechRecognizer;
	public OnVoiceRecFinishListener voiceRecFinishListener;

	public VoiceRecViewHolder(View keyboardView, ViewGroup viewContainer) {
		super(keyboardView, viewContainer);
	}

	public static void onCloseButtonClicked(VoiceRecViewHolder holder) {
		holder.finishRecognition();
	}

	public static void onMicButtonClicked(VoiceRecViewHolder holder) {
		holder.toggleListening();
	}

	@Override
	public void bindViews() {
		CommonUtil.setKeyboardFont(getContext(), getView());

		voiceIcon = findViewById("voice_icon");
		voiceRecButton = findViewById("btn_voice_rec");
		voiceRecButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoiceRecViewHolder.onMicButtonClicked(VoiceRecViewHolder.this);
			}
		});
		findViewById("btn_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoiceRecViewHolder.onCloseButtonClicked(VoiceRecViewHolder.this);
			}
		});

		findViewById("btn_settings").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSpeechRecognitionSettings();
			}
		});

		// The trailing true is passed to AutoRepeatButton's setOnClickListener. Each click deletes
		// one character through the handler, if one is set.
		AutoRepeatButton deleteButton = (AutoRepeatButton)findViewById("btn_back");
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KeyboardBodyView.KeyboardViewHandler handler = keyboardViewHandler;
				if (handler != null) {
					handler.onDelCharacters(1);
				}
			}
		}, true);
	}

	/**
	 * Failures from destroy are only printed. The field is cleared either way, so the next
	 * startRecognition builds a new recognizer.
	 */
	public final void destroyRecognizer() {
		try{
			if(speechRecognizer!=null) speechRecognizer.destroy();
		}
		catch (Exception e){e.printStackTrace();}

		speechRecognizer = null;
	}

	/**
	 * Stops before destroying so listening is already false. The finish listener runs last.
	 */
	public final void finishRecognition() {
		stopRecognition();
		destroyRecognizer();
		if (voiceRecFinishListener != null) voiceRecFinishListener.onVoiceRecFinished();
	}

	public final void startRecognition() {
		Intent recognitionIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognitionIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getContext().getPackageName());
		recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		KbdStatus kbdStatus = KbdStatus.createInstance(getContext());
		// Only the part before the first underscore is sent, lower-cased, e.g. "ko_KR" becomes
		// "ko". A code without an underscore is passed unchanged.
		String code = kbdStatus.getLanguageCode();
        String[] codes = code.split("_");
		if(codes!=null && codes.length>1) {
			// 언어코드를 전달한다.
			recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, codes[0].toLowerCase(Locale.ENGLISH));
        }
        else {
            recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, code);
		}

		// Asks for at least 3000 ms of input. Both silence limits are 1000 ms.
		recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000L);
		// 입력 후 silence 기간이 1 초 이상이면 인식 완료로 인식 하자.
		recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1000L);
		recognitionIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1000L);
		// 결과는 최대 1개만 받자.
		recognitionIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

		// Created lazily on the application context and reused until destroyRecognizer.
		if (speechRecognizer == null) {
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext().getApplicationContext());
			speechRecognizer.setRecognitionListener(this);
		}
		speechRecognizer.startListening(recognitionIntent);
	}

	public final void stopRecognition() {
		listening = false;
		try{
			if(speechRecognizer!=null) speechRecognizer.stopListening();
		}
		catch (Exception e){e.printStackTrace();}
	}

	public final void toggleListening() {
		// State 1 is the state onReadyForSpeech sets, so a tap while listening stops recognition.
		// Any other state starts it again.
		if(voiceRecButton.getState()==1) {
			stopRecognition();
		} else {
			startRecognition();
		}
	}

	public final void updateMicIcon() {
		int state = voiceRecButton.getState();
		// The pushed icon shows only in state 1.
		int resId = (state==1)? NR.drawable.get("libkbd_dkd_voice_tap_push") : NR.drawable.get("libkbd_dkd_voice_tap");
		voiceIcon.setImageResource(resId);
	}

	@Override
	public void onBeginningOfSpeech() {
		Log.e("VoiceRecViewHolder", "onBeginningOfSpeech ");
	}

	@Override
	public void onBufferReceived(byte[] arg0) {
		Log.e("VoiceRecViewHolder", "onBufferReceived ");
	}

	@Override
	public void onEndOfSpeech() {
		Log.e("VoiceRecViewHolder", "onEndOfSpeech ");
		voiceRecButton.setState(0);
		updateMicIcon();

		// 이후 도착하는 결과를 한 번 받도록 허용한다.
		resultReceived = true;
	}

	@Override
	public void onError(int error) {
		// Button state and icon change even when the error comes after stopping. Only the logging
		// is skipped then.
		voiceRecButton.setState(2);
		updateMicIcon();

		if(speechRecognizer==null || listening==false) return;

		switch(error){
			case SpeechRecognizer.ERROR_AUDIO:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_AUDIO");
				break;
			case SpeechRecognizer.ERROR_CLIENT:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_CLIENT");
				break;
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_INSUFFICIENT_PERMISSIONS");
				break;
			case SpeechRecognizer.ERROR_NETWORK:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_NETWORK");
				break;
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_NETWORK_TIMEOUT");
				break;
			case SpeechRecognizer.ERROR_NO_MATCH:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_NO_MATCH");
				break;
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_RECOGNIZER_BUSY");
				break;
			case SpeechRecognizer.ERROR_SERVER:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_SERVER");
				break;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				Log.e("VoiceRecViewHolder", "ERROR : ERROR_SPEECH_TIMEOUT");
				break;
			default:
				Log.e("VoiceRecViewHolder", "ERROR : "+error);
				break;
		}
	}

	@Override
	public void onEvent(int arg0, Bundle arg1) {
		Log.e("VoiceRecViewHolder", "onEvent :"+arg0);
	}

	@Override
	public void onPartialResults(Bundle bundle) {
		Log.e("VoiceRecViewHolder", "onPartialResults ");

		// Reads partial text under the "android.speech.extra.UNSTABLE_TEXT" key. The first
		// non-empty entry calls stopRecognition, so the recognizer ends the session and delivers a
		// final result through onResults.
		List<String> unstableData = bundle.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");

		if(unstableData !=null && unstableData.size()>0) {
			String unstable = unstableData.get(0);

			if(TextUtils.isEmpty(unstable)==false){
				stopRecognition();
			}
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		Log.e("VoiceRecViewHolder", "onReadyForSpeech ");

		listening = true;
		voiceRecButton.setState(1);
		updateMicIcon();
	}

	@Override
	public void onResults(Bundle results) {
		Log.e("VoiceRecViewHolder", "onResults ");
		// Checking and clearing the gate under resultLock lets only one caller pass per armed end
		// of speech.
		synchronized(resultLock) {
			if (resultReceived == false) {
				// already resulted.
				Log.e("VoiceRecViewHolder", "onResults is already resulted");
				return;
			}
			resultReceived = false;

			if(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)!=null){
				List<String>  strResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				// Only the first candidate is used, matching EXTRA_MAX_RESULTS of 1. An empty list
				// would throw here.
				String strBuff = strResult.get(0);
				Log.e("VoiceRecViewHolder", "RESULT DATA: " + strBuff);

				if(TextUtils.isEmpty(strBuff)==false){
					KeyboardBodyView.KeyboardViewHandler handler = keyboardViewHandler;
					if(handler != null) handler.onVoiceRecResult(strBuff);
				}
			}
		}
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		Log.e("VoiceRecViewHolder", "onRmsChanged :"+rmsdB);

		// Scales the level for the button, e.g. rmsdB -10 gives 2.0.
		voiceRecButton.setVolumn(Math.abs(rmsdB) / 5.0f);
	}

	public boolean openSpeechRecognitionSettings() {
		// NEW_TASK is needed because the context may not be an activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 음성 검색 설정 화면 후보들을 차례로 시도한다.
		ComponentName cn[] = {
				new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.settingsui.VoiceSearchPreferences"),

				new ComponentName("com.google.android.voicesearch", "com.google.android.voicesearch.VoiceSearchPreferences"),

				new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.VoiceSearchPreferences"),

				new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velvet.ui.settings.VoiceSearchPreferences" )
		};

		boolean result = false;
		// Tries each settings screen in order. The first one that starts wins, and the method
		// returns false only if every attempt throws.
		for (ComponentName name: cn) {
			try {
				intent.setComponent(name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				result = true;
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public void setOnVoiceRecFinishListener(OnVoiceRecFinishListener listener) {
		voiceRecFinishListener = listener;
	}

	public interface OnVoiceRecFinishListener {
		void onVoiceRecFinished();
	}

	@Override
	public void show(boolean bShow) {
		super.show(bShow);

		try {
			if(bShow) {
				ViewGroup.LayoutParams params = getView().getLayoutParams();
				if(params != null) {
					// Matches the popup's height to the keyboard view so it covers the keys.
					params.height = keyboardView.getHeight();
					getView().setLayoutParams(params);
				}

				startRecognition();
				// Uses the global ImeCommon.mIme. A failure here, like any in this block, is only
				// printed.
				ImeCommon.mIme.getKeyboardContainer().showAd(true);
			}
			else {
				// Hiding both stops and destroys the recognizer but does not call
				// voiceRecFinishListener.
				stopRecognition();
				destroyRecognizer();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}
}
