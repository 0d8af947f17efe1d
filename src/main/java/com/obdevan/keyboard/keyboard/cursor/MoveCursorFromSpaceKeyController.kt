/*
 * Turns drags that begin on the space key into arrow-key sends that move the cursor or extend the
 * selection, while a popup over the keyboard shows target areas for selection and auto-repeat.
 * start opens a single-thread executor and shows the popup, and each moveCursor call compares the
 * touch with a reference point and asks the popup which area it is in. Repeat areas start a 200 ms
 * timer, and other moves pick an arrow key from distance thresholds. Each send is posted to the
 * main looper and then handed to the executor. stop tears this down and may offer a copy/cut panel
 * for the selected text.
 */
package com.obdevan.keyboard.keyboard.cursor

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.obdevan.fineadkeyboardsdk.databinding.TextOptionBinding
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer
import com.obdevan.keyboard.util.LogUtil
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.min

/**
 * Keeps the drag state between calls: the last reference point, the previous area mode, the repeat
 * timer and a remembered selection range.
 */
class MoveCursorFromSpaceKeyController(private val moveCursorFromSpaceKeyView: MoveCursorFromSpaceKeyView) : MoveCursorFromSpaceKey {

    /**
     * Resolved on first use, by vibrate or showSelectionOptions, from the popup's content view.
     */
    private val contextLazy = lazy {
        moveCursorFromSpaceKeyView.contentView.context.applicationContext
    }
    private val context: Context
        get() = contextLazy.value

    /**
     * Exists only between start and stop; while it is null or shut down, submitSendKey drops keys.
     */
    private var executor: ExecutorService? = null
    /**
     * Reference point for distances; it only advances when a move sends keys, so small moves add
     * up, e.g. steps of 10 px then 8 px give 18 px, which passes the 15 px threshold.
     */
    private var lastPoint: PointF? = null
    /**
     * Area mode of the previous processed move, read by updateSelectionState and
     * showSelectionOptions.
     */
    private var cursorMode = CursorMode.NONE
    private var repeatTimer: Timer? = null
    /**
     * -1 means no range has been recorded.
     */
    private var selectionStart: Int = -1
    private var selectionEnd: Int = -1

    /**
     * The key count is distance divided by step size, truncated and capped at 2, e.g. 40 px over
     * 15 gives 2.67, so 2 keys; 20 px gives 1.
     */
    private fun moveCursorBy(distance: Float, moveSize: Int, keyCode: Int, isSelecting: Boolean) {
        val mult = distance.div(moveSize)
        val limitedMult = min(mult.toInt(), 2)

        LogUtil.e(
            MoveCursorFromSpaceKeyController::class.java.simpleName,
            "moveCursor >>> ${limitedMult}글자 이동"
        )

        scheduleRepeat(limitedMult, keyCode, isSelecting)
    }

    /**
     * Runs only when the vibration preference is on; the amplitude applies only on API 26 and up,
     * and older devices just vibrate for 5 ms.
     */
    private fun vibrate(amplitude: Int = VibrationEffect.DEFAULT_AMPLITUDE) {
        if (PrefUtil.getInstance(context).isVibratorEnabled) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(5, amplitude))
            } else {
                vibrator.vibrate(5)
            }
        }
    }

    /**
     * Posts count sends to the main thread, all with the same 10 ms delay, and each send is handed
     * to the single-thread executor, which runs them in submit order; it is also called from the
     * repeat timer's thread.
     */
    private fun scheduleRepeat(count: Int, keyCode: Int, isSelecting: Boolean) {
        val handler = Handler(Looper.getMainLooper())
        for (i in 1..count) {
            handler.postDelayed({
                submitSendKey(this, keyCode, isSelecting)
            }, 10)
        }
    }

    /**
     * Re-entering SELECTION from SELECTION_ALL restores the remembered range, first entry into
     * SELECTION anchors the range at the current cursor, and NONE clears it.
     */
    private fun updateSelectionState(newCursorMode: CursorMode) {
        if (newCursorMode == CursorMode.SELECTION && this.cursorMode == CursorMode.SELECTION_ALL) {
            /** 전체 선택 되었을 때 다시 글자 선택 하면 전체 선택 되도록 복구 */
            if (selectionStart >= 0 && selectionEnd >= 0 && selectionStart != selectionEnd) {
                ImeCommon.mIme?.currentInputConnection?.setSelection(selectionStart, selectionEnd)
                ImeCommon.mIme?.currentInputConnection?.requestCursorUpdates(1)

                LogUtil.e(
                    MoveCursorFromSpaceKeyController::class.java.simpleName,
                    "restoreSelection >>> cursorMode : $newCursorMode previousCursorMode : $cursorMode selectionStart : $selectionStart selectionEnd : $selectionEnd"
                )
            }
        } else if (newCursorMode == CursorMode.SELECTION) {
            // Anchors only once, so later moves inside SELECTION keep the original start; if no
            // cursor position is available, it stays -1.
            if (selectionStart == -1) {
                val cursorPos = ImeCommon.mIme?.mInputconnection?.getCurrentCursorPos() ?: -1
                selectionStart = cursorPos
                selectionEnd = cursorPos
            }
        } else if (newCursorMode == CursorMode.NONE) {
            selectionStart = -1
            selectionEnd = -1
        }
    }

    override fun isStart() = moveCursorFromSpaceKeyView.isShowing

    /**
     * Reads the coordinates of the pointer that caused this event.
     */
    override fun moveCursor(event: MotionEvent) {
        val position = PointF().apply {
            event.getPointerId(event.actionIndex)
                .also { pointerId ->
                    x = event.getX(event.findPointerIndex(pointerId))
                    y = event.getY(event.findPointerIndex(pointerId))
                }
        }
        // The first event after start or stop only sets the reference, so it compares equal to
        // itself and does nothing.
        if (lastPoint == null) lastPoint = position
        val oldPosition = lastPoint
        // An unchanged position also leaves cursorMode untouched.
        if (oldPosition != null && oldPosition != position) {
            val newCursorMode = moveCursorFromSpaceKeyView.getCursorMode(position)
            LogUtil.e(MoveCursorFromSpaceKeyController::class.java.simpleName, "cursorMode : $newCursorMode")
            when (newCursorMode) {
                // Selects all text on every move inside that area; lastPoint is not advanced here.
                CursorMode.SELECTION_ALL -> {
                    ImeCommon.mIme?.doSelectAll()
                }

                else -> {
                    // Only the SELECTION area extends the selection; the repeat-select areas pass
                    // their own flag through RepeatMoveTask.
                    val isSelecting = (newCursorMode == CursorMode.SELECTION)

                    val moveX: Float = position.x - oldPosition.x
                    val moveY: Float = position.y - oldPosition.y

                    // Must run before cursorMode is overwritten, because it compares the new mode
                    // with the previous one.
                    updateSelectionState(newCursorMode)

                    // A horizontal move needs |x| >= |y| and more than 15 px, while a vertical
                    // move needs more than 55 px and is only checked when no horizontal branch
                    // fired, e.g. moveX 20 and moveY -60 sends one UP key (60/55 = 1).
                    val nCheckMoveXY = abs(moveX) >= abs(moveY)
                    val nCheckInputArrowRight = moveX > 15
                    val nCheckInputArrowLeft = moveX < -15
                    val nCheckInputArrowUp = moveY < -55
                    val nCheckInputArrowDown = moveY > 55

                    val cursorDescription = if (
                        newCursorMode == CursorMode.REPEAT_MOVE_LEFT
                        || newCursorMode == CursorMode.REPEAT_MOVE_RIGHT
                        || newCursorMode == CursorMode.REPEAT_SELECT_LEFT
                        || newCursorMode == CursorMode.REPEAT_SELECT_RIGHT
                    ) {
                        // No-op if a timer is already running; the empty description keeps
                        // lastPoint where it is.
                        startRepeatTimer(newCursorMode)
                        ""
                    } else {

                        when {
                            nCheckMoveXY && nCheckInputArrowRight -> {

                                stopRepeatTimer()

                                moveCursorBy(abs(moveX), 15, KeyEvent.KEYCODE_DPAD_RIGHT, isSelecting)

                                // Advances the remembered end by the same count that moveCursorBy
                                // sends; an end of -1 or 0 is left as it is.
                                selectionEnd.takeIf { it != -1 }
                                    ?.takeIf { it > 0 }
                                    ?.let { selectionEnd = it + min(abs(moveX).div(15).toInt(), 2) }
                                "커서 이동 : 오른쪽"
                            }

                            nCheckMoveXY && nCheckInputArrowLeft -> {

                                stopRepeatTimer()

                                moveCursorBy(abs(moveX), 15, KeyEvent.KEYCODE_DPAD_LEFT, isSelecting)

                                // Clamped at 0, e.g. end 1 with a 40 px move gives max(1 - 2, 0) =
                                // 0.
                                selectionEnd.takeIf { it != -1 }
                                    ?.takeIf { it > 0 }
                                    ?.let { selectionEnd = maxOf(it - min(abs(moveX).div(15).toInt(), 2), 0) }
                                "커서 이동 : 왼쪽"
                            }

                            // Vertical moves do not change the remembered selection end.
                            nCheckInputArrowDown -> {

                                stopRepeatTimer()

                                moveCursorBy(abs(moveY), 55, KeyEvent.KEYCODE_DPAD_DOWN, isSelecting)
                                "커서 이동 : 아래"
                            }

                            nCheckInputArrowUp -> {

                                stopRepeatTimer()

                                moveCursorBy(abs(moveY), 55, KeyEvent.KEYCODE_DPAD_UP, isSelecting)
                                "커서 이동 : 위"
                            }

                            else -> ""
                        }
                    }

                    // Advancing the reference only after a send means distances below the
                    // threshold keep adding up instead of being lost.
                    if (cursorDescription.isNotEmpty()) {
                        LogUtil.e(
                            MoveCursorFromSpaceKeyController::class.java.simpleName,
                            "X 이동거리 : $moveX\tY 이동거리 : $moveY\t$cursorDescription\t현재좌표 : ($position 첫좌표 : ($oldPosition)"
                        )
                        lastPoint = position
                    }

                }
            }

            // Stored after processing so that the next call sees this move as the previous mode.
            cursorMode = newCursorMode
        }
    }

    /**
     * Offers the copy/cut/close panel only when the last mode was a selecting one and the editor
     * reports selected text; null or empty text shows nothing.
     */
    private fun showSelectionOptions() {
        if (cursorMode == CursorMode.SELECTION
            || cursorMode == CursorMode.SELECTION_ALL
            || cursorMode == CursorMode.REPEAT_SELECT_LEFT
            || cursorMode == CursorMode.REPEAT_SELECT_RIGHT
        ) {
            val charSequence = ImeCommon.mIme?.currentInputConnection?.getSelectedText(0)
            if (charSequence.isNullOrEmpty()) return

            val optionView = TextOptionBinding.inflate(
                LayoutInflater.from(context),
                null, false
            ).apply {
                ivTextOptionClose.setOnClickListener(::onCloseOptionClick)
                tvTextOptionCopy.setOnClickListener(::onCopyClick)
                tvTextOptionCut.setOnClickListener(::onCutClick)
            }
            ImeCommon.mIme?.keyboardTopView?.showKeyboardTopView(optionView.root)
        }
    }

    /**
     * The mode is fixed when the timer is made, so it keeps sending the first repeat area's key
     * until an arrow branch or stop cancels it; the first tick runs at once and later ones every
     * 200 ms.
     */
    private fun startRepeatTimer(cursorMode: CursorMode) {
        if (repeatTimer == null) {
            repeatTimer = Timer().apply {
                schedule(RepeatMoveTask(cursorMode, this@MoveCursorFromSpaceKeyController), 0, 200)
            }
        }
    }

    private fun stopRepeatTimer() {
        repeatTimer?.cancel()
        repeatTimer = null
    }

    override fun setTheme() = moveCursorFromSpaceKeyView.setTheme()

    /**
     * The executor is created before the popup shows, so the first move can already send keys.
     */
    override fun start(viewContainer: KeyboardViewContainer) {
        lastPoint = null
        executor = Executors.newSingleThreadExecutor()
        moveCursorFromSpaceKeyView.show(viewContainer)
        ImeCommon.mIme?.getKeyboardView()?.hideBubble(false)
        vibrate()
    }

    /**
     * Does nothing unless the popup is showing; showSelectionOptions runs before cursorMode is
     * reset because it reads that mode.
     */
    override fun stop() {
        if (moveCursorFromSpaceKeyView.isShowing) {
            lastPoint = null
            moveCursorFromSpaceKeyView.dismiss()
            stopRepeatTimer()
            executor?.shutdownNow()
            executor = null
            showSelectionOptions()
            cursorMode = CursorMode.NONE
        }
    }

    companion object {
        /**
         * Runs on the Timer's thread and sends one arrow key per tick; non-repeat modes do
         * nothing.
         */
        private class RepeatMoveTask(private val cursorMode: CursorMode, private val controller: MoveCursorFromSpaceKeyController) : TimerTask() {
            override fun run() {
                when (cursorMode) {
                    CursorMode.REPEAT_MOVE_LEFT -> controller.scheduleRepeat(
                        1,
                        KeyEvent.KEYCODE_DPAD_LEFT,
                        false
                    )

                    CursorMode.REPEAT_MOVE_RIGHT -> controller.scheduleRepeat(
                        1,
                        KeyEvent.KEYCODE_DPAD_RIGHT,
                        false
                    )

                    CursorMode.REPEAT_SELECT_LEFT -> controller.scheduleRepeat(
                        1,
                        KeyEvent.KEYCODE_DPAD_LEFT,
                        true
                    )

                    CursorMode.REPEAT_SELECT_RIGHT -> controller.scheduleRepeat(
                        1,
                        KeyEvent.KEYCODE_DPAD_RIGHT,
                        true
                    )

                    else -> Unit
                }
            }
        }

        /**
         * Used as click listener references by the option panel; each action hides the panel
         * afterwards.
         */
        fun onCopyClick(view: View) {
            ImeCommon.mIme?.doCopy()
            ImeCommon.mIme?.keyboardTopView?.hideKeyboardTopView()
        }

        fun onCutClick(view: View) {
            ImeCommon.mIme?.doCut()
            ImeCommon.mIme?.keyboardTopView?.hideKeyboardTopView()
        }

        fun onCloseOptionClick(view: View) {
            ImeCommon.mIme?.keyboardTopView?.hideKeyboardTopView()
        }

        /**
         * Drops the key when there is no live executor; submit failures, such as rejection after
         * shutdown, are only printed.
         */
        private fun submitSendKey(
            controller: MoveCursorFromSpaceKeyController,
            keyCode: Int,
            isSelecting: Boolean
        ) {
            try {
                controller.executor
                    ?.takeIf { !it.isShutdown }
                    ?.submit {
                        sendKeyAndVibrate(keyCode, isSelecting, controller)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Runs on the executor thread and vibrates with amplitude 50 after each key.
         */
        private fun sendKeyAndVibrate(
            keyCode: Int,
            isSelecting: Boolean,
            controller: MoveCursorFromSpaceKeyController
        ) {
            ImeCommon.mIme?.onSendKey(keyCode, isSelecting)
            controller.vibrate(50)
        }
    }
}
