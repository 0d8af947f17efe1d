package com.obdevan.keyboard.keyboard.candidate

import com.obdevan.keyboard.keyboard.Candidate

/**
 * 대기화면일 때의 후보열을 구성한다.
 */
interface CandidatesDefault {
    /** 후보열에 들어갈 리스트를 구성해서 넘긴다. */
    fun getCandidates(): List<Candidate>
}
