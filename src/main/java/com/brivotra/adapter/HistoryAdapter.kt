/*
 * Binds watch-history entries into the same item layout as the favorites grid, with the poster,
 * localized title, 4K tag and a watched-progress caption taken from each wrapper's album and link.
 * D-pad handling, focus scaling and the rlCancel edit-mode rules match the favorites adapter: up
 * from the first five positions and left from column 0 go to host listeners, and right from column
 * 4 moves focus to the next child view. Clicks report the current edit mode together with the
 * item.
 */
package com.brivotra.adapter

import android.graphics.Color
import android.text.Html
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.CommonUtils
import com.common.utils.device.DateUtils
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.brivotra.R
import com.brivotra.dialog.HistoryWrapperBean
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.AnimationHelper
import com.module.util.PosterLoader

class HistoryAdapter :
    BaseRecyclerAdapter<HistoryWrapperBean>(R.layout.item_vod_record_list) {

    /**
     * setEditMode only stores the flag; rows show the change when they are bound again or get a
     * focus or touch event.
     */
    private var editMode = false

    /**
     * Called on D-pad left from column 0; when it is null the key is still consumed.
     */
    private var leftEdgeListener: (() -> Unit)? = null

    /**
     * Called on D-pad up from positions 0 to 4; when it is null the key is still consumed.
     */
    private var upEdgeListener: (() -> Unit)? = null
    private var itemClickListener: ((editMode: Boolean, item: HistoryWrapperBean) -> Unit)? = null
    /**
     * Stored in onAttachedToRecyclerView and used to find the child view after the current one on
     * a right-edge key press.
     */
    private var recyclerView: RecyclerView? = null
    private val focusAnimator = AnimationHelper()


    fun setEditMode(enabled: Boolean) {
        editMode = enabled;
    }

    fun setLeftEdgeListener(listener: (() -> Unit)?) {
        this.leftEdgeListener = listener
    }

    fun setUpEdgeListener(listener: (() -> Unit)?) {
        this.upEdgeListener = listener
    }

    fun setItemClickListener(listener: ((editMode: Boolean, item: HistoryWrapperBean) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Unlike the favorites adapter, the title is used as picked with no season parsing, so no
     * state carries over between rows during binding.
     */
    override fun convert(holder: CommonViewHolder, item: HistoryWrapperBean) {
        // 加载海报图片
        val placeholderDrawable =
            DrawableUtils.getDrawable(mContext, R.drawable.bg_placehoder)
        // The album picture is passed to PosterLoader unchanged, with the placeholder shown until
        // it loads.
        val position = item.getAlbum().getAlbumPic()
        PosterLoader.loadImageWithDrawable(
            position, holder.getView<ImageView>(R.id.ivProPoster),
            mContext,
            placeholderDrawable
        )

        // 绑定文本：看到第几集/剧集
        bindWatchText(
            holder.getView<TextView>(R.id.tvUpdateNum),
            item
        )
        // 标题（按语言选择）
        holder
            .setText2(
                R.id.tvVideoName,
                LanguageUtils.pickLocalized(item.getAlbum().getAlbumTitle(), item.getAlbum().getAlias())
            )
            .setVisible(
                R.id.mImg4kTag,
                "3" == item.getAlbum().getContentType() && CommonUtils.getInstance().isSupport4K()
            )

        // 焦点背景和动画
        val broader = holder.getView<View>(R.id.broader)
        // 添加按键监听处理上、左、右的边缘事件
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            onDpadKey(
                keyCode,
                event,
                holder
            )
        }

        // Restores rlCancel for a focused row rebound in edit mode and hides it otherwise, so a
        // recycled view does not keep it from an earlier item.
        if (editMode && holder.itemView.hasFocus()) {
            holder.setVisible(R.id.rlCancel, true)
        } else {
            holder.setVisible(R.id.rlCancel, false)
        }
        holder.itemView.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onFocusChanged(hasFocus, holder, broader, view)
            };
        // The touch handler returns false, so the click listener still fires.
        holder.itemView.setOnTouchListener { view, event -> onHolderTouch(event, holder) }
        holder.itemView.setOnClickListener { onItemClicked(item, it) }
    }

    /**
     * Returns true to consume a key, or false for default focus search, assuming five columns.
     * Example: up at position 2 calls upEdgeListener; left at position 5 calls leftEdgeListener;
     * right at position 4 focuses the next attached child view.
     */
    private fun onDpadKey(
        keyCode: Int,
        event: KeyEvent,
        holder: CommonViewHolder
    ): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                val position = holder.adapterPosition
                if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
                    // 首行，触发上边缘逻辑
                    val l = upEdgeListener ?: return true
                    l.invoke()
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // 在五列布局中，计算列号： position % 5
                val col = holder.adapterPosition % 5
                if (col == 0) {
                    // 左侧边缘
                    val l = leftEdgeListener ?: return true
                    l.invoke()
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // 判断是否为尾项
                val isLast = holder.adapterPosition == itemCount - 1
                // A right press on the last item is swallowed, so focus stays in the grid.
                if (isLast) return true
                // 列坐标： position % 5
                val col = holder.adapterPosition % 5
                if (col == 4) {
                    // 请求右侧相邻项获取焦点
                    val rv = recyclerView ?: return true
                    // holder 的 itemView 相对于 RecyclerView 的索引
                    val childIndex = indexOfChild(holder.itemView)
                    // The child index counts attached views only; when nothing follows, getChildAt
                    // gives null and the key is still consumed.
                    val nextView = rv.getChildAt(childIndex + 1)
                    if (nextView != null) {
                        nextView.requestFocus()
                        return true
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns 0 when no RecyclerView is attached or when the view is not found among the children.
     */
    private fun indexOfChild(view: View): Int {
        val rv = recyclerView ?: return 0
        var index = 0
        for (i in 0 until rv.childCount) {
            if (view == rv.getChildAt(i)) {
                return i
            }
        }
        return index
    }

    /**
     * 处理焦点变化：背景切换、动画和编辑按钮显示
     */
    private fun onFocusChanged(
        hasFocus: Boolean,
        holder: CommonViewHolder,
        broader: View,
        view: View
    ) {
        // Both text views are selected on focus and cleared on blur, and the same 1.1 factor is
        // used to scale in and out.
        if (hasFocus) {
            holder.getView<TextView>(R.id.tvVideoName).setSelected(true)
            holder.getView<TextView>(R.id.tvUpdateNum).setSelected(true)
            broader.setBackgroundResource(R.drawable.poster_focus_nohalo)
            focusAnimator.scaleIn(view, 1.1f)
            if (editMode) {
                holder.setVisible(R.id.rlCancel, true)
            }
        } else {
            holder.getView<TextView>(R.id.tvVideoName).setSelected(false)
            holder.getView<TextView>(R.id.tvUpdateNum).setSelected(false)
            broader.setBackgroundColor(Color.TRANSPARENT)
            focusAnimator.scaleOut(view, 1.1f)
            if (editMode) {
                holder.setVisible(R.id.rlCancel, false)
            }
        }
    }

    /**
     * 处理触摸事件：在编辑模式下显示/隐藏删除按钮
     */
    private fun onHolderTouch(event: MotionEvent, holder: CommonViewHolder): Boolean {
        // Outside edit mode a touch changes nothing; returning false leaves the event for click
        // handling.
        if (editMode) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                holder.setVisible(R.id.rlCancel, true)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                holder.setVisible(R.id.rlCancel, false)
            }
        }
        return false
    }

    /**
     * 处理点击事件
     */
    private fun onItemClicked(item: HistoryWrapperBean, v: View) {
        val listener = itemClickListener ?: return
        listener.invoke(editMode, item)
    }


    /**
     * 绑定“观看至/全集”文本
     */
    private fun bindWatchText(tv: TextView, item: HistoryWrapperBean) {
        // Color and visibility are reset first because the view is recycled; only the text differs
        // between the branches.
        tv.setTextColor(Color.WHITE)
        tv.visibility = View.VISIBLE
        val shelveType = item.getAlbum().getShelveType()
        // 多集剧：显示“看到第N集/剧集”
        if (!shelveType.equals("1")) {
            // The play index title is inserted into history_watched_series, and the result is
            // passed through Html.fromHtml, so the resource may carry markup.
            val index = item.getAlbum().getPlayIndexTitle()
            tv.setText(
                Html.fromHtml(
                    mContext.getString(R.string.history_watched_series, index)
                )
            )
            return
        }
        // 点播（电影等）：显示已播时长（如果有）
        val link = item.getLink()
        // recordTime is divided by 1000 before formatDuration, so 90000 becomes 90; a missing link
        // or a zero time leaves the caption visible but empty.
        if (link != null && link.getRecordTime() > 0) {
            val text = mContext.getString(R.string.history_watched_movies, DateUtils.formatDuration(link.getRecordTime() / 1000L))
            tv.setText(Html.fromHtml(text))
        } else {
            tv.setText("")
        }
    }
}
