/*
 * Shows a one-question survey dialog about how the interpreter is used and uploads the chosen
 * answer to Firestore. Picking a radio option enables the confirm button, and picking the "other"
 * option also shows a free-text field. Confirm builds a record and adds it under a fixed Firestore
 * path, then dismisses the dialog at once. When the write succeeds, AppPreferences gets the survey
 * time and an incremented count, a thank-you toast appears and onSuccessSurvey runs. Start and
 * finish analytics events are logged only while that stored count is 0 or 1.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.ThemeResources
import com.alvolor.talkingtranslator.databinding.SurveyDialogBinding
import com.alvolor.talkingtranslator.util.AnalyticsHelper
import com.alvolor.talkingtranslator.util.preference.AppPreferences
import java.util.Locale
import timber.log.Timber

/**
 * onSuccessSurvey is called only from the Firestore success listener, which can fire after the
 * dialog has already been dismissed.
 */
class InterpreterUsageSurveyDialog(
    context: Context,
    private val onSuccessSurvey: () -> Unit
) : BaseDialog(
    context,
    ThemeResources.DialogTheme
) {

    private lateinit var binding: SurveyDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setDim()

        binding = SurveyDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)
        // Tapping outside does not close the dialog, so the user has to act on the Later or
        // confirm button.
        setCanceledOnTouchOutside(false)

        initConfirmButton()
        setupLaterButton()
        setupRadioGroup()
        logSurveyStart()
    }

    private fun updateConfirmState(group: RadioGroup, checkedId: Int) {
        // RadioGroup reports -1 when no button is checked, so -1 is treated as "no answer yet".
        val isChecked = checkedId != -1
        // Opaque accent color when an answer is selected, translucent black otherwise
        binding.btnConfirm.setTextColor(
            if (isChecked) {
                0xFF009688.toInt()
            } else {
                0x4D000000
            }
        )
        // Removing the listener as well as disabling the button means a click does nothing until
        // an answer is chosen.
        binding.btnConfirm.setOnClickListener(
            if (isChecked) {
                ::onConfirmClicked
            } else {
                null
            }
        )
        // Text typed into the hidden field stays in place, but submitSurvey reads it only while
        // radioOther is checked.
        binding.editTextOther.visibility =
            if (checkedId == binding.radioOther.id) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.btnConfirm.isEnabled = isChecked
    }

    private fun initConfirmButton() {
        // Translucent black until an answer is selected
        binding.btnConfirm.setTextColor(0x4D000000)
    }

    private fun onConfirmClicked(v: View) {
        submitSurvey()
    }

    private fun onLaterClicked(v: View) {
        dismiss()
    }

    private fun setupLaterButton() {
        binding.btnLater.setOnClickListener(::onLaterClicked)
    }

    private fun setupRadioGroup() {
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            updateConfirmState(group, checkedId)
        }
    }

    private fun submitSurvey() {
        val db = FirebaseFirestore.getInstance()
        val surveyRef = db.collection("surveys").document("survey_interpreter_usage")

        val selectedId = binding.radioGroup.checkedRadioButtonId
        // Maps the checked button to a fixed answer label; the empty-string fallback means nothing
        // is checked and skips the upload below.
        val selectedAnswer =
            when (selectedId) {
                binding.radioTravel.id -> {
                    "해외 여행"
                }

                binding.radioBusiness.id -> {
                    "업무/비즈니스"
                }

                binding.radioFriends.id -> {
                    "친구/지인과 대화"
                }

                binding.radioStudy.id -> {
                    "외국어 학습"
                }

                binding.radioOther.id -> {
                    "기타"
                }

                else -> {
                    ""
                }
            }

        val selectedId2 = binding.radioGroup.checkedRadioButtonId
        var selectedOther: String? = null

        val otherId = binding.radioOther.id
        // For any answer other than radioOther, selectedOther stays null and is stored as an empty
        // string.
        if (selectedId2 == otherId) {
            val otherText = binding.editTextOther.text

            selectedOther = otherText.toString()
        }

        Timber.tag("설문 조사").e("설문_조사_데이터_전송 $selectedAnswer $selectedOther")

        // With an empty answer no record is written, but the dialog is still dismissed.
        if (selectedAnswer.isNotEmpty()) {
            val surveyData =
                hashMapOf(
                    "answer" to selectedAnswer,
                    "other" to (selectedOther ?: ""),
                    "locale" to Locale.getDefault().language,
                    "timestamp" to System.currentTimeMillis()
                )

            // add() creates an auto-ID document in the responses subcollection, and its listeners
            // run asynchronously after dismiss().
            surveyRef
                .collection("responses")
                .add(surveyData)
                .addOnSuccessListener {
                    // This runs before the count is incremented, so the first successful
                    // submission logs "first finish" while the count is still 0.
                    logSurveyFinish()
                    AppPreferences.getInstance(context).interpreterUsageSurveyTimeMillis = System.currentTimeMillis()

                    // The next logSurveyStart reads this count, so after two successful
                    // submissions no more start or finish events are logged.
                    AppPreferences.getInstance(context).interpreterUsageSurveyCount++
                    Toast.makeText(
                        context,
                        context.getString(StringResources.translate_thanks_reply),
                        Toast.LENGTH_LONG
                    ).show()
                    Timber.tag("설문 조사").e(surveyData.toString())
                    onSuccessSurvey.invoke()
                }.addOnFailureListener { e -> Timber.tag("설문 조사").e(e) }
        }
        // The dialog closes without waiting for the write; a failure is only logged through
        // Timber.
        dismiss()
    }

    private fun logSurveyStart() {
        val bundle =
            when (AppPreferences.getInstance(context).interpreterUsageSurveyCount) {
                0 -> {
                    Bundle().apply {
                        putString("value", "first start")
                    }
                }

                1 -> {
                    Bundle().apply {
                        putString("value", "second start")
                    }
                }

                else -> {
                    null
                }
            }
        bundle?.let { AnalyticsHelper.getInstance(context).writeLog("start_interpreter_usage_survey", it) }
    }

    private fun logSurveyFinish() {
        val bundle =
            when (AppPreferences.getInstance(context).interpreterUsageSurveyCount) {
                0 -> {
                    Bundle().apply {
                        putString("value", "first finish")
                    }
                }

                1 -> {
                    Bundle().apply {
                        putString("value", "second finish")
                    }
                }

                else -> {
                    null
                }
            }
        bundle?.let { AnalyticsHelper.getInstance(context).writeLog("start_interpreter_usage_survey", it) }
    }
}
