/*
 * Binds Match items into schedule rows that show team logos and names, a formatted start time, a
 * score or a VS marker, and a status label. The focus listener records the last focused row and
 * scales it, and findFocusedViewHolder and requestItemFocus later use that row. A throttled click
 * opens the match detail screen. MENU toggles a reminder subscription, which updates the item's
 * flags and the subscribe icon colour, and other keys go to the listener set through
 * setKeyListener.
 */
package com.live.adapter

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.R
import com.live.display.LogoLoader
import com.live.epg.MatchReminderManager
import com.live.ui.activity.MatchDetailActivity
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.click.ThrottledClickListener
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.view.ToastDialogFragment
import com.rentarex.cdn.TimeUtils
import com.rentarex.result.Match
import io.reactivex.Observable

class MatchScheduleAdapter: BaseRecyclerAdapter<Match>(R.layout.layout_match_category_schedule_item) {

    private val animationHelper = AnimationHelper()
    private var keyListener : View.OnKeyListener? = null
    /**
     * The row view that most recently gained focus. It is kept after focus is lost so the same row
     * can be found or refocused later.
     */
    private var focusedView: View? = null
    /**
     * Lazy, so the context's resources are first read when a time is formatted rather than when
     * the adapter is built.
     */
    private val weekdayNames by lazy {
        arrayOf(
            context.resources.getString(R.string.sun),
            context.resources.getString(R.string.mon),
            context.resources.getString(R.string.tue),
            context.resources.getString(R.string.wed),
            context.resources.getString(R.string.thu),
            context.resources.getString(R.string.fri),
            context.resources.getString(R.string.sat)
        )
    }

    fun setFocusedView(view: View?) {
        focusedView = view
    }

    fun setKeyListener(listener: View.OnKeyListener) {
        keyListener = listener
    }

    override fun convert(holder: CommonViewHolder, item: Match) {

        LogoLoader.instance.loadLogo(context, holder.getView<ImageView>(R.id.mIvTeam1), item.team_a.teamLogo ?: "")
        LogoLoader.instance.loadLogo(context, holder.getView<ImageView>(R.id.mIvTeam2), item.team_b.teamLogo ?: "")
        holder.setText2(R.id.mTvMatchTime, formatGameTime(item))
            .setText2(R.id.mTvTeam1, item.team_a.teamName)
            .setText2(R.id.mTvTeam2, item.team_b.teamName)
        val mTvFinished = holder.getView<TextView>(R.id.mTvFinished)
        // Finished matches show the score in place of the VS image. Ongoing and upcoming matches
        // differ only in the status text and its colour.
        if (item.isGameEnd) {
            holder.setVisible(R.id.mTvTimeOrScore, true)
            holder.setVisible(R.id.ivVs, false)
            holder.setText2(R.id.mTvTimeOrScore, item.score ?: "")
            mTvFinished.setTextColor(context.resources.getColor(R.color.color_font_main))
            mTvFinished.text = context.getText(R.string.match_finished)
        } else if (item.isGameOnGoing) {
            holder.setVisible(R.id.mTvTimeOrScore, false)
            holder.setVisible(R.id.ivVs, true)
            mTvFinished.setTextColor(context.resources.getColor(R.color.color_font_match_processing))
            mTvFinished.text = context.getText(R.string.match_processing)
        } else {
            holder.setVisible(R.id.mTvTimeOrScore, false)
            holder.setVisible(R.id.ivVs, true)
            mTvFinished.setTextColor(context.resources.getColor(R.color.color_font_main))
            mTvFinished.text = context.getText(R.string.match_not_start)
        }

        updateSubscribeState(holder, item)

        // A row that gains focus is recorded as focusedView and scaled up, and it scales back down
        // when it loses focus.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedView = v
                animationHelper.animateScaleIn(v, 1.05f, 1.025f)
            } else {
                animationHelper.animateScaleOut(v, 1.05f, 1.025f)
            }
        }
        holder.itemView.setOnClickListener(MatchClickListener(item, this))
        holder.itemView.setOnKeyListener { v, keyCode, event -> handleKey(
            v, keyCode, event, holder, item
        ) }
    }

    fun updateSubscribeState(holder: CommonViewHolder, item: Match) {
        // The subscribe icon is hidden unless item.findFirstChannel() and item.compareToGameTime()
        // both return true and subscriptions are enabled for the product. toggleSubscription
        // checks the same two item conditions.
        if (!item.findFirstChannel() || !item.compareToGameTime() || !ProductRegistry.instance.getProductAdapter()
                .isSubscriptionEnabled()
        ) {
            holder.setVisible(R.id.mIvSubscribe, false)
            return
        }
        holder.setVisible(R.id.mIvSubscribe, true)
        if(item.isSubscribed) {
            holder.getView<ImageView>(R.id.mIvSubscribe).setBackgroundColor(ContextCompat.getColor(context, R.color.color_font_height_light))
        }else{
            holder.getView<ImageView>(R.id.mIvSubscribe).setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d5c5f66))
        }
    }

    fun findFocusedViewHolder(rvMatches: RecyclerView): CommonViewHolder? {
        focusedView?.let { view ->
            val holder = rvMatches.getChildViewHolder(view)
            if (holder is CommonViewHolder)
                return holder
        }
        return null
    }

    private fun formatGameTime(item: Match): String {
        val gameTime = item.gameTime
        // Any input that is not one date and one time separated by a single space, with a date of
        // three dash-separated parts, yields an empty string.
        if (gameTime.isNullOrEmpty())
            return ""
        val dateAndTime = gameTime.split(" ")
        if (dateAndTime.size != 2)
            return ""
        val dateParts = dateAndTime[0].split("-")
        if (dateParts.size != 3)
            return ""
        var weekday: String
        val isToday = DateUtils.isToday(dateAndTime[0], "yyyy-MM-dd")
        weekday = if (isToday)
            context.resources.getString(R.string.today)
        else
            DateUtils.getWeekday(dateAndTime[0], weekdayNames)
        // A value shaped "YYYY-MM-DD hh:mm" becomes "DD/MM", a space and the weekday or today
        // label, followed by "hh:mm" on a second line.
        return dateParts[2] + "/" + dateParts[1] + " " + weekday + "\n" + dateAndTime[1]
    }

    /**
     * 键盘事件处理
     */
    private fun handleKey(itemView: View, keyCode: Int, event: KeyEvent, holder: CommonViewHolder, item: Match): Boolean {
        // Right and MENU presses are consumed by returning true, so a right press moves focus
        // nowhere and MENU never reaches keyListener. Every other key goes to keyListener, or is
        // left unhandled when none is set.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> { }
            KeyEvent.KEYCODE_MENU -> {
                // Only the first ACTION_DOWN of a press toggles the state, so a held key or its
                // ACTION_UP does not flip it again.
                if (event.action == KeyEvent.ACTION_DOWN &&
                    event.repeatCount == 0 &&
                    ProductRegistry.instance.getProductAdapter().isSubscriptionEnabled()
                ) {
                    toggleSubscription(item, holder.getView<ImageView>(R.id.mIvSubscribe))
                }
            }
            else -> {
                return keyListener?.onKey(itemView, keyCode, event) ?: false
            }
        }
        return true
    }

    private fun toggleSubscription(item: Match, imageView: ImageView?) {
        // Returns silently on the same item conditions that hide the icon in updateSubscribeState.
        if (!item.findFirstChannel() || !item.compareToGameTime()) return
        Observable.just(item)
            .map {
                // The reminder change and the item's flag updates happen inside map, before the
                // result reaches subscribe, which recolours the icon and shows the toast.
                if (item.isSubscribed) {
                    MatchReminderManager.removeReminder(item)
                    item.isSubscribed = false
                } else {
                    MatchReminderManager.addReminder(item)
                    // isInTenMinutes is computed only when subscribing; when it is true, the
                    // subscribed toast below is skipped.
                    item.isInTenMinutes = item.calcInTenMinutes()
                    item.isSubscribed = true
                }
                return@map item.isSubscribed
            }
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it) {
                    imageView?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_font_height_light))
                    if (!item.isInTenMinutes) {
                        // The toast stays for 5000 milliseconds. In both directions, the new
                        // subscription state is then sent to EventTracker.
                        ToastDialogFragment.show(context, context.getString(R.string.match_subscribed), 5000L)
                    }
                } else {
                    imageView?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d5c5f66))
                    ToastDialogFragment.show(context, context.getString(R.string.match_unsubscribed), 5000L)
                }
                EventTracker.logSubscribeEvent(it)
            }, {
                it.printStackTrace()
            })
    }


    /**
     * 请求获取焦点
     */
    fun requestItemFocus(rvMatches: RecyclerView) {
        // Copied into a local so the null check smart-casts. With no recorded row, focus goes to
        // the RecyclerView itself.
        val focusedView = this.focusedView
        if (focusedView == null)
            rvMatches.requestFocus()
        else
            focusedView.requestFocus()
    }

    /**
     * A nested rather than inner class, so it holds the adapter explicitly to reach its context.
     * Repeated clicks are throttled by ThrottledClickListener.
     */
    class MatchClickListener(private val item: Match, private val adapter: MatchScheduleAdapter) : ThrottledClickListener() {
        override fun onSafeClick(v: View) {
            // The local start time is converted to UTC, and its first ten characters with dashes
            // removed are passed as the day, so a result beginning "YYYY-MM-DD" yields "YYYYMMDD".
            val utc = TimeUtils.convertLocalToUtc(item.gameTime, "yyyy-MM-dd HH:mm")
            MatchDetailActivity.launcher.launch(adapter.context, item.gameId, utc.substring(0,10).replace("-",""))
        }
    }

}
