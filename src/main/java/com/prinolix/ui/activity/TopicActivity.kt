/*
 * Shows one topic's assets in a grid, with a toggle that adds the topic to or removes it from
 * favorites. initViews reads the launch extras, attaches the adapter and listeners, then asks the
 * presenter to load the topic. The presenter calls showData back, which stores the shelve data,
 * sets the favorite label and fills the grid with a trailing "more" entry. Later collect clicks go
 * to the presenter, and showFavIds, onFavoriteRemoved or the failure callbacks update the label
 * and show toasts. Until showData has run, shelveData is null and collect clicks do nothing.
 */
package com.prinolix.ui.activity

import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.module.basemvp.BaseMvpActivity
import com.module.recommend.cache.RecommendCache
import com.module.util.ActivityLauncher
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.ToastUtils
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.AssetList
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.GetShelveData
import com.prinolix.R
import com.prinolix.adapter.TopicAdapter
import com.prinolix.d.a.a.FavoriteContract
import com.prinolix.presenter.FavoritePresenter
import kotlinx.android.synthetic.main.activity_topic.*

class TopicActivity : BaseMvpActivity<FavoriteContract.Presenter>(), FavoriteContract.View2 {

    @JvmField var topicColumnId = 0
    // Set by showData and read by the collect handler. showFavIds overwrites its favoriteId, so a
    // later remove uses the id returned by the last add.
    private var shelveData: GetShelveData? = null
    @JvmField var topicName = ""
    @JvmField var topicAlias: String? = ""
    @JvmField var topicPoster: String? = ""
    @JvmField var topicBackground: String? = ""
    @JvmField var playEntrance = ""

    // The adapter is built on first access. registerStateListener only returns this same instance,
    // so every call in the class shares one adapter.
    private val adapterLazy =
        lazy {
            TopicAdapter()
        }

    private fun registerStateListener(): TopicAdapter {
        return adapterLazy.value
    }

    override fun createPresenter(): FavoriteContract.Presenter {
        return FavoritePresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic
    }

    override fun initViews() {
        mRootView.setBackgroundDrawable(DrawableUtils.acquire(this@TopicActivity, R.mipmap.bg_home))
        // Extras are read only when isActive is false. The name and play entrance fall back to
        // empty strings so they stay non-null, while alias, poster and background may stay null.
        if (!isActive) {
            topicColumnId = intent.getIntExtra("extra_topic_column_id", 0)
            topicName = intent.getStringExtra("extra_topic_name") ?: ""
            topicAlias = intent.getStringExtra("extra_topic_alias")
            topicPoster = intent.getStringExtra("extra_topic_poster")
            topicBackground = intent.getStringExtra("extra_topic_background")
            playEntrance = intent.getStringExtra("extra_play_entrance") ?: ""
        }
        glTopicDetail.bringToFront()
        glTopicDetail.adapter = registerStateListener()
        PosterLoader.loadImageWithDrawable(topicBackground ?: "", ivTopicBg, this, DrawableUtils.acquire(this@TopicActivity, R.mipmap.bg_home))
        bindListeners()
        // This runs last so the adapter and listeners are in place before showData delivers the
        // assets.
        presenter.loadTopic(topicColumnId)
    }

    private fun bindListeners() {
        registerStateListener().setSelectListener { dataBean ->
            if (dataBean.name.equals(getString(R.string.more_info))) {
                tvTopicName.text = ""
                tvTopicDes.text = ""
            } else {
                tvTopicName.text = LanguageUtils.pickLocalized(dataBean.name, dataBean.alias)
                tvTopicDes.text = dataBean.description ?: ""
            }
        }

        glTopicDetail.setOnItemClickListener { parent, view, position, id ->
            handleItemClick(parent, view, position, id)
        }
        mCollectText.setOnClickListener { v ->
            handleCollectClick(v)
        }
    }

    // The last item is the trailing "more" entry, which opens the topic list instead of a detail page.
    private fun handleItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // With five assets plus the "more" entry, count is 6 and position 5 takes this branch. If
        // the "Special_root" cache entry is absent the click is ignored; otherwise the topic list
        // opens and this screen closes.
        if (position == registerStateListener().count - 1) {
            if (RecommendCache.get("Special_root") == null) {
                return
            }
            ActivityLauncher.startActivityWithExtras(this@TopicActivity, TopicMoreActivity::class.java, null) { intent ->
                intent.putExtra("extra_play_entrance", playEntrance)
            }
            finish()
        } else {
            val dataByPosition = registerStateListener().getItem(position)
            // The topic name is stored on EventTracker before the detail screen starts.
            EventTracker.pendingNames = topicName
            ActivityLauncher.startActivityWithExtras(this@TopicActivity, VodDetailsActivity::class.java, null) { intent ->
                intent.putExtra("extra_column_id", 0)
                intent.putExtra("extra_play_type", "1")
                intent.putExtra("extra_content_id", dataByPosition.contentId)
                intent.putExtra("extra_type", dataByPosition.type)
                intent.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.topicEventKey())
                // The flag is true only when the asset's contentType is exactly "1".
                intent.putExtra("extra_ts", dataByPosition.contentType == "1")
                intent.putExtra("extra_play_entrance", playEntrance)
            }
        }
    }

    private fun handleCollectClick(v: View?) {
        // The checks run in order and the first match wins. Personal-identity and certified users
        // only get a toast, and the toggle happens only once data has loaded. The current label
        // text decides whether this is an add or a remove.
        when {
            UserSessionManager.isPersonalIdentity() ->
                ToastUtils.showCenterToast(this,getString(R.string.personal_set_pwd_visitor_tips))
            UserSessionManager.isCertifiedUser() ->
                ToastUtils.showToast(this,getString(R.string.personal_goto_personal_get_vip))
            shelveData != null -> {
                if (mCollectText.text.toString() == getString(R.string.detail_collect)) {
                    presenter.addFavorite(topicColumnId)
                } else {
                    presenter.removeFavorite(shelveData!!.favoriteId)
                }
            }
            else -> {}
        }
    }

    override fun showData(bean: GetShelveData) {
        shelveData = bean
        updateCollectState(bean)
        // If assetList is null the "more" entry is not appended and setDatas receives null.
        val fillDataList = bean.assetList as MutableList<AssetList>?
        // Append the trailing "more" entry.
        fillDataList?.add(AssetList(resources.getString(R.string.more_info)))
        registerStateListener().setDatas(fillDataList)
        glTopicDetail.requestFocus()
        mCollectText.isFocusable = true
    }

    override fun showError(errCode: String) {
        showErrorMsg(errCode, true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keep focus from moving right past the last item.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && glTopicDetail.hasFocus() && glTopicDetail.selectedItemPosition == registerStateListener().count - 1) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun updateCollectState(bean: GetShelveData) {
        // Only the exact string "1" counts as favorited; any other value, null included, shows the
        // collect label.
        if ("1" == bean.hasFavorite) {
            mCollectText.setText(R.string.remove_from_favorite)
            mCollectText.isSelected = true
        } else {
            mCollectText.setText(R.string.detail_collect)
            mCollectText.isSelected = false
        }
    }

    override fun showFavIds(favIds: List<FavIdDataItem>) {
        // Only the first id is kept; a later remove sends it through removeFavorite.
        if (favIds.size > 0) {
            shelveData?.favoriteId = favIds[0].favoriteId
        }
        // The label switches to remove even when favIds is empty, and then favoriteId keeps its
        // earlier value.
        mCollectText.setText(R.string.remove_from_favorite)
        ToastUtils.showCenterToast(this@TopicActivity, getString(R.string.detail_collect_success_hint))
    }

    override fun onAddFailed(errCode: String) {

        // This one error code gets a composed message built from two strings around "11"; every
        // other code gets the generic failure toast.
        if (errCode == "portal100061") {
            ToastUtils.showCenterToast(this@TopicActivity, getString(R.string.error_code_user_type) + "11" + getString(R.string.user_ef11))
        } else {
            ToastUtils.showCenterToast(this@TopicActivity, getString(R.string.favorite_failed))
        }
    }

    override fun onFavoriteRemoved() {
        // The removal completed: the "collect" label comes back.
        mCollectText.setText(R.string.detail_collect)
        ToastUtils.showCenterToast(this@TopicActivity, getString(R.string.detail_no_collect_success_hint))
    }

    override fun onRemoveFailed(errCode: String) {
        ToastUtils.showCenterToast(this@TopicActivity, getString(R.string.rm_favorite_failed))
    }

    override fun showLoading() {
        // Shown and hidden through the presenter's loading callbacks around its requests.
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    companion object {
    }
}
