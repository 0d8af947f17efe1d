package com.lantatix.finead.cmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.common.util.Logger;

/**
 * UMP 동의 상태 확인 후 AdMob 초기화를 게이트한다.
 * <ul>
 *   <li><b>허용으로 확인됨</b> → 즉시 초기화</li>
 *   <li><b>그 외</b> → 첫 화면이 뜨길 기다려 UMP 상태를 확인하고, 허용됐을 때만 초기화</li>
 * </ul>
 *
 * <p>신선도 판정은 {@link FineADCMP#isConsentInfoSettled}가 내린다. 첫 화면에서 동의 form 을
 * 띄울지는 앱이 {@link #setAutoConsentEnabled}로 고른다.
 */
public final class FineADConsentGate {

    // ── prefs keys ────────────────────────────────────────────
    private static final String PREFS_NAME                = "finead_consent_gate";
    /**
     * The stored key string is what persists across runs, and changing it loses every remembered
     * answer.
     */
    private static final String KEY_LAST_KNOWN_CAN_SHOW   = "last_known_allowed";

    public static ConsentGate gate;
    public static boolean autoConsent = false; // 자동으로 UMP를 요청할 것인가.

    /**
     * AdMob 초기화를 게이트 뒤에 둔다. 이미 허용으로 확인된 상태면 즉시 init,
     * 아니면 첫 화면에서 UMP를 확인한 뒤 허용됐을 때만 init.
     */
    public static synchronized void gateAdmobInit(@Nullable Application application, @NonNull Runnable init) {
        if (init == null) return;
        // Without an application there is no way to wait for an activity, so init runs ungated.
        if (application == null) {
            Logger.e("FineADConsentGate", "gateAdmobInit ::: application == null ::: init directly");
            init.run();
            return;
        }
        // Only the first init is kept, and a later call with a different init still opens with the
        // first one. Each call made while ads are not allowed registers another first-activity
        // listener.
        if (gate == null) {
            gate = new ConsentGate(init);
        }
        gate.requestOpen(consentState(application), new FirstActivitySlowPath(application));
    }

    public static boolean isAutoConsentEnabled() {
        return autoConsent;
    }

    /**
     * 슬로우 패스에서 첫 Activity 가 뜨면 상태 확인만 하지 않고 UMP 동의 form 을 띄운다.
     */
    public static void setAutoConsentEnabled(boolean enabled) {
        autoConsent = enabled;
    }

    public static boolean getAutoConsent() {
        return autoConsent;
    }

    /**
     * UMP 갱신이 완료됐을 때 호출한다. 게이트가 아직 닫혀있고 허용이면 등록된 init 을 한 번 실행한다.
     */
    public static synchronized void notifyConsentSettled(@Nullable Application application) {
        if (gate == null || application == null) return;
        if (consentState(application).canRequestAds()) {
            // open() returns false once the gate has already run, so this logs only on the call
            // that ran init.
            if (gate.open()) {
                Logger.e("FineADConsentGate", "notifyConsentSettled ::: gate opened");
            }
        }
    }

    /**
     * <b>디버깅 용도.</b> 마지막으로 확인된 허용 상태 기억을 지운다.
     */
    public static void forgetConsent(@Nullable Context context) {
        if (context == null) return;
        // Writes false rather than removing the key. Both read back as false.
        consentMemory(context).remember(false);
        Logger.e("FineADConsentGate", "forgetConsent ::: 기억을 버렸다");
    }

    /** 마지막으로 확인된 허용 여부를 프리퍼런스에 기억한다 */
    public static ConsentGate.ConsentMemory consentMemory(@NonNull final Context context) {
        return new ConsentGate.ConsentMemory() {
            @Override
            public boolean lastKnownAllowed() {
                // Defaults to false when nothing has been stored yet.
                boolean result = getPrefs(context).getBoolean(KEY_LAST_KNOWN_CAN_SHOW, false);
                Logger.e("FineADConsentGate", "lastKnownAllowed ::: "+result);
                return result;
            }

            @Override
            public void remember(boolean allowed) {
                getPrefs(context).edit().putBoolean(KEY_LAST_KNOWN_CAN_SHOW, allowed).apply();
            }
        };
    }

    @NonNull
    public static SharedPreferences getPrefs(@NonNull Context context) {
        return sharedPrefs(context);
    }

    /** 처음으로 resume 되는 Activity 에서 UMP 상태를 확인한다 */
    public static final class FirstActivitySlowPath implements ConsentGate.SlowPath,
            Application.ActivityLifecycleCallbacks {

        public final Application application;
        public Runnable onReady;

        public FirstActivitySlowPath(Application application) {
            this.application = application;
        }

        @Override
        public void start(@NonNull Runnable onReady) {
            this.onReady = onReady;
            Logger.e("FineADConsentGate", "slowPath ::: waiting for the first activity");
            application.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Finishing activities are skipped, so a screen that closes at once does not host the
            // consent check.
            if (activity == null || activity.isFinishing()) return;
            // The listener is removed before any work, so only the first qualifying resume runs
            // the check.
            application.unregisterActivityLifecycleCallbacks(this);
            // The setting is read at resume time, so setAutoConsentEnabled takes effect as long as
            // it runs before the first resume.
            boolean auto = FineADConsentGate.getAutoConsent();
            Logger.e("FineADConsentGate", "slowPath ::: "+(auto ? "gathering consent" : "checking status only") +" on "+activity.getClass().getSimpleName());
            try {
                if (auto) FineADCMP.gatherConsent(activity, onReady);
                else FineADCMP.updateConsentInfo(activity, onReady);
            } catch (Throwable t) {
                Logger.e("FineADConsentGate", "slowPath ::: gatherConsent failed ::: "+ t);
                // onReady still runs so the gate re-checks consent. combine may then fall back to
                // the remembered answer.
                onReady.run();
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle s) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle s) {}
        @Override public void onActivityDestroyed(Activity a) {}
    }

    @NonNull
    public static ConsentGate.ConsentState consentState(@NonNull Context context) {
        return ConsentGate.combine(
                new UmpConsentState(context),
                new ConsentGate.Freshness() {
                    @Override
                    public boolean isSettled() {
                        return FineADCMP.isConsentInfoSettled();
                    }
                },
                consentMemory(context));
    }

    /** UMP 동의상태 확인. */
    public static final class UmpConsentState implements ConsentGate.ConsentState {
        public final Context context;

        public UmpConsentState(Context context) {
            this.context = context;
        }

        @Override
        public boolean canRequestAds() {
            try {
                boolean allowed = FineADCMP.canRequestAds(context);
                Logger.e("FineADConsentGate", "canRequestAds ::: "+allowed);
                return allowed;
            } catch (Throwable t) {
                Logger.e("FineADConsentGate", "canRequestAds ::: failed ::: "+ t);
                return false;
            }
        }
    }

    public static SharedPreferences sharedPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
