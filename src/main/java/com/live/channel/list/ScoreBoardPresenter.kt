/*
 * Loads a competition table for a match and turns it into one flat list of MatchScoreRank rows for
 * the view. onStart checks the match name and team names, shows a spinner and asks a loader built
 * around this presenter. The result comes back through showScoreBoard, which picks by the payload
 * type: a single ranked team list, group tables, and for type "3" also a play-off bracket. The
 * bracket tree is changed in place on an Rx chain, so that its leaves gain child nodes, and it
 * reaches the view later through setHighlight. The flat lists are passed to setHighlights. Errors
 * from the loader and from the chain end in a no-data state or a printed stack trace.
 */
package com.live.channel.list

import com.core.layout.RxSchedulers
import com.live.adapter.MatchScoreRank
import com.live.adapter.PlayOffInfo
import com.live.channel.contract.HighlightContract
import com.module.basemvp.BasePresenterFragment
import com.rentarex.view.BasePresenter
import com.rentarex.presenter.MatchScoreBoardPresenter
import com.rentarex.result.MatchPromotion
import com.rentarex.result.MatchScoreBoardData
import com.rentarex.result.MatchScoreGroup
import com.rentarex.result.MatchScoreTeam
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable

class ScoreBoardPresenter(frag: BasePresenterFragment<HighlightContract.HighlightPresenter>, view: HighlightContract.HighlightView)
    : HighlightContract.HighlightPresenter, BasePresenter {
    private var basemvp: BasePresenterFragment<HighlightContract.HighlightPresenter>
    private var view: HighlightContract.HighlightView
    private val dataLoader: com.rentarex.presenter.MatchScoreBoardPresenter

    init {
        this.basemvp = frag
        this.view = view

        // The loader is given this presenter as its BasePresenter. The lifecycle property below is
        // part of that interface.
        dataLoader = MatchScoreBoardPresenter(this)
    }

    override fun onStop3() {
    }

    override fun onStart() {
        val match = view.getMatch()

        // A missing match or team falls back to empty strings, and the check below treats those as
        // missing data.
        val matchName = match?.matchName ?: ""
        val teamNameA = match?.team_a?.teamName ?: ""
        val teamNameB = match?.team_b?.teamName ?: ""

        // Without a match name and both team names no request is made, and the no-data text
        // shows.
        if (isStringEmpty(matchName)
                || isStringEmpty(teamNameA) || isStringEmpty(teamNameB)) {
            view.showNoHighlights()
            return
        }

        // The spinner is hidden either by a branch of showScoreBoard or by showError.
        view.showHighlightLoading()

        dataLoader.loadMatchScoreBoard(matchName, teamNameA, teamNameB)
    }

    override fun showScoreBoard(matchScoreBoardData: MatchScoreBoardData?) {
        // Both lists empty with no promotion tree ends here, as there is nothing to draw.
        if (isListEmpty(matchScoreBoardData?.teamList)
                && isListEmpty(matchScoreBoardData?.groupList)
                && matchScoreBoardData?.promotionList == null) {
            view.hideHighlightLoading()
            view.showNoHighlights()
            return
        }

        // Records whether any branch below produced content. This stops the spinner being hidden
        // twice and decides whether the no-data text appears at the end.
        var showScoreBoard = false

        // Type "1" is a single table. Types "2" and "3" are group tables, and "3" also adds the
        // bracket. Each table branch that runs replaces the list, and the bracket is added later
        // through setHighlight.
        if (matchScoreBoardData?.type == "1" && isListNotEmpty(matchScoreBoardData.teamList)) {
            view.hideHighlightLoading()
            showScoreBoard = true

            val teamList = matchScoreBoardData.teamList!!

            showTeamList(matchScoreBoardData, teamList)
        }

        if ((matchScoreBoardData?.type == "2" || matchScoreBoardData?.type == "3")
                && isListNotEmpty(matchScoreBoardData.groupList)) {
            view.hideHighlightLoading()
            showScoreBoard = true

            val groupList = matchScoreBoardData.groupList!!

            showGroupList(groupList)
        }

        if (matchScoreBoardData?.type == "3"
                && matchScoreBoardData.promotionList != null) {
            // For type "3", the group branch above may already have hidden the spinner, so it is
            // hidden here only when it has not been hidden yet.
            if (!showScoreBoard) {
                view.hideHighlightLoading()
            }
            showScoreBoard = true

            val promotionList = matchScoreBoardData.promotionList!!

            // The bracket is built on an Rx chain, so its row is delivered through setHighlight
            // after the group list has already been set.
            loadPromotionTree(promotionList)
        }

        // No branch matched the type and data, so the spinner goes and the no-data text shows.
        if (!showScoreBoard) {
            view.hideHighlightLoading()
            view.showNoHighlights()
        }
    }

    override fun showError(errCode: String) {
        view.hideHighlightLoading()
        view.showNoHighlights()
    }

    /**
     * A typed form of the fragment's lifecycle transformer. loadPromotionTree uses it to tie its
     * chain to the fragment.
     */
    fun <T> bindLifecycle(): LifecycleTransformer<T> {
        return basemvp.bindToLifecycle()
    }

    override val lifecycle: LifecycleTransformer<*>
        get() = basemvp.bindToLifecycle<Any>()

    /**
     * The first row is kind 0 with the season number and match name joined by a space, for example
     * "S1" and "Cup" give "S1 Cup". Each team then follows in list order. A team whose isLight is
     * "1" becomes kind 2, and every other team becomes kind 1.
     */
    private fun showTeamList(matchScoreBoardData: MatchScoreBoardData, teamList: ArrayList<MatchScoreTeam>) {
        val rankList = ArrayList<MatchScoreRank>()
        rankList.add(MatchScoreRank(0,
                0,
                matchScoreBoardData.seasonNum +" "+ matchScoreBoardData.matchName,
                null,
                null))
        // The rank is pre-incremented, so the first team gets rank 1.
        var rank = 0;
        for (matchScoreTeam in teamList) {
            val teamRank = ++rank

            if (matchScoreTeam.isLight == "1") {
                rankList.add(MatchScoreRank(2,
                        teamRank,
                        "",
                        matchScoreTeam,
                        null))
            } else {
                rankList.add(MatchScoreRank(1,
                        teamRank,
                        "",
                        matchScoreTeam,
                        null))
            }
        }

        view.setHighlights(rankList)
    }

    /**
     * Each group adds a kind 0 row with its name, and every group after the first is preceded by a
     * kind 3 row that carries no data. Ranks restart at 1 within each group. For example, two
     * groups of two teams give seven rows: 0, team, team, 3, 0, team, team.
     */
    private fun showGroupList(groupList: ArrayList<MatchScoreGroup>) {
        val rankList = ArrayList<MatchScoreRank>()

        var group = 0;
        for (matchScoreGroup in groupList) {
            ++group
            if (group != 1) {
                rankList.add(MatchScoreRank(3,
                        0,
                        "",
                        null,
                        null))

            }
            rankList.add(MatchScoreRank(0,
                    0,
                    matchScoreGroup.groupName,
                    null,
                    null))

            var rank = 0;
            for (matchScoreTeam in matchScoreGroup.teamList) {
                val teamRank = ++rank

                if (matchScoreTeam.isLight == "1") {
                    rankList.add(MatchScoreRank(2,
                            teamRank,
                            "",
                            matchScoreTeam,
                            null))
                } else {
                    rankList.add(MatchScoreRank(1,
                            teamRank,
                            "",
                            matchScoreTeam,
                            null))
                }
            }
        }

        view.setHighlights(rankList)
    }

    private fun loadPromotionTree(matchPromotion: MatchPromotion) {
        // The map step runs buildPromotionTree, which changes the given tree in place. The
        // finished row goes to setHighlight, and any throwable goes to handleError.
        Observable.just(matchPromotion)
                .map {
                    buildPromotionTree(it)
                }
                .bindLifecycle(bindLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe({ view.setHighlight(it); }, { handleError(it) })
    }

    /**
     * fillTeamNames must run first so that fillScores also visits the new leaf children and
     * countDepth counts their level. For example, a root whose two children have no children of
     * their own gains four new leaves. countDepth then gives 3, so playOffLastNum is 2, playOffNum
     * is 4, and itemList holds four leaves.
     */
    private fun buildPromotionTree(matchPromotion: MatchPromotion): MatchScoreRank {
        fillTeamNames(matchPromotion)
        fillScores(matchPromotion)

        val itemList = ArrayList<MatchPromotion>()
        val playOffLastNum = countDepth(matchPromotion, 0) - 1
        val playOffNum = powerOfTwo(playOffLastNum)
        collectLeaves(matchPromotion, itemList)

        return MatchScoreRank(4,
                0,
                "",
                null,
                PlayOffInfo(matchPromotion,
                        itemList,
                        playOffLastNum,
                        playOffNum))
    }

    /**
     * A node with no children gets two new ones, and both copy its score. The left child keeps
     * only leftName and leftLogo, and the right child keeps only rightName and rightLogo, with
     * empty strings in the other name and logo slots. A node with children passes the call down to
     * both, and a null child simply returns.
     */
    private fun fillTeamNames(matchPromotion: MatchPromotion?) {
        if (matchPromotion == null) {
            return
        }

        if (matchPromotion.left == null
                && matchPromotion.right == null) {
            matchPromotion.left = MatchPromotion(matchPromotion.score,
                    matchPromotion.leftName,
                    "",
                    matchPromotion.leftLogo,
                    "",
                    null,
                    null)
            matchPromotion.right = MatchPromotion(matchPromotion.score,
                    "",
                    matchPromotion.rightName,
                    "",
                    matchPromotion.rightLogo,
                    null,
                    null)
        } else {
            fillTeamNames(matchPromotion.left)
            fillTeamNames(matchPromotion.right)
        }
    }

    /**
     * The score is split on "-". For example, "2-1" gives leftScore "2" and rightScore "1", and
     * "2-1-0" still takes "2" and "1". An empty score, or one without a dash such as "3", sets
     * both sides to "-1". Every node in the tree is visited.
     */
    private fun fillScores(matchPromotion: MatchPromotion?) {
        if (matchPromotion == null) {
            return
        }

        if (isStringEmpty(matchPromotion.score)) {
            matchPromotion.leftScore = "-1"
            matchPromotion.rightScore = "-1"
        } else {
            val scoreList = matchPromotion.score?.split("-")
            if ((scoreList?.size ?: 0) >= 2) {
                matchPromotion.leftScore = scoreList!![0]
                matchPromotion.rightScore = scoreList!![1]
            } else {
                matchPromotion.leftScore = "-1"
                matchPromotion.rightScore = "-1"
            }
        }

        fillScores(matchPromotion.left)
        fillScores(matchPromotion.right)
    }

    // Depth of the tree, counted along the leftmost branch
    private fun countDepth(matchPromotion: MatchPromotion?, depth: Int): Int {
        // A null root gives back the depth passed in. A node with no left child counts as one
        // level even when it has a right child.
        if (matchPromotion == null) {
            return depth
        }

        return if (matchPromotion.left == null) {
            depth + 1
        } else {
            countDepth(matchPromotion.left, depth + 1)
        }
    }

    /**
     * Collects the childless nodes in order, visiting each node's left side before its right side,
     * so the list runs across the bracket from left to right.
     */
    private fun collectLeaves(matchPromotion: MatchPromotion?, leaves: ArrayList<MatchPromotion>) {
        if (matchPromotion != null) {
            if (matchPromotion.left == null && matchPromotion.right == null) {
                leaves.add(matchPromotion)
            }
        }

        matchPromotion?.left?.apply { collectLeaves(this, leaves) }
        matchPromotion?.right?.apply { collectLeaves(this, leaves) }
    }

    /**
     * Returns two to the power of depth by repeated doubling. For example, 3 gives 8, and 0 or any
     * negative value gives 1.
     */
    private fun powerOfTwo(depth: Int): Int {
        var power = 1;
        for (i in 0 until depth) {
            power *= 2
        }

        return power
    }

    /**
     * A failure while building the bracket is only printed. The view is not told, so the rows
     * already set stay as they are.
     */
    private fun handleError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
