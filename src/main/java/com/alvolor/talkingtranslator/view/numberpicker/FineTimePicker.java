package com.alvolor.talkingtranslator.view.numberpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Locale;

/**
 * FrameLayout that passes time state and autofill to a TimePickerDelegateImpl. The public setters
 * clamp values before handing them on.
 */
public class FineTimePicker extends FrameLayout {

    public final TimePickerDelegateImpl delegate;

    public FineTimePicker(@NonNull Context context) {
        this(context, null);
    }

    public FineTimePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FineTimePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The delegate must exist before the autofill listener is attached, because the listener
        // is stored on it.
        delegate = new TimePickerDelegateImpl(this, context);

        // Autofill exists from API 26. An AUTO setting is raised to YES so autofill services see
        // the view; an explicit choice made elsewhere is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getImportantForAutofill() == View.IMPORTANT_FOR_AUTOFILL_AUTO) {
                setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
            }

            delegate.setAutoFillChangeListener((picker, hour, minute) ->
                    notifyAutofillChanged(context, picker, hour, minute));
        }
    }

    /**
     * Clamps amount into [low, high]: constrain(25, 0, 23) is 23 and constrain(-4, 0, 23) is 0.
     * Expects low <= high.
     */
    public static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    @TargetApi(26)
    @Override
    public int getAutofillType() {
        return View.AUTOFILL_TYPE_DATE;
    }

    @TargetApi(26)
    @Override
    public void autofill(AutofillValue value) {
        delegate.autofill(value);
    }

    @TargetApi(26)
    @Override
    public AutofillValue getAutofillValue() {
        return delegate.getAutofillValue();
    }

    /**
     * Tells the system autofill manager that this view's value changed. If no manager is
     * available, nothing is reported.
     */
    public final void notifyAutofillChanged(Context context, FineTimePicker picker,
                                       int hour, int minute) {
        final AutofillManager afm = context.getSystemService(AutofillManager.class);
        if (afm != null) {
            afm.notifyValueChanged(this);
        }
    }

    /**
     * Gets the current hour.
     *
     * @return The current hour in the range (0-23).
     */
    @Deprecated
    @NonNull
    public Integer getCurrentHour() {
        return getHour();
    }

    /**
     * Gets the current minute.
     *
     * @return The current minute.
     */
    @Deprecated
    @NonNull
    public Integer getCurrentMinute() {
        return getMinute();
    }

    /**
     * Gets the current hour.
     *
     * @see #setIs24HourView(Boolean)
     *
     * @return The current hour in the range (0-23).
     */
    public int getHour() {
        return delegate.getHour();
    }

    /**
     * Gets the current minute
     *
     * @return The current minute
     */
    public int getMinute() {
        return delegate.getMinute();
    }

    /**
     * @deprecated Use {@link #setHour(int)} and {@link #setMinute(int)}.
     * @param currentHour the hour to set
     */
    @Deprecated
    public void setCurrentHour(@NonNull Integer currentHour) {
        setHour(currentHour);
    }

    /**
     * @deprecated Use {@link #setHour(int)} and {@link #setMinute(int)}.
     * @param currentMinute the minute to set
     */
    @Deprecated
    public void setCurrentMinute(@NonNull Integer currentMinute) {
        setMinute(currentMinute);
    }

    /**
     * Set the current hour.
     *
     * @see #setIs24HourView(Boolean)
     *
     * @param currentHour The current hour (0-23).
     */
    public void setHour(@IntRange(from = 0, to = 23) int currentHour) {
        // Out-of-range input is clamped, not rejected: 24 becomes 23 and -1 becomes 0.
        currentHour = constrain(currentHour, 0, 23);
        delegate.setHour(currentHour);
    }

    /**
     * @param is24HourView True = 24 hour mode. False = AM/PM.
     */
    public void setIs24HourView(@NonNull Boolean is24HourView) {
        // The boxed argument can still be null at run time. Null leaves the current mode
        // unchanged.
        if (is24HourView == null) {
            return;
        }

        delegate.setIs24Hour(is24HourView);
    }

    /**
     * Set the current minute (0-59).
     *
     * @param minute The current minute.
     */
    public void setMinute(@IntRange(from = 0, to = 59) int minute) {
        // Clamped the same way: 60 becomes 59 and -5 becomes 0.
        minute = constrain(minute, 0, 59);
        delegate.setMinute(minute);
    }

    /**
     * Shared state for delegates: the listeners, the locale and the last autofilled date.
     */
    public static abstract class AbstractTimePickerDelegate implements TimePickerDelegate {
        // The delegator.
        public final FineTimePicker delegator;

        // The context.
        public final Context context;

        // The current locale.
        public final Locale locale;

        // Callbacks.
        public OnTimeChangedListener timeChangedListener;
        public OnTimeChangedListener autofillChangeListener;

        /**
         * Millis of the last autofilled value. 0 means none, and then getAutofillValue builds one
         * from the current hour and minute.
         */
        public long dateMillis;

        public AbstractTimePickerDelegate(@NonNull FineTimePicker delegator, @NonNull Context context) {
            this.delegator = delegator;
            this.context = context;

            Configuration configuration = context.getResources().getConfiguration();
            // The locale is read once here; a later configuration change does not update it.
            locale = configuration.locale;
        }

        public void clearDate() {
            dateMillis = 0;
        }

        @TargetApi(26)
        @Override
        public final void autofill(AutofillValue value) {
            // Only date-type values are accepted; anything else is ignored.
            if (value == null || !value.isDate()) {
                return;
            }
            long time = value.getDateValue();
            Calendar cal = Calendar.getInstance(locale);
            cal.setTimeInMillis(time);

            // Hour and minute come from the default time zone. The full value is kept in
            // dateMillis so the same value can be reported back.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            setDate(hour, minute);
            dateMillis = time;
        }

        @TargetApi(26)
        @Override
        public final AutofillValue getAutofillValue() {

            // Return the autofilled date if one was set.
            if (dateMillis != 0) {
                // A stored 0 reads as nothing autofilled, so that value is never returned as is.
                return AutofillValue.forDate(dateMillis);
            }

            // Starts from the present moment, so only hour and minute are replaced. At
            // 10:15:42.500 with the picker on 7:30, the result is today at 07:30:42.500.
            Calendar cal = Calendar.getInstance(locale);
            cal.set(Calendar.HOUR_OF_DAY, getHour());
            cal.set(Calendar.MINUTE, getMinute());

            return AutofillValue.forDate(cal.getTimeInMillis());
        }

        @Override
        public void setAutoFillChangeListener(
                OnTimeChangedListener callback) {
            autofillChangeListener = callback;
        }

        @Override
        public void setOnTimeChangedListener(
                OnTimeChangedListener callback) {
            timeChangedListener = callback;
        }

        /**
         * Saved state holding the selected time.
         */
        public static class SavedState extends View.BaseSavedState {

            /**
             * Required by Parcelable; rebuilds the state through the Parcel constructor.
             */
            @NonNull
            public static final Parcelable.Creator<SavedState> CREATOR =
                    new Parcelable.Creator<SavedState>() {
                        @Override
                        public SavedState createFromParcel(Parcel source) {
                            return new SavedState(source);
                        }

                        @Override
                        public SavedState[] newArray(int size) {
                            return new SavedState[size];
                        }
                    };
            public final int hour;
            public final int minute;
            public final boolean is24HourMode;
            public final int currentItemShowing;

            /**
             * @param superState The super state.
             * @param hour The hour.
             * @param minute The minute.
             * @param is24HourMode The 24 hour mode.
             */
            public SavedState(
                    Parcelable superState, int hour, int minute, boolean is24HourMode) {
                // currentItemShowing defaults to 0.
                this(superState, hour, minute, is24HourMode, 0);
            }

            /**
             * @param superState The super state.
             * @param hour The hour.
             * @param minute The minute.
             * @param is24HourMode The 24 hour mode.
             * @param currentItemShowing The current item showing.
             */
            public SavedState(
                    Parcelable superState,
                    int hour,
                    int minute,
                    boolean is24HourMode,
                    int currentItemShowing) {
                super(superState);
                this.hour = hour;
                this.minute = minute;
                this.is24HourMode = is24HourMode;
                this.currentItemShowing = currentItemShowing;
            }

            /**
             * Constructor called from {@link #CREATOR}.
             *
             * @param in The parcel to read from.
             */
            public SavedState(Parcel in) {
                // Fields must be read in the order writeToParcel writes them: hour, minute, the
                // 24-hour flag as 1 or 0, then currentItemShowing.
                super(in);
                this.hour = in.readInt();
                this.minute = in.readInt();
                this.is24HourMode = (in.readInt() == 1);
                this.currentItemShowing = in.readInt();
            }

            /**
             * @return The current item showing.
             */
            public int getCurrentItemShowing() {
                return currentItemShowing;
            }

            /**
             * For restoring the state of the hour selector.
             *
             * @return The hour.
             */
            public int getHour() {
                return hour;
            }

            /**
             * For restoring the state of the minute selector.
             *
             * @return The minute
             */
            public int getMinute() {
                return minute;
            }

            /**
             * @return The 24 hour mode.
             */
            public boolean is24HourMode() {
                return is24HourMode;
            }

            @Override
            public void writeToParcel(@NonNull Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeInt(hour);
                dest.writeInt(minute);
                // Stored as an int; any value other than 1 reads back as false.
                dest.writeInt((is24HourMode) ? 1 : 0);
                dest.writeInt(currentItemShowing);
            }
        }
    }

    /**
     * Operations FineTimePicker hands to its delegate. Hour is 0-23 and minute 0-59, as annotated.
     */
    public interface TimePickerDelegate {

        void setAutoFillChangeListener(OnTimeChangedListener autoFillChangeListener);

        void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener);

        void autofill(AutofillValue value);

        AutofillValue getAutofillValue();

        boolean isEnabled();

        void setEnabled(boolean enabled);

        int getHour();

        void setHour(@IntRange(from = 0, to = 23) int hour);

        int getMinute();

        void setMinute(@IntRange(from = 0, to = 59) int minute);

        boolean is24Hour();

        void setIs24Hour(boolean is24Hour);

        boolean validateInput();

        void setDate(@IntRange(from = 0, to = 23) int hour, @IntRange(from = 0, to = 59) int minute);

        int getBaseline();

        void onPopulateAccessibilityEvent(AccessibilityEvent event);

        boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event);

        Parcelable onSaveInstanceState(Parcelable superState);

        void onRestoreInstanceState(Parcelable state);
    }

    /**
     * Called with the picker and its new time. The same type serves both the time-change listener
     * and the autofill listener.
     */
    public interface OnTimeChangedListener {

        /**
         * @param view The view associated with this listener.
         * @param hour The current hour that was set.
         * @param minute The current minute that was set.
         */
        void onTimeChanged(FineTimePicker view, int hour, int minute);
    }
}
