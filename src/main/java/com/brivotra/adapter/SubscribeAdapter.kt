/*
 * Binds each SubscribeData item to a poster card in a RecyclerView whose key handling assumes rows
 * of five cards. convert fills the poster, score, tags, parsed title and episode line, then
 * installs key, focus, touch and click listeners that hand the adapter to companion functions.
 * editMode decides whether the cancel overlay appears on focus or touch and is passed to the click
 * callback. seasonName is written in convert before updateText reads it, so the two must run in
 * that order for each item. recyclerView is captured on attach and used for focus moves at a row's
 * right edge.
 */
package com.brivotra.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.brivotra.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.module.util.VodNameParser
import com.rentarex.result.SubscribeData
import com.rentarex.rx.isStringNotEmpty

/**
 * 我的收藏Adapter
 */
class SubscribeAdapter : BaseRecyclerAdapter<SubscribeData>(R.layout.item_vod_record_list) {

    /**
     * Read by the listeners when an event fires, so changing it takes effect on the next focus,
     * touch or click without rebinding, while cancel overlays already shown stay as they are until
     * rebind.
     */
    private var editMode = false
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * Shared by every card, which enlarges focused cards to 1.1 and shrinks them back on focus
     * loss.
     */
    private var focusAnimator = AnimationHelper()
    /**
     * Invoked when LEFT is pressed on the first column; the key is consumed even when this is
     * null.
     */
    private var onLeftEdge: (() -> Unit)? = null
    fun setOnLeftEdge(onLeftEdge: (() -> Unit)?) {
        this.onLeftEdge = onLeftEdge
    }
    private var onTopEdge: (() -> Unit)? = null
    fun setOnTopEdge(onTopEdge: (() -> Unit)?) {
        this.onTopEdge = onTopEdge
    }
    /**
     * Receives the current editMode with the item so the caller can choose between opening and
     * removing it.
     */
    private var onItemClick: ((isEditMode: Boolean, entity: SubscribeData) -> Unit)? = null
    fun setOnItemClick(onItemClick: ((isEditMode: Boolean, entity: SubscribeData) -> Unit)?) {
        this.onItemClick = onItemClick
    }
    /**
     * Stays null until the adapter is attached, in which case the right-edge focus move consumes
     * the key without moving focus.
     */
    private var recyclerView: RecyclerView? = null

    // 当前季名
    private var seasonName = ""

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Every listener is reassigned on each bind so a recycled view captures the current holder and
     * bean rather than the previous item's.
     */
    override fun convert(holder: CommonViewHolder, bean: SubscribeData) {
        // Items of type "3" use the special-topic image, all others use the icon image.
        val imgUrl = PosterLoader.getPosterUrl(bean.posterList, if ("3" == bean.type) PosterLoader.ImageType.SPECIAL_TOPIC else PosterLoader.ImageType.ICON)
        val posterDrawable = DrawableUtils.getDrawable(context,R.drawable.bg_placehoder)
        PosterLoader.loadImageWithDrawable(imgUrl, holder.findView<ImageView>(R.id.ivProPoster), context, posterDrawable)

        bindScore(bean,holder.findView<TextView>(R.id.tvdDtailsSroce))

        // The subtitle tag needs both moreSubtitle 1 and type "1", and the 4K tag also needs
        // product 4K support.
        holder.setVisible(R.id.tvTagSubtitle, bean.moreSubtitle == 1 && bean.type == "1")
            .setVisible(R.id.tvTsTag, bean.contentType == "1")
            .setVisible(R.id.mImg4kTag, bean.contentType == "3" && ProductRegistry.getInstance().isSupport4K())
            .setVisible(R.id.tvTopicTag, bean.type == "3")

        // Cleared first so a recycled card cannot inherit the previous item's season when the name
        // is empty.
        seasonName = ""
        val name = LanguageUtils.pickLocalized( bean.name,bean.alias)
        if (name.isStringNotEmpty()) {
            LogUtil.debug("SubscribeAdapter","name:$name")
            val vodNameParser = VodNameParser()
            val vodName = vodNameParser.parseVodName(name)
            val proName = vodName.name
            seasonName = vodName.season
            holder.setText2(R.id.tvVideoName, proName)
        } else {
            holder.setText2(R.id.tvVideoName, "")
        }
        // Must stay after the name parsing because updateText reads seasonName.
        updateText(holder.findView<TextView>(R.id.tvUpdateNum), bean)
        val itmeView = holder.findView<View>(R.id.broader)
        // A recycled view that still holds focus keeps its cancel overlay in edit mode, and any
        // other card hides it.
        if (editMode && holder.itemView.hasFocus()) {
            holder.setVisible(R.id.rlCancel, true)
        } else {
            holder.setVisible(R.id.rlCancel, false)
        }

        holder.itemView.setOnKeyListener { view, keyCode, event ->
            return@setOnKeyListener handleKey(holder,this, view, keyCode, event)
        }
        holder.itemView.setOnFocusChangeListener { view, b ->
            applyFocusState(holder,itmeView,this, view,b)
        }
        holder.itemView.setOnTouchListener { v, event ->
            return@setOnTouchListener handleTouch(this,holder,v, event)
        }
        holder.itemView.setOnClickListener { v ->
            handleClick(this,bean,v)
        }
    }

    /**
     * 更新设置集数文本
     *
     * @param updateNum 集数文本
     * @param item      当前item数据
     */
    private fun updateText(updateNum: TextView, item: SubscribeData) {
        // Reset to white on each bind because only some branches set text.
        updateNum.setTextColor(Color.WHITE)
        // Types "1" and "3" and single-volume items never show an episode line.
        if (item.type == "1" || item.type == "3" || item.volumnCount == 1) {
            updateNum.visibility = View.GONE
        } else if (item.updateCount == item.volumnCount) {
            if (seasonName.isStringNotEmpty()) {
                updateNum.visibility = View.VISIBLE
                val updateStr = String.format(context.getString(R.string.detail_season_over), seasonName);
                updateNum.text = updateStr
                updateNum.setTextColor(context.resources.getColor(R.color.color_ffffff))
                updateNum.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            } else {
                updateNum.visibility = View.GONE
            }
        } else {
            // In-progress series, e.g. updateCount 6 of volumnCount 10 with no season, show
            // detail_temp_set formatted with 6, while a parsed season uses program_update_to with
            // both season and count.
            updateNum.visibility = View.VISIBLE
            updateNum.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            if (seasonName.isStringNotEmpty()) {
                val updateStr =  String.format(context.getString(R.string.program_update_to), seasonName,item.updateCount)
                updateNum.text = updateStr
            } else {
                val updateStr = String.format(context.getString(R.string.detail_temp_set), item.updateCount);
                updateNum.text = updateStr
            }
        }
    }

    private fun bindScore(data: SubscribeData,tvdetailsScore: TextView) {
        // Zero or negative scores hide the view entirely instead of showing a rating.
        if (data.score <= 0) {
            tvdetailsScore.visibility = View.GONE
        } else {
            tvdetailsScore.visibility = View.VISIBLE
            // The digits before the point get the large style and the first digit after it the
            // small style. For example, 8.5 gives "8" large and "5" small, and 10.0 "10" and "0".
            val scoreText = data.score.toString()
            val dotIndex = scoreText.indexOf('.')
            val spannableString = SpannableString(scoreText)
            spannableString.setSpan(
                TextAppearanceSpan(
                    context,
                    R.style.style_movie_rate_large
                ), 0, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                TextAppearanceSpan(
                    context,
                    R.style.style_movie_rate_small
                ), dotIndex + 1, dotIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvdetailsScore.setText(spannableString, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Returns the view's index among currently laid-out children, not its adapter position, and
     * falls back to 0 when the view is not found or nothing is attached.
     */
    private fun indexOfChild(view: View): Int {
        var index = 0
        for (i in 0 until (recyclerView?.childCount ?: 0)) {
            if (view == recyclerView?.getChildAt(i)) {
                index = i
                break
            }
        }
        return index
    }

    companion object {
        /**
         * Returning true consumes the key so RecyclerView's default focus search does not run;
         * false lets it proceed.
         */
        private fun handleKey(
            holder: CommonViewHolder,
            adapter: SubscribeAdapter,
            view: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        val position = holder.adapterPosition
                        // Positions 0 to 4 form the first row, so UP there goes to the top-edge
                        // callback.
                        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
                            // The key is consumed whether or not a callback is set, which keeps
                            // focus from leaving the grid upward.
                            adapter.onTopEdge?.invoke() ?: return true
                            return true
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Positions 0, 5, 10 and so on start a row.
                        if (holder.adapterPosition % 5 == 0) {
                            adapter.onLeftEdge?.invoke() ?: return true
                            return true
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Checked before the row-end case so the last item, e.g. position 9 of 10,
                        // swallows RIGHT rather than moving on.
                        if (holder.adapterPosition == adapter.itemCount - 1) {
                            return true
                        } else if (holder.adapterPosition % 5 == 4) {
                            // A missing next child still consumes the key, leaving focus in place.
                            val next =
                                adapter.recyclerView?.getChildAt(adapter.indexOfChild(holder.itemView) + 1)
                                    ?: return true
                            next.requestFocus()
                            return true
                        }
                    }
                }
            }
            // 默认不拦截
            return false
        }


        /**
         * Called for both gaining and losing focus, mirroring each change so the card returns to
         * its resting state.
         */
        private fun applyFocusState(
            holder: CommonViewHolder,
            itmeView: View,
            adapter: SubscribeAdapter,
            v: View, hasFocus: Boolean
        ) {
            // Selecting the texts lets their state-dependent styling, such as marquee or colour,
            // follow focus.
            holder.findView<TextView>(R.id.tvUpdateNum).isSelected = hasFocus
            if (hasFocus) {
                holder.findView<TextView>(R.id.tvVideoName).isSelected = true
                itmeView.setBackgroundResource(R.drawable.poster_focus_nohalo)
                adapter.focusAnimator.scaleIn(v, 1.1f)
                // The cancel overlay only follows focus in edit mode, and outside it stays as
                // bound.
                if (adapter.editMode) {
                    holder.setVisible(R.id.rlCancel, true)
                }
            } else {
                holder.findView<TextView>(R.id.tvVideoName).isSelected = false
                itmeView.setBackgroundColor(Color.TRANSPARENT)
                adapter.focusAnimator.scaleOut(v, 1.1f)
                if (adapter.editMode) {
                    holder.setVisible(R.id.rlCancel, false)
                }
            }
        }

        /**
         * Shows the cancel overlay while a finger is down in edit mode and hides it on release or
         * cancel.
         */
        private fun handleTouch(
            adapter: SubscribeAdapter,
            holder: CommonViewHolder,
            v: View,
            event: MotionEvent
        ): Boolean {
            if (adapter.editMode) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    holder.setVisible(R.id.rlCancel, true)
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    holder.setVisible(R.id.rlCancel, false)
                }
            }
            // Never consumes touches, so the click listener still fires.
            return false
        }

        /**
         * Does nothing when no click callback is set.
         */
        private fun handleClick(adapter: SubscribeAdapter, bean: SubscribeData, v: View) {
            adapter.onItemClick?.invoke(adapter.editMode, bean) ?: return
        }
    }
}
