/*
 * Runs the spinner form of FineTimePicker. It keeps hour (always 0-23) and minute as the true
 * state and derives the three spinners from them in updateSpinners. Spinner listeners write the
 * state back and call onTimeChanged, which sends an accessibility event and tells both listeners.
 * setDate, setIs24Hour and state restore go the other way: they change the fields and then rebuild
 * the spinners. Only setDate notifies the listeners.
 */
package com.alvolor.talkingtranslator.view.numberpicker;

import android.content.Context;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityEvent;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.databinding.ViewTimepickerBinding;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * The spinner delegate of FineTimePicker: three FineNumberPickers (hour, minute, AM/PM) from view_timepicker inside
 * the picker. The hour spinner shows 0-23 in 24-hour mode and 1-12 with AM/PM otherwise; every change reports the
 * new time to the time-change and autofill listeners.
 */
public class TimePickerDelegateImpl extends FineTimePicker.AbstractTimePickerDelegate {
    /**
     * Values of the AM/PM spinner. They also index getAmPmStrings, whose first entry is AM and
     * second is PM.
     */
    private static final int AM = 0;
    private static final int PM = 1;

    public final ViewTimepickerBinding binding;
    /**
     * Always 0-23 in both modes. The hour spinner shows it as 1-12 when is24Hour is false.
     */
    private int hour;
    private int minute;
    private boolean is24Hour;
    private boolean enabled = true;

    public TimePickerDelegateImpl(@NonNull FineTimePicker delegator, @NonNull Context context) {
        super(delegator, context);
        binding = ViewTimepickerBinding.inflate(LayoutInflater.from(context), delegator, true);

        // The starting time is the current time in the delegate's locale, and the 12/24-hour
        // choice follows the system setting.
        Calendar now = Calendar.getInstance(locale);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        is24Hour = DateFormat.is24HourFormat(context);

        binding.minute.setMinValue(0);
        binding.minute.setMaxValue(59);
        binding.minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads minutes to two digits, so 5 shows as "05".
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        binding.amPm.setMinValue(AM);
        binding.amPm.setMaxValue(PM);
        // Shows the locale's AM/PM texts in place of the raw values 0 and 1.
        binding.amPm.setDisplayedValues(new DateFormatSymbols(locale).getAmPmStrings());

        binding.hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // In 12-hour mode the AM/PM spinner's current value is needed as well: 12 with PM
                // gives 12, and 12 with AM gives 0.
                hour = is24Hour ? newVal : to24(newVal, binding.amPm.getValue());
                onTimeChanged();
            }
        });
        binding.minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minute = newVal;
                onTimeChanged();
            }
        });
        binding.amPm.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only reachable in 12-hour mode, where the spinner is visible. The hour is
                // rebuilt from the hour spinner, so 3 with PM gives 15.
                hour = to24(binding.hour.getValue(), newVal);
                onTimeChanged();
            }
        });
        // Fills the hour range and all three values from the initial time.
        updateSpinners();
    }

    /** 12-hour value (1-12) and AM/PM to 0-23: 12 AM is 0, 12 PM is 12. */
    private static int to24(int hour12, int amPm) {
        // Example: 7 PM gives 7 + 12 = 19.
        return (hour12 % 12) + (amPm == PM ? 12 : 0);
    }

    private void updateSpinners() {
        if (is24Hour) {
            // The range is set before setValue because NumberPicker keeps a value inside its
            // current min and max.
            binding.hour.setMinValue(0);
            binding.hour.setMaxValue(23);
            binding.hour.setValue(hour);
            binding.amPm.setVisibility(android.view.View.GONE);
        } else {
            binding.hour.setMinValue(1);
            binding.hour.setMaxValue(12);
            // Maps 0-23 to 1-12: 13 shows as 1, and both 0 and 12 show as 12.
            int hour12 = hour % 12;
            binding.hour.setValue(hour12 == 0 ? 12 : hour12);
            // Hours 0-11 are AM and hours 12-23 are PM.
            binding.amPm.setValue(hour < 12 ? AM : PM);
            binding.amPm.setVisibility(android.view.View.VISIBLE);
        }
        binding.minute.setValue(minute);
    }

    private void onTimeChanged() {
        delegator.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (timeChangedListener != null) {
            timeChangedListener.onTimeChanged(delegator, hour, minute);
        }
        if (autofillChangeListener != null) {
            autofillChangeListener.onTimeChanged(delegator, hour, minute);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored so isEnabled can report it, and the same value goes to all three
        // spinners.
        this.enabled = enabled;
        binding.hour.setEnabled(enabled);
        binding.minute.setEnabled(enabled);
        binding.amPm.setEnabled(enabled);
    }

    @Override
    public int getHour() {
        return hour;
    }

    @Override
    public void setHour(int hour) {
        // Passes the current minute, so only the hour changes.
        setDate(hour, minute);
    }

    @Override
    public int getMinute() {
        return minute;
    }

    @Override
    public void setMinute(int minute) {
        // Passes the current hour, so only the minute changes.
        setDate(hour, minute);
    }

    @Override
    public boolean is24Hour() {
        return is24Hour;
    }

    @Override
    public void setIs24Hour(boolean is24Hour) {
        // Spinners are rebuilt only when the mode really changes, because switching modes changes
        // the hour range and AM/PM visibility.
        if (this.is24Hour != is24Hour) {
            this.is24Hour = is24Hour;
            updateSpinners();
        }
    }

    @Override
    public boolean validateInput() {
        return true;
    }

    @Override
    public void setDate(int hour, int minute) {
        // An unchanged time returns early, so listeners are not called and the spinners are not
        // reset.
        if (this.hour == hour && this.minute == minute) {
            return;
        }
        this.hour = hour;
        this.minute = minute;
        updateSpinners();
        onTimeChanged();
    }

    @Override
    public int getBaseline() {
        return binding.hour.getBaseline();
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        Calendar cal = Calendar.getInstance(locale);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // 14:05 reads as "14:05" in 24-hour mode and "2:05 PM" otherwise.
        String pattern = is24Hour ? "HH:mm" : "h:mm a";
        event.getText().add(DateFormat.format(pattern, cal));
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        // Returning true tells the framework that the event text is complete.
        return true;
    }

    @Override
    public Parcelable onSaveInstanceState(Parcelable superState) {
        return new SavedState(superState, hour, minute, is24Hour);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable is ignored and the current time stays. A restore rebuilds the
        // spinners but does not call the listeners.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            is24Hour = ss.is24HourMode();
            hour = ss.getHour();
            minute = ss.getMinute();
            updateSpinners();
        }
    }
}
