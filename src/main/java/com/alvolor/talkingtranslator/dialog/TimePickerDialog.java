/*
 * Lets the user pick a time for a conversation reminder and saves it, either as a new entry or as
 * an update to an existing one. onCreate inflates the view binding, gets the
 * ConversationNotiDBManager, and shows the stored time when editing. It also walks the TimePicker
 * to map each inner NumberPicker to its text field. On save, typed digits are first pushed into
 * the pickers, and the chosen hour and minute become today's date at that time. The record is then
 * written through the DB manager, and the reminder alarm is scheduled unless the write returned
 * -1. An id of -1 on the data marks a reminder that has not been stored yet.
 */
package com.alvolor.talkingtranslator.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.conversation.ConversationNotiDBManager;
import com.alvolor.talkingtranslator.data.ConversationNotiData;
import com.alvolor.talkingtranslator.databinding.DialogTimepickerBinding;
import com.alvolor.talkingtranslator.receiver.ConversationNotiReceiver;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.AppPreferences;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TimePickerDialog extends BaseDialog {
    public ConversationNotiData notiData;
    public ConversationNotiDBManager notiDbManager;
    public DialogTimepickerBinding binding;
    /**
     * Filled by findPickers and collectInputField. Each key is a NumberPicker inside the
     * TimePicker, and each value is the EditText read from that picker's mInputText field.
     */
    public Map pickerInputs = new HashMap<NumberPicker, EditText>();

    /**
     * The data object is kept and changed in place: saveTime writes its time and, for a new entry,
     * the id returned by the database.
     */
    public TimePickerDialog(@NonNull Context context, @NonNull ConversationNotiData data) {
        super(context, ThemeResources.LangDialogTheme);
        setDialogStyle(0);
        notiData = data;
    }

    /**
     * Text typed into a picker's field is not part of the picker's value until it is committed, so
     * the save click copies it over here first. For example, a field showing "7" sets that picker
     * to 7. Text that fails to parse is skipped, and that picker keeps its current value.
     */
    public final void applyTypedValues() {
        Iterator it = pickerInputs.keySet().iterator();
        while (it.hasNext()) {
            NumberPicker picker = (NumberPicker) it.next();
            EditText input = (EditText) pickerInputs.get(picker);
            try {
                int value = Integer.parseInt(input.getText().toString());
                picker.setValue(value);
            } catch (Exception e) {

            }
        }
    }

    public final void saveTime() {
        // Starts from the current date and time and replaces only the hour and minute, with
        // seconds and milliseconds set to zero; for example, a pick of 14:30 gives today at
        // 14:30:00.000 in milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, ViewHelper.getTimePickerMinute(binding.tpDialogTimepicker));
        calendar.set(Calendar.HOUR_OF_DAY, ViewHelper.getTimePickerHour(binding.tpDialogTimepicker));
        notiData.setTime(calendar.getTimeInMillis());

        // This runs before the database write, so the stored time is whatever setTimeForNextAlarm
        // leaves on notiData.
        ConversationNotiReceiver.setTimeForNextAlarm(getContext(), notiData);

        long result;

        // A new entry takes the id returned by addNoti even when that id is -1, so a failed insert
        // leaves the data still marked as unsaved.
        if (notiData.getId() == -1) {
            result = notiDbManager.addNoti(notiData);
            notiData.setId(result);
            AnalyticsHelper.getInstance(getContext()).writeLog("ADD_CONVERSATION_NOTI_TIME");
        } else {
            result = notiDbManager.updateNoti(notiData);
            AnalyticsHelper.getInstance(getContext()).writeLog("UPDATE_CONVERSATION_NOTI_TIME");
        }

        Logger2.d(TAG, "save >>> id : " + notiData.getId());

        // The reminder alarm is scheduled only when the add or update did not return -1.
        if (result != -1) {
            ConversationNotiReceiver.setReminderAlarm(getContext(), notiData);
        } else {
            // Saving failed: the time is already registered
            ViewHelper.showToast(getContext(), getContext().getString(StringResources.str_duplicate_noti_time));
        }

        // The preference is turned on after every save attempt, including one that failed.
        if (!AppPreferences.getInstance(getContext()).isEnableTodayConversationNoti()) {
            AppPreferences.getInstance(getContext()).setEnableTodayConversationNoti(true);
        }

        dismiss();
    }

    public final void setupListeners() {
        // applyTypedValues must run before saveTime, so the hour and minute read from the picker
        // include text that is still being edited.
        binding.tvDialogTimepickerSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyTypedValues();
                saveTime();
            }
        });

        binding.rlDialogTimepickerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Finds the NumberPicker's mInputText field by reflection. getDeclaredFields lists only the
     * fields of the runtime class itself, so nothing is added if that class does not declare the
     * field. Any reflection error is printed, and the picker is left unmapped.
     */
    public final void collectInputField(NumberPicker picker) {
        try {
            Field[] pickerFields = picker.getClass().getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mInputText")) {
                    pf.setAccessible(true);
                    EditText inputText = (EditText) pf.get(picker);
                    pickerInputs.put(picker, inputText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applySaveButtonColor(){
        binding.tvDialogTimepickerSave.setBackgroundColor(ThemeHelper.getColor(getContext(), 0));
    }

    /**
     * Walks the view tree depth-first: a NumberPicker is collected and not searched further, while
     * other ViewGroups are descended into.
     */
    public final void findPickers(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                collectInputField((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                findPickers((ViewGroup) child);
            }
        }
    }

    public final void restoreTime() {
        // Show the stored time when editing an existing notification
        if (notiData.getId() != -1) {
            ViewHelper.setTimePickerTime(binding.tpDialogTimepicker, notiData.getTime());
        }

        // Follows the system's 12-hour or 24-hour setting.
        binding.tpDialogTimepicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));

        // Collect the input fields of the picker's NumberPickers
        findPickers(binding.tpDialogTimepicker);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With ADJUST_RESIZE, the window shrinks when the keyboard opens for typing into a picker
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        binding = DialogTimepickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The binding is inflated and set as content before super.onCreate, and notiDbManager is
        // fetched before the save listener is attached.
        super.onCreate(savedInstanceState);
        notiDbManager = ConversationNotiDBManager.getInstance(getContext());

        applySaveButtonColor();
        restoreTime();
        setupListeners();
    }
}
