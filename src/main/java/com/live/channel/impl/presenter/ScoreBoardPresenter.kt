/*
 * Drives a view that lists shelved matches and shows a chosen match's score board, either as table
 * rows or as a knockout bracket. load and loadScoreBoard switch the view to loading and pass the
 * request to the interactor or to matchApi, each of which is built with this presenter as its
 * callback. The callback methods then end loading and pick a data, no-data or error state. Score
 * board data becomes MatchScoreRank rows whose first field marks the row kind: 0 for a title, 1
 * for a ranked team, 3 between groups and 4 for the bracket. The bracket tree is reshaped and
 * measured on an Rx stream bound to the activity's lifecycle before it reaches the view.
 */
package com.live.channel.impl.presenter

import com.core.layout.RxSchedulers
import com.live.adapter.MatchScoreRank
import com.live.adapter.PlayOffInfo
import com.live.mvp.contract.FavoriteContract
import com.module.ui.BaseActivity
import com.rentarex.callback.MatchListCallback
import com.rentarex.view.BasePresenter
import com.rentarex.presenter.MatchScoreBoardPresenter
import com.rentarex.presenter.ScoreBoardInteractor
import com.rentarex.result.MatchPromotion
import com.rentarex.result.MatchScoreBoardData
import com.rentarex.result.MatchScoreGroup
import com.rentarex.result.MatchScoreTeam
import com.rentarex.result.ShelveMatchList
import com.rentarex.rx.applyLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import java.util.ArrayList

class ScoreBoardPresenter(
    private val activity: BaseActivity,
    private val view: FavoriteContract.FavoriteView
) : FavoriteContract.FavoritePresenter, BasePresenter, MatchListCallback {

    /**
     * Built on first use, so constructing the presenter does not create the interactor; load is
     * the first caller.
     */
    private val interactorLazy = lazy { ScoreBoardInteractor(this) }
    private val interactor get() = interactorLazy.value
    private val matchApi = MatchScoreBoardPresenter(this)

    override fun onStart() {
        // Each start sends a new request for the shelved match list.
        load()
    }

    override fun onStop3() {
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        // Both this and lifecycle delegate to the activity, so streams bound with them follow the
        // activity's lifecycle.
        return activity.bindToLifecycle()
    }

    override val lifecycle: LifecycleTransformer<*>
        get() = activity.bindToLifecycle<Any>()

    fun load() {
        view.setLoading(true)
        interactor.load()
    }

    override fun showMatchList(matchList: ShelveMatchList?) {
        view.setLoading(false)
        // A null result, a null list and an empty list all fall to showNoData; passing this check
        // means both are non-null, so the !! below holds.
        if ((matchList?.matchList?.size ?: 0) > 0) {
            val matchList = matchList!!.matchList!!
            view.showShelveMatches(matchList)
        } else {
            view.showNoData()
        }
    }

    override fun onRequestFailed(errCode: String) {
        view.setLoading(false)
        // Every failure code gets the same error view.
        view.showLoadError()
    }

    override fun loadScoreBoard(matchName: String) {
        view.hideHints()
        view.setLoading(true)
        matchApi.loadMatchScoreBoard(matchName, "", "")
    }

    override fun showScoreBoard(data: MatchScoreBoardData?) {
        // Checked before the type, so a response with no teams, no groups and no promotion tree
        // ends loading whatever its type.
        if (data?.teamList.isListEmpty() && data?.groupList.isListEmpty() && data?.promotionList == null) {
            view.setLoading(false)
            view.showNoData()
            return
        }
        // Type "3" can show both groups and the promotion tree. Any other type, or a matching type
        // without data, falls through to showNoData.
        var show = false
        if (data?.type == "1" && data.teamList.isListNotEmpty()) {
            view.setLoading(false)
            show = true
            showTeams(data, data.teamList!!)
        }
        if (data?.type == "2" || data?.type == "3") {
            if (data.groupList.isListNotEmpty()) {
                view.setLoading(false)
                show = true
                showGroups(data.groupList!!)
            }
        }
        // The bracket is built asynchronously, so loading is switched off here, before showRank is
        // called.
        if (data?.type == "3" && data.promotionList != null) {
            view.setLoading(false)
            show = true
            showPromotion(data.promotionList!!)
        }

        if (!show) {
            view.setLoading(false)
            view.showNoData()
        }
    }

    override fun showError(errCode: String) {
        view.setLoading(false)
        view.showNoData()
    }

    private fun showTeams(
        data: MatchScoreBoardData,
        teamList: java.util.ArrayList<MatchScoreTeam>
    ) {
        val list = ArrayList<MatchScoreRank>()
        // With seasonNum "2023" and matchName "Cup", the title reads "2023 Cup"; three teams then
        // give rows ranked 1, 2 and 3, four rows in all.
        list.add(MatchScoreRank(0, 0, "${data.seasonNum} ${data.matchName}", null, null))
        teamList.forEachIndexed { index, matchScoreTeam ->
            list.add(MatchScoreRank(1, index + 1, "", matchScoreTeam, null))
        }

        view.showRanks(list)
    }

    private fun showGroups(groupList: java.util.ArrayList<MatchScoreGroup>) {
        val list = ArrayList<MatchScoreRank>()

        groupList.forEachIndexed { index, group ->
            if (index != 0) {
                // Separators go only between groups, and ranks restart at 1 in each group: two
                // groups of two teams give title, team, team, separator, title, team, team.
                list.add(MatchScoreRank(3, 0, "", null, null))
            }

            list.add(MatchScoreRank(0, 0, group.groupName, null, null))

            group.teamList.forEachIndexed { index2, team ->
                list.add(MatchScoreRank(1, index2 + 1, "", team, null))
            }
        }

        view.showRanks(list)
    }

    private fun showPromotion(promotionList: MatchPromotion) {
        val observable = Observable.just(promotionList)
            .map { matchPromotion ->
                fillNames(matchPromotion)

                parseScores(matchPromotion)

                val leaves = ArrayList<MatchPromotion>()
                // A final above two semifinals becomes three levels after fillNames, so depth is
                // 3, then 2, and num is 4, the same as the four leaves collected for a full tree.
                var depth = countLeftDepth(matchPromotion, 0)
                depth--
                val num = powerOfTwo(depth)

                collectLeaves(matchPromotion, leaves)

                // The tree is changed in place, so the promotionList held by the score board data
                // carries the added nodes and scores.
                MatchScoreRank(4, 0, "", null, PlayOffInfo(matchPromotion, leaves, depth, num))
            }
        // The map runs on the scheduler that applySchedulers sets; errors are only printed, and
        // the view gets no row in that case.
        observable.applyLifecycle(bindLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ view.showRank(it) }, { it.printStackTrace() })
    }

    /**
     * Returns 2 to the power n by repeated doubling; repeat does nothing when n is 0 or less, so
     * those values give 1.
     */
    private fun powerOfTwo(n: Int): Int {
        var result = 1
        repeat(n) {
            result *= 2
        }
        return result
    }

    // Gives each leaf match two child nodes, one per side, holding that side's name and logo.
    private fun fillNames(matchPromotion: MatchPromotion?) {
        if (matchPromotion == null) {
            return
        }
        if (matchPromotion.left == null && matchPromotion.right == null) {
            // The children copy the parent's score, so parseScores later gives them the same left
            // and right scores as their match.
            matchPromotion.left = MatchPromotion(
                matchPromotion.score,
                matchPromotion.leftName,
                "",
                matchPromotion.leftLogo,
                "",
                null,
                null
            )
            matchPromotion.right = MatchPromotion(
                matchPromotion.score,
                "",
                matchPromotion.rightName,
                "",
                matchPromotion.rightLogo,
                null,
                null
            )
        } else {
            fillNames(matchPromotion.left)
            fillNames(matchPromotion.right)
        }
    }

    // Splits a "left-right" score; "-1" marks a missing score.
    private fun parseScores(matchPromotion: MatchPromotion?) {
        if (matchPromotion == null) {
            return
        }
        if (matchPromotion.score.isStringEmpty()) {
            matchPromotion.leftScore = "-1"
            matchPromotion.rightScore = "-1"
        } else {
            // "2-1" gives left "2" and right "1"; "3" splits into one part and gets "-1" on both
            // sides; "1-2-3" keeps only "1" and "2".
            val score = matchPromotion.score?.split("-")
            if ((score?.size ?: 0) >= 2) {
                matchPromotion.leftScore = score!![0]
                matchPromotion.rightScore = score[1]
            } else {
                matchPromotion.leftScore = "-1"
                matchPromotion.rightScore = "-1"
            }
        }
        // Recurses after handling this node, so each node in the tree gets scores.
        parseScores(matchPromotion.left)
        parseScores(matchPromotion.right)
    }

    // Depth of the bracket, counted along the left branches.
    private fun countLeftDepth(matchPromotion: MatchPromotion?, depth: Int): Int {
        // A null root gives back depth unchanged, while a leaf counts as one level.
        if (matchPromotion == null) {
            return depth
        }
        val left = matchPromotion.left
        return if (left == null) {
            depth + 1
        } else {
            // Only left children are followed, so in an uneven tree the depth is taken from the
            // leftmost path.
            countLeftDepth(left, depth + 1)
        }
    }

    // Collects the nodes without children, left to right.
    private fun collectLeaves(
        matchPromotion: MatchPromotion?,
        leaves: ArrayList<MatchPromotion>
    ) {
        // The node is checked before its children, so leaves come out left to right; a null root
        // adds nothing.
        if (matchPromotion != null && matchPromotion.left == null && matchPromotion.right == null) {
            leaves.add(matchPromotion)
        }

        val left = matchPromotion?.left
        if (left != null) {
            collectLeaves(left, leaves)
        }
        val right = matchPromotion?.right
        if (right != null) {
            collectLeaves(right, leaves)
        }
    }
}
