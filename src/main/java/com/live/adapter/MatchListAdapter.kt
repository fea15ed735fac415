/*
 * Fills a list of match cards that respond to focus and key presses. onBindViewHolder fills each
 * card from a Match, picks the date or an in-progress label, decides whether a subscribe icon
 * shows, and attaches focus, key and click listeners. Focus scales the card and records
 * focusedPosition. The MENU key toggles the match's reminder subscription through an Rx chain that
 * changes the Match, recolors the icon and shows a toast. A click opens MatchDetailActivity for
 * that match.
 */
package com.live.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.ProductRegistry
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
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable

/**
 * The adapter keeps the caller's list object itself, so replaceMatches clears and refills that
 * same list the caller passed in.
 */
class MatchListAdapter(private val context: Context, private val matchList: ArrayList<Match>) :
    RecyclerView.Adapter<MatchListAdapter.MatchViewHolder>() {
    /**
     * Created on the first focus change and reused for every card.
     */
    private val presenter: AnimationHelper by lazy { AnimationHelper() }
    /**
     * Stays -1 until some card gains focus. Losing focus never resets it, so it keeps the last
     * focused position.
     */
    var focusedPosition = -1
        private set

    /**
     * Ids equal adapter positions, so an id follows the slot and not the Match in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.layout_match_home_item, parent, false)
        return MatchViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return matchList.size
    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        val match = matchList[position]
        // gameTime is laid out as yyyy-MM-dd HH:mm
        val time = match.gameTime.substring(11)
        val day = match.gameTime.substring(8, 10)
        val month = match.gameTime.substring(5, 7)
        val date = "$day/$month"
        // A null logo URL reaches the loader as an empty string.
        LogoLoader.instance.loadLogoAlt(context, holder.matchLogoView, match.matchLogo ?: "")
        LogoLoader.instance.loadLogo(context, holder.team1LogoView, match.team_a.teamLogo ?: "")
        LogoLoader.instance.loadLogo(context, holder.team2LogoView, match.team_b.teamLogo ?: "")
        holder.matchNameView.text = match.matchName
        holder.team1NameView.text = match.team_a.teamName
        holder.team2NameView.text = match.team_b.teamName
        holder.timeView.text = time
        holder.dateView.text = date
        // Matches that have not started keep the dd/MM date in the normal color. Any other match
        // replaces it with the in-progress string in the main color.
        if (match.isNotStarted()) {
            holder.dateView.text = date
            holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.color_font_normal))
        } else {
            holder.dateView.text = context.getString(R.string.match_processing)
            holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.color_main))
        }
        // The icon shows only when all three checks pass, and its background reflects
        // isSubscribed. The else branch must hide it because holders are recycled from other
        // matches.
        if (match.findFirstChannel() && match.compareToGameTime() && ProductRegistry.instance.productAdapter.isSubscribeEnabled()) {
            holder.subscribeView.visibility = View.VISIBLE
            if (match.isSubscribed) {
                holder.subscribeView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_font_height_light
                    )
                )
            } else {
                holder.subscribeView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_4d5c5f66
                    )
                )
            }
        } else {
            holder.subscribeView.visibility = View.GONE
        }
        // Listeners are reassigned on every bind and capture this bind's position and match. A
        // recycled holder therefore never acts on its previous match.
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(position,v, hasFocus) }
        holder.itemView.setOnKeyListener { v, keyCode, event -> onKey(match,holder, v, keyCode, event) }
        holder.itemView.setOnClickListener(MatchClickListener(match, this@MatchListAdapter))
    }

    private fun onFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedPosition = position
            // 1.05f and 1f go to the helper on both focus gain and loss.
            presenter.animateScaleIn(view, 1.05f, 1f)
        } else {
            presenter.animateScaleOut(view, 1.05f, 1f)
        }
    }

    /**
     * Only MENU is handled, and only while subscriptions are enabled. The first ACTION_DOWN with
     * repeatCount 0 toggles. Repeats and key-up still return true, so the whole press is consumed
     * and a held key toggles once. Other keys return false, so default focus and click handling go
     * on.
     */
    private fun onKey(
        match: Match,
        holder: MatchViewHolder,
        view: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU && ProductRegistry.instance.productAdapter.isSubscribeEnabled()) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                subscribeMatch(match, holder.subscribeView)
                return true
            }
            return true
        }
        return false
    }

    /**
     * Checks the same channel and time conditions as the bind step, so MENU on a card without a
     * visible icon does nothing. The toggle runs inside map. Its result goes to
     * onSubscriptionToggled, and errors go to logError.
     */
    private fun subscribeMatch(match: Match, imageView: ImageView) {
        if (match.findFirstChannel() && match.compareToGameTime()) {
            Observable.just(match).map {
                return@map toggleSubscription(match, it)
            }.compose(RxSchedulers.ioToMain()).subscribe(
                { onSubscriptionToggled(imageView, match, it) },
                { logError(it) }
            )
        }
    }

    /**
     * Flips isSubscribed on the Match held in the list and adds or removes its reminder to match.
     * On subscribe, isInTenMinutes is recalculated before onSubscriptionToggled reads it. Because
     * the list's Match changes, a later rebind shows the same color.
     */
    private fun toggleSubscription(match: Match, target: Match): Boolean {
        if (match.isSubscribed) {
            MatchReminderManager.removeReminder(match)
            match.isSubscribed = false
        } else {
            MatchReminderManager.addReminder(match)
            match.isInTenMinutes = match.calcInTenMinutes()
            match.isSubscribed = true
        }
        return match.isSubscribed
    }

    private fun onSubscriptionToggled(
        imageView: ImageView,
        match: Match,
        subscribed: Boolean
    ) {
        // The color here must match the bind step's choice for the same isSubscribed value, or a
        // rebind would change the icon.
        if (subscribed) {
            imageView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_font_height_light
                )
            )
            // Subscribing only shows a toast when the match is not flagged as within ten minutes.
            // Unsubscribing always shows one.
            if (!match.isInTenMinutes) {
                ToastDialogFragment.Companion.show(
                    context,
                    context.getString(R.string.match_subscribed),
                    5000
                )
            }
        } else {
            imageView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_4d5c5f66
                )
            )
            ToastDialogFragment.Companion.show(
                context,
                context.getString(R.string.match_unsubscribed),
                5000
            )
        }
        // Logs the new state after each successful toggle.
        EventTracker.logSubscribeEvent(subscribed)
    }

    private fun logError(throwable: Throwable) {
        // On error the icon is left as it was and no toast appears.
        throwable.printStackTrace()
    }

    fun replaceMatches(list: ArrayList<Match>) {
        matchList.clear()
        matchList.addAll(list)
        this.notifyDataSetChanged()
    }

    /**
     * Built fresh for each bind, so each click opens the match bound at that moment.
     */
    private class MatchClickListener(
        private val match: Match,
        private val adapter: MatchListAdapter
    ) :
        ThrottledClickListener() {
        override fun onSafeClick(view: View) {
            // Converts the local gameTime with the same pattern, then takes the first ten
            // characters and removes the dashes. A yyyy-MM-dd prefix becomes an eight-digit
            // yyyyMMdd string passed with gameId.
            val utcTime = TimeUtils.convertLocalToUtc(match.gameTime, "yyyy-MM-dd HH:mm")
            MatchDetailActivity.Companion.launch(
                adapter.context,
                match.gameId,
                utcTime.substring(0, 10).replace("-", "")
            )
        }

    }

    class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Kotlin runs this init block before the property initializers below, so the item view is
         * scaled once per holder before its child views are looked up.
         */
        init {
            AutoUtils.autoSize(itemView)
        }

        /**
         * Each view lookup happens once, when the holder is created, not on every bind.
         */
        val matchLogoView: ImageView = itemView.findViewById(R.id.mIvMatchLogo)
        val team1LogoView: ImageView = itemView.findViewById(R.id.mIvTeam1)
        val team2LogoView: ImageView = itemView.findViewById(R.id.mIvTeam2)
        val matchNameView: TextView = itemView.findViewById(R.id.mTvMatchName)
        val team1NameView: TextView = itemView.findViewById(R.id.mTvTeam1)
        val team2NameView: TextView = itemView.findViewById(R.id.mTvTeam2)
        val timeView: TextView = itemView.findViewById(R.id.mTvTime)
        val dateView: TextView = itemView.findViewById(R.id.mTvDate)
        val subscribeView: ImageView = itemView.findViewById(R.id.mIvSubscribe)
    }


}
