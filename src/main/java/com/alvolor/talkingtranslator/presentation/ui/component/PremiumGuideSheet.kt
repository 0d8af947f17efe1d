package com.alvolor.talkingtranslator.presentation.ui.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.alvolor.talkingtranslator.R

/**
 * 프리미엄 안내 시트: tells that [feature] is a premium feature ([text] says how), lets the user
 * listen to a sample ([onPreListen]) or go to the subscription ([onSubscribe]); closing it calls
 * [onDismiss].
 */
@Composable
fun 프리미엄_안내_시트(
    feature: PremiumFeature,
    text: String,
    onPreListen: () -> Unit,
    onSubscribe: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(stringResource(if (feature == PremiumFeature.읽기속도) R.string.premium_sheet_title_speech_rate else R.string.premium_sheet_title_voice))
        },
        text = { Text(text) },
        confirmButton = {
            TextButton(onClick = onSubscribe) { Text(stringResource(R.string.premium_sheet_subscribe)) }
        },
        dismissButton = {
            TextButton(onClick = onPreListen) { Text(stringResource(R.string.premium_sheet_pre_listen)) }
        }
    )
}
