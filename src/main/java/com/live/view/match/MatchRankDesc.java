/*
 * Draws a bold title followed directly by a smaller subtitle on one text line, both read from XML
 * attributes when the view is built. initAttributes sets the strings and paints, onMeasure sizes
 * the view to the two text widths and the title font height, and onDraw paints both strings on a
 * shared, vertically centred baseline. The view takes no space when either string is empty.
 */
package com.live.view.match;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.live.R;
import com.rentarex.rx.RequestUtilsKt;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MatchRankDesc extends View {

    public Map<Integer, View> childViews = new LinkedHashMap<>();

    private String title = "", subtitle = "";
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final TextPaint subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public MatchRankDesc(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MatchRankDesc(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(attributeSet);
    }

    /**
     * Title and subtitle are read only when an attribute set is given, but the paints are always
     * set up; sizes 24 and 20 are scaled through AutoUtils.
     */
    private void initAttributes(AttributeSet attributeSet) {
        if (null != attributeSet){
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MatchRankDesc);
            // A missing attribute becomes an empty string.
            String titleAttr = typedArray.getString(R.styleable.MatchRankDesc_mrdTitle);
            title = titleAttr != null ? titleAttr : "";
            String subtitleAttr = typedArray.getString(R.styleable.MatchRankDesc_mrdSubtitle);
            subtitle = subtitleAttr != null ? subtitleAttr : "";
            // Recycling hands the TypedArray back to the framework once both strings have been
            // read out.
            typedArray.recycle();
        }
        titlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_font_main));
        titlePaint.setTextSize(AutoUtils.getPercentWidthSize(24));
        titlePaint.setFakeBoldText(true);
        subtitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_font_normal));
        subtitlePaint.setTextSize(AutoUtils.getPercentWidthSize(20));
    }


    /**
     * The measure specs are ignored, so size depends only on visibility and text. An INVISIBLE
     * view keeps its text-line height but takes no width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // 不可见时宽度为0，但保留文字高度
        if (getVisibility() == View.INVISIBLE){
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
            setMeasuredDimension(0, (int)(fontMetrics.bottom - fontMetrics.top));
        } else if ( RequestUtilsKt.isStringEmpty(title) || RequestUtilsKt.isStringEmpty(subtitle)) {
            // With only one string present, neither is shown.
            setMeasuredDimension(0, 0);
        } else {
            float titleWidth = titlePaint.measureText(title);
            float subtitleWidth = subtitlePaint.measureText(subtitle);
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
            // Height is the title font's top-to-bottom extent, so the smaller subtitle fits inside
            // it.
            setMeasuredDimension((int)(titleWidth + subtitleWidth), (int)(fontMetrics.bottom - fontMetrics.top));
        }

    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Same cases as onMeasure: nothing is drawn when the view is invisible or either string is
        // empty.
        if ( getVisibility() == View.INVISIBLE || RequestUtilsKt.isStringEmpty(title) || RequestUtilsKt.isStringEmpty(subtitle)){

        } else {
            float titleWidth = 0F;
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
            // Baseline that centres the glyphs, e.g. height 30, ascent -22 and descent 6 give 15 -
            // (-16)/2 = 23. The integer halving drops half a pixel on odd heights.
            float y = (float)(getMeasuredHeight() / 2) - (fontMetrics.descent + fontMetrics.ascent) / 2;
            if (RequestUtilsKt.isStringNotEmpty(title)){
                titleWidth = titlePaint.measureText(title);
                if (canvas != null) {
                    canvas.drawText(title, 0F, y, titlePaint);
                }
            }
            if (RequestUtilsKt.isStringNotEmpty(subtitle) && canvas != null){
                // The subtitle starts where the title ends and shares its baseline.
                canvas.drawText(subtitle, titleWidth, y, subtitlePaint);
            }
        }
    }



}
