/*
 * Binds a list of Match records to schedule rows, filling in logos, team names, a score or start
 * time, a status label and a subscribe indicator. Callers feed data through updateMatchList, which
 * replaces the list and triggers a redraw. getView then reuses row views through a holder stored
 * in each view's tag and rebinds all listeners on every call. On a focused row, MENU toggles a
 * match reminder through an Rx chain in subscribeMatch, and right D-pad is swallowed. Other keys
 * go to the listener given to setOnKeyListener, and a click opens the match detail screen.
 */
package com.live.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.common.utils.config.CommonUtils
import com.core.layout.RxSchedulers
import com.live.R
import com.live.display.LogoLoader
import com.live.epg.MatchReminderManager
import com.live.ui.activity.MatchDetailActivity
import com.module.click.ThrottledClickListener
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.view.ToastDialogFragment
import com.rentarex.cdn.TimeUtils
import com.rentarex.result.Match
import com.widget.custom.adapter.BaseAdapterImpl
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable

/**
 * 赛程列表数据适配器
 */
class DayMatchAdapter(private var context: Context) : BaseAdapter(), BaseAdapterImpl {
    /**
     * Rows index straight into this list, so any change to it must be followed by
     * notifyDataSetChanged, as updateMatchList does.
     */
    val matchList = arrayListOf<Match>()
    private val animHelper = AnimationHelper()
    /**
     * Receives every key a row does not handle itself; while it is null those keys return false
     * and are not consumed.
     */
    private var keyListener: View.OnKeyListener? = null

    fun setOnKeyListener(listener: View.OnKeyListener) {
        keyListener = listener
    }

    /**
     * No-op: this adapter tracks no selected or secondary position.
     */
    override fun setSelectPosition(position: Int) {
    }

    override fun setSecondPosition(position: Int) {
    }

    /**
     * 刷新列表的数据
     */
    fun updateMatchList(list: ArrayList<Match>) {
        // Clearing and then copying means that adding or removing items in the caller's list later
        // does not affect this adapter, though the Match objects themselves are shared.
        this.matchList.clear()
        this.matchList.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return matchList.size
    }

    override fun getItem(position: Int): Any {
        return matchList[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they are not stable across updates.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View

        // Only new rows are inflated and have their child views looked up once. Recycled rows get
        // the same holder back from the view tag.
        if (convertView == null) {
            holder = ViewHolder(this)
            view = LayoutInflater.from(context).inflate(R.layout.layout_match_schedule_item, parent, false)
            AutoUtils.autoSize(view)
            holder.homeLayout = view.findViewById(R.id.mLayoutMatchHome)
            holder.matchLogo = view.findViewById(R.id.mIvMatchLogo)
            holder.matchName = view.findViewById(R.id.mTvMatchName)
            holder.team1Name = view.findViewById(R.id.mTvTeam1)
            holder.team1Logo = view.findViewById(R.id.mIvTeam1)
            holder.timeOrScore = view.findViewById(R.id.mTvTimeOrScore)
            holder.team2Name = view.findViewById(R.id.mTvTeam2)
            holder.team2Logo = view.findViewById(R.id.mIvTeam2)
            holder.finishedText = view.findViewById(R.id.mTvFinished)
            holder.subscribeIcon = view.findViewById(R.id.mIvSubscribe)
            holder.processingText = view.findViewById(R.id.mTvProcessing)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // The listeners below capture this item and are reattached on every bind, so a recycled
        // row always acts on the match it currently shows.
        val data = matchList[position]
        
        LogoLoader.loadLogoAlt(context, holder.matchLogo!!, data.matchLogo ?: "")
        LogoLoader.loadLogo(context, holder.team1Logo!!, data.team_a.teamLogo ?: "")
        LogoLoader.loadLogo(context, holder.team2Logo!!, data.team_b.teamLogo ?: "")
        holder.matchName!!.text = data.matchName
        holder.team1Name!!.text = data.team_a.teamName
        holder.team2Name!!.text = data.team_b.teamName

        //设置按钮可见性&内容
        if (data.isGameEnd) {
            holder.timeOrScore!!.text = data.score
            holder.finishedText!!.visibility = View.VISIBLE
            holder.processingText!!.visibility = View.GONE
        } else if (data.isGameOnGoing) {
            holder.timeOrScore!!.text = data.gameTime.substring(11)
            holder.finishedText!!.visibility = View.GONE
            holder.processingText!!.visibility = View.VISIBLE
        } else {
            holder.timeOrScore!!.text = data.gameTime.substring(11)
            holder.finishedText!!.visibility = View.GONE
            holder.processingText!!.visibility = View.GONE
        }

        //设置订阅按钮可见性
        if (data.findFirstChannel() && data.compareToGameTime() && CommonUtils.instance.isMatchSubscribeEnabled()) {
            holder.subscribeIcon!!.visibility = View.VISIBLE
            if (data.isSubscribed) {
                holder.subscribeIcon!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_font_height_light))
            } else {
                holder.subscribeIcon!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d5c5f66))
            }
        } else {
            holder.subscribeIcon!!.visibility = View.GONE
        }

        // Scale the whole item on focus change
        holder.homeLayout?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                animHelper.animateScaleIn(v, 1.05f, 1.025f)
            } else {
                animHelper.animateScaleOut(v, 1.05f, 1.025f)
            }
        }
        
        // MENU toggles the subscription only on the first ACTION_DOWN, so holding the key does not
        // toggle it repeatedly. Both the down and up events are consumed either way.
        holder.homeLayout?.setOnKeyListener { v, keyCode, event ->
            when(keyCode) {
                KeyEvent.KEYCODE_MENU -> {
                    if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0 && CommonUtils.instance.isMatchSubscribeEnabled()) {
                        subscribeMatch(data, holder.subscribeIcon)
                    }
                    true
                }
                // Returning true stops default handling of this key, so the right D-pad neither
                // moves focus nor reaches keyListener.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    true // Consume key event
                }
                else -> keyListener?.onKey(v, keyCode, event) ?: false
            }
        }
        
        holder.homeLayout?.setOnClickListener(ItemClickListener(data, this))

        return view
    }

    /**
     * The conditions are checked again because the row may have been bound some time before the
     * key press. The map step flips the reminder and the isSubscribed flag and emits the new
     * state. The subscriber then recolours the icon, shows a five-second toast and logs the event.
     */
    private fun subscribeMatch(match: Match, icon: ImageView?) {
        if (match.findFirstChannel() && match.compareToGameTime() && CommonUtils.instance.isMatchSubscribeEnabled()) {
            Observable.just(match)
                .map { match1 ->
                    if (match1.isSubscribed) {
                        MatchReminderManager.removeReminder(match1)
                        match1.isSubscribed = false
                    } else {
                        MatchReminderManager.addReminder(match1)
                        // This is set before the subscriber runs, because the subscriber reads it
                        // to decide whether to skip the confirmation toast.
                        match1.isInTenMinutes = match1.calcInTenMinutes()
                        match1.isSubscribed = true
                    }
                    match1.isSubscribed
                }.compose(RxSchedulers.applySchedulers())
                .subscribe({ 
                    if (it) {
                        icon?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_font_height_light))
                        if (!match.isInTenMinutes) {
                            val message = context.getString(R.string.match_subscribed)
                            ToastDialogFragment.show(context, message, 5000L)
                        }
                    } else {
                        icon?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d5c5f66))
                        val message = context.getString(R.string.match_unsubscribed)
                        ToastDialogFragment.show(context, message, 5000L)
                    }
                    EventTracker.logSubscribeEvent(it)
                }) { 
                    it.printStackTrace()
                }
        }
    }

    /**
     * Caches one row's child views. The fields stay null until getView fills them, and getView
     * dereferences them with !!, so the layout must contain every id.
     */
    private class ViewHolder(private val owner: DayMatchAdapter) {
        var homeLayout: AutoLinearLayout? = null
        var matchName: TextView? = null
        var matchLogo: ImageView? = null
        var team1Name: TextView? = null
        var team1Logo: ImageView? = null
        var team2Name: TextView? = null
        var team2Logo: ImageView? = null
        var timeOrScore: TextView? = null
        var finishedText: TextView? = null
        var subscribeIcon: ImageView? = null
        var processingText: TextView? = null
    }

    /**
     * Each bind creates a fresh instance holding that row's match. It opens MatchDetailActivity
     * with the game id and a compact date.
     */
    class ItemClickListener(private val match: Match, private val adapter: DayMatchAdapter) : ThrottledClickListener() {
        override fun onSafeClick(v: View) {
            // gameTime is passed to TimeUtils.convertLocalToUtc with the pattern yyyy-MM-dd HH:mm.
            // The first 10 characters of the result are kept and the dashes removed, so a
            // yyyy-MM-dd prefix becomes yyyyMMdd.
            val matchDate = TimeUtils.convertLocalToUtc(match.gameTime, "yyyy-MM-dd HH:mm").substring(0, 10).replace("-", "")
            MatchDetailActivity.launcher.start(adapter.context, match.gameId, matchDate)
        }
    }
}
