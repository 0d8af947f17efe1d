package com.alvolor.talkingtranslator.presentation.manager

import android.content.Intent
import android.media.AudioFormat
import android.os.ParcelFileDescriptor
import android.speech.RecognizerIntent
import java.io.IOException
import java.io.OutputStream
import kotlin.math.min
import timber.log.Timber

/**
 * 음성인식기에 마이크 PCM 을 직접 넣어 주는 "앱 소리 통로".
 *
 * 앱이 [PcmSource] 에서 PCM 을 읽어 메모리 링버퍼에 최근 [PREFILL_MS] 만큼 유지하다가,
 * 인식기 시작 시 [attach] 가 자체 파이프를 만들어
 *  1) 미리 채워진 링버퍼 + 2) 그 뒤로 이어지는 실시간 PCM 을 pipe 로 내보낸다.
 */
class AppFedAudioStream(
    private val sourceFactory: () -> PcmSource? = { PcmSourceFactory.open() },
    private val levelListener: ((Float) -> Unit)? = null,
) {

    /**
     * 오디오 소스 추상화.
     */
    interface PcmSource {
        /** buffer 를 채우고 읽은 바이트 수(0 이하=종료)를 돌려준다. */
        fun read(buffer: ByteArray): Int
        fun release()
    }

    companion object {
        /**
         * Audio is 16-bit mono at this rate, so one millisecond is 32 bytes.
         */
        const val SAMPLE_RATE = 16_000
        /** 링버퍼 길이(프리롤). */
        const val PREFILL_MS = 300
        private const val CHUNK_MS = 20
        /**
         * 16000 * 300 / 1000 * 2 = 9600 bytes of prefill.
         */
        private const val RING_BYTES = SAMPLE_RATE * PREFILL_MS / 1000 * 2
        private const val TAG = "음성인식"

        /** 16비트 PCM 구간의 소리 크기를 0..1 로 돌려준다. */
        fun levelOf(buf: ByteArray, len: Int): Float {
            // Samples are little-endian signed 16-bit. The high byte keeps its sign through shl 8.
            val samples = len / 2
            if (samples == 0) return 0f
            var sum = 0.0
            for (i in 0 until samples) {
                val s = (buf[i * 2].toInt() and 0xFF) or (buf[i * 2 + 1].toInt() shl 8)
                sum += s.toDouble() * s
            }
            val rms = kotlin.math.sqrt(sum / samples)
            // Silence would make log10 undefined, so it is reported as 0.
            if (rms < 1.0) return 0f
            // Maps -50 dBFS to 0 and -10 dBFS to 1. For example, rms 3277 is about -20 dBFS, which
            // gives (-20 + 50) / 40 = 0.75.
            return ((20.0 * kotlin.math.log10(rms / 32768.0) + 50.0) / 40.0)
                .toFloat()
                .coerceIn(0f, 1f)
        }
    }

    private val lock = Any()
    private val ringBuffer = ByteArray(RING_BYTES)
    private var writeIndex = 0
    private var filledBytes = 0

    private var source: PcmSource? = null
    private var thread: Thread? = null
    @Volatile private var running = false

    /** 현재 인식기 시작 요청과 이어진 실시간 통로(attach 마다 새로 만든다). */
    private var pipeStream: OutputStream? = null
    private var pipeReadFd: ParcelFileDescriptor? = null

    /**
     * 인식기 시작 시 새 파이프를 만들어 [intent] 의 오디오 소스 extra 에 달아 준다.
     *
     *  1) 마이크가 꺼져 있으면 이 호출 안에서 켠다.
     *  2) 새 파이프 앞부분에 링버퍼(최근 [PREFILL_MS])를 먼저 써 둔다.
     *  3) 그 다음부터 들어오는 PCM 을 곧장 파이프로 흘려 보낸다.
     * @return 연결 성공 여부
     */
    fun attach(intent: Intent): Boolean = synchronized(lock) {
        if (!running && !startCapture()) return false
        // The new pipe is made before the old one is closed, so a failure here leaves the current
        // attachment intact.
        val pipe = try {
            ParcelFileDescriptor.createPipe()
        } catch (e: IOException) {
            Timber.tag(TAG).e(e, "🎙️ 앱 소리 통로 — 파이프 생성 실패")
            return false
        }
        closePipes()
        val stream = ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])
        // 링버퍼에 모아 둔 지난 [PREFILL_MS] 동안의 음성을 먼저 넣어 준다.
        try {
            stream.write(copyRecent())
        } catch (e: IOException) {
            Timber.tag(TAG).w(e, "🎙️ 앱 소리 통로 — 앞부분 넣기 실패")
        }
        // A failed prefill write is only logged. The pipe is still attached.
        pipeStream = stream
        pipeReadFd = pipe[0]
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, pipe[0])
        // pipe 오디오의 형식을 명시해 준다.
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1)
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, SAMPLE_RATE)
        Timber.tag(TAG).d(
            "🎙️ 앱 소리 통로 연결 | 앞부분=${filledBytes * 1000 / (2 * SAMPLE_RATE)}ms"
        )
        return true
    }

    private fun closePipes() {
        runCatching { pipeReadFd?.close() }
        pipeReadFd = null
        runCatching { pipeStream?.close() }
        pipeStream = null
    }

    // ── 내부: 메모리 링버퍼(최근 PCM 만 유지) ──

    private fun copyRecent(): ByteArray {
        val len = filledBytes
        val out = ByteArray(len)
        // Oldest byte first. For example, writeIndex 640 with a full ring starts at 640.
        val start = (writeIndex - len + RING_BYTES) % RING_BYTES
        for (i in 0 until len) out[i] = ringBuffer[(start + i) % RING_BYTES]
        return out
    }

    private fun appendToRing(buf: ByteArray, len: Int) {
        var off = 0
        while (off < len) {
            // Each copy stops at the array end. Input longer than the ring wraps and keeps only
            // the newest bytes.
            val chunk = min(len - off, RING_BYTES - writeIndex)
            System.arraycopy(buf, off, ringBuffer, writeIndex, chunk)
            writeIndex = (writeIndex + chunk) % RING_BYTES
            off += chunk
        }
        filledBytes = min(RING_BYTES, filledBytes + len)
    }

    private fun startCapture(): Boolean {
        val s = sourceFactory() ?: return false
        source = s
        filledBytes = 0
        writeIndex = 0
        // This is set before the thread starts so the loop does not exit at once.
        running = true
        thread = Thread({ readLoop(s) }, "tt-appfed-audio").apply {
            isDaemon = true
            start()
        }
        return true
    }

    /**
     * 실제 녹음 루프 백그라운드 함수.
     */
    private fun readLoop(s: PcmSource) {
        val chunk = ByteArray(SAMPLE_RATE * CHUNK_MS / 1000 * 2)
        while (running) {
            val read = try { s.read(chunk) } catch (_: Exception) { -1 }
            if (read <= 0) {
                synchronized(lock) {
                    // Only the current source tears down state. A stale loop must not close a
                    // newer capture's pipe.
                    if (source === s) {
                        if (running) Timber.tag(TAG).w("🎙️ 앱 소리 통로 — 마이크 읽기 끝($read)")
                        running = false
                        source = null
                        thread = null
                        closePipes() // 인식기 쪽 파이프도 닫는다
                    }
                }
                runCatching { s.release() }
                return
            }
            // The write happens outside the lock so a blocked pipe never holds it.
            val stream = synchronized(lock) {
                if (!running || source !== s) return@synchronized null
                appendToRing(chunk, read)
                pipeStream
            }
            if (stream != null) {
                levelListener?.invoke(levelOf(chunk, read))
                try {
                    stream.write(chunk, 0, read)
                } catch (_: IOException) {
                    // A failed write detaches only this pipe. Capture keeps running.
                    synchronized(lock) { if (pipeStream === stream) closePipes() }
                }
                continue
            }
            if (!running || source !== s) break
            levelListener?.invoke(levelOf(chunk, read))
        }
    }

    fun isActive(): Boolean = running

    fun release() {
        var s: PcmSource? = null
        var t: Thread? = null
        synchronized(lock) {
            running = false
            closePipes()
            s = source
            t = thread
            source = null
            thread = null
            filledBytes = 0
            writeIndex = 0
        }
        // The source and thread are released outside the lock.
        s?.release()
        t?.interrupt()
        // Resets the level meter to silence.
        levelListener?.invoke(0f)
    }
}
