/*
 * Binds episode entries to grid cells that show either the episode number or a playing icon, plus
 * a download indicator and a single selection mark in selectable mode. setVisibility2 sets which
 * episode counts as playing and rebinds every row, while setSelectable only switches the mode for
 * later binds. A click goes to the registered listener first; in selectable mode it then clears
 * every isSelected flag, marks the clicked entry and rebinds the list.
 */
package com.module.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.module.view.DownloadStatusView
import com.module.view.SelectionView
import com.rentarex.result.SimpleProgramList

class SelectionAdapter : BaseRecyclerAdapter<SimpleProgramList>(R.layout.layout_item_selection) {

    private var itemClickListener: ((View, Int, SimpleProgramList) -> Unit)? = null
    private var selectable: Boolean = false // 选择模式：显示下载状态与选中标记
    /**
     * Compared as index + 1 against seriesNumber, so a value of 0 matches episode 1.
     */
    private var playingSeries: Int = SelectionView.getSharedIndex()
    private var selectedSeries: Int = -1

    /**
     * Ids equal positions, so an id stays with an item only while the list order is unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun convert(holder: CommonViewHolder, bean: SimpleProgramList) {
        val position = holder.adapterPosition

        val mTextTitle = holder.findView<TextView>(R.id.mTextTitle)
        val mImgPlaying = holder.findView<ImageView>(R.id.mImgPlaying)

        mTextTitle.text = bean.seriesNumber.toString()
        /**
         * 选中的集数视为正在播放
         */
        if (!selectable && (selectedSeries == -1 && playingSeries + 1 == bean.seriesNumber || bean.seriesNumber == selectedSeries)) {
            mTextTitle.visibility = View.INVISIBLE
            mImgPlaying.visibility = View.VISIBLE
        } else {
            mTextTitle.visibility = View.VISIBLE
            mImgPlaying.visibility = View.INVISIBLE
        }

        if (selectable) updateDownloadState(holder, bean)

        holder.itemView.setOnClickListener { v ->
            itemClickListener?.invoke(v, position, bean)
            if (selectable) {
                for (data in datas) data.isSelected = false
                datas[position].isSelected = true
                notifyDataSetChanged()
            }
        }
    }

    private fun updateDownloadState(holder: CommonViewHolder, bean: SimpleProgramList) {
        if (bean.isDownloaded) {
            holder.findView<DownloadStatusView>(R.id.mIvDownload).visibility = View.VISIBLE
            holder.findView<DownloadStatusView>(R.id.mIvDownload).fraction = bean.fraction
        } else if (bean.isDownloading) {
            holder.findView<DownloadStatusView>(R.id.mIvDownload).visibility = View.VISIBLE
            holder.findView<DownloadStatusView>(R.id.mIvDownload).fraction = bean.fraction
        } else {
            holder.findView<DownloadStatusView>(R.id.mIvDownload).visibility = View.GONE
        }

        if (bean.isSelected) {
            holder.findView<ImageView>(R.id.mIvSelect).visibility = View.VISIBLE
        } else {
            holder.findView<ImageView>(R.id.mIvSelect).visibility = View.GONE
        }
    }


    fun setVisibility2(playing_series_number: Int, selected_series_number: Int) {
        this.playingSeries = playing_series_number
        this.selectedSeries = selected_series_number
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (View, Int, SimpleProgramList) -> Unit) {
        this.itemClickListener = listener
    }

}
