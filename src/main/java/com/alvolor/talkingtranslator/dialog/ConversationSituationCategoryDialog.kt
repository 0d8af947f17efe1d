/*
 * Situation picker for one conversation category, built on CategoryBaseDialog. It loads the
 * category's situations from ConversationDBManager, merges in their phrase counts and any stored
 * selection, and writes the adapter's items back when the user finishes. The count shown in the
 * dialog totals phrases, not situations.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.os.Bundle
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.adapter.CategoryBaseAdapter
import com.alvolor.talkingtranslator.adapter.SituationCategoryAdapter
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.conversation.ConversationData
import java.util.stream.Collectors

class ConversationSituationCategoryDialog(context: Context, val categoryId: Int): CategoryBaseDialog(context) {

    val dbManager: ConversationDBManager by lazy { ConversationDBManager.getInstance(context) }

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState) }

    override fun getCategoryAdapter(): CategoryBaseAdapter {
        return SituationCategoryAdapter(context)
    }

    override val selectedCount: Int
        get() {
            // Sums the phrase counts of selected situations: two selected ones with 5 and 3
            // phrases plus an unselected one with 4 give 8.
            var selectedCount = 0
            for (data in list) {
                if (data.isSituationSelected) {
                    selectedCount += data.phraseCnt
                }
            }
            return selectedCount
        }

    override val title: String
        get() = "${context.getString(StringResources.conversation_category)} ${context.getString(StringResources.str_edit)}"

    override fun updateDB() {
        // Passes the full item list, selected and unselected, to the manager.
        dbManager.updateSelectedSituationList(adapter.list)
    }

    override fun updateList(): List<ConversationData> {
        val list = dbManager.getSituationList(categoryId, true)
        val phraseCountList = dbManager.getPhraseCountList(categoryId)
        val selectedList = dbManager.getSelectedSituationList(categoryId)
        if (list != null) {
            for (data in list) {
                // Copies the phrase count from entries with the same situationId; if several
                // match, the last one wins.
                for (countData in phraseCountList!!.stream()
                    .filter { o: ConversationData -> o.situationId == data.situationId }
                    .collect(Collectors.toList())) {
                    data.phraseCnt = countData.phraseCnt
                }
                // When a stored selection exists, its flags are applied per situation, and
                // situations without a stored entry keep the flag they were loaded with; with no
                // stored selection, every situation starts selected.
                if (selectedList.size > 0) {
                    for (savedSelection in selectedList!!.stream()
                        .filter { o: ConversationData -> o.situationId == data.situationId }
                        .collect(Collectors.toList())) {
                        data.situationSelected = savedSelection.situationSelected
                    }
                } else {
                    data.situationSelected = true
                }
            }
        }
        // A null result becomes an empty list, which the base dialog then shows with no items.
        return list ?: java.util.ArrayList()
    }
}
