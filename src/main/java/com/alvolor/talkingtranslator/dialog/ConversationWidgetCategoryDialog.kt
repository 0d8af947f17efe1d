/*
 * Supplies the conversation widget's category picker to CategoryBaseDialog. Widget categories from
 * WidgetManager fill the list, the selected count comes from each item's situationSelected flag,
 * and updateDB writes the adapter's list back through ConversationDBManager.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.os.Bundle
import com.alvolor.talkingtranslator.StringResources as TRString
import com.alvolor.talkingtranslator.adapter.CategoryBaseAdapter
import com.alvolor.talkingtranslator.adapter.CategoryNameAdapter
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.conversation.ConversationData
import com.alvolor.talkingtranslator.widget.WidgetManager

class ConversationWidgetCategoryDialog(context: Context) : CategoryBaseDialog(context) {
    /**
     * Lazy, and used only in updateDB, so the manager is fetched only when a save happens.
     */
    private val dbManager by lazy {  ConversationDBManager.getInstance(context) }

    override fun getCategoryAdapter(): CategoryBaseAdapter {
        return CategoryNameAdapter(context)
    }

    override val selectedCount: Int get() {
        // Counts list items whose situationSelected is true; an empty list gives 0.
        return  list.filter { it.situationSelected }.count()
    }

    override val title: String get() {
        return context.getString(TRString.translate_conversation_widget_category_select)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * toMutableList returns a new list, so later edits do not touch WidgetManager's result.
     */
    override fun updateList(): List<ConversationData> =
        WidgetManager.getWidgetCategorys(context).toMutableList()

    override fun updateDB() {
        dbManager.updateSelectedWidgetList(adapter.list)
    }


}
