/*
 * Shows languages in a RecyclerView. Each row shows either the upper-cased language code or the
 * locale name, depending on langNameType. DiffUtil matches items by id.
 */
package com.obdevan.keyboard.keyboard.lang.change.slide

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obdevan.fineadkeyboardsdk.databinding.ListItemLanguageBySlideBinding
import com.obdevan.keyboard.keyboard.data.Language

class LangListAdapter : ListAdapter<Language, LangListAdapter.LangViewHolder>(LangDiffCallback()) {

    /**
     * Read at bind time, so a change only shows in rows bound afterwards.
     */
    var langNameType : ChangeLangBySlideView.LangNameType = ChangeLangBySlideView.LangNameType.NAME

    override fun onBindViewHolder(holder: LangViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, langNameType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LangViewHolder {
        return LangViewHolder(ListItemLanguageBySlideBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class LangViewHolder(val binding: ListItemLanguageBySlideBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(language: Language, langNameType: ChangeLangBySlideView.LangNameType) {
            binding.tvItemLangName.text = when (langNameType) {
                // Any type other than CODE falls back to nameLocale.
                ChangeLangBySlideView.LangNameType.CODE -> language.code.uppercase()
                else -> language.nameLocale
            }
        }
    }

    class LangDiffCallback : DiffUtil.ItemCallback<Language>() {
        override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
            // Contents are compared by id only, so an item whose id is unchanged but whose name or
            // code changed is not rebound.
            return oldItem.id == newItem.id
        }
    }
}
