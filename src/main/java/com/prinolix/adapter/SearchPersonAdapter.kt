/*
 * Binds person search results into a leanback BaseGridView, showing each name and poster and
 * wiring focus, key and click handling for every item. Gaining focus scales an item up by 1.1 and
 * marks its text views selected, and focusedHolder keeps the last focused holder. Key events and
 * clicks go to an optional PersonDetailListener, which receives the holder or the adapter
 * position.
 */
package com.prinolix.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.core.layout.DrawableUtils
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.module.util.SemicolonSplitter
import com.open.leanback.widget.BaseGridView
import com.rentarex.result.PersonDetailInfo
import com.prinolix.R

class SearchPersonAdapter : BaseRecyclerAdapter<PersonDetailInfo>(R.layout.item_vod_search_person_list) {

    private var listener: PersonDetailListener? = null

    fun setListener(playRecorder: PersonDetailListener?) {
        listener = playRecorder
    }

    private lateinit var recyclerView: BaseGridView
    private var focusedHolder: CommonViewHolder? = null

    private val focusScaleHelper = AnimationHelper()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast throws ClassCastException if the adapter is attached to a plain RecyclerView
        // instead of a BaseGridView.
        this.recyclerView = recyclerView as BaseGridView
    }

    override fun convert(holder: CommonViewHolder, bean: PersonDetailInfo) {
        // A null name becomes an empty string, so setText2 receives no null from this call.
        val poster = bean.name.orEmpty()
        holder.setText2(R.id.tvVideoName, poster)
        val posterUrl = SemicolonSplitter.takeBeforeSemicolon(bean.icon)
        val placehoderImg = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
        PosterLoader.loadImageWithDrawable(posterUrl,
            holder.getView<ImageView>(R.id.ivVideoPoster), context, placehoderImg)
        holder.itemView.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                focusedHolder = holder
                holder.getView<TextView>(R.id.tvVideoState).isSelected = true
                holder.getView<TextView>(R.id.tvVideoName).isSelected = true
                // The Boolean tag records focus on the item view itself and replaces any earlier
                // tag.
                holder.itemView.tag = true
                focusScaleHelper.scaleIn(v, 1.1f)
            } else {
                holder.getView<TextView>(R.id.tvVideoState).isSelected = false
                holder.getView<TextView>(R.id.tvVideoName).isSelected = false
                focusScaleHelper.scaleOut(v, 1.1f)
                holder.itemView.tag = false
            }
        }
        holder.itemView.setOnKeyListener { view, i, keyEvent ->
            (listener?.onPersonKey(view,i,keyEvent,holder)) ?: false
        }
        holder.itemView.setOnClickListener {
            listener?.onPersonDetailChanged(bean,holder.adapterPosition)
        }
    }


}
