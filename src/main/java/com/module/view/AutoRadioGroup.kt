/*
 * A RadioGroup whose children get layout params carrying auto-layout info read from their XML
 * attributes; before each measure pass a helper bound to this group adjusts the children from that
 * info.
 */
package com.module.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import com.zhy.autolayout.AutoLayoutInfo
import com.zhy.autolayout.c.AutoLayoutHelper

class AutoRadioGroup(context: Context?, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    private val autoLayoutHelper = AutoLayoutHelper(this)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Skipped in the layout editor, and run before super so the children's params are already
        // changed when RadioGroup measures them.
        if(!isInEditMode) autoLayoutHelper.adjustChildren()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun generateLayoutParams(attrs: AttributeSet): AutoLayoutParams {
        return AutoLayoutParams(context, attrs)
    }

    class AutoLayoutParams(c: Context, attrs: AttributeSet)
        : RadioGroup.LayoutParams(c, attrs), AutoLayoutHelper.AutoLayoutParams {

        private lateinit var mAutoLayoutInfo : AutoLayoutInfo

        init {
            // Read once per child from the same attributes that build the standard params.
            mAutoLayoutInfo = AutoLayoutHelper.getAutoLayoutInfo(c, attrs)
        }

        override fun getAutoLayoutInfo(): AutoLayoutInfo {
            return mAutoLayoutInfo
        }


    }

}
