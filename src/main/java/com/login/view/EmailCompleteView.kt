package com.login.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * E-mail completion list under an account field: after "name@g" it offers the known suffixes
 * starting with "g", and picking one fills the field. Hidden while nothing matches.
 */
class EmailCompleteView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), TextWatcher {
    private var editText: EditText? = null
    private var suffixes: List<String> = emptyList()
    private val items = ArrayList<String>()

    init {
        visibility = GONE
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(TextView(parent.context).apply { isFocusable = true }) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder.itemView as TextView).apply {
                    text = items[position]
                    setOnClickListener { complete(items[holder.adapterPosition]) }
                }
            }

            override fun getItemCount(): Int = items.size
        }
    }

    fun attach(window: Window?, edit: EditText) = bindEditView(window, edit)

    fun bindEditView(window: Window?, edit: EditText) {
        editText = edit
        edit.addTextChangedListener(this)
    }

    fun setCompleteList(list: List<String>) {
        suffixes = list.map { it.removePrefix("@") }
    }

    private fun complete(address: String) {
        editText?.apply {
            setText(address)
            setSelection(address.length)
            requestFocus()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        val at = text.indexOf('@')
        items.clear()
        if (at > 0) {
            val typed = text.substring(at + 1)
            suffixes.filter { it.startsWith(typed) && it != typed }.mapTo(items) { text.substring(0, at + 1) + it }
        }
        adapter?.notifyDataSetChanged()
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
