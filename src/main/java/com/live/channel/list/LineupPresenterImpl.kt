/*
 * Connects a match screen to a lineup request. onStart reads the match's game id, shows loading
 * and asks the requester to load the lineup. The result arrives through onLineupSuccess or
 * onLineupError, and each hides loading before filling or emptying the view. The fragment supplies
 * the lifecycle binding.
 */
package com.live.channel.list

import com.live.channel.contract.LineupContract
import com.module.basemvp.BasePresenterFragment
import com.rentarex.view.LineupView
import com.rentarex.presenter.LineupPresenter
import com.rentarex.result.LineupData
import com.rentarex.rx.isStringEmpty
import com.trello.rxlifecycle3.LifecycleTransformer

class LineupPresenterImpl(private var fragment: BasePresenterFragment<LineupContract.LineupPresenter>, private var view:LineupContract.LineupView): LineupContract.LineupPresenter, LineupView {


    /**
     * This presenter is handed to the requester as its LineupView, so the callbacks below receive
     * the request's outcome.
     */
    private val lineupRequester = LineupPresenter(this)


    override fun onStart() {
        val matchData = view.getMatch()
        val gameId =matchData?.gameId
        if (isStringEmpty(gameId)){
            //没有游戏id直接赛事数据为空
            view.onLineupEmpty()
            return
        }
        //加载阵容数据
        view.showLineupLoading()
        lineupRequester.loadLineup(gameId!!)
    }

    override fun onLineupSuccess(lineupData: LineupData) {
        view.hideLineupLoading()
        var team_a = lineupData.team_a
        var team_b = lineupData.team_b
        // The lineup is drawn only when both teams are present; if either side is missing, the
        // whole lineup is shown as empty.
        if (team_a == null || team_b == null){
            //阵容数据为空
            view.onLineupEmpty()
        } else {
            view.setLineup(team_a.goalkeeper, team_a.playerList,team_b.goalkeeper, team_b.playerList)
        }


    }

    /**
     * Every error code is handled the same way, regardless of its value.
     */
    override fun onLineupError(errCode: String) {
        view.hideLineupLoading()
        view.onLineupEmpty()
    }

    override fun onStop3() {

    }

    /**
     * Hands back the fragment's RxLifecycle binding, so streams using it end with the fragment's
     * lifecycle.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return fragment.bindToLifecycle()
    }
}
