/*
 * Multi-type RecyclerView adapter that flattens feedback contact groups into one list of rows.
 * setFeedbackContacts rebuilds items, and each item's getType picks both the layout in
 * onCreateViewHolder and the bind call in onBindViewHolder. The context stored on holder creation
 * is passed to title rows for logo loading.
 */
package com.module.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.bean.ContactItem
import com.module.bean.DefaultTypeProvider
import com.module.bean.FeedBackTitleBean
import com.module.bean.TimeItem
import com.module.bean.TypeProvider
import com.rentarex.result.FeedBackContactData
import com.rentarex.result.WorkInfoBean

class FeedbackServiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private var context: Context? = null

    private val items: ArrayList<TypeProvider> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        return items[position].getType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        // Types: 1 title, 2 contact, 4 spacer; anything else, including 3, gets a time row.
        if (viewType == 1){
            val itemView = layoutInflater.inflate(R.layout.item_feedback_service_item_title, parent, false)
            return ServiceTitleViewHolder(itemView)
        }else if (viewType == 2){
            val itemView = layoutInflater.inflate(R.layout.item_feedback_service_item_contact, parent, false)
            return ContactViewHolder(itemView)
        }else if (viewType == 4){
            val itemView = layoutInflater.inflate(R.layout.item_feedback_service_item_space, parent, false)
            return SpaceViewHolder(itemView)
        }else{
            val itemView = layoutInflater.inflate(R.layout.item_feedback_service_item_time, parent, false)
            return TimeViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Spacer rows of type 4 have nothing to bind and match no branch.
        when (holder.itemViewType) {
            // The divider is hidden only on the row at position 0, the first title.
            1 -> {
                (holder as ServiceTitleViewHolder).bind(item as FeedBackTitleBean, position!=0, context)
            }
            2 -> {
                (holder as ContactViewHolder).bind(item as ContactItem)
            }
            3 -> {
                (holder as TimeViewHolder).bind(item as TimeItem)
            }
        }
    }

    fun setFeedbackContacts(context: Context, feedBackContacts: List<FeedBackContactData>){
        // Replaces the whole list; for each group it adds a title row, then for each work entry a
        // contact row, one time row per comma-separated part of its description, and a spacer.
        items.clear()
        feedBackContacts.forEach {
            items += FeedBackTitleBean(it)
            it.workInfoList.forEachIndexed { index:Int, workInfo: WorkInfoBean ->
                val number: Int = index + 1
                // A single entry gets an unnumbered label; with two entries the labels end in 1
                // and 2.
                if (it.workInfoList.size == 1){
                    items += ContactItem(workInfo.contact, "${context.getString(R.string.customer_service)}: ")
                }else{
                    items += ContactItem(workInfo.contact, "${context.getString(R.string.customer_service)} $number: ")
                }
                // A null description adds no time rows; "9-12,14-18" would add two.
                workInfo.workingTimeDesc?.split(",")?.forEach {
                    items += TimeItem(it)
                }
                items += DefaultTypeProvider()
            }
        }
        notifyDataSetChanged()
    }
}
