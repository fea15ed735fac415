/*
 * Shows genre names in a RecyclerView, with at most five rows. setGenres replaces the whole list
 * and redraws it. Each bound row copies its focus into the title's selected state. Clicks go to
 * the one registered listener, if there is one, with the row's name and index.
 */
package com.prinolix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinolix.R
import com.zhy.autolayout.utils.AutoUtils

class GenreAdapter(private val context: Context) : RecyclerView.Adapter<GenreAdapter.GenreViewHolder>() {
    private val genreList = ArrayList<String>()
    private var listener: OnGenreClickListener? = null

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_vod_genre, parent, false)
        return GenreViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        holder.titleView.text = genreList[position]
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> onGenreFocusChanged(holder, v, hasFocus) }
        holder.itemView.setOnClickListener { v -> onGenreClicked(position, v) }
    }

    private fun onGenreFocusChanged(holder: GenreViewHolder, v: View, hasFocus: Boolean) {
        holder.titleView.isSelected = hasFocus
    }

    private fun onGenreClicked(position: Int, v: View) {
        // Clicks that happen before a listener is registered are dropped silently.
        val cb = listener ?: return
        cb.onGenreClick(genreList[position], position)
    }

    // At most five genres are shown
    override fun getItemCount(): Int {
        // For example, eight genres give a count of five, so only indices 0 to 4 are bound; three
        // genres give three.
        return if (genreList.size < 5) genreList.size else 5
    }

    fun setGenres(genres: ArrayList<String>) {
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list do not show until setGenres is called again.
        genreList.clear()
        genreList.addAll(genres)
        notifyDataSetChanged()
    }

    fun setOnGenreClickListener(l: OnGenreClickListener) {
        this.listener = l
    }

    class GenreViewHolder(val adapter: GenreAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            AutoUtils.autoSize(itemView)
            titleView = itemView.findViewById<View>(R.id.mTvGenre) as TextView
        }
    }

    fun interface OnGenreClickListener {
        fun onGenreClick(name: String, position: Int)
    }
}
