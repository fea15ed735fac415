/*
 * Shows a left-anchored popup listing stored push messages, with a header showing the unread
 * count. show() places the window and calls loadMessages(), which reads the list and unread count
 * from the DAO through an Rx chain and hands both to showMessages(). Clicking an item opens a
 * dialog chosen by its message type. If the item was unread, it is also marked read in the DAO
 * through TaskRunner and in the adapter at once, without waiting for the write. dismiss() posts an
 * unread-size event, restores the activity window alpha and disposes the pending load.
 */
package com.prinolix.view

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.norvanex.ui.click.PushProgramDialog
import com.common.utils.device.AppUtils
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.module.db.UmengPush
import com.module.db.UmengPushDao
import com.module.event.MsgUnReadSizeUpdateEvent
import com.prinolix.R
import com.prinolix.adapter.MessageListAdapter
import com.prinolix.dialog.PushMessageDialog
import com.prinolix.dialog.UpgradeDialog
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class MessagePopup(private val activity: Activity) : PopupWindow() {

    /**
     * Carries the message list and the unread count together, so one Rx emission delivers both to
     * showMessages().
     */
    data class PushMsgList(val list: MutableList<UmengPush>, val unReadSize: Int)

    /**
     * Lazy: the adapter is first touched by initList() during construction, while the DAO is first
     * touched by a load, click or delete.
     */
    val pushDao by lazy { UmengPushDao() }
    val adapter by lazy { MessageListAdapter() }

    private val messageNumberView: TextView
    val messageListView: MainFocusListView
    private val emptyView: TextView
    private val focusBorderView: FrameLayout

    private var programDialog: PushProgramDialog? = null

    private var upgradeDialog: UpgradeDialog? = null

    /**
     * Holds the current load subscription so dismiss() can cancel a query that has not yet
     * delivered.
     */
    private var disposable: Disposable? = null

    /**
     * Each dialog field keeps its last instance, so a still-visible dialog can be dismissed and
     * shown again with a new message.
     */
    private var eventDialog: PushMessageDialog? = null

    init {
        // Inflated with a null root, so the layout's own root size is ignored; width and height
        // are set below instead.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_news, null)
        // A focusable popup receives key events, which the BACK listeners on the list and the
        // empty view depend on.
        isFocusable = true
        // The width is 580 design units scaled by AutoUtils; the height fills the parent.
        width = AutoUtils.getPercentWidthSize(580)
        height = ViewGroup.LayoutParams.MATCH_PARENT

        messageNumberView = contentView.findViewById<View>(R.id.mTextMessageNumber) as TextView
        messageListView = contentView.findViewById<View>(R.id.mListViewMessage) as MainFocusListView
        emptyView = contentView.findViewById<View>(R.id.mTextEmpty) as TextView
        focusBorderView = contentView.findViewById<View>(R.id.mFocusBorderView) as FrameLayout

        // Must run after the four views above are assigned, because initList() wires listeners
        // onto them.
        initList()
    }

    /**
     * 处理登陆消息
     */
    fun handleMessage(message: UmengPush) {}

    fun initList() {
        messageListView.adapter = adapter
        messageListView.isFocusable = true
        messageListView.isFocusableInTouchMode = true

        messageListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onItemClick(parent, view, position, id)
        }

        // Clicking the empty view clears every stored message.
        emptyView.setOnClickListener { onDeleteClick(it) }
        emptyView.setOnKeyListener { v, keyCode, event -> onEmptyKeyDismiss(v, keyCode, event) }
        messageListView.setOnKeyListener { v, keyCode, event -> onListKeyDismiss(v, keyCode, event) }
    }

    /**
     * Items with a type outside the four branches open nothing, but they are still marked read
     * below.
     */
    private fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = adapter.getItem(position) ?: return
        when(item.messageType) {
            UmengPush.TYPE_ORDER -> {
                showProgramDialog(item)
            }
            UmengPush.TYPE_UPGRADE -> {
                showUpgradeDialog(item)
            }
            UmengPush.TYPE_LOGIN -> {
                handleMessage(item)
            }
            UmengPush.TYPE_EVENT -> {
                showEventDialog(item)
            }
        }
        // Already-read items stop here, so reopening them causes no DAO write and no count change.
        if (item.status == UmengPush.ALREADY_READ) return
        // The DAO update runs through TaskRunner while the in-memory item and adapter change
        // immediately, so the UI does not wait for the write.
        TaskRunner.execute("update msg status", {
            updateMessageStatus(item)
        }, false)
        item.status = UmengPush.ALREADY_READ
        adapter.markAsRead(messageListView, position)
        // The hint is recomputed from the adapter's own count, not decremented, so it matches what
        // the list shows.
        updateUnreadHint(adapter.unreadCount())
    }

    private fun updateMessageStatus(message: UmengPush) {
        pushDao.updateMessageStatusByMsgId(message.msgId)
    }

    /**
     * The UI is cleared and the hint set to zero at once, independent of when or whether the DAO
     * delete finishes.
     */
    private fun onDeleteClick(view: View?) {
        TaskRunner.execute("delete msg", {
            deleteAll()
        }, false)
        updateUnreadHint(0)
        adapter.clearDatas()
    }

    private fun deleteAll() {
        pushDao.deleteAllMessage()
    }

    /**
     * Only the ACTION_DOWN of BACK is consumed and dismisses the popup; the matching ACTION_UP and
     * every other key return false and pass on.
     */
    private fun onEmptyKeyDismiss(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN &&
            (keyCode == KeyEvent.KEYCODE_BACK)) {
            dismiss()
            true
        } else{
            false
        }
    }

    private fun onListKeyDismiss(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN &&
            (keyCode == KeyEvent.KEYCODE_BACK)) {
            dismiss()
            true
        } else {
            false
        }
    }

    fun loadMessages() {
        // The old list is cleared first, so stale entries are not shown while the query runs.
        adapter.clearDatas()
        disposable = Observable.fromCallable {
            queryMessages()
        }.compose(RxSchedulers.applySchedulers())
            .subscribe({
                showMessages(it)
            }, {
                onLoadError(it)
            })
    }

    private fun queryMessages(): PushMsgList {
        val versionName = AppUtils.getVersionName(activity)
        // Before querying, any stored message whose msgId equals the app's current version name is
        // deleted, so it never appears in the list.
        pushDao.deleteMessageByMsgId(versionName)
        return PushMsgList(pushDao.queryAllMessage() as MutableList<UmengPush>, pushDao.queryMessageUnReadSize())
    }

    private fun showMessages(pushMsgList: PushMsgList) {
        updateUnreadHint(pushMsgList.unReadSize)
        adapter.setDatas(pushMsgList.list)
        // Focus moves to the first row only after a 200 ms delay, giving the adapter time to lay
        // out rows. An empty list keeps focus where it is.
        messageListView.postDelayed({
            if (pushMsgList.list.isEmpty()) {
                return@postDelayed
            }
            messageListView.requestFocus()
            messageListView.setSelection(0)
        }, 200)
    }

    /**
     * A failed load shows a count of zero and leaves the list empty, since it was cleared before
     * the query.
     */
    private fun onLoadError(throwable: Throwable) {
        updateUnreadHint(0)
    }

    private fun updateUnreadHint(count: Int) {
        val start = activity.getString(R.string.message_number_hint)
        // Counts of 0 and 1 use the singular ending. Counts of 1–9 are zero-padded: 1 gives "01",
        // 5 gives "05" with the plural ending, 12 stays "12" and 0 stays "0".
        val end = activity.getString(if (count <= 1) R.string.message_number_hint_end else R.string.message_number_hint_end_complex)
        val number = if (count in 1..9) "0$count" else "$count"
        val hint = start + number + end
        val spannableString = SpannableString(hint)
        val span = TextAppearanceSpan(
            activity,
            R.style.style_msg_size_color
        )
        // The style span covers only the number. With a 10-character start and "05", it spans
        // indices 10 to 12.
        spannableString.setSpan(span, start.length, start.length + number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageNumberView.text = spannableString
    }

    /**
     * 显示升级弹窗
     */
    fun showUpgradeDialog(upMsg: UmengPush) {
        // The activity must be a FragmentActivity, or this cast throws.
        val fragmentManager: FragmentManager = (activity as FragmentActivity).supportFragmentManager
        // A visible dialog is dismissed and the same instance re-shown with the new message.
        // Otherwise a fresh dialog replaces any stored one.
        if (upgradeDialog?.isVisible == true) {
            upgradeDialog?.dismiss()
            upgradeDialog?.showWithPush(fragmentManager, "pushUpgradeDialog", upMsg)
        } else {
            upgradeDialog = UpgradeDialog()
            upgradeDialog?.showWithPush(fragmentManager, "pushUpgradeDialog", upMsg)
        }
    }

    /**
     * 显示订购弹窗
     * */
    fun showProgramDialog(upMsg: UmengPush) {
        val fragmentManager: FragmentManager = (activity as FragmentActivity).supportFragmentManager
        if (programDialog?.isVisible == true) {
            programDialog?.dismiss()
            programDialog?.showWithPush(fragmentManager, "pushProgramDialog", upMsg)
        } else {
            programDialog = PushProgramDialog()
            programDialog?.showWithPush(fragmentManager, "pushProgramDialog", upMsg)
        }
    }

    private fun showEventDialog(upMsg: UmengPush) {
        val fragmentManager: FragmentManager = (activity as FragmentActivity).supportFragmentManager
        if (eventDialog?.isVisible == true) {
            eventDialog?.dismiss()
            eventDialog?.showWithMessage(fragmentManager, "pushUpgradeDialog", upMsg)
        } else {
            eventDialog = PushMessageDialog()
            eventDialog?.showWithMessage(fragmentManager, "pushUpgradeDialog", upMsg)
        }
    }

    fun show() {
        // The animation style is set before showAtLocation so that this showing uses it.
        animationStyle = R.style.message_pop_style
        showAtLocation(activity.window.decorView.
            findViewById<ViewGroup>(android.R.id.content), Gravity.LEFT, 0, 0)
        loadMessages()
    }

    override fun dismiss() {
        // The event is posted before the view changes so listeners can refresh their unread badge.
        EventBus.getDefault().post(MsgUnReadSizeUpdateEvent())
        focusBorderView.visibility = View.GONE
        super.dismiss()
        setWindowAlpha(1.0f)
        // Disposing stops a still-running load from calling showMessages() after the popup is
        // gone.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    fun setWindowAlpha(alpha: Float) {
        // Reads the window attributes, changes the alpha and assigns them back, since the window
        // applies new attributes only on assignment.
        val params: WindowManager.LayoutParams = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

}
