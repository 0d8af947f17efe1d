/*
 * Callbacks a language row holder sends its adapter for taps, delete requests and raw touches that
 * drive dragging.
 */
package com.obdevan.keyboard.activity.fragment.data

import android.view.MotionEvent
import com.obdevan.keyboard.keyboard.data.Language

interface LanguageItemEventListener {
   fun onItemClick(language: Language, languageItemHolder: LanguageItemHolder)
   fun onItemDelete(language: Language)
   fun onItemTouch(event: MotionEvent, languageItemHolder: LanguageItemHolder)
}
