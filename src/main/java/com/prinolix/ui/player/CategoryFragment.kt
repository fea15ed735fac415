/*
 * Shows five explore posters and fills them from recommendation lists that the presenter supplies.
 * Fetches all go through refreshData, which calls presenter.register(). They happen on every
 * onReVisible, on onVisible only when the presenter holds no list yet, and on a
 * RecommendGetSucEvent while the fragment is on screen. showRecommendList routes each list to the
 * poster whose configured explore code it matches. A poster click hands that poster's content list
 * and an "explorar/<code>" path back to the presenter, and poster focus decides whether Back or Up
 * leave the fragment through focusListener.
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
import kotlinx.android.synthetic.main.fragment_category.*
import org.greenrobot.eventbus.Subscribe

class CategoryFragment :
    LazyFocusFragment<ViewPagerPresenter>(),
    RecommendContract.View2 {

    private var recommendLoaded = false
    private var loadingDialog: LoadingDialog? = null
    private var countDownEnabled = true

    override fun showLoading() {}

    /**
     * Returns countDownEnabled, which starts true and is not changed in this class, so the
     * onRecommendGetSucMessage subscription stays active.
     */
    override fun useEventBus(): Boolean {
        return countDownEnabled
    }

    /**
     * The hosting activity must be a BaseActivity, or this cast throws when the presenter is
     * created.
     */
    override fun createPresenter(): ViewPagerPresenter {
        return ViewPagerPresenter(activity as BaseActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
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

    @Subscribe
    fun onRecommendGetSucMessage(event: RecommendGetSucEvent) {
        // Events that arrive while the fragment is hidden are dropped; the next onVisible or
        // onReVisible decides whether to fetch instead.
        if (isShowingToUser()) {
            refreshData()
        }
    }

    private fun initPosterViews() {
        for (item in arrayListOf(
            mPosterView01,
            mPosterView02,
            mPosterView03,
            mPosterView04,
            mPosterView05
        )) {
            // All five posters share one click handler, which picks the recommend code by view id,
            // and one focus handler that passes mFocusBorderView to showFocusBorder.
            item.setOnClickListener { openPosterContent(it) }
            item.setOnFocusChangeListener { v, hasFocus -> showFocusBorder(v, hasFocus, mFocusBorderView) }
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Dismissing and clearing here keeps a loading dialog from staying up after the fragment
        // leaves the screen.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun openPosterContent(v: View) {
        // Each poster id selects its own explore code, so tapping mPosterView03 sends "explorar/"
        // plus exploreRecommendCode3(), and any other view gets the bare "explorar" path. Every
        // branch casts to PosterView, so a caller passing another view type throws.
        if (v.id == R.id.mPosterView01) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.exploreContentType(), "explorar/" + AppConfig.exploreRecommendCode1()
            )
        } else if (v.id == R.id.mPosterView02) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.exploreContentType(), "explorar/" + AppConfig.exploreRecommendCode2()
            )
        } else if (v.id == R.id.mPosterView03) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.exploreContentType(), "explorar/" + AppConfig.exploreRecommendCode3()
            )
        } else if (v.id == R.id.mPosterView04){
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.exploreContentType(), "explorar/" + AppConfig.exploreRecommendCode4()
            )
        } else if (v.id == R.id.mPosterView05) {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.exploreContentType(), "explorar/" + AppConfig.exploreRecommendCode5()
            )
        } else {
            presenter.processRecommendClick(
                (v as PosterView).getContentList(),
                AppConfig.exploreContentType(), "explorar"
            )
        }
    }

    private fun refreshData() {
        // This is the one fetch trigger shared by both visibility hooks and the event handler.
        presenter.register()
    }

    override fun showRecommendList(recommendLists: ArrayList<RecommendList>?, finish: Boolean) {
        // A late result after the view is gone, or a null list, is ignored and leaves
        // recommendLoaded unchanged.
        if (context == null || isDetached || recommendLists == null) {
            return
        }
        // Holds the finish flag from the last accepted call, not from every call.
        recommendLoaded = finish

        // Items whose code matches none of the five are skipped. If two items carry the same code,
        // the later one overwrites the poster, and if two configured codes are equal, only the
        // first matching poster is filled.
        for (item in recommendLists!!) {
            if (item.recommendCode == AppConfig.exploreRecommendCode1()) {
                mPosterView01.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.exploreRecommendCode2()) {
                mPosterView02.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.exploreRecommendCode3()) {
                mPosterView03.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.exploreRecommendCode4()) {
                mPosterView04.setRcmbData(item)
            } else if (item.recommendCode == AppConfig.exploreRecommendCode5()) {
                mPosterView05.setRcmbData(item)
            }
        }
    }

    fun dispatchInvisible(): Boolean {
        if (!isShowingToUser()) {
            return false
        }
        // Only posters 01 to 03 count here, so focus on mPosterView04 or mPosterView05 returns
        // false.
        if (mPosterView01.hasFocus()
            || mPosterView02.hasFocus()
            || mPosterView03.hasFocus()) {
            return true
        }
        return false
    }

    override fun isFocusEnabled(): Boolean {
        if (!isShowingToUser()) {
            return false
        }

        // True whenever any child of mLayoutPoster holds focus, so all five posters count here,
        // unlike in dispatchInvisible.
        if (mLayoutPoster.focusedChild != null) {
            return true
        }
        return false
    }

    // Back, or up from the top row of posters, is handed to the focus listener.
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Only Back, or Up while dispatchInvisible is true, gets past this check; for example, Up
        // with mPosterView05 focused returns false, leaving the key unhandled here.
        if ((keyCode != KeyEvent.KEYCODE_BACK && (keyCode != KeyEvent.KEYCODE_DPAD_UP || !dispatchInvisible()))) {
            return false
        }
        // Once past the check, the key is reported as handled even when no listener is set.
        if (focusListener == null) return true
        focusListener?.invoke()
        return true
    }
}
