/*
 * Lists finished local plays in a divided RecyclerView and swaps between that list and a default
 * view showing a no-device or empty state. The presenter made in createPresenter reports back
 * through setLoading, showPlays, showNoDevice and showEmptyList. onReVisible calls loadPlays,
 * while refreshData, an emptied adapter and each DownloadFinishEvent call reloadPlays.
 * hasFocusedButton lets the base class treat DPAD_LEFT as back when a row's play button has focus.
 */
package com.download.fragment

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.DividerItemDecoration
import com.download.R
import com.download.adapter.DownloadFinishAdapter
import com.download.bean.DownloadFinishEvent
import com.download.bean.LocalPlayBean
import com.download.local.LocalPlayContract.LocalPlayPresenter
import com.download.local.LocalPlayContract.LocalPlayView
import com.download.presenter.fragment.LocalFilesFragmentPresenter
import kotlinx.android.synthetic.main.frag_download_finish.*
import org.greenrobot.eventbus.Subscribe

class DownloadFinishFragment : BaseDownloadFragment<LocalPlayPresenter>(),
    LocalPlayView {

    private val adapter: DownloadFinishAdapter by lazy {
        DownloadFinishAdapter(this)
    }
    /**
     * useEventBus returns this value, and it stays true in this class, so the DownloadFinishEvent
     * subscription below is active.
     */
    private var loadAllowed = true

    override fun useEventBus(): Boolean {
        return loadAllowed
    }
    override fun createPresenter(): LocalPlayPresenter {
        return LocalFilesFragmentPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.frag_download_finish

    override fun initViews() {
        //分隔线
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(
            ColorDrawable(
                context!!.resources.getColor(R.color.color_0fc4c4c4)
            )
        )
        mVgView.addItemDecoration(decoration)
        // Stable ids are enabled before setAdapter attaches the adapter, as RecyclerView requires.
        adapter.setHasStableIds(true)
        // An emptied adapter triggers the same presenter.reloadPlays() call that refreshData makes.
        adapter.setOnEmptyListener {
            presenter.reloadPlays()
        }
        mVgView.setAdapter(adapter)
    }

    override fun onReVisible() {
        presenter.loadPlays()
    }

    fun refreshData() {
        presenter.reloadPlays()
    }

    override fun setLoading(loading: Boolean) {
        mLoading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showPlays(task: MutableList<LocalPlayBean>) {
        mDefaultView.visibility = View.GONE
        mGroupContent.visibility = View.VISIBLE
        adapter.setItems(task)
    }

    override fun showNoDevice() {
        // The back action runs before the default view is shown, in the same order as
        // showEmptyList.
        getBackAction()?.invoke()
        mDefaultView.visibility = View.VISIBLE
        mGroupContent.visibility = View.GONE
        mDefaultView.setStateNoUsb()
    }


    override fun showEmptyList() {
        getBackAction()?.invoke()
        mDefaultView.visibility = View.VISIBLE
        mGroupContent.visibility = View.GONE
        mDefaultView.setStateEmpty()
    }

    override fun hasFocusedButton(): Boolean {
        val focusedChild = mVgView.getFocusedChild()
        val button = focusedChild?.findViewById<Button>(R.id.mBtPlay)
        // True only when the focused row contains an mBtPlay button that itself holds focus; a
        // null focused child gives false.
        return (focusedChild != null && button != null) && button.hasFocus()
    }

    @Subscribe
    fun receiveDownloadFinish(event: DownloadFinishEvent) {
        refreshData()
    }
}
