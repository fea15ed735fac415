/*
 * Holder for a contact row that shows a ContactItem's text in its single TextView.
 */
package com.module.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.bean.ContactItem

class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view){

    private val contactText: TextView = view.findViewById(R.id.tvContact)

    fun bind(data: ContactItem){
        contactText.text = data.text
    }
}
