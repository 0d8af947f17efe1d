/*
 * Pages through the situations of one category in a ViewPager2, where each page holds a nested
 * RecyclerView of phrases served by a ConversationPhraseAdapter. Phrase lists come from
 * ConversationDBManager through getPhrases and are cached per situationId until reload clears the
 * cache. The map scrollPositions acts as a cursor for each situation: the scroll listener, phrase
 * taps, scrollToPhrase and the listening loop write it, and doPlayNextWord reads it to pick the
 * next phrase to speak. Listening is a chain of TTS callbacks that counts plays against
 * reapetCount, moves the cursor and calls doPlayNextWord again until isListening is false or the
 * list ends.
 */
package com.alvolor.talkingtranslator.adapter

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.conversation.ConversationData
import com.alvolor.talkingtranslator.databinding.ListItemConversationDetailBinding
import com.alvolor.talkingtranslator.sound.PListener
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.CommonUtils
import com.alvolor.talkingtranslator.util.ConversationListHelper
import com.alvolor.talkingtranslator.util.Logger2
import com.alvolor.talkingtranslator.util.TtsHelper
import com.alvolor.talkingtranslator.view.StickHeaderItemDecoration

class ConversationDetailAdapter(
    private val context: Context,
    private val categoryId: Int,
    private val callback: Callback
) : RecyclerView.Adapter<ConversationDetailAdapter.ViewHolder>() {
    /**
     * Set by reload in init before anything else reads it, so getItemCount can use it; there is
     * one page per element.
     */
    lateinit var situationList: List<ConversationData>
    /**
     * The list cached for a situation is the same object handed to the phrase adapter and the
     * scroll listener, so the indices in scrollPositions refer to it.
     */
    private val listCache: HashMap<String, List<ConversationData>> = HashMap()
    /**
     * Index into the cached phrase list for each situationId; getScrollPosition reads a missing
     * key as 0.
     */
    private var scrollPositions = HashMap<String, Int>()
    var isListening: Boolean = false
    /**
     * Number of times the current phrase has played; it goes back to 0 when the phrase advances or
     * listening stops, and at 0 the loop scrolls to the phrase and highlights it before speaking.
     */
    private var playCount: Int = 0
    /**
     * How many times each phrase is spoken before moving on; the constructor replaces the default
     * of 1 with the stored preference.
     */
    var reapetCount: Int = 1

    class ViewHolder(val binding: ListItemConversationDetailBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Attached only to the "SITUATION_ID_FOR_ALL" page. When scrolling takes the saved cursor out
     * of view, it moves the cursor to the type 4 row of the first visible row's situation.
     * Example: cursor 3, rows 10 to 18 visible, row 10 belongs to situation S, whose type 4 row is
     * at 9, so the cursor becomes 9.
     */
    class ScrollListener(
        private val holder: ViewHolder,
        private val adapter: ConversationDetailAdapter,
        private val data: ConversationData,
        private val list: List<ConversationData>
    ) : RecyclerView.OnScrollListener() {
        /**
         * Only a change in the first visible row triggers an update, so scrolling within the same
         * row does no work.
         */
        private var lastFirstVisible = -1
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = holder.binding.conversationDetails.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                val scrollPosition = adapter.getScrollPosition(data.situationId)
                if (lastFirstVisible != firstVisible && firstVisible >= 0 && firstVisible < list.size) {
                    if (scrollPosition < firstVisible || scrollPosition > lastVisible) {
                        val firstData = list[firstVisible]
                        val pos = list.indexOfFirst( { it.situationId == firstData.situationId &&
                            it.type == 4 })
                        if (pos >= 0) {
                            adapter.scrollPositions.put(data.situationId, pos)
                        }
                    }
                }
                lastFirstVisible = firstVisible
            }
        }
    }

    init {
        // Passes false because the adapter is still being constructed and is not yet set on any
        // view.
        reload(false)
        val preferences = AppPreferences.getInstance(context)
        reapetCount = preferences.countOfPhraseRepeat
    }

    fun reload(notifyChanged: Boolean = true) {
        // The cache is cleared first so that rebound pages fetch fresh lists; scrollPositions is
        // kept, so the old indices apply to the new lists.
        listCache.clear()
        situationList = ConversationDBManager.getInstance(context)
            .getSituationList(categoryId, false)
        if (notifyChanged) {
            notifyDataSetChanged()
        }
    }

    fun scrollToPhrase(viewPager2: ViewPager2, data: ConversationData) {
        // Both posts wait for layout: the first for the ViewPager2's inner RecyclerView (child 0)
        // to hold the current page's holder, the second for that page's phrase list. If the page
        // is not bound yet, nothing happens.
        viewPager2.post {
            val view = viewPager2.get(0)
            val viewHolder = (view as RecyclerView).findViewHolderForAdapterPosition(
                viewPager2.currentItem
            )
            if (viewHolder is ViewHolder) {
                val phraseAdapter =
                    viewHolder.binding.conversationDetails.adapter as? ConversationPhraseAdapter
                viewHolder.binding.conversationDetails.post {
                    // The search uses the list of the page shown, from the end, so the last
                    // row with that phraseId wins.
                    val pageSituationId = situationList[viewPager2.currentItem].situationId
                    val list = getPhrases(pageSituationId)
                    var scrollPosition = -1
                    for (i in list.indices.reversed()) {
                        if (list[i].phraseId == data.phraseId) {
                            scrollPosition = i
                            break
                        }
                    }
                    if (scrollPosition >= 0) {
                        CommonUtils.scrollToPosition(
                            viewHolder.binding.conversationDetails,
                            scrollPosition,
                            phraseAdapter?.situationItemHeight ?: 0
                        )
                        // The row is toggled and the cursor set to it, so a later listening run
                        // starts from this phrase.
                        phraseAdapter?.toggleItem(scrollPosition)
                        scrollPositions[pageSituationId] = scrollPosition
                        Logger2.d(
                            "TalkingTAG",
                            "scrollToPhrase >>> scrollPosition : $scrollPosition"
                        )
                    }
                }
            }
        }
    }

    /**
     * A cache hit returns the stored list. On a miss, "SITUATION_ID_FOR_ALL" loads every phrase of
     * the category and any other id loads only that situation's phrases; both results pass through
     * ConversationListHelper.getList before caching.
     */
    private fun getPhrases(situationId: String): List<ConversationData> {
        if (listCache.containsKey(situationId)) {
            return listCache[situationId]!!
        }
        val list: List<ConversationData> =
            if (situationId == "SITUATION_ID_FOR_ALL") {
                val phraseList = ConversationDBManager.getInstance(context)
                    .getPhraseList(categoryId)
                ConversationListHelper.getList(phraseList)
            } else {
                val phraseList = ConversationDBManager.getInstance(context)
                    .getPhraseList(categoryId, situationId)
                ConversationListHelper.getList(phraseList)
            }
        listCache[situationId] = list
        return list
    }

    private fun addScrollListener(
        holder: ViewHolder,
        data: ConversationData,
        list: List<ConversationData>
    ) {
        // Removes listeners left from an earlier bind of this holder, so only the listener for the
        // current list reacts.
        holder.binding.conversationDetails.clearOnScrollListeners()
        holder.binding.conversationDetails.addOnScrollListener(
            ScrollListener(
                holder, this, data, list
            )
        )
    }

    override fun getItemCount(): Int {
        return situationList.size
    }

    private fun bindSituation(holder: ViewHolder, position: Int) {
        val data = situationList[position]
        // Every bind creates a new layout manager and a new ConversationPhraseAdapter, so each
        // page starts from a fresh adapter instance.
        holder.binding.conversationDetails.setHasFixedSize(true)
        holder.binding.conversationDetails.layoutManager =
            LinearLayoutManager(context)

        val situationId = data.situationId
        val list = getPhrases(situationId)
        val adapter = ConversationPhraseAdapter(context, list)

        // Every page has its listeners cleared, so a holder reused from the combined page stops
        // updating the cursor; only the combined page gets a new listener and the extra bottom
        // margin.
        holder.binding.conversationDetails.clearOnScrollListeners()
        if (data.situationId == "SITUATION_ID_FOR_ALL") {
            adapter.setAddBotMargin(true)
            addScrollListener(holder, data, list)
        }

        // Holders are rebound on reload, so the earlier header decoration goes to keep one.
        if (holder.binding.conversationDetails.itemDecorationCount > 0) {
            holder.binding.conversationDetails.removeItemDecorationAt(0)
        }
        holder.binding.conversationDetails.addItemDecoration(StickHeaderItemDecoration(adapter))
        holder.binding.conversationDetails.adapter = adapter
        adapter.setListener { clicked, index ->
            rememberScrollPosition(adapter, this, clicked, index)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindSituation(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ListItemConversationDetailBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * Stops the loop through the flag alone: a TTS completion that is still pending calls
     * doPlayNextWord, which returns at once. The highlight reset is posted to run after the
     * current UI work.
     */
    fun pauseListening(viewPager2: ViewPager2) {
        isListening = false
        playCount = 0
        viewPager2.post { resetPlayWord(viewPager2) }
    }

    /**
     * Example with reapetCount 2 and the cursor at 5 on a phrase row: with playCount 0 it scrolls
     * to row 5, highlights it and speaks it. The first completion makes playCount 1 and speaks
     * again without scrolling. The second makes it 2, moves the cursor to 6 and resets playCount
     * to 0.
     */
    fun doPlayNextWord(viewPager2: ViewPager2, situationId: String) {
        if (!isListening) return

        val view = viewPager2.get(0)
        // viewHolder is null when the page is not laid out; scrolling and highlighting are then
        // skipped, but the word is still spoken.
        val viewHolder = (view as RecyclerView).findViewHolderForAdapterPosition(
            viewPager2.currentItem
        ) as? ViewHolder
        val list = getPhrases(situationId)
        val scrollPosition = getScrollPosition(situationId)
        // When the cursor is negative or past the end, the host is asked to pause and the cursor
        // goes back to 0, so the next run starts at the top.
        if (scrollPosition < 0 || scrollPosition >= list.size) {
            callback.requestPauseListening()
            scrollPositions[situationId] = 0
            return
        }

        scrollPositions[situationId] = scrollPosition

        if (list[scrollPosition].getType() == ConversationPhraseAdapter.TYPE_PHRASE) {
            val word = list[scrollPosition].phraseTrans
            val phraseAdapter =
                viewHolder?.binding?.conversationDetails?.adapter as? ConversationPhraseAdapter
            if (playCount == 0) {
                CommonUtils.scrollToPosition(
                    viewHolder?.binding?.conversationDetails,
                    scrollPosition,
                    phraseAdapter?.situationItemHeight ?: 0
                )
                phraseAdapter?.setPlayWordPosition(scrollPosition)
                phraseAdapter?.refresh()
                phraseAdapter?.expandItem(scrollPosition)
            }
            // The language is read from preferences for each phrase, so a change takes effect at
            // the next phrase.
            val lang =
                AppPreferences.getInstance(context).conversationTransLang.lang_code
            TtsHelper.doPlayWord(context, word, lang, object : PListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    playCount++
                    // Advance to the next phrase once it has been played the configured number of times
                    if (playCount >= reapetCount) {
                        scrollPositions[situationId] = scrollPosition + 1
                        playCount = 0
                    }
                    // If listening stopped during playback, the count is zeroed so the next start
                    // scrolls and highlights first; the recursive call below then returns at once.
                    if (!isListening) {
                        playCount = 0
                    }
                    doPlayNextWord(viewPager2, situationId)
                }
                // This callback neither moves the cursor nor calls doPlayNextWord.
                override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
                    return false
                }
                override fun onPrepared(mediaPlayer: MediaPlayer) {
                }
            })
        } else {
            // Rows that are not TYPE_PHRASE are skipped by moving the cursor and recursing without
            // speaking.
            scrollPositions[situationId] = scrollPosition + 1
            doPlayNextWord(viewPager2, situationId)
        }
    }

    private fun getScrollPosition(situationId: String): Int {
        return if (scrollPositions.containsKey(situationId)) {
            scrollPositions[situationId]!!
        } else {
            0
        }
    }

    /**
     * Called from doPlayNextWord when the cursor leaves the list, so the host can stop listening.
     */
    interface Callback {
        fun requestPauseListening()
    }

    companion object {
        /**
         * Position -1 clears the playing highlight on the current page only; pages that are not
         * bound keep their state.
         */
        private fun resetPlayWord(viewPager2: ViewPager2) {
            val view = viewPager2.get(0)
            val viewHolder = (view as RecyclerView).findViewHolderForAdapterPosition(
                viewPager2.currentItem
            )
            if (viewHolder is ViewHolder) {
                val adapter: ConversationPhraseAdapter? =
                    viewHolder.binding.conversationDetails.adapter as? ConversationPhraseAdapter
                adapter?.setPlayWordPosition(-1)
                adapter?.refresh()
            }
        }

        private fun rememberScrollPosition(phraseAdapter: ConversationPhraseAdapter, adapter: ConversationDetailAdapter, clicked: ConversationData?, index: Int) {
            // The tapped index becomes the cursor only while the phrase adapter reports isExpand;
            // other taps leave the cursor as it was.
            if (phraseAdapter.isExpand) {
                adapter.scrollPositions[clicked!!.situationId] = index
            }
        }
    }
}
