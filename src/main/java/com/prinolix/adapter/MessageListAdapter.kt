/*
 * Renders push message rows: a title chosen by message type, the content, a rejoined timestamp, a
 * read marker and a styled "ok" hint. unreadCount scans the loaded data for items whose status is
 * not "1". markAsRead sets that status on the item. When the row is on screen, it also shows that
 * row's marker directly through the holder kept in the view's tag, without rebinding the list.
 */
package com.prinolix.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.module.adapter.BaseListAdapter
import com.module.adapter.ListItemViewHolder
import com.module.db.UmengPush
import com.prinolix.R

class MessageListAdapter : BaseListAdapter<UmengPush>(R.layout.item_message_list) {

    override fun convert(holder: ListItemViewHolder, bean: UmengPush) {
        val title: String
        if (bean.messageType == UmengPush.TYPE_UPGRADE) {
            holder.setText(R.id.mTextMessageTitle, context?.resources?.getString(R.string.push_update_title))
            // Upgrade messages put their title into the update text template, with a null title
            // becoming empty. The body text is appended after this in every case.
            title = String.format(context!!.getString(R.string.push_update_text), bean.title ?: "")
        } else {
            // Any non-upgrade message whose type is not exactly "1", including null, gets the
            // drama title.
            if (bean.type == "1") {//节目
                holder.setText(R.id.mTextMessageTitle, context?.resources?.getString(com.live.R.string.push_program_title))
            } else {//剧
                holder.setText(R.id.mTextMessageTitle, context?.resources?.getString(com.live.R.string.push_dram_title))
            }
            title = bean.title ?: ""
        }
        holder.setText(R.id.mTextMessageContent, title + (bean.text ?: ""))
        val messageTime = if (bean.messageTime == null) {
            ""
        } else {
            // Splits on single spaces and rejoins the first two parts with two spaces, so "a b c"
            // shows as "a  b". A value with no space is shown unchanged.
            val messageTime = bean.messageTime!!.split(" ")
            if (messageTime.size >= 2) {
                messageTime[0] + "  " + messageTime[1]
            } else {
                bean.messageTime!!
            }
        }
        holder.setText(R.id.mTextMessageTime, messageTime)
        if (UmengPush.ALREADY_READ == bean.status) {
            holder.setVisible(R.id.mIvStatus, true)
            (holder.findView(R.id.mIvStatus) as ImageView).setImageResource(R.mipmap.bg_message_read_flag)
        } else {
            holder.setVisible(R.id.mIvStatus, false)
        }
        // Font-tagged markup for a bracketed "ok" followed by the more_char string, so each part
        // can be colored in the TextView.
        val hints = ("<font color='#c4c4c4'>[</font><font color='#ffaa00'>ok</font><font color='#c4c4c4'>]</font>" +
                "<font color='#c4c4c4'>" + (context?.resources?.getString(R.string.more_char) ?: "") + "</font>")
        (holder.findView(R.id.mTextMoreHint) as TextView).text = Html.fromHtml(hints)
    }

    fun unreadCount(): Int {
        var count = 0
        datas.forEach {
            if ("1" != it.status) {
                count++
            }
        }
        return count
    }

    fun markAsRead(listView: ListView, position: Int) {
        getItem(position).status = "1"//本地更新状态
        val firstPosition = listView.firstVisiblePosition
        val lastPosition = listView.lastVisiblePosition
        // Only visible rows have child views, and getChildAt counts from the first visible one.
        // For example, position 7 with first visible 5 uses child 2.
        if (firstPosition <= position && position <= lastPosition) {
            val viewItem = listView.getChildAt(position - firstPosition)
            // Assumes the row's tag holds the ListItemViewHolder used to convert it.
            val holder = viewItem.tag as ListItemViewHolder
            holder.setVisible(R.id.mIvStatus, true)
            (holder.findView(R.id.mIvStatus) as ImageView).setImageResource(R.mipmap.bg_message_read_flag)
        }
    }

}
