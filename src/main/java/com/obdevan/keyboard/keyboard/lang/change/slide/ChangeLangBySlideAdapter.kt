/*
 * Shows each Language as one text row in a RecyclerView list, either as its locale name or as its
 * uppercased code, depending on langNameType. onCreateViewHolder inflates a row from the view
 * binding, and the holder's bind fills in the text. List updates are diffed by language id.
 */
package com.obdevan.keyboard.keyboard.lang.change.slide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.databinding.ListItemLanguageBySlideBinding
import com.obdevan.keyboard.keyboard.data.Language

class ChangeLangBySlideAdapter: ListAdapter<Language, ChangeLangBySlideAdapter.ChangeLangBySlideViewHolder>(
    ChangeLangBySlideDiffCallback()
) {
    /**
     * This is read only when a row is bound. Changing it does not alter rows already on screen
     * until they are rebound.
     */
    var langNameType: ChangeLangBySlideView.LangNameType = ChangeLangBySlideView.LangNameType.NAME

    override fun onBindViewHolder(holder: ChangeLangBySlideViewHolder, position: Int) {
        holder.bind(getItem(position),langNameType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangeLangBySlideViewHolder {
        val binding: ListItemLanguageBySlideBinding =
            ListItemLanguageBySlideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChangeLangBySlideViewHolder(binding)
    }

    class ChangeLangBySlideViewHolder(
        private val binding: ListItemLanguageBySlideBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(language: Language,langNameType: ChangeLangBySlideView.LangNameType) {
            binding.tvItemLangName.text = when (langNameType) {
                ChangeLangBySlideView.LangNameType.NAME -> {
                    language.nameLocale
                }
                ChangeLangBySlideView.LangNameType.CODE -> {
                    // For example, the code "en" is shown as "EN".
                    language.code.uppercase()
                }
                else -> language.nameLocale
            }
        }

    }




    class ChangeLangBySlideDiffCallback: DiffUtil.ItemCallback<Language>(){
        override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only ids are compared, so a language whose name changes but keeps the same id counts as
         * unchanged and its row is not redrawn.
         */
        override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
