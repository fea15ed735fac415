/*
 * Carries a pair of drawables, one for the normal state and one for the pressed state, but draws
 * nothing itself. It reports TRANSPARENT opacity and ignores alpha and colour filters, so the
 * wrapped drawables are reached only through the two getters.
 */
package com.module.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class SelectorDrawable(
    // 未点击drawable
    private val normalDrawable: Drawable,
    // 点击drawable
    private val selectDrawable: Drawable
) :
    Drawable() {
    fun getNormalDrawable(): Drawable {
        return this.normalDrawable
    }

    fun getSelectDrawable(): Drawable {
        return this.selectDrawable
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun draw(canvas: Canvas) {
        // 不绘制内容
    }
}
