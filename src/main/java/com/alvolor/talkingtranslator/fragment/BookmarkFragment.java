/*
 * Shows saved bookmarks in one RecyclerView: either the recent-translation list from SettingDB or
 * bookmarked conversation phrases from ConversationDBManager, chosen by an int mode passed in the
 * fragment arguments. newInstance stores the mode, and onCreateView reads it back before calling
 * setView. setView builds the matching list and adapter, then shows either the list or the
 * empty-message text. Taps on recent items reach the host activity through
 * OnFragmentInteractionListener, which is held only between onAttach and onDetach.
 */
package com.alvolor.talkingtranslator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvolor.talkingtranslator.adapter.ConversationPhraseAdapter;
import com.alvolor.talkingtranslator.adapter.RecentHistoryAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.databinding.FragmentBookmarkBinding;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.util.ConversationListHelper;
import com.alvolor.talkingtranslator.util.SettingDB;
import com.alvolor.talkingtranslator.mode.BookmarkMode;
import com.alvolor.talkingtranslator.view.StickHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends BaseFragment{

    /**
     * Stays 0 until readBookmarkMode copies the argument in onCreateView, so setView only sees the
     * requested mode when it runs after that read.
     */
    public int bookmarkMode = 0;
    public OnFragmentInteractionListener listener;
    public FragmentBookmarkBinding mBinding;
    public ArrayList<BookmarkModel> bookmarkList;
    /**
     * Raw list in the shape ConversationListHelper builds for the phrase adapter; it must be
     * non-null before loadPhraseBookmarks is called, because that method clears it first.
     */
    public List phraseList;
    public RecentHistoryAdapter historyAdapter;
    public ConversationPhraseAdapter phraseAdapter;

    public BookmarkFragment() {
    }

    /**
     * 지정된 북마크 모드로 Fragment 객체를 초기화하여 반환
     *
     * @param bookmarkMode 북마크 모드 (0: 최근 북마크, 1: 속성 문장 북마크)
     * @return BookmarkFragment 객체
     */
    public static BookmarkFragment newInstance(int bookmarkMode) {

        BookmarkFragment fragment = new BookmarkFragment();
        Bundle args = new Bundle();
        // The key must match the one readBookmarkMode reads, or the mode silently falls back to 0.
        args.putInt("BOOKMARK_MODE", bookmarkMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it implements the listener; otherwise listener stays null and
        // recent-item taps are ignored.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = FragmentBookmarkBinding.inflate(getLayoutInflater(), container, false);
        View view = mBinding.getRoot();
        readBookmarkMode();
        setView();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host here stops the fragment from calling back into an activity it is no
        // longer attached to.
        listener = null;
    }

    /**
     * 북마크 항목 리스트를 초기화하고 표시
     */
    public void setView(){

        if(bookmarkMode == BookmarkMode.INTER_TRANSLATION){
            setupRecentList();
        }else if(bookmarkMode == BookmarkMode.CONVERSATION){
            setupPhraseList();
        }

        // A mode matching neither BookmarkMode constant leaves no adapter set, so the empty
        // message is shown; the same happens when the loaded list has zero items.
        if(mBinding.rvBookmark.getAdapter() == null || mBinding.rvBookmark.getAdapter().getItemCount() <= 0){
            mBinding.rvBookmark.setVisibility(View.GONE);
            mBinding.tvNoBookmark.setVisibility(View.VISIBLE);
        }else {
            mBinding.rvBookmark.setVisibility(View.VISIBLE);
            mBinding.tvNoBookmark.setVisibility(View.GONE);
        }
    }

    /**
     * bookmarkMode 읽기
     * arguments 로 들어옴
     * 0: 최근 북마크, 1: 속성 문장 북마크
     */
    public final void readBookmarkMode(){

        if(getArguments() != null){
            // With no "BOOKMARK_MODE" key the default 0 is used; with no arguments at all, the
            // field keeps its current value.
            bookmarkMode = getArguments().getInt("BOOKMARK_MODE" , 0);
        }
    }

    /**
     * 속성 문장 북마크 데이터 로드
     *
     * @return 어댑터용으로 변환된 리스트
     */
    public final List loadPhraseBookmarks(){

        List<ConversationData> list = ConversationDBManager.getInstance(getContext()).getPhraseBookmarList();
        // Clearing before replacing means phraseList must already exist, which setupPhraseList
        // ensures by creating an empty list just before this call.
        phraseList.clear();
        phraseList = ConversationListHelper.getList(list);

        return phraseList;
    }

    /**
     * 최근 검색 기록 데이터 로드
     *
     * @return ArrayList<BookmarkModel> 로 반환
     */
    public final ArrayList<BookmarkModel> loadRecentBookmarks(){

        bookmarkList = new ArrayList<>();
        bookmarkList.addAll(SettingDB.getDatabase(getContext()).getListForBookmark());
        // On the first setup historyAdapter is still null, so only the returned list is used; on
        // later calls the existing adapter receives the new list and redraws.
        if(historyAdapter != null){
            historyAdapter.setList(bookmarkList);
            historyAdapter.refresh();
        }

        return bookmarkList;
    }

    /**
     * 최근 검색 기록 리스트 생성
     */
    public final void setupRecentList(){

        mBinding.rvBookmark.setHasFixedSize(true);
        mBinding.rvBookmark.setLayoutManager(new LinearLayoutManager(getContext()));

        bookmarkList = new ArrayList<>();
        // The list handed to the adapter is the same object left in bookmarkList, so the position
        // in the click callback indexes exactly the rows the adapter shows.
        historyAdapter = new RecentHistoryAdapter(getContext(), loadRecentBookmarks(), mBinding.rvBookmark, false);
        historyAdapter.setOnItemClick(new RecentHistoryAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                if(listener != null){
                    // Tapping the third row, for example, sends bookmarkList.get(2) to the host.
                    listener.onItemClick(bookmarkList.get(position));
                }
            }

            @Override
            public void onRemoveItem() {
                // Removing the last item swaps the list for the empty message without rebuilding
                // the adapter.
                if(historyAdapter.getItemCount() == 0){
                    mBinding.rvBookmark.setVisibility(View.GONE);
                    mBinding.tvNoBookmark.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRegisterBookmark(String origin) {}
        });
        mBinding.rvBookmark.setAdapter(historyAdapter);
    }

    /**
     * 속성 문장 리스트 생성
     */
    public final void setupPhraseList(){

        mBinding.rvBookmark.setHasFixedSize(true);
        mBinding.rvBookmark.setLayoutManager(new LinearLayoutManager(getContext()));

        phraseList = new ArrayList<>();
        phraseAdapter = new ConversationPhraseAdapter(getContext(), loadPhraseBookmarks());
        phraseAdapter.setAddBotMargin(true);
        // Sticky headers read their data from phraseAdapter, so the decoration is built from the
        // same adapter that is set below. A language change sets it up again, so the earlier one goes.
        if (mBinding.rvBookmark.getItemDecorationCount() > 0) {
            mBinding.rvBookmark.removeItemDecorationAt(0);
        }
        mBinding.rvBookmark.addItemDecoration(new StickHeaderItemDecoration(phraseAdapter));
        mBinding.rvBookmark.setAdapter((phraseAdapter));
        phraseAdapter.refresh();
    }

    public interface OnFragmentInteractionListener {
        void onItemClick(BookmarkModel selected);
    }
}
