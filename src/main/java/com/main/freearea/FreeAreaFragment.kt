package com.main.freearea

import android.view.KeyEvent
import com.live.epg.ChannelManager
import com.main.R
import com.main.ui.a.VodConfig
import com.module.basemvp.callback.BaseView
import com.module.codeprop.AppConfig
import com.module.event.FreeColumnGetDataEvent
import com.module.recommend.cache.RecommendCache
import com.module.ui.FocusFragment
import com.open.leanback.widget.VerticalGridView
import com.rentarex.presenter.ShelvePresenter
import com.rentarex.result.AssetList
import com.rentarex.result.Channel
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetColumnContentsResultData
import com.rentarex.result.GetShelveResult
import com.rentarex.view.ShelveView
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.FragmentEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home's free tab: one row per child of the free column that the launch prefetch (or the
 * home's column request, which then posts FreeColumnGetDataEvent) keeps in RecommendCache — the
 * free channels first when the live service holds them, then each column's titles.
 */
class FreeAreaFragment : FocusFragment<FreeAreaFragment.FreeAreaPresenter>() {
    private val adapter = FreeAreaAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_free_area

    override fun createPresenter() = FreeAreaPresenter(this)

    override fun useEventBus(): Boolean = true

    override fun initViews() {
        findView(R.id.mRvFreeArea)?.let { (it as VerticalGridView).adapter = adapter }
    }

    override fun onReVisible() = presenter.onStart()

    override fun isFocusEnabled(): Boolean = isViewCreated()

    /** UP from the first row, or BACK, hands the focus back to the tabs. */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK ||
                    keyCode == KeyEvent.KEYCODE_DPAD_UP && adapter.firstRowFocusable && adapter.isFocusInside())) {
            focusListener?.invoke()
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreeColumn(event: FreeColumnGetDataEvent) {
        if (hasPresenter()) presenter.onStart()
    }

    class FreeAreaPresenter(private val fragment: FreeAreaFragment) : BaseView, ShelveView {
        private var columns: List<ChildColumn> = ArrayList()
        private val channels = ArrayList<Channel>()
        private val assets = HashMap<Int, List<AssetList>>()

        override fun onStart() {
            val data = RecommendCache[AppConfig.freeColumnCode()] as? GetColumnContentsResultData
            columns = data?.childColumnList ?: return
            ChannelManager.fillFreeChannels(channels)
            // The first child is the free channels' column: with no channels for this user it has no row.
            if (channels.isEmpty()) columns = columns.drop(1)
            // Each column has its own request: a shelve presenter keeps only its latest one.
            columns.forEachIndexed { i, column ->
                if (i > 0 || channels.isEmpty()) {
                    ShelvePresenter(this).loadShelve(column.id, "2", VodConfig.maxItemCount, 1, null, 0)
                }
            }
            show()
        }

        override fun onStop3() {}

        override fun <T> lifecycleTransformer(): LifecycleTransformer<T> =
            fragment.bindUntilEvent(FragmentEvent.DESTROY)

        override fun onShelveSuccess(result: GetShelveResult, position: Int) {
            assets[position] = result.data.assetList ?: ArrayList()
            show()
        }

        override fun onShelveError(code: String, position: Int) {}

        private fun show() = fragment.adapter.updateData(columns, channels, assets)
    }
}
