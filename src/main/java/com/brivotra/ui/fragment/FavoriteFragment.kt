/*
 * Shows the user's favorites in a grid, lets them open an item, delete one item in edit mode or
 * delete all after a confirm dialog, and guards the restricted variant behind a child-lock
 * password. initViews reads the restricted flag and wires the adapter and buttons, then
 * requestFavorites either asks the presenter directly or shows a password dialog first. The
 * presenter answers through showFavoritesData and onFavoriteDeleted, which update the adapter, the
 * total count and the empty text. The isEditMode flag is shared by onClick, the focus listeners,
 * the back key handler and onFavoriteDeleted, and they keep the edit icon in step with it.
 */
package com.brivotra.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.brivotra.R
import com.brivotra.adapter.FavoriteAdapter
import com.brivotra.contract.content.FavoritesContract
import com.brivotra.presenter.FavoritePresenter
import com.module.basemvp.BaseMVPActivity
import com.module.childlock.dialog.InputPasswordDialog
import com.module.childlock.dialog.SetPasswordDialog
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.module.codeprop.AppConfig
import com.module.event.UpdateVodFavEvent
import com.module.util.EventTracker
import com.module.util.ToastUtils
import com.module.util.WebLinkHelper
import com.module.view.ConfirmDialog
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.FavoriteList
import com.rentarex.result.GetFavoritesResultData
import com.therouter.TheRouter
import kotlinx.android.synthetic.main.fragment_record.*
import org.greenrobot.eventbus.Subscribe

/**
 * 收藏页面
 * */
class FavoriteFragment : BaseFragment<FavoritesContract.FavoritesPresenter>(),
    View.OnClickListener, FavoritesContract.FavoritesView {
    private val logTag = "FavoriteFragment"
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Flipped by the edit button and by the back key, and forced back to false when deletion
     * empties the list; its value is pushed to the adapter through setEditMode and decides the
     * edit icon colour.
     */
    private var isEditMode = false
    /**
     * Read once from the arguments in initViews; it picks the title, sends every load through the
     * child-lock dialogs and is forwarded to the detail page as extra_restrict.
     */
    private var isRestricted: Boolean = false
    override fun canHandleBack(): Boolean {
        return true
    }

    private val adapter by lazy {
        FavoriteAdapter()
    }
    /**
     * Only returned from useEventBus; while it is true the fragment receives UpdateVodFavEvent in
     * handSubscribeUpdate.
     */
    private var isEnabled: Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun useEventBus(): Boolean = isEnabled

    override fun createPresenter(): FavoritesContract.FavoritesPresenter = FavoritePresenter(this, this)

    override fun getLayoutId(): Int = R.layout.fragment_record

    override fun initViews() {
        // Parse whether this page is in adult mode (is_restricted) from arguments
        isRestricted = arguments?.getBoolean("is_restricted", false) ?: false
        if (isRestricted) {
            mTitleText.text = getString(R.string.personal_my_favorite_adult)
        } else {
            mTitleText.text = getString(R.string.personal_my_collection)
        }
        // This early return skips attaching the adapter and binding the listeners, so only the tip
        // text is shown and the edit and delete buttons do nothing.
        if (UserSessionManager.isPersonalIdentity()) {
            // Visitor: must set password first to view favorites
            mTextNoRecords.visibility = View.VISIBLE
            mTextNoRecords.text = getString(R.string.personal_set_pwd_visitor_tips)
            return
        }

        adapter.setHasStableIds(true)
        WebLinkHelper.setupTouchListConfig(mGridView, true)
        mGridView.adapter = adapter
        mTextNoRecords.visibility = View.GONE
        mTextNoRecords.text = getString(R.string.no_favorite_yet)
        bindListeners()
    }

    override fun isRestrictedMode(): Boolean = isRestricted

    /**
     * Called again from onReVisible with isRefreshing true, so a restricted page asks for the
     * password each time it becomes visible.
     */
    override fun requestFavorites(isRefreshing: Boolean) {
        if (isRestricted) {
            prepareChildLock(isRefreshing)
        } else {
            presenter.refreshFavorites()
        }
    }

    private fun bindListeners() {
        adapter.setLeftEdgeListener { backListener?.invoke() }
        adapter.setUpEdgeListener {
            mEditLayout.requestFocus()
        }
        adapter.setItemClickListener { isDelete, item ->
            if (isDelete) {
                deleteFavorite(item)
            } else {
                openFavorite(item)
            }
        }
        // Outside edit mode the icon is white when focused and gray otherwise; in edit mode it
        // becomes blue instead of gray when unfocused, so blue marks an active edit mode.
        mEditLayout.setOnFocusChangeListener { _, hasFocus ->
            if (isEditMode) {
                setEditIcon(if (hasFocus) 1 else 2)
            } else {
                setEditIcon(if (hasFocus) 1 else 0)
            }
        }
        mDeleteLayout.setOnFocusChangeListener { _, hasFocus ->
            setDeleteIcon(if (hasFocus) 1 else 0)
        }

        mEditLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mEditLayout -> {
                // Toggles the mode, picks the icon with the same rule as the focus listener, moves
                // focus into the grid and redraws every item so each one reflects the new mode.
                isEditMode = !isEditMode
                adapter.setEditMode(isEditMode)
                if (isEditMode) {
                    setEditIcon(if (v.hasFocus()) 1 else 2)
                } else {
                    setEditIcon(if (v.hasFocus()) 1 else 0)
                }
                mGridView?.requestFocus()
                adapter.notifyDataSetChanged()
            }
            R.id.mDeleteLayout -> {
                val msg = resources.getString(R.string.vod_delete_all_records)
                showDeleteConfirm(msg)
            }
        }
    }

    /**
     * Delete-all is refused while in edit mode, where a toast asks the user to leave that mode,
     * and also when the list is empty; only then is the dialog built and kept in confirmDialog.
     */
    private fun showDeleteConfirm(msg: String) {
        if (isEditMode) {
            ToastUtils.showToast(context,
                resources.getString(R.string.toast_enter_cancel_mode))
            return
        }
        if (adapter.getItemList().size == 0) {
            ToastUtils.showToast(context, resources.getString(R.string.empty_fav))
            return
        }
        confirmDialog = ConfirmDialog(context, R.layout.layout_delete_dialog).also {
            it.setMessage(msg)
            it.setPositiveButton(
                resources.getString(R.string.dlg_ok)
            ) { _, _ ->
                deleteAllFavorites()
            }
            it.setNegativeButton(
                resources.getString(R.string.dlg_cancel)
            ) { _, _ ->
            }
            it.setCanceledOnTouchOutside(false)
            it.show()
            // Focus goes to the OK button after show so the confirm key on a remote deletes at
            // once.
            it.getPositiveButton()?.requestFocus()
        }
    }

    /**
     * Passing a null item marks a delete-all; onFavoriteDeleted treats a null item as clearing the
     * whole list.
     */
    protected fun deleteAllFavorites() {
        // Collects the id of every item now in the adapter, for example items 3, 7 and 9 give [3,
        // 7, 9], sent with a null item.
        val ids = ArrayList<Int>()
        for (item in adapter.getItemList()) {
            ids.add(item.id)
        }
        presenter.deleteFavorites(ids, null)
    }

    /**
     * Sends a single-id list together with the item so onFavoriteDeleted removes only that entry.
     */
    protected fun deleteFavorite(item: FavoriteList) {
        val ids = ArrayList<Int>()
        ids.add(item.id)
        presenter.deleteFavorites(ids, item)
    }

    protected fun openFavorite(item: FavoriteList) {
        // Items whose type equals the topic type open the topic page by column id; all others open
        // the detail page, with extra_ts true only when contentType is "1".
        if (AppConfig.getTopicType() == item.type) { // special column page
            TheRouter.build("http://module_vod/TopicActivity")
                .withString("extra_topic_column_id", item.contentId)
                .withString("extra_topic_name", item.name)
                .withString("extra_topic_alias", item.alias)
                .withString("extra_play_entrance", "favorite_special")
                .withBoolean("extra_from_router", true)
                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                .navigation(context, null)
        } else {
            TheRouter.build("http://module_vod/VodDetailsActivity")
                .withString("extra_content_id", item.contentId)
                .withString("extra_play_type", "1")
                .withString("extra_type", item.type)
                // channel code
                .withString("extra_umeng_event_key", EventTracker.VodChannelCodes.getEventKey())
                .withString("extra_play_entrance", "favorite")
                .withBoolean("extra_ts", item.contentType == "1")
                .withBoolean("extra_restrict", isRestricted)
                .withBoolean("extra_from_router", true)
                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                .navigation(context, null)
        }

    }

    override fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
        mTextNoRecords.visibility = View.GONE
    }

    override fun hideProgress() {
        mLoadingView.visibility = View.GONE
    }

    override fun showFavoritesData(result: GetFavoritesResultData?) {
        // A null result, a null list or an empty list all take this branch: for a null list the
        // size falls back to 0, so the total shows "0", the adapter is cleared and the empty text
        // is shown.
        if (result == null || (result.favoriteList?.size ?: 0) <= 0) {
            backListener?.invoke()
            mTotalText?.text = "0"
            adapter.clearItems()
            mTextNoRecords?.visibility = View.VISIBLE
            return
        }
        adapter.replaceAll(result.favoriteList)
        // The total is read back from the adapter after replaceAll rather than from the result.
        var count = adapter.getItemList().size
        mTotalText?.text = count.toString()
        mTextNoRecords?.visibility = View.GONE
    }

    override fun showError(errCode: String) {
        (activity as BaseMVPActivity<*>).showErrorMsg(errCode, true)
    }

    override fun onDeleteFailed(errCode: String) {
    }

    /**
     * A null item clears everything, any other item is removed alone; if nothing is left, edit
     * mode is switched off with a gray icon and the empty text is shown, otherwise focus returns
     * to the grid, and the total is refreshed in both cases.
     */
    override fun onFavoriteDeleted(item: FavoriteList?) {
        if (item == null) {
            adapter.clearItems()
        } else {
            adapter.removeItem(item)
        }
        if (adapter.getItemList().size == 0) {
            setEditIcon(0)
            isEditMode = false
            adapter.setEditMode(isEditMode)
            mTextNoRecords.visibility = View.VISIBLE
            backListener?.invoke()
        } else {
            mGridView?.requestFocus()
        }
        mTotalText.text = adapter.getItemList().size.toString()
    }

    override fun onReVisible() {
        requestFavorites(true)
    }

    override fun requestInitialFocus() {
        if (adapter.getItemList().size > 0) {
            mGridView.requestFocus()
        }
    }

    /**
     * Back first leaves edit mode and is consumed; outside edit mode it calls backListener and
     * returns true, or returns false through the elvis when backListener is null.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (isEditMode) {
                    isEditMode = !isEditMode
                    setEditIcon(0)
                    adapter.setEditMode(isEditMode)
                    adapter.notifyDataSetChanged()
                } else {
                    backListener?.invoke() ?: return false
                }
                return true
            }
            // Left is consumed only while the edit button holds focus; otherwise it falls through
            // to false and the key is handled elsewhere.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (mEditLayout.hasFocus()) {
                    backListener?.invoke() ?: return false
                    return true
                }
            }
        }
        return false
    }

    // 0: gray, 1: white (focused), 2: blue
    private fun setEditIcon(type: Int) {
        // Any value other than 0, 1 or 2 leaves the current image unchanged.
        when (type) {
            0 -> mEditImg.setImageResource(R.mipmap.vod_icon_edit_gray)
            1 -> mEditImg.setImageResource(R.mipmap.vod_icon_edit_white)
            2 -> mEditImg.setImageResource(R.mipmap.vod_icon_edit_blue)
            else -> {}
        }
    }

    // 0: gray, 1: white (focused), 2: blue
    private fun setDeleteIcon(type: Int) {
        // Same mapping as setEditIcon; focus changes only ever pass 0 or 1 here.
        when (type) {
            0 -> mDeleteImg.setImageResource(R.mipmap.vod_icon_del_gray)
            1 -> mDeleteImg.setImageResource(R.mipmap.vod_icon_del_white)
            2 -> mDeleteImg.setImageResource(R.mipmap.vod_icon_del_blue)
            else -> {}
        }
    }

    /**
     * Reloads through presenter.loadFavorites whenever an UpdateVodFavEvent is posted.
     */
    @Subscribe
    fun handSubscribeUpdate(event: UpdateVodFavEvent) {
        presenter.loadFavorites()
    }

    /**
     * Returns early when there is no activity; otherwise the title and grid stay invisible until
     * showContent reveals them after the password step.
     */
    private fun prepareChildLock(isRefreshing: Boolean) {
        if (activity == null) return
        mTitleLayout.visibility = View.INVISIBLE
        mGridView.visibility = View.INVISIBLE
        ensureChildLock(isRefreshing)
    }

    private fun ensureChildLock(isRefreshing: Boolean) {
        // With no stored password key the user must create one first; otherwise the existing
        // password is asked for, and both callbacks carry isRefreshing on to showContent.
        if (TextUtils.isEmpty(LockPrefs.settings.getPasswordKey())) {
            ChildLockManager.getInstance().showSetPasswordDialog(
                childFragmentManager,
                PasswordSetCallback(this, isRefreshing),
            )
        } else {
            ChildLockManager.getInstance().showInputPasswordDialog(
                childFragmentManager,
                PasswordVerifyCallback(this, isRefreshing),
            )
        }
    }

    /**
     * Restores the views hidden by prepareChildLock, then refreshes or loads depending on how the
     * request started.
     */
    private fun showContent(isRefreshing: Boolean) {
        mTitleLayout.visibility = View.VISIBLE
        mGridView.visibility = View.VISIBLE
        if (isRefreshing) {
            presenter.refreshFavorites()
        } else {
            presenter.loadFavorites()
        }
    }

    /**
     * Holds the fragment so that a completed password setup shows a toast and then reveals the
     * content; the other two callbacks do nothing.
     */
    private class PasswordSetCallback(private val fragment: FavoriteFragment, private val isRefreshing: Boolean) :
        SetPasswordDialog.SetPasswordListener {
        override fun onPasswordSet() {
            ChildLockManager.showToast(fragment.context!!, fragment.context!!.getString(R.string.pwd_set_suc))
            fragment.showContent(isRefreshing)
        }

        override fun onPasswordInput() {}
        override fun onPasswordFinished() {}
    }

    /**
     * Only onSuccess reveals the content; a wrong password or back leaves the title and grid
     * hidden.
     */
    private class PasswordVerifyCallback(private val fragment: FavoriteFragment, private val isRefreshing: Boolean) :
        InputPasswordDialog.PasswordCallback {
        override fun onSuccess() {
            fragment.showContent(isRefreshing)
        }

        override fun onPasswordError() {}
        override fun onBackPressed() {}
    }

    companion object
}
