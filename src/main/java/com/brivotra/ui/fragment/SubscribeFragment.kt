/*
 * Shows the user's subscription list in a vertical grid, with an edit button that switches the
 * list into per-item delete mode and a delete button that clears everything after a confirmation
 * dialog. The presenter loads and deletes data and reports back through showSubscribeList and
 * onSubscribeDeleted. The editMode flag is shared by the adapter, the edit icon, the back-key
 * handling and the delete dialog, so every path that changes it also updates the adapter and the
 * icon. An UpdateSubscribeEvent or a return to the screen reloads the list.
 */
package com.brivotra.ui.fragment

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivotra.R
import com.brivotra.adapter.SubscribeAdapter
import com.brivotra.contract.content.SubscribeContract
import com.brivotra.mvp.presenter.content.SubscribePresenter
import com.module.basemvp.BaseMVPActivity
import com.module.event.UpdateSubscribeEvent
import com.module.util.EventTracker
import com.module.util.ToastUtils
import com.module.util.WebLinkHelper
import com.module.view.ConfirmDialog
import com.module.view.LoadingView
import com.open.leanback.widget.VerticalGridView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.SubscribeData
import com.rentarex.result.SubscribeListData
import com.therouter.TheRouter
import org.greenrobot.eventbus.Subscribe

class SubscribeFragment : BaseFragment<SubscribeContract.SubscribePresenter>(),
    View.OnClickListener, SubscribeContract.SubscribeView {
    /**
     * When true, item clicks delete a single subscription instead of opening it, the bulk-delete
     * dialog is refused, and Back leaves edit mode before anything else.
     */
    private var editMode = false
    private var deleteDialog: ConfirmDialog? = null
    /**
     * This class never changes it from true, so useEventBus always reports true, which lets
     * handSubscribeUpdate receive UpdateSubscribeEvent.
     */
    private var loadEnabled = true

    private val adapter: SubscribeAdapter by lazy { SubscribeAdapter() }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun canHandleBack(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return loadEnabled
    }

    override fun createPresenter(): SubscribeContract.SubscribePresenter {
        return SubscribePresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.mTitleText).text =
            getString(R.string.personal_my_subscribe)
        // Stable ids are switched on before the adapter is attached to the grid below.
        adapter.setHasStableIds(true)
        requireView().findViewById<VerticalGridView>(R.id.mGridView).adapter = adapter
        WebLinkHelper.setupTouchListConfig(
            requireView().findViewById<VerticalGridView>(R.id.mGridView),
            true, false, null
        )
        // Visitors get the no-records text shown at once with a visitor tip instead of the
        // list-empty message. Signed-in users keep it hidden until showSubscribeList or
        // onSubscribeDeleted finds the list empty.
        if (UserSessionManager.isPersonalIdentity) {
            requireView().findViewById<TextView>(R.id.mTextNoRecords).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTextNoRecords).text =
                getString(R.string.personal_set_pwd_visitor_tips)
        } else {
            requireView().findViewById<TextView>(R.id.mTextNoRecords).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTextNoRecords).text =
                getString(R.string.no_subscribe_yet)
        }
        initListeners()
    }

    private fun initListeners() {
        adapter.setOnLeftEdge {
            backListener?.invoke()
        }
        adapter.setOnTopEdge {
            requireView().findViewById<View>(R.id.mEditLayout).requestFocus()
        }
        // The adapter passes in its own edit flag, so one click callback serves both modes: delete
        // the clicked row in edit mode, otherwise open its details.
        adapter.setOnItemClick { isEdit, feedItem ->
            if (isEdit) {
                deleteRecord(feedItem)
            } else {
                openDetails(feedItem)
            }
        }
        requireView().findViewById<View>(R.id.mEditLayout)
            .setOnFocusChangeListener { v, hasFocus ->
                this@SubscribeFragment.onEditFocusChanged(v, hasFocus)
            }
        requireView().findViewById<View>(R.id.mDeleteLayout)
            .setOnFocusChangeListener { v, hasFocus ->
                this@SubscribeFragment.onDeleteFocusChanged(v, hasFocus)
            }
        requireView().findViewById<View>(R.id.mEditLayout).setOnClickListener(this@SubscribeFragment)
        requireView().findViewById<View>(R.id.mDeleteLayout)
            .setOnClickListener(this@SubscribeFragment)
    }

    private fun onEditFocusChanged(v: View, hasFocus: Boolean) {
        // In edit mode, losing focus leaves the icon blue (2) rather than gray (0), so the mode
        // stays visible after the user moves into the grid.
        if (editMode) {
            updateEditIcon(if (hasFocus) 1 else 2)
        } else {
            updateEditIcon(if (hasFocus) 1 else 0)
        }
    }

    private fun onDeleteFocusChanged(v: View, hasFocus: Boolean) {
        updateDeleteIcon(if (hasFocus) 1 else 0)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.mEditLayout) {
            // The toggle is pushed to the adapter and the grid is fully redrawn, so every row
            // picks up the new mode. Focus then moves to the grid so the user can pick rows right
            // away.
            editMode = !editMode
            adapter.setEditMode(editMode)
            if (editMode) {
                updateEditIcon(if (v.hasFocus()) 1 else 2)
            } else {
                updateEditIcon(if (v.hasFocus()) 1 else 0)
            }
            view?.findViewById<VerticalGridView>(R.id.mGridView)?.requestFocus()
            adapter.notifyDataSetChanged()
        } else if (id == R.id.mDeleteLayout) {
            val message = resources.getString(R.string.vod_delete_all_records)
            showDeleteDialog(message)
        }
    }

    private fun showDeleteDialog(message: String) {
        // Bulk delete is refused while in edit mode and when there is nothing to delete. Each case
        // shows its own toast and opens no dialog.
        if (editMode) {
            ToastUtils.showToast(
                context,
                resources.getString(R.string.toast_enter_cancel_mode)
            )
            return
        }
        if (adapter.itemList.size == 0) {
            ToastUtils.showToast(
                context,
                resources.getString(R.string.no_subscribe_yet)
            )
            return
        }

        deleteDialog = ConfirmDialog(context, R.layout.layout_delete_dialog)
        deleteDialog!!.setMessage(message)
        deleteDialog!!.setPositiveButton(
            resources.getString(R.string.dlg_ok)
        ) { _, _ ->
            this@SubscribeFragment.deleteAllRecords()
        }
        deleteDialog!!.setNegativeButton(
            resources.getString(R.string.dlg_cancel)
        ) { _, _ -> }
        deleteDialog!!.setCanceledOnTouchOutside(false)
        deleteDialog!!.show()
        // The dialog's default button gets focus so a remote can confirm or cancel without first
        // navigating to it.
        deleteDialog!!.defaultButton()?.requestFocus()
    }

    /**
     * Sends every subscribeId currently in the adapter. The null bean pairs with onSubscribeDeleted,
     * where null clears the whole list instead of removing one item.
     */
    protected fun deleteAllRecords() {
        val ids = ArrayList<Int>()
        for (f in adapter.itemList) {
            ids.add(f.subscribeId)
        }
        presenter.deleteSubscribes(ids, null)
    }

    /**
     * A single-item delete passes the bean along so onSubscribeDeleted can remove just that row.
     */
    protected fun deleteRecord(bean: SubscribeData) {
        val ids = ArrayList<Int>()
        ids.add(bean.subscribeId)
        presenter.deleteSubscribes(ids, bean)
    }

    /**
     * Opens the detail screen through the router with the item's ids. The extra_ts flag is true
     * only when contentType is exactly "1".
     */
    protected fun openDetails(programModel: SubscribeData) {
        TheRouter.build("http://module_vod/VodDetailsActivity")
            .withString("extra_content_id", programModel.contentId)
            .withString("extra_play_type", "1")
            .withString("extra_type", programModel.type)
            .withString("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.eventKey())
            .withString("extra_play_entrance", "subscribe")
            .withBoolean("extra_ts", programModel.contentType == "1")
            .withBoolean("extra_from_router", true)
            .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            .navigation(context, null)
    }

    override fun showSubscribeList(subscribeListData: SubscribeListData?) {
        // A null response, a null list and an empty list are all treated as empty: the adapter is
        // cleared, the total reads "0" and backListener is invoked. Otherwise the adapter's
        // contents are replaced, e.g. 5 returned items make the total text "5".
        if (subscribeListData != null && (subscribeListData.subscribeList?.size ?: 0) > 0) {
            adapter.replaceAll(subscribeListData.subscribeList)
            val num = adapter.itemList.size
            view?.findViewById<TextView>(R.id.mTotalText)?.text = num.toString()
            view?.findViewById<TextView>(R.id.mTextNoRecords)?.visibility = View.GONE
        } else {
            backListener?.invoke()
            view?.findViewById<TextView>(R.id.mTotalText)?.text = "0"
            adapter.clearItems()
            view?.findViewById<TextView>(R.id.mTextNoRecords)?.visibility = View.VISIBLE
        }
    }

    override fun showError(errCode: String) {
        (activity as BaseMVPActivity<*>).showErrorMsg(errCode, true)
    }


    override fun showToast(errCode: String) {
        // empty implementation
    }

    /**
     * A null bean means the bulk delete finished and clears all rows; a non-null bean removes only
     * that row.
     */
    override fun onSubscribeDeleted(bean: SubscribeData?) {
        if (bean == null) {
            adapter.clearItems()
        } else {
            adapter.removeItem(bean)
        }

        // When the last row goes, edit mode is reset in the flag, the adapter and the icon, the
        // empty text is shown and backListener is invoked. Otherwise focus returns to the grid.
        if (adapter.itemList.size == 0) {
            updateEditIcon(0)
            editMode = false
            adapter.setEditMode(editMode)
            requireView().findViewById<TextView>(R.id.mTextNoRecords).visibility = View.VISIBLE
            backListener?.invoke()
        } else {
            view?.findViewById<VerticalGridView>(R.id.mGridView)?.requestFocus()
        }
        // The total always tracks the adapter after removal, e.g. deleting one of 3 rows shows
        // "2".
        requireView().findViewById<TextView>(R.id.mTotalText).text =
            adapter.itemList.size.toString()
    }

    override fun onReVisible() {
        presenter.loadSubscribes()
    }

    override fun showProgress() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
        // The empty text is hidden while loading. hideProgress does not restore it;
        // showSubscribeList decides visibility once data arrives.
        requireView().findViewById<TextView>(R.id.mTextNoRecords).visibility = View.GONE
    }

    override fun hideProgress() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
    }

    override fun requestInitialFocus() {
        // With no items, focus is left where it is, since the grid has nothing to focus.
        if (adapter.itemList.size > 0) {
            requireView().findViewById<VerticalGridView>(R.id.mGridView).requestFocus()
        }
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Back first leaves edit mode and consumes the key; only outside edit mode does it go to
        // backListener. The key is reported unhandled only when no listener is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                editMode = false
                updateEditIcon(0)
                adapter.setEditMode(editMode)
                adapter.notifyDataSetChanged()
                return true
            }
            return if (backListener != null) {
                backListener?.invoke()
                true
            } else {
                false
            }
        }

        // Pressing left while the edit button has focus is handled the same as Back outside edit
        // mode.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && requireView().findViewById<View>(R.id.mEditLayout).hasFocus()) {
            return if (backListener != null) {
                backListener?.invoke()
                true
            } else {
                false
            }
        }
        return false
    }

    // 0: gray, 1: focused (white), 2: edit mode without focus (blue)
    private fun updateEditIcon(state: Int) {
        when (state) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.mEditImg)
                    .setImageResource(R.mipmap.vod_icon_edit_gray)
            }

            1 -> {
                requireView().findViewById<ImageView>(R.id.mEditImg)
                    .setImageResource(R.mipmap.vod_icon_edit_white)
            }

            2 -> {
                requireView().findViewById<ImageView>(R.id.mEditImg)
                    .setImageResource(R.mipmap.vod_icon_edit_blue)
            }

            else -> {}
        }
    }

    /**
     * Only states 0 and 1 are passed by this class, so the blue image is not shown for the delete
     * button.
     */
    private fun updateDeleteIcon(state: Int) {
        when (state) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.mDeleteImg)
                    .setImageResource(R.mipmap.vod_icon_del_gray)
            }

            1 -> {
                requireView().findViewById<ImageView>(R.id.mDeleteImg)
                    .setImageResource(R.mipmap.vod_icon_del_white)
            }

            2 -> {
                requireView().findViewById<ImageView>(R.id.mDeleteImg)
                    .setImageResource(R.mipmap.vod_icon_del_blue)
            }

            else -> {}
        }
    }

    /**
     * Reloads the list from the presenter whenever another part of the app posts an
     * UpdateSubscribeEvent.
     */
    @Subscribe
    fun handSubscribeUpdate(event: UpdateSubscribeEvent) {
        presenter.loadSubscribes()
    }
}
