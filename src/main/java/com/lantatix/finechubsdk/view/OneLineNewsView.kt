/*
 * Shows one headline at a time from the activity-scoped OneLineNewsViewModel's lineNews flow and
 * advances to the next item on a main-thread Handler timer. The view observes its activity's
 * lifecycle: resume reposts the pending advance, pause and destroy cancel it, and detach removes
 * both the observer and the callback. On each composition it stores the index after the current
 * one in CHubDBManagerV2, so a later view starts after the last shown item. It also logs show and
 * click analytics and, when customized news is enabled, records shown and clicked items. Clicks go
 * to the registered listener, or open CHubActivityV2 with the item url if none is set.
 */
package com.lantatix.finechubsdk.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lantatix.finechubsdk.ContentsHubSdk
import com.lantatix.finechubsdk.activity.CHubActivityV2
import com.lantatix.finechubsdk.data.OneLineNewsContents
import com.lantatix.finechubsdk.data.OneLineNewsContents.OneLineNewsContentsItem
import com.lantatix.finechubsdk.ui.NewsComposables
import com.lantatix.finechubsdk.util.AnalyticsLogger
import com.lantatix.finechubsdk.util.CHubDBManagerV2
import com.lantatix.finechubsdk.util.ErrorLogger
import com.lantatix.finechubsdk.viewmodel.OneLineNewsViewModel

class OneLineNewsView constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs), LifecycleEventObserver {

    private var handler = Handler(Looper.getMainLooper())

    /**
     * The context is cast to ComponentActivity, so every OneLineNewsView in the same activity
     * shares one view model. The delegate creates it lazily, on first use inside Content.
     */
    private val viewModel by (context as ComponentActivity).viewModels<OneLineNewsViewModel>()

    /**
     * Holds the currently scheduled advance. Content replaces it on each composition while
     * rolling, and onStateChanged reposts or cancels it.
     */
    private var rollRunnable: Runnable? = null
    private var clickListener: OnLineNewsClickListener? = null
    private var rollDelayMillis = 0L
    private var currentItemListener: OnCurrentItemListener? = null
    /**
     * Content sets shouldRoll and rollDelayMillis from newsSetting, and onStateChanged reads them.
     * Before a non-empty list has been composed, shouldRoll is false and rollRunnable is null, so
     * resume does nothing.
     */
    private var shouldRoll = false

    init {
        // Activity에 LifecycleObserver 등록
        val activityLifeCycle = context as LifecycleOwner
        // onAttachedToWindow adds the same observer again; LifecycleRegistry ignores an observer
        // that is already registered.
        activityLifeCycle.lifecycle.addObserver(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as LifecycleOwner).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as LifecycleOwner).lifecycle.removeObserver(this)
        // Cancels the pending advance so it does not update state after the view leaves the
        // window.
        rollRunnable?.let { handler.removeCallbacks(it) }
    }

    @Composable
    override fun Content() {
        MaterialTheme {
            if (context is ComponentActivity) {
                var oneLineNewsContents = remember { mutableStateOf(OneLineNewsContents()) }
                // The key true keeps one collector for the composition's lifetime. Empty emissions
                // are skipped, so the last non-empty list stays on screen.
                LaunchedEffect(true) {
                    viewModel.lineNews.collect {
                        if (!it.isEmpty()) oneLineNewsContents.value = it
                    }
                }

                if (!oneLineNewsContents.value.isEmpty()) {
                    val db = CHubDBManagerV2.getInstance(context)
                    var position = db.oneLineNewsCurrentPosition
                    // For example, with 5 items and a stored position of 7, display starts at
                    // index 0.
                    var currentPosition = remember { mutableStateOf(if (position in oneLineNewsContents.value.indices) position else 0) }
                    // Stored position is read only on first composition; one outside the list
                    // starts at 0.
                    var currentItem = remember { mutableStateOf(oneLineNewsContents.value[currentPosition.value]) }

                    // 포지션을 업데이트 해 놓는다.
                    position = if (currentPosition.value >= oneLineNewsContents.value.size - 1) 0 else currentPosition.value + 1
                    // Stores the next index with wrap-around: with 5 items, current 2 stores 3 and
                    // current 4 stores 0. This runs on every recomposition, not only once.
                    db.updateOneLineNewsCurrentPosition(position)

                    shouldRoll = ContentsHubSdk.newsSetting?.shouldRollNews ?: false
                    // With no newsSetting the delay is 7 s, which is 7000 ms.
                    rollDelayMillis = ((ContentsHubSdk.newsSetting?.rollingNewsTimeSec ?: 7) * 1000).toLong()
                    val showCustomizedNews = ContentsHubSdk.newsSetting?.showCustomizedNews ?: false

                    // Runs on every recomposition, so a listener can receive the same item more
                    // than once.
                    currentItemListener?.onItem(currentItem.value)

                    // Changing currentItem recomposes Content, which schedules a new runnable
                    // below. That recomposition is what keeps the rotation going.
                    fun getNextNewsPosition() {
                        if(currentPosition.value >= oneLineNewsContents.value.size - 1) {
                            currentPosition.value = 0
                        }
                        else {
                            currentPosition.value++
                        }
                        currentItem.value = oneLineNewsContents.value[currentPosition.value]
                        position = if (currentPosition.value >= oneLineNewsContents.value.size - 1) 0 else currentPosition.value + 1
                        db.updateOneLineNewsCurrentPosition(position)
                    }

                    NewsComposables.OneLineNews(currentItem.value, shouldRoll, {
                        // A click cancels the pending advance; the next composition schedules a
                        // new one.
                        rollRunnable?.let { handler.removeCallbacks(it) }

                        // 클릭
                        if (clickListener == null) {
                            CHubActivityV2.startActivity(context, currentItem.value.url)
                        } else {
                            clickListener?.onClick(currentItem.value)
                        }

                        // Category click
                        val categoryId = currentItem.value.categoryId
                        if (categoryId != null) {
                            // The category click is stored only when customized news is on and the
                            // item has a categoryName.
                            if (showCustomizedNews) currentItem.value.categoryName?.let {
                                db.insertCategoryClickItem(categoryId, it)
                            }

                            try {
                                // The event name is the uppercased categoryId appended to the
                                // prefix; a logging failure is printed and does not stop the click
                                // handling.
                                AnalyticsLogger.getInstance(context).writeLog("ONE_LINE_NEWS_CLICK_" + categoryId.uppercase())
                            } catch (e: Exception) {
                                ErrorLogger.printStackTrace(e)
                            }
                        }

                        // Customized Line News
                        if (showCustomizedNews) currentItem.value.id?.let { contentsId -> db.insertClickedLineNewsItem(contentsId.toInt().toString()) }

                        // Click 전송
                        try {
                            AnalyticsLogger.getInstance(context).writeLog("ONE_LINE_NEWS_CLICK")
                        }
                        catch(e: Exception) {
                            ErrorLogger.printStackTrace(e)
                        }

                    })


                    val contentId = currentItem.value.id
                    if(showCustomizedNews) {
                        contentId?.let {
                            // The shown item is recorded using the integer form of its id, and
                            // only when customized news is on.
                            db.insertShownLineNewsItem(contentId.toInt().toString())
                        }
                    }
                    // 표시 전송
                    val categoryid = currentItem.value.categoryId
                    if (categoryid != null) {
                        // Runs each time this block composes with a current item, so the show
                        // event repeats on recomposition.
                        AnalyticsLogger.getInstance(context).writeLog("ONE_LINE_NEWS_SHOW_" + categoryid.uppercase())
                    }

                    // The old runnable is removed before a new one is posted, so the delay
                    // restarts from this composition.
                    if (shouldRoll) {
                        //전환
                        rollRunnable?.let { handler.removeCallbacks(it) }
                        rollRunnable = Runnable {
                            getNextNewsPosition()
                        }
                        rollRunnable?.let { handler.postDelayed(it, rollDelayMillis) }
                    }

                }

            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_RESUME -> {
                    try {
                        // 현재 포지션 시작 지연시간 다시 주고 체크
                        rollRunnable?.let {
                            // Handler.hasCallbacks exists only from API 29. There, an already
                            // pending advance keeps its remaining delay. On older APIs it is
                            // removed and reposted with the full delay. Both branches apply only
                            // when shouldRoll is true.
                            if (shouldRoll) if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if(!handler.hasCallbacks(it)) {
                                    handler.postDelayed(it, rollDelayMillis)
                                }
                            }
                            else {
                                handler.removeCallbacks(it)
                                handler.postDelayed(it, rollDelayMillis)
                            }
                        }
                    } catch (e: Exception) {
                        ErrorLogger.printStackTrace(e)
                    }
            }
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> {
                try {
                    // Stops rotation while the activity is not in the foreground; ON_RESUME
                    // schedules it again.
                    rollRunnable?.let { handler.removeCallbacks(it) }
                } catch (e: java.lang.Exception) {
                    ErrorLogger.printStackTrace(e)
                }
            }
            else -> { }
        }
    }


    /**
     * The listener is read during composition, so set it before the view composes to receive the
     * first item.
     */
    fun setOnCurrentItemListener(listener: OnCurrentItemListener) {
        currentItemListener = listener
    }

    /**
     * When a listener is set, it replaces the default launch of CHubActivityV2. Category and
     * analytics handling still run.
     */
    fun setOnLineNewsClickListener(listener: OnLineNewsClickListener) {
        clickListener = listener
    }

    /**
     * As fun interfaces, both listeners can be passed as Kotlin lambdas.
     */
    fun interface OnCurrentItemListener {
        fun onItem(currentItem: OneLineNewsContentsItem)
    }

    fun interface OnLineNewsClickListener {
        fun onClick(currentItem: OneLineNewsContentsItem)
    }
}
