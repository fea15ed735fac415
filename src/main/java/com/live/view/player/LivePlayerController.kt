/*
 * Overlay for the live player that shows the channel number, a play notice, the buffering
 * indicator and a player-switching status line. Callers drive it through its show, hide and set
 * methods. The switch flow is showSwitching followed by showSwitchSuccess, which acts only if the
 * status is still showing and then posts hideStatusRunnable to clear it after 3 seconds. Child
 * views are looked up once per id through findCachedView.
 */
package com.live.view.player

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.live.R
import com.module.ui.BaseActivity
import com.module.view.notice.NoticeTextView

class LivePlayerController(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Posted on the status TextView so that showSwitching can cancel it with removeCallbacks when
     * a new switch starts before the 3000 ms delay ends.
     */
    private val hideStatusRunnable = Runnable {
        findCachedView<TextView>(R.id.mTvPlayStatus)!!.visibility = View.GONE
    }

    /**
     * Casting the constructor context means the overlay can only be created from a BaseActivity
     * context; any other context throws ClassCastException during construction.
     */
    var mActivity: BaseActivity = context as BaseActivity

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_live_player_controller, this, true)
    }

    private fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            findViewById<T>(id)
        } as T?
    }

    fun showChannelNo(channelNo: Int) {
        findCachedView<TextView>(R.id.mTextChannelNo)!!.text = channelNo.toString()
        findCachedView<TextView>(R.id.mTextChannelNo)!!.visibility = View.VISIBLE
    }

    fun hideChannelNo() {
        findCachedView<TextView>(R.id.mTextChannelNo)!!.visibility = View.GONE
    }

    /**
     * Empty text hides the notice view, but the text is assigned in both cases, so the view is
     * cleared as well.
     */
    fun setPlayNotice(text: String) {
        if (TextUtils.isEmpty(text)) {
            findCachedView<TextView>(R.id.mTvPlayNotice)!!.visibility = View.GONE
        } else {
            findCachedView<TextView>(R.id.mTvPlayNotice)!!.visibility = View.VISIBLE
        }
        findCachedView<TextView>(R.id.mTvPlayNotice)!!.text = text
    }

    fun setBufferVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        // Skipping an unchanged value keeps LivePlayerBufferView.setVisibility from running again
        // and repeating its animator and speed-listener register or unregister steps.
        if (findCachedView<LivePlayerBufferView>(R.id.mBufferView)?.visibility == visibility) return
        findCachedView<LivePlayerBufferView>(R.id.mBufferView)!!.visibility = visibility
    }

    fun setChannelName(channelName: String) {
        // If the notice view is absent, the call is skipped without error; the same applies in
        // hideNotice.
        findCachedView<NoticeTextView>(R.id.mNoticeView)?.setChannelNotice(channelName) ?: return
    }

    fun hideNotice() {
        findCachedView<NoticeTextView>(R.id.mNoticeView)?.startNotice() ?: return
    }

    fun showSwitching() {
        // Drops any hide still pending from an earlier success so it cannot hide this new
        // "switching" text.
        findCachedView<TextView>(R.id.mTvPlayStatus)!!.removeCallbacks(hideStatusRunnable)
        findCachedView<TextView>(R.id.mTvPlayStatus)!!.text = context.getString(R.string.vod_menu_switching_player)
        findCachedView<TextView>(R.id.mTvPlayStatus)!!.visibility = View.VISIBLE
        findCachedView<LivePlayerBufferView>(R.id.mBufferView)!!.hideSpeedText()
    }

    fun showSwitchSuccess() {
        // Success is shown only while the status is visible, i.e. after showSwitching and before
        // the delayed hide has run; otherwise nothing changes.
        if (findCachedView<TextView>(R.id.mTvPlayStatus)!!.visibility == View.VISIBLE) {
            findCachedView<TextView>(R.id.mTvPlayStatus)!!.text = context.getString(R.string.vod_menu_switch_player_success)
            findCachedView<TextView>(R.id.mTvPlayStatus)!!.postDelayed(hideStatusRunnable, 3000)
        }
    }
}
