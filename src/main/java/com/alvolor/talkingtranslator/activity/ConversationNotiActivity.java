/*
 * Lists the saved daily-conversation reminder times, lets the user add or edit one through a time
 * picker, and deletes several at once in an edit mode. Entries are loaded from
 * ConversationNotiDBManager into notiList, sorted by time of day, and shown through
 * ConversationNotiAdapter. In idle mode notiList holds a null header slot at index 0.
 * toggleEditMode removes that slot on entering multi-select mode and puts it back on leaving, so
 * selected positions then index entries directly. Each add, edit or delete ends with refreshList
 * reloading from the database rather than patching the list in memory.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.GraphicsUtil;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.adapter.ConversationNotiAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationNotiDBManager;
import com.alvolor.talkingtranslator.data.ConversationNotiData;
import com.alvolor.talkingtranslator.databinding.ActivityConversationNotiBinding;
import com.alvolor.talkingtranslator.dialog.TimePickerDialog;
import com.alvolor.talkingtranslator.receiver.ConversationNotiReceiver;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.GridSpacingDecoration;
import com.alvolor.talkingtranslator.util.LocaleUtils;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.view.flexibleadapter.FlexibleAdapter;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.MenuRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 일상회화 알림 설정
 */
public class ConversationNotiActivity extends ActionbarBaseActivity {

    /**
     * Assigned first in onCreate because the first load in setupRecyclerView reads from it.
     */
    public ConversationNotiDBManager dbManager;


    /**
     * Largest count allowed before onAddTime sends a user without the full version to the
     * subscription screen; it is compared with adapter.getItemCount().
     */
    public static final int NOTI_MAXIMUM_CNT = 3;
    /**
     * Fewest reminders that must remain after a delete: with 3 entries and 3 selected, 3 - 3 = 0
     * is below 1, so the delete is refused with a toast.
     */
    public static final int NOTI_MINUMUM_CNT = 1;

    /**
     * Boolean intent extra; when true, onCreate opens the time picker for a new reminder right
     * away.
     */
    public static final String EXTRA_SHOW_TIME_PICKER = "EXTRA_SHOW_TIME_PICKER";
    public ConversationNotiAdapter adapter;

    public ActivityConversationNotiBinding notiBinding;

    /**
     * Backing list for the adapter: sorted ConversationNotiData entries, preceded by a null header
     * slot except while edit mode is on.
     */
    public List notiList;
    /**
     * Flipped only in toggleEditMode, which also switches the adapter mode to match.
     */
    public boolean editMode = false;
    /**
     * Kept from onCreateOptionsMenu so toggleEditMode can retitle the remove item; toggleEditMode
     * needs it to be set first.
     */
    public Menu optionsMenu;
    public boolean showTimePicker;

    /**
     * Opens the screen without the immediate time picker.
     */
    public static void startActivity(Context context) {
        startActivity(context, false);
    }

    public static void startActivity(Context context, boolean showTimePicker) {
        Intent intent = new Intent(context, ConversationNotiActivity.class);
        intent.putExtra(EXTRA_SHOW_TIME_PICKER, showTimePicker);
        context.startActivity(intent);
    }


    @Override
    public CharSequence getToolbarTitle() {
        return getText(StringResources.setting_today_conversation_notification_time_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbManager = ConversationNotiDBManager.getInstance(this);

        getIntents();


        // Order matters: notiBinding must exist before the RecyclerView setup, and the adapter must
        // exist before setView and setListener use it.
        incldeLayout();

        setupRecyclerView();
        setView();

        initRemoveButtonColor();

        setListener();


        // Runs after setListener, so the list and adapter already exist when the dialog's
        // dismissal calls refreshList.
        if (showTimePicker) {
            showTimePicker(new ConversationNotiData());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(MenuRes.option_menu_conversation_noti, menu);

        // The edit title is tinted white at first; toggleEditMode later recolors it with
        // surface_000.
        SpannableString s = new SpannableString(getString(StringResources.str_edit));
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
        menu.findItem(ViewIds.menu_remove).setTitle(s);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Tapping the remove item toggles edit mode in either direction; the call still falls
        // through to super below.
        if (id == ViewIds.menu_remove) {
            toggleEditMode();
        }

        // While selecting, a home press returns false before super is reached, so the base class's
        // home handling is skipped.
        if (adapter.getMode() == FlexibleAdapter.MODE_MULTI &&
                item.getItemId() == android.R.id.home) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Redraws the list when the screen comes back; any exception is printed and ignored so
        // resuming goes on.
        try {
            if (adapter != null) adapter.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; only a back press in idle mode closes the screen.
        if (adapter.getMode() == FlexibleAdapter.MODE_MULTI) {
            toggleEditMode();
            return;
        }
        super.onBackPressed();
    }


    /**
     * Reads the picker flag, which defaults to false when the extra is absent.
     */
    public final void getIntents() {
        if (getIntent() != null) {
            showTimePicker = getIntent().getBooleanExtra(EXTRA_SHOW_TIME_PICKER, false);
        }
    }


    /**
     * Reloads into the same notiList instance, hands that list to the adapter again, and redraws;
     * it is also the dismissal handler of every time picker.
     */
    public final void refreshList() {
        resetNotiList();
        adapter.setList(notiList);
        adapter.refresh();
    }

    public final void resetNotiList() {
        // Clears in place rather than replacing the list, since the adapter was built on this
        // instance.
        notiList.clear();

        notiList.addAll(loadNotiList());
        // Sorting happens before the null header goes in, so the comparator only ever sees
        // entries.
        sortNotiList();

        notiList.add(0, null); // header place holder
    }


    /**
     * Called on entering edit mode so adapter positions line up with entries; the full adapter
     * refresh follows in toggleEditMode.
     */
    public final void removeHeaderPlaceholder() {
        notiList.remove(0);
        adapter.notifyItemChanged(0);
    }

    /**
     * Restores the null header slot on leaving edit mode.
     */
    public final void addHeaderPlaceholder() {
        notiList.add(0, null);
        adapter.notifyItemChanged(0);
    }



    public final List loadNotiList() {
        return dbManager.getNotiList();
    }


    public final void setListener() {

        // 클릭리스너 정의
        adapter.setOnItemClick(new ConversationNotiAdapter.OnItemClick() {

            @Override
            public void onItemClick(int i) {
                // Guards against a position beyond the current list size.
                if (notiList != null && notiList.size() > i) {
                    // Idle mode opens the tapped reminder in the picker; multi-select mode toggles
                    // its selection instead.
                    if (adapter.getMode() == FlexibleAdapter.MODE_IDLE) {
                        showTimePicker((ConversationNotiData) notiList.get(i));
                    } else {
                        toggleItemSelection(i);
                    }
                }
            }

            @Override
            public void onAddTime() {

                // Without the full version, reaching NOTI_MAXIMUM_CNT items as counted by the
                // adapter opens the subscription screen instead of the picker; the full version
                // has no cap here.
                if (!AppPreferences.getInstance(ConversationNotiActivity.this).isFullVersion() && adapter.getItemCount() >= NOTI_MAXIMUM_CNT) {
                    openSubscription();
                } else {
                    showTimePicker(new ConversationNotiData());
                }
            }
        });

        // remove 버튼 클릭리스너
        notiBinding.cvConversationNotiRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion works only in multi-select mode, where the header slot is gone and
                // notiList.size() equals the number of reminders.
                if (adapter.getMode() == FlexibleAdapter.MODE_MULTI) {
                    int selCnt = adapter.getSelectedItemCount();

                    // Example: 4 reminders with 2 selected leave 2, which is at least 1, so both
                    // are deleted.
                    if (notiList.size() - selCnt >= NOTI_MINUMUM_CNT) {
                        List<Integer> indices = adapter.getSelectedPositions();
                        for (int position : indices) {
                            try {
                                // Positions index notiList directly because the header was removed
                                // on entering edit mode; the scheduled alarm is cancelled before
                                // the database row is deleted.
                                ConversationNotiData item = (ConversationNotiData) notiList.get(position);
                                ConversationNotiReceiver.cancelReminderAlarm(ConversationNotiActivity.this, item);
                                dbManager.deleteNoti(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Leaving edit mode first restores the header slot and clears the
                        // selection; refreshList then reloads what is left in the database.
                        toggleEditMode();
                        refreshList();

                        ViewHelper.showToast(ConversationNotiActivity.this, getString(StringResources.deleted_noti));
                    } else {
                        ViewHelper.showToast(ConversationNotiActivity.this, getString(StringResources.required_minimum_noti_count));
                    }
                }

            }

        });

        // 스크롤시 그라디언트 처리하기
        notiBinding.rvConversationNoti.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputes the gradient from the list, the remove button and the gradient view
                // on every scroll event.
                ViewHelper.setScrollGradient(notiBinding.rvConversationNoti, notiBinding.cvConversationNotiRemove, notiBinding.layoutListGradient.llGradient);
            }
        });
    }

    public final void openSubscription() {
        SubscriptionActivity.startActivity(ConversationNotiActivity.this, 1);
    }

    public final void setView() {
        // Only the remove button depends on the initial state, and it stays hidden because the
        // adapter starts in idle mode.
        updateRemoveButton();
    }

    public final void initRemoveButtonColor() {
        // Takes its color from ThemeHelper with the same argument the toolbar uses in
        // toggleEditMode.
        notiBinding.cvConversationNotiRemove.setCardBackgroundColor(ThemeHelper.getColor(this, 0));
    }


    public final void incldeLayout() {
        // Inflated against contentsLayout with attachToRoot false so the layout params come from
        // that parent, then added explicitly.
        notiBinding = ActivityConversationNotiBinding.inflate(getLayoutInflater(), contentsLayout, false);
        contentsLayout.addView(notiBinding.getRoot());
    }


    /**
     * Both branches set the toolbar to the same theme color; they differ in adapter mode, menu
     * title, action bar title visibility, arrow icon and header slot.
     */
    public final void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            // mode 2: selecting items to remove
            adapter.setMode(FlexibleAdapter.MODE_MULTI);

            toolbar.setBackgroundColor(ThemeHelper.getColor(this, 0));
            SpannableString s = new SpannableString(getString(StringResources.btn_cancel));
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ColorResources.surface_000)), 0, s.length(), 0);
            optionsMenu.findItem(ViewIds.menu_remove).setTitle(s);

            binding.tvActionbarTitle.setVisibility(View.GONE);

            setArrowIcon(false);
            removeHeaderPlaceholder();

        } else {
            // mode 0: normal list
            adapter.setMode(FlexibleAdapter.MODE_IDLE);
            adapter.clearSelection();

            toolbar.setBackgroundColor(ThemeHelper.getColor(this, 0));
            SpannableString s = new SpannableString(getString(StringResources.str_edit));
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ColorResources.surface_000)), 0, s.length(), 0);
            optionsMenu.findItem(ViewIds.menu_remove).setTitle(s);

            binding.tvActionbarTitle.setVisibility(View.VISIBLE);

            setArrowIcon(true);
            addHeaderPlaceholder();
        }
        // Runs after the mode switch so the button reflects the new mode and the current selection
        // count.
        updateRemoveButton();
        adapter.refresh();

        // Called here because the remove button's visibility may just have changed and no scroll
        // event follows.
        ViewHelper.setScrollGradient(notiBinding.rvConversationNoti, notiBinding.cvConversationNotiRemove, notiBinding.layoutListGradient.llGradient);
    }

    public final void setupRecyclerView() {
        // 알림 목록 가져오기
        notiList = new ArrayList();
        resetNotiList();


        // The adapter is built on the list just loaded, header slot included, and starts in idle
        // mode to match that header.
        adapter = new ConversationNotiAdapter(this, notiList);
        adapter.setMode(FlexibleAdapter.MODE_IDLE);

        // add linear layout manager
        notiBinding.rvConversationNoti.setHasFixedSize(true);
        notiBinding.rvConversationNoti.setLayoutManager(new LinearLayoutManager(this));
        // Adds 6 dp of spacing, converted to pixels, between rows through GridSpacingDecoration.
        notiBinding.rvConversationNoti.addItemDecoration(new GridSpacingDecoration(0, GraphicsUtil.dpToPixel(this, 6), 1, false));
        notiBinding.rvConversationNoti.setAdapter(adapter);

    }


    /**
     * Takes either a new ConversationNotiData for an added reminder or an existing entry to edit;
     * however the dialog closes, its dismissal reloads the list from the database.
     */
    public final void showTimePicker(ConversationNotiData data) {
        Dialog dialog = new TimePickerDialog(ConversationNotiActivity.this, data);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshList();
            }
        });
        dialog.show();

    }

    /**
     * Round-trips the time through an "hh:mm a" string so only hour, minute and AM/PM survive, and
     * the parsed Date falls on the format's base day; reminders therefore compare by time of day
     * alone. Example: 7:30 PM on one day and 8:00 AM on a later day become 07:30 PM and 08:00 AM,
     * so the 8:00 AM reminder sorts first. Returns null if parsing fails.
     */
    public final Date convertMillisToDate(long millis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);

            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", LocaleUtils.getLocale(this));
            return format.parse(format.format(calendar.getTimeInMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public final void sortNotiList() {
        // Equal times compare as 0, and Collections.sort is stable, so such entries keep the order
        // the database returned.
        Collections.sort(notiList, new Comparator<ConversationNotiData>() {
            @Override
            public int compare(ConversationNotiData o1, ConversationNotiData o2) {
                try {
                    Date firstDate = convertMillisToDate(o1.getTime());
                    Date secondDate = convertMillisToDate(o2.getTime());

                    // If either conversion returned null, the pair is treated as equal.
                    if (firstDate != null && secondDate != null) return firstDate.compareTo(secondDate);

                } catch (Exception e) {
                }


                return 0;
            }
        });
    }


    public final void updateRemoveButton() {
        // Hidden first, then shown only in multi-select mode with at least one selection and
        // labelled with the count; for example, 2 selected items pass 2 to remove_noti.
        notiBinding.cvConversationNotiRemove.setVisibility(View.GONE);
        if (adapter.getMode() == FlexibleAdapter.MODE_MULTI) {
            int selCnt = adapter.getSelectedItemCount();
            if (selCnt > 0) {
                notiBinding.cvConversationNotiRemove.setVisibility(View.VISIBLE);
                notiBinding.tvConversationNotiRemove.setText(getString(StringResources.remove_noti, selCnt));
            }
        }
    }

    public final void toggleItemSelection(int i) {
        // The refresh and button update follow each toggle so the list and the remove button's
        // count reflect the new selection.
        adapter.toggleSelection(i);
        adapter.refresh();

        updateRemoveButton();
    }

}
