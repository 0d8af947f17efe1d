package com.obdevan.keyboard.keyboard.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import androidx.annotation.VisibleForTesting
import com.obdevan.keyboard.util.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipInputStream

/**
 * 일본어 사전 설치 담당.
 *
 * 번들 asset `dictionary/ja_jp_dictionary.zip` 을 [JapaneseFeature.dictionaryDir] 로 unzip 한다.
 *   - zip 내부 최상단이 이미 `Dictionary/` 일 수 있어 normalize 후 설치한다.
 *
 * 원자 쓰기: 같은 상위 디렉터리에 임시 폴더를 만들고 완성 후 [File.renameTo] 로
 * 승격한다. 부분 설치 상태는 외부에 노출되지 않는다.
 *
 * 백그라운드 실행: 설치는 별도 스레드에서 하고, 완료 콜백만 메인 스레드로 posting 한다.
 */
object JapaneseDictionaryInstaller {

    const val ASSET_PATH = "dictionary/ja_jp_dictionary.zip"
    // Dictionary/ 안에 이 완료 마커 파일이 있으면 "설치 완료" 로 간주한다.
    const val MARKER_FILE = "mm.binary"

    // 디스크 여유 공간이 이 값 미만이면 설치 시도 자체를 건너뛴다.
    const val REQUIRED_FREE_BYTES = 40L * 1024 * 1024

    private val installing = AtomicBoolean(false)

    // 같은 프로세스에서 한 번이라도 설치가 실패했으면 재시도하지 않는다.
    // 재시도는 다음 프로세스 시작에서만.
    private val installFailed = AtomicBoolean(false)

    /** 테스트용. main 에서는 호출 금지. */
    @JvmStatic
    @VisibleForTesting
    fun resetStateForTest() {
        installing.set(false)
        installFailed.set(false)
    }

    @JvmStatic
    fun isInstalled(context: Context): Boolean =
        isInstalledIn(JapaneseFeature.dictionaryDir(context))

    @JvmStatic
    @VisibleForTesting
    fun isInstalledIn(dictionaryDir: File): Boolean =
        File(dictionaryDir, MARKER_FILE).exists()

    /**
     * 사전이 설치되어 있으면 true 반환. 미설치면 백그라운드에서 설치 시작 후 false 반환.
     * @param onInstalled 설치가 실제로 새로 완료됐을 때 메인 스레드에서 1회 호출.
     *                    이미 설치 상태였거나 실패한 경우 호출되지 않음.
     */
    @JvmOverloads
    @JvmStatic
    fun ensureInstalled(context: Context, onInstalled: (() -> Unit)? = null): Boolean {
        val appCtx = context.applicationContext ?: context
        return ensureInstalledIn(
            dictionaryDir = JapaneseFeature.dictionaryDir(appCtx),
            onInstalled = onInstalled,
            postToMain = { r -> Handler(Looper.getMainLooper()).post(r) },
            openZip = { appCtx.assets.open(ASSET_PATH) },
            usableSpaceOf = { f -> filesDirFreeBytes(appCtx, f) },
        )
    }

    @JvmStatic
    @VisibleForTesting
    fun ensureInstalledIn(
        dictionaryDir: File,
        onInstalled: (() -> Unit)?,
        postToMain: (Runnable) -> Unit,
        openZip: () -> InputStream,
        usableSpaceOf: (File) -> Long = { f -> usableBytesFor(f) },
    ): Boolean {
        if (isInstalledIn(dictionaryDir)) return true
        if (installFailed.get()) {
            LogUtil.e(TAG, "ensureInstalled skip : install already failed in this process")
            return false
        }
        val free = usableSpaceOf(dictionaryDir)
        if (free < REQUIRED_FREE_BYTES) {
            installFailed.set(true)
            LogUtil.e(TAG, "install skip : not enough free space free=$free required=$REQUIRED_FREE_BYTES")
            return false
        }
        if (!installing.compareAndSet(false, true)) {
            LogUtil.e(TAG, "ensureInstalled skip : already installing")
            return false
        }
        Thread({ runInstall(openZip, dictionaryDir, onInstalled, postToMain) }, "jp-dict-install").start()
        return false
    }

    private fun runInstall(
        openZip: () -> InputStream,
        dictDir: File,
        onInstalled: (() -> Unit)?,
        postToMain: (Runnable) -> Unit,
    ) {
        try {
            val start = System.currentTimeMillis()
            val files = installFrom(openZip(), dictDir)
            LogUtil.e(TAG, "install done : elapsedMs=${System.currentTimeMillis() - start} files=$files dir=${dictDir.absolutePath}")
            if (onInstalled != null) {
                postToMain.invoke(Runnable { onInstalled() })
            }
        } catch (t: Throwable) {
            installFailed.set(true)
            LogUtil.e(TAG, "install fail : $t")
            LogUtil.printStackTrace(t)
        } finally {
            installing.set(false)
        }
    }

    // zipStream 을 임시 디렉터리에 풀고, 성공 시 [dictionaryDir] 로 atomic promote.
    @JvmStatic
    @VisibleForTesting
    fun installFrom(zipStream: InputStream, dictionaryDir: File): Int {
        val parent = dictionaryDir.parentFile ?: throw IOException("dictionaryDir has no parent: $dictionaryDir")
        if (!parent.exists() && !parent.mkdirs()) throw IOException("cannot create parent dir: $parent")

        cleanupOrphans(parent, dictionaryDir.name + ".tmp-")

        val tmp = File(parent, dictionaryDir.name + ".tmp-" + System.nanoTime())
        try {
            val fileCount = extractZip(zipStream, tmp)

            if (dictionaryDir.exists()) deleteRecursively(dictionaryDir)
            if (!tmp.renameTo(dictionaryDir)) {
                throw IOException("rename fail: $tmp -> $dictionaryDir")
            }
            return fileCount
        } catch (t: Throwable) {
            deleteRecursively(tmp)
            if (t is IOException) throw t
            throw IOException("install fail: $t", t)
        }
    }

    private fun extractZip(stream: InputStream, target: File): Int {
        if (!target.exists() && !target.mkdirs()) {
            throw IOException("cannot create temp dir: $target")
        }
        val canonicalTarget = target.canonicalPath
        var fileCount = 0
        ZipInputStream(stream).use { zipIn ->
            var entry = zipIn.nextEntry
            while (entry != null) {
                val entryName = normalizeEntryName(entry.name)
                if (entryName.isEmpty()) {
                    zipIn.closeEntry(); entry = zipIn.nextEntry; continue
                }
                val outFile = File(target, entryName)
                // 상대경로 escape ("../") 방지: 정규화 후 target 하위에 있어야 한다.
                if (isUnsafeEntry(entry.name) ||
                    !outFile.canonicalPath.startsWith(canonicalTarget + File.separator)
                ) {
                    throw IOException("unsafe zip entry: ${entry.name}")
                }
                if (entry.isDirectory) {
                    if (!outFile.exists() && !outFile.mkdirs()) {
                        throw IOException("cannot create dir: $outFile")
                    }
                } else {
                    outFile.parentFile?.let {
                        if (!it.exists() && !it.mkdirs()) {
                            throw IOException("cannot create dir: $it")
                        }
                    }
                    FileOutputStream(outFile).use { fos -> zipIn.copyTo(fos, 8 * 1024) }
                    fileCount++
                }
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }
        return fileCount
    }

    private fun normalizeEntryName(raw: String): String {
        var name = raw.replace('\\', '/')
        if (name.startsWith("Dictionary/")) name = name.substring("Dictionary/".length)
        else if (name == "Dictionary/".trimEnd('/')) name = ""
        return name.trim('/')
    }

    private fun isUnsafeEntry(rawName: String): Boolean {
        val name = rawName.replace('\\', '/')
        return name.startsWith("/") || name.contains(":") || name.split('/').any { it == ".." }
    }

    private fun deleteRecursively(f: File) {
        try {
            if (!f.exists()) return
            if (f.isDirectory) f.listFiles()?.forEach { deleteRecursively(it) }
            f.delete()
        } catch (t: Throwable) {
            LogUtil.e(TAG, "delete fail : ${f.absolutePath} / $t")
        }
    }

    private fun cleanupOrphans(parent: File, prefix: String) {
        parent.listFiles { f -> f.isDirectory && f.name.startsWith(prefix) }?.forEach { orphan ->
            LogUtil.e(TAG, "cleanup orphan tmp : ${orphan.absolutePath}")
            deleteRecursively(orphan)
        }
    }

    private fun filesDirFreeBytes(appCtx: Context, dictDir: File): Long {
        // 디렉터리가 없으면 가장 가까운 존재하는 조상으로 fallback.
        val anchor = appCtx.filesDir ?: dictDir
        return runCatching {
            var f: File? = anchor
            while (f != null && !f.exists()) f = f.parentFile
            if (f == null) Long.MAX_VALUE else StatFs(f.absolutePath).availableBytes
        }.getOrElse { t ->
            LogUtil.e(TAG, "free space check fail : $t")
            Long.MAX_VALUE  // 측정 실패 시 진행
        }
    }

    /** 디렉터리가 없으면 가장 가까운 존재하는 조상으로 [File.getUsableSpace] 측정. */
    private fun usableBytesFor(dir: File): Long {
        var f: File? = dir
        while (f != null && !f.exists()) f = f.parentFile
        return f?.usableSpace ?: Long.MAX_VALUE
    }

    private const val TAG = "JpDictInstaller"
}
