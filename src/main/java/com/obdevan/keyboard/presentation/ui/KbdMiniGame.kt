package com.obdevan.keyboard.presentation.ui

import android.database.ContentObserver
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

import com.obdevan.keyboard.finead.FineAdHelper
import com.lantatix.finead.data.FineADGameConfig
import com.lantatix.finead.fragment.FineADGameFragment

/**
 * 미니 게임 화면 Compose 구현
 *
 * - [FineADGameFragment]를 FragmentContainerView에 호스팅하여 렌더링
 * - 컨테이너 뷰는 CompositionLocal로 제공
 * - 다크 모드 변경 감지를 위해 Settings.System 변경 Observer 등록
 * - 다크 모드 변경 시 Fragment 재생성하여 테마 반영
 */

// Fragment 컨테이너 뷰를 CompositionLocal로 제공
val LocalFragmentContainerView = compositionLocalOf<FragmentContainerView> {
    // Reading this without a provider throws.
    error("No FragmentContainerView provided")
}

/**
 * 미니 게임 화면 Composable
 *
 * FragmentContainerView를 AndroidView로 임베드하여 Fragment 렌더링
 * 다크 모드 변경 시 Fragment를 재생성하여 게임 UI 테마 동기화
 */
@Composable
fun KbdMiniGame() {
    // A context that is not an AppCompatActivity renders nothing, since the fragment manager comes
    // from it.
    val activity = LocalContext.current as? AppCompatActivity ?: return
    val fragmentContainerView = LocalFragmentContainerView.current
    // rememberSaveable keeps the applied mode across recreation, so an unchanged mode does not
    // rebuild the fragment.
    val nightMode = rememberSaveable { mutableStateOf(AppCompatDelegate.getDefaultNightMode()) }
    // Bumped on each settings change so the update block re-runs and compares modes.
    val settingsChangeCount = remember { mutableStateOf(0) }

    // Settings 변경 감지하여 nightMode 동기화
    DisposableEffect(Unit) {
        val observer: ContentObserver = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                settingsChangeCount.value = settingsChangeCount.value + 1
            }
        }
        val contentResolver = activity.contentResolver
        // With notifyForDescendants true, a change to any Settings.System entry triggers onChange.
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer)

        onDispose {
            // Unregistering on dispose keeps the observer from outliving the screen.
            contentResolver.unregisterContentObserver(observer)
        }
    }

    Scaffold(modifier = Modifier.fillMaxSize()) { paddingValues ->
        AndroidView(
            factory = { fragmentContainerView },
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            update = {
                // 새 fragment 는 기존 fragment 를 대체하는 형태로 처리
                // Reading the counter makes settings changes re-run this block.
                settingsChangeCount.value

                val fragmentTag = FineADGameFragment::class.java.simpleName
                val fragmentManager = activity.supportFragmentManager
                updateFragmentWhenNightModeChanged(
                    fragmentTag = fragmentTag,
                    fragmentManager = fragmentManager,
                    nightMode = nightMode.value,
                    fragmentContainerView = fragmentContainerView,
                    newFragment = FineADGameFragment(
                        FineADGameConfig(showAD = FineAdHelper.getInstance(activity).canShowAD()),
                        false
                    ),
                    onNightModeChanged = {
                        nightMode.value = AppCompatDelegate.getDefaultNightMode()
                    }
                )
            },
        )
    }
}

/**
 * 다크 모드 변경 시 Fragment를 재생성하여 테마 적용
 *
 * - 기존 Fragment가 있으면 remove 후 새로 추가
 * - replace 후 nightMode 상태 업데이트하여 재구성 유도
 * - 다크 모드가 그대로이고 Fragment가 없으면 새로 추가
 *
 * @param fragmentTag Fragment 식별 태그
 * @param fragmentManager FragmentManager 인스턴스
 * @param nightMode 마지막으로 반영된 다크 모드 값
 * @param fragmentContainerView Fragment가 호스팅될 컨테이너
 * @param newFragment 추가할 새 Fragment 인스턴스
 * @param onNightModeChanged 다크 모드 변경 후 호출될 콜백
 */
fun updateFragmentWhenNightModeChanged(
    fragmentTag: String,
    fragmentManager: FragmentManager,
    nightMode: Int,
    fragmentContainerView: FragmentContainerView,
    newFragment: Fragment,
    onNightModeChanged: () -> Unit
) {
    val oldFragment = fragmentManager.findFragmentByTag(fragmentTag)
    // nightMode is the last mode applied to the fragment; a mismatch with the current default
    // means the game UI still shows the old theme and must be rebuilt.
    if (nightMode != AppCompatDelegate.getDefaultNightMode()) {
        if (oldFragment != null) {
            fragmentManager.beginTransaction().apply {
                remove(oldFragment)
                commit()
            }
        }

        fragmentManager.beginTransaction().apply {
            replace(fragmentContainerView.id, newFragment, fragmentTag)
            commit()
        }

        // Storing the current mode makes the next update compare equal, so the fragment is
        // recreated once per mode change rather than on every update.
        onNightModeChanged()
    } else if (oldFragment == null) {
        fragmentManager.beginTransaction().apply {
            replace(fragmentContainerView.id, newFragment, fragmentTag)
            commit()
        }
    }
}
