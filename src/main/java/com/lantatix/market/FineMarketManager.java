/*
 * Works out which app store installed the running app by matching the installer package name
 * against a fixed table whose index is the market type. The first getInstance call builds the
 * singleton, and its constructor runs the detection and stores the result in a static field.
 * isGoogleMarket and isOneStoreVersion only compare that stored value, so they reflect whatever
 * the most recent constructor detected.
 */
package com.lantatix.market;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.common.util.Logger;

public class FineMarketManager {

    public static final int MARKET_GOOGLE = 0;
    public static final int MARKET_ONESTORE = 1;

    //설치 유형 패키지 목록
    public static final String[] installerPackages = {
            "com.android.vending",      //0.구글 플레이 스토어
            "com.skt.skaf.A000Z00040",   //1.원스토어
    };

    /**
     * Static and overwritten by every constructor call; it stays 0 (Google) until an instance is
     * created.
     */
    public static int marketType = 0;
    public Context context;
    public static FineMarketManager instance;

    /**
     * Lazy and unsynchronized; once built, later contexts are ignored.
     */
    public static FineMarketManager getInstance(Context context){
        if(instance == null){
            instance = new FineMarketManager(context);
        }
        return instance;
    }
    
    public FineMarketManager(Context context){
        this.context = context;
        marketType = detectMarketType(this.context);
    }

    /**
     * 마켓 타입 정보 반환 함수
     */
    public final int detectMarketType(Context context){
        // Returns the matching index in installerPackages. A null or empty installer, an unknown
        // installer, or any exception all fall back to 0, which is MARKET_GOOGLE. For example, an
        // installer equal to the second table entry returns 1, MARKET_ONESTORE.
        try {
            //Package name
            String pkgName = context.getPackageName();

            // The package manager returns null when the installer is not known, for example for a
            // sideloaded install.
            String installerPkgName = context.getPackageManager().getInstallerPackageName(pkgName);
            if ( !TextUtils.isEmpty(installerPkgName)) {
                //설치자가 정해진 패턴과 일치하는 경우
                for(int i=0 ; i < installerPackages.length; i++){
                    // Matches ignoring case, and the first matching entry wins.
                    if(installerPackages[i].equalsIgnoreCase(installerPkgName)){

                        return i;
                    }
                }
            } else {
                //설치자가 정해지지 않은 경우
                return 0;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return 0;
    }

    /**
     * 마켓 타입 정보 반환 함수
     */
    public boolean isGoogleMarket(){
        return marketType == MARKET_GOOGLE;
    }

    /**
     * 마켓 타입 정보 반환 함수
     */
    public boolean isOneStoreVersion(){
        return marketType == MARKET_ONESTORE;
    }

}
