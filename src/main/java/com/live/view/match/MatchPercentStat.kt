/*
 * Draws one row per PercentStat: a centered label, then a horizontal bar split between visitor
 * (left) and home (right) in proportion to their values, and the two numbers mirrored near the
 * ends of the row. setPercentStats replaces the rows and requests a redraw. onMeasure caches the
 * horizontal center used for the even split. onDraw hands each row to drawBar and drawValues. All
 * vertical positions come from init as offsets within a row, shifted down by index * rowSpacing.
 */
package com.live.view.match

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.live.R
import com.zhy.autolayout.utils.AutoUtils

/**
 * 比赛百分比统计
 */
class MatchPercentStat : View {
    private val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val valuePaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val primaryBarPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val secondaryBarPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val percentStats = ArrayList<PercentStat>()

    /**
     * Vertical values here are offsets from a row's top and are added to index * rowSpacing when
     * drawn. barStartX insets the bar from both edges, so it spans barStartX to measuredWidth -
     * barStartX.
     */
    private var labelTop = 0f
    private var valueCenterX = 0f
    private var barTop = 0f
    private var valueTop = 0f
    private var barStartX = 0f
    private var barBottom = 0f
    private var centerX = 0f
    private var rowSpacing = 0f
    private var labelBaseline = 0f
    private var valueBaseline = 0f

    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    private fun init() {
        labelPaint.color = ContextCompat.getColor(context, R.color.color_font_normal)
        labelPaint.textSize = AutoUtils.getPercentWidthSize(28).toFloat()
        valuePaint.color = ContextCompat.getColor(context, R.color.color_font_normal)
        valuePaint.textSize = AutoUtils.getPercentWidthSize(36).toFloat()
        primaryBarPaint.color = ContextCompat.getColor(context, R.color.color_main)
        secondaryBarPaint.color = ContextCompat.getColor(context, R.color.color_match_percent_stat)

        labelTop = AutoUtils.getPercentWidthSize(20).toFloat()
        valueCenterX = AutoUtils.getPercentWidthSize(56).toFloat()
        barTop = AutoUtils.getPercentWidthSize(75).toFloat()
        valueTop = AutoUtils.getPercentWidthSize(85).toFloat()
        barStartX = AutoUtils.getPercentWidthSize(94).toFloat()
        barBottom = AutoUtils.getPercentWidthSize(95).toFloat()
        rowSpacing = AutoUtils.getPercentWidthSize(110).toFloat()
        val labelMetrics = labelPaint.fontMetrics
        // Puts the label's vertical center at AutoUtils.getPercentWidthSize(40) in each row, because half of ascent
        // + descent is the offset from the baseline to the glyph center.
        labelBaseline = AutoUtils.getPercentWidthSize(40).toFloat() - (labelMetrics.descent + labelMetrics.ascent) / 2
        val valueMetrics = valuePaint.fontMetrics
        // valueTop lies midway between barTop and barBottom (85 between 75 and 95 before
        // AutoUtils.getPercentWidthSize), so the values line up with the middle of the bar.
        valueBaseline = valueTop - (valueMetrics.descent + valueMetrics.ascent) / 2
    }

    fun setPercentStats(percentStats: ArrayList<PercentStat>) {
        this.percentStats.clear()
        this.percentStats.addAll(percentStats)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        centerX = (measuredWidth / 2).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        percentStats.forEachIndexed { index, percentStat ->
            val statNameWidth = labelPaint.measureText(percentStat.statName)
            canvas?.drawText(percentStat.statName, (measuredWidth - statNameWidth) / 2, labelBaseline + index * rowSpacing, labelPaint)

            drawBar(canvas, percentStat, index)

            drawValues(canvas, percentStat, index)
        }
    }

    /**
     * 绘制percent条
     */
    private fun drawBar(canvas: Canvas?, percentStat: PercentStat, index: Int) {
        // Equal values, including both zero, split the bar at centerX with a 2 px gap. Returning
        // here also keeps the division below from dividing by zero.
        if (percentStat.visitScore == percentStat.homeScore) {
            canvas?.drawRect(barStartX, barTop + index * rowSpacing, centerX - 1, barBottom + index * rowSpacing, secondaryBarPaint)
            canvas?.drawRect(centerX + 1, barTop + index * rowSpacing, measuredWidth - barStartX, barBottom + index * rowSpacing, primaryBarPaint)
            return
        }

        // Leaves a 1 px gap on each side of the split only when both sides are nonzero; when one
        // side is zero, the bar is a single unbroken rectangle.
        var mid = 0
        if (percentStat.visitScore != 0 && percentStat.homeScore != 0) {
            mid = 1
        }

        val maxWidth = measuredWidth.toFloat()
        // Integer division truncates. Visit 3 and home 7 give 300 / 10 = 30, so with width 1080
        // and barStartX 94, guestWidth is (1080 - 188) * 30 / 100 = 267.6.
        val visitScorePercent = percentStat.visitScore * 100 / (percentStat.visitScore + percentStat.homeScore)
        val guestWidth = (maxWidth - 2 * barStartX) * visitScorePercent / 100
        // 绘制左边的部分
        if (visitScorePercent != 0) {
            // Skipped when the truncated share is 0: for example, 1 against 200 gives 100 / 201 =
            // 0, which leaves the whole bar to the right part. The larger side gets
            // secondaryBarPaint and the smaller one primaryBarPaint.
            canvas?.drawRect(barStartX, barTop + index * rowSpacing, barStartX + guestWidth - mid, barBottom + index * rowSpacing, when {
                percentStat.visitScore > percentStat.homeScore -> secondaryBarPaint
                else -> primaryBarPaint
            })
        }

        // 绘制右边的部分
        if (visitScorePercent != 100) {
            // Uses the opposite paint choice to the left part. Skipped only at 100, which for
            // positive values needs homeScore 0, because truncation keeps near-full shares at 99.
            canvas?.drawRect(barStartX + guestWidth + mid, barTop + index * rowSpacing, measuredWidth - barStartX, barBottom + index * rowSpacing, when {
                percentStat.visitScore > percentStat.homeScore -> primaryBarPaint
                else -> secondaryBarPaint
            })
        }
    }

    /**
     * 绘制百分比值
     */
    private fun drawValues(canvas: Canvas?, percentStat: PercentStat, index: Int) {
        // isPercent only appends a percent sign; the stored values are shown, not the share
        // computed in drawBar.
        val visitScoreStr = when {
            percentStat.isPercent -> "${percentStat.visitScore}%"
            else -> "${percentStat.visitScore}"
        }
        val visitScoreWidth = valuePaint.measureText(visitScoreStr)
        // Each value is centered on valueCenterX, which lies inside the barStartX margin. The home
        // value is centered at the mirrored point measuredWidth - valueCenterX.
        canvas?.drawText(visitScoreStr, valueCenterX - visitScoreWidth / 2, valueBaseline + index * rowSpacing, valuePaint)

        val homeScoreStr = when {
            percentStat.isPercent -> "${percentStat.homeScore}%"
            else -> "${percentStat.homeScore}"
        }
        val homeScoreWidth = valuePaint.measureText(homeScoreStr)
        canvas?.drawText(homeScoreStr, measuredWidth - valueCenterX - homeScoreWidth / 2, valueBaseline + index * rowSpacing, valuePaint)
    }
}
