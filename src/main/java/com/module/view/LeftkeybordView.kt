/*
 * Builds an on-screen search keyboard for remote-control use, where letter and number buttons,
 * space, delete, clear, feedback and a search button all write into one EditText. Each key edit
 * changes the builder first and then pushes it with setText. SearchTextWatcher then copies the
 * text back into inputText and marks a search as pending. Pressing search hands the trimmed text
 * to textChangeListener once per change. A right press on the edge keys goes to
 * searchRightKeyListener, and a right press at the end of the input goes to inputRightKeyListener.
 */
package com.module.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.module.R

/**
 * Acts as the click listener for every key button and as the key listener for the keys chosen in
 * setupListeners, so onClick and onKey tell keys apart by view id.
 */
class LeftkeybordView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet), View.OnClickListener, View.OnKeyListener {

    private val tagName = javaClass.simpleName
    /**
     * Receives the search keyword when the search button is pressed after a text change, with
     * leading and trailing characters at or below space trimmed off.
     */
    var textChangeListener: ((String) -> Unit)? = null
    /**
     * Asked when right is pressed with the cursor at the end of the input; its Boolean becomes the
     * key handler's result, so returning true consumes the press.
     */
    var inputRightKeyListener: (() -> Boolean)? = null
    /**
     * Asked on each right key-down on the views registered for onKey; a null listener leaves the
     * press unconsumed.
     */
    var searchRightKeyListener: (() -> Boolean)? = null
    var feedbackClickListener: (() -> Unit)? = null
    /**
     * Mirror of the input text that all keyboard edits change first; SearchTextWatcher replaces
     * its contents whenever the EditText text differs from it, such as after text arrives by
     * another input path.
     */
    private val builder: StringBuilder by lazy { StringBuilder() }
    /**
     * Last text reported by SearchTextWatcher; it is read by the Back-key check and used as the
     * search keyword.
     */
    private var inputText: CharSequence = ""
    /**
     * Set on every text change and cleared by a search, so pressing search twice without editing
     * fires textChangeListener only once; clearing the input also sets it, so the next search
     * sends an empty keyword.
     */
    private var searchPending = false
    private var alphabetMode = false
    /**
     * Guards the one-time ViewStub inflation: a ViewStub can be inflated only once, so the number
     * keys are wired only on the first switch.
     */
    private var numberKeyboardInflated = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_search_keybord_full_uni, this, true)
        setupListeners()
        // Starting in letter mode makes focusDefaultKey target the letter g until the first
        // switch.
        alphabetMode = true
    }

    private fun setupListeners() {
        findViewById<EditText>(R.id.etSearchInput).setOnClickListener { onSearchInputClick(it) }
        findViewById<EditText>(R.id.etSearchInput).addTextChangedListener(SearchTextWatcher(this))
        findViewById<ImageButton>(R.id.mIbSwitch).setOnClickListener(this)
        findViewById<Button>(R.id.a).setOnClickListener(this)
        findViewById<Button>(R.id.b).setOnClickListener(this)
        findViewById<Button>(R.id.c).setOnClickListener(this)
        findViewById<Button>(R.id.d).setOnClickListener(this)
        findViewById<Button>(R.id.e).setOnClickListener(this)
        findViewById<Button>(R.id.f).setOnClickListener(this)
        findViewById<Button>(R.id.g).setOnClickListener(this)
        findViewById<Button>(R.id.h).setOnClickListener(this)
        findViewById<Button>(R.id.i).setOnClickListener(this)
        findViewById<Button>(R.id.j).setOnClickListener(this)
        findViewById<Button>(R.id.k).setOnClickListener(this)
        findViewById<Button>(R.id.l).setOnClickListener(this)
        findViewById<Button>(R.id.m).setOnClickListener(this)
        findViewById<Button>(R.id.n).setOnClickListener(this)
        findViewById<Button>(R.id.o).setOnClickListener(this)
        findViewById<Button>(R.id.p).setOnClickListener(this)
        findViewById<Button>(R.id.q).setOnClickListener(this)
        findViewById<Button>(R.id.r).setOnClickListener(this)
        findViewById<Button>(R.id.s).setOnClickListener(this)
        findViewById<Button>(R.id.t).setOnClickListener(this)
        findViewById<Button>(R.id.u).setOnClickListener(this)
        findViewById<Button>(R.id.v).setOnClickListener(this)
        findViewById<Button>(R.id.w).setOnClickListener(this)
        findViewById<Button>(R.id.X).setOnClickListener(this)
        findViewById<Button>(R.id.Y).setOnClickListener(this)
        findViewById<Button>(R.id.Z).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibKeyDelete).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibKeySpace).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibKeyClear).setOnClickListener(this)
        findViewById<TextView>(R.id.flKeyFeedback).setOnClickListener(this)
        findViewById<Button>(R.id.mBtKeySearch).setOnClickListener(this)
        // Only these views forward right presses through onKey; the other keys have no key
        // listener and leave right presses to normal focus movement.
        findViewById<Button>(R.id.g).setOnKeyListener(this)
        findViewById<Button>(R.id.n).setOnKeyListener(this)
        findViewById<Button>(R.id.u).setOnKeyListener(this)
        findViewById<ImageButton>(R.id.ibKeySpace).setOnKeyListener(this)
        findViewById<Button>(R.id.mBtKeySearch).setOnKeyListener(this)
        findViewById<TextView>(R.id.flKeyFeedback).setOnKeyListener(this)
        findViewById<EditText>(R.id.etSearchInput).setOnKeyListener { v, keyCode, event ->
            onSearchInputKey(v, keyCode, event)
        }
    }

    /**
     * Clicking the input only hides the system soft keyboard, so text arrives through the
     * on-screen keys or hardware keys.
     */
    private fun onSearchInputClick(view: View) {
        hideSoftInput()
    }

    // Hands a right press on to the listener only when the cursor sits at the end of the input.
    private fun onSearchInputKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // A repeatCount of 0 fires once per press rather than on every auto-repeat, and
                // the selection check requires the cursor at the end, for text "abc" at position
                // 3.
                if (event?.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0 && findViewById<EditText>(R.id.etSearchInput).selectionEnd >= findViewById<EditText>(R.id.etSearchInput).text.length) {
                    return inputRightKeyListener?.invoke() ?: false
                }
            }
        }
        return false
    }

    fun focusFirstKey() {
        findViewById<Button>(R.id.a).requestFocus()
    }

    /**
     * Number mode is reached only after toggleKeyboardMode has inflated the stub, so key_7 exists
     * whenever alphabetMode is false.
     */
    fun focusDefaultKey() {
        if (alphabetMode) {
            findViewById<Button>(R.id.g).requestFocus()
        } else {
            findViewById<Button>(R.id.key_7).requestFocus()
        }
    }

    fun getFeedbackView(): View = findViewById<TextView>(R.id.flKeyFeedback)

    fun setHintSize(resId: Int) {
        val hint = SpannableString(context.getString(resId))
        // 16 with dip set to true sizes the hint in density-independent pixels across the whole
        // hint string; the size of typed text is untouched.
        val sizeSpan = AbsoluteSizeSpan(16, true)
        hint.setSpan(sizeSpan, 0, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.etSearchInput).hint = SpannedString(hint)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The first Back with text entered moves focus from anywhere else to the search button and
        // is consumed; Back while the search button already has focus, or with empty input, goes
        // on to super.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK && inputText.isNotEmpty() && !findViewById<Button>(R.id.mBtKeySearch).hasFocus()) {
            findViewById<EditText>(R.id.etSearchInput).clearFocus()
            findViewById<Button>(R.id.mBtKeySearch).requestFocus()
            return true
        }
        // Hardware digits are added here only while the EditText lacks focus, since a focused
        // EditText takes them itself; the digit branches do not return, so the event still reaches
        // super afterwards.
        if (event.action == KeyEvent.ACTION_DOWN && !findViewById<EditText>(R.id.etSearchInput).hasFocus()) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_0 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("0").also { setText(builder) } }
                KeyEvent.KEYCODE_1 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("1").also { setText(builder) } }
                KeyEvent.KEYCODE_2 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("2").also { setText(builder) } }
                KeyEvent.KEYCODE_3 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("3").also { setText(builder) } }
                KeyEvent.KEYCODE_4 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("4").also { setText(builder) } }
                KeyEvent.KEYCODE_5 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("5").also { setText(builder) } }
                KeyEvent.KEYCODE_6 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("6").also { setText(builder) } }
                KeyEvent.KEYCODE_7 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("7").also { setText(builder) } }
                KeyEvent.KEYCODE_8 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("8").also { setText(builder) } }
                KeyEvent.KEYCODE_9 -> findViewById<EditText>(R.id.etSearchInput).apply { builder.append("9").also { setText(builder) } }
                KeyEvent.KEYCODE_DEL -> {
                    if (builder.isNotEmpty()) {
                        // Removes the last character, so "ab1" becomes "ab"; with an empty builder
                        // the key falls through to super.
                        builder.delete(builder.length - 1, builder.length)
                        findViewById<EditText>(R.id.etSearchInput).setText(builder)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mBtKeySearch -> {
                if (!searchPending) {
                    return
                }
                searchPending = false
                // Trims characters up to and including space from both ends, so "  star " becomes
                // "star".
                val keyword = inputText.toString().trim { it <= ' ' }
                textChangeListener?.invoke(keyword)
                return
            }
            R.id.mIbSwitch -> {
                toggleKeyboardMode()
                return
            }
            R.id.ibKeyDelete -> {
                // Delete does nothing when the builder is empty.
                if (builder.isNotEmpty()) {
                    builder.delete(builder.length - 1, builder.length)
                    findViewById<EditText>(R.id.etSearchInput).setText(builder)
                }
                return
            }
            // Both space keys share this branch; ibKeySpace1 exists only after the number keyboard
            // is inflated.
            R.id.ibKeySpace, R.id.ibKeySpace1 -> {
                findViewById<EditText>(R.id.etSearchInput).apply {
                    builder.append(" ")
                    setText(builder)
                }
                return
            }
            R.id.ibKeyClear -> {
                // The builder is emptied before the text so the watcher sees "" equal to it and
                // leaves it empty.
                builder.delete(0, builder.length)
                findViewById<EditText>(R.id.etSearchInput).setText("")
                return
            }
            R.id.flKeyFeedback -> {
                feedbackClickListener?.invoke()
                return
            }
        }
        // Any other clicked view is a letter or digit key, and its tag must be the String to
        // append; a key without a String tag fails this cast.
        val textValue = view.tag as String
        findViewById<EditText>(R.id.etSearchInput).apply {
            builder.append(textValue)
            setText(builder)
        }
    }

    /**
     * Flips between letter rows 1 to 4 and number row 5 and swaps the switch icon to show the
     * other mode; the first call also inflates the number stub and wires its keys before flipping.
     */
    private fun toggleKeyboardMode() {
        if (!numberKeyboardInflated) {
            findViewById<ViewStub>(R.id.mVbNumberKeyboard).inflate()
            findViewById<Button>(R.id.key_0).setOnClickListener(this)
            findViewById<Button>(R.id.key_1).setOnClickListener(this)
            findViewById<Button>(R.id.key_2).setOnClickListener(this)
            findViewById<Button>(R.id.key_3).setOnClickListener(this)
            findViewById<Button>(R.id.key_4).setOnClickListener(this)
            findViewById<Button>(R.id.key_5).setOnClickListener(this)
            findViewById<Button>(R.id.key_6).setOnClickListener(this)
            findViewById<Button>(R.id.key_7).setOnClickListener(this)
            findViewById<Button>(R.id.key_8).setOnClickListener(this)
            findViewById<Button>(R.id.key_9).setOnClickListener(this)
            findViewById<ImageButton>(R.id.ibKeySpace1).setOnClickListener(this)
            findViewById<Button>(R.id.key_7).setOnKeyListener(this)
            findViewById<ImageButton>(R.id.ibKeySpace1).setOnKeyListener(this)
            numberKeyboardInflated = true
        }
        alphabetMode = !alphabetMode
        if (alphabetMode) {
            findViewById<ImageButton>(R.id.mIbSwitch).setImageResource(R.drawable.selector_vod_search_123)
            findViewById<LinearLayout>(R.id.mKeyboardLine1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mKeyboardLine2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mKeyboardLine3).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mKeyboardLine4).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mKeyboardLine5).visibility = View.GONE
        } else {
            findViewById<ImageButton>(R.id.mIbSwitch).setImageResource(R.drawable.selector_vod_search_abc)
            findViewById<LinearLayout>(R.id.mKeyboardLine1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mKeyboardLine2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mKeyboardLine3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mKeyboardLine4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mKeyboardLine5).visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the input's right-key handler, this fires on every key-down, including auto-repeats,
     * and does no cursor check.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                when (event?.action) {
                    KeyEvent.ACTION_DOWN -> {
                        return searchRightKeyListener?.invoke() ?: false
                    }
                }
            }
        }
        return false
    }

    private fun hideSoftInput() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etSearchInput).windowToken, 0)
    }

    /**
     * Keeps builder in step with the EditText: when the change came from setText(builder) the
     * strings match and builder is left alone, and otherwise builder is replaced by the new text.
     */
    private class SearchTextWatcher(private val owner: LeftkeybordView) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (owner.builder.toString() != charSequence.toString()) {
                owner.builder.clear()
                owner.builder.append(charSequence.toString())
            }
            // Runs for every change, including the ones caused by the keyboard's own setText
            // calls.
            owner.searchPending = true
            owner.inputText = charSequence
        }

        override fun afterTextChanged(editable: Editable?) {}
    }
}
