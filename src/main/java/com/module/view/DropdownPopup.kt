/*
 * Shows a focusable popup list of strings and reports which row the user taps. The popup's content
 * is a ListView backed by a DropdownAdapter, which keeps its own copy of the items and a selected
 * index. setItems feeds the adapter; a tap first calls the listener from setItemListener, then
 * moves the selection and dismisses the popup. Each row has an arrow icon that is visible only on
 * the selected row.
 */
package com.module.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.module.R
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

/**
 * @description 弹出下拉框
 */

class DropdownPopup : PopupWindow {
    private var context: Context
    private lateinit var mAdapter: DropdownAdapter
    private lateinit var mListView: ListView
    /**
     * Optional; when it is null, a tap still updates the selection and closes the popup.
     */
    private var itemListener: ((position: Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        this.context = context
        initView()
    }

    /**
     * Sizes the window from AutoUtils-scaled design values, then builds the list as the content
     * view and wires the clicks. It runs from the only constructor, so the lateinit fields are set
     * before any other method can use them.
     */
    private fun initView() {
        // 设置弹出窗体可获取焦点
        this.isFocusable = true

        // 设置背景
        setBackgroundDrawable(BitmapDrawable())

        // 设置弹出窗体的宽
        this.width = AutoUtils.getPercentWidthSize(360)

        // 设置弹出窗体的高
        this.height = AutoUtils.getPercentHeightSize(295)

        mListView = ListView(context)
        mListView.isFocusable = true
        val itemParams =
            AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mListView.layoutParams = itemParams
        mListView.setBackgroundResource(R.drawable.bg_dropdown_list)
        mListView.setSelector(R.drawable.sel_dropdown_item)
        mListView.dividerHeight = 0
        contentView = mListView
        mAdapter = DropdownAdapter(context)
        mListView.adapter = mAdapter
        // The listener sees the tapped position before the arrow moves, and dismiss comes last, so
        // the popup closes only after both have run.
        mListView.setOnItemClickListener { parent, view, position, id ->
            itemListener?.invoke(position)
            mAdapter.setSelectedPosition(position)
            this.dismiss()
        }
    }

    fun setItems(data: ArrayList<String>) {
        mAdapter.setItems(data)
    }

    fun setItemListener(listener: (postion: Int) -> Unit) {
        this.itemListener = listener
    }

    class DropdownAdapter(private var context: Context) : BaseAdapter() {

        private var mData = ArrayList<String>()
        /**
         * Starts at 0, so the first row shows the arrow before any tap.
         */
        private var selectedPosition = 0

        /**
         * Returns the string at position; an index outside 0 until getCount throws from ArrayList.
         */
        override fun getItem(position: Int): Any {
            return mData[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Replaces the whole list by copying the given elements into the adapter's own list, so
         * later changes to the caller's list stay hidden until this is called again;
         * selectedPosition is not reset here.
         */
        fun setItems(data: ArrayList<String>) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }

        fun setSelectedPosition(position: Int) {
            this.selectedPosition = position
            notifyDataSetChanged()
        }

        /**
         * Builds a fresh row on every call and ignores convertView: a horizontal layout 48 scaled
         * units tall, holding the arrow and then single-line text sized from 32 scaled units. The
         * arrow is INVISIBLE rather than GONE on unselected rows, so it still takes its width plus
         * margins and every row's text starts at the same place.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val linearLayout = AutoLinearLayout(context)
            val linearParal = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentWidthSize(48)
            )
            linearLayout.setGravity(Gravity.CENTER_VERTICAL)
            linearLayout.layoutParams = linearParal
            val textView = TextView(context)
            textView.setSingleLine()
            textView.setTextColor(context.getResources().getColorStateList(R.color.text_dropdown_item_color))
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.ellipsize = TextUtils.TruncateAt.MARQUEE
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(32).toFloat()
            )
            val textParal =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            textView.setLayoutParams(textParal)
            textView.setText(mData[position]);

            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.sel_icon_dropdown_arrow)
            val imageParal = AutoLinearLayout.LayoutParams(
                AutoUtils.getPercentWidthSize(20),
                AutoUtils.getPercentHeightSize(15)
            )
            imageParal.leftMargin = AutoUtils.getPercentWidthSize(16)
            imageParal.rightMargin = AutoUtils.getPercentWidthSize(6)
            imageView.layoutParams = imageParal
            if (position == selectedPosition) {
                imageView.setVisibility(View.VISIBLE)
            } else {
                imageView.setVisibility(View.INVISIBLE)
            }
            linearLayout.addView(imageView)
            linearLayout.addView(textView)
            return linearLayout
        }

        override fun getCount(): Int {
            return mData.size
        }
    }

}
