/*
 * Displays a LinkedList of search strings, one row each with a title and a delete icon, and
 * forwards taps to the OnItemClick listener set through setOnItemClick. A row tap reports the
 * string and its position and then rebinds all rows. The delete icon reports only the string. The
 * adapter removes nothing itself, so the caller changes the list and then calls setList or
 * refresh.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.databinding.ListItemConversationSearchBinding;

import java.util.LinkedList;

/**
 * 대화 변역 기록 검색 리스트 어댑터 클래스
 */

public class ConversationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //검색어 목록
    public LinkedList items;


    //목록 요소를 누른 이벤트를 받을 리스너
    public OnItemClick listener;

    //Context
    public Context context;

    /**
     * 번역기록을 위한 Holder
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {

        public ListItemConversationSearchBinding binding;
        public SearchViewHolder(ListItemConversationSearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    /**
     * 번역기록 목록 리스트 요소를 누를 때 Activity 나 Fragment 에 이벤트를 전달할 인터페이스
     */
    public interface OnItemClick {
        /**
         * str may be null when the list holds a null element; position is the value read back from
         * the card's tag, which is set on every bind.
         */
        void onItemClick(@Nullable String str, int position);
        void onItemDelete(String str);
    }

    /**
     * 번역기록을 위한 어댑터 생성자
     *
     * @param mList    번역 기록 목록 데이터
     */
    public ConversationSearchAdapter(Context context, LinkedList<String> mList) {
        this.context = context;
        this.items = mList;
    }

    //view holder 반환 함수
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemConversationSearchBinding binding = ListItemConversationSearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ConversationSearchAdapter.SearchViewHolder(binding);
    }

    /**
     * 포지션에 따른 아이템을 설정하기 위한 함수
     *
     * @param mHolder   ViewHolder
     * @param mPosition 아이템 포지션
     */
    public final void bindItem(RecyclerView.ViewHolder mHolder, final int mPosition) {
        // Elements are cast to String, so the list may hold only strings or nulls.
        final String item = (String)items.get(mPosition);
        SearchViewHolder holder = (ConversationSearchAdapter.SearchViewHolder) mHolder;
        ListItemConversationSearchBinding binding = holder.binding;
        binding.cvConversationSearch.setTag(mPosition);
        binding.cvConversationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(item, (Integer)v.getTag());
                }
                // refresh runs after the listener and also runs when no listener is set.
                refresh();
            }
        });

        // For a null item, the title and the delete listener are not rebound, so a recycled row
        // keeps its previous ones.
        if(item != null) {
            binding.tvConversationSearchTitle.setText(item);

            binding.ivConversationSearchDelete.setTag(mPosition);
            binding.ivConversationSearchDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemDelete(item);
                    }
                }
            });
        }
    }

    //아이템에 대한 view binding 함수
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An IndexOutOfBoundsException from a stale position is printed and that row is left
        // unbound.
        try {
            bindItem(holder, position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if(items == null) return 0;
        return items.size();
    }

    /**
     * Replaces the list and rebinds all rows at once, whereas assigning items directly triggers no
     * redraw.
     */
    public void setList(LinkedList<String> mList) {
        items = mList;
        refresh();
    }

    public void refresh() {
        this.notifyItemInserted(items.size() - 1);
        this.notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position){
        // Each position is its own view type, so a holder is reused only for the same position;
        // onCreateViewHolder ignores the type.
        return position;
    }
}
