/*
 * Lists subtitle tracks and highlights the one whose stored style, looked up by selectedLanguage
 * in SubtitleCache, matches the row. A stored subtitleIndex maps to adapter position index plus
 * one. Text color follows selection first, then focus. Clicking an unselected row saves the new
 * index and track language to the cache and passes the index to the select listener.
 */
package com.prinolix.adapter

import android.view.View
import android.widget.TextView
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.bean.SubtitleCache
import com.rentarex.AppInitializer
import com.rentarex.bean.SubTitleItemData
import com.prinolix.R

internal class SubtitleItemAdapter : BaseRecyclerAdapter<SubTitleItemData>(R.layout.item_select_subtitle_audio_sub_content) {

    private var selectedLanguage = ""
    private var selectListener: ((Int) -> Unit)? = null

    fun setSelectedLanguage(language: String) {
        selectedLanguage = language
    }

    fun setSelectListener(listener: ((Int) -> Unit)?) {
        selectListener = listener
    }

    override fun convert(holder: CommonViewHolder, item: SubTitleItemData) {
        val style = SubtitleCache.getStyle(selectedLanguage)
        // With no stored style, -1 + 1 = 0, so the first row is selected; a subtitleIndex of 2
        // selects position 3.
        holder.itemView.isSelected = ((style?.subtitleIndex ?: -1) + 1) == holder.getAdapterPosition()

        val name = holder.findView(R.id.tvName) as TextView
        val itemView = holder.itemView
        // Selected takes precedence over focused, and focused over the default color.
        val colorRes = when {
            itemView.isSelected -> R.color.color_main
            itemView.hasFocus() -> R.color.color_ffffff
            else -> R.color.color_font_audio_subtitle
        }
        name.setTextColor(context.resources.getColor(colorRes))
        name.text = getLanguageName(item.language ?: "")
        name.isSelected = itemView.hasFocus()
        itemView.setOnFocusChangeListener { v: View, hasFocus -> applyFocusStyle(name, holder, v, hasFocus) }
        itemView.setOnClickListener { v -> handleClick(holder, item, v) }
    }

    /**
     * Unlike the binding in convert, a selected row here turns color_bnt_focused rather than
     * color_main. The holder's own itemView is read, not the parameter.
     */
    private fun applyFocusStyle(name: TextView, holder: CommonViewHolder, itemView: View, hasFocus: Boolean) {
        name.isSelected = hasFocus
        val itemView = holder.itemView
        val colorRes = when {
            itemView.isSelected -> R.color.color_bnt_focused
            itemView.hasFocus() -> R.color.color_ffffff
            else -> R.color.color_font_audio_subtitle
        }
        name.setTextColor(context.resources.getColor(colorRes))
    }

    private fun handleClick(holder: CommonViewHolder, item: SubTitleItemData, view: View) {
        if (holder.itemView.isSelected) {
            return
        }
        // Reverses the offset used in convert: position 0 gives index -1, and position 3 gives 2.
        val index = holder.getAdapterPosition() - 1
        val language = selectedLanguage

        SubtitleCache.saveStyle(language, index, item.language ?: "")
        selectListener?.invoke(index)

        // Only a non-negative index rebinds the rows to move the highlight; for -1 the list is
        // left as it is after the save and callback.
        if (index != -1) {
            notifyDataSetChanged()
        }
    }

    /**
     * Accepts both two-letter codes and three-letter codes. Some pairs share a string: "por" and
     * "pt" both give language_pt, while "chi" uses audio_zh. Any code not listed falls to
     * audio_default.
     */
    private fun getLanguageName(language: String): String {
        val context = AppInitializer.getAppContext()
        return when (language) {
            "zh" -> context.getString(R.string.language_zh)
            "zh_HK" -> context.getString(R.string.language_zh_HK)
            "en" -> context.getString(R.string.language_en)
            "es" -> context.getString(R.string.language_es)
            "hi" -> context.getString(R.string.language_hi)
            "pt" -> context.getString(R.string.language_pt)
            "ms" -> context.getString(R.string.language_ms)
            "fr" -> context.getString(R.string.language_fr)
            "chi" -> context.getString(R.string.audio_zh)
            "por" -> context.getString(R.string.language_pt)
            "eng" -> context.getString(R.string.language_en)
            "spa" -> context.getString(R.string.language_es)
            "fre" -> context.getString(R.string.language_fr)
            "ara" -> context.getString(R.string.audio_ara)
            "ita" -> context.getString(R.string.audio_ita)
            "dut" -> context.getString(R.string.audio_dut)
            "ger" -> context.getString(R.string.audio_ger)
            "heb" -> context.getString(R.string.audio_heb)
            "jpn" -> context.getString(R.string.audio_jpn)
            // The localized label itself is matched, so an item whose language already holds that
            // label keeps it rather than falling to the default.
            context.getString(R.string.language_null) -> context.getString(R.string.language_null)
            else -> context.getString(R.string.audio_default)
        }
    }
}
