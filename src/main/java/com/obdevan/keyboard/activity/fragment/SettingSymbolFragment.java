/*
 * Editor for the keyboard's symbol table, shown as a seven-column grid of cards. A card can be
 * tapped to edit its text in place, dragged to reorder or swiped to delete. mCurrentSymbolList is
 * the working copy that the adapter reads and changes; mInitSymbolList is the table as loaded,
 * kept for discarding. mCurSelection and mEditingText track the one card being edited and its
 * typed text, and onSymbolSelectChanged writes that text into the list before moving the
 * selection. Back, save and reset all go through it. On back, changes are checked against the
 * stored table, and a dialog offers to save them through SymbolTableHelper or to restore the
 * loaded list.
 */
package com.obdevan.keyboard.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperAdapter;
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperViewHolder;
import com.obdevan.keyboard.activity.util.movecard.SimpleItemTouchHelperCallback;
import com.obdevan.keyboard.keyboard.data.SymbolTableHelper;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CustomAlertDialogBuilder;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingSymbolFragment extends SettingFragment {

    private final String TAG = SettingSymbolFragment.class.getSimpleName();
    /**
     * Column count passed to the GridLayoutManager of the edit panel.
     */
    private static final int SYMBOL_COL_COUNT = 7;

    private LinearLayout mainSettingView;
    /**
     * Working list that edits, moves and removals change; it is written to storage only in
     * saveAndFinish.
     */
    private ArrayList<String> mCurrentSymbolList = new ArrayList<>();
    /**
     * Snapshot taken in onCreateView; the discard button restores the working list from it.
     */
    private ArrayList<String> mInitSymbolList = new ArrayList<>();

    private Handler mHandler = new Handler();
    /**
     * Text length at which the selected card shows the max-length toast.
     */
    private static final int MAX_EDIT_TEXT_LENGTH = 10;
    /**
     * -1 means no card is selected; otherwise an index into mCurrentSymbolList.
     */
    private int mCurSelection = -1;
    /**
     * Typed text for the selected card; empty means there is nothing to commit, so a cleared field
     * never erases a symbol.
     */
    private StringBuilder mEditingText = new StringBuilder();
    private RecyclerView mEditPanel;

    // [START] Header related implementation
    @Override
    public View getHeaderView() {
        // A null header is returned unchanged, and the keyboard button is left as it is.
        if (header != null) {
            LinearLayout ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
            // Clearing first stops repeated calls from stacking title views.
            ll_title.removeAllViews();
            View viewTitle = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
            ll_title.addView(viewTitle);
            TextView tv_title = (TextView) ll_title.findViewById(NR().id.get("title"));
            tv_title.setText(NR().getString("libkbd_btn_edit_symbol"));

            // Hide the keyboard button while editing symbols
            showKebyboardButton(false);
        }

        return header;
    }
    // [END] Header related implementation

    // [START] onBackButtonClick related implementation
    @Override
    public boolean onBackButtonClick() {
        // Writes any typed text and clears the selection before the comparison, so text still in
        // the field counts as list content.
        onSymbolSelectChanged(-1, true);

        // Compares against the stored table, not mInitSymbolList; for example, resetting to a
        // table equal to the stored one shows no dialog.
        boolean isDataChanged = isDataChanged();
        OWNER().hideKeyboard();

        if (isDataChanged) {
            CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getActivity(), NR().style.get("CustomTransparentDialog"));
            builder.setMessage(NR().getString("libkbd_alert_message_save_changed")).
                    setPositiveButton(NR().getString("libkbd_btn_save"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveAndFinish();
                        }
                    }).
                    setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Discard the changes
                                replaceSymbols(SettingSymbolFragment.this, getInitSymbolList(SettingSymbolFragment.this));
                                // The restore only changes the in-memory lists; nothing is written
                                // before navigating back.
                                OWNER().getActivity().onBackPressed();
                                try {
                                    EventLogger.getInstance(getContext()).writeLog(EventLogger.CLICK_SYMBOL_EDIT_CANCEL);
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                }
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    });

            Dialog dialog = builder.create();
            // Window attributes are changed after show(): width is fixed at 300dp converted to
            // pixels, and height wraps the content.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());

            int width = GraphicsUtil.dpToPixel(getContext(), 300.0);
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Returning true consumes the back press; leaving happens only from the dialog
            // buttons.
            return true;
        }
        // With no change, false lets back continue without a dialog.
        return false;
    }
    // [END] onBackButtonClick related implementation


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainSettingView = (LinearLayout) inflater.inflate(NR().layout.get("libkbd_view_setting_symbol"), null);
        // The same loaded table fills both the working list and the discard snapshot.
        List<String> loadedSymbols = SymbolTableHelper.getSymbolTable(getContext());
        mCurrentSymbolList.addAll(loadedSymbols);
        mInitSymbolList.addAll(loadedSymbols);

        mEditPanel = (RecyclerView) mainSettingView.findViewById(NR().id.get("symbolEditPanel"));
        mEditPanel.setLayoutManager(new GridLayoutManager(getContext(), SYMBOL_COL_COUNT));
        // The adapter keeps no copy; it reads and changes the fragment's lists through the static
        // accessors.
        SymbolEditPanelAdapter adapter = new SymbolEditPanelAdapter();
        mEditPanel.setAdapter(adapter);

        View btnReset = mainSettingView.findViewById(NR().id.get("btnReset"));
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset the symbols to the default table
                ArrayList<String> defaultSymbolTable = new ArrayList<>();
                defaultSymbolTable.addAll(SymbolTableHelper.getDefaultTable(getContext()));
                // Reset changes only the working list and clears the selection; it is not stored
                // until saved.
                replaceSymbols(SettingSymbolFragment.this, defaultSymbolTable);
            }
        });

        // Add helper for drag and swipe actions
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mEditPanel);

        return mainSettingView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    /**
     * Checks whether any symbol differs from the saved symbol table
     * @return boolean
     */
    private boolean isDataChanged() {
        try {
            // First checks whether the pending text differs from the symbol at the selected index.
            // Then compares the sizes, and the list with the stored table index by index.
            // An exception yields false.
            if (mCurSelection > -1 && mEditingText.length() > 0) {
                // Compare the editing symbol with the previous one on the symbol list
                String currentSymbol = mCurrentSymbolList.get(mCurSelection);
                // Example: index 2 holds "@" and the typed text is "@@", so this returns true
                // without reading storage.
                if (mEditingText.length() > 0 && !mEditingText.toString().equals(currentSymbol)) {
                    return true;
                }
            }

            // Compare with the saved symbol table
            List<String> original = SymbolTableHelper.getSymbolTable(getContext());
            // For example, one swiped card makes the sizes differ, so this returns true.
            if (original.size() != mCurrentSymbolList.size()) {
                return true;
            }
            // After the size check both sizes are equal, so min only picks the shared length.
            int maxSize = Math.min(original.size(), mCurrentSymbolList.size());
            for (int i = 0; i < maxSize; i++) {
                if (!original.get(i).equals(mCurrentSymbolList.get(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a stale selection index, is printed, and the method reports
            // no change.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Select symbol on the edit list panel
     * @param nPosition position of the symbol
     * @param notifyDataChanged whether to refresh the edit panel
     */
    private void onSymbolSelectChanged(int nPosition, boolean notifyDataChanged) {
        // Example: with selection 3 and typed text "ab", index 3 becomes "ab"; empty typed text
        // leaves the symbol as it was.
        if (mCurSelection > -1 && mEditingText.length() > 0) {
            // Modify the symbol only when symbol has an non-empty length
            mCurrentSymbolList.remove(mCurSelection);
            mCurrentSymbolList.add(mCurSelection, mEditingText.toString());
        }

        // The typed text is cleared after moving the selection, so the old card's text can never
        // be written into the new card.
        mCurSelection = nPosition;
        mEditingText.setLength(0);

        if (notifyDataChanged) {
            try {
                // A full refresh rebinds every card, which switches which one shows the EditText;
                // if it throws, a retry is posted to the UI thread.
                mEditPanel.getAdapter().notifyDataSetChanged();
            } catch (Exception ex) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mEditPanel.getAdapter().notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                });
                LogUtil.printStackTrace(ex);
            }
        }

        // The owner is told only when the list now differs from the stored table.
        if (isDataChanged()) {
            OWNER().onSettingChanged();
        }
    }

    /**
     * View holder for a symbol card
     */
    public class SymbolEditItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        /**
         * Position given by bind and read through getBoundPosition, instead of the adapter's
         * position.
         */
        private int mPosition;
        private TextView textView;
        private EditText editText;

        public SymbolEditItemViewHolder(View itemView) {
            super(itemView);

            this.textView = (TextView) NR().findViewById(itemView, "textView");
            this.editText = (EditText) NR().findViewById(itemView, "editText");

            // Tapping selects this card with a refresh, which first writes the previous card's
            // typed text.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSymbol(getOuterFragment(), getBoundPosition(SymbolEditItemViewHolder.this), true);
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String symbol = editable.toString();

                    // Reaching 10 characters shows a toast, only for the selected card. The field's
                    // maxLength keeps the text at 10.
                    if (symbol.length() >= MAX_EDIT_TEXT_LENGTH) {
                        // Only the selected card shows the toast, so setText on other cards during
                        // bind stays silent.
                        final int position = getBoundPosition(SymbolEditItemViewHolder.this);
                        final SettingSymbolFragment outerFragment = getOuterFragment();

                        if (position == getCurSelection(outerFragment)) {
                            // Show alert message for max length of an symbol
                            ToastHelper.makeText(
                                    outerFragment.getContext(),
                                    NR().getString("libkbd_toast_max_symbol_alert"),
                                    Toast.LENGTH_LONG
                            ).show();
                        }

                    }

                    // The font size is recomputed from the typed text on every change, so longer
                    // symbols get their own size.
                    float textSizeInPx = SymbolTableHelper.getTextSizeInDP(symbol, true);
                    getEditText(SymbolEditItemViewHolder.this).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInPx);
                    final int position = getBoundPosition(SymbolEditItemViewHolder.this);
                    final SettingSymbolFragment outerFragment = getOuterFragment();

                    // Only the selected card's text is mirrored into mEditingText; changes on
                    // other cards, such as setText in bind, are ignored.
                    if (position == getCurSelection(outerFragment)) {
                        getEditingText(outerFragment).setLength(0);
                        getEditingText(SettingSymbolFragment.this).append(symbol);
                    }

                    // The owner is told whenever the typed text or the list differs from the
                    // stored table.
                    if (SettingSymbolFragment.this.checkDataChanged(SettingSymbolFragment.this)) {
                        OWNER().onSettingChanged();
                    }
                }
            });
        }

        public static EditText getEditText(SymbolEditItemViewHolder viewHolder) {
            return viewHolder.editText;
        }

        public static int getBoundPosition(SymbolEditItemViewHolder viewHolder) {
            return viewHolder.mPosition;
        }

        public void bind(int position, String symbol, boolean isActive) {
            // The position is kept so the watcher and click listener can compare it with the
            // selection.
            this.mPosition = position;
            itemView.setSelected(isActive);

            // Set text to the TextView
            String displayedText = SymbolTableHelper.getDisplayText(symbol);
            textView.setText(displayedText);
            float textSizeInPx = SymbolTableHelper.getTextSizeInDP(displayedText, false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInPx);

            // Set text to the EditText
            editText.setText(symbol);
            editText.setHint(symbol);
            textSizeInPx = SymbolTableHelper.getTextSizeInDP(symbol, true);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInPx);
            // Places the cursor at the end of the symbol.
            editText.setSelection(symbol.length(), symbol.length());

            // The active card shows only its EditText and every other card shows only its
            // TextView.
            int visibility = isActive ? View.VISIBLE : View.GONE;
            editText.setVisibility(visibility);
            textView.setVisibility(isActive?View.GONE:View.VISIBLE);

            // Show keyboard
            if (isActive) {
                // The soft keyboard opens only for the active card's field.
                OWNER().showKeyboard(editText);
            }
        }

        @Override
        public boolean isItemSelectable() {
            // A card can be dragged only while it is not in edit mode.
            return editText.getVisibility() != View.VISIBLE;
        }

        @Override
        public void onItemSelected() {
            // Clear currently selected item
            selectSymbol(SettingSymbolFragment.this, -1, false);
            final int itemCount = getEditPanel(SettingSymbolFragment.this).getChildCount();
            for (int i = 0; i < itemCount; i++) {
                try {
                    getEditPanel(SettingSymbolFragment.this).getChildAt(i).setSelected(true);
                } catch (Exception err) {}
            }
        }

        @Override
        public void onItemClear() {
            // Deselecting with a refresh rebinds the cards, and bind resets each card's selected
            // state.
            selectSymbol(SettingSymbolFragment.this, -1, true);
            itemView.setSelected(false);
        }

        final SettingSymbolFragment getOuterFragment() {
            return SettingSymbolFragment.this;
        }
    }

    /**
     * Data adapter for the symbol edit cards
     */
    public class SymbolEditPanelAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

        @Override
        public int getItemCount() {
            // The count comes from the live working list, so removals and moves are seen right
            // away.
            return getCurrentSymbolList(SettingSymbolFragment.this).size();
        }

        @NonNull
        @Override
        public SymbolEditItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = NR().inflateLayout(getContextThemeWrapper(), "libkbd_symbol_more_key_edit_label");
            SymbolEditItemViewHolder holder = new SymbolEditItemViewHolder(view);
            // Holders are kept out of the recycled pool, so each one stays with its own views and
            // watcher.
            holder.setIsRecyclable(false);

            return holder;
        }

        public void onBindViewHolder(@NonNull SymbolEditItemViewHolder holder, int position) {
            // Set the symbol
            String item = (String) getCurrentSymbolList(SettingSymbolFragment.this).get(position);
            // A card is active only when its position equals mCurSelection.
            holder.bind(position, item, (position == getCurSelection(SettingSymbolFragment.this)));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The untyped override casts and delegates to the typed overload above.
            onBindViewHolder((SymbolEditItemViewHolder) holder, position);
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the entry from the working list and tells the grid which position is gone.
            getCurrentSymbolList(SettingSymbolFragment.this).remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            int dataSize = getCurrentSymbolList(SettingSymbolFragment.this).size();
            // An index out of range, or the same index twice, returns false with no change.
            if (fromPosition < 0 || fromPosition >= dataSize
                    || toPosition < 0 || toPosition >= dataSize
                    || fromPosition == toPosition) {
                return false;
            }

            String fromValue = (String) getCurrentSymbolList(SettingSymbolFragment.this).get(fromPosition);
            // Example: in a list of 10, moving from 2 to 5 removes index 2 and inserts at 5, so
            // former indices 3 to 5 shift down by one.
            getCurrentSymbolList(SettingSymbolFragment.this).remove(fromPosition);
            getCurrentSymbolList(SettingSymbolFragment.this).add(toPosition, fromValue);
            notifyItemMoved(fromPosition, toPosition);

            return true;
        }
    }


    // Save changed symbol and finish its activity
    public void saveAndFinish() {

        try {
            // Writes the typed text before storing; each following step has its own try, so one
            // failure does not skip the toast, the log or the navigation.
            onSymbolSelectChanged(-1, true);
            // Save all changes
            SymbolTableHelper.setSymbolTable(getContext(), mCurrentSymbolList);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            showToast(NR().getString("libkbd_toast_symbol_editing_saved"));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            EventLogger.getInstance(getContext()).writeLog(EventLogger.CLICK_SYMBOL_EDIT_SAVE);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            OWNER().getActivity().onBackPressed();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void resetSymbol(ArrayList<String> newList) {
        // The working list's contents are replaced, not the list object, so the adapter keeps
        // reading the same list.
        mCurrentSymbolList.clear();
        mCurrentSymbolList.addAll(newList);
        // Unselect all on the list
        mCurSelection = -1;
        mEditingText.setLength(0);
        // With the selection already -1, this call writes no old typed text into the new list; it
        // only refreshes and notifies.
        onSymbolSelectChanged(-1, true);
    }

    public static int getCurSelection(SettingSymbolFragment fragment) {
        return fragment.mCurSelection;
    }

    /**
     * Returns the live working list, not a copy; callers change the fragment's data directly.
     */
    public static ArrayList getCurrentSymbolList(SettingSymbolFragment fragment) {
        return fragment.mCurrentSymbolList;
    }

    public static RecyclerView getEditPanel(SettingSymbolFragment fragment) {
        return fragment.mEditPanel;
    }

    public static StringBuilder getEditingText(SettingSymbolFragment fragment) {
        return fragment.mEditingText;
    }

    /**
     * Returns the live snapshot list, which the discard button passes to replaceSymbols.
     */
    public static ArrayList getInitSymbolList(SettingSymbolFragment fragment) {
        return fragment.mInitSymbolList;
    }

    public static boolean checkDataChanged(SettingSymbolFragment fragment) {
        return fragment.isDataChanged();
    }

    /**
     * Static entry point used by the inner classes to commit the typed text and change the
     * selection.
     */
    public static void selectSymbol(SettingSymbolFragment fragment, int nPosition, boolean notifyDataChanged) {
        fragment.onSymbolSelectChanged(nPosition, notifyDataChanged);
    }

    public static void replaceSymbols(SettingSymbolFragment fragment, ArrayList newList) {
        fragment.resetSymbol(newList);
    }
}
