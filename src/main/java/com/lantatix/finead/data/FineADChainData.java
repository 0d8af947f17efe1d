/*
 * One entry of a placement's platform list: the platform code, its JSON settings and a lazily
 * built loader. The settings give the ratio and priority as integers, defaulting to 0. getLoader
 * finds the loader's class name by platform code and builds it by reflection on first use. It
 * returns null when the code is not in the table or the class cannot be built.
 */
package com.lantatix.finead.data;

import android.content.Context;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.loader.FineADLoader;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 체인의 한 칸: 배치 설정 중 플랫폼 하나의 설정(platformRatio, platformPriority)과 그 플랫폼의 로더.
 * 로더는 플랫폼 코드로 찾은 클래스를 처음 쓸 때 만든다. 빌드에 없는 플랫폼이면 로더는 null 이다.
 */
public class FineADChainData {
    /**
     * Maps each platform code to a class name string. Because the class is looked up by name, a
     * platform module left out of the build only makes its loader null and causes no link error.
     */
    private static final Map<String, String> LOADER_CLASSES = new HashMap<>();

    static {
        LOADER_CLASSES.put(FineADPlatform.IRONSOURCE, "com.lantatix.finead.loader.IronSourceLoader");
        LOADER_CLASSES.put(FineADPlatform.SMAATO, "com.lantatix.finead.loader.SmaatoLoader");
        LOADER_CLASSES.put(FineADPlatform.PANGLE, "com.lantatix.finead.loader.PangleLoader");
        LOADER_CLASSES.put(FineADPlatform.PUBMATIC, "com.lantatix.finead.loader.PubMaticLoader");
        LOADER_CLASSES.put(FineADPlatform.MOBWITH, "com.lantatix.finead.loader.MobWithLoader");
        LOADER_CLASSES.put(FineADPlatform.VUNGLE, "com.lantatix.finead.loader.VungleLoader");
        LOADER_CLASSES.put(FineADPlatform.BUZZVIL, "com.lantatix.finead.loader.BuzzvilLoader");
        LOADER_CLASSES.put(FineADPlatform.ADPIE, "com.lantatix.finead.loader.AdPieLoader");
        LOADER_CLASSES.put(FineADPlatform.ADMOB, "com.lantatix.finead.loader.AdMobLoader");
    }

    private final Context context;
    private final JsonObject config;
    private final String platformCode;
    private FineADLoader loader;

    public FineADChainData(Context context, JsonObject config, String platformCode) {
        this.context = context;
        this.config = config;
        this.platformCode = platformCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public JsonObject getConfig() {
        return config;
    }

    /**
     * Returns 0 when the key is missing or its value is not a number, so a missing ratio counts as
     * 0.
     */
    public int getPlatformRatio() {
        return getInt("platformRatio");
    }

    public int getPlatformPriority() {
        return getInt("platformPriority");
    }

    private int getInt(String key) {
        try {
            if (config != null && config.has(key)) return config.get(key).getAsInt();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Synchronized so that concurrent first calls build only one loader for this entry.
     */
    public synchronized FineADLoader getLoader() {
        if (loader == null) {
            String className = LOADER_CLASSES.get(platformCode);
            // A platform code with no table entry returns null on every call, and nothing is
            // cached.
            if (className == null) return null;
            try {
                // The loader class must have a public (Context, JsonObject, String) constructor.
                // If lookup or construction fails, the error is logged and the loader stays null,
                // so the next call tries again.
                loader = (FineADLoader) Class.forName(className)
                        .getConstructor(Context.class, JsonObject.class, String.class)
                        .newInstance(context, config, platformCode);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return loader;
    }
}
