/*
 * Turns glide gestures into word suggestions and committed words. The gesture library's listener
 * callbacks feed touch points into a StatisticalGlideTypingClassifier, and each lookup runs in a
 * coroutine on Dispatchers.Default. A lookup shows the candidates when prediction is on and, when
 * the gesture ends, commits the top word after fixing its case. onKeyboardChanged has to run
 * first: it waits for the next draw, collects the keys usable for gliding, hands them to the
 * classifier and sets langCode, which fixCase needs. One shared instance comes from getInstance,
 * and capsMode, the classifier's gesture buffer and the preview timestamp are shared between the
 * point callbacks and the background lookups.
 */
package com.obdevan.keyboard.keyboard.glideinput

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.android.inputmethod.latin.common.StringUtils
import com.obdevan.keyboard.keyboard.Candidate
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.GlideConfig
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.keyboard.KeyboardHandler
import com.obdevan.keyboard.keyboard.view.KeyboardView
import com.obdevan.keyboard.util.StringUtil
import dev.patrickgold.florisboard.ime.text.gestures.GlideTypingGesture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

 /**
  * Delegates CoroutineScope to MainScope, so a bare launch runs on the main thread; both launches
  * below override that with Dispatchers.Default.
  */
 class GlideTypingManager(private val context: Context) : GlideTypingGesture.Listener,
	CoroutineScope by MainScope() {

	/**
	 * Read by fixCase and written only by setCapsMode, which runs inside each suggestion lookup.
	 */
	private var capsMode: Int = 0
	private val kbdStatus = KbdStatus.createInstance(context);
	/**
	 * Resolved through GlideConfig.getInstance on each read rather than held in a field.
	 */
	private val prefs: GlideConfig
		get() = GlideConfig.getInstance(context)
	/**
	 * Latest lookup started by updateSuggestionsAsync; assigning a new one does not cancel earlier
	 * lookups.
	 */
	private var job: Job? = null
	/**
	 * Time of the last preview lookup; onGlideAddPoint compares it with previewRefreshDelay to
	 * space previews out.
	 */
	private var lastTime: Long = System.currentTimeMillis()

	var glideTypingClassifier = StatisticalGlideTypingClassifier(context)


	companion object {
		// Also the count passed to getSuggestions for both preview and final lookups.
		private const val MAX_SUGGESTION_COUNT = 8 // 글라이드 추천 단어 수

		@SuppressLint("StaticFieldLeak")
		private var instance: GlideTypingManager? = null

		@JvmStatic
		fun getInstance(context: Context): GlideTypingManager {
			// Double-checked: the outer read skips locking once the instance exists, and the inner
			// read stops two threads from each building one. Only the application context is
			// stored in the static field.
			return instance ?: synchronized(this) {
				instance ?: GlideTypingManager(context.applicationContext).also { instance = it }
			}
		}

		private val TAG = GlideTypingManager::class.simpleName
	}

	/**
	 * Set only in onKeyboardChanged after glide keys are found; fixCase reading it before that
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var langCode: String

	/**
	 * mIsFirst is true when the editor wants a capital at the cursor and either
	 * auto-capitalization is on or the word has an apostrophe, or when the word already starts
	 * uppercase. With no input connection the whole else branch is skipped, so mIsFirst is false
	 * even for an uppercase word. Example: "don't" at a sentence start with auto-capitalization
	 * off still becomes "Don't".
	 */
	private fun fixCase(word: String): String {
		val mLanguageCode = Locale(langCode)
		val ime = ImeCommon.mIme
		val connection = ime?.getCurrentInputConnection()
		val mIsFirstCharCapitalized = word.contains("'") // 단어에 ' 가 있으면 자동 대문자 설정과 무관하게 첫 글자 대문자 처리 대상.
		val mIsFirst = if (connection == null) false else (KeyboardHandler.isNeedCapitalizeFirstCharacter(
			connection
		) && (PrefUtil.getInstance(context).isAutocapEnabled || mIsFirstCharCapitalized)) || isAleadyUppercase(
			word
		)


		// Branch order matters: with caps lock on the whole word is uppercase, even when it also
		// needs a capital first letter.
		return when {
			capsMode == 3 -> word.uppercase(mLanguageCode)

			// Example: capsMode 0, "hello" mid-sentence with no capital needed stays "hello"; at a
			// sentence start with auto-capitalization on it becomes "Hello".
			capsMode == 1 || mIsFirst -> StringUtils.capitalizeFirstCodePoint(
				word,
				mLanguageCode
			)

			else -> word.lowercase(mLanguageCode)
		}
	}

	/**
	 * Checks only the first UTF-16 char; an empty word counts as not uppercase.
	 */
	private fun isAleadyUppercase(word: String): Boolean {
		return word.isNotEmpty() && word[0].isUpperCase()
	}

	// 0: 소문자, 1: 첫 글자 대문자, 3: 대문자 고정
	private fun setCapsMode() {
		// Caps lock is tested first, so it yields 3 even when isCapital is also set.
		capsMode = when {
			kbdStatus.isCapitalLock -> {
				3
			}
			kbdStatus.isCapital -> {
				1
			}
			else -> {
				0
			}
		}
	}

	/**
	 * Runs one classifier lookup off the main thread. callback gets false when the classifier is
	 * not ready or the lookup throws, and true after the candidates are shown and any commit is
	 * done. It runs on the worker thread, or at once on the caller's thread in the not-ready case.
	 */
	private fun updateSuggestionsAsync(
		maxSuggestionsToShow: Int,
		commit: Boolean,
		callback: (success: Boolean) -> Unit
	) {
		if (false == glideTypingClassifier.ready) {
			// classifier not ready
			callback(false)
			return
		}

		// The rest of this block, including setCandidates and commitGesture, runs on a
		// Dispatchers.Default thread.
		job = launch(Dispatchers.Default) {
			try {
				// Always the full count with gestureCompleted true, so a preview and the final
				// lookup for the same unchanged points hit the same classifier cache entry.
				val mSuggestions = glideTypingClassifier.getSuggestions(MAX_SUGGESTION_COUNT, true)

				val candidates = mutableListOf<Candidate>()

				mSuggestions.forEach {
					candidates.add(Candidate.create(1, it))
				}
				// Refreshed just before fixCase so the case follows the shift state at lookup
				// time.
				setCapsMode()
				val ime = ImeCommon.mIme
				ime?.apply {
					if (PrefUtil.getInstance(context).isPredictionEnabled) // 예측 비활성화일때 비표시
						setCandidates(candidates, 0)

					// Only the final lookup commits. The first suggestion is the classifier's
					// best-scored word; after it is committed, kbdStatus.releaseShiftByKeyPress
					// runs.
					if (commit && mSuggestions.isNotEmpty()) {
						mActiveEditorInstance?.commitGesture(fixCase(mSuggestions.first()))
						val kbdStatus = KbdStatus.createInstance(ime);
						kbdStatus.releaseShiftByKeyPress()
					}
				}

				// When an exception is caught, the callback is still invoked, so the classifier is
				// cleared by onGlideComplete.
				callback(true)
			} catch (ex: Exception) {
				ex.printStackTrace()
				callback(false)
			}

		}
	}

	/**
	 * A new Position is built from x and y, so the classifier never holds the caller's object.
	 * Previews are throttled: with previewRefreshDelay 100 and points arriving 60 and 130 ms after
	 * the last preview, only the 130 ms point starts a lookup. That lookup never commits, and its
	 * callback does nothing.
	 */
	override fun onGlideAddPoint(point: GlideTypingGesture.Position) {
		val copy = GlideTypingGesture.Position(point.x, point.y)
		glideTypingClassifier.addGesturePoint(copy)
		val currentTime = System.currentTimeMillis()
		if (prefs.showPreview) {
			if (currentTime - lastTime > prefs.previewRefreshDelay) {
				updateSuggestionsAsync(
					maxSuggestionsToShow = 1, commit = false, callback = { value -> })
				lastTime = currentTime
			}
		}
	}

	/**
	 * Drops the collected points so the next gesture starts empty; nothing is committed.
	 */
	override fun onGlideCancelled() {
		glideTypingClassifier.clear()
	}

	/**
	 * The classifier is cleared only inside the callback, after the lookup has read the gesture;
	 * clearing first would hand the background lookup an empty gesture.
	 */
	override fun onGlideComplete(data: GlideTypingGesture.PointerData) {
		updateSuggestionsAsync(
			maxSuggestionsToShow = MAX_SUGGESTION_COUNT,
			commit = true,
			callback = { success ->
				glideTypingClassifier.clear()
			})
	}

	/**
	 * Nothing happens if any link from the IME down to the keyboard is null. Otherwise a one-shot
	 * draw callback is installed, and the keys are gathered on the next onDrawFinished.
	 */
	fun onKeyboardChanged() {
		launch(Dispatchers.Default) {
			try {
				val availableKeys = mutableListOf<Key>()
				ImeCommon.mIme?.apply {
					keyboardContainer?.let { kbdContainer ->
						kbdContainer.keyboardView?.let { keyboardView ->
							keyboardView.getKeyboard()?.let { keyboardDrawer ->
								keyboardDrawer.mKeyboard?.let { keyboard ->
									// 키보드가 다시 그려진 뒤 글라이드에 사용할 키를 모음
									keyboardView.mCallback = object : KeyboardView.Callback {
										override fun onDrawFinished() {
											// Removed first so the collection runs for a single
											// draw only.
											keyboardView.mCallback = null
											keyboard.rows.forEachIndexed { rowIndex, row ->
												row.keys.forEachIndexed { keyIndex, key ->
													try {
														// return@forEachIndexed leaves only the inner
														// lambda, so it skips this key and the row
														// continues.
														key.label?.let { label ->
															if (label.isEmpty()) return@forEachIndexed // 키의 라벨값이 텅빈경우는 글라이드에 적용할 필요가 업음.
															if (!StringUtil.isSymbol(label) // 심볼 부류가 아니거나
																|| // 또는
																(PrefUtil.getInstance(context).isEnableTopNumberKey && // 상단 숫자키 설정이 되어 있고
																		TextUtils.isDigitsOnly(label)) || ("·" == label)) // 숫자일 때. or. 가운데점 일떄.
															{
																availableKeys.add(key)
															}
														}
													} catch (ex: java.lang.Exception) {
														ex.printStackTrace()
													}
												}
											}
											try {
												// With no usable keys the classifier, key width and
												// langCode keep their previous values.
												if (availableKeys.isNotEmpty()) {
													glideTypingClassifier?.apply {

														onKeyboardChanged(
															keyViews = availableKeys,
															keyboard = keyboard
														)
													}
													GlideConfig.getInstance(context).apply {
														// keyWidth is taken from the first kept key alone.
														keyWidth = availableKeys[0].touchRect.width()
													}

													langCode =
														KbdStatus.createInstance(context).languageCode

													ImeCommon.mIme.keyboardView.onKeyboardChanged()
												}
											} catch (ex: java.lang.Exception) {
												ex.printStackTrace()
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (ex: java.lang.Exception) {
				ex.printStackTrace()
			}
		}

	}

}
