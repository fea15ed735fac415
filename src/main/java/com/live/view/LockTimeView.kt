/*
 * A panel for entering a start and an end time with D-pad keys and an on-screen keyboard. It
 * inflates its layout into itself, caches child lookups, and routes key events from the two time
 * fields and two buttons through one onKey handler that moves focus between them or consumes
 * certain arrows. Each field has its own TimeTextWatcher, which keeps startTime and endTime in
 * step with the text, hides the hint and advances focus once a field holds five characters.
 * Confirm, unlock, back and other keys are reported to the LockListener given to setLockListener.
 */
package com.live.view

import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.live.R
import com.module.util.LockTimeInputHelper

/**
 * 设置时间段弹窗
 */
class LockTimeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr), View.OnClickListener, View.OnKeyListener {
    
    /**
     * Last text seen in the first field, or null once it is emptied; TimeTextWatcher compares its
     * length with new text to detect an edit.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * While null, confirm, unlock, back and key events are dropped.
     */
    private var lockListener: LockListener? = null
    
    // 简单的视图缓存（避免重复 findViewById，查找一次后缓存）
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    
    /**
     * Inflation must come first, because every findViewCached call in setupListeners needs the
     * inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_locked_time, this, true)
        setupListeners()
    }
    
    /**
     * A failed lookup returns null and is not cached, so it is retried next time; callers cast
     * with as, which throws if the id is missing.
     */
    private fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }
    
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
    }
    
    private fun setupListeners() {
        (findViewCached(R.id.et_lock_time_one) as EditText).requestFocus()
        // The panel itself also gets the key listener, so keys dispatched to it reach onKey as
        // well.
        setOnKeyListener(this)
        (findViewCached(R.id.et_lock_time_one) as EditText).setOnKeyListener(this)
        (findViewCached(R.id.et_lock_time_two) as EditText).setOnKeyListener(this)
        (findViewCached(R.id.btn_pwd_time_ok) as Button).setOnKeyListener(this)
        (findViewCached(R.id.btn_pwd_time_unlock) as Button).setOnKeyListener(this)
        (findViewCached(R.id.et_lock_time_one) as EditText).addTextChangedListener(
            TimeTextWatcher(
                this,
                findViewCached(R.id.et_lock_time_one) as TextView
            )
        )
        (findViewCached(R.id.et_lock_time_two) as EditText).addTextChangedListener(
            TimeTextWatcher(
                this,
                findViewCached(R.id.et_lock_time_two) as TextView
            )
        )
        (findViewCached(R.id.btn_pwd_time_ok) as Button).setOnClickListener(this)
        (findViewCached(R.id.btn_pwd_time_unlock) as Button).setOnClickListener(this)
    }
    
    /**
     * Back is checked before the action type, so it removes the panel and then calls onBackPressed
     * without waiting for ACTION_DOWN.
     */
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeFromParent()
            lockListener?.onBackPressed()
            return true
        } else {
            lockListener?.onKeyPressed()
            // Returning false leaves the key to the framework's default handling; only ACTION_DOWN
            // events can move focus here.
            if (keyEvent == null || keyEvent.action != KeyEvent.ACTION_DOWN) {
                return false
            }
            if (view != null && view.id == R.id.et_lock_time_one) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    (findViewCached(R.id.btn_pwd_time_ok) as Button).requestFocus()
                    return true
                }
                // Left is consumed only with the cursor at index 0; with "12:3" and the cursor at
                // 2 it falls through so the cursor moves in the text.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (findViewCached(R.id.et_lock_time_one) as EditText).selectionStart == 0) {
                    return true
                }
            } else if (view != null && view.id == R.id.et_lock_time_two) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    (findViewCached(R.id.btn_pwd_time_ok) as Button).requestFocus()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (findViewCached(R.id.et_lock_time_two) as EditText).selectionStart == (findViewCached(R.id.et_lock_time_two) as EditText).text.length) {
                    return true
                }
            } else if (view != null && view.id == R.id.btn_pwd_time_ok) {
                // From confirm, up returns to the first field, left and right are consumed, and
                // down falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    (findViewCached(R.id.et_lock_time_one) as EditText).requestFocus()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true
                }
            } else if (view != null && view.id == R.id.btn_pwd_time_unlock) {
                // From unlock, only up moves focus (to confirm); every other arrow is consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    (findViewCached(R.id.btn_pwd_time_ok) as Button).requestFocus()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true
                }
            }
            return false
        }
    }
    
    override fun onClick(view: View?) {
        val clickedId = view?.id
        if (clickedId != null && clickedId == R.id.btn_pwd_time_ok) {
            // Either time is null if its field is empty.
            lockListener?.onConfirm(this, startTime, endTime)
            return
        }
        // Unlock is reported only when a listener is set; other view ids are ignored.
        val inputPwd = R.id.btn_pwd_time_unlock
        val listener = lockListener
        if (clickedId != null && clickedId == inputPwd && listener != null) {
            listener.onUnlockClick(this)
        }
    }
    
    /**
     * INVISIBLE rather than GONE keeps the hint's space, so hiding it does not shift the fields.
     */
    fun hideHint() {
        if ((findViewCached(R.id.mTvLockTimeHint)as TextView).visibility == View.VISIBLE) {
            (findViewCached(R.id.mTvLockTimeHint)as TextView).visibility = INVISIBLE
        }
    }
    
    /**
     * Setting the text fires each field's TimeTextWatcher, which hides the hint, updates startTime
     * and endTime and may move focus.
     */
    fun setTimes(startTime:String,endTime:String){
        (findViewCached(R.id.et_lock_time_one) as EditText).setText(startTime)
        (findViewCached(R.id.et_lock_time_two) as EditText).setText(endTime)
    }
    
    /**
     * strRes is a string resource id and colorRes a color resource id.
     */
    fun showHint(strRes: Int,colorRes: Int) {
        (findViewCached(R.id.mTvLockTimeHint)as TextView).setText(strRes)
        (findViewCached(R.id.mTvLockTimeHint)as TextView).setTextColor(resources.getColor(colorRes))
        (findViewCached(R.id.mTvLockTimeHint)as TextView).visibility = View.VISIBLE
    }
    
    private class TimeTextWatcher(
        private val owner: LockTimeView, private val timeView: TextView
    ) : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            owner.hideHint()
            if (timeView.id == R.id.et_lock_time_one) {
                // Needs a previous value and new text of two or more characters; a length change
                // marks an edit, e.g. startTime "08:30" and new text "08:3" pass both fields and
                // endTime to trimLockTimeInput.
                if (!TextUtils.isEmpty(owner.startTime) && !TextUtils.isEmpty(charSequence.toString()) && charSequence.toString().length > 1) {
                    if (charSequence.toString().length != owner.startTime?.length) {
                        LockTimeInputHelper.trimLockTimeInput(
                            owner.findViewCached(R.id.et_lock_time_one) as EditText,
                            owner.findViewCached(R.id.et_lock_time_two)  as EditText,
                            owner.endTime
                        )
                        // Updated here as well as in afterTextChanged, which sets it again after
                        // this method returns.
                        owner.startTime = charSequence.toString()
                    }
                }
                // Two or more characters without a colon send ":" to insertText for this field;
                // "08" qualifies, "08:" does not.
                if (!TextUtils.isEmpty(charSequence.toString()) && charSequence.toString().length >= 2 && !charSequence.toString().contains(":")) {
                    LockTimeInputHelper.insertText(
                        owner.findViewCached(R.id.et_lock_time_one)as EditText,
                        ":"
                    )
                }
            } else if (timeView.id == R.id.et_lock_time_two) {
                // Mirrors the first field with the roles swapped: the second field is passed
                // first, then the first field and startTime.
                if (!TextUtils.isEmpty(owner.endTime) && !TextUtils.isEmpty(charSequence.toString()) && charSequence.toString().length > 1) {
                    if (charSequence.toString().length != owner.endTime?.length) {
                        LockTimeInputHelper.trimLockTimeInput(
                            owner.findViewCached(R.id.et_lock_time_two)as EditText,
                            owner.findViewCached(R.id.et_lock_time_one) as EditText,
                            owner.startTime
                        )
                        owner.endTime = charSequence.toString()
                    }
                }
                if (!TextUtils.isEmpty(charSequence.toString()) && charSequence.toString().length >= 2 && !charSequence.toString().contains(":")) {
                    LockTimeInputHelper.insertText(
                        owner.findViewCached(R.id.et_lock_time_two)as EditText,
                        ":"
                    )
                }
            }
        }
        
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }
        
        override fun afterTextChanged(editable: Editable) {
            // An emptied field sets its time back to null, so onConfirm never reports deleted text.
            if (editable.isEmpty()) {
                if (timeView.id == R.id.et_lock_time_one) owner.startTime = null
                else if (timeView.id == R.id.et_lock_time_two) owner.endTime = null
            }
            // Five is the length of a time such as "08:30".
            if (editable.isNotEmpty()) {
                if (timeView.id == R.id.et_lock_time_one) {
                    owner.startTime = editable.toString()
                    // Focus jumps to the second field only when the first holds five or more
                    // characters and its cursor is at position 5 or later.
                    if (LockTimeInputHelper.getCursorPosition((owner.findViewCached(R.id.et_lock_time_one) as EditText)) >= 5 && (owner.findViewCached(R.id.et_lock_time_one)as EditText).text.toString().length >= 5
                    ) {
                        (owner.findViewCached(R.id.et_lock_time_two)as EditText).requestFocus()
                        // If the second field already has more than one character, its cursor goes
                        // to the start.
                        if((owner.findViewCached(R.id.et_lock_time_two)as EditText).text.toString().length > 1)(owner.findViewCached(R.id.et_lock_time_two)as EditText).setSelection(
                            0
                        )
                    }
                } else if (timeView.id == R.id.et_lock_time_two) {
                    owner.endTime = editable.toString()
                    // Focus moves to confirm only when both fields hold at least five characters
                    // and the second field's cursor is at 5 or later.
                    if (LockTimeInputHelper.getCursorPosition((owner.findViewCached(R.id.et_lock_time_two) as EditText)) >= 5
                        && (owner.findViewCached(R.id.et_lock_time_one) as EditText).text.toString().length >= 5
                        && (owner.findViewCached(R.id.et_lock_time_two) as EditText).text.toString().length >= 5
                    ) {
                        (owner.findViewCached(R.id.btn_pwd_time_ok) as Button).requestFocus()
                    }
                }
            }
        }
    }
    
    fun setLockListener(listener: LockListener) {
        this.lockListener = listener
    }
    
    /**
     * onConfirm receives the fields' text as stored, with no format check made by this class.
     */
    interface LockListener {
        fun onConfirm(view: LockTimeView, startTime: String?, endTime: String?)

        fun onUnlockClick(view: LockTimeView)
        
        fun onBackPressed()
        fun onKeyPressed()
    }
    
    /**
     * Uses performClick, so onClick runs and onConfirm fires just as for a real press.
     */
    fun clickConfirm() {
        (findViewCached(R.id.btn_pwd_time_ok) as Button).performClick()
    }
    
    /**
     * True once the panel has no parent, as after removeFromParent.
     */
    fun isDetached(): Boolean {
        return parent == null
    }
    
    /**
     * The parent is cast to ViewGroup with as, so this must only be called while the panel is
     * attached.
     */
    fun removeFromParent() {
        (parent as ViewGroup).removeView(this)
    }
}
