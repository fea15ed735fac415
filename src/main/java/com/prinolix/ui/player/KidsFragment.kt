/*
 * Shows eight kids-page recommendation posters, filled from lists that a ViewPagerPresenter loads.
 * Each returned RecommendList goes to the poster whose configured recommend code matches it.
 * Visibility callbacks trigger loading and switch autoplay on the first poster, and a
 * RecommendGetSucEvent from EventBus reloads only while the page is shown. Clicks map a poster's
 * id back to its code for the presenter. BACK always, and DPAD_UP from three posters, go to
 * focusListener.
 */
package com.prinolix.ui.player

import android.view.KeyEvent
import android.view.View
import com.module.base.BaseActivity
import com.module.ui.LazyFocusFragment
import com.module.codeprop.AppConfig
import com.module.event.RecommendGetSucEvent
import com.module.view.LoadingDialog
import com.rentarex.result.RecommendList
import com.prinolix.R
import com.prinolix.d.a.b.RecommendContract
import com.prinolix.presenter.viewpager.ViewPagerPresenter
import com.prinolix.view.PosterView
import kotlinx.android.synthetic.main.fragment_kids.*
import org.greenrobot.eventbus.Subscribe

class KidsFragment : LazyFocusFragment<ViewPagerPresenter>(), RecommendContract.View2 {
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
        // The cast throws if the host activity is missing or is not a BaseActivity.
        return ViewPagerPresenter(activity as BaseActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kids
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
        // Skips the request once the presenter already holds a recommend list, unlike onReVisible.
        if (!presenter.hasRecommendList()) {
            loadData3()
        }
        // Autoplay is only switched on when the first poster is unfocused; a focused poster keeps
        // its current autoplay state.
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
        // Stops autoplay while hidden. The null-safe dismiss does nothing when no dialog is held,
        // and clearing the field drops the reference.
        mPosterView01.setAutoPlay(false)
        loadingDialog?.dismiss()
        loadingDialog = null
    }
//endregion

//region 业务相关处理
    private fun bindPosterClicks() {
        // All eight posters share one click path and one focus-border view passed to
        // showFocusBorder.
        val posterList = arrayListOf(
                mPosterView01,
                mPosterView02,
                mPosterView03,
                mPosterView04,
                mPosterView05,
                mPosterView06,
                mPosterView07,
                mPosterView08)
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
        // Maps the clicked id to a poster and sends its content list, the kids page code and a
        // path built from that poster's code. For example, mPosterView03 gives "kids/" +
        // kidsRecommendCode03() plus true. Any other id falls back to plain "kids" through the
        // three-argument call. Every branch casts to PosterView, so any other view type throws.
        when {
            view.id == R.id.mPosterView01 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode01(), true)
            }
            view.id == R.id.mPosterView02 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode02(), true)
            }
            view.id == R.id.mPosterView03 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode03(), true)
            }
            view.id == R.id.mPosterView04 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode04(), true)
            }
            view.id == R.id.mPosterView05 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode05(), true)
            }
            view.id == R.id.mPosterView06 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode06(), true)
            }
            view.id == R.id.mPosterView07 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode07(), true)
            }
            view.id == R.id.mPosterView08 -> {
                presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids/" + AppConfig.kidsRecommendCode08(), true)
            }
            else -> presenter.processRecommendClick((view as PosterView).contentList, AppConfig.kidsPageCode(), "kids")
        }
    }

    private var loadingDialog: LoadingDialog? = null
    private var hasMore = false

    private fun loadData3() {
        // This is the single loading entry point used by onVisible, onReVisible and the event
        // handler.
        presenter.register()
    }

    /**
     * 推荐数据获取成功后，页面可见时重新加载
     */
    @Subscribe
    fun onRecommendGetSucMessage(event: RecommendGetSucEvent) {
        // The event's fields are never read. It only triggers a reload, and only while the page is
        // showing.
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
        // Ignores late results once the fragment has lost its context or been detached.
        if (context == null || isDetached) {
            return
        }

        if (recommendLists == null) {
            return
        }

        this.hasMore = hasMore
        for (recommendList in recommendLists) {
            // Each list goes to the first branch whose code equals its recommendCode, and unknown
            // codes are skipped. When two lists share a code, that poster gets both in order, the
            // later one last.
            when (recommendList.recommendCode) {
                AppConfig.kidsRecommendCode01() -> {
                    mPosterView01.setRcmbData(recommendList)
                }
                AppConfig.kidsRecommendCode02() -> {
                    mPosterView02.setRcmbData(recommendList)
                }
                AppConfig.kidsRecommendCode03() -> {
                    mPosterView03.setRcmbData(recommendList)
                }
                AppConfig.kidsRecommendCode04() -> {
                    mPosterView04.setRcmbData(recommendList)
                }
                AppConfig.kidsRecommendCode05() -> {
                    mPosterView05.setRcmbData(recommendList)
                }
                AppConfig.kidsRecommendCode06() -> {
                    mPosterView06.setRcmbData(recommendList)
                }
                AppConfig.kidsRecommendCode07() -> {
                    mPosterView07.setRcmbData(recommendList)
                }
                AppConfig.kidsRecommendCode08() -> {
                    mPosterView08.setRcmbData(recommendList)
                }
            }
        }
    }
//endregion

//region 获取焦点
    fun hasPosterFocus(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // Only posters 01, 02 and 07 count here. Focus on any other poster leaves DPAD_UP
        // unhandled.
        return mPosterView01.hasFocus() || mPosterView02.hasFocus() || mPosterView07.hasFocus()
    }

    override fun isFocusEnabled(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        return mLayoutPoster.focusedChild != null
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (hasPosterFocus()) {
                    focusListener?.invoke()
                    true
                } else {
                    false
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                // BACK is always reported as handled, even when focusListener is null.
                focusListener?.invoke()
                true
            }
            else -> false
        }
    }

//endregion

}
