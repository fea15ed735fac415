/*
 * Builds a dropdown selector row in code: a weighted text label, a thin divider and an arrow icon.
 * A click shows a DropdownPopup below the row and rotates the arrow up; choosing an entry copies
 * that entry's text into the label, and dismissing the popup rotates the arrow back and sets the
 * red background. Focus changes swap the background between red and gray. Entries are kept both
 * here and in the popup, and setItems keeps the two in step.
 */
package com.module.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class DropDownListView(context: Context,attr:AttributeSet) : AutoLinearLayout(context,attr,0){

    private lateinit var mTextView: TextView
    private lateinit var mArrowImg: ImageView
    private val dropDownPopup = DropdownPopup(context)
    /**
     * Mirror of the popup's entries, so an index reported by the popup maps back to its text.
     */
    private val items = ArrayList<String>()
    init {
        initViews()
        initPopup()
    }

    fun setItems(data:ArrayList<String>){
        // Cleared first so a second call replaces the entries rather than appending to them.
        items.clear()
        items.addAll(data)
        dropDownPopup.setItems(data)
    }

    private fun initViews(){
        // Lets the row take focus, which drives the background in onFocusChanged, and receive
        // clicks.
        isFocusable = true
        isClickable = true
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.bg_pop_rounded_rectangle_gray)
        val padding = AutoUtils.getPercentWidthSize(20)
        setPadding(padding,0,padding,0)

        mTextView = TextView(context)
        mTextView.setTextColor(Color.WHITE)
        mTextView.setSingleLine()
        mTextView.gravity = Gravity.CENTER_VERTICAL
        mTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
        // The size is given in pixels, so the value from AutoUtils.getPercentWidthSize(32) is used unchanged.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoUtils.getPercentWidthSize(32).toFloat())
        // Zero width with weight 1 gives the label all space left after the divider and arrow, so
        // long text is cut off instead of pushing the arrow out.
        val textParams = AutoLinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT)
        textParams.weight = 1f
        addView(mTextView,textParams)

        val divider = View(context)
        val dividerParams = AutoLinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(1),AutoUtils.getPercentHeightSize(38))
        dividerParams.leftMargin = AutoUtils.getPercentWidthSize(15)
        dividerParams.rightMargin = AutoUtils.getPercentWidthSize(15)
        divider.setBackgroundColor(Color.parseColor("#5c6066"))
        addView(divider,dividerParams)

        mArrowImg = ImageView(context)
        mArrowImg.setImageResource(R.drawable.icon_dropdown_arrow)
        val arrowParams = AutoLinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(20),AutoUtils.getPercentHeightSize(14))
        addView(mArrowImg,arrowParams)
    }

    private fun initPopup(){
        dropDownPopup.apply {
            // The index is used directly on items, so it must fall within the list last given to
            // setItems.
            setItemListener { index ->
                mTextView.text = items[index]
            }
            setOnDismissListener {
                animateArrow(false)
                setBackgroundResource(R.drawable.bg_pop_rounded_rectangle_red)
            }
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if(gainFocus){
            setBackgroundResource(R.drawable.bg_pop_rounded_rectangle_red)
        }else{
            setBackgroundResource(R.drawable.bg_pop_rounded_rectangle_gray)
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    fun setText(content:String){
        mTextView.text = content
    }

    fun getText():String{
        return mTextView.text.toString().trim()
    }

    /**
     * Rotates the arrow up, shows the gray look while open, then opens the popup shifted left by
     * the same scaled 20 used as padding, before super runs any click listener.
     */
    override fun performClick(): Boolean {
        animateArrow(true)
        setBackgroundResource(R.drawable.bg_pop_rounded_rectangle_gray)
        dropDownPopup.showAsDropDown(this,AutoUtils.getPercentWidthSize(-20),0)
        return super.performClick()
    }

    /**
     * Always animates between fixed angles over 200 ms, 0 to 180 when opening and 180 to 0 on
     * close, whatever the arrow's current rotation.
     */
    private fun animateArrow(shouldRotateUp: Boolean) {
        val startRotation : Float
        val endRotation : Float

        if (shouldRotateUp) {
            startRotation = 0f
            endRotation = 180f
        } else {
            startRotation = 180f
            endRotation = 0f
        }
        ObjectAnimator.ofFloat(mArrowImg, "rotation", startRotation, endRotation).apply {
            duration = 200
        }.start()
    }

}
