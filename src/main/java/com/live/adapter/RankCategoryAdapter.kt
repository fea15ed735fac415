/*
 * Shows a list of league ranking entries in a RecyclerView, where each entry's type picks one of
 * four row kinds: a group header, a blank spacer, a play-off bracket or a team's table row. The
 * adapter owns one list of MatchScoreRank entries, and its public methods replace, clear or
 * prepend to that list and then redraw the whole list. getItemViewType passes each entry's type to
 * onCreateViewHolder, which creates the matching holder, and onBindViewHolder hands the entry to
 * that holder's bind. The bracket holder fills a PlayOffView through a nested factory that
 * inflates and binds the bracket's child views.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.live.display.LogoLoader
import com.live.view.match.MatchPromotionViewFactory
import com.live.view.match.PlayOffView
import com.rentarex.result.MatchPromotion
import com.rentarex.rx.isStringEmpty
import com.zhy.autolayout.utils.AutoUtils

/**
 * The context is kept for inflation, for building the spacer view and for logo loading in every
 * bind.
 */
class RankCategoryAdapter(private val context: Context) : RecyclerView.Adapter<RankCategoryAdapter.RankViewHolder>() {
    /**
     * Backing list in display order; adapter position i is index i, so every read here indexes it
     * directly.
     */
    private val rankGroups = ArrayList<MatchScoreRank>()

    /**
     * Created on the first onCreateViewHolder call and reused after that.
     */
    private var layoutInflater: LayoutInflater? = null

    fun clearRanks() {
        rankGroups.clear()
        notifyDataSetChanged()
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list are not
     * seen until setRanks is called again.
     */
    fun setRanks(ranks: ArrayList<MatchScoreRank>) {
        rankGroups.clear()
        rankGroups.addAll(ranks)
        notifyDataSetChanged()
    }

    /**
     * Inserts at position 0, so the newest entry is shown first and every existing entry moves
     * down one place; e.g. with three entries, the old first one ends up at position 1.
     */
    fun addRank(rank: MatchScoreRank) {
        rankGroups.add(0, rank)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rankGroups.size
    }

    /**
     * The entry's type is returned unchanged, so each entry's type alone decides which holder
     * class onCreateViewHolder builds for it.
     */
    override fun getItemViewType(position: Int): Int {
        return rankGroups[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context)
        }
        val view: View
        // View types: 0 group header, 3 spacer, 4 play-off bracket, anything else a team row
        if (viewType == 0) {
            view = layoutInflater!!.inflate(R.layout.layout_match_rank_category_group, parent, false)
            return GroupViewHolder(view)
        } else if (viewType == 3) {
            // The spacer is a plain View made in code with no layout file; its height of 50 goes
            // straight into the layout params in pixels, and it keeps the base bind, which does
            // nothing.
            view = View(context)
            val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 50)
            view.layoutParams = lp
            return RankViewHolder(view)
        } else if (viewType == 4) {
            view = layoutInflater!!.inflate(R.layout.layout_match_rank_categoty_promotion, parent, false)
            return PromotionViewHolder(view)
        } else {
            view = layoutInflater!!.inflate(R.layout.layout_match_rank_category_data_normal, parent, false)
            return TeamRankViewHolder(view)
        }
    }

    /**
     * Dispatches to the holder's own bind override, so each row kind fills itself from the same
     * MatchScoreRank.
     */
    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val rank = rankGroups[position]
        holder.bind(context, position, rank)
    }

    /**
     * Base holder for all row kinds; autoSize runs once when the holder is created, so every row's
     * view is scaled by AutoUtils before it is first bound.
     */
    open class RankViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        init {
            AutoUtils.autoSize(v)
        }

        open fun bind(context: Context, position: Int, rank: MatchScoreRank) {}

    }

    class GroupViewHolder(v: View) : RankViewHolder(v) {
        private val tvGroupName: TextView = v.findViewById(R.id.mTvGroupName)

        override fun bind(context: Context, position: Int, rank: MatchScoreRank) {
            super.bind(context, position, rank)
            // A null group name is shown as empty text, so a recycled header does not keep the
            // previous group's name.
            tvGroupName.setText(rank.groupName ?: "")
        }
    }

    class PromotionViewHolder(v: View) : RankViewHolder(v) {

        private val playOffView: PlayOffView = v.findViewById<PlayOffView>(R.id.mPovPromotion)

        /**
         * The bracket is set up only when the entry has promotion data and the PlayOffView is not
         * built yet; after that, later binds of this holder leave the view as it is.
         */
        override fun bind(context: Context, position: Int, rank: MatchScoreRank) {
            val playOffInfo = rank.promotion
            if (playOffInfo != null) {
                if (!playOffView.isBuilt()) {
                    val ratio: Float = AutoUtils.getPercentWidthSize(10).toFloat()
                    val emptySize = 16.0f * ratio
                    val line = 5.0f * ratio
                    playOffView.setBadgeSize(emptySize, line)

                    val teamSize = 32.0f * ratio
                    val textSize = 6.0f * ratio
                    val imageSize = 32.0f * ratio
                    val minWidth = 22.0f * ratio
                    playOffView.setTeamLayout(teamSize, textSize, imageSize, minWidth)

                    // Sizes, data and the item factory are all given before buildTeamViews creates
                    // the child views, and bindViews then fills them.
                    playOffView.setData(playOffInfo.matchPromotion, playOffInfo.matchPromotionTeamList, playOffInfo.playOffLayer, playOffInfo.playOffNum)
                    playOffView.setAdapter(PromotionItemFactory())
                    playOffView.buildTeamViews()

                    playOffView.bindViews()
                }
            }
        }

        /**
         * Inflates the layouts PlayOffView asks for and fills them from a MatchPromotion's scores,
         * logos and names.
         */
        class PromotionItemFactory : MatchPromotionViewFactory {

            override fun createView(inflater: LayoutInflater): View {
                // Inflating with a null root means the layout root's own layout_ attributes are
                // not applied to the returned view.
                return inflater.inflate(R.layout.item_match_ranking_champion_small, null)
            }

            override fun createDefaultView(inflater: LayoutInflater): View {
                return inflater.inflate(R.layout.item_match_ranking_champion_cup, null)
            }

            override fun createView(inflater: LayoutInflater, isLeft: Boolean): View {
                val builder = if (isLeft) {
                    inflater.inflate(R.layout.item_match_ranking_left_team, null)
                } else {
                    inflater.inflate(R.layout.item_match_ranking_right_team, null)
                }
                return builder
            }

            /**
             * Hides the view when the match has no score; otherwise shows it with the winning
             * side's logo.
             */
            override fun updateView(context: Context, view: View, data: MatchPromotion?) {
                if (isStringEmpty(data?.score)) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    val ivChampionTeamLogo = view.findViewById<ImageView>(R.id.mIvChampionTeamLogo)
                    // A tie or a lower left score shows the right team's logo. Numeric scores are
                    // compared as numbers, so 10 beats 9.
                    val left = data!!.leftScore.toIntOrNull()
                    val right = data.rightScore.toIntOrNull()
                    // When either score is not a whole number, the raw strings are compared by
                    // character; e.g. left 3 and right x gives a negative result, so the right
                    // logo is loaded.
                    if (if (left != null && right != null) left > right else data.leftScore.compareTo(data.rightScore) > 0) {
                        LogoLoader.loadPlayOffLogo(context, ivChampionTeamLogo, data.leftLogo)
                    } else {
                        LogoLoader.loadPlayOffLogo(context, ivChampionTeamLogo, data.rightLogo)
                    }
                }
            }

            /**
             * Loads both logos on every bind; a missing score shows the VS image and hides the
             * score text, and a present score does the reverse, so a recycled view never shows
             * both.
             */
            override fun bindView(context: Context, view: View, data: MatchPromotion?) {
                val ivLeftTeamLogo = view.findViewById<ImageView>(R.id.mIvLeftTeamLogo)
                LogoLoader.loadPlayOffLogo(context, ivLeftTeamLogo, data?.leftLogo)

                val ivRightTeamLogo = view.findViewById<ImageView>(R.id.mIvRightTeamLogo)
                LogoLoader.loadPlayOffLogo(context, ivRightTeamLogo, data?.rightLogo)

                val ivVs = view.findViewById<ImageView>(R.id.mIvVs)
                val tvScore = view.findViewById<TextView>(R.id.mTvScore)
                if (isStringEmpty(data?.score)) {
                    ivVs.visibility = View.VISIBLE
                    tvScore.visibility = View.GONE
                } else {
                    ivVs.visibility = View.GONE
                    tvScore.visibility = View.VISIBLE
                    tvScore.text = data!!.score
                }
            }

            /**
             * Team views use loadLogoAlt rather than loadPlayOffLogo, and isLeft picks which
             * side's logo and name go into the same view ids; a null name becomes empty text.
             */
            override fun bindView(context: Context, view: View, data: MatchPromotion, isLeft: Boolean) {
                val ivTeamLogo = view.findViewById<ImageView>(R.id.mIvTeamLogo)
                if (isLeft) {
                    LogoLoader.loadLogoAlt(context, ivTeamLogo, data.leftLogo)
                } else {
                    LogoLoader.loadLogoAlt(context, ivTeamLogo, data.rightLogo)
                }

                val tvTeamName = view.findViewById<TextView>(R.id.mTvTeamName)
                if (isLeft) {
                    tvTeamName.text = data.leftName ?: ""
                } else {
                    tvTeamName.text = data.rightName ?: ""
                }
            }
        }
    }

    /**
     * One table row per team; the fields map the row's short view ids to games played, wins,
     * draws, losses, goals for, goals against, goal difference and points.
     */
    class TeamRankViewHolder(v: View) : RankViewHolder(v) {
        private val tvRankIndex: TextView = v.findViewById<TextView>(R.id.mTvRankIndex)
        private val ivTeamLogo: ImageView = v.findViewById<ImageView>(R.id.mIvTeamLogo)
        private val tvTeamName: TextView = v.findViewById<TextView>(R.id.mTvTeamName)
        private val tvGamesPlayed: TextView = v.findViewById<TextView>(R.id.mTvJ)
        private val tvWins: TextView = v.findViewById<TextView>(R.id.mTvV)
        private val tvDraws: TextView = v.findViewById<TextView>(R.id.mTvE)
        private val tvLosses: TextView = v.findViewById<TextView>(R.id.mTvD)
        private val tvGoalsFor: TextView = v.findViewById<TextView>(R.id.mTvPf)
        private val tvGoalsAgainst: TextView = v.findViewById<TextView>(R.id.mTvPc)
        private val tvGoalDifference: TextView = v.findViewById<TextView>(R.id.mTvDifPts)
        private val tvPoints: TextView = v.findViewById<TextView>(R.id.mTvPts)

        override fun bind(context: Context, position: Int, rank: MatchScoreRank) {
            super.bind(context, position, rank)

            // The index is set before the null check, so an entry without scoreTeam updates only
            // the index and leaves the other views showing what they showed before.
            tvRankIndex.setText(rank.index.toString())
            val scoreTeam = rank.scoreTeam ?: return
            tvTeamName.setText(scoreTeam.teamName)
            // Team rows use loadLogo, unlike the bracket views, which use the play-off and alt
            // loaders.
            LogoLoader.loadLogo(context, ivTeamLogo, scoreTeam.logo)
            tvGamesPlayed.setText(scoreTeam.gameCount)
            tvWins.setText(scoreTeam.winCount)
            tvDraws.setText(scoreTeam.drawCount)
            tvLosses.setText(scoreTeam.lossCount)
            tvGoalsFor.setText(scoreTeam.goalCount)
            tvGoalsAgainst.setText(scoreTeam.concedeCount)
            tvGoalDifference.setText(scoreTeam.goalDifference)
            tvPoints.setText(scoreTeam.point)
        }
    }
}
