/*
 * Fills seven movie-page recommendation posters from lists loaded through a ViewPagerPresenter,
 * routing each list to the poster with the matching recommend code. The first poster's list is
 * rebuilt by withAds, which puts qualifying picture ads ahead of the recommended content. Which
 * ads qualify depends on a cached renew flag and each ad's dealer field. Visibility callbacks load
 * data and toggle autoplay on that poster, and an EventBus RecommendGetSucEvent reloads while the
 * page is shown. BACK always, and DPAD_UP from three posters, are handed to focusListener.
 */
package com.prinolix.ui.player

import android.view.KeyEvent
import android.view.View
import com.selrovex.AdImageConfig
import com.jalbevan.AdManager
import com.common.utils.cache.CacheUtils
import com.common.utils.device.DeviceInfo
import com.module.app.AppStartup
import com.module.base.BaseActivity
import com.module.ui.LazyFocusFragment
import com.module.codeprop.AppConfig
import com.module.event.RecommendGetSucEvent
import com.module.view.LoadingDialog
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.ContentList
import com.rentarex.result.RecommendList
import com.rentarex.rx.isListNotEmpty
import com.prinolix.R
import com.prinolix.d.a.b.RecommendContract
import com.prinolix.presenter.viewpager.ViewPagerPresenter
import com.prinolix.view.PosterView
import kotlinx.android.synthetic.main.fragment_movies.*
import org.greenrobot.eventbus.Subscribe

class MoviesFragment : LazyFocusFragment<ViewPagerPresenter>(), RecommendContract.View2 {

//region 生命周期函数
    override fun showLoading() {
    }
//endregion

//region 焦点控制
    private var focusEnabled = true

    override fun useEventBus(): Boolean = focusEnabled
//endregion

//region 初始化
    override fun createPresenter(): ViewPagerPresenter {
        // Throws unless the host activity is a BaseActivity.
        return ViewPagerPresenter(activity as BaseActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_movies
    }

    override fun initViews() {
        bindPosterClicks()
    }
//endregion

//region 事件
    /**
     * 显示之后其他的fragment隐藏后再显示
     */
    override fun onReVisible() {
        super.onReVisible()
        // Unlike onVisible, this always loads: it runs on each new view's first show.
        loadData3()
        if (mPosterView01.hasFocus()) {
            return
        }
        mPosterView01.setAutoPlay(true)
    }

    /**
     * 每次显示时调用
     */
    override fun onVisible() {
        super.onVisible()
        // Loads only when the presenter holds no recommend list yet; onReVisible loads
        // unconditionally.
        if (!presenter.hasRecommendList()) {
            loadData3()
        }
        if (mPosterView01.hasFocus()) {
            return
        }
        mPosterView01.setAutoPlay(true)
    }

    /**
     * 页面不可见时调用
     */
    override fun onInvisible() {
        super.onInvisible()
        // Hiding stops the first poster's autoplay and releases any loading dialog. The safe call
        // tolerates none being set.
        mPosterView01.setAutoPlay(false)
        loadingDialog?.dismiss()
        loadingDialog = null
    }
//endregion

//region 业务相关处理
    private fun bindPosterClicks() {
        // Seven posters here, each routed to openPosterDetail on click and to the shared
        // mFocusBorderView on focus change.
        val posterList = arrayListOf(
                mPosterView01,
                mPosterView02,
                mPosterView03,
                mPosterView04,
                mPosterView05,
                mPosterView06,
                mPosterView07
        )
        for (posterView in posterList) {
            posterView.setOnClickListener { view ->
                openPosterDetail(view)
            }
            posterView.setOnFocusChangeListener { v, hasFocus ->
                showFocusBorder(v, hasFocus, mFocusBorderView)
            }
        }
    }

    /**
     * 点击海报某一项的时候，处理对应的点击事件
     */
    fun openPosterDetail(view: View) {
        // Each known id yields "movies/" plus that poster's code, for example mPosterView05 gives
        // "movies/" + moviesRecommendCode05(). Unlike the kids page, no extra flag is passed.
        // Unknown ids use plain "movies", and a non-PosterView view fails the cast.
        when {
            view.id == R.id.mPosterView01 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies/" + AppConfig.moviesRecommendCode01())
            }
            view.id == R.id.mPosterView02 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies/" + AppConfig.moviesRecommendCode02())
            }
            view.id == R.id.mPosterView03 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies/" + AppConfig.moviesRecommendCode03())
            }
            view.id == R.id.mPosterView04 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies/" + AppConfig.moviesRecommendCode04())
            }
            view.id == R.id.mPosterView05 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies/" + AppConfig.moviesRecommendCode05())
            }
            view.id == R.id.mPosterView06 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies/" + AppConfig.moviesRecommendCode06())
            }
            view.id == R.id.mPosterView07 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies/" + AppConfig.moviesRecommendCode07())
            }
            else -> presenter.processRecommendClick((view as PosterView).contentList, AppConfig.moviesPageCode(), "movies")
        }
    }

    private var loadingDialog: LoadingDialog? = null
    private var hasMore = false

    private fun loadData3() {
        presenter.register()
    }

    /**
     * 推荐数据获取成功后，页面可见时重新加载
     */
    @Subscribe
    fun onRecommendGetSucMessage(event: RecommendGetSucEvent) {
        // Reloads on the event only while the page is visible; the event's contents are ignored.
        if (!isShowingToUser()) {
            return
        }
        loadData3()
    }
//endregion

//region 网络便捷回调或处理
    /**
     * 网络数据回调
     */
    override fun showRecommendList(recommendLists: ArrayList<RecommendList>?, hasMore: Boolean) {
        // This guard also keeps the context!! in withAds from failing, since withAds is only
        // reached after it.
        if (context == null || isDetached) {
            return
        }

        if (recommendLists == null) {
            return
        }
        this.hasMore = hasMore
        for (recommendList in recommendLists) {
            // Only the list for moviesRecommendCode01 passes through withAds. The others reach
            // their posters unchanged, and lists with unmatched codes are dropped.
            when (recommendList.recommendCode) {
                AppConfig.moviesRecommendCode01() -> {
                    val recommendNewList = withAds(recommendList)
                    mPosterView01.setRcmbData(recommendNewList)
                }
                AppConfig.moviesRecommendCode02() -> {
                    mPosterView02.setRcmbData(recommendList)
                }
                AppConfig.moviesRecommendCode03() -> {
                    mPosterView03.setRcmbData(recommendList)
                }
                AppConfig.moviesRecommendCode04() -> {
                    mPosterView04.setRcmbData(recommendList)
                }
                AppConfig.moviesRecommendCode05() -> {
                    mPosterView05.setRcmbData(recommendList)
                }
                AppConfig.moviesRecommendCode06() -> {
                    mPosterView06.setRcmbData(recommendList)
                }
                AppConfig.moviesRecommendCode07() -> {
                    mPosterView07.setRcmbData(recommendList)
                }
            }
        }
    }

    /**
     * 将符合条件的图片广告插入到推荐内容之前
     */
    private fun withAds(recommendList: RecommendList): RecommendList {
        val mContext = context!!
        val configType = AdImageConfig.getPosition()
        val info = UserSessionManager.getUserInfo()
        // Falls back to "1" when there is no user info or it lacks an identity. Ads are then
        // loaded for the current ad position and that identity.
        val identity: String = info?.userIdentity ?: "1"//身份
        val ads = AdManager.loadAds(mContext, configType, identity)
        val contentLists = arrayListOf<ContentList>()
        //处理新的广告
        if (isListNotEmpty(ads)) {
            // Read with an empty default. Only "1" and "0" admit any ads, so another value or a
            // missing entry leaves just the recommended content.
            val renewFlag = CacheUtils.instance.getValue(
                    AppStartup.getAppContext(),
                    DeviceInfo.instance.renewFlagKeyName,
                    ""
            )
            if (renewFlag == "1") {
                for (i in ads!!.indices) {
                    val ad = ads[i]
                    // Flag "1" keeps dealer values "no" and "default"; "0" keeps "yes" and
                    // "default". Either way media_type must be "picture", ignoring case. Example:
                    // with ads A(no, picture), B(yes, PICTURE) and C(default, video), "1" keeps A,
                    // "0" keeps B, and C is never kept.
                    if (ad.is_dealer == "no" || ad.is_dealer == "default") {
                        if ("picture".equals(ad.media_type, true)) {
                            // Kept ads are converted for the ad position and keep the order they
                            // were loaded in.
                            contentLists.add((PosterView.toContentList(ad, AdImageConfig.getPosition())))
                        }
                    }
                }
            } else if (renewFlag == "0") {
                for (i in ads!!.indices) {
                    val ad = ads[i]
                    if (ad.is_dealer == "yes" || ad.is_dealer == "default") {
                        if ("picture".equals(ad.media_type, true)) {
                            contentLists.add((PosterView.toContentList(ad, AdImageConfig.getPosition())))
                        }
                    }
                }
            }
        }
        // The recommended content follows the qualifying ads once; when no ad qualifies, it is the
        // whole result. If that content is null, only the ads are left.
        if (recommendList.contentList != null) {
            contentLists.addAll(recommendList.contentList!!)
        }
        // Builds a new list that keeps the original code, schedule name and change seconds, so
        // only the content differs.
        return RecommendList(recommendList.recommendCode, recommendList.scheduleName, recommendList.changeSeconds, contentLists)
    }
//endregion

//region 获取焦点
    fun hasPosterFocus(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // Here posters 01, 06 and 07 are the ones from which DPAD_UP is taken over.
        return mPosterView01.hasFocus() || mPosterView06.hasFocus() || mPosterView07.hasFocus()
    }

    override fun isFocusEnabled(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // Counts as focused when any child of the poster layout holds focus; the safe call yields
        // false if the layout is absent.
        return mLayoutPoster?.focusedChild != null
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Consumed only from those three posters; returning false leaves other cases to
                // the caller.
                if (hasPosterFocus()) {
                    focusListener?.invoke()
                    true
                } else {
                    false
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                // Always consumed, whether or not a listener is set.
                focusListener?.invoke()
                true
            }
            else -> false
        }
    }

//endregion

}
