/*
 * Binds favorite entries into a five-column TV grid of posters, filling in the poster, score,
 * tags, title and an episode-update caption for each row in convert. VodNameParser splits the
 * title into a name and a season, and the season is kept in the seasonName field so that
 * bindUpdateText, called later in the same convert, can put it into the caption. D-pad keys on
 * each item go through onDpadKey, which hands up and left moves off the grid edge to listeners set
 * by the host, and moves right-edge focus to the next child view. Focus, touch and edit mode
 * together decide when the rlCancel view shows, and clicks report the current edit mode along with
 * the item.
 */
package com.brivotra.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.CommonUtils
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.brivotra.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.module.util.PosterLoader.ImageType
import com.module.util.VodNameParser
import com.rentarex.result.FavoriteList
import com.rentarex.rx.isStringNotEmpty

class FavoriteAdapter :
    BaseRecyclerAdapter<FavoriteList>(R.layout.item_vod_record_list) {

    /**
     * setEditMode only stores this flag; it is read when a row is bound and again in the focus,
     * touch and click handlers, so visible rows change only when they are bound again or get a
     * focus or touch event.
     */
    private var editMode = false
    /**
     * Called on D-pad left from column 0; when it is null the key is still consumed, so focus
     * stays where it is.
     */
    private var leftEdgeListener: (() -> Unit)? = null
    /**
     * Called on D-pad up from positions 0 to 4, the first row of five; when it is null the key is
     * still consumed.
     */
    private var upEdgeListener: (() -> Unit)? = null
    private var itemClickListener: ((editMode: Boolean, item: FavoriteList) -> Unit)? = null
    /**
     * Stored in onAttachedToRecyclerView so that right-edge key handling can look up sibling child
     * views; until then it is null and that handling only consumes the key.
     */
    private var recyclerView: RecyclerView? = null
    private val focusAnimator = AnimationHelper()
    /**
     * Shared value written in convert from the parsed title and read by bindUpdateText for the
     * same row; it must be set before bindUpdateText runs, or the caption would use the season of
     * the previously bound row.
     */
    private var seasonName = ""


    fun setEditMode(enabled: Boolean) {
        editMode = enabled
    }

    fun setLeftEdgeListener(listener: (() -> Unit)?) {
        leftEdgeListener = listener
    }

    fun setUpEdgeListener(listener: (() -> Unit)?) {
        upEdgeListener = listener
    }

    fun setItemClickListener(listener: ((editMode: Boolean, item: FavoriteList) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Runs on every bind of a recycled view, so it resets every view it touches and sets the
     * listeners again so they capture this holder and item. Type "3" selects the special-topic
     * poster type and shows tvTopicTag; contentType "3" shows the 4K tag only when the device
     * reports 4K support.
     */
    override fun convert(holder: CommonViewHolder, item: FavoriteList) {
        // 海报加载
        val position = PosterLoader.getPosterUrl(
            item.posterList,
            if ("3" == item.type) ImageType.SPECIAL_TOPIC else ImageType.ICON)
        val placeholderDrawable =
            DrawableUtils.getDrawable(mContext, R.drawable.bg_placehoder)
        PosterLoader.loadImageWithDrawable(
            position,
            holder.getView<ImageView>(R.id.ivProPoster),
            mContext,
            placeholderDrawable
        )

        // 评分
        bindScore(item, holder.getView<TextView>(R.id.tvdDtailsSroce))

        // 标签
        val moreSubtitle = item.moreSubtitle == 1 && item.type == "1"
        val contentType = item.contentType
        holder
            .setVisible(R.id.tvTagSubtitle, moreSubtitle)
            .setVisible(R.id.tvTsTag, contentType?.equals("1") ?: false)
            .setVisible(
                R.id.mImg4kTag,
                "3" == item.contentType && CommonUtils.getInstance().isSupport4K()
            )
            .setVisible(R.id.tvTopicTag, item.type?.equals("3") ?: false)

        // 名称和季度解析
        val rawName = LanguageUtils.pickLocalized( item.name, item.alias)
        // When the localized name is empty, both the title and seasonName are cleared, so the
        // caption falls back to text without a season.
        if (isStringNotEmpty(rawName)) {
           LogUtil.debug("FavoriteAdapter", "name:${rawName}")
            val parser = VodNameParser()
            val parsed = parser.parseVodName(rawName)

            val displayName = parsed.name
            // Must be assigned before bindUpdateText below, which formats the caption with this
            // value.
            seasonName = parsed.season
            holder.setText2(R.id.tvVideoName, displayName)

        } else {
            seasonName = ""
            holder.setText2(R.id.tvVideoName, "")
        }

        // 更新信息
        bindUpdateText(holder.getView(R.id.tvUpdateNum), item)


        // Only the background of the topic tag depends on language; its visibility was already set
        // from the type.
        if (LanguageUtils.isPortugueseOrSpanish()) {
            holder.getView<View>(R.id.tvTopicTag)
                .setBackgroundResource(R.mipmap.vod_icon_tag_special_pt)
        } else {
            holder.getView<View>(R.id.tvTopicTag)
                .setBackgroundResource(R.mipmap.vod_icon_tag_special)
        }
        // 焦点边框
        val broader = holder.getView<View>(R.id.broader)

        // 添加按键监听处理上、左、右的边缘事件
        holder.itemView.setOnKeyListener { _, keyCode, event ->  onDpadKey(
            keyCode,
            event,
            holder)}

        // Restores rlCancel for a row that is rebound while it holds focus in edit mode; in every
        // other case it is hidden, so a recycled view does not keep the cancel view from an
        // earlier item.
        if (editMode && holder.itemView.hasFocus()) {
            holder.setVisible(R.id.rlCancel, true)
        } else {
            holder.setVisible(R.id.rlCancel, false)
        }
        holder.itemView.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                onFocusChanged(hasFocus, holder, broader, v)
            };
        // The touch handler returns false, so the click listener below still fires after a touch
        // has shown and hidden rlCancel.
        holder.itemView.setOnTouchListener { view, event -> onHolderTouch(event, holder) }

        holder.itemView.setOnClickListener { onItemClicked(item, it) }
    }

    /**
     * Returns true to consume a key, or false to let the default focus search move on, and assumes
     * a grid five items wide. Example: up at position 3 calls upEdgeListener; left at position 10
     * gives col 0 and calls leftEdgeListener; right at position 9 gives col 4 and focuses the
     * child view after this one. Key-up events and all other positions return false.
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
                // A right press on the last item is swallowed, so focus does not leave the grid.
                if (isLast) return true
                // 列坐标： position % 5
                val col = holder.adapterPosition % 5
                if (col == 4) {
                    // 请求右侧相邻项获取焦点
                    val rv = recyclerView ?: return true
                    // holder 的 itemView 相对于 RecyclerView 的索引
                    val childIndex = indexOfChild(holder.itemView)
                    // The child index counts only attached views, so it can differ from the
                    // adapter position once the list scrolls; getChildAt gives null past the last
                    // child, and the key is consumed in either case.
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
     * Linear scan of the attached children; returns 0 when no RecyclerView is attached or when the
     * view is not among the children.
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
     * 处理焦点变化：调整背景、应用缩放动画，并在编辑模式下显示取消按钮
     */
    private fun onFocusChanged(
        hasFocus: Boolean,
        holder: CommonViewHolder,
        broader: View,
        v: View
    ) {
        // Selection of the caption follows focus in both branches, which lets a selected-state
        // style apply while the item is focused.
        holder.getView<TextView>(R.id.tvUpdateNum).setSelected(hasFocus)

        if (hasFocus) {
            holder.getView<TextView>(R.id.tvVideoName).setSelected(true)
            broader.setBackgroundResource(R.drawable.poster_focus_nohalo)
            // The same 1.1 factor is passed to scaleIn on gain and to scaleOut on loss, so the
            // item grows and shrinks by matching amounts.
            focusAnimator.scaleIn(v, 1.1f)
            if (editMode) {
                holder.setVisible(R.id.rlCancel, true)
            }
        } else {
            holder.getView<TextView>(R.id.tvVideoName).setSelected(false)
            broader.setBackgroundColor(Color.TRANSPARENT)
            focusAnimator.scaleOut(v, 1.1f)
            if (editMode) {
                holder.setVisible(R.id.rlCancel, false)
            }
        }
    }

    /**
     * 处理触摸事件：在编辑模式下根据触摸状态显示/隐藏取消按钮
     */
    private fun onHolderTouch(event: MotionEvent, holder: CommonViewHolder): Boolean {
        // Outside edit mode a touch changes nothing, and returning false always leaves the event
        // for click handling.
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
     * 处理item点击事件
     */
    private fun onItemClicked(item: FavoriteList, v: View) {
        val listener = itemClickListener ?: return
        listener.invoke(editMode, item)
    }

    /**
     * 绑定评分文本
     */
    private fun bindScore(item: FavoriteList, tv: TextView) {
        val score = item.score
        // A score of zero or less hides the view entirely instead of showing an empty rating.
        if (score <= 0) {
            tv.visibility = View.GONE
            return
        }
        tv.visibility = View.VISIBLE
        // The spans expect text like "8.5" or "10.0": the whole part before the dot is in the
        // large style, and the first decimal in the small style.
        val display = score.toString()
        // Example: 8.5 gives "8.5", dotIndex 1, so the large style covers "8" (0 to 1) and the
        // small style covers "5" (2 to 3); 10.0 gives dotIndex 2, so "10" is large and "0" is
        // small.
        val dotIndex = display.indexOf('.')
        // 首位数字用大号样式，小数点后一位用小号样式
        val sp = SpannableString(display)
        sp.setSpan(
            TextAppearanceSpan(mContext, R.style.style_movie_rate_large),
            0,
            dotIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sp.setSpan(
            TextAppearanceSpan(mContext, R.style.style_movie_rate_small),
            dotIndex + 1,
            dotIndex + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.setText(sp, TextView.BufferType.SPANNABLE)
    }

    /**
     * 绑定全季展示文本
     */
    private fun bindUpdateText(tv: TextView, item: FavoriteList) {
        // The color is reset on each bind because the view is recycled; the finished-season branch
        // sets its own color resource afterwards.
        tv.setTextColor(Color.WHITE)
        if ("1" == item.type ||
            "3" == item.type ||
            item.volumnCount == 1
        ) {
            // 类型为 1、3 或只有一集时不显示更新信息
            tv.visibility = View.GONE
            return
        }
        // Example: updateCount 10 and volumnCount 10 with a parsed season formats
        // detail_season_over with that season; with no season the caption is hidden.
        if (item.updateCount == item.volumnCount) {
            // 全集完结
            if (isStringNotEmpty(seasonName)) {
                tv.visibility = View.VISIBLE
                val content = String.format(mContext.getString(R.string.detail_season_over), seasonName)
                tv.text = content
                tv.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
                tv.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            } else {
                tv.visibility = View.GONE
            }
            return
        }
        // 追剧（还未完结）
        tv.visibility = View.VISIBLE
        tv.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Example: 6 of 10 updated formats program_update_to with the season and 6 when a season
        // was parsed, and detail_temp_set with 6 otherwise.
        if (isStringNotEmpty(seasonName)) {
            val content = String.format(
                mContext.getString(R.string.program_update_to),
                seasonName,
                item.updateCount
            )
            tv.text = content
        } else {
            val content =
                String.format(mContext.getString(R.string.detail_temp_set), item.updateCount)
            tv.text = content
        }
    }

}
