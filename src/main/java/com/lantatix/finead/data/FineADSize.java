package com.lantatix.finead.data;

/**
 * 광고 사이즈 정보 클래스
 */
public class FineADSize {

	public static final int BANNER = 0, WIDE = 1, FULLSCREEN = 2;
	public static final String BANNER_50="banner_50", BANNER_100="banner_100", BANNER_LARGE="large_banner", BANNER_SMART="smart_banner", BANNER_LARGE_70="large_banner_70", BANNER_ADAPTIVE="adaptive_banner";

	/**
	 * 플랫폼에 사용할 수 있는 배너사이즈 여부
	 * @param strSize 배너사이즈
	 * @param strPlatformType 플랫폼정보
	 * @return 사용여부
	 */
	public static boolean isApplicableTo(String strSize, String strPlatformType)
	{
		// A null platform rejects every size.
		if(strPlatformType == null)
			return false;
		
		
		// Sizes match case-insensitively; a null or unlisted size is allowed on any non-null
		// platform.
		if(BANNER_50.equalsIgnoreCase(strSize) || BANNER_100.equalsIgnoreCase(strSize))
		{
			return strPlatformType.contains("_native");
		}else if( BANNER_SMART.equalsIgnoreCase(strSize))
		{
			return strPlatformType.startsWith("admob");
		}else{
			//기본은 다 허용
			return true;
		}
	}
}
