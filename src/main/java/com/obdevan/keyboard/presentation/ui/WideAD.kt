/*
 * Shows a wide banner ad inside a padded, rounded, coloured column. A saved random seed gives a
 * view id from the view model, and that id looks up an ad in the model's wideADState map. If the
 * ad has a view, AndroidView hosts it after removing it from any earlier parent; otherwise the
 * model is asked to load one. The load request runs on each composition in which no view is
 * present.
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ADLocation
import com.lantatix.finead.view.FineADView
import java.util.UUID

@Composable
fun WideAD(
    context: Context = LocalContext.current,
    model: KbdMainViewModel = hiltViewModel(),
    paddingValues: PaddingValues = PaddingValues(0.dp),
    size: String = "wide",
    location: ADLocation? = null,
) {
    // The mask clears the sign bit, so the seed is never negative. rememberSaveable keeps the same
    // seed across recomposition and saved-state restore, so the same value is always passed to
    // getOrCreateViewId.
    val adViewId = model.getOrCreateViewId(rememberSaveable { UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE })
    // Starts at 0 and only ever becomes 1. Because it is saveable, a restored screen keys the host
    // on 1 from the start.
    var shown by rememberSaveable { mutableIntStateOf(0) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues)
            .background(
                color = colorResource(id = R.color.dk_bg_ad),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(
                horizontal = 0.dp,
                vertical = 24.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 5.dp)
            .height(dimensionResource(id = R.dimen.finead_wide_banner_height))
            .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The map is collected only while the lifecycle is at least STARTED. Indexing returns
            // null when the model has no entry for this id yet.
            val ad = model.wideADState.collectAsStateWithLifecycle().value[adViewId]
            val fineView = ad?.fineADView
            fineView?.let {
                // The key changes once after the first update, which recreates the hosted view
                key(shown) {
                    AndroidView(
                        factory = { context ->
                            val parentViewGroup = fineView.parent
                            if (parentViewGroup is ViewGroup) {
                                // A View can have only one parent, and attaching one that still
                                // has a parent throws. The view is detached here whenever the host
                                // is recreated with the same view object.
                                parentViewGroup.removeView(fineView)
                            }
                            fineView
                        },
                        update = {
                            if (shown == 0) {
                                // The first update moves shown from 0 to 1. That changes the key,
                                // so the factory runs once more with the same view.
                                shown++
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.Center)
                            .width(dimensionResource(id = R.dimen.finead_wide_banner_width))
                            .height(dimensionResource(id = R.dimen.finead_wide_banner_height))
                    )
                }
            }
            if (fineView == null) {
                // Takes the view id along with the size and location, so the loaded ad can later
                // be read back under this id.
                model.loadWideAD(context, adViewId, size, location)
            }
        }
    }
}
