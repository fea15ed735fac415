/*
 * Holder for a working-time row that shows one TimeItem's text in its TextView.
 */
package com.module.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.bean.TimeItem

class TimeViewHolder(view: View) : RecyclerView.ViewHolder(view){

    private val timeText: TextView = view.findViewById(R.id.tvTime)

    fun bind(data: TimeItem){
        timeText.text = data.text
    }
}
