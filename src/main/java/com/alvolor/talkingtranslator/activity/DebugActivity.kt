/*
 * Hosts the developer debug menu: onCreate builds a set of menu actions, turns them into menu
 * items with buildDebugMenuItems and renders them with DebugMenuScreen, plus an AB test bottom
 * sheet toggled by local Compose state. Two pieces of state live in the composition: a
 * purchase-dialog click counter that decides which purchase dialog opens and also keys the
 * rebuilding of actions and items, and a flag for the AB sheet. The one piece of state kept on the
 * Activity is a SoundPool used by the sound-test action, which is replaced on each use and
 * released in onDestroy.
 */
package com.alvolor.talkingtranslator.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.alvolor.talkingtranslator.BuildConfig
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.presentation.ui.SystemBarsAppearance
import com.alvolor.talkingtranslator.presentation.ui.debug.DebugMenuScreen
import com.alvolor.talkingtranslator.presentation.ui.debug.buildDebugMenuItems
import com.alvolor.talkingtranslator.presentation.ui.dialog.AB_테스트_디버그_바텀시트

/**
 * 개발자 디버그 도구 Activity
 *
 * 메뉴 UI 는 [DebugMenuScreen] 이 그리고, AB 테스트 시트 표시 상태와 메뉴 액션은 이 Activity 가 가진다.
 */
class DebugActivity : ComponentActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DebugActivity::class.java))
        }
    }

    /**
     * Holds at most one pool; it is released before a new one is built and again in onDestroy, so
     * repeated sound tests do not pile up native players.
     */
    private var soundPool: SoundPool? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContent {
            // Counts purchase-dialog taps; its parity picks which dialog opens, and changing it
            // rebuilds the actions and menu items.
            var purchaseClickCount by remember { mutableIntStateOf(0) }
            // While true, the AB test bottom sheet is composed below the menu.
            var showAbTestSheet by remember { mutableStateOf(false) }

            // 버튼 분기 로직 — 클릭 횟수가 바뀔 때 다시 생성
            val actions = remember(purchaseClickCount) {
                // Rebuilt whenever the tap count changes. For the purchase dialog the count is
                // pre-incremented, so the first tap makes it 1 (odd) and shows the classic info
                // dialog, the second makes it 2 (even) and shows the test purchase dialog, and so
                // on alternately.
                DebugMenuActions(
                    onRequestAds = { GoogleMobileAdsConsentManager.showAdsConsent(this@DebugActivity) { _ -> } },
                    onRefreshAds = {},
                    onSpeakerAuth = { Repos { addSpeakerAuth(50 * 1000L * 60) } },
                    onFreeVoice = {
                        this@DebugActivity.gAppViewModel().setEventData(
                            gAppViewModel().getDebugFreeUseVoiceProduct()
                        )
                    },
                    onLogin = { currentActivity()?.signIn() },
                    onChat = {
                        this@DebugActivity.gAppViewModel().setEventData(
                            AppEventData(AppEventId.OPEN_TRANS_CHAT)
                        )
                    },
                    onChangePlay = {
                        finish()
                        PurchasesChecker.currentPlayMode = when (PurchasesChecker.currentPlayMode) {
                            PurchasesChecker.ActualPlayMode.Test -> {
                                PrefMan.set(this@DebugActivity, PkKey.QA_APP_CHECK_ENV_MODE, PkValue.PLAY_MODE_TEST)
                                PrefMan.set(this@DebugActivity, PkKey.PLAY_MODE_TEST_IS_PRODUCTION, false)
                                PurchasesChecker.ActualPlayMode.Production
                            }
                            PurchasesChecker.ActualPlayMode.Production -> {
                                PrefMan.set(this@DebugActivity, PkKey.QA_APP_CHECK_ENV_MODE, PkValue.PLAY_MODE_TEST)
                                PrefMan.set(this@DebugActivity, PkKey.PLAY_MODE_TEST_IS_PRODUCTION, true)
                                PurchasesChecker.ActualPlayMode.Test
                            }
                            // Debug mode moves straight to Production and, unlike the other two
                            // branches, writes no preferences.
                            PurchasesChecker.ActualPlayMode.Debug -> PurchasesChecker.ActualPlayMode.Production
                        }
                    },
                    onSleepSound = {
                        soundPool?.release()
                        soundPool = SoundPool.Builder().build().apply {
                            // Any earlier pool was released just above, so only the newest pool
                            // plays and stays alive.
                            val resId = R.raw.sound_start_speak
                            // Loading is asynchronous; the returned id is valid right away, but
                            // the sound cannot play until loading completes.
                            val soundId = load(this@DebugActivity, resId, 1)
                            LogUtil.debug("soundId : $soundId")
                            // Plays once the load finishes: full left and right volume, priority
                            // 1, loop 0 (a single play) and normal rate 1.
                            setOnLoadCompleteListener { _, _, _ ->
                                play(soundId, 1f, 1f, 1, 0, 1f)
                            }
                            // Logs whether the RECORD_AUDIO permission is currently granted,
                            // alongside the sound test.
                            LogUtil.debug("PREVIEW OPEN current status : ${PermissionUtil.checkPermission(
                                this@DebugActivity, Manifest.permission.RECORD_AUDIO)}")
                        }
                    },
                    onSplash = {
                        this@DebugActivity.gAppViewModel().setEventData(
                            AppEventData(AppEventId.REQ_OPEN_SPLASH)
                        )
                    },
                    onEvent = { null },
                    onGoAppStore = { ABTester.goAppStore(this@DebugActivity) },
                    onOpenDrawer = { Repos { }.getAllMessage() },
                    onSaveDraft = { Repos { }.let { } },
                    onAutoExport = { UserDataExportManager.triggerAutoExport(this@DebugActivity, true) },
                    onOpenAbTest = { showAbTestSheet = true },
                    onPurchaseDialog = {
                        if (++purchaseClickCount % 2 == 1)
                            PdlgMan.showClassicInfo(
                                this@DebugActivity,
                                this@DebugActivity.gAppViewModel().debugCallPaymentApi()
                            )
                        else
                            PdlgMan.showTestPurchase(this@DebugActivity, skuName = "구독")
                    },
                    onRefreshPurchases = {
                        this@DebugActivity.gAppViewModel().debugCallPaymentApiNoPrompt()
                    },
                    onTest = {
                        if (BuildConfig.DEBUG)
                            AdmobAds.showInterstitialDirect(this@DebugActivity)
                    },
                    onClose = { finish() },
                )
            }

            // 메뉴 아이템 리스트 (클릭 횟수가 바뀔 때만 다시 생성)
            val menuItems = remember(purchaseClickCount) {
                // Keyed on the same counter as actions, so the items always wrap the newest action
                // set.
                buildDebugMenuItems(actions = actions)
            }

            SystemBarsAppearance(isLightStatusBar = true)

            DebugMenuScreen(
                menuItems = menuItems,
                onClose = { finish() },
            )

            // AB 테스트 바텀시트
            if (showAbTestSheet) {
                // Dismissing clears the flag, which removes the sheet from the composition.
                AB_테스트_디버그_바텀시트(
                    onDismiss = { showAbTestSheet = false },
                )
            }
        }
    }

    override fun onDestroy() {
        // Frees the native sound resources held by the last sound test; setting the field to null
        // keeps a stale pool from being reused.
        soundPool?.release()
        soundPool = null
        super.onDestroy()
    }
}
