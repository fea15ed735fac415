/*
 * Shows seven recommendation posters on the series page and opens the matching content when one is
 * clicked. Data is requested through presenter.register() on onReVisible, on onVisible when the
 * presenter holds no list, and on a RecommendGetSucEvent while the page is showing.
 * showRecommendList then fills each poster whose seriesPosterCode matches an item's recommendCode,
 * and click paths reuse the same codes. Poster 01 autoplays while the page is visible and stops
 * when it is hidden. BACK, and DPAD_UP from posters 01, 06 or 07, invoke focusListener.
 */
package com.prinolix.ui.player

import android.view.KeyEvent
import android.view.View
import com.module.codeprop.AppConfig
import com.module.event.RecommendGetSucEvent
import com.module.ui.BaseActivity
import com.module.ui.LazyFocusFragment
import com.module.view.LoadingDialog
import com.rentarex.result.RecommendList
import com.prinolix.R
import com.prinolix.d.a.b.RecommendContract
import com.prinolix.presenter.viewpager.ViewPagerPresenter
import com.prinolix.view.PosterView
import kotlinx.android.synthetic.main.fragment_series.*
import org.greenrobot.eventbus.Subscribe

/**
 * 电视剧碎片类。主要负责分割电视剧和展示数据的
 */
class SeriesFragment : LazyFocusFragment<ViewPagerPresenter>(), RecommendContract.View2 {

    /**
     * Set from the hasMore argument of the latest list that showRecommendList accepts.
     */
    private var hasMore = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Assigned only here and returned by useEventBus, so the fragment always asks to be registered
     * on the event bus, which lets onRecommendGetSucMessage receive events.
     */
    private var updateCountDown = true

    override fun showLoading() {}

    override fun useEventBus(): Boolean {
        return updateCountDown
    }

    /**
     * The presenter gets the host activity cast to BaseActivity and this fragment as its view; the
     * cast throws if the host is any other activity type or is null.
     */
    override fun createPresenter(): ViewPagerPresenter {
        return ViewPagerPresenter(activity as BaseActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_series
    }

    override fun initViews() {
        bindPosterClicks()
    }

    override fun onReVisible() {
        super.onReVisible()
        loadData3()
        // Autoplay on poster 01 is turned back on only when it does not hold focus. Unlike
        // onVisible, a view's first show always reloads the list.
        if (mPosterView01.hasFocus()) {
            return
        } else {
            mPosterView01.setAutoPlay(true)
        }
    }

    override fun onVisible() {
        super.onVisible()
        // On a later showing, data loads only if the presenter holds no list yet.
        if (!presenter.hasRecommendList()) {
            loadData3()
        }
        // Same check as in onReVisible: a poster 01 that holds focus is left as it is.
        if (mPosterView01.hasFocus()) {
            return
        } else {
            mPosterView01.setAutoPlay(true)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Pairs with the autoplay switch-on in onVisible and onReVisible, so poster 01 does not
        // play while the page is hidden.
        mPosterView01.setAutoPlay(false)
        loadingDialog?.dismiss()
        // Cleared so that no dialog reference is kept once the page is hidden.
        loadingDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 为海报控件绑定事件  */
    private fun bindPosterClicks() {
        // All seven posters get the same listeners; a poster added to the layout must also be
        // added here, in openPosterDetail and in showRecommendList.
        for (posterView in arrayListOf<PosterView>(
            mPosterView01,
            mPosterView02,
            mPosterView03,
            mPosterView04,
            mPosterView05,
            mPosterView06,
            mPosterView07
        )) {
            posterView.setOnClickListener { view -> openPosterDetail(view) }
            // Every poster shares mFocusBorderView, which showFocusBorder receives along with the
            // view and its new focus state.
            posterView.setOnFocusChangeListener { v, hasFocus -> showFocusBorder(v, hasFocus, mFocusBorderView) }
        }
    }

    /** 接收推荐影片加载完成事件[RecommendGetSucEvent]  */
    @Subscribe
    fun onRecommendGetSucMessage(event: RecommendGetSucEvent) {
        // An event that arrives while the page is hidden is dropped, and the next onReVisible
        // loads the data again.
        if (isShowingToUser()) {
            loadData3()
        }
    }

    /** 按海报位置打开对应的推荐内容  */
    fun openPosterDetail(v: View) {
        // The cast throws for a view that is not a PosterView; bindPosterClicks binds only
        // PosterViews.
        val p: PosterView = v as PosterView
        // Each id pairs its poster with the path "series/" plus the code that showRecommendList
        // uses to fill it; for example, poster 03 yields "series/" + seriesPosterCode03(), and any
        // other id falls back to the bare "series".
        when (v.getId()) {
            R.id.mPosterView01 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series/" + AppConfig.seriesPosterCode01()
            )
            R.id.mPosterView02 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series/" + AppConfig.seriesPosterCode02()
            )
            R.id.mPosterView03 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series/" + AppConfig.seriesPosterCode03()
            )
            R.id.mPosterView04 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series/" + AppConfig.seriesPosterCode04()
            )
            R.id.mPosterView05 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series/" + AppConfig.seriesPosterCode05()
            )
            R.id.mPosterView06 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series/" + AppConfig.seriesPosterCode06()
            )
            R.id.mPosterView07 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series/" + AppConfig.seriesPosterCode07()
            )
            else -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.seriesCategoryCode(),
                "series"
            )
        }
    }

    /** 加载数据  */
    private fun loadData3() {
        // Loading is left entirely to presenter.register(); the fragment only renders lists passed
        // to showRecommendList.
        presenter.register()
    }

    override fun showRecommendList(list: ArrayList<RecommendList>?, hasMore: Boolean) {
        // A result that arrives after the context is gone, after detaching, or with a null list
        // changes nothing, not even hasMore.
        if (context == null || isDetached || list == null) {
            return
        }
        this.hasMore = hasMore
        for (rl in list) {
            // Items are matched by recommendCode against the seven poster codes. An item with no
            // match is skipped, and if two items share a code, setRcmbData is called for each, the
            // later one last.
            when (rl.recommendCode) {
                AppConfig.seriesPosterCode01() -> mPosterView01.setRcmbData(rl)
                AppConfig.seriesPosterCode02() -> mPosterView02.setRcmbData(rl)
                AppConfig.seriesPosterCode03() -> mPosterView03.setRcmbData(rl)
                AppConfig.seriesPosterCode04() -> mPosterView04.setRcmbData(rl)
                AppConfig.seriesPosterCode05() -> mPosterView05.setRcmbData(rl)
                AppConfig.seriesPosterCode06() -> mPosterView06.setRcmbData(rl)
                AppConfig.seriesPosterCode07() -> mPosterView07.setRcmbData(rl)
            }
        }
    }

    fun hasPosterFocus(): Boolean {
        // Only posters 01, 06 and 07 count, so DPAD_UP from posters 02 to 05 is not consumed by
        // handleKeyEvent; a hidden page always reports false.
        return if (isShowingToUser()
        ) mPosterView01.hasFocus() || mPosterView06.hasFocus() || mPosterView07.hasFocus()
        else false
    }

    override fun isFocusEnabled(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // True only while a direct child of mLayoutPoster holds focus or contains the focused
        // view.
        return mLayoutPoster.focusedChild != null
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // BACK returns true even when focusListener is null.
            KeyEvent.KEYCODE_BACK -> {
                focusListener?.invoke()
                return true
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (hasPosterFocus()) {
                    focusListener?.invoke()
                    return true
                }
            }
        }
        // Any other key, and DPAD_UP away from the three counted posters, returns false so the
        // caller may handle it.
        return false
    }
}
