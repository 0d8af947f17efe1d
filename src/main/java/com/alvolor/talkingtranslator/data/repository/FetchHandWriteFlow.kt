/*
 * Sends handwriting data to a remote recognition endpoint and emits the list of candidate strings
 * from its JSON reply. The blocking HTTP call runs on a new plain thread, which passes its result
 * or exception to a CompletableDeferred that the calling coroutine awaits before emitting. The
 * reply is read as an array whose first element must be SUCCESS and whose nested element at
 * [1][0][1] holds the candidate strings.
 */
package com.alvolor.talkingtranslator.data.repository

import cz.msebera.android.httpclient.HttpResponse
import cz.msebera.android.httpclient.HttpStatus
import cz.msebera.android.httpclient.client.methods.HttpPost
import cz.msebera.android.httpclient.entity.StringEntity
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder
import cz.msebera.android.httpclient.util.EntityUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONTokener

internal suspend fun FlowCollector<List<String>>.fetchHandWriteFlow(data: String) {
    val deferred = CompletableDeferred<List<String>>() // 완료 신호를 보낼 Deferred 객체 생성
    val thread = Thread {
        val client = HttpClientBuilder.create().build() // HTTP 클라이언트 생성
        val post =
            HttpPost("https://www.google.com/inputtools/request?ime=handwriting") // POST 요청 생성
        try {
            // 요청 헤더 설정
            post.setHeader("Content-Type", "application/json")
            // 요청 바디 설정
            val stringEntity = StringEntity(data)
            post.entity = stringEntity
            // 요청 실행
            val response: HttpResponse = client.execute(post)
            // 응답 코드 확인 및 처리
            val subContent = when (response.statusLine.statusCode) {
                HttpStatus.SC_OK -> EntityUtils.toString(response.entity)
                else -> null // 실패 응답 처리
            }
            val candidates = ArrayList<String>()

            val jsonRresult = JSONTokener(subContent).nextValue() as JSONArray
            val szResultCode = jsonRresult.getString(0)

            if (!szResultCode.contentEquals("SUCCESS")) {
                deferred.completeExceptionally(Exception("szResultCode:$szResultCode"))
            }

            val result = jsonRresult.getJSONArray(1).getJSONArray(0)
            if (result.length() < 2) {
                deferred.completeExceptionally(Exception("Invalid Result Count"))
            }
            val candidate_list = result.getJSONArray(1)
            if (candidate_list == null || candidate_list.length() < 1) {
                deferred.completeExceptionally(Exception("Invalid candidate"))
            }

            // Candidates keep the order they have in the reply.
            for (i in 0 until candidate_list.length()) {
                val str = candidate_list.getString(i)
                candidates.add(str)
            }
            // Only the first complete or completeExceptionally call on a CompletableDeferred takes
            // effect and later calls return false, so if an earlier check already completed it
            // exceptionally, this call is ignored.
            deferred.complete(candidates) // 결과를 Deferred 객체에 알림


        } catch (e: Exception) {
            e.printStackTrace() // 예외 출력
            deferred.completeExceptionally(e)
        } finally {
            // This runs on every path, so the client is closed whether the request succeeds or
            // throws.
            client.close() // 클라이언트와 연결 해제
        }
    }
    thread.start()
    emit(deferred.await())
}
