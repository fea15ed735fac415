/*
 * Shows a grid of viewing-history records that the user moves through with D-pad keys. From the
 * grid the user can open a record, delete single records in edit mode, or clear all records after
 * a confirmation dialog. The presenter from createPresenter supplies records through showItems and
 * is told about each deletion, while the fragment mirrors every deletion in the adapter itself
 * instead of reloading. editMode is shared by the click handler, the back-key handler and
 * removeRecord, and each of them pushes it into the adapter and refreshes the edit icon. Every
 * resume except the first asks the presenter to reload.
 */
package com.brivotra.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.brivotra.R
import com.brivotra.adapter.HistoryAdapter
import com.brivotra.contract.content.CartContract
import com.brivotra.dialog.HistoryWrapperBean
import com.brivotra.presenter.OfflineCachePresenter
import com.module.bean.Album
import com.module.codeprop.AppConfig
import com.module.util.EventTracker
import com.module.util.ToastUtils
import com.module.util.setupTouchListConfig
import com.module.view.ConfirmDialog
import com.therouter.TheRouter
import kotlinx.android.synthetic.main.fragment_record.*

class RecordFragment : BaseFragment<CartContract.CartPresenter>(), CartContract.CartView, View.OnClickListener {

    // When true, item clicks delete instead of open, the delete-all button is refused, and Back
    // leaves edit mode before doing anything else.
    private var editMode = false
    private var deleteDialog: ConfirmDialog? = null
    private var loading: Boolean = false
    private val adapter : HistoryAdapter by lazy()  {
        HistoryAdapter()
    }

    // The first onResume skips presenter.loadItems; every later resume calls it.
    private var firstResume = true

    override fun onReVisible() {
    }

    override fun createPresenter() : CartContract.CartPresenter {
        return OfflineCachePresenter(this,this)
    }

    override fun getLayoutId() : Int {
        return R.layout.fragment_record
    }

    override fun initViews() {
        mTitleText.text = getString(R.string.personal_recorde)

        // Set before the adapter is attached to the grid on the next lines.
        adapter.setHasStableIds(true)
        mGridView.setupTouchListConfig(true)
        mGridView.adapter = adapter
        // Stays hidden until showItems or a deletion finds no records left.
        mTextNoRecords.visibility = View.GONE
        mTextNoRecords.text = getString(R.string.empty_fav_play_recode)
        bindListeners()
    }

    private fun bindListeners() {
        // Leaving the grid's left edge hands control to the host through backListener, and leaving
        // its top edge moves focus to the edit button.
        adapter.setLeftEdgeListener {
            backListener?.invoke()
        }
        adapter.setUpEdgeListener {
            mEditLayout.requestFocus()
        }
        // In delete mode a click removes the record, otherwise it opens the program
        adapter.setItemClickListener { isDelete, bean ->
            if (isDelete) {
                removeRecord(bean)
            } else {
                val (album, _) = bean
                openProgram(album)
            }
        }
        // A focused edit button is always white (1); an unfocused one is blue (2) in edit mode and
        // gray (0) otherwise, so the mode stays visible after focus leaves.
        mEditLayout.setOnFocusChangeListener { _, hasFocus ->
            if (editMode) {
                updateEditIcon(if (hasFocus) 1 else 2)
            } else {
                updateEditIcon(if (hasFocus) 1 else 0)
            }
        }
        mDeleteLayout.setOnFocusChangeListener { _, hasFocus -> updateDeleteIcon(if (hasFocus) 1 else 0) }
        mEditLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.mEditLayout -> {
                // Example: edit mode off and the button focused; a click sets editMode true and
                // the icon white, then the grid takes focus and the focus listener turns the icon
                // blue. notifyDataSetChanged redraws every cell in the new mode.
                editMode = !editMode
                adapter.setEditMode(editMode)
                if (editMode) {
                    updateEditIcon(if (v.hasFocus()) 1 else 2)
                }else {
                    updateEditIcon(if (v.hasFocus()) 1 else 0)
                }
                mGridView?.requestFocus()
                adapter.notifyDataSetChanged()
            }
            R.id.mDeleteLayout -> {
                val confirmText: String = resources.getString(R.string.vod_delete_all_records)
                confirmDelete(confirmText)
            }
        }

    }

    // Refuses with a toast while in edit mode or when there are no records. Otherwise it builds a
    // new dialog on each call and focuses its OK button so a remote lands on it. Cancel does
    // nothing, and touching outside does not close the dialog.
    private fun confirmDelete(message: String) {
        if (editMode) {
            ToastUtils.showToast(context, resources.getString(R.string.toast_enter_cancel_mode))
            return
        }
        if (adapter.itemList.isEmpty()) {
            ToastUtils.showToast(context, resources.getString(R.string.empty_fav_play_recode))
            return
        }
        deleteDialog = ConfirmDialog(context, R.layout.layout_delete_dialog)

        deleteDialog?.setMessage(message)
        deleteDialog?.setPositiveButton(resources.getString(R.string.dlg_ok), DialogInterface.OnClickListener { dialogInterface, which -> onDeleteConfirm(dialogInterface, which) })
        deleteDialog?.setNegativeButton(resources.getString(R.string.dlg_cancel), DialogInterface.OnClickListener { dialogInterface, which -> ignoreDialog(dialogInterface, which) })
        deleteDialog?.setCanceledOnTouchOutside(false)
        deleteDialog?.show()
        deleteDialog?.positiveButton?.requestFocus()
    }


    private fun ignoreDialog(dialogInterface: DialogInterface, which: Int) {
    }

    private fun onDeleteConfirm(dialogInterface: DialogInterface, which: Int) {
        deleteAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Passing null to deleteRecord asks the presenter to clear everything, then the adapter is
    // emptied here and the count shows "0". editMode is left alone because confirmDelete refuses
    // while it is on.
    protected fun deleteAll() {
        presenter.deleteRecord(null)
        adapter.clearItems()
        updateEditIcon(0)
        mTextNoRecords.visibility = View.VISIBLE
        backListener?.invoke()
        mTotalText.text = adapter.itemList.size.toString()
    }

    // Example: with 3 records, removing one sets the count to "2" and returns focus to the grid.
    // Removing the last one leaves edit mode, shows the empty text and hands control to the host.
    protected fun removeRecord(bean: HistoryWrapperBean) {
        val (program1, _) = bean
        presenter.deleteRecord(program1)
        adapter.removeItem(bean)
        if (adapter.itemList.isEmpty()) {
            updateEditIcon(0)
            editMode = false
            adapter.setEditMode(editMode)
            mTextNoRecords.visibility = View.VISIBLE
            backListener?.invoke()
        } else {
            mGridView?.requestFocus()
        }

        mTotalText.text = adapter.itemList.size.toString()
    }


    // Albums whose type equals AppConfig.topicAlbumType() open the topic screen with title, alias,
    // poster and background. Any other album opens the detail screen with play type "1". Both
    // routes pass a history entrance tag and FLAG_ACTIVITY_NO_USER_ACTION.
    protected fun openProgram(programModel: Album) {
        if (AppConfig.topicAlbumType() == programModel.albumType) {
            TheRouter.build("http://module_vod/TopicActivity")
                .withString("extra_topic_column_id", programModel.contentId)
                .withString("extra_topic_name", programModel.albumTitle)
                .withString("extra_topic_alias", programModel.alias)
                .withString("extra_topic_poster", programModel.albumPic)
                .withString("extra_topic_background", programModel.albumBackgroud)
                .withString("extra_play_entrance", "history_special")
                .withBoolean("extra_from_router", true)
                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                .navigation(context, null)
        } else {
            TheRouter.build("http://module_vod/VodDetailsActivity")
                .withString("extra_content_id", programModel.contentId)
                .withString("extra_play_type", "1")
                .withString("extra_type", programModel.shelveType)
                .withString("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.umengEventKey())
                .withString("extra_play_entrance", "history")
                .withBoolean("extra_from_router", true)
                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                .navigation(context, null)

        }

    }

    // A null list and an empty list are handled alike. The count shown is read from the adapter
    // after replaceAll, not from the argument.
    override fun showItems(histories: List<HistoryWrapperBean>?) {
        if (histories?.isNotEmpty() == true) {
            adapter.replaceAll(histories)
            val totalCount = adapter.itemList.size
            mTotalText?.text = totalCount.toString()
            mTextNoRecords?.visibility = View.GONE
        } else {
            backListener?.invoke()
            mTotalText?.text = "0"
            adapter.clearItems()
            mTextNoRecords?.visibility = View.VISIBLE
        }
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun canHandleBack(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else{
            presenter.loadItems()
        }
    }

    // With no records, focus is left where it is.
    override fun requestInitialFocus() {
        if (adapter.itemList.isNotEmpty()) mGridView.requestFocus()
    }

    // Returning true marks the key as consumed. Back in edit mode only leaves edit mode, and Left
    // is consumed only while the edit button has focus. Every other key returns false.
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK->{
                if (editMode) {
                    editMode = false
                    updateEditIcon(0)
                    adapter.setEditMode(editMode)
                    adapter.notifyDataSetChanged()
                    return true
                }
                // Handled only when a back listener is set
                return backListener?.invoke() != null
            }
            KeyEvent.KEYCODE_DPAD_LEFT->{
                if (mEditLayout.hasFocus()){
                    return backListener?.invoke() != null
                }
            }
            else->{}
        }
        return false
    }

    // 0 = unfocused, 1 = focused, 2 = edit mode active without focus
    private fun updateEditIcon(type: Int) {
        if (type == 0) {
            mEditImg.setImageResource(R.mipmap.vod_icon_edit_gray)
        } else if (type == 1) {
            mEditImg.setImageResource(R.mipmap.vod_icon_edit_white)
        } else if (type == 2) {
            mEditImg.setImageResource(R.mipmap.vod_icon_edit_blue)
        }
    }

    // Uses the same 0/1/2 scheme as updateEditIcon; the focus listener passes only 0 or 1.
    private fun updateDeleteIcon(type: Int) {
        if (type == 0) {
            mDeleteImg.setImageResource(R.mipmap.vod_icon_del_gray)
        } else if (type == 1) {
            mDeleteImg.setImageResource(R.mipmap.vod_icon_del_white)
        } else if (type == 2) {
            mDeleteImg.setImageResource(R.mipmap.vod_icon_del_blue)
        }
    }
}
