package com.alvolor.talkingtranslator.presentation.ui.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.alvolor.talkingtranslator.R

/**
 * Asks before the translation-saving consent goes off, since the AI conversation analysis goes off
 * with it. Shown while [open]; [onConfirm] turns both off, [onDismiss] keeps them.
 */
@Composable
fun AI대화분석_동의해제cascade_다이얼로그(
    open: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (!open) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.consent_cascade_dialog_title)) },
        text = { Text(stringResource(R.string.consent_cascade_dialog_message)) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.consent_cascade_dialog_confirm)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.consent_cascade_dialog_cancel)) }
        }
    )
}
