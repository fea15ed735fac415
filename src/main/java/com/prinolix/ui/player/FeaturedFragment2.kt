/*
 * Shows five featured posters and fills them from recommendation lists that the presenter
 * supplies, using the featured codes and content type from AppConfig. refreshData, via
 * presenter.register(), runs on every onReVisible, on onVisible only when the presenter has no
 * list, and on a RecommendGetSucEvent while the fragment is on screen. showRecommendList matches
 * each list's recommendCode against the five featured codes to pick a poster. Clicks send that
 * poster's content list and a "featured/<code>" path to the presenter. handleKeyEvent uses
 * dispatchInvisible to decide when Up or Back go to focusListener.
 */
package com.prinolix.ui.player

import android.view.KeyEvent
import android.view.View
import com.module.config.codeprop.AppConfig
import com.module.event.RecommendGetSucEvent
import com.module.ui.BaseActivity
import com.module.ui.LazyFocusFragment
import com.module.view.LoadingDialog
import com.rentarex.result.RecommendList
import com.prinolix.R
import com.prinolix.d.a.b.RecommendContract
import com.prinolix.presenter.viewpager.ViewPagerPresenter
import com.prinolix.view.PosterView
import kotlinx.android.synthetic.main.fragment_featured.*
import org.greenrobot.eventbus.Subscribe

class FeaturedFragment2 :
    LazyFocusFragment<ViewPagerPresenter>(),
    RecommendContract.View2 {

    private var recommendLoaded = false
    private var loadingDialog: LoadingDialog? = null
    private var countDownEnabled = true

    override fun showLoading() {}

    /**
     * countDownEnabled starts true and nothing in this class changes it, so the event subscription
     * below is always requested.
     */
    override fun useEventBus(): Boolean {
        return countDownEnabled
    }

    /**
     * Requires a BaseActivity host; any other activity makes this cast throw.
     */
    override fun createPresenter(): ViewPagerPresenter {
        return ViewPagerPresenter(activity as BaseActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_featured
    }

    override fun initViews() {
        initPosterViews()
    }

    /**
     * A view's first show always refetches, unlike the later shows below.
     */
    override fun onReVisible() {
        super.onReVisible()
        refreshData()
    }

    override fun onVisible() {
        super.onVisible()
        // On a later show, skip the fetch when the presenter already holds a list.
        if (presenter.hasRecommendList()) {
            return
        }
        refreshData()
    }

    override fun onInvisible() {
        super.onInvisible()
        // Clearing the reference after dismissing prevents a second dismiss on the same dialog at
        // a later hide.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun initPosterViews() {
        for (item in arrayListOf(
            mPosterView01,
            mPosterView02,
            mPosterView03,
            mPosterView04,
            mPosterView05
        )) {
            item.setOnClickListener { openPosterContent(it) }
            // Every poster shares the same click and focus handlers; the focus handler passes
            // mFocusBorderView to showFocusBorder.
            item.setOnFocusChangeListener { v, hasFocus -> showFocusBorder(v, hasFocus, mFocusBorderView) }
        }
    }

    private fun openPosterContent(v: View) {
        // The view id picks the featured code; for mPosterView02 the path is "featured/" plus
        // featuredRecommendCode2(), while an unknown view falls back to "featured". Each branch
        // casts to PosterView, so a view of another type throws.
        if (v.id == R.id.mPosterView01) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.featuredContentType(), "featured/" + AppConfig.featuredRecommendCode1()
            )
        } else if (v.id == R.id.mPosterView02) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.featuredContentType(), "featured/" + AppConfig.featuredRecommendCode2()
            )
        } else if (v.id == R.id.mPosterView03) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.featuredContentType(), "featured/" + AppConfig.featuredRecommendCode3()
            )
        } else if (v.id == R.id.mPosterView04){
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.featuredContentType(), "featured/" + AppConfig.featuredRecommendCode4()
            )
        } else if (v.id == R.id.mPosterView05) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.featuredContentType(), "featured/" + AppConfig.featuredRecommendCode5()
            )
        } else {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.featuredContentType(), "featured"
            )
        }
    }

    private fun refreshData() {
        presenter.register()
    }

    @Subscribe
    fun onRecommendGetSucMessage(event: RecommendGetSucEvent) {
        // Hidden fragments ignore the event and rely on their next visibility callback to fetch.
        if (isShowingToUser()) {
            refreshData()
        }
    }

    override fun showRecommendList(recommendLists: ArrayList<RecommendList>?, finish: Boolean) {
        // Skips results that come after the fragment lost its context or was detached, and null
        // lists, without touching recommendLoaded.
        if (context == null || isDetached || recommendLists == null) {
            return
        }
        recommendLoaded = finish

        // Unmatched codes are ignored, a repeated code lets the later item overwrite the poster,
        // and equal configured codes fill only the first matching poster.
        for (item in recommendLists!!) {
            if (item.recommendCode == AppConfig.featuredRecommendCode1()) {
                mPosterView01.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.featuredRecommendCode2()) {
                mPosterView02.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.featuredRecommendCode3()) {
                mPosterView03.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.featuredRecommendCode4()) {
                mPosterView04.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.featuredRecommendCode5()) {
                mPosterView05.setRcmbData(item)
            }
        }
    }

    // Back, or up from the top row of posters, is handed to the focus listener.
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Returns false unless the key is Back, or Up while dispatchInvisible is true; Up with
        // mPosterView05 focused therefore stays unhandled here.
        if ((keyCode != KeyEvent.KEYCODE_BACK && (keyCode != KeyEvent.KEYCODE_DPAD_UP || !dispatchInvisible()))) {
            return false
        }
        // The key counts as consumed even when no focusListener is set.
        if (focusListener == null) return true
        focusListener?.invoke()
        return true
    }

    fun dispatchInvisible(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // Posters 01 to 04 count here, so focus on mPosterView05 alone returns false.
        if (mPosterView01.hasFocus()
            || mPosterView02.hasFocus()
            || mPosterView03.hasFocus()
            || mPosterView04.hasFocus()) {
            return true
        }
        return false
    }

    override fun isFocusEnabled(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // The safe call makes a null mLayoutPoster return false instead of throwing; any focused
        // poster child returns true.
        if (mLayoutPoster?.focusedChild != null) {
            return true
        }
        return false
    }
}
