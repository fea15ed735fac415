/*
 * Shows active download tasks in a divided RecyclerView and falls back to a default view for the
 * no-device, empty or no-network states the presenter reports. A connectivity receiver is
 * registered in initViews and again in onReVisible, guarded so one instance exists at a time. Each
 * network change calls loadFiles, and onDestroyView unregisters the receiver and pauses all
 * adapter tasks. The note text depends on the configured speed limit. reloadFiles runs from
 * refreshData or from the adapter's refresh callback.
 */
package com.download.fragment

import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.net.NetworkInfo
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.DividerItemDecoration
import com.common.utils.device.NetworkUtils
import com.download.R
import com.download.adapter.DownloadingAdapter
import com.download.task.DownloadTask
import com.download.local.LocalListContract.LocalListPresenter
import com.download.local.LocalListContract.LocalListView
import com.download.presenter.fragment.DownloadTasksFragmentPresenter
import com.download.util.DownloadHelper
import com.download.util.DownloadUtils
import com.module.receiver.NetworkChangeReceiver
import com.module.receiver.NetworkChangeReceiver.NetworkChangeListener
import com.module.util.PropertiesManager
import kotlinx.android.synthetic.main.frag_downloading.*

class DownloadingFragment : BaseDownloadFragment<LocalListPresenter>(), LocalListView,
    NetworkChangeListener {
    private val adapter: DownloadingAdapter by lazy {
        DownloadingAdapter(this)
    }
    private var networkReceiver: NetworkChangeReceiver? = null
    // useEventBus returns this value, and it stays false in this class, so this fragment does not
    // register for events.
    private var loadAllowed = false

    override fun onProgressChanged(taskId: Int) {

    }

    override fun useEventBus(): Boolean {
        return loadAllowed
    }

    override fun createPresenter(): LocalListPresenter {
        return DownloadTasksFragmentPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.frag_downloading

    override fun initViews() {
        registerNetworkReceiver()
        // With a speed limit set, the note carries the limit rendered by formatSize.
        mTvNote1.text = if (PropertiesManager.isDownloadSpeedLimited()) String.format(
            getString(R.string.download_note_1),
            DownloadUtils.formatSize(PropertiesManager.getDownloadSpeedLimit())
        ) else {
            // Without a limit, only the text before the first comma is kept: a note reading "X, Y"
            // becomes "X".
            val text = getString(R.string.download_note_1)
            text.substring(0, text.indexOf(","))
        }

        //分隔线
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(
            ColorDrawable(
                context!!.resources.getColor(R.color.color_0fc4c4c4)
            )
        )
        mVgView.addItemDecoration(decoration)
        // Stable ids must be enabled before setAdapter attaches the adapter.
        adapter.setHasStableIds(true)
        adapter.setRefreshCallback {
            presenter.reloadFiles()
        }
        mVgView.setAdapter(adapter)
    }

    override fun onReVisible() {
        registerNetworkReceiver()
        presenter.loadFiles()
    }

    fun refreshData() {
        presenter.reloadFiles()
    }

    override fun setLoading(loading: Boolean) {
        mLoading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showFiles(task: ArrayList<DownloadTask>) {
        mDefaultView.visibility = View.GONE
        mGroupContent.visibility = View.VISIBLE
        adapter.setTasks(task)
    }

    override fun showNoDevice() {
        getBackAction()?.invoke()
        mDefaultView.visibility = View.VISIBLE
        mGroupContent.visibility = View.GONE
        mDefaultView.setStateNoUsb()
    }

    override fun showEmptyView() {
        getBackAction()?.invoke()
        mDefaultView.visibility = View.VISIBLE
        mGroupContent.visibility = View.GONE
        mDefaultView.setStateEmpty()
        // post holds back the start of the download helper until the view's message queue runs,
        // after the empty state is applied.
        mDefaultView.post {
            DownloadHelper.builder.setContext(context!!).start()
        }
    }

    override fun showNoNetwork() {
        // A no-network report is ignored while NetworkUtils says the device is connected, so the
        // current list stays visible.
        if (NetworkUtils.isConnected(context)) return
        getBackAction()?.invoke()
        mDefaultView.visibility = View.VISIBLE
        mGroupContent.visibility = View.GONE
        mDefaultView.setStateNoNetwork()
    }

    override fun hasFocusedButton(): Boolean {
        val focusedChild = mVgView.getFocusedChild()
        val button = focusedChild?.findViewById<Button>(R.id.mBtDownload)
        return (focusedChild != null && button != null) && button.hasFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterNetworkReceiver()
        // All adapter tasks are paused once the view is torn down, after the receiver is released.
        adapter.pauseAll()
    }

    private fun registerNetworkReceiver() {
        // The null check means repeated calls from initViews and onReVisible register at most one
        // receiver.
        if (networkReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            networkReceiver = NetworkChangeReceiver()
            networkReceiver!!.setListener(this)
            if (context != null) {
                context!!.registerReceiver(networkReceiver, intentFilter)
            }
        }
    }

    private fun unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                if (context != null) {
                    // The field is cleared only after a successful unregister, so a later register
                    // call creates a new receiver.
                    context!!.unregisterReceiver(networkReceiver)
                    networkReceiver = null
                }
            } catch (e: IllegalArgumentException) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. The field is cleared anyway so that registration can start afresh.
                networkReceiver = null
            }
        }
    }

    override fun onNetworkInfoChanged(info: NetworkInfo?) {
        // Every connectivity broadcast, whether it connects or disconnects, triggers loadFiles;
        // the info argument is not inspected.
        presenter.loadFiles()
    }
}
