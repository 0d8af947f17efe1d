/*
 * Supplies the idle-screen candidate bar with a fixed list of short phrases for the current
 * language code, but only when the keyboard toolbar is off and prediction is on. getCandidates
 * reads the language code from KbdStatus and checks both preferences through PrefUtil. It then
 * maps the matching phrase list to candidates, and every other case yields an empty list.
 */
package com.obdevan.keyboard.keyboard.candidate

import com.obdevan.keyboard.keyboard.Candidate
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KbdStatus

/**
 * 대기화면에서 문구 후보열.
 * 현재 언어 코드별로 고정된 문구 목록을 돌려준다.
 */
class PhraseCandidates(val ime: ImeCommon) : CandidatesDefault {
    /**
     * Keys must match the strings returned by status.getLanguageCode(), and a code with no entry
     * here produces no candidates. Each list holds seven entries in display order.
     */
    private val wordsByLanguage = mapOf(
        "ko" to listOf("나", "너", "우리", "어디야?", "응", "아니", "근데"),
        "en_us" to listOf("I'm", "You", "We", "This", "Yes", "No", "That"),
        "zh_cn" to listOf("我是", "你", "我们", "这个", "是的", "不", "那"),
        "zh_tw" to listOf("我是", "你", "我們", "這個", "是的", "不", "那"),
        "id_id" to listOf("aku", "Anda", "Kita", "Ini", "Ya", "Tidak", "Itu"),
        "ru_ru" to listOf("Я", "Ты", "Мы", "Этот", "Да", "Нет", "Что"),
        "ms_my" to listOf("saya", "awak", "Kami", "ini", "ya", "Tidak", "Itu"),
        "fr_fr" to listOf("Je suis", "Toi", "Nous", "Cette", "Oui", "Non", "Ce"),
        "es_es" to listOf("Yo soy", "Ellos", "Nosotros", "Este", "Sí", "No", "Ese"),
        "it_it" to listOf("Sono", "Voi", "Noi", "Questo", "sì", "No", "Quella"),
        "de_de" to listOf("Ich bin", "Du", "Wir", "Diese", "Ja", "Nein", "Dass"),
        "pt_pt" to listOf("Eu estou", "Vocês", "Nós", "Esse", "Sim", "Não", "Aquele"),
        "pt_br" to listOf("Você", "Eu sou", "Nós", "Sim", "Não", "Que", "Este"),
        "tr_tr" to listOf("Ben", "Sen", "Biz", "Bu", "Evet", "Değil", "O"),
        "ar_ae" to listOf("انا", "أنت", "نحن", "هذه", "نعم", "لا", "الذي - التي"),
        "vi_vn" to listOf("Tôi", "Bạn", "chúng tôi", "Cái này", "Đúng", "Không", "Điều đó")
    )

    /**
     * Both helpers are created on first use, so constructing this class does not touch KbdStatus
     * or PrefUtil.
     */
    private val status: KbdStatus by lazy {KbdStatus.createInstance(ime)}
    private val prefUtil: PrefUtil  by lazy {PrefUtil.getInstance(ime)}

    /* 툴바가 꺼져 있고 예측 기능이 켜져 있을 때만 문구 후보를 보인다. */
    private fun isPhraseModeActive()
        = !prefUtil.isKeyboardToolbarEnabled() && prefUtil.isPredictionEnabled()

    override fun getCandidates(): List<Candidate> {
        val languageCode = status.getLanguageCode()
        return if (isPhraseModeActive()) {
            // For example, "ko" gives seven candidates starting with "나", each built as
            // Candidate(1, phrase).
            wordsByLanguage[languageCode]?.map{
                Candidate(1, it)
            } ?: emptyList()
        } else emptyList()
    }

}
