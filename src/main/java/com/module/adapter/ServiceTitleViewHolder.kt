/*
 * Binds a service group's title row: divider, logo through PosterLoader, and name.
 */
package com.module.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.bean.FeedBackTitleBean
import com.module.util.PosterLoader

class ServiceTitleViewHolder(view: View) : RecyclerView.ViewHolder(view){
    private val divider: View = view.findViewById(R.id.line)
    private val iconView: ImageView = view.findViewById(R.id.ivIcon)
    private val nameText: TextView = view.findViewById(R.id.tvName)

    fun bind(data: FeedBackTitleBean,show: Boolean, context: Context?){
        // show is false for the first row, so no divider sits above the top group.
        if (show){
            divider.visibility = View.VISIBLE
        }else{
            divider.visibility = View.GONE
        }
        // Without a context the logo load is skipped; a null logo is passed as an empty string.
        context?.let {
            PosterLoader.loadIntoView(it, data.logo?:"", iconView)
        }
        nameText.text = data.name
    }
}
