/*
 * Bottom notification bar that inflates its own layout at construction and either shows a message
 * styled as success or error, or hides it. The mLayoutBottomBar, mImageNotify and mTextNotify
 * references resolve against that inflated layout, so the inflation in init must run before any
 * showNotify or hideNotify call.
 */
package com.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.module.R
import com.zhy.autolayout.AutoRelativeLayout
import kotlinx.android.synthetic.main.layout_dialog_bottom_bar.view.*

class DialogBottomBar(context: Context, attrs: AttributeSet) : AutoRelativeLayout(context, attrs) {


    enum class NotifyType{
        SUCCESS,
        ERROR
    }

    init {
        inflateLayout()
    }

    private fun inflateLayout(){
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_bottom_bar,this,true)
    }

    // Makes the bar visible first, then picks background, icon and text colour by type: white text
    // for success, dark text for error.
    fun showNotify(msg:String,type:NotifyType){
        this.visibility = View.VISIBLE
        when(type){
            NotifyType.SUCCESS ->{
                mLayoutBottomBar.setBackgroundResource(R.drawable.bg_notify_success)
                mImageNotify.setImageResource(R.drawable.icon_notify_success)
                mTextNotify.setTextColor(resources.getColor(R.color.color_ffffff))
            }
            NotifyType.ERROR ->{
                mLayoutBottomBar.setBackgroundResource(R.drawable.bg_notify_error)
                mImageNotify.setImageResource(R.mipmap.icon_notify_error)
                mTextNotify.setTextColor(resources.getColor(R.color.color_333333))
            }
        }
        mTextNotify.text = msg
    }

    fun hideNotify(){
        mTextNotify.text = ""
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        this.visibility = View.GONE
    }

}
