/*
 * Backs a ListView of people, inflating one row per PersonDetailInfo with an avatar and a name and
 * highlighting one selected row. Rows are recycled through a ViewHolder kept in each view's tag.
 * setSelection stores a position and redraws, and getView then marks the matching row activated
 * and records it as selectedView.
 */
package com.prinolix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.module.util.PosterLoader
import com.module.util.SemicolonSplitter
import com.rentarex.result.PersonDetailInfo
import com.prinolix.R
import com.widget.custom.adapter.BaseAdapterImpl
import com.zhy.autolayout.utils.AutoUtils

class ActorAdapter(private val context: Context, private val listView: ListView) : BaseAdapter(), BaseAdapterImpl {
    /**
     * -1 means nothing is selected, so no row is activated until setSelection is called.
     */
    var selectedPosition: Int = -1
        private set
    var selectedView: View? = null
        private set
    private val actors: MutableList<PersonDetailInfo> = ArrayList()

    /**
     * Appends rather than replaces, so calling this twice with the same list shows each person
     * twice.
     */
    fun addActors(data: List<PersonDetailInfo>) {
        actors.addAll(data)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.layout_item_actor_list, parent, false)
            AutoUtils.autoSize(view)
            holder.avatarView = view.findViewById<View>(R.id.mImgActorHeader) as ImageView
            holder.nameView = view.findViewById<View>(R.id.mTextActorName) as TextView
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        // Set on every bind, not only for the selected row, because a recycled view may still be
        // activated from an earlier position.
        view.isActivated = selectedPosition == position
        if (selectedPosition == position) {
            selectedView = view
        }

        val icon = SemicolonSplitter.takeBeforeSemicolon(actors[position].icon)
        PosterLoader.loadImage(icon, holder.avatarView!!, context, R.drawable.bg_head_placehoder)
        holder.nameView?.text = actors[position].name

        return view
    }

    fun setSelection(position: Int, view: View?) {
        this.selectedView = view
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): PersonDetailInfo {
        return actors[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return actors.size
    }

    /**
     * Returns 0 both when the first match is at index 0 and when no person has type 0, including
     * on an empty list, so callers cannot tell the two cases apart.
     */
    fun findFirstPersonType0Index(): Int {
        for ((index, item) in actors.withIndex()) {
            if (item.personType == 0) {
                return index
            }
        }
        return 0
    }

    fun findFirstPersonType1Index(): Int {
        for ((index, item) in actors.withIndex()) {
            if (item.personType == 1) {
                return index
            }
        }
        return 0
    }

    override fun setSelectPosition(selectPosition: Int) {

    }

    override fun setSecondPosition(position: Int) {

    }

    private inner class ViewHolder {
        var avatarView: ImageView? = null
        var nameView: TextView? = null
    }
}
