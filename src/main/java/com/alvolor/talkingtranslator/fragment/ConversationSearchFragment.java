/*
 * Switches one RecyclerView between two adapters, driven by the host's search text.
 * onTextChangedForSearch stores the trimmed text and calls showRecentList or showSearchList.
 * onCreateView makes the same choice, so text that arrives before the view exists is shown once
 * the view is built. Each time a list is shown, its data is read again from the
 * ConversationDBManager singleton; each adapter is created on first use and afterwards only gets a
 * new list. The sticky-header decoration belongs to the phrase list: it is added when the phrase
 * adapter is attached and removed when the recent list comes back.
 */
package com.alvolor.talkingtranslator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.adapter.ConversationPhraseAdapter;
import com.alvolor.talkingtranslator.adapter.ConversationSearchAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.databinding.FragmentConversationSearchBinding;
import com.alvolor.talkingtranslator.util.ConversationListHelper;
import com.alvolor.talkingtranslator.view.StickHeaderItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Phrase search of the conversation screens. With an empty search text it lists the recent search words (tap one to
 * search it again, delete one or all); otherwise it lists the phrases of the category (or of all categories when
 * the category is -1) whose original text holds the search text. A word is kept in the recent list once one of its
 * results is opened.
 */
public class ConversationSearchFragment extends BaseFragment {

    /**
     * Argument key for the category to search; onCreateView falls back to -1 when the key is
     * missing.
     */
    public static final String ARG_CATEGORY_ID = "CATEGORY_ID";

    /**
     * Set in onCreateView; while it is null, onTextChangedForSearch only records the text.
     */
    public FragmentConversationSearchBinding binding;
    public OnFragmentInteractionListener listener;
    public int categoryId = -1;
    /**
     * Latest trimmed search text, kept even without a view so onCreateView can show the matching
     * list; the phrase click handler reads it at tap time.
     */
    public String searchText = "";
    /**
     * Both adapters are created on first use and then reused, only their lists being replaced.
     */
    public ConversationSearchAdapter recentAdapter;
    public ConversationPhraseAdapter phraseAdapter;
    /**
     * Non-null only while the phrase adapter is attached, so showRecentList knows whether there is
     * a decoration to remove.
     */
    public StickHeaderItemDecoration headerDecoration;

    public ConversationSearchFragment() {
    }

    /**
     * The category travels in the arguments rather than a field, so a fragment recreated by the
     * system reads it again in onCreateView.
     */
    public static ConversationSearchFragment newInstance(int categoryId) {
        ConversationSearchFragment fragment = new ConversationSearchFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context does not implement the interface, the listener stays null and every
        // host callback below is skipped.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so taps after detaching no longer reach the old host.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentConversationSearchBinding.inflate(inflater, container, false);
        if (getArguments() != null) {
            categoryId = getArguments().getInt(ARG_CATEGORY_ID, -1);
        }
        binding.rvConversationSearchList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Deleting all history redraws the recent list from the database, which hides the delete
        // button and shows the no-recent message.
        binding.tvConversationSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationDBManager.getInstance(getContext()).deleteAllSearchHistory();
                showRecentList();
            }
        });
        // If the host sent text before the view existed, the text was stored without drawing, and
        // the search result is built here instead.
        if (TextUtils.isEmpty(searchText)) {
            showRecentList();
        } else {
            showSearchList(searchText);
        }
        return binding.getRoot();
    }

    /**
     * Called by the host for each change of its search field.
     */
    public void onTextChangedForSearch(CharSequence text) {
        // Null counts as empty, and trimming sends text of spaces alone to the recent list rather
        // than a search.
        searchText = text == null ? "" : text.toString().trim();
        if (binding == null) {
            return;
        }
        if (searchText.isEmpty()) {
            showRecentList();
        } else {
            showSearchList(searchText);
        }
    }

    public final void showRecentList() {
        // History is read fresh on every call, so deletions show at once.
        LinkedList<String> history = ConversationDBManager.getInstance(getContext()).getSearchHistory();
        // The phrase list's sticky headers are removed first, or they would keep drawing over the
        // recent words.
        removeHeaderDecoration();
        if (recentAdapter == null) {
            recentAdapter = new ConversationSearchAdapter(getContext(), history);
            recentAdapter.setOnItemClick(new ConversationSearchAdapter.OnItemClick() {
                @Override
                public void onItemClick(@Nullable String str, int position) {
                    if (listener != null && str != null) {
                        // A tapped word is handed to the host; the search itself comes back
                        // through the host, not from here.
                        listener.actionSearch(str);
                    }
                }

                @Override
                public void onItemDelete(String str) {
                    // Deleting one word reloads the whole list from the database instead of
                    // removing the row in place.
                    ConversationDBManager.getInstance(getContext()).deleteSearchHistory(str);
                    showRecentList();
                }
            });
        } else {
            recentAdapter.setList(history);
        }
        // The adapter is set on every call because the phrase adapter may be the one attached.
        binding.rvConversationSearchList.setAdapter(recentAdapter);
        // An empty history hides the list and the delete button and shows the no-recent message in
        // the same text view the search list uses.
        boolean empty = history.isEmpty();
        binding.rlConversationSearchRecent.setVisibility(View.VISIBLE);
        binding.tvConversationSearchDelete.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.rvConversationSearchList.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.tvConversationSearchNoList.setText(StringResources.conversation_search_no_recent);
        binding.tvConversationSearchNoList.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public final void showSearchList(final String search) {
        // The found phrases go through ConversationListHelper.getList before display, and the
        // emptiness check below tests that result, not the raw query.
        List<ConversationData> found = ConversationDBManager.getInstance(getContext()).getSearchList(search, categoryId);
        List<ConversationData> list = ConversationListHelper.getList(found);
        if (phraseAdapter == null) {
            // Starts with an empty list; the real rows come from setList below.
            phraseAdapter = new ConversationPhraseAdapter(getContext(), new ArrayList<ConversationData>());
            phraseAdapter.setSearchMode(true);
            phraseAdapter.setAddBotMargin(true);
            phraseAdapter.setListener(new ConversationPhraseAdapter.AdapterListener() {
                @Override
                public void onClick(ConversationData data, int position) {
                    // The history gets the text current at tap time, and an empty text is never
                    // stored.
                    if (!TextUtils.isEmpty(searchText)) {
                        ConversationDBManager.getInstance(getContext()).addSearchHistory(searchText);
                    }
                    if (listener != null) {
                        listener.hideKeyboard();
                    }
                }
            });
        }
        // findStr is set before the list and refresh, so rows are bound with the current search
        // string.
        phraseAdapter.findStr = search;
        phraseAdapter.setList(list);
        // The adapter and decoration are attached only when switching from the recent list.
        // Without this check, each keystroke would stack another decoration. Because the recent
        // list clears headerDecoration, each switch back adds exactly one fresh decoration.
        if (binding.rvConversationSearchList.getAdapter() != phraseAdapter) {
            binding.rvConversationSearchList.setAdapter(phraseAdapter);
            headerDecoration = new StickHeaderItemDecoration(phraseAdapter);
            binding.rvConversationSearchList.addItemDecoration(headerDecoration);
        }
        phraseAdapter.refresh();
        // The recent header and delete button are always hidden here; an empty result shows the
        // no-search message instead of the list.
        boolean empty = list.isEmpty();
        binding.rlConversationSearchRecent.setVisibility(View.GONE);
        binding.tvConversationSearchDelete.setVisibility(View.GONE);
        binding.rvConversationSearchList.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.tvConversationSearchNoList.setText(StringResources.conversation_no_search_list);
        binding.tvConversationSearchNoList.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when no decoration is attached, so showRecentList can call it every time.
     */
    private void removeHeaderDecoration() {
        if (headerDecoration != null) {
            binding.rvConversationSearchList.removeItemDecoration(headerDecoration);
            headerDecoration = null;
        }
    }

    public interface OnFragmentInteractionListener {
        /** Hides the soft keyboard of the host's search field. */
        void hideKeyboard();

        /** Puts the given word into the host's search field (which searches it). */
        void actionSearch(String value);
    }
}
