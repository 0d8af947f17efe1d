/*
 * Base for a dialog that shows selectable ConversationData items in a wrapping flex grid, lets the
 * user toggle them or select and clear all of them, and then confirm. Subclasses supply the title,
 * the adapter, the items, the selected count and the save step, and onCreate wires these together
 * in a fixed order. The adapter is assigned only in onCreate, so list, allSelected and anything a
 * subclass reads through them work only after that point. Each item tap or select-all press
 * refreshes the count and the select-all label. The finish button saves and closes only when at
 * least one item is selected.
 */
package com.alvolor.talkingtranslator.dialog

import android.content.Context
import android.os.Bundle
import com.lantatix.common.util.GraphicsUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.ThemeResources
import com.alvolor.talkingtranslator.adapter.CategoryBaseAdapter
import com.alvolor.talkingtranslator.conversation.ConversationData
import com.alvolor.talkingtranslator.databinding.DialogSituationCategoryBinding
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.util.ViewHelper
import com.alvolor.talkingtranslator.view.BottomSpaceDecoration
import java.util.stream.Collectors

abstract class CategoryBaseDialog(context: Context, themeResId: Int = ThemeResources.LangDialogTheme) : BaseDialog(context, themeResId) {

    abstract fun updateList(): List<ConversationData>

    abstract fun updateDB()

    abstract val title: String

    abstract fun getCategoryAdapter(): CategoryBaseAdapter

    abstract val selectedCount: Int

    val binding: DialogSituationCategoryBinding by lazy { DialogSituationCategoryBinding.inflate(layoutInflater) }

    /**
     * Assigned by initAdapter in onCreate; reading it earlier, directly or through list,
     * allSelected or selectedCount, throws because it is lateinit.
     */
    lateinit var adapter: CategoryBaseAdapter

    val list: List<ConversationData>
        get() = adapter.list

    init {
        setDialogStyle(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupRecyclerView()
        updateFinishButtonColor()
        updateTitle()
        // Must run before bindList, updateSelectAllButton, updateSelectedCount and setupListeners,
        // since all of them read the lateinit adapter.
        initAdapter()
        bindList()
        updateSelectAllButton()
        updateSelectedCount()
        setupListeners()
    }

    fun updateFinishButtonColor() {
        binding.rlSituationCategoryFinish.setBackgroundColor(ThemeHelper.getColor(context, 0))
    }

    fun updateTitle() {
        binding.tvSituationCategoryTitle.text = title
    }

    fun initAdapter() {
        adapter = getCategoryAdapter()
    }

    fun updateSelectAllButton() {
        binding.categoryAllButton.text =
            context.getString(if (this.allSelected) StringResources.libkbd_btn_deselect_all else StringResources.libkbd_btn_select_all)
    }

    fun bindList() {
        // Copies the subclass's items into a mutable list so the adapter can later replace or edit
        // them.
        adapter.list = updateList().toMutableList()
        binding.rvSituationCategory.adapter = adapter
    }

    fun setupRecyclerView() {
        binding.rvSituationCategory.setHasFixedSize(true)
        // Converts 12 dp to pixels for the BottomSpaceDecoration added to every row.
        binding.rvSituationCategory.addItemDecoration(BottomSpaceDecoration(GraphicsUtil.dpToPixel(context, 12.0)))
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        // Rows wrap onto new lines and start at the start edge, so items of different widths flow
        // like tags.
        layoutManager.flexWrap = FlexWrap.WRAP
        binding.rvSituationCategory.layoutManager = layoutManager
    }

    fun setupListeners() {
        binding.categoryAllButton.setOnClickListener {
            // Captured before anything changes: if every item was selected, all are cleared,
            // otherwise all are selected; e.g. with 2 of 3 selected, isSelected is false, so all 3
            // become selected.
            val isSelected = this.allSelected
            adapter.list = adapter.list.stream().peek { data: ConversationData -> data.situationSelected = !isSelected }
                .collect(Collectors.toList())
            adapter.refresh()
            refreshState()
        }

        binding.rlSituationCategoryFinish.setOnClickListener {
            // Saving needs at least one selected item; with none, a toast is shown and the dialog
            // stays open.
            if (adapter.getSelectedItemCount() > 0) {
                updateDB()
                dismiss()
            } else {
                ViewHelper.showToast(context, context.getString(StringResources.category_select_minimun))
            }
        }

        adapter.setOnItemClick { data: ConversationData?, position: Int -> refreshState() }
        // Tapping the outer parent view closes the dialog without calling updateDB, so nothing is
        // saved.
        binding.rlDialogSituationCategoryParent.setOnClickListener { dismiss() }
    }

    /**
     * allMatch returns true on an empty list, so an empty dialog shows the deselect-all label.
     */
    val allSelected: Boolean
        get() = adapter.list.stream().allMatch { obj: ConversationData -> obj.situationSelected }

    fun updateSelectedCount() {
        binding.tvSituationCategorySelectedCount.text = "(${context.getString(StringResources.phrase_count, selectedCount)})"
    }

    fun refreshState() {
        updateSelectedCount()
        updateSelectAllButton()
    }
}
