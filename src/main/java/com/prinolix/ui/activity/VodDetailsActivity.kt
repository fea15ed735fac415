package com.prinolix.ui.activity

import android.view.KeyEvent
import android.view.View
import com.download.util.DownloadHelper
import com.download.view.DownloadSelectDialog
import com.module.basemvp.BaseMvpActivity
import com.module.event.AutoPlayNextEpisodeEvent
import com.module.event.AwakenVoiceAssistEvent
import com.module.event.FinishVodDetailEvent
import com.module.event.RequestSubtitleEvent
import com.module.event.StopWhenPlayVoiceLiveEvent
import com.module.event.SubtitleSelectEvent
import com.module.util.ActivityLauncher
import com.module.util.ToastUtils
import com.rentarex.bean.SubTitleResult
import com.rentarex.result.AddSubscribeData
import com.rentarex.result.AssetData
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.FavoriteList
import com.rentarex.result.SearchByContentResultData
import com.prinolix.R
import com.prinolix.d.a.a.SearchContract
import com.prinolix.presenter.DetailPresenter
import kotlinx.android.synthetic.main.activity_vod_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 媒资详情：左侧信息、菜单（全屏/字幕/收藏/订阅）、小窗播放、选集与相关推荐。
 * Route fields are filled by VodDetailsActivity__TheRouter__Autowired before initViews.
 */
class VodDetailsActivity : BaseMvpActivity<SearchContract.Presenter>(), SearchContract.View2 {
    @JvmField var isFree = false
    @JvmField var isRestrict = false
    @JvmField var isTs = false
    @JvmField var isFormVoice = false
    @JvmField var columnId = 0
    @JvmField var voiceItemPosition = 0
    @JvmField var contentId = ""
    @JvmField var playEntrance = ""
    @JvmField var playType = ""
    @JvmField var voiceSearchWord = ""
    @JvmField var voiceTitle = ""
    @JvmField var type = ""
    @JvmField var umengEventCategory = ""
    @JvmField var umengEventKey = ""
    @JvmField var voiceStartTime = 0L

    private var assetData: AssetData? = null

    override fun getLayoutId(): Int = R.layout.activity_vod_details

    override fun createPresenter(): SearchContract.Presenter = DetailPresenter(this, this)

    override fun initViews() {
        mPlayerWindow.setPlayEntrance(playEntrance)
        mPlayerWindow.setFullScreenListener { full ->
            val panels = if (full) View.GONE else View.VISIBLE
            mLeftPanel.visibility = panels
            mMenuPanel.visibility = panels
            mBottomScrollView.visibility = panels
        }
        mMenuPanel.setChildClickListener { _, code -> onMenuClick(code) }
        mLeftPanel.setChildClickListener { _, code -> openPerson(if (code == 1) "cast_type_director" else "cast_type_actor") }
        mBottomScrollView.setSelectSeaonListener { id ->
            contentId = id
            presenter.loadDetail(contentId, type, null)
        }
    }

    private fun onMenuClick(code: Int) {
        val data = assetData ?: return
        when (code) {
            1 -> mPlayerWindow.enterFullScreen()
            2 -> mPlayerWindow.isPlayerReady()
            3 -> if (data.hasFavorite == "1") presenter.removeFavorite(data.favoriteId)
                 else presenter.addFavorite("1", data.name ?: "", data.contentId ?: contentId, false)
            4 -> DownloadSelectDialog(this).apply { show(); loadAssetDetail(data, type) }
            5 -> if (data.hasSubscribe == "1") presenter.unsubscribe(data.subscribeId)
                 else presenter.subscribe(type, data.contentId ?: contentId)
        }
    }

    private fun openPerson(castType: String) {
        ActivityLauncher.startActivityWithExtras(this, ActorDetailsActivity::class.java) { intent ->
            intent.putExtra("extra_has_detail", false)
            intent.putExtra("cast_type", castType)
            intent.putExtra("extra_content_id", contentId)
            intent.putExtra("extra_imdb", assetData?.imdb ?: "")
            intent.putExtra("extra_type", type)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (mPlayerWindow.handleKeyEvent(event.keyCode, event)) return true
        return super.dispatchKeyEvent(event)
    }

    override fun handleVoiceAssist(event: AwakenVoiceAssistEvent) {
        mPlayerWindow.onAwakenVoiceAssist(event)
    }

    override fun onResume() {
        super.onResume()
        background = false
    }

    override fun onPause() {
        super.onPause()
        background = true
    }

    fun setUseDefaultPlayer(useDefault: Boolean) {
        useDefaultPlayer = useDefault
    }

    fun onPlayComplete() {
        mPlayerWindow.exitFullScreen()
    }

    // ── SearchContract.View2: the presenter's outcomes ────────────────────────

    /** The presenter's start: load the item. */
    override fun requestDetail() {
        presenter.loadDetail(contentId, type, null)
    }

    override fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mLoadingView.visibility = View.GONE
    }

    override fun showAsset(assetData: AssetData) {
        val firstLoad = this.assetData == null
        this.assetData = assetData
        mLeftPanel.bindAsset(assetData, type)
        mLeftPanel.setNewSelect(assetData)
        mMenuPanel.bindAsset(assetData, type, isRestrict, isTs)
        mMenuPanel.setShowDownload(DownloadHelper.getInstance(this).isEnabled())
        mBottomScrollView.bindAsset(assetData, type, contentId) { index, changed ->
            if (changed) mPlayerWindow.selectIndex(index) else mPlayerWindow.enterFullScreen()
        }
        mPlayerWindow.loadDetail(assetData, isTs)
        // After the panel's own post on the introduction, which decides whether "more" shows; a
        // panel still inflating takes the request and gives the focus once it has inflated.
        if (firstLoad) mLeftPanel.findViewById<View>(R.id.mTextIntroduction)?.post { mLeftPanel.requestInitialFocus() }
            ?: mLeftPanel.requestInitialFocus()
        mPlayerWindow.play(contentId, 0, type, playType, 0, isRestrict, false, umengEventKey,
            umengEventCategory, isTs, assetData.volumnCount, assetData.simpleProgramList?.firstOrNull()?.seriesNumber ?: 1)
        presenter.searchRelated(type, contentId, 1, 0)
    }

    override fun showSearchResult(searchByContentResultData: SearchByContentResultData) {
        mBottomScrollView.bindRelated(searchByContentResultData.assetList, columnId, isRestrict)
    }

    override fun showSubtitle(subTitleResult: SubTitleResult, programId: String) {
        mPlayerWindow.setSubTitles(subTitleResult.data, programId)
    }

    override fun onFavoriteAdded(favorites: List<FavIdDataItem>) {
        assetData?.hasFavorite = "1"
        favorites.firstOrNull()?.let { assetData?.favoriteId = it.favoriteId }
        mMenuPanel.setFavoriteState(true)
        ToastUtils.showToast(this, getString(R.string.detail_collect_success_hint))
    }

    override fun onFavoriteRemoved(favoriteList: FavoriteList?) {
        assetData?.hasFavorite = "0"
        mMenuPanel.setFavoriteState(false)
        ToastUtils.showToast(this, getString(R.string.detail_no_collect_success_hint))
    }

    override fun showSubscribeResult(addSubscribeData: AddSubscribeData) {
        assetData?.hasSubscribe = "1"
        assetData?.subscribeId = addSubscribeData.subscribeId
        mMenuPanel.setSubscribeState(true)
    }

    /** Unsubscribed. */
    override fun onUnsubscribed() {
        assetData?.hasSubscribe = "0"
        mMenuPanel.setSubscribeState(false)
    }

    override fun showError(message: String) {
        showErrorMsg(message, false, "/api/portalCore/v4/getItemData", "vod", contentId, voiceTitle, "")
    }

    /** Add-favourite failed. */
    override fun showAddFavoriteError(errCode: String) {
        ToastUtils.showToast(this, getString(R.string.favorite_failed))
    }

    /** Remove-favourite failed. */
    override fun showRemoveFavoriteError(errCode: String) {
        ToastUtils.showToast(this, getString(R.string.rm_favorite_failed))
    }

    /** Related search failed. */
    override fun showRelatedError(errCode: String) {
        mBottomScrollView.bindRelated(null, columnId, isRestrict)
    }

    /** Subscribe failed. */
    override fun showSubscribeError(errCode: String) {
        ToastUtils.showToast(this, errCode)
    }

    /** Unsubscribe failed. */
    override fun showUnsubscribeError(errCode: String) {
        ToastUtils.showToast(this, errCode)
    }

    /** Subtitle list failed: play without subtitles. */
    override fun showSubtitleError(errCode: String) {
        mPlayerWindow.setSubTitles(null, "")
    }

    // ── Events (VodSubscriberIndex) ───────────────────────────────────────────

    @Subscribe
    fun onEventSubtitleSelect(event: SubtitleSelectEvent) {
        mPlayerWindow.isPlayerReady()
    }

    @Subscribe
    fun onEventRequestSubtitle(event: RequestSubtitleEvent) {
        presenter.loadSubtitle(event.contentId)
    }

    @Subscribe
    fun onEventAutoPlayNextEpisodeEvent(event: AutoPlayNextEpisodeEvent) {
        mBottomScrollView.selectEpisode(mPlayerWindow.getPlayIndex())
    }

    @Subscribe
    fun onEventFinish(event: FinishVodDetailEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopWhenPlayVoiceLive(event: StopWhenPlayVoiceLiveEvent) {
        mPlayerWindow.resumePlay()
    }

    companion object {
        const val EXTRA_RESTRICT = "extra_restrict"
        private var background = false
        private var useDefaultPlayer = true
        @JvmStatic var isControlTimer = false

        @JvmStatic fun isBackground(): Boolean = background

        @JvmStatic fun isPlayerAllowed(): Boolean = useDefaultPlayer
    }
}
