/*
 * Adapts the shared category dialog for picking which conversation categories the notification
 * widget uses. The overrides supply its title, its adapter, the current selection read from
 * ConversationDBManager, and a save step that writes the adapter's list back.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.os.Bundle
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.adapter.CategoryBaseAdapter
import com.alvolor.talkingtranslator.adapter.ConversationNotiCategoryAdapter
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.conversation.ConversationData

class ConversationNotiCategoryDialog(context: Context) : CategoryBaseDialog(context) {

    override val title: String get() = context.getString(R.string.translate_conversation_widget_category_select)
    override fun getCategoryAdapter(): CategoryBaseAdapter = ConversationNotiCategoryAdapter(context)
    /**
     * Fetched lazily, so the database manager is only looked up once data is first needed.
     */
    private val dbManager by lazy { ConversationDBManager.getInstance(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun updateList(): List<ConversationData> {
        return dbManager.getSelectedNotificationCategoryList()
    }

    override fun updateDB() {
        dbManager.updateSelectedNotificationCategoryList(adapter.list)
    }

    /**
     * Counts the entries whose situationSelected flag is set; for example, three ticked out of ten
     * gives 3.
     */
    override val selectedCount: Int get() {
        return list.count { it.situationSelected }
    }
}
