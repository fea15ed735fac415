/*
 * Shows the chosen nation name as a focusable dropdown field and opens a NationPopup below itself
 * when clicked. Setup reads the popup size from styled attributes, inflates the layout and wires
 * the popup's selection callback. That callback updates the label, forwards position, name and
 * code to the registered OnItemSelectListener, and then dismisses the popup. Opening the popup
 * applies the unfocused style, and any dismissal restores the focused one. A back-key press
 * dismisses the popup as well.
 */
package com.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

/**
 * The view needs a non-null AttributeSet and always passes defStyleAttr 0, so it is meant to be
 * inflated from XML.
 */
class NationSelectView(context: Context, attrs: AttributeSet) : AutoLinearLayout(context, attrs, 0), View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private lateinit var rootView: View
    private var nationNameView: TextView? = null
    private var lineImageView: ImageView? = null
    private var popupWidth = 360
    private var popupHeight = 640
    /**
     * Public, and built once with the view's context; every click reopens this same instance.
     */
    var nationPopupWindow: NationPopup = NationPopup(context)
    private var onItemSelectListener: OnItemSelectListener? = null
    private var clickListener: OnClickListener? = null

    init {
        isFocusable = true
        // With focusableInTouchMode set, the first tap on an unfocused view takes focus instead of
        // producing a click.
        isFocusableInTouchMode = true
        isClickable = true
        // The view listens to its own focus, click and key events, so all three arrive at the
        // overrides below.
        onFocusChangeListener = this
        setOnClickListener(this)
        setOnKeyListener(this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.NationSelectView)
        val indexCount: Int = obtainStyledAttributes.indexCount
        var i = 0
        while (i < indexCount) {
            val index: Int = obtainStyledAttributes.getIndex(i)
            // When an attribute is absent, the 360 and 640 defaults stay.
            if (index == R.styleable.NationSelectView_nsv_popupWidth) {
                popupWidth = obtainStyledAttributes.getInt(index, 360)
            } else if (index == R.styleable.NationSelectView_nsv_popupHeight) {
                popupHeight = obtainStyledAttributes.getInt(index, 640)
            }
            i++
        }
        obtainStyledAttributes.recycle()
        // With attachToRoot true, inflate returns this view, so rootView is the layout itself and
        // the lookups search its new children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_nation_selecte_view, this, true)
        nationNameView = rootView.findViewById<View>(R.id.mTextNationName) as TextView
        lineImageView = rootView.findViewById<View>(R.id.mImageLine) as ImageView
        nationPopupWindow.setNationListener(object : NationPopup.NationListener {
            // Runs on selection: the label changes first, then the outside listener is told, and
            // only then does the popup close, which triggers the dismiss listener below.
            override fun onNationSelected(position: Int, nation: String, nationCode: String) {
                nationNameView?.text = nation
                onItemSelectListener?.onItemSelected(position, nation, nationCode)
                nationPopupWindow.dismiss()
            }
        })
        // This must run after the attribute loop so styled sizes are applied. AutoUtils.getPercentWidthSize scales
        // them.
        nationPopupWindow.width = AutoUtils.getPercentWidthSize(popupWidth)
        nationPopupWindow.height = AutoUtils.getPercentWidthSize(popupHeight)
        // Fires on every dismissal, whether by selection, the back key or the popup's own closing,
        // so the field always returns to the focused style afterwards.
        nationPopupWindow.setOnDismissListener {
            setFocusStyle(true)
        }
    }

    /**
     * The outside click callback runs before the popup opens; v is this view, so the popup anchors
     * directly under the field.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        nationPopupWindow.showAsDropDown(v, 0, 0)
        setFocusStyle(false)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        setFocusStyle(hasFocus)
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false lets the back key keep propagating after the popup closes.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            nationPopupWindow.dismiss()
        }
        return false
    }

    fun setNationName(nation: String) {
        if (nationNameView != null) {
            nationNameView!!.text = nation
        }
    }

    /**
     * true gives the red rounded background with a white line, and false gives the edit background
     * with a grey line. Focus changes and popup show/dismiss both drive this.
     */
    fun setFocusStyle(isFocused: Boolean) {
        if (isFocused) {
            setBackgroundResource(R.drawable.bg_dialog_rounded_rectangle_red)
            if (lineImageView != null) {
                lineImageView!!.setImageResource(R.color.color_ffffff)
            }
        } else {
            setBackgroundResource(R.mipmap.bg_dialog_edit)
            if (lineImageView != null) {
                lineImageView!!.setImageResource(R.color.color_5c6066)
            }
        }
    }

    /**
     * Despite its name, this stores the selection listener, not a click listener; a later call
     * replaces the earlier one.
     */
    fun setOnItemClickListener(listener: OnItemSelectListener) {
        onItemSelectListener = listener
    }

    fun setOnClickCallback(listener: OnClickListener) {
        clickListener = listener
    }

    interface OnItemSelectListener {
        fun onItemSelected(position: Int, nation: String, nationCode: String)
    }
}
