/*
 * Shows a one-question user-needs survey as radio options in random order, with "other" kept last.
 * Picking any option enables the confirm button, which sends one response to Firestore and then
 * closes the dialog. When the write succeeds, the user's survey count and time are stored and the
 * caller's callback runs. Analytics start and finish events are labelled by that stored count.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.google.firebase.firestore.FirebaseFirestore
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.databinding.SurveyDialogBinding
import com.alvolor.talkingtranslator.util.AnalyticsLogger
import com.alvolor.talkingtranslator.util.Preference
import com.alvolor.talkingtranslator.util.preference.UserPreferences
import java.util.Locale
import org.json.JSONObject
import timber.log.Timber

class SurveyDialog(
    context: Context,
    private val onSuccessSurvey: () -> Unit
) : BaseDialog(context, R.style.DialogTheme) {

    private lateinit var binding: SurveyDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setDim()
        binding = SurveyDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        disableConfirmButton()
        setupLaterButton()
        setupRadioOptions()
        logSurveyStart()
    }

    private fun disableConfirmButton() {
        // The button starts dimmed and has no click listener until an option is checked in
        // setupRadioOptions.
        binding.btnConfirm.setTextColor(0x4D000000) // semi-transparent black
    }

    private fun setupLaterButton() {
        binding.btnLater.setOnClickListener { dismiss() }
    }

    /**
     * Converts dp to pixels with the screen density and truncates; for example, 16dp at density
     * 2.75 gives 44px.
     */
    private fun Int.dpToPx(): Int =
        (this * context.resources.displayMetrics.density).toInt()

    private fun setupRadioOptions() {
        val context = binding.radioGroup.context
        val radioGroup = binding.radioGroup

        // Clears any children from the layout so the group holds only the buttons generated below.
        radioGroup.removeAllViews()

        val options = listOf(
            Triple("음성 대화 전체 기록", R.id.radioFirst, R.string.translate_user_needs_history),
            Triple("자연스러운 번역 문장 표현 추천", R.id.radioSecond, R.string.translate_user_needs_recommend_sentence),
            Triple("AI를 활용한 대화 연습", R.id.radioThird, R.string.translate_user_needs_with_ai),
            Triple("오프라인 번역", R.id.radioForth, R.string.translate_user_needs_offline_translate),
            Triple("이미지 번역", R.id.radioFifth, R.string.translate_user_needs_image_translate),
            Triple("기타", R.id.radioOther, R.string.translate_other)
        )

        // Shuffles every option except the last, then appends the last, so the "other" choice
        // always stays at the bottom while the first five come in random order.
        val shuffledOptions = options.dropLast(1).shuffled() + options.last()

        shuffledOptions.forEach { (_, id, textRes) ->
            val radioButton = AppCompatRadioButton(context).apply {
                // Reusing the fixed ids lets submitSurvey map the checked button back to its
                // answer label.
                this.id = id
                setText(textRes)
                textSize = 14f
                setTextColor(Color.BLACK)
                setPadding(16.dpToPx(), 8.dpToPx(), 0, 8.dpToPx())
                setMinHeight(0.dpToPx())
                setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.selector_radio_btn))
            }
            radioGroup.addView(radioButton)

            // Only the "other" option toggles the free-text field, which shows while it is checked
            // and hides when another option is picked.
            if (id == R.id.radioOther) {
                radioButton.setOnCheckedChangeListener { _, isChecked ->
                    binding.editTextOther.visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            }
        }

        // checkedId is -1 when nothing is checked. Any real selection brightens the confirm
        // button, attaches submitSurvey and enables it.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val isSelected = checkedId != -1
            binding.btnConfirm.setTextColor(if (isSelected) 0xFF009688.toInt() else 0x4D000000)
            binding.btnConfirm.setOnClickListener(if (isSelected) View.OnClickListener { submitSurvey() } else null)
            binding.btnConfirm.isEnabled = isSelected
        }
    }


    /**
     * Writes one response document under the fixed survey path and dismisses at once, without
     * waiting for the write.
     */
    private fun submitSurvey() {
        val firestore = FirebaseFirestore.getInstance()
        val surveyRef = firestore.collection("surveys").document("survey_user_needs")

        val checkedId = binding.radioGroup.checkedRadioButtonId
        // Maps the checked id to a fixed label, so the stored answer does not change with the
        // display language. An unrecognised id yields an empty string.
        val selectedAnswer = when (checkedId) {
            R.id.radioFirst -> "음성 대화 전체 기록"
            R.id.radioSecond -> "자연스러운 번역 문장 표현 추천"
            R.id.radioThird -> "AI를 활용한 대화 연습"
            R.id.radioForth -> "오프라인 번역"
            R.id.radioFifth -> "이미지 번역"
            R.id.radioOther -> "기타"
            else -> ""
        }
        // Free text is sent only when the "other" option is the checked one.
        val otherText = if (binding.radioGroup.checkedRadioButtonId == R.id.radioOther)
            binding.editTextOther.text.toString() else null

        Timber.tag("설문 조사").e("설문_조사_데이터_전송 $selectedAnswer $otherText")

        // Nothing is sent when no known option is checked, but the dialog still closes below.
        if (selectedAnswer.isNotEmpty()) {
            // A missing free text is stored as an empty string, and the subscription flag is
            // stored as text alongside the device language.
            val data = hashMapOf(
                "answer" to selectedAnswer,
                "other" to (otherText ?: ""),
                "locale" to Locale.getDefault().language,
                "subscription" to Preference.getInstance(context).isFullVersion().toString(),
                "timestamp" to System.currentTimeMillis()
            )

            surveyRef.collection("responses")
                .add(data)
                .addOnSuccessListener {
                    // Logged before the count is incremented, so the finish event carries the same
                    // survey-number label as the matching start event.
                    logSurveyFinish()
                    // Stores when the survey was answered and increments the count, which picks
                    // the analytics label the next time the survey opens.
                    UserPreferences.getInstance(context).apply {
                        userNeedsSurveyTimeMillis = System.currentTimeMillis()
                        userNeedsSurveyCount++
                    }
                    Toast.makeText(context, context.getString(R.string.translate_thanks_reply), Toast.LENGTH_LONG).show()
                    Timber.tag("설문 조사").e(data.toString())
                    // The caller's callback runs only after Firestore confirms the write. A
                    // failure is only logged.
                    onSuccessSurvey()
                }
                .addOnFailureListener {
                    Timber.tag("설문 조사").e(it)
                }
        }

        // Closes immediately, so the success toast and callback arrive later, after the dialog is
        // gone.
        dismiss()
    }

    /**
     * Labels the start event by the stored count: 0 for the first survey and 1 for the second.
     * From the third survey on it sends no parameters.
     */
    private fun logSurveyStart() {
        val userPrefs = UserPreferences.getInstance(context)

        val count = userPrefs.userNeedsSurveyCount

        when (count){
            0->{
                AnalyticsLogger.logEvent("start_interpreter_usage_survey", JSONObject().apply {
                    put("action", "첫 설문조사 시작")
                })
            }
            1->{
                AnalyticsLogger.logEvent("start_interpreter_usage_survey", JSONObject().apply {
                    put("action", "두번째 설문조사 시작")
                })
            }
            else->{
                AnalyticsLogger.logEvent("start_interpreter_usage_survey", JSONObject())
            }
        }
    }

    /**
     * Mirrors logSurveyStart for the finish event, reading the count before the success listener
     * increments it.
     */
    private fun logSurveyFinish() {
        val userPrefs = UserPreferences.getInstance(context)

        val count = userPrefs.userNeedsSurveyCount

        when (count){
            0->{
                AnalyticsLogger.logEvent("finish_interpreter_usage_survey", JSONObject().apply {
                    put("action", "첫 설문조사 완료")
                })
            }
            1->{
                AnalyticsLogger.logEvent("finish_interpreter_usage_survey", JSONObject().apply {
                    put("action", "두번째 설문조사 완료")
                })
            }
            else->{
                AnalyticsLogger.logEvent("finish_interpreter_usage_survey", JSONObject())
            }
        }
    }
}
