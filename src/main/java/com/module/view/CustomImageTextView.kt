/*
 * Compound view that inflates an icon-plus-text layout into itself, sets the icon from the
 * citv_icon XML attribute when one is given, and lets callers change the label through
 * setViewText.
 */
package com.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.zhy.autolayout.AutoLinearLayout

class CustomImageTextView(context: Context, attrs: AttributeSet) : AutoLinearLayout(context, attrs, 0) {

    private var iconResId: Int = -1
    private var icon: ImageView? = null
    private var text: TextView? = null
    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageTextView)
        val count = typeArray.indexCount
        // Only attributes actually set in XML are visited, so iconResId stays -1 when citv_icon is
        // absent.
        for (i in 0 until count) {
            val attr = typeArray.getIndex(i)
            when (attr) {
                R.styleable.CustomImageTextView_citv_icon -> {
                    // The default drawable is used only when the attribute is present but isn't a
                    // resource reference.
                    iconResId = typeArray.getResourceId(attr, R.drawable.icon_nation_add)
                }
            }
        }
        typeArray.recycle()
        val root = LayoutInflater.from(context).inflate(R.layout.layout_image_textview,this,true)
        icon = root.findViewById<View>(R.id.mImageIcon) as ImageView
        text = root.findViewById<View>(R.id.mText) as TextView
        // With -1 the image from the inflated layout is kept.
        if(iconResId != -1) icon?.setImageResource(iconResId)
    }

    fun setViewText(text:String){
        this.text?.text = text
    }

}
