/*
 * Binds search-result channels to RecyclerView rows that show each channel's icon and name. Clicks
 * and focus changes on the name view go to listeners set from outside. The adapter keeps the list
 * it was constructed with and never changes that list itself.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.core.layout.DrawableUtils
import com.live.R
import com.module.util.PosterLoader
import com.rentarex.result.Channel

class SearchResultAdapter(private val context: Context, private val channels: ArrayList<Channel>) : RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {

    private var listener: OnSearchItemClickListener? = null
    private var focusListener: OnSearchFocusListener? = null

    init {
        // Stable ids are declared, and each row's id is its position. An id is therefore tied to
        // where an item sits, not to which channel it holds.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_search_result, parent, false)
        return SearchResultViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val channel = channels[position]

        // On every bind, the loader gets the default drawable together with the channel's icon URL
        // and the icon view.
        val defaultDrawable = DrawableUtils.getDrawable(context, R.drawable.live_channel_default_icon)
        PosterLoader.loadImageWithDrawable(channel.showIconUrl, holder.logoView, context, defaultDrawable)

        holder.titleView.text = channel.name

        // Clicks are taken on the name view, not on the whole row, and they report only the bound
        // position.
        holder.titleView.setOnClickListener { v ->
            listener?.onItemClick(position)
        }

        // The row background follows the name view's focus: color_main while focused and
        // transparent otherwise. This is set after the focus listener has been told.
        holder.titleView.setOnFocusChangeListener { v, hasFocus ->
            focusListener?.onFocusChanged(hasFocus, position, v)
            if (hasFocus) {
                holder.itemView.setBackgroundResource(R.color.color_main)
            } else {
                holder.itemView.setBackgroundResource(R.color.color_transparent)
            }
        }
    }

    override fun getItemCount(): Int = channels.size

    fun setListener(listener: OnSearchItemClickListener) {
        this.listener = listener
    }

    fun setFocusListener(listener: OnSearchFocusListener) {
        this.focusListener = listener
    }

    class SearchResultViewHolder(val adapter: SearchResultAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.mTextChannel)
        val logoView = itemView.findViewById<ImageView>(R.id.mIvChannelIcon)
    }

    interface OnSearchItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnSearchFocusListener {
        fun onFocusChanged(hasFocus: Boolean, position: Int, view: View)
    }
}
