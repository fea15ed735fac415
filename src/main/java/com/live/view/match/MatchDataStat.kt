/*
 * Draws one text row per DataStat: the visitor value left-aligned at the side padding, the home
 * value right-aligned against the opposite padding, and the stat name centered between them.
 * setDataStats replaces the rows and requests a redraw. onMeasure caches the horizontal center.
 * draw stacks the rows every rowHeight pixels, using sizes scaled once in init.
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
 * 比赛特定数据统计
 */
class MatchDataStat : View {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val dataStats = ArrayList<DataStat>()

    private var centerX = 0f

    private var sidePadding = 0f
    private var rowHeight = 0f
    private var textBaseline = 0f

    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    private fun init() {
        textPaint.color = ContextCompat.getColor(context, R.color.color_font_normal)
        textPaint.textSize = AutoUtils.getPercentWidthSize(28).toFloat()
        sidePadding = AutoUtils.getPercentWidthSize(40).toFloat()
        rowHeight = AutoUtils.getPercentWidthSize(55).toFloat()
        val fontMetrics = textPaint.fontMetrics
        // Ascent is negative, so this centers the glyphs vertically in a row. With rowHeight 55,
        // ascent -26 and descent 7, the baseline is (55 - 7 + 26) / 2 = 37, which puts the glyph
        // middle at 27.5.
        textBaseline = (rowHeight - fontMetrics.descent - fontMetrics.ascent) / 2
    }

    fun setDataStats(dataStats: ArrayList<DataStat>) {
        this.dataStats.clear()
        // Copies the elements, so later changes to the caller's list only show after another call.
        this.dataStats.addAll(dataStats)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        centerX = (measuredWidth / 2).toFloat()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        dataStats.forEachIndexed { index, dataStat ->
            val baseline = index * rowHeight + textBaseline

            canvas?.drawText(dataStat.visitScore, sidePadding, baseline, textPaint)

            val homeScoreWidth = textPaint.measureText(dataStat.homeScore)
            // Subtracting the measured width makes the home text end exactly at the right padding.
            canvas?.drawText(dataStat.homeScore, measuredWidth - sidePadding - homeScoreWidth, baseline, textPaint)

            val statNameWidth = textPaint.measureText(dataStat.statName)
            canvas?.drawText(dataStat.statName, centerX - statNameWidth / 2, baseline, textPaint)
        }
    }
}
