/*
 * Draws the current key layout and turns touches into key presses. Each touch first goes to the
 * gesture handler, then to any modal window, and then to a per-pointer TouchTracer. The tracer
 * records which key each finger is on, and keys are sent on release through handleKeyPress. A long
 * press arrives from the tracer's listener: it can open a single or multi-choice bubble, and for
 * repeatable keys it starts a 50 ms repeat driven by a Handler. onDraw recomputes the key layout
 * from the view size on every draw and draws the pressed state from the same tracer.
 */
package com.obdevan.keyboard.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.LatinPrediction;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.LanguageChangeManager;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.data.SymbolKeyboard;
import com.obdevan.keyboard.keyboard.hardware.HardwareKeyboard;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.glideinput.gestures.GestureHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keyboard view class.
 * 
 *
 */
public class KeyboardView extends KeyboardBodyView
{
	/**
	 * The current layout; while it is null, onTouchEvent returns false and onDraw draws nothing.
	 */
	public KeyboardDrawer keyboard;
	public TouchTracer touchTracer;

	public GestureHandler gestureHandler;

	/**
	 * Recomputed from KeyboardSet.isBubbleEnabledKBD on every setKeyboard call.
	 */
	public boolean bubbleEnabledForKeyboard = true;
	public boolean numberKeypadEnabled = false;
	public boolean emojiEnabled = false;

	/**
	 * Set when a long press opens the multi-choice bubble. While it is non-null, moves go to the
	 * bubble, and the final ACTION_UP sends this key with the bubble's selected text.
	 */
	public Key multiBubbleKey = null;
	
	public KeyboardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClickable(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			this.setLayerType(LAYER_TYPE_HARDWARE, null);
		}

		// The handler must exist before the tracer's listener can call startAutoRepeat or
		// stopAutoRepeat.
		handler = new Handler();
		touchTracer = new TouchTracer(context, new TouchTracer.OnLongPressListener()
		{
			@Override
			public void onLongPress(PointerKey pointerKey)
			{
				// The long press is sent immediately, and the pointer is marked ignored so its
				// later release does not also send a normal press.
				processKeyPress(KeyboardView.this, pointerKey.key, true);
				pointerKey.shouldIgnore = true;

				if (keyboard != null && keyboard instanceof SymbolKeyboard) {
					((SymbolKeyboard) keyboard).addRecentSymbolKey(pointerKey.key, true);
				}

				// Only auto-repeatable keys keep firing after the long press; others fire once.
				if (KeyboardDrawer.isAutoRepeatableKey(getContext(), pointerKey.key))
				{
					startAutoRepeat(pointerKey);
				}
			}
		});

		gestureHandler = new GestureHandler(this);
	}

	public static void processKeyPress(KeyboardView kv, Key key, boolean isLongPress)
	{
		kv.handleKeyPress(key, isLongPress);
	}

	/**
	 * Returns 0 when there is no keyboard, because the exception from the null access is
	 * swallowed.
	 */
	private int getKeyboardId()
	{
		int kbdId = 0;
		try
		{
			kbdId = getKeyboard().kbdId;
		}
		catch (Exception e)
		{
		}

		return kbdId;
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		// The gesture handler draws after the children, so its output appears on top of them.
		super.dispatchDraw(canvas);
		gestureHandler.dispatchDraw(canvas);
	}

	public interface Callback
	{
		void onDrawFinished();
	}

	public Callback mCallback;

	@Override
	public void onFinishInput()
	{
	}

	@Override
	public void onStartInputView(EditorInfo attribute)
	{
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent me)
	{
		// A consumed gesture clears all tracked pointers and hides the bubble, so no key fires for
		// the same touch.
		boolean bHandled = gestureHandler.onTouchEvent(me); // delegate gesture works to gesture handler
		if (bHandled)
		{
			touchTracer.reset();
			hideBubble(false);

			return true;
		}

		int action = me.getActionMasked();

		if (getContainer().isModalShown())
		{
			boolean isHandledByModalWindow = false;
			try
			{
				isHandledByModalWindow = getContainer().dispatchTouchEventModal(me);
			}
			catch (Exception e)
			{
				LogUtil.printStackTrace(e);
			}

			// The modal window swallows every event it handles except ACTION_UP, which still runs
			// below so the tracked pointers are released.
			if (isHandledByModalWindow && action != MotionEvent.ACTION_UP)
			{
				return false;
			}
		}

		turnOffTorch();

		BubbleMultiButton multiBubble = this.multiBubble;
		if (keyboard == null)
			return false;

		// For ACTION_MOVE the action index is 0, so x and y belong to the first pointer; only the
		// multi-bubble uses them there.
		int pointerIndex = me.getActionIndex();
		final int pointerId = me.getPointerId(pointerIndex);
		final int x = (int) me.getX(pointerIndex);
		final int y = (int) me.getY(pointerIndex);

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				multiBubbleKey = null;
				// A first finger down starts clean: earlier pointers and any multi-bubble
				// selection are dropped before the shared pointer-down handling.
				touchTracer.reset();
				// fall through
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				Key key = keyboard.getKeyAtPosition(x, y);
				// The key may be null when the touch misses every key; the tracer still records
				// the pointer, but feedback only plays for a real key.
				touchTracer.keyDown(pointerId, key, keyboard.isLongPressableKey(getContext(), key));
				if(key != null) {   // 키 터치 진동 및 소리
					vibrate();
					playKeytone();
				}
				updateBubble();
				notifyLangSlideDown(me, key); // 언어 전환 슬라이드
			}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:

				// A cancel releases the pointer without sending any key.
				if (action == MotionEvent.ACTION_CANCEL)
				{
					touchTracer.keyCancel(pointerId);
					stopAutoRepeat();
					updateBubble();
					notifyKeyReleased();
					return true;
				}

				PointerKey pointerKey = touchTracer.getKeyByPointerId(pointerId);
				if(pointerKey != null && !pointerKey.shouldIgnore) {
					// Each pointer key returned by allKeysTo is released in order. Those not
					// marked ignored are sent as normal presses, and on a symbol keyboard they are
					// also added to recent symbols.
					ArrayList<PointerKey> keys = touchTracer.allKeysTo(pointerKey);

					Iterator<PointerKey> it = keys.iterator();
					while (it.hasNext()) {
						PointerKey key = it.next();
						touchTracer.keyUp(key.pointerId);
						if (!key.shouldIgnore)
						{
							if (keyboard != null && keyboard instanceof SymbolKeyboard) {
								((SymbolKeyboard) keyboard).addRecentSymbolKey(key.key, false);
							}
							handleKeyPress(key.key, false);
						}
					}
				} else {
					// A long-pressed or unknown pointer is only released, because its press was
					// already sent or never existed.
					touchTracer.keyUp(pointerId);
				}

				// Only the last finger's release completes a multi-bubble choice. The handler
				// receives the long-pressed key as a long press, with the text picked in the
				// bubble, or null if no bubble exists.
				if (action == MotionEvent.ACTION_UP && multiBubbleKey != null)
				{
					if (keyboardViewHandler != null)
					{
						try
						{
							String selectedText = (multiBubble == null) ? null : multiBubble.getSelectedText();

							keyboardViewHandler.onKeyHandle(this, multiBubbleKey, true, selectedText);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					touchTracer.reset();
					multiBubbleKey = null;
				}

				// Every release stops auto-repeat, even when another finger is still down.
				stopAutoRepeat();
				updateBubble();
				notifyKeyReleased();

				break;

			case MotionEvent.ACTION_MOVE:
			{
				// 스페이스 슬라이드로 커서 이동 처리 - Begin
				if (isCursorMoveStart())
				{
					moveCursorBySpace(me);
					return true;
				}
				// 스페이스 슬라이드로 커서 이동 처리 - End

				// 언어 전환 슬라이드 관련 이벤트 처리 - Begin
				if (isLangSlideStart(me))
				{
					touchTracer.reset(); // 키에 대한 동작 처리 리셋
					stopAutoRepeat();
					notifyLangSlideMove(me);
					return true;
				}
				// 언어 전환 슬라이드 관련 이벤트 처리 - End

				if (multiBubbleKey == null)
				{
					boolean bKeyMoved = false;

					int count = me.getPointerCount();
					for (int index = 0; index < count; index++)
					{
						int pid = me.getPointerId(index);
						int px = (int) me.getX(index);
						int py = (int) me.getY(index);

						PointerKey curPointerKey = touchTracer.getKeyByPointerId(pid);
						if (curPointerKey != null)
						{
							// A pointer is re-examined only after it leaves the key it is on, or
							// when it started on no key.
							if (curPointerKey.key == null || !curPointerKey.key.contains(px, py))
							{
								Key curKey = keyboard.getKeyAtPosition(px, py);
								if (curKey != null)
								{
									// Moving onto a key that keyboard.isHorizontallyAdjacent
									// reports as adjacent keeps the original key, so a small
									// sideways drift does not change the key being sent.
									if (!keyboard.isHorizontallyAdjacent(curPointerKey.key, curKey))
									{
										// Move to a new key.
										touchTracer.keyMove(pid, curKey, keyboard.isLongPressableKey(getContext(), curKey));
										bKeyMoved = true;
									}
								}
							}
						}
					}

					// The bubble and auto-repeat are updated once, after all pointers have been
					// checked.
					if (bKeyMoved)
					{
						updateBubble();
						stopAutoRepeat();
					}
				}
				else
				{
					// 멀티 버블 처리
					if (multiBubble != null)
						multiBubble.onMouseMove(x, y);
				}
				break;
			}
		}

		return true;
	}

	/**
	 * 50 ms between repeats gives about 20 key presses per second while the key stays held.
	 */
	public final static long DELAY_AUTO_REPEAT = 50L;
	public PointerKey autoRepeatKey;
	public Handler handler;
	public Runnable autoRepeatRunnable;

	/**
	 * Starts auto repeat action.
	 */
	public void startAutoRepeat(PointerKey pointerKey)
	{
		// Any earlier repeat is cancelled first, so only one repeat loop runs at a time.
		stopAutoRepeat();

		this.autoRepeatKey = pointerKey;

		if (autoRepeatRunnable == null)
		{
			// The runnable is created once and reused. Each run sends the key and posts itself
			// again, and it stops only when its pending post is removed or autoRepeatKey becomes
			// null.
			autoRepeatRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					if (autoRepeatKey != null)
					{
						processKeyPress(KeyboardView.this, autoRepeatKey.key, false);
						handler.postDelayed(this, DELAY_AUTO_REPEAT);
					}
				}
			};
		}

		handler.postDelayed(autoRepeatRunnable, DELAY_AUTO_REPEAT);
	}
	
	/**
	 * Stop auto repeat action.
	 */
	public void stopAutoRepeat()
	{
		// Passing null removes every pending callback and message on this handler, not just the
		// repeat runnable.
		handler.removeCallbacksAndMessages(null);
	}

	public final void handleKeyPress(Key key, boolean isLongPress)
	{
		if (key == null)
			return;

		// The last key-input time is stored both in KbdStatus and in CoreManager for every
		// non-null key.
		KbdStatus kbdStatus = KbdStatus.createInstance(getContext());
		if (kbdStatus != null)
		{
			// 마지막 키 입력시각 저장
			kbdStatus.updateLastKeyInputTime();

			try
			{
				CoreManager.mLastKeyInputTime = kbdStatus.getLastKeyInputTime();
			}
			catch (Exception e)
			{
				LogUtil.printStackTrace(e);
			}
		}

		if (bubbleEnabledForKeyboard && bubbleEnabled)
		{
			if (isLongPress)
			{
				List<String> longPressList = keyboard.getKeyLongPressList(key);
				boolean isKeyCharInputKey = KeyboardDrawer.isCharInputKey(key);
				if (longPressList != null && isKeyCharInputKey)
				{
					// A multi-bubble opens when a character key has two or more long-press
					// options, or when a number key has at least one. For example, three accented
					// variants open a multi-bubble, while a single variant on a letter only sets
					// the bubble label. The early return defers sending the key until ACTION_UP.
					if (longPressList.size() > 1 || (key.isNumberKey() && longPressList.size() > 0))
					{
						showMultiBubble(getKeyboardId(), key, longPressList, keyBgAlphaRatio);
						multiBubbleKey = key;

						vibrate();

						return;
					}
				}

				setBubbleLabel(key, keyboard.getKeyLongPressLabel(key));

				if(isKeyCharInputKey)
				{
					vibrate();
				}
			}
		}
		else if (isLongPress && KeyboardDrawer.isCharInputKey(key)) // 버블 안켜져있어도 멀티버블 나오게
		{
			List<String> longPressList = keyboard.getKeyLongPressList(key);
			if (longPressList != null && longPressList.size() > 0)
			{
				String label = keyboard.getKeyLongPressLabel(key);
				if (longPressList.size() > 1 || (key.isNumberKey() && longPressList.size() > 0))
				{
					showMultiBubble(getKeyboardId(), key, longPressList, keyBgAlphaRatio);
					multiBubbleKey = key;
					vibrate();
					return;
				}

				showBubble(getKeyboardId(), key, label, keyBgAlphaRatio);
				vibrate();
			}
		}

		try {
			// 핸들러가 없다면 언어 전환 키는 직접 처리
			if (this.keyboardViewHandler != null) {
				keyboardViewHandler.onKeyHandle(this, key, isLongPress, null);
			} else if (!isLongPress) {
				if (key.codeInt == 205 || key.codeInt == 232) {
					KeyboardView.this.switchToNextLanguage();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 다음 언어로 변경
	 * */
	public final void switchToNextLanguage(){
		// Goes from the current keyboard id to its language, then to the next language and that
		// language's keyboard. It applies that keyboard, notifies listeners and stores the new id.
		// Any Throwable is printed; if getKeyboard is null, nothing changes.
		try {
			Context context = getContext();
			int languageId = KbdStatus.getLanguageIdByKbdId(getKeyboard().kbdId);
			LanguageRepository languageRepository = LanguageRepository.getInstance(context);
			int newLanguageId = languageRepository.getNextLanguageId(languageId, true);

			int keyboardId = KbdStatus.createInstance(context).getKeyboardIdByLanguage(newLanguageId);
			KeyboardSet keyboardSet = KeyboardSet.getInstance(context);
			KeyboardDrawer newKeyboard = keyboardSet.getKeyboard(keyboardId);
			setKeyboard(newKeyboard, keyboardId);
			LanguageChangeManager.getInstance().notifyOnKeyboardChange(keyboardId);
			KbdStatus.createInstance(context).setKeyboardId(keyboardId);
		} catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Notify the IME that keys were released.
	 */
	public final void notifyKeyReleased(){
		// Like the other IME helpers below, this reaches the key handler through ImeCommon.mIme
		// and prints any exception instead of throwing it, so a missing IME leaves touches
		// working.
		try {
			ImeCommon.mIme.getKeyHandler().onKeyReleased();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 하드웨어 기능이 켜져 있으면 끄기
	 * */
	public final void turnOffTorch(){
		try{
			if(HardwareKeyboard.getInstance() != null)
				HardwareKeyboard.getInstance().turnOff();
		}catch (Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Notify given @{link MotionEvent} to IME for handling av space slide.
	 *
	 * @param event A motion event.
	 */
	public final void moveCursorBySpace(MotionEvent event)
	{
		try
		{
			ImeCommon.mIme.getKeyHandler().mMoveCursorFromSpaceKey.moveCursor(event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Check whether space slize is started.
	 *
	 * @return true if space slide is started, otherwise return false.
	 */
	public final boolean isCursorMoveStart()
	{
		boolean result = false;

		try
		{
			result = ImeCommon.mIme.getKeyHandler().mMoveCursorFromSpaceKey.isStart();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Notify given @{link MotionEvent} to IME for handling language change by slide.
	 *
	 * @param event A motion event.
	 */
	public final void notifyLangSlideMove(MotionEvent event)
	{
		try
		{
			ImeCommon.mIme.getKeyHandler().mChangeLangBySlide.onMove(event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Notify given @{link MotionEvent} to IME for handling language change by slide.
	 *
	 * @param event A motion event.
	 *
	 * @param currentKey key under the event.
	 */
	public final void notifyLangSlideDown(MotionEvent event, Key currentKey)
	{
		try
		{
			ImeCommon.mIme.getKeyHandler().mChangeLangBySlide.onActionDown(event, currentKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Check whether language change by slide is started.
	 *
	 * @param event A motion event.
	 *
	 * @return true if language change by slide is started, otherwise return false.
	 */
	public final boolean isLangSlideStart(MotionEvent event)
	{
		boolean result = false;

		try
		{
			result = ImeCommon.mIme.getKeyHandler().mChangeLangBySlide.isStartChangeLang(event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public final void updateBubble()
	{
		PointerKey pointerKey = touchTracer.getLastKey();
		// Without a handler the bubble is always turned back on. The bubble then follows the most
		// recent tracked key, or hides when there is none, and invalidate redraws the pressed
		// state.
		if (keyboardViewHandler == null)
			enableBubble(true);

		if (bubbleEnabledForKeyboard && bubbleEnabled && pointerKey != null && pointerKey.key != null)
			showBubble(getKeyboardId(), pointerKey.key, keyboard.getKeyLabel(pointerKey.key, true), keyBgAlphaRatio);
		else
			hideBubble();

		invalidate();
	}

	public KeyboardDrawer getKeyboard()
	{
		return keyboard;
	}

	public int getKeyAlpha()
	{
		return keyBgAlpha;
	}

	public void setKeyboard(KeyboardDrawer kbd, int kbdId)
	{
		// The old keyboard's size is reset before it is replaced. The new one is sized for the
		// current size config and one-hand mode, and the tracer is cleared so pointers from the
		// old layout cannot fire.
		if (keyboard != null)
			keyboard.resetSize();

		keyboard = kbd;

		if (keyboard != null)
		{
			keyboard.checkLanguageKey();
			keyboard.resetSize();
			keyboard.setSizeConfig(sizeConfig, getOneHandMode());
			keyboard.onAttached();
		}

		touchTracer.reset();
		bubbleEnabledForKeyboard = KeyboardSet.isBubbleEnabledKBD(kbdId);

		KeyboardViewContainer container = getContainer();
		if (container != null)
		{
			container.checkCandidatesAreaEnabled();
		}

		invalidate();

		requestLayout();
	}

	@Override
	public void setSizeLevel(KeyLayoutLevel config)
	{
		// Re-applies the new size level to the current keyboard immediately, instead of waiting
		// for the next setKeyboard.
		super.setSizeLevel(config);

		if(keyboard != null)
		{
			keyboard.resetSize();
			keyboard.setSizeConfig(sizeConfig, getOneHandMode());
			keyboard.onAttached();
		}
	}

	public final void updatePreviewFont()
	{
		Typeface typeface = null;
		// A preview font, when set, overrides the current font; a null lookup keeps the paint's
		// existing typeface.
		if (mPreviewFont != null)
		{
			typeface = KBDFontManager.getInstance(
					getContext()).getTypface(mPreviewFont);
		}
		else
		{
			typeface = KBDFontManager.getInstance(getContext())
					.getCurrentTypface();
		}

		if (typeface != null)
		{
			paint.setTypeface(typeface);
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		gestureHandler.onAttachedToWindow(); // delegate gesture works to gesture handler
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// Stopping the repeat on detach keeps the runnable from re-posting itself on a view that
		// has left the window.
		stopAutoRepeat();
		gestureHandler.onDetachedFromWindow(); // delegate gesture works to gesture handler
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Drawing is skipped when there is no keyboard, no size yet, or no theme.
		if (keyboard == null)
		{
			return;
		}

		int viewWidth = getWidth(), viewHeight = getHeight();

		if (viewWidth < 1 || viewHeight < 1)
		{
			return;
		}

		KbdThemeStyle currentTheme = getTheme();
		if (currentTheme == null)
		{
			return;
		}

		updatePreviewFont();

		boolean noKeyHandler = (keyboardViewHandler == null);

		// The emoji and number-keypad flags are pushed to the keyboard on each draw, so they also
		// apply to a keyboard set after the flag changed.
		keyboard.setEnablEmoji(emojiEnabled);
		keyboard.setEnableNumberKeypad(numberKeypadEnabled);

		// The key layout is recomputed from the current view size on every draw before drawAll.
		// drawAll takes the tracer so it can show pressed keys.
		keyboard.setViewSize(viewWidth, viewHeight, currentTheme.isIgnorePadding(), sizeConfig, getOneHandMode());
		keyboard.calculateKeyArea();

		keyboard.drawAll(canvas, paint, currentTheme, keyBgAlpha, touchTracer, noKeyHandler);

		try
		{
			// Proximity info for prediction is refreshed only when a key handler is attached, and
			// any failure is printed so the draw still finishes.
			if (keyboardViewHandler != null)
			{
				// update proximity_info
				LatinPrediction.updateProximityInfo(keyboard);
			}
		}
		catch (Throwable t) {t.printStackTrace(); }

		gestureHandler.setTheme(currentTheme); // delegate rendering theme color to gesture handler

		// The callback fires only after a complete draw, never after the early returns above.
		if (mCallback != null)
			mCallback.onDrawFinished();
	}

	public void onKeyboardChanged()
	{
		// Passes the new key sizes and layout language to the gesture handler after a keyboard
		// change.
		gestureHandler.setKeySize(); // delegate rendering key info(keys, cursor speeding areas) to gesture handler
		gestureHandler.setKeyboardLayoutLangauge(); // delegate setting language to gesture handler
	}

	@Override
	public void setEnableEmoji(boolean bEnable)
	{
		emojiEnabled = bEnable;

		if (this.keyboard != null)
			this.keyboard.setEnablEmoji(bEnable);

		// postInvalidate is used so these setters also work when called off the UI thread.
		KeyboardView.this.postInvalidate();
	}

	@Override
	public void setEnableNumberKeypad(boolean bEnable)
	{
		numberKeypadEnabled = bEnable;

		if (this.keyboard != null)
			this.keyboard.setEnableNumberKeypad(bEnable);

		KeyboardView.this.postInvalidate();
	}
}
