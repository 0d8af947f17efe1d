package com.obdevan.keyboard.finead.data;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

/**
 * Holds the server configuration filled from JSON through GSONData. Keys absent from the JSON keep
 * the initial values below, so most object getters may return null.
 */
public class Configurations extends GSONData	{
	// keyboard update 버전 관련 정보
	public String updateVersionAppID = null;
	// 콘텐츠 허브 관련 정보
	public String contentsHubAppKey;
	/**
	 * Zero unless the server sends a term.
	 */
	private long configUpdateTerm = 0 ;	// 자동 설정 업데이트 주기
	private String faqLink = null;		// FAQ 링크 주소
	public String googleTranslateApiKey;// Google Translate Key

	//tracking 관련 설정
	public boolean GAActivation = true;					// GA 사용 여부
	private String GAKey;								// GA Key
	private int adFrequency = 0; 						// 광고 노출 주기
	private int adFrequencyDecline = 0;
	private int keyboardActiveTerm = 0;
	/**
	 * Measured in seconds; 0 means no suspension after install.
	 */
	private long adSuspensionSecOnInstall = 0;			// 설치 이후 광고를 노출하지 않을 시간 (초 단위)

	// 설치 유도 설정
	private ArrayList<SetupInductionConfiguration> setupInductionConfigurations = null;

	// 콘텐츠바 설정
	private ArrayList<BarContentsConfiguration> barContentsConfigurations = null;
	private AdConfigurationSet adConfigurationSet = null;

	// 알림 설정
	private boolean notibarActivation = true;

	private NewsbarInitialConfig newsbarInitialConfig;
	private NewsbarContentsConfigs newsbarContentsConfigs;
	private ToolbarInitialConfig toolbarInitialConfig;

	// 키보드 on/off
	public boolean keyboardActive = true;
	public String keyboardActiveUrl = null;

	public String currentAppVersion = null;

	private AppSearchUrl appSearchUrl = null;

	public boolean needRequestEvent = false;

	private JobSchedulerConfig jobSchedulerConfig = null;

	public AdConfigurationSet getAdConfigurationSet() {
		return adConfigurationSet;
	}

	// 광고 노출 주기
	public int getAdFrequency() {
		return adFrequency;
	}

	public int getAdFrequencyDecline() {
		return adFrequencyDecline;
	}

	// 설치 이후 광고를 노출하지 않을 시간 (초 단위)
	public long getAdSuspensionSecOnInstall() {
		return adSuspensionSecOnInstall;
	}

	public AppSearchUrl getAppSearchUrl() {
		return appSearchUrl;
	}

	// 콘텐츠바 설정
	public ArrayList<BarContentsConfiguration> getBarContentsConfigurations() {
		return barContentsConfigurations;
	}

	// 자동 설정 업데이트 주기
	public long getConfigUpdateTerm() {
		return configUpdateTerm;
	}

	// FAQ Link
	public String getFaqLink() {
		return faqLink;
	}

	// GA key
	public String getGAKey() {
		return GAKey;
	}

	/**
	 * Never returns null: a default JobSchedulerConfig is created on first access and then kept,
	 * unlike the other object getters.
	 */
	public JobSchedulerConfig getJobSchedulerConfig() {
		if ( jobSchedulerConfig == null ) {
			jobSchedulerConfig = new JobSchedulerConfig();
		}
		return jobSchedulerConfig;
	}

	public int getKeyboardActiveTerm() {
		return keyboardActiveTerm;
	}

	// 뉴스바 설정
	public NewsbarContentsConfigs getNewsbarContentsConfigs() {
		return newsbarContentsConfigs;
	}

	public NewsbarInitialConfig getNewsbarInitialConfig() {
		return newsbarInitialConfig;
	}

	// 설치 유도 설정
	public ArrayList<SetupInductionConfiguration> getSetupInductionConfigurations() {
		return setupInductionConfigurations;
	}

	public ToolbarInitialConfig getToolbarInitialConfig() {
		return toolbarInitialConfig;
	}

	/**
	 * Notifications stay enabled unless the server turns them off.
	 */
	public boolean isEnableNotification(){
		return notibarActivation;
	}

	public void setNewsbarContentsConfigs(NewsbarContentsConfigs newsbarContentsConfigs) {
		this.newsbarContentsConfigs = newsbarContentsConfigs;
	}

	public void setNewsbarInitialConfig(NewsbarInitialConfig newsbarInitialConfig) {
		this.newsbarInitialConfig = newsbarInitialConfig;
	}

	public void setToolbarInitialConfig(ToolbarInitialConfig toolbarInitialConfig) {
		this.toolbarInitialConfig = toolbarInitialConfig;
	}
}
