/*
 * Shows a standings table in a RecyclerView, where the type of each MatchScoreRank picks the row:
 * a group header, a highlighted or normal team row, a fixed-height spacer, or a play-off bracket.
 * Callers feed rows through setRanks or addRank, and both redraw the whole list.
 * onCreateViewHolder inflates the layout for the row type, and onBindViewHolder passes the row to
 * the bind override of its holder. The promotion holder sets up a PlayOffView with scaled sizes,
 * bracket data and a PromotionAdapter factory, then builds and binds it on first bind only.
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
 * The context passed in is used both to create the inflater and to load logos in every holder's
 * bind.
 */
class RankAdapter(private val mContext: Context) : RecyclerView.Adapter<RankAdapter.BaseRankViewHolder>() {

    /**
     * The adapter owns this list, and setRanks copies elements into it, so adding or removing
     * items in the caller's list later does not change the rows.
     */
    private val rankGroups = ArrayList<MatchScoreRank>()
    /**
     * Created on the first onCreateViewHolder call and reused for all later inflations.
     */
    private var inflater: LayoutInflater? = null

    fun setRanks(ranks: ArrayList<MatchScoreRank>) {
        // Clearing first means the list is replaced rather than appended to; an empty argument
        // leaves zero rows.
        rankGroups.clear()
        rankGroups.addAll(ranks)
        notifyDataSetChanged()
    }

    fun addRank(rank: MatchScoreRank) {
        // Inserting at index 0 shifts every existing position by one, which is why the whole data
        // set is refreshed.
        rankGroups.add(0, rank)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rankGroups.size
    }

    override fun getItemViewType(position: Int): Int {
        // This value picks both the layout and the holder class, so it must use the codes checked
        // in onCreateViewHolder.
        return rankGroups[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRankViewHolder {
        if (inflater == null) {
            this.inflater = LayoutInflater.from(mContext)
        }
        // The codes are 0 for a group header, 2 for a highlighted team row, 3 for a spacer and 4
        // for a bracket; any other value, 1 included, falls through to the normal team row below.
        when (viewType) {
            0 -> return RankGroupViewHolder(inflater!!.inflate(R.layout.layout_match_rank_group, parent, false))
            2 -> return RankDataViewHolder(inflater!!.inflate(R.layout.layout_match_rank_data_highlight, parent, false))
            3 -> {
                // Empty spacer row
                val view = View(mContext)
                // The height is a fixed 50 pixels; the holder is the base class, whose bind does
                // nothing.
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                return BaseRankViewHolder(view)
            }
            4 -> return PromotionViewHolder(inflater!!.inflate(R.layout.layout_match_rank_promotion, parent, false))
        }
        return RankDataViewHolder(inflater!!.inflate(R.layout.layout_match_rank_data_normal, parent, false))
    }

    override fun onBindViewHolder(holder: BaseRankViewHolder, position: Int) {
        val rankGroup = rankGroups[position]
        holder.bind(mContext, position, rankGroup)
    }

    open class BaseRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every subclass runs this through its super constructor, so every row view is passed to
         * AutoUtils.autoSize once, when it is created.
         */
        init {
            AutoUtils.autoSize(itemView)
        }

        open fun bind(context: Context, position: Int, rank: MatchScoreRank) {
        }
    }

    class RankGroupViewHolder(itemView: View) : BaseRankViewHolder(itemView) {
        private val groupName: TextView = itemView.findViewById(R.id.mTvGroupName)

        override fun bind(context: Context, position: Int, rank: MatchScoreRank) {
            super.bind(context, position, rank)
            // A null name is written as empty text so that a recycled row does not keep the
            // previous group's name.
            groupName.text = rank.groupName ?: ""
        }

    }

    class RankDataViewHolder(itemView: View) : BaseRankViewHolder(itemView) {
        private val rankIndex: TextView = itemView.findViewById(R.id.mTvRankIndex)
        private val teamLogo: ImageView = itemView.findViewById(R.id.mIvTeamLogo)
        private val teamName: TextView = itemView.findViewById(R.id.mTvTeamName)
        private val gameCount: TextView = itemView.findViewById(R.id.mTvJ)
        private val winCount: TextView = itemView.findViewById(R.id.mTvV)
        private val drawCount: TextView = itemView.findViewById(R.id.mTvE)
        private val lossCount: TextView = itemView.findViewById(R.id.mTvD)
        private val goalCount: TextView = itemView.findViewById(R.id.mTvPf)
        private val concedeCount: TextView = itemView.findViewById(R.id.mTvPc)
        private val goalDifference: TextView = itemView.findViewById(R.id.mTvDifPts)
        private val points: TextView = itemView.findViewById(R.id.mTvPts)

        override fun bind(context: Context, position: Int, rank: MatchScoreRank) {
            super.bind(context, position, rank)
            rankIndex.text = "${rank.index}"
            // With no scoreTeam, only the index is updated, and the other views keep whatever a
            // recycled holder last showed.
            val scoreTeam = rank.scoreTeam ?: return

            teamName.text = scoreTeam.teamName
            LogoLoader.loadLogo(context, teamLogo, scoreTeam.logo)

            gameCount.text = scoreTeam.gameCount
            winCount.text = scoreTeam.winCount
            drawCount.text = scoreTeam.drawCount
            lossCount.text = scoreTeam.lossCount
            goalCount.text = scoreTeam.goalCount
            concedeCount.text = scoreTeam.concedeCount
            goalDifference.text = scoreTeam.goalDifference
            points.text = scoreTeam.point
        }

    }

    class PromotionViewHolder(itemView: View) : BaseRankViewHolder(itemView) {
        private val promotionView: PlayOffView = itemView.findViewById(R.id.mPovPromotion)

        override fun bind(context: Context, position: Int, rank: MatchScoreRank) {
            // This scale goes to AutoUtils.getPercentWidthSize, and the resulting unit multiplies
            // every bracket dimension: the badge is 20 by 5 units, for example.
            val numScale = 10
            // Rows without promotion data leave the bracket view untouched.
            val playOffInfo = rank.promotion ?: return

            // The play-off tree is only built once
            if (promotionView.isBuilt()) {
                return
            }

            // Sizes, data and the factory are set before buildTeamViews and bindViews are called,
            // in that order.
            val unit = AutoUtils.getPercentWidthSize(numScale)
            promotionView.setBadgeSize(20f * unit, 5f * unit)
            promotionView.setTeamLayout(36f * unit, 6f * unit, 42f * unit, 28f * unit)
            promotionView.setData(playOffInfo.matchPromotion, playOffInfo.matchPromotionTeamList,
                    playOffInfo.playOffLayer, playOffInfo.playOffNum)
            promotionView.setAdapter(PromotionAdapter())
            promotionView.buildTeamViews()
            promotionView.bindViews()
        }

        /**
         * PlayOffView uses this factory to create and fill its views: the team cells on the left
         * and right, the match boxes, and the champion cup.
         */
        class PromotionAdapter : MatchPromotionViewFactory {
            override fun createView(inflater: LayoutInflater, isLeft: Boolean): View {
                val view = if (isLeft) {
                    // Inflating with a null root means the layout_ attributes on the XML root are
                    // not turned into LayoutParams here.
                    inflater.inflate(R.layout.item_match_ranking_left_team, null)
                } else {
                    inflater.inflate(R.layout.item_match_ranking_right_team, null)
                }
                return view
            }

            override fun bindView(context: Context, view: View, data: MatchPromotion, isLeft: Boolean) {
                val ivTeamLogo: ImageView = view.findViewById(R.id.mIvTeamLogo)
                // The isLeft flag decides whether the left or the right fields of the same
                // MatchPromotion are shown, and a null name becomes empty text.
                if (isLeft) {
                    LogoLoader.loadTeamLogo(context, ivTeamLogo, data.leftLogo)
                } else {
                    LogoLoader.loadTeamLogo(context, ivTeamLogo, data.rightLogo)
                }
                val teamName: TextView = view.findViewById(R.id.mTvTeamName)
                if (isLeft) {
                    teamName.text = data.leftName ?: ""
                } else {
                    teamName.text = data.rightName ?: ""
                }
            }

            override fun createView(inflater: LayoutInflater): View {
                return inflater.inflate(R.layout.item_match_ranking_champion_large, null)
            }

            /**
             * matchPromotion may be null; the logo loaders then receive null, and the score check
             * decides what the centre shows.
             */
            override fun bindView(context: Context, view: View, matchPromotion: MatchPromotion?) {
                val group = matchPromotion
                LogoLoader.loadPlayOffLogo(context, view.findViewById(R.id.mIvLeftTeamLogo),
                        group?.leftLogo)
                LogoLoader.loadPlayOffLogo(context, view.findViewById(R.id.mIvRightTeamLogo),
                        group?.rightLogo)
                val bgVS: ImageView = view.findViewById(R.id.mIvVs)
                val groupScore: TextView = view.findViewById(R.id.mTvScore)
                // When isStringEmpty reports no score, the VS image takes the score's place;
                // otherwise the score text is shown and the image is removed from layout.
                if (isStringEmpty(group?.score)) {
                    bgVS.visibility = View.VISIBLE
                    groupScore.visibility = View.GONE
                } else {
                    bgVS.visibility = View.GONE
                    groupScore.visibility = View.VISIBLE
                    groupScore.text = group!!.score
                }
            }

            override fun createDefaultView(inflater: LayoutInflater): View {
                return inflater.inflate(R.layout.item_match_ranking_champion_cup, null)
            }

            /**
             * Refreshes the champion cup view: it is hidden until a score exists, and then it
             * shows the winner's logo.
             */
            override fun updateView(context: Context, view: View, matchPromotion: MatchPromotion?) {
                val group = matchPromotion
                if (isStringEmpty(group?.score)) {
                    // Hide champion cup
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    val teamLogo: ImageView = view.findViewById(R.id.mIvChampionTeamLogo)
                    // A tie goes to the right side: a 2 to 2 result shows the right team's logo.
                    // Numeric scores are compared as numbers, so 10 beats 9.
                    val left = group!!.leftScore.toIntOrNull()
                    val right = group.rightScore.toIntOrNull()
                    // If either score fails to parse as an Int, the raw strings are compared
                    // character by character instead; with "3" and "1" both parse and the left
                    // logo loads, while an equal string pair also goes to the right.
                    if (if (left != null && right != null) left > right else group.leftScore > group.rightScore) {
                        LogoLoader.loadPlayOffLogo(context, teamLogo, group.leftLogo)
                    } else {
                        LogoLoader.loadPlayOffLogo(context, teamLogo, group.rightLogo)
                    }
                }
            }

        }
    }

    companion object

}
