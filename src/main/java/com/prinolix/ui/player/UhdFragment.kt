/*
 * Shows four recommendation posters on the 4K page and opens the matching content when one is
 * clicked. Data is requested through presenter.register() on onReVisible, on onVisible when the
 * presenter has no list yet, and on a RecommendGetSucEvent while the page is showing.
 * showRecommendList then fills each poster whose uhdPosterCode matches an item's recommendCode,
 * and click paths reuse those codes under "4kuhd/". Unlike the series page, no poster autoplays,
 * and DPAD_UP is consumed from any of the four posters.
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
import kotlinx.android.synthetic.main.fragment_uhd.*
import org.greenrobot.eventbus.Subscribe

/**
 * 4K影视碎片类。主要负责分割4K影视和展示数据的
 */
class UhdFragment : LazyFocusFragment<ViewPagerPresenter>(), RecommendContract.View2 {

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

    override fun createPresenter(): ViewPagerPresenter {
        // The host activity must be a BaseActivity; the cast throws for any other type or for
        // null.
        return ViewPagerPresenter(activity as BaseActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_uhd
    }

    override fun initViews() {
        bindPosterClicks()
    }

    override fun onReVisible() {
        // A view's first show always reloads, while onVisible loads only when the presenter has no list.
        super.onReVisible()
        loadData3()
    }

    override fun onVisible() {
        super.onVisible()
        if (!presenter.hasRecommendList()) {
            loadData3()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        loadingDialog?.dismiss()
        // Cleared so that no dialog reference is kept once the page is hidden.
        loadingDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 为海报控件绑定事件  */
    private fun bindPosterClicks() {
        // These four posters must match the ids handled in openPosterDetail and the codes handled
        // in showRecommendList.
        for (posterView in arrayListOf<PosterView>(
            mPosterView01,
            mPosterView02,
            mPosterView03,
            mPosterView04
        )) {
            posterView.setOnClickListener { view -> openPosterDetail(view) }
            posterView.setOnFocusChangeListener { v, hasFocus -> showFocusBorder(v, hasFocus, mFocusBorderView) }
        }
    }

    /** 按海报位置打开对应的推荐内容  */
    private fun openPosterDetail(v: View) {
        val p: PosterView = v as PosterView
        // Each id maps to "4kuhd/" plus the poster's own code; for example, poster 02 yields
        // "4kuhd/" + uhdPosterCode02(), and an unknown id falls back to the bare "4kuhd".
        when (v.getId()) {
            R.id.mPosterView01 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.uhdCategoryCode(),
                "4kuhd/" + AppConfig.uhdPosterCode01()
            )
            R.id.mPosterView02 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.uhdCategoryCode(),
                "4kuhd/" + AppConfig.uhdPosterCode02()
            )
            R.id.mPosterView03 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.uhdCategoryCode(),
                "4kuhd/" + AppConfig.uhdPosterCode03()
            )
            R.id.mPosterView04 -> presenter.processRecommendClick(
                p.getContentList(),
                AppConfig.uhdCategoryCode(),
                "4kuhd/" + AppConfig.uhdPosterCode04()
            )
            else -> presenter.processRecommendClick(p.getContentList(), AppConfig.uhdCategoryCode(), "4kuhd")
        }
    }

    /** 加载数据  */
    private fun loadData3() {
        // Loading is left entirely to presenter.register(); the fragment only renders lists passed
        // to showRecommendList.
        presenter.register()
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

    override fun showRecommendList(list: ArrayList<RecommendList>?, hasMore: Boolean) {
        // A late result after the context is gone, after detaching, or with a null list leaves the
        // posters and hasMore unchanged.
        if (context == null || isDetached || list == null) {
            return
        }
        this.hasMore = hasMore
        for (rl in list) {
            // Items whose recommendCode matches none of the four codes are skipped; when codes are
            // duplicated, setRcmbData is called once per item, in list order.
            when (rl.recommendCode) {
                AppConfig.uhdPosterCode01() -> mPosterView01.setRcmbData(rl)
                AppConfig.uhdPosterCode02() -> mPosterView02.setRcmbData(rl)
                AppConfig.uhdPosterCode03() -> mPosterView03.setRcmbData(rl)
                AppConfig.uhdPosterCode04() -> mPosterView04.setRcmbData(rl)
            }
        }
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // BACK is consumed even when focusListener is null.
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
        return false
    }

    fun hasPosterFocus(): Boolean {
        // Focus on any of the four posters counts, so DPAD_UP from any of them is consumed; a
        // hidden page always reports false.
        return if (isShowingToUser()
        ) mPosterView01.hasFocus() || mPosterView02.hasFocus() || mPosterView03.hasFocus() || mPosterView04.hasFocus()
        else false
    }

    override fun isFocusEnabled(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // The safe call makes a null mLayoutPoster also give false, just like having no focused
        // child.
        return mLayoutPoster?.focusedChild != null
    }


}
