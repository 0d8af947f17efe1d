/*
 * Ranks dictionary words against a swiped gesture. Touch points build up in a Gesture buffer. A
 * lookup first takes the keys nearest the gesture's first and last points and asks Pruner for the
 * words stored under that start and end key pair. Words whose ideal path length is far from the
 * drawn length are dropped. Each remaining word's key-center path is then scored against the drawn
 * path by shape and by position, and the best maxSuggestionCount are kept. onKeyboardChanged must
 * run before lookups, because it fills the key tables, sets the point spacing threshold and builds
 * the pruner. For Korean, words are turned into key sequences with HangulComposer first, and the
 * shared keyboardLayoutType switches end-key handling for layout type 1.
 */
package com.obdevan.keyboard.keyboard.glideinput

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseArray

import androidx.collection.LruCache

import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.keyboard.data.Keyboard
import com.obdevan.keyboard.keyboard.data.WordEntry
import com.obdevan.keyboard.util.HangulComposer
import com.obdevan.keyboard.util.LogUtil

import dev.patrickgold.florisboard.ime.text.gestures.GlideTypingGesture

import java.text.Normalizer
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class StatisticalGlideTypingClassifier(private val context: Context) : GlideTypingClassifier {
    private val gesture = Gesture()

    /**
     * Keyboard last passed to onKeyboardChanged; initializePruner reads it with !!, so it must be
     * non-null there.
     */
    private var layoutSubtype: Keyboard? = null
    /**
     * Lowercased char code to key. Every character of a key's label maps to that key, and a later
     * key with the same character replaces the earlier entry.
     */
    private var keysByCharacter = SparseArray<Key>()
    /**
     * Keyboard the current pruner was built for; onKeyboardChanged compares it with the new
     * keyboard to detect a layout change.
     */
    private var currentSubtype: Keyboard? = null
    /**
     * Set only by initializePruner.
     */
    private lateinit var pruner: Pruner
    private var words: Set<String> = setOf()
    private var keys: ArrayList<Key> = arrayListOf()
    /**
     * Up to PRUNER_CACHE_SIZE pruners keyed by Keyboard, so hits depend on Keyboard's equals and
     * hashCode.
     */
    private val prunerCache = LruCache<Keyboard, Pruner>(PRUNER_CACHE_SIZE)
    /**
     * Recent results keyed by gesture contents and requested count. Emptied on every keyboard
     * change, because the same points map to different keys on another layout.
     */
    private val lruSuggestionCache = LruCache<Pair<Gesture, Int>, List<String>>(SUGGESTION_CACHE_SIZE)
    /**
     * A quarter of a key width, squared: width 100 gives 25 × 25 = 625. Stays 0 until the first
     * keyboard change.
     */
    private var distanceThresholdSquared: Int = 0

    /**
     * Normal density at value. With mean 0, a larger distance gives a smaller density; value 0
     * with deviation 1 gives about 0.399.
     */
    private fun calcGaussianProbability(
        value: Float,
        mean: Float,
        standardDeviation: Float,
    ): Float {
        return (
                (1 / (standardDeviation * sqrt(2f * Math.PI)))
                        * (exp(-.5 * ((value - mean) / standardDeviation).toDouble().pow(2.0)))
                ).toFloat()
    }

    /**
     * Mean per-point L1 distance over the first SAMPLING_POINTS points, halved. Indices past a
     * gesture's size read as 0. Example: every point shifted by (3, 4) gives (7 × 200 / 200) / 2 =
     * 3.5.
     */
    private fun calcLocationDistance(gesture1: Gesture, gesture2: Gesture): Float {
        var distance = 0f
        for (i in 0 until SAMPLING_POINTS) {
            distance += abs(gesture1.getX(i) - gesture2.getX(i)) + abs(gesture1.getY(i) - gesture2.getY(i))
        }

        return (distance / SAMPLING_POINTS) / 2
    }

    /**
     * Sum, not mean, of point-to-point Euclidean distances between two normalized paths; every
     * point off by 0.01 gives 200 × 0.01 = 2.
     */
    private fun calcShapeDistance(gesture1: Gesture, gesture2: Gesture): Float {
        var distance = 0f
        for (i in 0 until SAMPLING_POINTS) {
            distance += Gesture.distance(gesture1.getX(i), gesture1.getY(i), gesture2.getX(i), gesture2.getY(i))
        }

        return distance
    }

    /**
     * Reuses the pruner cached for layoutSubtype, or builds one and caches it. invalidateCache
     * forces a rebuild, which overwrites the cache entry. A null layoutSubtype throws at the !!.
     */
    private fun initializePruner(invalidateCache: Boolean) {
        currentSubtype = layoutSubtype!!.also {
            val cached = if (invalidateCache) null else prunerCache.get(it)
            if (cached == null) Pruner(context, PRUNING_LENGTH_THRESHOLD, words, keysByCharacter).also { created ->
                pruner = created
                prunerCache.put(it, created)
            } else {
                pruner = cached
            }
        }
    }

    /**
     * candidates and confidences are parallel lists sorted by ascending score, where lower means a
     * better match. Returns empty when no keys are known. Pruning by ends uses the raw gesture,
     * while scoring uses the resampled copy for position and the box-normalized copy for shape.
     */
    private suspend fun unCachedGetSuggestions(maxSuggestionCount: Int): List<String> {
        val candidates = mutableListOf<String>()
        val confidences = mutableListOf<Float>()
        val key = keys.firstOrNull() ?: return emptyList()

        // Shorter side of the first key scales the location spread: a 90 × 120 key gives 0.5109 ×
        // 90 ≈ 46.
        val touchRectHeight = min(key.touchRect.height(), key.touchRect.width())
        val extremities = pruner.pruneByExtremities(gesture, keys)
        val resampledGesture = gesture.resample(SAMPLING_POINTS)
        val normalizedUserGesture = resampledGesture.normalizeByBoxSide()

        // A word can appear more than once here, once per passing ideal path and per key pair; the
        // insertion logic below keeps a single copy.
        val remainingWords = pruner.pruneByLength(context, gesture, extremities, keysByCharacter, keys)
        LogUtil.e(TAG, "after pruneByLength >>> remainingWords : $remainingWords")

        remainingWords.forEach { wordEntry ->
            val word = wordEntry.word
            val frequency = wordEntry.frequency
            // A word can yield two ideal paths (see generateIdealGestures); each is scored, and
            // the word keeps its better place in the list.
            Gesture.generateIdealGestures(context, word, keysByCharacter).forEach { idealGesture ->
                val resampledIdealGesture = idealGesture.resample(SAMPLING_POINTS)
                val shapeDistance = calcShapeDistance(resampledIdealGesture.normalizeByBoxSide(), normalizedUserGesture)
                val locationDistance = calcLocationDistance(resampledIdealGesture, resampledGesture)
                val shapeProbability = calcGaussianProbability(shapeDistance, 0f, SHAPE_STD)
                val locationProbability = calcGaussianProbability(locationDistance, 0f, LOCATION_STD * touchRectHeight)

                // Combined evidence (shape and location are independent), inverted so that lower is better
                val posteriorProbability = 1 / (shapeProbability * locationProbability * frequency)
                // Logging only; ranking is not affected.
                if (posteriorProbability < 80f) {
                    LogUtil.e(
                        TAG,
                        "word : $word sound : ${HangulComposer.makeStringToSound(word, keyboardLayoutType)} shapeProbability : $shapeProbability locationProbability : $locationProbability frequency : $frequency confidence : $posteriorProbability"
                    )
                }

                // Linear search for the insertion index in the ascending confidences
                var insertionIndex = 0
                var replacementIndex = Int.MAX_VALUE
                // While scanning, records where the same word already sits at or before the
                // insertion point. A score tied with existing entries goes after them.
                while (insertionIndex < confidences.size && confidences[insertionIndex] <= posteriorProbability) {
                    if (candidates[insertionIndex] contentEquals word) {
                        replacementIndex = insertionIndex
                    }
                    insertionIndex++
                }
                // A copy found past the insertion point has a worse score, so it is replaced.
                val laterIndex = candidates.indexOf(word)
                if (replacementIndex == Int.MAX_VALUE && laterIndex >= 0) {
                    replacementIndex = laterIndex
                }
                // Skipped when the slot is past the limit or the word already holds an earlier,
                // better-or-equal place. Example: [a 1.0, b 2.0, c 3.0] and c scoring 1.5 gives
                // insertion 1 and replacement 2. c is removed and reinserted at 1, giving [a, c,
                // b]. Because replacementIndex is never below insertionIndex here, the removal
                // does not shift the insertion slot.
                if (insertionIndex < maxSuggestionCount && insertionIndex <= replacementIndex) {
                    if (replacementIndex < Int.MAX_VALUE) {
                        confidences.removeAt(replacementIndex)
                        candidates.removeAt(replacementIndex)
                    }
                    confidences.add(insertionIndex, posteriorProbability)
                    candidates.add(insertionIndex, word)
                    // Drops the worst entry once the list grows past the limit.
                    if (confidences.size > maxSuggestionCount) {
                        confidences.removeAt(maxSuggestionCount)
                        candidates.removeAt(maxSuggestionCount)
                    }
                }
            }
        }
        LogUtil.e(TAG, "candidates : $candidates")

        return candidates
    }

    /**
     * The first point is always stored. Later points are stored only when their squared distance
     * from the last stored point exceeds the threshold. With 625, a move of (20, 20) gives 800 and
     * is kept, while (15, 15) gives 450 and is dropped. This keeps dense drags from filling the
     * MAX_SIZE buffer.
     */
    override fun addGesturePoint(position: GlideTypingGesture.Position) {
        if (gesture.isEmpty()) {
            gesture.addPoint(position.x, position.y)
            return
        }

        val dx = gesture.lastX - position.x
        val dy = gesture.lastY - position.y
        if (dx * dx + dy * dy > distanceThresholdSquared) {
            gesture.addPoint(position.x, position.y)
        }
    }

    /**
     * Resets only size; the arrays keep their old values.
     */
    override fun clear() {
        gesture.clear()
    }

    /**
     * Reports true on every read.
     */
    val ready: Boolean
        get() = true

    /**
     * The miss path stores its result under a clone, because the live gesture keeps gaining points
     * and a key that changed later would never match again.
     */
    override suspend fun getSuggestions(maxSuggestionCount: Int, gestureCompleted: Boolean): List<String> {
        var list: List<String>
        list = lruSuggestionCache.get(Pair(gesture, maxSuggestionCount))
            ?: unCachedGetSuggestions(maxSuggestionCount).also { suggestions ->
                lruSuggestionCache.put(Pair(gesture.clone(), maxSuggestionCount), suggestions)
            }

        return list
    }


    /**
     * Replayed points go through the same spacing filter as live ones.
     */
    override fun initGestureFromPointerData(pointerData: GlideTypingGesture.PointerData) {
        pointerData.positions.forEach { point ->
            addGesturePoint(point)
        }
    }

    @SuppressLint("NewApi")
    override fun onKeyboardChanged(keyViews: List<Key>, keyboard: Keyboard?) {
        try {
            // Returns early only when the keyboard is unchanged and both the new and held key
            // lists are empty.
            if (layoutSubtype == keyboard && keyViews.isEmpty() && keys == keyViews) return

            val layoutChanged = currentSubtype != keyboard

            // Tables are rebuilt from scratch, and cached suggestions are dropped because key
            // positions may differ.
            keysByCharacter.clear()
            keys.clear()
            lruSuggestionCache.evictAll()

            keyViews.forEach { keyView ->
                for (character in keyView.label) {
                    // Stored lowercased through getCode, so "A" and "a" find the same key.
                    keysByCharacter.put(character.getCode(), keyView)
                }
                keys.add(keyView)
            }
            // Written to the shared companion field read by generateIdealGestures and
            // pruneByExtremities; 0 when the IME or automata is missing.
            keyboardLayoutType = ImeCommon.mIme?.mInputconnection?.currentAutomata?.getLayoutType() ?: 0
            layoutSubtype = keyboard
            // first() throws on an empty list; the catch then returns with the tables empty and
            // the pruner unchanged.
            distanceThresholdSquared = (keyViews.first().touchRect.width() / 4).let { it * it }

            LogUtil.e(TAG, "layoutChanged : $layoutChanged keyboardLayoutType : $keyboardLayoutType")

            // Rebuilt only when the keyboard object differs from the one the pruner was built for.
            if (layoutChanged) {
                initializePruner(invalidateCache = layoutChanged)
            }
        }catch (e : Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Fixed-capacity point buffer (MAX_SIZE) with value equality, so it can serve as a suggestion
     * cache key.
     */
    class Gesture(
        val xs: FloatArray = FloatArray(MAX_SIZE),
        val ys: FloatArray = FloatArray(MAX_SIZE),
        var size: Int = 0,
    ) {
        /**
         * getOrElse guards only the array bounds. With size 0, firstX reads slot 0 of the array,
         * and lastX asks for index -1, which yields 0.
         */
        val firstX get() = xs.getOrElse(0) { 0f }
        val firstY get() = ys.getOrElse(0) { 0f }
        val lastX get() = xs.getOrElse(size - 1) { 0f }
        val lastY get() = ys.getOrElse(size - 1) { 0f }
        /**
         * Polyline length over the stored points, 0 for fewer than two: (0,0), (3,4), (3,10) gives
         * 5 + 6 = 11.
         */
        val length: Float
            get() {
                var sum = 0f
                for (i in 1 until size) {
                    sum += distance(xs[i - 1], ys[i - 1], xs[i], ys[i])
                }
                return sum
            }

        fun getX(index: Int): Float {
            return xs.getOrElse(index) { 0f }
        }

        fun getY(index: Int): Float {
            return ys.getOrElse(index) { 0f }
        }

        fun isEmpty(): Boolean {
            return size == 0
        }

        fun addPoint(x: Float, y: Float) {
            // Points beyond MAX_SIZE are dropped.
            if (size >= MAX_SIZE) return
            xs[size] = x
            ys[size] = y
            size++
        }

        fun clear() {
            size = 0
        }

        /**
         * Copies both arrays, so later addPoint or clear on the original leaves the clone
         * unchanged.
         */
        fun clone(): Gesture {
            return Gesture(xs.clone(), ys.clone(), size)
        }

        /**
         * Normalizes the gesture by side length of its bounding box
         *
         * @return a normalized gesture
         */
        fun normalizeByBoxSide(): Gesture {
            // Centers the bounding box on the origin and divides by its longer side, so that side
            // spans -0.5 to 0.5. Example: (100,50), (300,150) has a 200 × 100 box, scale 200 and
            // origin (200,100), giving (-0.5,-0.25) and (0.5,0.25).
            val normalized = Gesture()
            var maxX = -1f
            var minX = 10000f
            var maxY = -1f
            var minY = 10000f

            // find the max and min values of the gesture
            for (i in 0 until size) {
                maxX = max(xs[i], maxX)
                maxY = max(ys[i], maxY)
                minX = min(xs[i], minX)
                minY = min(ys[i], minY)
            }

            // get the scale == longer side
            val scale = max(max(maxX - minX, maxY - minY), 1e-5f)

            // find the offset ('origin') of the scaled gesture
            val originX = (maxX - minX) / 2f + minX
            val originY = (maxY - minY) / 2f + minY

            // normalize the gesture by the longer side of the bounding box
            for (i in 0 until size) {
                normalized.addPoint(xs[i] / scale - originX / scale, ys[i] / scale - originY / scale)
            }
            return normalized
        }

        /**
         * Returns a resampled gesture with [numPoints] points
         */
        fun resample(numPoints: Int): Gesture {
            // Places points every length / numPoints along the path, starting from the first
            // point, so a result can hold more than numPoints points. A single-point gesture gets
            // SAMPLING_POINTS extra copies of that point.
            val resampledGesture = Gesture()
            val interval = length / numPoints
            resampledGesture.addPoint(xs[0], ys[0])
            var cx = xs[0]
            var cy = ys[0]

            // special case: a single point
            if (size == 1) {
                for (i in 0 until SAMPLING_POINTS) {
                    resampledGesture.addPoint(xs[0], ys[0])
                }
            }

            // loop over every origin-destination pair in the gesture
            var remainder = 0.0f
            for (index in 0 until size - 1) {

                // create a unit vector pointing from the origin to the destination
                var dx = xs[index + 1] - xs[index]
                var dy = ys[index + 1] - ys[index]
                val unitVectorLength = sqrt(dx.pow(2) + dy.pow(2))
                dx /= unitVectorLength // normalize unit vector
                dy /= unitVectorLength

                // get some control numbers
                val splitsPerPair = unitVectorLength / interval
                // add the reminder from the previous pair to avoid drift
                remainder += (splitsPerPair - splitsPerPair.toInt())
                // resample until the unit vector inside the gesture (origin-destination)
                val split: Int
                // Carries fractional splits forward. With interval 25, a 45-long segment gets 1
                // point and leaves 0.8. A second 45-long segment raises the remainder to 1.6, so
                // it gets (1.8 + 1) → 2 points, and the remainder drops to 0.6.
                if (remainder > 1) {
                    split = (splitsPerPair + remainder.toInt()).toInt()
                    remainder %= 1
                } else {
                    split = (splitsPerPair).toInt()
                }
                for (i in 0 until split) {
                    cx += dx * interval
                    cy += dy * interval
                    resampledGesture.addPoint(cx, cy)
                }
            }

            return resampledGesture
        }

        /**
         * Hashes size and the first size points, the same data equals compares.
         */
        override fun hashCode(): Int {
            var result = size
            for (i in 0 until size) {
                result = 31 * result + xs[i].hashCode()
                result = 31 * result + ys[i].hashCode()
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as Gesture

            if (size != other.size) return false
            for (i in 0 until size) {
                if (xs[i] != other.xs[i] || ys[i] != other.ys[i]) return false
            }

            return true
        }

        companion object {
            private const val MAX_SIZE = 500

            /**
             * calculates the norm distance between (x1, y1) and (x2, y2)
             * @param x1 is the x coordinate of the first point
             * @param y1 is the y coordinate of the first point
             * @param x2 is the x coordinate of the second point
             * @param y2 is the y coordinate of the second point
             * @return returns the distance between the two points as a float
             */
            fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
                return sqrt((x1 - x2).pow(2) + (y1 - y2).pow(2))
            }

            /**
             * Builds the key-center path of a word; for Korean the word is first converted with
             * HangulComposer.makeStringToSound. Characters with no key are skipped. When a
             * character repeats the previous one, idealDas draws four points at a quarter width
             * and height around that key's center, idealTouch repeats the center, and both paths
             * are returned. Otherwise only idealTouch is returned.
             */
            fun generateIdealGestures(context: Context, word: String, keysByCharacter: SparseArray<Key>): List<Gesture> {
                val idealTouch = Gesture()
                val idealDas = Gesture()
                val lang = KbdStatus.createInstance(context).languageCode
                var tmpWord = word
                var ccTochul = false
                if ("ko".equals(lang, ignoreCase = true)) {
                    tmpWord = HangulComposer.makeStringToSound(word, keyboardLayoutType)
                }

                var prev: Char = 0.toChar();
                for (ch in tmpWord) {
                    val char = ch.lowercaseChar()
                    // Lookup of keys assumes this has only one code.
                    val key = keysByCharacter.get(char.code)
                        ?: keysByCharacter.get(Normalizer.normalize(char.toString(), Normalizer.Form.NFD)[0].code)
                    if (key != null) {
                        if (prev == char) {
                            idealDas.addPoint(key.touchRect.centerX() + key.touchRect.width()/4f,key.touchRect.centerY() + key.touchRect.height()/4f)
                            idealDas.addPoint(key.touchRect.centerX() + key.touchRect.width()/4f,key.touchRect.centerY() - key.touchRect.height()/4f)
                            idealDas.addPoint(key.touchRect.centerX() - key.touchRect.width()/4f,key.touchRect.centerY() - key.touchRect.height()/4f)
                            idealDas.addPoint(key.touchRect.centerX() - key.touchRect.width()/4f,key.touchRect.centerY() + key.touchRect.height()/4f)
                            idealTouch.addPoint(key.touchRect.centerX().toFloat(), key.touchRect.centerY().toFloat())
                            ccTochul = true
                        } else {
                            idealTouch.addPoint(key.touchRect.centerX().toFloat(), key.touchRect.centerY().toFloat())
                            idealDas.addPoint(key.touchRect.centerX().toFloat(), key.touchRect.centerY().toFloat())
                        }
                        prev = char;
                    }
                }
                return if (ccTochul) {
                    listOf(idealTouch, idealDas)
                } else {
                    listOf(idealTouch)
                }
            }
        }
    }

    /**
     * Class used to prune down the main dictionary.
     */
    class Pruner(
        private val context: Context,
        private val lengthThreshold: Double,
        words: Set<String>,
        keysByCharacter: SparseArray<Key>,
    ) : CoroutineScope by MainScope() {
        /**
         * Ideal path lengths by word for this pruner's lifetime, which ends when a layout change
         * builds a new pruner.
         */
        val cachedIdealLength = ConcurrentHashMap<String, Float>()

        private fun getCachedIdealLength(
            word: String,
            idealGesture: Gesture,
        ): Float {
            return cachedIdealLength.getOrPut(word) {
                idealGesture.length
            }
        }

        /**
         * Fetches the words stored for a start and end key pair from GlideInputDB for the current
         * language. callback runs synchronously before this returns, and a null language code
         * throws at the !!.
         */
        fun getWordList(startKey: Key, endKey: Key, callback: (List<WordEntry>) -> Unit) {
            val lang = KbdStatus.createInstance(context).languageCode

            System.currentTimeMillis()
            GlideInputDB.getInstance(context, lang!!).getWordList(startKey, endKey).let {
                callback(it)
                System.currentTimeMillis()
            }
        }

        /**
         * Since the callback form calls back before returning, the coroutine resumes without
         * actually suspending.
         */
        suspend fun getWordList(pair : Pair<Key, Key>): List<WordEntry> = kotlin.coroutines.suspendCoroutine {
            getWordList(pair.first, pair.second) { words ->
                LogUtil.e(TAG, "onSearchDone >>> firstKey : ${pair.first.label} lastKey : ${pair.second.label} it : $words")
                it.resume(words)
            }
        }

        /**
         * Returns the words found for every pair of a start key and an end key of the gesture
         * @param userGesture the gesture drawn by the user
         * @param keys the keys of the current keyboard
         */
        suspend fun pruneByExtremities(userGesture: Gesture, keys: Iterable<Key>): ArrayList<WordEntry> {
            val pruned: ArrayList<WordEntry> = ArrayList<WordEntry>()
            val startX = userGesture.firstX
            val startY = userGesture.firstY
            val finishX = userGesture.lastX
            val finishY = userGesture.lastY

            // Only the single nearest key to the start point is used (n = 1).
            val startKeys = findNClosestKeys(startX, startY, 1, keys)
            val endKeys: Iterable<Key>
            // For layout type 1, every stored point is mapped to its nearest key, adjacent repeats
            // collapse, and the labels are joined. Each JUNG_FOR_CHONJIYIN entry the joined string
            // ends with yields a label-only Key holding the matching JUNG_ORG entry. Those keys
            // replace the nearest end key, which is used only when nothing matches.
            if (keyboardLayoutType == 1) {
                val gestureKeys = ArrayList<Key>()
                for (i in 0 until userGesture.size) {
                    gestureKeys.addAll(findNClosestKeys(userGesture.xs[i], userGesture.ys[i], 1, keys))
                }
                val gestureKeysNoDup = gestureKeys.removeAdjacent().let {
                    val strBuilder = StringBuilder()
                    it.forEach {
                        strBuilder.append(it.label)
                    }
                    LogUtil.e(TAG, "gestureKeys : $strBuilder")
                    strBuilder
                }

                val jungKeys = ArrayList<Key>()
                HangulComposer.JUNG_FOR_CHONJIYIN.forEachIndexed { index, s ->
                    if(gestureKeysNoDup.endsWith(s)) {
                        val key = Key()
                        key.label = HangulComposer.JUNG_ORG[index]
                        jungKeys.add(key)
                    }
                }

                endKeys = if(jungKeys.isEmpty()) {
                    findNClosestKeys(finishX, finishY, 1, keys)
                } else {
                    jungKeys
                }
            } else {
                endKeys = findNClosestKeys(finishX, finishY, 1, keys)
            }

            startKeys.forEach { startKey ->
                LogUtil.e(TAG, "startKey : ${startKey.label}")
                endKeys.forEach{ endKey ->
                    LogUtil.e(TAG, "endKey : ${endKey.label}")
                    try {
                        // A failing lookup for one pair is logged and skipped, so the other pairs
                        // still contribute.
                        pruned.addAll(getWordList(Pair(startKey, endKey)))
                    }catch (e : Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return pruned
        }

        /**
         * Keeps a word when one of its ideal path lengths is within lengthThreshold times
         * touchRectLongerSide of the drawn length. touchRectLongerSide holds the min of the two
         * sides, so a 90 × 120 key gives 8.42 × 90 = 757.8. A word passing on both of its paths is
         * added twice.
         */
        fun pruneByLength(
            context: Context,
            userGesture: Gesture,
            datas: ArrayList<WordEntry>,
            keysByCharacter: SparseArray<Key>,
            keys: List<Key>,
        ):ArrayList<WordEntry> {
            val pruned = ArrayList<WordEntry>()
            val key = keys.firstOrNull() ?: return ArrayList<WordEntry>()
            val touchRectWidth = key.touchRect.height()
            val touchRectHeight = key.touchRect.width()
            val touchRectLongerSide = min(touchRectWidth, touchRectHeight)
            val length = userGesture.length

            LogUtil.e(TAG, "before pruneByLength >>> remainingWords : $datas")
            datas.forEach { word ->
                Gesture.generateIdealGestures(context, word.word, keysByCharacter).forEach { idealGesture ->
                    if (abs(length - getCachedIdealLength(word.word, idealGesture)) < lengthThreshold * touchRectLongerSide) {
                        pruned.add(word)
                    }
                }
            }
            return pruned

        }

        companion object {
            /**
             * Sorts keys by the distance from (x, y) to each key's center and returns the n
             * nearest, or every key when there are fewer than n.
             */
            private fun findNClosestKeys(x: Float, y: Float, n: Int, keys: Iterable<Key>): Iterable<Key> {
                val distances = HashMap<Key, Float>()
                // calc distances from key to center
                keys.forEach { key -> distances[key] = Gesture.distance(key.touchRect.centerX().toFloat(), key.touchRect.centerY().toFloat(), x, y) }
                // sort keys by distance
                return distances.entries
                    .sortedWith { entry1, entry2 -> entry1.value.compareTo(entry2.value) }
                    .take(n) // keep the n closest keys
                    .map { it.key } // map back to keys
            }
        }
    }

    companion object {
        private val TAG: String? = StatisticalGlideTypingClassifier::class.simpleName
        /**
         * Lowercases before taking the code, matching the keys stored in keysByCharacter.
         */
        fun Char.getCode() = lowercaseChar().code
        /**
         * Shared by every instance; onKeyboardChanged writes it, and generateIdealGestures and
         * pruneByExtremities read it.
         */
        var keyboardLayoutType = 0
        private const val PRUNER_CACHE_SIZE = 5
        private const val SUGGESTION_CACHE_SIZE = 5

        private const val SAMPLING_POINTS = 200
        private const val LOCATION_STD = 0.5109f
        private const val SHAPE_STD = 22.08f
        private const val PRUNING_LENGTH_THRESHOLD = 8.42
    }
}

/**
 * Collapses runs of equal neighbours, so [a, a, b, a] becomes [a, b, a]. Null elements are never
 * added, because null is also the skip marker.
 */
fun <T> Iterable<T>.removeAdjacent(): List<T> {
	val list = ArrayList<T>()
	var prev: T? = null
	this.forEach {
		@Suppress("NAME_SHADOWING") val it = if (it == prev) null else it.also { prev = it }
		if (it != null) list.add(it)
	}
	return list
}
