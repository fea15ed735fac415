/*
 * Lays out two team lineups across the width, visitors on the left half and home on the right.
 * setLineup rebuilds the child views from the data and keeps them in keeper fields and row lists.
 * onLayout then places each view by hand from its measured size. Each side has one keeper centred
 * vertically near its outer edge. Each row of players forms a column of up to five vertical slots,
 * with later rows closer to the centre line.
 */
package com.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.rentarex.result.LineupPlayer
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils

class LineUpView(context: Context, attributeSet: AttributeSet?): AutoFrameLayout(context, attributeSet) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var visitKeeperView: LineUpPlayerView? = null
    private var visitPlayerRows: ArrayList<List<LineUpPlayerView>>? = null
    private var homeKeeperView: LineUpPlayerView? = null
    private var homePlayerRows: ArrayList<List<LineUpPlayerView>>? = null

    private var edgeMargin = AutoUtils.getPercentWidthSize(50)//边距
    private var centerWidth = AutoUtils.getPercentWidthSize(180)//门将区域宽度

    /**
     * Measuring is inherited. With no children yet, the frame's own layout runs. Each helper
     * receives the full width and height plus their halves, and returns early while its field is
     * still null.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) {
            super.onLayout(changed, l, t, r, b)
            return
        }

        layoutVisitKeeper(measuredWidth, measuredWidth/2, measuredHeight, measuredHeight/2)

        layoutVisitPlayers(measuredWidth, measuredWidth/2, measuredHeight, measuredHeight/2)

        layoutHomeKeeper(measuredWidth, measuredWidth/2, measuredHeight, measuredHeight/2)

        layoutHomePlayers(measuredWidth, measuredWidth/2, measuredHeight, measuredHeight/2)
    }

    /**
     * The keeper's left edge sits edgeMargin in from the left, and its vertical centre lies on y,
     * the half height.
     */
    private fun layoutVisitKeeper(w: Int, x: Int, h: Int, y: Int) {
        val keeper = visitKeeperView ?: return
        val left = edgeMargin
        val top = y - keeper.measuredHeight/2
        keeper.layout(left, top, left+keeper.measuredWidth, top+keeper.measuredHeight)
    }

    /**
     * The space between the keeper zone and the centre line, x minus centerWidth minus edgeMargin,
     * is split evenly among the rows, so the row list must not be empty. Each row is a column of
     * h/5 slots, and a row of n < 5 players is pushed down by (5 - n) half slots to centre it.
     * With h 500 and 3 players, perHeight is 100 and top is 100, so the players sit centred in
     * slots starting at 100, 200 and 300. Rows of five or more start at 0.
     */
    private fun layoutVisitPlayers(w: Int, x: Int, h: Int, y: Int) {
        val rows = visitPlayerRows ?: return
        val perWidth = (x-centerWidth-edgeMargin)/rows.size//每个队员分区宽度
        val perHeight = h/5
        rows.forEachIndexed{ rowIndex, players ->
            val top = if (5-players.size <=0) 0 else (5-players.size)*perHeight/2//分区高度偏移量

            // Row 0 starts just past the keeper zone, and each later row steps one column width to
            // the right.
            val left = edgeMargin +centerWidth+ perWidth *rowIndex
            players.forEachIndexed { columnIndex, player ->
                val childTop = perHeight *columnIndex+top+(perHeight-player.measuredHeight)/2
                player.layout(left, childTop, left+player.measuredWidth, childTop+player.measuredHeight)
            }
        }
    }

    /**
     * Mirrors the visitor keeper, with w minus centerWidth plus edgeMargin as the left edge.
     */
    private fun layoutHomeKeeper(w: Int, x: Int, h: Int, y: Int) {
        val keeper = homeKeeperView ?: return
        val left = w-centerWidth+edgeMargin
        val top = y - keeper.measuredHeight/2
        keeper.layout(left, top, left+keeper.measuredWidth, top+keeper.measuredHeight)
    }

    /**
     * Uses the same slot and offset rules as the visitors, but columns are measured leftward from
     * w minus centerWidth minus edgeMargin, so row 0 lies nearest the right edge.
     */
    private fun layoutHomePlayers(w: Int, x: Int, h: Int, y: Int) {
        val rows = homePlayerRows ?: return
        val perWidth = (x-centerWidth-edgeMargin)/rows.size//每个队员分区宽度
        val perHeight = h/5
        rows.forEachIndexed { rowIndex, players ->
            val top = if (5-players.size <=0) 0 else (5-players.size)*perHeight/2//分区高度偏移量

            val left = w -centerWidth- edgeMargin -rowIndex*perWidth
            players.forEachIndexed { columnIndex, player ->
                val childTop = perHeight *columnIndex+top+(perHeight-player.measuredHeight)/2
                // This view gets its measured width and ends at the column edge, like visitors.
                player.layout(left-player.measuredWidth, childTop, left, childTop+player.measuredHeight)
            }
        }
    }

    /**
     * Old children and references are cleared first, so onLayout never sees views from an earlier
     * lineup. Views are added keeper first and then rows in list order, visitors before home, and
     * each inner list becomes one column.
     */
    fun setLineup(visitKeeper: LineupPlayer, visitPlayerList: List<List<LineupPlayer>>, homeKeeper: LineupPlayer, homePlayerList: List<List<LineupPlayer>>) {
        removeAllViews()
        visitKeeperView = null
        visitPlayerRows = null
        homeKeeperView = null
        homePlayerRows = null

        visitKeeperView = createPlayerView(visitKeeper, LineUpPlayerView.TYPE_VISIT)
        addView(visitKeeperView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        visitPlayerRows = arrayListOf<List<LineUpPlayerView>>()
        visitPlayerList.forEach {rows ->
            val players = arrayListOf<LineUpPlayerView>()
            rows.forEach {player ->
                val playerView = createPlayerView(player, LineUpPlayerView.TYPE_VISIT)
                addView(playerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                players.add(playerView)
            }
            visitPlayerRows?.add(players)
        }

        homeKeeperView = createPlayerView(homeKeeper, LineUpPlayerView.TYPE_HOME)
        addView(homeKeeperView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        homePlayerRows = arrayListOf<List<LineUpPlayerView>>()
        homePlayerList.forEach {rows ->
            val players = arrayListOf<LineUpPlayerView>()
            rows.forEach {player ->
                val playerView = createPlayerView(player, LineUpPlayerView.TYPE_HOME)
                addView(playerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                players.add(playerView)
            }
            homePlayerRows?.add(players)
        }
    }

    /**
     * visit is the team type constant passed to setTeamType. Number, name and icon go to
     * bindPlayer before the caller adds the view.
     */
    private fun createPlayerView(player: LineupPlayer, visit: Int): LineUpPlayerView {
        val playerView = LineUpPlayerView(context).apply {
            setTeamType(visit)
            bindPlayer(player.number, player.name, player.icon)
        }

        return playerView
    }
}
