/*
 * Lists stored translation entries as cards, backed by the caller's list reference (returned as-is
 * by getList) and by SettingDB, which is updated on delete, clear and bookmark toggles. Each
 * entry's org text is split on "//" into a main line and an optional second line. In normal mode a
 * left swipe deletes a row when canSwipe is set, and a checkbox toggles the bookmark; the checkbox
 * is hidden inside VoiceInputActivity. In edit mode the swipe helper is detached and a delete icon
 * removes rows, and item clicks are not forwarded. setEditMode is the switch between modes: it
 * re-attaches or detaches the swipe helper and then rebinds all rows.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.activity.BookmarkActivity;
import com.alvolor.talkingtranslator.activity.VoiceInputActivity;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.RecyclerItemTouchHelper;
import com.alvolor.talkingtranslator.util.SettingDB;

import java.util.ArrayList;

/**
 * 북마크 리스트 화면의 어댑터
 */
public class RecentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept so attachSwipeHelper can bind the swipe helper to this view each time the mode changes.
     */
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<BookmarkModel> historyList;
    private OnItemClick itemClickListener;
    private boolean editMode = false;
    private ItemTouchHelper touchHelper; //스와이프를 이용한 삭제
    private boolean canSwipe; //스와이프를 이용한 삭제가 가능한지 여부

    public RecentHistoryAdapter(Context context, ArrayList<BookmarkModel> list, RecyclerView recyclerView) {
        this(context, list, recyclerView, true);
    }

    /**
     * Calls setEditMode(false), so with canSwipe true the swipe helper is already attached when
     * construction ends. The recyclerView must be assigned before that call.
     */
    public RecentHistoryAdapter(Context context, ArrayList<BookmarkModel> list, RecyclerView recyclerView, boolean canSwipe) {
        this.context = context;
        this.historyList = list;
        this.recyclerView = recyclerView;
        this.canSwipe = canSwipe;
        setEditMode(false);
    }

    public void setEditMode(boolean mIsEditMode) {
        editMode = mIsEditMode;
        attachSwipeHelper(recyclerView);
        refresh();
    }

    /**
     * 전체 아이템을 삭제한다.
     */
    public void clear() {
        // The size is read before clearing so the removal range covers every former row. For
        // example, 4 rows gives notifyItemRangeRemoved(0, 4).
        int totalSize = historyList.size();

        // Stored entries are wiped first, then the in-memory list.
        SettingDB.getDatabase(context).deleteList();
        historyList.clear();

        notifyItemRangeRemoved(0, totalSize);
    }

    public void refresh() {
        notifyItemInserted(historyList.size() - 1);
        // The full data-change notice rebinds every row, which picks up mode changes made by
        // setEditMode.
        notifyDataSetChanged();
    }

    public ArrayList<BookmarkModel> getList() {
        return historyList;
    }

    /**
     * Only replaces the reference. Rows do not update until a notify call such as refresh.
     */
    public void setList(ArrayList<BookmarkModel> newList) { this.historyList = newList; }

    public boolean isEditMode() { return editMode; }

    public void setOnItemClick(OnItemClick listener) { itemClickListener = listener; }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_bookmark, parent, false);
        return new BookmarkHolder(view);
    }

    private void bindItem(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BookmarkHolder bookmarkHolder = (BookmarkHolder) holder;

        // The bind-time position is stored as a tag so the click handler can read it back without
        // capturing the holder.
        bookmarkHolder.cv_bookmark_itme_list.setTag(position);
        bookmarkHolder.cv_bookmark_itme_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance(context).writeLog("CLICK_HISTORY_ITEM");

                //편집 중이 아닌 경우 아이템 클릭 시 해당 번역 결과 노출
                if (!isEditMode() && itemClickListener != null) {
                    itemClickListener.onItemClick((int) v.getTag());
                }
            }
        });

        bookmarkHolder.iv_bookmark_list_delete.setColorFilter(ContextCompat.getColor(context, ColorResources.surface_300), PorterDuff.Mode.SRC_IN);

        // Normal mode. In VoiceInputActivity the checkbox is hidden and the divider is dropped
        // under the last row only. Elsewhere the card is painted white and the checkbox is shown.
        // The delete icon is hidden in both cases.
        if (!editMode) {
            if (context instanceof VoiceInputActivity) {
                bookmarkHolder.cb_bookmark_list.setVisibility(View.GONE);
                if (position == historyList.size() - 1) {
                    bookmarkHolder.rl_bookmark_list_line.setVisibility(View.GONE);
                } else {
                    bookmarkHolder.rl_bookmark_list_line.setVisibility(View.VISIBLE);
                }
            } else {
                bookmarkHolder.cv_bookmark_itme_list.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                bookmarkHolder.cb_bookmark_list.setVisibility(View.VISIBLE);
            }
            bookmarkHolder.iv_bookmark_list_delete.setVisibility(View.GONE);
        } else {
            bookmarkHolder.cb_bookmark_list.setVisibility(View.GONE);
            bookmarkHolder.iv_bookmark_list_delete.setVisibility(View.VISIBLE);

            // Edit mode swaps the checkbox for the delete icon.
            bookmarkHolder.iv_bookmark_list_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current position. The stored entry is deleted together with
                    // the row.
                    int currentPosition = bookmarkHolder.getAdapterPosition();
                    // NO_POSITION is returned when the holder is no longer tied to an adapter
                    // position, for example while it is being removed, so the click is ignored.
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    removeItem(currentPosition);
                    if (itemClickListener != null) {
                        itemClickListener.onRemoveItem();
                    }
                }
            });
        }

        final String org = historyList.get(position).getOrg();
        // Example: "abc//def" gives ["abc", "def"], so the main line shows abc and the second line
        // shows def. Plain "abc", or "abc//" (split drops trailing empty strings), gives one
        // element and hides the second line.
        String[] orgSplit = org.split("//");
        if(orgSplit.length>1) {
            bookmarkHolder.tv_bookamrk_list_tran.setText(orgSplit[1]);
            bookmarkHolder.tv_bookamrk_list_tran.setVisibility(View.VISIBLE);
        } else {
            bookmarkHolder.tv_bookamrk_list_tran.setVisibility(View.GONE);
        }
        bookmarkHolder.tv_bookmark_list_str.setText(orgSplit[0]);

        // Text opacity depends on the hosting activity: full in BookmarkActivity, 0.6 in
        // VoiceInputActivity, 0.8 anywhere else.
        if (context instanceof BookmarkActivity ) {
            bookmarkHolder.tv_bookmark_list_str.setAlpha(1.0f);
        } else if(context instanceof VoiceInputActivity ) {
            bookmarkHolder.tv_bookmark_list_str.setAlpha(0.6f);
        } else {
            bookmarkHolder.tv_bookmark_list_str.setAlpha(0.8f);
        }
        bookmarkHolder.cb_bookmark_list.setTag(position);
        // The old listener is removed before setChecked. Otherwise a recycled holder's listener
        // would fire for the bind-time state and write it to SettingDB under the previous row's
        // org.
        bookmarkHolder.cb_bookmark_list.setOnCheckedChangeListener(null);
        bookmarkHolder.cb_bookmark_list.setChecked(SettingDB.getDatabase(context).isBookmark(org));
        bookmarkHolder.cb_bookmark_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The whole org string, both parts with the separator, is the key stored with the
                // new checked state.
                SettingDB.getDatabase(context).setBookmark(new BookmarkModel(org, isChecked));
                if (itemClickListener != null) {
                    itemClickListener.onRegisterBookmark(org);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An out-of-range position stops binding at the failing step. The exception is printed and
        // the row keeps whatever it last showed.
        try {
            bindItem(holder, position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is reused only for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        // Unlike removeItem, there is no null check here; historyList must be set.
        return historyList.size();
    }

    private void attachSwipeHelper( RecyclerView recyclerView ) {
        // Edit mode only detaches. With canSwipe false and not in edit mode, no helper is created
        // or changed.
        if( isEditMode() ) {
            //편집 모드라면 스와이프를 이용한 삭제를 사용하지 않는다.
            if(touchHelper != null) {
                touchHelper.attachToRecyclerView(null);
            }
        } else if(canSwipe){

            //왼쪽으로 스와이프하면 삭제되도록 한다.
            RecyclerItemTouchHelper touchCallback = new RecyclerItemTouchHelper(context, 0, ItemTouchHelper.LEFT, new RecyclerItemTouchHelper.RecyclerItemTouchHelperListener() {
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
                    removeItem(position);
                    if (itemClickListener != null) {
                        itemClickListener.onRemoveItem();
                    }
                }
            });

            // The previous helper is detached before the new one is attached, so only one helper
            // handles swipes on the view.
            if (touchHelper != null) {
                touchHelper.attachToRecyclerView(null);
            }
            touchHelper = new ItemTouchHelper(touchCallback);
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void removeItem(int position) {
        // A position at or past the list size is ignored. Otherwise the entry is deleted from
        // SettingDB by its org text before it leaves the list and the row is removed.
        if (historyList != null && historyList.size() > position) {
            SettingDB.getDatabase(context).deleteItem(historyList.get(position).getOrg());
            historyList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void restoreItem(BookmarkModel item, int position) {
        // Only restores the in-memory row and does not write back to SettingDB. The position must
        // lie between 0 and the current size, or the ArrayList insert throws.
        historyList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Callbacks to the host: a row tap outside edit mode, a removal by swipe or delete icon, and a
     * bookmark toggle with the entry's org text.
     */
    public interface OnItemClick {
        void onItemClick(int position);
        void onRemoveItem();
        void onRegisterBookmark(String bookmarkStr);
    }

    public class BookmarkHolder extends RecyclerView.ViewHolder {
        public CardView cv_bookmark_itme_list; //카드 뷰
        public RelativeLayout rl_bookmark_item_list; //전체 아이템 div영역
        public ImageView iv_bookmark_list_delete; //삭제 버튼
        public TextView tv_bookmark_list_str;  //텍스트
        public TextView tv_bookamrk_list_tran;  //텍스트
        public AppCompatCheckBox cb_bookmark_list; //북마크 버튼
        public RelativeLayout rl_bookmark_list_line; //아래쪽 라인

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public BookmarkHolder(View view) {
            super(view);

            rl_bookmark_item_list = view.findViewById(ViewIds.rl_bookmark_item_list);
            cv_bookmark_itme_list = view.findViewById(ViewIds.cv_bookmark_itme_list);
            tv_bookmark_list_str = view.findViewById(ViewIds.tv_bookmark_list_str);
            tv_bookamrk_list_tran = view.findViewById(ViewIds.tv_bookamrk_list_tran);
            cb_bookmark_list = view.findViewById(ViewIds.cb_bookmark_list);
            iv_bookmark_list_delete = view.findViewById(ViewIds.iv_bookmark_list_delete);
            rl_bookmark_list_line = view.findViewById(ViewIds.rl_bookmark_list_line);
        }
    }
}
