/*
 * Runs a dimmed speech-capture screen that listens in the source language and returns the
 * recognized strings, or a tapped history entry, to the activity that launched it. onCreate reads
 * the launch extras and, only if the microphone permission is granted, inflates the layout, builds
 * a SpeechRecognizer and loads the history for the language pair. Recognizer callbacks on this
 * class update the record button and prompt, and when the start call throws SecurityException the
 * recognizer is rebuilt against two hard-coded package components in turn. The notification stream
 * volume is halved and muted or unmuted while listening, then put back to its starting level
 * shortly after onPause. Results go back to the caller through setResult on the launching intent,
 * followed by finish, which also signals a handler held by InterpretingActivity.
 */
package com.alvolor.talkingtranslator.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.FineADView;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.adapter.RecentHistoryAdapter;
import com.alvolor.talkingtranslator.data.GooglePermissionData;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.dialog.GooglePermissionDialog;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.sound.DictationManager;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.util.DialogManager;
import com.alvolor.talkingtranslator.util.SettingDB;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.LocaleUtils;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.databinding.VoiceBinding;
import com.alvolor.talkingtranslator.view.ListeningDialog;
import com.alvolor.talkingtranslator.view.VoiceRecButton;
import com.alvolor.talkingtranslator.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 음성 입력 activity<br>
 *
 */
public class VoiceInputActivity extends BaseActivity implements RecognitionListener{

	/**
	 * Extra key under which finishWithResults writes whether the result came from speech (true) or
	 * from a tapped history row (false).
	 */
	public static final String EXTRA_RESULT_STRING_ARRAY = "result";
	public static final String EXTRA_IS_VOICE = "is_voice";
    /**
     * When this extra is false the recognizer is created but not started; it is only started after
     * the user taps the record button.
     */
    public static final String EXTRA_IS_AUTO_START = "is_auto_start";
    /**
     * Holds this activity, assigned first thing in onCreate so the listeners and toasts below can
     * use it.
     */
    public Context context;
	/**
	 * Replaced on every recreateSpeechRecognizer and onFailStartListening call, and set back to
	 * null by destroyVoiceRec, so code that reads it must expect null.
	 */
	public SpeechRecognizer speechRecognizer;
	/**
	 * Built once in startVoiceRec; recreateSpeechRecognizer does nothing while this is still null.
	 */
	public Intent recognizerIntent;

	//현재 음성인식 상태
	public boolean isRecognizing = false;

	//원어,번역어
	public LangData sourceLang, targetLang;

	//요청 코드
	public int requestCode;

	//음성인식창 타입
	public int voiceType;

	/**
	 * Read from "is_show_auto" and true by default; when false, updateHistoryEditUi hides the
	 * auto-popup toggle outside edit mode.
	 */
	public boolean isShowAuto;
	public boolean isInterpreting;

	//음성북마크 목록
	public ArrayList bookmarkList;
	public RecentHistoryAdapter historyAdapter;

	//Audio Manager Object
	public AudioManager notificationAudioManager;
	/**
	 * Notification stream volume captured in init before it is changed; onPause restores it.
	 */
	public int originalVolume;

	public ListeningDialog listeningDialog;
	public GooglePermissionDialog googlePermissionDialog;

	/**
	 * Registered in onCreate before any other setup, and passed to the permission dialog so that
	 * screens it opens report back through onActivityResult.
	 */
	public ActivityResultLauncher<Intent> resultLauncher;

	/**
	 * Set by hasRecognitionService; a null value makes createSpeechRecognizer fall back to the
	 * system default recognition service.
	 */
	public ComponentName recognitionComponent;
	public String googlePackageName;
    /**
     * These two flags step through the fallback order in onFailStartListening: first the
     * search-app recognition service, then the TTS-package service.
     */
    public boolean useGoogleRecognizer = false;
	public boolean useGoogleTts = false;
	public boolean autoStart;
	/**
	 * Stays null when the microphone permission was not granted at creation, because setupLayout
	 * only inflates the layout in that case.
	 */
	public VoiceBinding binding;
	public AnalyticsHelper logger;

	/**
	 * Static forwarders from an explicit instance to its fields and instance methods; the
	 * anonymous listeners below reach the activity through them.
	 */
	public static RecentHistoryAdapter getHistoryAdapter(VoiceInputActivity instance){
		return instance.historyAdapter;
	}

	public static Context getActivityContext(VoiceInputActivity instance){
		return instance.context;
	}

	public static AnalyticsHelper getLogger(VoiceInputActivity instance){
		return instance.logger;
	}

	public static ArrayList getBookmarkList(VoiceInputActivity instance){
		return instance.bookmarkList;
	}

	public static ListeningDialog getListeningDialog(VoiceInputActivity instance){
		return instance.listeningDialog;
	}

	public static int getOriginalVolume(VoiceInputActivity instance){
		return instance.originalVolume;
	}

	public static void restoreVolume(VoiceInputActivity instance, int volume){
		instance.setStreamVolumeLevel(volume);
	}

	public static void cancelVoiceInput(VoiceInputActivity instance){
		instance.cancelRecognition();
	}

	public static void refreshBookmarks(VoiceInputActivity instance){
		instance.swapBookmarkAdapter();
	}

	public static void removeAllBookmarks(VoiceInputActivity instance){
		instance.removeBookmarksAnimated();
	}

	public static void returnRecognizedResults(VoiceInputActivity instance, ArrayList<String> results, boolean isVoice){
		instance.finishWithResults(results, isVoice);
	}

	public static void refreshMenuLabels(VoiceInputActivity instance){
		instance.updateHistoryEditUi();
	}


	/**
	 * The TTS package takes precedence: when it is installed, the search app's permission is never
	 * checked.
	 */
	public static boolean isGrantedMicrophonePermissionFromGoogleApp(Context context) {

	    //구글 TTS 또는 구글 앱의 마이크 권한 확인 (둘 다 미설치면 허용으로 간주)
	    int isGrantService = PackageManager.PERMISSION_GRANTED;
	    if (isPackageInstalled(context, "com.google.android.tts")) {
	        isGrantService = context.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.google.android.tts");
	    } else if (isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {
	        isGrantService = context.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.google.android.googlequicksearchbox");
	    } else {
	        Logger2.e(VoiceInputActivity.class.getSimpleName(), "구글 음성 인식 앱 미설치 확인 바람!");
	    }

	    return PackageManager.PERMISSION_GRANTED == isGrantService;
	}

	public static void setVolumeMuted(VoiceInputActivity instance, boolean mute){
		instance.adjustStreamMute(mute);
	}

	public static void toggleRecording(VoiceInputActivity instance){
		instance.toggleRecState();
	}

	/**
	 * Used for the interpreting screen: it sets the STT type, the evaluation flag and the
	 * auto-start flag, and leaves "is_show_auto" unset so it defaults to true.
	 */
	public static void startActivity(Activity activity, int type, LangData sLang, LangData tLang, int reqCode, boolean isShowEvaluateDialog, boolean isAutoStart){
		Intent intent = new Intent(activity, VoiceInputActivity.class);
		intent.putExtra("language", sLang);							//원어
		intent.putExtra("trans_language", tLang);					//번역어
		intent.putExtra("reqcode",reqCode);							//요청 코드
		intent.putExtra("type", type);								//stt 타입
		intent.putExtra("is_show_evaluate", isShowEvaluateDialog);	//평가여부
		intent.putExtra("is_interpreting", true);					//연속해석 여부
        intent.putExtra(EXTRA_IS_AUTO_START, isAutoStart);					//자동 시작 여부
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);		//전환 애니메이션 없음
		
		activity.startActivityForResult(intent, reqCode);
	}
	/**
	 * Plain launcher: it does not set "type" (so voiceType reads -1) or the auto-start extra (so
	 * auto start defaults to true), and it hides the auto-popup toggle.
	 */
	public static void startActivity(Activity activity, LangData sLang, LangData tLang, int reqCode) {

		Intent intent = new Intent(activity, VoiceInputActivity.class);
		intent.putExtra("language", sLang);							//원어
		intent.putExtra("trans_language", tLang);					//번역어
		intent.putExtra("reqcode",reqCode);							//요청 코드
		intent.putExtra("is_show_auto",false);						//자동팝업버튼 표시 여부
		intent.putExtra("is_interpreting", false);					//연속해석 팝업 여부
		intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);		//전환 애니메이션 없음
		
		activity.startActivityForResult(intent, reqCode);
	}
	
	
	/**
	 * 패키지 설치 여부
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {

		PackageManager pm = context.getPackageManager();
		try {
			// Only the NameNotFoundException outcome matters here; the GET_ACTIVITIES detail it
			// returns is discarded.
			pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

	}

    public final void dimWindowBackground() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Darkens what lies behind this window to 40 percent; FLAG_DIM_BEHIND has to be set for
        // dimAmount to take effect.
        p.dimAmount = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(p);
    }


    /**
	 * 북마크 어댑터 연결
	 */
	public final void initBookmarkList(){
		binding.rvBookmark.setHasFixedSize(true);
		binding.rvBookmark.setLayoutManager(new LinearLayoutManager(context));
		// loadBookmarks replaces this list straight away; historyAdapter is still null at that
		// moment, so loadBookmarks skips its adapter refresh and the new adapter is built from the
		// loaded list.
		bookmarkList = new ArrayList<BookmarkModel>();
		loadBookmarks();
		historyAdapter = new RecentHistoryAdapter(context, bookmarkList, binding.rvBookmark);
		historyAdapter.setOnItemClick(new RecentHistoryAdapter.OnItemClick() {
			@Override
			public void onItemClick(int position) {
				// A tapped history row returns its original text as a one-element result with
				// isVoice false, which ends the activity.
				ArrayList<String> result = new ArrayList<String>();
				result.add(((BookmarkModel)getBookmarkList(VoiceInputActivity.this).get(position)).getOrg());
				returnRecognizedResults(VoiceInputActivity.this, result, false);
			}

			@Override
			public void onRegisterBookmark(String text) {

			}

			@Override
			public void onRemoveItem() {
				// Called after the adapter removes a row; rebinds the list through
				// swapBookmarkAdapter.
				refreshBookmarks(VoiceInputActivity.this);
			}
		});
		binding.rvBookmark.setAdapter(historyAdapter);
	}

	/**
	 * 외부 화면 결과를 onActivityResult로 전달
	 */
	private ActivityResultCallback<ActivityResult> getActivityResultCallback(){
		return new ActivityResultCallback<ActivityResult>(){

			@Override
			public void onActivityResult(ActivityResult result) {
				// Every result from the launcher is reported under this activity's own
				// requestCode, so onActivityResult always takes its matching branch.
				VoiceInputActivity.this.onActivityResult(requestCode, result.getResultCode(), result.getData());
			}
		};

	}

	/**
	 * 액티비티 실행 결과용 contract
	 */
	private ActivityResultContract<Intent, ActivityResult> getActivityResultContract(){
		return new ActivityResultContracts.StartActivityForResult();
	}


	@Override
	public void onBannerAdLoaded(FineADView fineADView) {

	}

	/**
	 * 광고 적용
	 */
	public final void applyAdBanner(){

		// The card height is 50 dp when ads are enabled and 0 dp when they are not; no request
		// layout is made here.
		CardView cvAF = (CardView)findViewById(ViewIds.cv_ad_banner);
		boolean isShowAD = AppPreferences.getInstance(this).isShowAD();
		if(cvAF != null){
			cvAF.setCardBackgroundColor(Color.WHITE);
			if(isShowAD){
				cvAF.getLayoutParams().height = GraphicsUtil.dpToPixel(this, 50d);
			}else{
				cvAF.getLayoutParams().height = GraphicsUtil.dpToPixel(this, 0d);
			}
		}

		// binding is null when the permission was missing at creation, so the remove-ad button is
		// only touched when the layout exists.
		if(binding != null)
			binding.fineRemoveAd.setVisibility(isShowAD? View.VISIBLE: View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context = this;
		// The launcher has to be registered during onCreate, before the activity is started.
		resultLauncher = registerForActivityResult(getActivityResultContract(), getActivityResultCallback());

		// init must come before syncMicMute because it creates the AudioManager that muting uses,
		// and getIntentData must come before setupLayout because startVoiceRec and loadBookmarks
		// read the languages.
		init();				//데이터 초기화
		syncMicMute();		//음소거 상태 동기화
		getIntentData();	//인텐트 데이터 초기화

		setupLayout();

		dimWindowBackground();


		//평가하기 체크
		checkEvaluateDialog();

	}

	/**
	 * 데이터 초기화
	 */
	public final void init(){

		notificationAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The starting volume is read before anything changes it, so computeHalfVolume and onPause
		// both work from the user's own level.
		originalVolume = notificationAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		setStreamVolumeLevel(computeHalfVolume());
		logger = AnalyticsHelper.getInstance(this);
	}

    public final void setStreamVolumeLevel(int newVolume) {
    	try {
            // The stream volume is only changed when the recognition-sound preference is on; with
            // the preference off, both the halving here and the restore in onPause do nothing.
            if (!AppPreferences.getInstance(this).isVoiceRecognizeSoundUnMute()) return;

			notificationAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, newVolume, 0);
		} catch (Exception e) {
		}

    }

    /**
	 * 인텐트 데이터 초기화
	 */
	public final void getIntentData(){
		
		Intent intent = getIntent();
		try{
			sourceLang = (LangData)intent.getParcelableExtra("language");
			targetLang = (LangData)intent.getParcelableExtra("trans_language");
		}catch(NullPointerException e){
			e.printStackTrace();
		}

		// requestCode falls back to 2096 when absent, and voiceType falls back to -1, which
		// matches none of the type-1 branches.
		requestCode = intent.getIntExtra("reqcode", 2096);
		voiceType = intent.getIntExtra("type", -1);
		isShowAuto = intent.getBooleanExtra("is_show_auto", true);
		isInterpreting = intent.getBooleanExtra("is_interpreting", false);
		autoStart = intent.getBooleanExtra(EXTRA_IS_AUTO_START, true);
	}

    public final void checkPermissionAndPrompt() {
        // hasRecognitionService also refreshes recognitionComponent and googlePackageName as a
        // side effect.
        if (false == hasRecognitionService() || false == isGrantedMicrophonePermissionFromGoogleApp(this)) {
            showGooglePermissionDialog();
        }
    }

    /**
	 * 평가하기 여부 체크
	 */
	public final void checkEvaluateDialog(){

		Intent intent = getIntent();
		boolean isShowEvaluateDialog = intent.getBooleanExtra("is_show_evaluate", false);
		if(isShowEvaluateDialog)
			ViewHelper.doEvluateCheck(this);
	}

	/**
	 * 음성인식 서비스를 다시 찾고 존재 여부 반환
	 */
	public final boolean hasRecognitionService() {
        // Runs the bind probe again on every call, so each call overwrites recognitionComponent,
        // including with null.
        recognitionComponent = findRecognitionService(this);
        boolean found = true;
	    if (null == recognitionComponent) {
            found = false;
        }

	    return found;
	}

	/**
	 * 음성인식 설정
	 */
	public final void setupLayout(){
		// Without RECORD_AUDIO nothing is inflated or started; the screen stays without content
		// and the recognizer is never built.
		int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
		//음성인식 권한을 부여였으면
		if(permission == PackageManager.PERMISSION_GRANTED){
			binding = VoiceBinding.inflate(getLayoutInflater());
			setContentView(binding.getRoot());
			setViewListener();	//리스너 설정
			// Listening starts before the history list is set up; initBookmarkList and the UI
			// updates then run on the same main-thread pass.
			startVoiceRec();	//음성인식 시작

			initBookmarkList();	//북마크 어댑터 초기화
			updateHistoryEditUi();
			setView();			//자동인식 여부 뷰 변경
			updateVoiceIcon();
		}
	}
	
	public final ComponentName findRecognitionService(Activity activity) {
		PackageManager pm = activity.getPackageManager();

		// Lists every installed service that declares the RecognitionService interface, then tests
		// them in the order the package manager returns them.
		List<ResolveInfo> list = pm.queryIntentServices(
				new Intent(RecognitionService.SERVICE_INTERFACE), 0);

		for (ResolveInfo entry : list) {
            final ServiceInfo serviceInfo = entry.serviceInfo;
            String pkg = serviceInfo.packageName;
            String name = serviceInfo.name;
            ComponentName candidateService = new ComponentName(pkg, name);

            ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder binder) {
                }
                @Override
                public void onServiceDisconnected(ComponentName className) {
                }
            };
            Intent testIntent = new Intent(RecognitionService.SERVICE_INTERFACE);
            testIntent.setComponent(candidateService);
            try {
                // A successful bind proves the service can be reached; it is unbound at once
                // because only its component name is kept.
                if (activity.bindService(testIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    activity.unbindService(serviceConnection);
                    //구글 음성인식 서비스만 사용
                    if (pkg.equals("com.google.android.tts") || pkg.equals("com.google.android.googlequicksearchbox")) {
                        Logger2.e(VoiceInputActivity.class.getSimpleName(), "ServiceInfo package : " + pkg + "\tserviceName : " + name);
                        googlePackageName = pkg;
                        return candidateService;
                    }
                } else {
                    // A failed bind still holds the connection until it is unbound.
                    try {
                        activity.unbindService(serviceConnection);
                    } catch (IllegalArgumentException e) {
                    }
                }
            } catch (SecurityException e) {
            }

		}

		return null;
	}
	
	/**
	 * 인식 상태(1: 인식 중)에 따른 안내 문구
	 */
	public final String getSpeakNowPrompt(){
		
		if(binding.btnVoiceRec.getState() == VoiceRecButton.STATE_RECODING){
			// With type 1 the prompt is taken from the target language's resources, and setView
			// turns the whole layout upside down in that mode.
			if(voiceType == 1)
				return LocaleUtils.getLocalizedResources(this, targetLang.lang_code, StringResources.str_speak_now);
			
			return getString(StringResources.str_speak_now);
		}
		
		return getString(StringResources.translate_click_to_start_recog);
	}
	
	
	/**
	 * 뷰 설정
	 */
	public final void setView(){
		
		if(voiceType == 1)
			binding.rlVoiceParent.setRotation(180);
	}
	
	/**
	 * 리스너 설정
	 */
	public final void setViewListener(){
		
		binding.btnVoiceRec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleRecording(VoiceInputActivity.this);
			}
		});
		
		binding.tvVoiceAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In edit mode this label serves as the cancel button, so the tap only leaves edit
				// mode.
				if(getHistoryAdapter(VoiceInputActivity.this).isEditMode()){
					getHistoryAdapter(VoiceInputActivity.this).setEditMode(false);
					refreshMenuLabels(VoiceInputActivity.this);
					return;
				}

				//음성창 자동표시 여부 프로퍼티
				if(AppPreferences.getInstance(VoiceInputActivity.this).isAutoVoicePopup()){
					
					// Turning auto popup off needs confirmation through a dialog; turning it on
					// below takes effect immediately. Each change is logged and relabels the menu.
					DialogInterface.OnClickListener doYesListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							getLogger(VoiceInputActivity.this).writeLog("SETTING_INTER_RECOGNITION_AUTO_POPUP", null, null, "off");
							AppPreferences.getInstance(VoiceInputActivity.this).setAutoVoicePopup(false);
							Toast.makeText(VoiceInputActivity.this, TextHelper.replaceLineBrake(VoiceInputActivity.this, getText(StringResources.str_auto_off)), Toast.LENGTH_SHORT).show();
							refreshMenuLabels(VoiceInputActivity.this);
						}					
					};			
					
					DialogManager.setAutoVoicePopupDialog(VoiceInputActivity.this, doYesListener).show();
					
				}else{
					getLogger(VoiceInputActivity.this).writeLog("SETTING_INTER_RECOGNITION_AUTO_POPUP", null, null, "on");
					AppPreferences.getInstance(VoiceInputActivity.this).setAutoVoicePopup(true);
					Toast.makeText(getActivityContext(VoiceInputActivity.this), TextHelper.replaceLineBrake(VoiceInputActivity.this, getText(StringResources.str_auto_on)), Toast.LENGTH_SHORT).show();
					refreshMenuLabels(VoiceInputActivity.this);
				}				
			}
		});

		binding.tvDeleteHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// In edit mode this button asks for confirmation and then deletes all history;
				// outside edit mode it only enters edit mode, and only when there is at least one
				// entry.
				if(getHistoryAdapter(VoiceInputActivity.this).isEditMode()){
					//기록 전체 삭제
					DialogInterface.OnClickListener doYesListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							removeAllBookmarks(VoiceInputActivity.this);

							getHistoryAdapter(VoiceInputActivity.this).setEditMode(false);
							refreshMenuLabels(VoiceInputActivity.this);

						}
					};

					DialogManager.setDeleteHistoryDialog(VoiceInputActivity.this, doYesListener).show();
					
				}else{
					//기록이 있을 경우만
					if(getHistoryAdapter(VoiceInputActivity.this).getList() != null && getHistoryAdapter(VoiceInputActivity.this).getList().size() > 0){
						getHistoryAdapter(VoiceInputActivity.this).setEditMode(true);
						refreshMenuLabels(VoiceInputActivity.this);
					}
				}
			}
		});


		// A tap on the root layout cancels the screen; this works as tap-outside-to-dismiss.
		binding.rlVoiceParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		binding.fineRemoveAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RemoveADActivity.startActivity(VoiceInputActivity.this);
			}
		});
	}

	/**
	 * 음성인식 툴 실행
	 */
	public final void startVoiceRec(){
		recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Recognition uses the source language's TTS code, with free-form model and up to 10
		// alternatives.
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, sourceLang.mTTS_lang_code);

		recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getSpeakNowPrompt());
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);


		// Only builds a recognizer when none exists; recreateSpeechRecognizer always builds a
		// fresh one.
		if(speechRecognizer == null) {
		    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), recognitionComponent);
		    speechRecognizer.setRecognitionListener(this);
        }

		startListening();
	}

	public final void startListening() {
	    try {
	        // With auto start off this call does nothing, and the recognizer waits for
	        // toggleRecState.
	        if (autoStart) {
	            speechRecognizer.startListening(recognizerIntent);
            }
        } catch (SecurityException e) {
	        // A SecurityException moves on to the next hard-coded recognizer in
	        // onFailStartListening; any other exception only shows its message.
	        onFailStartListening();
        } catch (Exception e) {
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * 음성인식 중지
	 */
	public final void stopVoiceRec(){
		
		// Cleared before stopping, so an error that arrives after a deliberate stop takes the
		// quiet branch in onError.
		isRecognizing = false;
		try{
			if(speechRecognizer != null)
                speechRecognizer.stopListening();


        }catch(Exception e){
			e.printStackTrace();
		}

	}
	

	/**
	 * 북마크 데이터 로드
	 */
	public final void loadBookmarks(){
		
		bookmarkList = new ArrayList<BookmarkModel>();
		// The map from SettingDB for this source/target pair becomes one BookmarkModel per entry,
		// in the map's iteration order.
		Map<String, Boolean> reIt = SettingDB.getDatabase(context).getList(sourceLang.lang_code, targetLang.lang_code, true);
		
		for(Map.Entry<String, Boolean> e : reIt.entrySet()){
			bookmarkList.add(new BookmarkModel(e.getKey(), e.getValue()));
		}
		// On later reloads the adapter gets the new list in place of the one it was built with.
		if(historyAdapter != null){
			historyAdapter.setList(bookmarkList);
			historyAdapter.refresh();//화면에 반영
		}

		// Type 1 hides the history list and both menu labels, and shrinks the menu bar to a thin
		// white strip.
		if(voiceType == 1){

			binding.rvBookmark.setVisibility(View.GONE);
			//非表示の場合のみ
			if(!AppPreferences.getInstance(this).isShowAD())
				binding.rlVoiceMargin.setVisibility(View.GONE);

			binding.tvVoiceAuto.setVisibility(View.GONE);
			binding.tvDeleteHistory.setVisibility(View.GONE);

			// set monocolor
			Drawable drawable = binding.llVoiceAuto.getBackground().mutate().getConstantState().newDrawable();
			drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			binding.llVoiceAuto.setBackground(drawable);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.llVoiceAuto.getLayoutParams();
			// density is cast to int before the multiply, so a density of 2.75 gives 2 * 5 = 10
			// px.
			params.height = (int) getResources().getDisplayMetrics().density * 5;
			binding.llVoiceAuto.setLayoutParams(params);
			binding.llVoiceAuto.requestLayout();
			
		}else{
			
			// Outside type 1 the list is shown only when it has at least one entry.
			if(bookmarkList != null && bookmarkList.size() > 0)
				binding.rvBookmark.setVisibility(View.VISIBLE);
			else
				binding.rvBookmark.setVisibility(View.GONE);
			
		}
	}
	
	
	/**
	 * 음성 레벨 변화를 버튼에 표시
	 */
	@Override
	public void onRmsChanged(float rmsdB) {
		// The level shown is the absolute dB divided by 5; for example, -10 dB becomes 2.0.
		binding.btnVoiceRec.setVolumn(Math.abs(rmsdB) / 5);
	}

	/**
	 * 음성인식 중지
	 */
	public final void cancelRecognition(){
		// Dictation is stopped before finishing so that playback does not go on after the screen
		// closes.
		DictationManager.getInstance(context).doStopDictation();//tts 정지
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 종료 시 매뉴얼 핸들러에 알리고 전환 애니메이션 제거
	 */
	@Override
	public void finish() {

		super.finish();
		// After every finish, including cancels, the interpreting screen's handler gets an empty
		// message with what set to 0, if that handler exists.
		Handler handler = InterpretingActivity.mShowMenualHandler;
		
		if(handler != null)
			handler.sendEmptyMessage(0);

		// Passing 0 for both animations removes the exit transition, matching the NO_ANIMATION
		// launch flag.
		overridePendingTransition(0, 0);
	}
	
	/**
	 * 뒤로가기 이벤트
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	

	
	/**
	 * 음성인식 준비 완료시 호출
	 */
	@Override
	public void onReadyForSpeech(Bundle arg0) {
		// Each session reapplies the mute preference before the button switches to recording and
		// the prompt changes.
		syncMicMute();
		// Set only here; onError uses it to tell a failure during listening from one before
		// listening began or after a stop.
		isRecognizing = true;
		binding.btnVoiceRec.setState(VoiceRecButton.STATE_RECODING);
		updateVoiceIcon();
		updateSpeakNowText();
	}

	/**
	 * 음성인식 시작시
	 */
	@Override
	public void onBeginningOfSpeech() {
		
	}

	/**
	 * 음성입력(발화가) 끝났을때
	 */
	@Override
	public void onEndOfSpeech() {
		
		// The button returns to idle as soon as speech ends, and the final text arrives later in
		// onResults.
		binding.btnVoiceRec.setState(VoiceRecButton.STATE_INIT);
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		
	}

	/**
	 * 음성인식 에러 발생
	 */
	@Override
	public void onError(int error) {
		
		// The notification stream is muted before the outcome is handled, for every error code.
		adjustStreamMute(true);

		// If the recognizer was never ready or was already stopped, the error only marks the
		// button as failed, with no toast and no retry.
		if((speechRecognizer == null) || !isRecognizing){

			binding.btnVoiceRec.setState(VoiceRecButton.STATE_INIT_FAIL);
			updateVoiceIcon();
			updateSpeakNowText();
			return;

		}else if((error == SpeechRecognizer.ERROR_NO_MATCH)
			|| (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)
			|| (error == SpeechRecognizer.ERROR_SERVER_DISCONNECTED)){

			//인식기를 다시 만들어 재시도
			recreateSpeechRecognizer();

		}else{
			binding.btnVoiceRec.setState(VoiceRecButton.STATE_INIT_FAIL);
			updateVoiceIcon();
			updateSpeakNowText();
		}
		

		switch(error){
			
			case SpeechRecognizer.ERROR_CLIENT:
				Toast.makeText(context, getString(StringResources.error_client), Toast.LENGTH_SHORT).show();
				break;
			case SpeechRecognizer.ERROR_AUDIO:
				Toast.makeText(context, getString(StringResources.error_audio), Toast.LENGTH_SHORT).show();
				break;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				break;
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				Toast.makeText(context, getString(StringResources.error_recognize_busy), Toast.LENGTH_SHORT).show();
				break;
			case SpeechRecognizer.ERROR_SERVER_DISCONNECTED:
				break;
			case SpeechRecognizer.ERROR_NO_MATCH:
				break;
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				Toast.makeText(context, getString(StringResources.error_insufficient_permissions), Toast.LENGTH_SHORT).show();
				break;
			case SpeechRecognizer.ERROR_NETWORK:
				Toast.makeText(context, getString(StringResources.error_network), Toast.LENGTH_SHORT).show();
				break;
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				Toast.makeText(context, getString(StringResources.error_network_timeout), Toast.LENGTH_SHORT).show();
				break;
			case SpeechRecognizer.ERROR_SERVER:
				Toast.makeText(context, getString(StringResources.error_server), Toast.LENGTH_SHORT).show();
				break;
			default:
				// Unknown codes are shown with their number passed into the generic error string.
				Toast.makeText(context, getString(StringResources.error_occur, error), Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 음성인식 결과
	 */
	@Override
	public void onResults(Bundle results) {
		
		Logger2.d("TalkingTAG","onResults ");
		// Only a non-empty list ends the screen; a null or empty list leaves it open with no
		// feedback.
		if (results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) != null) {
			
			ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			
			if (matches != null && matches.size() > 0) {
				
				Logger2.d("TalkingTAG","matches : " + matches.size());
				// The whole alternatives list, up to 10 entries, is returned with isVoice true.
				finishWithResults(matches, true);
				
			}
		}
	}

	@Override
	public void onEvent(int cat, Bundle bundle) {
		Logger2.d("TalkingTAG", "onEvent :" + cat);
	}


	/**
	 * 부분 인식 결과가 있으면 인식 중지
	 */
	@Override
	public void onPartialResults(Bundle partialResults) {
		Logger2.d("TalkingTAG","onPartialResults ");
		// Reads the unstable-text extra by its literal key and stops listening once its first
		// entry is non-empty, which leads the recognizer to finish and deliver onResults.
		List<String> partialResult=partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT"); 
		if(partialResult!=null && partialResult.size()>0 && !TextUtils.isEmpty(partialResult.get(0))) 
		{ 
			stopVoiceRec();
		}
		
	}

	
	/**
	 * 리절트 결과 종료
	 */
	public final void finishWithResults(ArrayList<String> matches, boolean isVoice){
		
		Intent intent = getIntent();
		// The launching intent is reused as the result Intent, so the caller also gets back all of
		// the extras it sent.
		intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches);
		intent.putExtra(EXTRA_IS_VOICE, isVoice);
		setResult(RESULT_OK, intent);

		// Finishing is delayed by 100 ms on the main looper, after setResult has already recorded
		// the outcome.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 100);
		
	}
	


	/**
	 * 보이스 레코딩 아이콘 설정
	 * 인식 중이면 흰색, 아니면 테마 색상
	 */
	public final void updateVoiceIcon(){
		
		//음성 아이콘 상태에 따라 바꿔줌
		int iconId = DrawableResources.translate_btn_mic;
		// The icon resource is always the same; only its tint changes, white while recording and
		// theme color 0 otherwise.
		if(binding.btnVoiceRec.getState() == VoiceRecButton.STATE_RECODING)
			binding.voiceIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		else
			binding.voiceIcon.setColorFilter(ThemeHelper.getColor(this, 0), PorterDuff.Mode.SRC_IN);
		binding.voiceIcon.setImageResource(iconId);
	}

	public final void syncMicMute() {
		// The recognition-sound preference unmutes the notification stream, and the stream is
		// muted without it.
		if (AppPreferences.getInstance(this).isVoiceRecognizeSoundUnMute()) {
			adjustStreamMute(false);
		} else {
			adjustStreamMute(true);
        }
	}

	/**
	 * 현재 상태에 따른 문구 변경
	 */
	public final void updateSpeakNowText(){
		
		binding.tvSpeakNow.setText(getSpeakNowPrompt());
	}

	public final void updateHistoryEditUi(){

		Drawable drawable = binding.llVoiceAuto.getBackground();

		// Edit mode paints the menu bar in the theme color with light text; normal mode paints it
		// light gray with gray labels. The tint applies only when the background is a
		// GradientDrawable.
		if(historyAdapter.isEditMode()){

			//배경 색상 변경
			if(drawable instanceof GradientDrawable)
				((GradientDrawable)drawable).setColor(ThemeHelper.getColor(this, 0));

			// In edit mode the label is forced visible even when isShowAuto hid it, because it is
			// the cancel action here.
			binding.tvVoiceAuto.setVisibility(View.VISIBLE);
			binding.tvVoiceAuto.setText(getString(StringResources.btn_cancel));
			binding.tvDeleteHistory.setText(getString(StringResources.str_delete_all_history));
			binding.tvVoiceAuto.setTextColor(ContextCompat.getColor(this, ColorResources.surface_000));
			binding.tvDeleteHistory.setTextColor(ContextCompat.getColor(this, ColorResources.surface_000));

		}else{

			//배경 색상 변경
			if(drawable instanceof GradientDrawable)
				((GradientDrawable)drawable).setColor(0xfff0f0f0);

			if(!isShowAuto) {
				binding.tvVoiceAuto.setVisibility(View.GONE);
			}

			// The label names the action a tap will take, so "off" is shown while auto popup is
			// on.
			if(AppPreferences.getInstance(this).isAutoVoicePopup()){
				binding.tvVoiceAuto.setText(getString(StringResources.str_auto_start_off));
			}else{
				binding.tvVoiceAuto.setText(getString(StringResources.str_auto_start_on));
			}

			binding.tvDeleteHistory.setText(getString(StringResources.str_delete_history));
			binding.tvVoiceAuto.setTextColor(0xff787878);
			binding.tvDeleteHistory.setTextColor(0xff787878);

		}

	}

	/**
	 * 구글 음성인식 권한 안내 다이얼로그
	 */
	public final void showGooglePermissionDialog(){
		// The dialog is created only once, but its data is rebuilt before every show so that it
		// reflects the current service and permission state.
		if(googlePermissionDialog == null) {
			GooglePermissionData data = new GooglePermissionData(hasRecognitionService(), isGrantedMicrophonePermissionFromGoogleApp(this), recognizerIntent, resultLauncher);
			googlePermissionDialog = new GooglePermissionDialog(this, data);
		}
		if(!googlePermissionDialog.isShowing()){
			googlePermissionDialog.setGooglePermissionData(new GooglePermissionData(hasRecognitionService(), isGrantedMicrophonePermissionFromGoogleApp(this), recognizerIntent, resultLauncher));
			googlePermissionDialog.show();
		}
	}

	/**
	 * 요청코드에 따라 결과 전달 후 종료
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Results from the launcher always match this branch, and only an OK result copies
		// EXTRA_RESULTS onto the launching intent.
		if(requestCode == this.requestCode){
			if(resultCode == RESULT_OK){
				// 처리 결과
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				
				// 인텐트를 가져옵니다.
				Intent intent = getIntent();
				intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches);
				
				setResult(resultCode, intent);
				
			}else{
				//종료 처리
				setResult(resultCode);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// This screen finishes after any activity result, whatever its request code or outcome.
		finish();
	}
	

	
	@Override
	public void onResume() {
		
		super.onResume();
		// Runs on every resume, including the first one after onCreate. The recognizer started in
		// startVoiceRec is therefore destroyed and rebuilt, using whatever component
		// hasRecognitionService last found.
		recreateSpeechRecognizer();
		applyAdBanner();
        // The service and permission check comes after the rebuild, so its refreshed
        // recognitionComponent is used from the next rebuild on.
        checkPermissionAndPrompt();
	}

	public final void recreateSpeechRecognizer() {
		// destroyVoiceRec always leaves speechRecognizer null, so the null check below always
		// passes after it.
		destroyVoiceRec();
		if (null == speechRecognizer) {
		    // recognizerIntent is only set in startVoiceRec, so nothing happens when the layout
		    // was never set up.
		    if (null == recognizerIntent) {
		        return;
		    }

            if (false == useGoogleRecognizer) {
                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), recognitionComponent);
            } else {
                speechRecognizer = getGoogleSpeechRecognizer();
            }

			speechRecognizer.setRecognitionListener(this);

			try {
				if (autoStart)
					speechRecognizer.startListening(recognizerIntent);
			} catch (SecurityException e) {
				Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public final void onFailStartListening() {

		// Fallback order: first switch to the search-app component, then to the TTS-package
		// component. Once both flags are set, further failures are ignored.
		if (false == useGoogleRecognizer) {
			useGoogleRecognizer = true;
			destroyVoiceRec();
			speechRecognizer = getGoogleSpeechRecognizer();
			speechRecognizer.setRecognitionListener(this);
			// startListening can land back here on another SecurityException, which moves the
			// chain forward by one step at most per failure.
			startListening();
		} else if (false == useGoogleTts) {
			useGoogleTts = true;
			destroyVoiceRec();
			speechRecognizer = getGoogleSpeechRecognizer();
			speechRecognizer.setRecognitionListener(this);
			startListening();
		}

	}

	public final SpeechRecognizer getGoogleSpeechRecognizer() {
		// The component used depends only on useGoogleTts; useGoogleRecognizer just decides
		// whether this method is used at all.
		if (useGoogleTts) {
			return SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName("com.google.android.tts", "com.google.android.apps.speech.tts.googletts.service.GoogleTTSRecognitionService"));
		} else {
			return SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Listening is left running across pauses while the ad library reports debug mode.
		if (FineAD.isDebugMode() == false) {
			stopVoiceRec();
		}

		//잠시 후 음소거 해제 및 원래 볼륨 복원
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setVolumeMuted(VoiceInputActivity.this, false);
				restoreVolume(VoiceInputActivity.this, getOriginalVolume(VoiceInputActivity.this));
			}
		}, 500);
	}

	/**
	 * 안드로이드의 자체 음성 인식기를 파괴한다.
	 */
	public final void destroyVoiceRec() {
		try{
			if(speechRecognizer != null)
				speechRecognizer.destroy();
		}catch(Exception e){
			e.printStackTrace();
		}

		// Cleared even when destroy threw, so the next create always starts from null.
		speechRecognizer = null;
	}

	/**
	 * 원래 볼륨의 절반
	 */
	public final int computeHalfVolume() {
		// Rounds half the starting volume to the nearest integer, so 7 gives round(3.5) = 4; 0
		// stays 0.
		return originalVolume == 0? 0: Math.round(originalVolume / 2f);
	}

	/**
	 * 알림 음량 음소거 / 음소거 해제
	 * @param mute
	 */
	public final void adjustStreamMute(boolean mute) {

		try {
            // -100 and 100 are the values of AudioManager.ADJUST_MUTE and ADJUST_UNMUTE, passed as
            // the adjustment direction.
            int recognizeVolume = mute? -100: 100;
			// A failure here is printed and ignored, so muting is best effort.
			notificationAudioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, recognizeVolume, 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 음성인식 재개 / 중지 여부
	 */
	public final void toggleRecState(){

		if(binding.btnVoiceRec.getState() == VoiceRecButton.STATE_RECODING){
			stopVoiceRec();
		}else{
		    // autoStart is forced on because recreateSpeechRecognizer only calls startListening
		    // when it is true; this is how a screen opened without auto start begins.
		    autoStart = true;
            recreateSpeechRecognizer();
		}
	}

	/**
	 * 북마크 어댑터 교체로 목록 갱신
	 */
	public final void swapBookmarkAdapter(){
		// Swapping the adapter in for itself, with removeAndRecycleExistingViews true, drops all
		// current row views and binds them again from the adapter's list.
		binding.rvBookmark.swapAdapter(historyAdapter, true);
	}

	/**
	 * 삭제 애니메이션 후 기록 전체 삭제
	 */
	public final void removeBookmarksAnimated(){
		ViewHelper.setRemoveAnim(this, binding.rvBookmark, new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// The adapter is emptied 500 ms after the remove animation begins, not when it
				// ends.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getHistoryAdapter(VoiceInputActivity.this).clear();
						refreshBookmarks(VoiceInputActivity.this);
					}
				}, 500);
			}
		});
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		if(listeningDialog != null)
			listeningDialog.dismiss();
		if(googlePermissionDialog != null)
			googlePermissionDialog.dismiss();
		
		// The recognizer is released last, after both dialogs are dismissed.
		destroyVoiceRec();
	}
}

//end class
