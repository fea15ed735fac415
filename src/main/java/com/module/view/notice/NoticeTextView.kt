/*
 * A text view that attaches itself to the shared NoticeManagerNew as the display for system
 * notices (type 0) or channel notices (type 1). The type is chosen by a styled attribute when the
 * view is inflated. Construction reads the attributes, then hands startNotice to TaskRunner.
 * clearNotice empties and hides the view, closes the current notice and schedules startNotice
 * again. When the parent-duplicate flag is set, each visibility change is copied onto a ViewGroup
 * parent.
 */
package com.module.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.core.layout.TaskRunner
import com.module.R
import com.module.view.AutoFocusedTextView
import com.rentarex.cdn.UserSessionManager
import org.model.notice.NoticeManagerNew

/**
 * 系统公告和频道公告控件
 */
class NoticeTextView(context: Context, attrs: AttributeSet) : AutoFocusedTextView(context, attrs) {

    private val tag = "NoticeTextView"
    var mNoticeType = 0
    var mParentDuplicateVisibility = false

    init {
        applyStyleAttributes(context, attrs, 0)
    }

    private fun applyStyleAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

        // defStyleAttr is passed as both the default style attribute and the default style
        // resource, and init passes 0, so only the XML attrs and the theme supply values.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.NoticeTextView, defStyleAttr, defStyleAttr)
        // Types other than 0 or 1 start no notice.
        var type = ta.getInt(R.styleable.NoticeTextView_ntv_type, 0)
        mParentDuplicateVisibility = ta.getBoolean(R.styleable.NoticeTextView_ntv_parentDuplicateVisibility, false)
        ta.recycle()
        mNoticeType = type
        // startNotice runs through TaskRunner instead of inline, so the constructor does not call
        // the manager directly.
        TaskRunner.runTask("notice service", {
            startNotice()
        }, false)
    }

    fun startNotice() {
        if (mNoticeType == 0) {//系统消息
            // The view is registered on the manager, and start is chained on the value
            // setSysTextView returns.
            NoticeManagerNew.getInstance().setSysTextView(this)
                .start(
                    AppUtils.getPackageName2(context),
                    AppUtils.getVersionCode(context),
                    DeviceSerial.instance.serial,
                    UserSessionManager.getUserId())
        } else if (mNoticeType == 1) {//频道消息
            // For channel notices, start is called first and the view is only registered
            // afterwards.
            NoticeManagerNew.getInstance().start(AppUtils.getPackageName2(context),
                    AppUtils.getVersionCode(context),
                    DeviceSerial.instance.serial,
                    UserSessionManager.getUserId())
            // The post queues the channel view registration on this view's message queue, so it
            // runs after the current work finishes.
            post {
                NoticeManagerNew.getInstance().setChannelTextView(this,"")
            }
        }
    }

    fun clearNotice() {
        text = ""
        // This goes through the overridden setVisibility, so a parent that mirrors visibility is
        // hidden as well.
        visibility = GONE
        NoticeManagerNew.getInstance().closeNotice()
        TaskRunner.runTask("notice service", {
            startNotice()
        }, false)
    }

    /**
     * 设置频道
     */
    fun setChannelNotice(cCode: String?) {
        // A null code leaves the manager's current channel name unchanged.
        if (cCode == null) return
        NoticeManagerNew.getInstance().setChannelName(cCode)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (mParentDuplicateVisibility) {
            val parent = parent
            // A null parent, or one that is not a ViewGroup, is skipped.
            if (parent is ViewGroup) {
                parent.visibility = visibility
            }
        }
    }

}
