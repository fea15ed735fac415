/*
 * Draws a two-winged knockout bracket from a MatchPromotion tree. Team views from a factory sit in
 * columns at the left and right edges, a final view sits in the middle, and connector lines with
 * scores are painted between them. Callers set sizes with setBadgeSize and setTeamLayout, pass the
 * tree with setData and a factory with setAdapter, then call buildTeamViews, which runs once, and
 * bindViews. onMeasure and onLayout place the views in rows of two per wing, and dispatchDraw
 * paints slot backgrounds, bracket lines and the centre badge beneath the children. A teamCount of
 * zero skips the custom measuring, layout and painting.
 */
package com.live.view.match

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.live.R
import com.rentarex.result.MatchPromotion
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils

class PlayOffView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AutoFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Base unit scaled by AutoUtils; initMetrics derives cornerRadius, scoreOffset and
     * columnSpacing from it as 2, 3 and 6 times gap.
     */
    private var gap = 0f
    private var textMargin = 0f
    private var cornerRadius = 0f
    private var scoreOffset = 0f
    private var columnSpacing = 0f
    private val finalLabel = "Final"
    /**
     * Size of the centre box, used both for the final view added in buildTeamViews and for the
     * outline drawn in drawCenterBadge.
     */
    private var finalWidth = 0f
    private var finalHeight = 0f
    /**
     * Size of the tab drawn across the top edge of the centre box; badgeHeight also lifts the
     * third-place view above that box.
     */
    private var badgeWidth = 0f
    private var badgeHeight = 0f
    /**
     * Size of one team slot; teamHeight is the row unit for measuring, layout and every bracket
     * coordinate, so setTeamLayout must run before buildTeamViews and the first layout.
     */
    private var teamWidth = 0f
    private var teamHeight = 0f
    /**
     * linePaint keeps the default fill style, so drawGuides fills slot rectangles while drawLine
     * strokes connectors; its colour is reset before each use.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val scorePaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Horizontal edges are set in onLayout; drawGuides then moves top and bottom for each slot it
     * fills.
     */
    private val leftSlot = RectF()
    private val rightSlot = RectF()
    private val connectorColor = Color.parseColor("#484a4d")
    private val dimColor = Color.parseColor("#666666")
    /**
     * Reused for the outline, inner fill and tab in drawCenterBadge, cleared with setEmpty before
     * each shape.
     */
    private val centerBounds = RectF()
    private val highlightColor = resources.getColor(R.color.color_main)
    /**
     * Total teams across both wings: teamCount / 2 views per wing, arranged in teamCount / 4 rows
     * of two.
     */
    private var teamCount = 0
    /**
     * Number of bracket columns per wing; drawBrackets shortens the first segment by roundCount -
     * 1 column steps so the last column reaches the team slots.
     */
    private var roundCount = 0
    private var rootPromotion: MatchPromotion? = null
    private val promotionTeams = ArrayList<MatchPromotion>()
    /**
     * Left-wing views first, then right-wing views, each half in top-to-bottom slot order;
     * onLayout and bindViews index into this order.
     */
    private val teamViews = ArrayList<View>()
    private var finalView: View? = null
    private var thirdPlaceView: View? = null
    /**
     * Set at the end of buildTeamViews whether or not a factory was present, so any later call
     * returns at once.
     */
    private var built = false
    private var adapter: MatchPromotionViewFactory? = null

    init {
        initMetrics()
    }

    private fun initMetrics() {
        gap = AutoUtils.getPercentWidthSize(10).toFloat()
        textMargin = AutoUtils.getPercentWidthSize(15).toFloat()
        cornerRadius = gap * 2
        scoreOffset = gap * 3
        columnSpacing = gap * 6
        scorePaint.textSize = AutoUtils.getPercentWidthSize(24).toFloat()
        titlePaint.color = Color.WHITE
        titlePaint.isFakeBoldText = true
        titlePaint.textSize = AutoUtils.getPercentWidthSize(32).toFloat()
    }

    fun isBuilt(): Boolean = built

    fun markBuilt() {
        built = true
    }

    fun setBadgeSize(width: Float, height: Float) {
        badgeWidth = width
        badgeHeight = height
    }

    fun setTeamLayout(width: Float, height: Float, finalWidth: Float, finalHeight: Float) {
        teamWidth = width
        teamHeight = height
        this.finalWidth = finalWidth
        this.finalHeight = finalHeight
    }

    /**
     * Copies the list entries into promotionTeams and stores the counts; nothing is rebuilt or
     * rebound here, so buildTeamViews and bindViews must follow.
     */
    fun setData(playOffGragh: MatchPromotion, promotionTeamList: ArrayList<MatchPromotion>, rounds: Int, count: Int) {
        rootPromotion = playOffGragh
        promotionTeams.clear()
        promotionTeams.addAll(promotionTeamList)
        roundCount = rounds
        teamCount = count
    }

    fun setAdapter(adapter: MatchPromotionViewFactory) {
        this.adapter = adapter
    }

    /**
     * With a factory, adds teamCount / 2 left views created with true and as many right views
     * created with false, then the final and third-place views; teamCount 16 gives 8 + 8 team
     * views plus 2.
     */
    fun buildTeamViews() {
        if (isBuilt()) return
        removeAllViews()
        teamViews.clear()
        val factory = adapter
        if (factory != null) {
            val inflater = LayoutInflater.from(context)
            val sideCount = teamCount / 2
            repeat(sideCount) {
                val view = factory.createView(inflater, true)
                addView(view, teamWidth.toInt(), teamHeight.toInt())
                teamViews.add(view)
            }
            repeat(sideCount) {
                val view = factory.createView(inflater, false)
                addView(view, teamWidth.toInt(), teamHeight.toInt())
                teamViews.add(view)
            }
            finalView = factory.createView(inflater)
            // The final view takes the finalWidth by finalHeight size, matching the outline drawn
            // behind it in drawCenterBadge.
            addView(finalView!!, finalWidth.toInt(), finalHeight.toInt())
            thirdPlaceView = factory.createDefaultView(inflater)
            // The third-place view gets a fixed scaled size of 155 by 150 rather than a team or
            // final size.
            addView(thirdPlaceView!!, AutoUtils.getPercentWidthSize(155), AutoUtils.getPercentWidthSize(150))
        }
        markBuilt()
    }

    /**
     * Binds each team view to the promotionTeams entry at the same index, so that list needs at
     * least teamViews.size entries; the flag is true on even indices, which onLayout places in the
     * upper slot of a pair when teamCount / 2 is even. Both centre views receive rootPromotion.
     */
    fun bindViews() {
        val factory = adapter ?: return
        teamViews.forEachIndexed { index, view ->
            factory.bindView(context, view, promotionTeams[index], index % 2 == 0)
        }
        finalView?.let { factory.bindView(context, it, rootPromotion) }
        thirdPlaceView?.let { factory.updateView(context, it, rootPromotion) }
    }

    /**
     * Measures each child against the parent's specs, then derives the height from the row pattern
     * in onLayout: every row but the last takes 3 * teamHeight + gap, the last ends after 2 *
     * teamHeight + gap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (teamCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        if (childCount != 0) {
            for (index in 0..(childCount - 1)) {
                measureChildWithMargins(
                        getChildAt(index),
                        widthMeasureSpec, 0,
                        heightMeasureSpec, 0
                )
            }
        }
        // For teamCount 16: sideTeams 8, rowCount 4, height = 11 * teamHeight + 4 * gap.
        val sideTeams = teamCount / 2
        val rowCount = sideTeams / 2
        setMeasuredDimension(
                widthMeasureSpec,
                ((sideTeams + rowCount - 1) * teamHeight + gap * rowCount).toInt()
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (teamCount == 0) return
        // Slot rectangles get their horizontal extent before the empty-views check, so drawGuides
        // can paint them even when no views were built.
        leftSlot.apply {
            setEmpty()
            this.left = 0f
            this.right = teamWidth
        }
        rightSlot.apply {
            setEmpty()
            this.left = measuredWidth.toFloat() - teamWidth
            this.right = measuredWidth.toFloat()
        }
        if (teamViews.isEmpty()) return
        // first half of the views is the left wing, second half the right wing
        val sideTeams = teamViews.size / 2
        val rowCount = sideTeams / 2
        // Each row holds two slots teamHeight + gap apart, then a blank teamHeight before the next
        // row, giving a step of 3 * teamHeight + gap.
        val stepY = (teamHeight * 3 + gap).toInt()
        val rightX = (measuredWidth - teamWidth).toInt()
        for (row in 0..(rowCount - 1)) {
            var y = row * stepY
            // Row r takes indices 2r and 2r + 1 on the left and the same plus sideTeams on the
            // right; with 8 views, row 1 takes 2, 3, 6 and 7.
            var view = teamViews[row * 2]
            view.layout(0, y, view.measuredWidth, y + view.measuredHeight)
            view = teamViews[row * 2 + sideTeams]
            view.layout(rightX, y, rightX + view.measuredWidth, y + view.measuredHeight)
            y += (teamHeight + gap).toInt()
            view = teamViews[row * 2 + 1]
            view.layout(0, y, view.measuredWidth, y + view.measuredHeight)
            view = teamViews[row * 2 + 1 + sideTeams]
            view.layout(rightX, y, rightX + view.measuredWidth, y + view.measuredHeight)
        }
        // Centred on both axes, so it sits on the box drawn by drawCenterBadge when its measured
        // size equals finalWidth by finalHeight.
        finalView?.let { center ->
            val left1 = (measuredWidth - center.measuredWidth) / 2
            val top1 = (measuredHeight - center.measuredHeight) / 2
            center.layout(
                    left1,
                    top1,
                    left1 + center.measuredWidth,
                    top1 + center.measuredHeight
            )
        }
        thirdPlaceView?.let { third ->
            if (third.visibility == View.VISIBLE) {
                val left2 = (measuredWidth - third.measuredWidth) / 2
                // The bottom ends badgeHeight above the final view's top, clear of the tab centred
                // on that edge; height 1000, final 200, third 150 and badge 40 give top 210 and
                // bottom 360.
                val offset = (measuredHeight - (finalView?.measuredHeight ?: 0)) / 2 -
                        third.measuredHeight - badgeHeight
                third.layout(
                        left2, offset.toInt(),
                        left2 + third.measuredWidth,
                        offset.toInt() + third.measuredHeight
                )
            }
        }
    }

    /**
     * Painting before super.dispatchDraw keeps the slot fills and bracket lines beneath the child
     * views.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        if (teamCount == 0) {
            super.dispatchDraw(canvas)
            return
        }
        canvas?.let {
            drawGuides(it)
            drawBrackets(it)
            drawCenterBadge(it)
        }
        super.dispatchDraw(canvas)
    }

    private fun drawGuides(canvas: Canvas) {
        linePaint.color = connectorColor
        // Uses the same rows as onLayout, filling two slot rectangles per wing in connectorColor
        // at the positions where the team views are placed.
        val rowCount = teamCount / 4
        for (row in 0..(rowCount - 1)) {
            val top = row * (teamHeight * 3 + gap)
            val bottom = top + teamHeight
            leftSlot.top = top
            leftSlot.bottom = bottom
            canvas.drawRect(leftSlot, linePaint)
            rightSlot.top = top
            rightSlot.bottom = bottom
            canvas.drawRect(rightSlot, linePaint)
            val downTop = top + teamHeight + gap
            val downBottom = downTop + teamHeight
            leftSlot.top = downTop
            leftSlot.bottom = downBottom
            canvas.drawRect(leftSlot, linePaint)
            rightSlot.top = downTop
            rightSlot.bottom = downBottom
            canvas.drawRect(rightSlot, linePaint)
        }
    }

    /**
     * Null nodes or scores count as "0", and scores are compared as text, so "01" against "1"
     * counts as decided.
     */
    private fun isScoreDecided(item: MatchPromotion?): Boolean {
        val leftScore = item?.leftScore ?: "0"
        val rightScore = item?.rightScore ?: "0"
        return leftScore != rightScore
    }

    // -1 when the left side leads, 1 when the right side leads, 0 on a tie
    private fun compareScores(item: MatchPromotion?): Int {
        val leftScore = item?.leftScore ?: "0"
        val rightScore = item?.rightScore ?: "0"
        if (leftScore == rightScore) return 0
        val leftValue = leftScore.toIntOrNull()
        val rightValue = rightScore.toIntOrNull()
        // Numbers compare by value, so "10" beats "9"; if either side does not parse, string order
        // decides, and "b" against "a" gives -1.
        if (leftValue != null && rightValue != null) {
            return if (leftValue > rightValue) -1 else if (leftValue < rightValue) 1 else 0
        }
        return if (leftScore > rightScore) -1 else 1
    }

    /**
     * root.left is drawn leftwards from the final box's left edge and root.right rightwards from
     * its right edge, both starting at mid-height.
     */
    private fun drawBrackets(canvas: Canvas) {
        val root = rootPromotion ?: return
        linePaint.color = dimColor
        val centerY = measuredHeight / 2f
        val rowCount = teamCount / 4
        // halfSpan is the space between a team column and the final box; with width 1000,
        // teamWidth 200 and finalWidth 200 it is 200, leftEdge is 600, the box's right edge, and
        // rightEdge is 400, its left edge.
        val halfSpan = (measuredWidth - teamWidth * 2 - finalWidth) / 2
        // With columnSpacing 60 and roundCount 4, wingSpan is 20, so left-wing columns fall at
        // 380, 320, 260 and 200, the last on the team column edge.
        val wingSpan = halfSpan - columnSpacing * (roundCount - 1)
        val leftEdge = measuredWidth - teamWidth - halfSpan
        val rightEdge = teamWidth + halfSpan
        // Each wing starts highlighted only when its first node's two scores differ.
        val leftDecided = isScoreDecided(root.left)
        drawLeftBranch(canvas, root.left, root, 1, centerY, wingSpan, rowCount, rightEdge, leftDecided)
        val rightDecided = isScoreDecided(root.right)
        drawRightBranch(canvas, root.right, root, 1, centerY, wingSpan, rowCount, leftEdge, rightDecided)
    }

    // Highlights the winner's path: leaves follow the parent's result, inner nodes their own
    private fun chooseLineColor(
            node: MatchPromotion,
            parent: MatchPromotion,
            decided: Boolean,
            winner: Int,
            side: Int,
            paint: Paint
    ) {
        // Decided paths use highlightColor and undecided ones white; otherwise both branches apply
        // the same tests.
        when {
            !decided -> {
                // A node with no children takes its colour from the parent's result and is lit
                // only when the parent's leading side is this node.
                if (node.left == null && node.right == null) {
                    when {
                        compareScores(parent) == -1 && parent.left == node ->
                            paint.color = Color.WHITE
                        compareScores(parent) == 1 && parent.right == node ->
                            paint.color = Color.WHITE
                        else -> paint.color = dimColor
                    }
                } else {
                    // side 0 is the incoming horizontal line, -1 the upper arm and left score, 1
                    // the lower arm and right score; a lead lights the horizontal line and the
                    // leader's arm, while a tie lights none.
                    when {
                        winner == -1 && side <= 0 -> paint.color = Color.WHITE
                        winner == 1 && side >= 0 -> paint.color = Color.WHITE
                        else -> paint.color = dimColor
                    }
                }
            }
            node.left == null && node.right == null -> {
                when {
                    compareScores(parent) == -1 && parent.left == node ->
                        paint.color = highlightColor
                    compareScores(parent) == 1 && parent.right == node ->
                        paint.color = highlightColor
                    else -> paint.color = dimColor
                }
            }
            else -> {
                when {
                    winner == -1 && side <= 0 -> paint.color = highlightColor
                    winner == 1 && side >= 0 -> paint.color = highlightColor
                    else -> paint.color = dimColor
                }
            }
        }
    }

    /**
     * Draws one left-wing node, then recurses into its children: a horizontal line from its column
     * curX to nextX nearer the centre, then arms up to topY and down to bottomY where the children
     * sit. A null node returns at once, ending the path.
     */
    private fun drawLeftBranch(
            canvas: Canvas,
            node: MatchPromotion?,
            parent: MatchPromotion,
            round: Int,
            rowY: Float,
            span: Float,
            remaining: Int,
            nextX: Float,
            decided: Boolean
    ) {
        node ?: return
        // remaining counts the row pairs under this node and halves each round; at 0 the children
        // are one pair's slots, teamHeight + gap apart. For teamCount 16 the extents from round 1
        // are 2 * (3h + g), 3h + g, then h + g.
        val childCount = remaining / 2
        val extent = if (childCount == 0) teamHeight + gap else childCount * (3 * teamHeight + gap)
        val topY = rowY - extent / 2f
        val bottomY = 2 * rowY - topY
        // Round 1 is shortened to span, later rounds step columnSpacing outward, giving columns
        // 380, 320, 260 and 200 in the example above.
        val curX = if (round == 1) nextX - span else nextX - columnSpacing
        val winner = compareScores(node)

        chooseLineColor(node, parent, decided, winner, 0, linePaint)
        canvas.drawLine(curX, rowY, nextX, rowY, linePaint)

        if (node.left != null) {
            // A score of "-1" is not drawn; the left score sits above the line right of the arm,
            // the right score scoreOffset below it.
            if (node.leftScore != "-1") {
                chooseLineColor(node, parent, decided, winner, -1, scorePaint)
                canvas.drawText(node.leftScore, curX + gap, rowY - gap, scorePaint)
            }
            chooseLineColor(node, parent, decided, winner, -1, linePaint)
            canvas.drawLine(curX, topY, curX, rowY, linePaint)
        }
        if (node.right != null) {
            if (node.rightScore != "-1") {
                chooseLineColor(node, parent, decided, winner, 1, scorePaint)
                canvas.drawText(node.rightScore, curX + gap, rowY + scoreOffset, scorePaint)
            }
            chooseLineColor(node, parent, decided, winner, 1, linePaint)
            canvas.drawLine(curX, rowY, curX, bottomY, linePaint)
        }

        // A child stays decided only when this node was decided and that child's side leads, so
        // the highlight follows the winner outward and stops at a tie.
        val liftDecided = winner == -1 && decided
        val fallDecided = winner == 1 && decided
        drawLeftBranch(canvas, node.left, node, round + 1, topY, span, childCount, curX, liftDecided)
        drawLeftBranch(canvas, node.right, node, round + 1, bottomY, span, childCount, curX, fallDecided)
    }

    /**
     * Mirrors drawLeftBranch, starting at the final box's right edge and moving right, with scores
     * drawn cornerRadius left of each vertical arm.
     */
    private fun drawRightBranch(
            canvas: Canvas,
            node: MatchPromotion?,
            parent: MatchPromotion,
            round: Int,
            rowY: Float,
            span: Float,
            remaining: Int,
            prevX: Float,
            decided: Boolean
    ) {
        node ?: return
        val childCount = remaining / 2
        val extent = if (childCount == 0) teamHeight + gap else childCount * (3 * teamHeight + gap)
        val topY = rowY - extent / 2f
        val bottomY = 2 * rowY - topY
        val curX = if (round == 1) prevX + span else prevX + columnSpacing
        val winner = compareScores(node)

        chooseLineColor(node, parent, decided, winner, 0, linePaint)
        canvas.drawLine(prevX, rowY, curX, rowY, linePaint)

        if (node.left != null) {
            if (node.leftScore != "-1") {
                chooseLineColor(node, parent, decided, winner, -1, scorePaint)
                canvas.drawText(node.leftScore, curX - cornerRadius, rowY - gap, scorePaint)
            }
            chooseLineColor(node, parent, decided, winner, -1, linePaint)
            canvas.drawLine(curX, topY, curX, rowY, linePaint)
        }
        if (node.right != null) {
            if (node.rightScore != "-1") {
                chooseLineColor(node, parent, decided, winner, 1, scorePaint)
                canvas.drawText(node.rightScore, curX - cornerRadius, rowY + scoreOffset, scorePaint)
            }
            chooseLineColor(node, parent, decided, winner, 1, linePaint)
            canvas.drawLine(curX, rowY, curX, bottomY, linePaint)
        }

        val liftDecided = winner == -1 && decided
        val fallDecided = winner == 1 && decided
        drawRightBranch(canvas, node.left, node, round + 1, topY, span, childCount, curX, liftDecided)
        drawRightBranch(canvas, node.right, node, round + 1, bottomY, span, childCount, curX, fallDecided)
    }

    /**
     * Draws a dimColor outline of finalWidth by finalHeight centred in the view, fills it white
     * inset by gap, then a highlightColor tab badgeWidth by badgeHeight centred on the box's top
     * edge, with finalLabel over it.
     */
    private fun drawCenterBadge(canvas: Canvas) {
        val centerX = measuredWidth / 2f
        val centerY = measuredHeight / 2f
        val halfWidth = finalWidth / 2f
        val halfHeight = finalHeight / 2f

        boxPaint.color = dimColor
        boxPaint.style = Paint.Style.STROKE
        centerBounds.setEmpty()
        centerBounds.left = centerX - halfWidth
        centerBounds.top = centerY - halfHeight
        centerBounds.right = centerX + halfWidth
        centerBounds.bottom = centerY + halfHeight
        canvas.drawRoundRect(centerBounds, gap, gap, boxPaint)

        boxPaint.color = Color.WHITE
        boxPaint.style = Paint.Style.FILL
        centerBounds.inset(gap, gap)
        canvas.drawRoundRect(centerBounds, gap, gap, boxPaint)

        boxPaint.color = highlightColor
        centerBounds.setEmpty()
        centerBounds.left = centerX - badgeWidth / 2f
        centerBounds.top = centerY - halfHeight - badgeHeight / 2f
        centerBounds.right = centerBounds.left + badgeWidth
        centerBounds.bottom = centerBounds.top + badgeHeight
        canvas.drawRoundRect(centerBounds, cornerRadius, cornerRadius, boxPaint)

        // x centres the measured label; the baseline sits textMargin above the tab's bottom edge.
        canvas.drawText(
                finalLabel,
                centerX - titlePaint.measureText(finalLabel) / 2f,
                centerBounds.bottom - textMargin,
                titlePaint
        )
    }
}
