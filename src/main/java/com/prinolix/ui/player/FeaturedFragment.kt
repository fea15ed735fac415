/*
 * Fills a five-poster recommendation page from a presenter and routes poster clicks back to it.
 * presenter.register() requests data in three cases: on every re-show, on a show while the
 * presenter holds no list, and when a RecommendGetSucEvent arrives while the page is visible.
 * Results return through showRecommendList, which matches each item's recommend code against five
 * configured codes to choose a poster. Clicks send the poster's content list to the presenter with
 * a configured entrance and a path for that poster. Focus changes move one shared focus border,
 * and handleKeyEvent consumes Back, and Up from posters 1 to 4, by calling focusListener.
 */
package com.prinolix.ui.player

import android.view.KeyEvent
import android.view.View
import com.core.sysopt.mark.home.FeaturesRooView
import com.core.sysopt.mark.live.FocusBorderView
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
import org.greenrobot.eventbus.Subscribe

/**
 * 推荐页
 */
class FeaturedFragment : LazyFocusFragment<ViewPagerPresenter>(), RecommendContract.View2 {

    private var loadingDialog: LoadingDialog? = null
    private var backEnabled = true


    override fun createPresenter(): ViewPagerPresenter {
        return ViewPagerPresenter(activity as BaseActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_featured
    }


    override fun initViews() {

        // Uses requireView, so it depends on the layout already being inflated.
        setupPosterClicks()

    }


    /**
     * Unlike onVisible, a view's first show always requests the data.
     */
    override fun onReVisible() {
        super.onReVisible()
        // Requests again on every re-show, whether or not the presenter already holds a list.
        requestData()
    }


    override fun onVisible() {
        super.onVisible()
        // On a later showing, skip the request if the presenter already holds a list.
        if (presenter.hasRecommendList()) return
        requestData()

    }

    /**
     * Left empty, so no loading indicator appears while data is requested.
     */
    override fun showLoading() {
    }

    override fun onInvisible() {
        super.onInvisible()
        // Any dialog is dismissed and dropped when the page is hidden.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun useEventBus(): Boolean {
        return backEnabled
    }

    private fun setupPosterClicks() {
        // All five posters share one click dispatcher and one focus border.
        val posters = arrayListOf(
            requireView().findViewById<PosterView>(R.id.mPosterView01),
            requireView().findViewById<PosterView>(R.id.mPosterView02),
            requireView().findViewById<PosterView>(R.id.mPosterView03),
            requireView().findViewById<PosterView>(R.id.mPosterView04),
            requireView().findViewById<PosterView>(R.id.mPosterView05)
        )
        for (poster in posters) {
            poster.setOnClickListener { dispatchPosterClick(it) }
            poster.setOnFocusChangeListener { v, hasFocus ->
                val view = requireView().findViewById<FocusBorderView>(R.id.mFocusBorderView)
                showFocusBorder(v, hasFocus, view)
            }
        }
    }

    private fun requestData() {
        // The results arrive later through showRecommendList.
        presenter.register()
    }

    @Subscribe
    fun onRecommendGetSucMessage(event: RecommendGetSucEvent) {
        // Events that arrive while the page is hidden are dropped. The next onVisible or
        // onReVisible decides whether to request.
        if (isShowingToUser()) {
            requestData()
        }
    }

    private var hasMore = false


    override fun showRecommendList(list: ArrayList<RecommendList>?, more: Boolean) {
        // Without a context, once detached, or with a null list, nothing changes and the posters
        // keep their earlier data.
        if (context == null || this.isDetached || list == null) {
            return
        }
        hasMore = more
        // An item whose code matches none of the five is skipped. If two items carry the same
        // code, the later one overwrites that poster.
        for (imgInfo in list) {
            val rcdCode = imgInfo.recommendCode

            // The if-else chain stops at the first match. If two configured codes are equal, only
            // the lower-numbered poster receives the item.
            if (rcdCode == AppConfig.getFeaturedRecommendCode01()) {
                requireView().findViewById<PosterView>(R.id.mPosterView01).setRcmbData(imgInfo)
            } else if (rcdCode == AppConfig.getFeaturedRecommendCode02()) {
                requireView().findViewById<PosterView>(R.id.mPosterView02).setRcmbData(imgInfo)
            } else if (rcdCode == AppConfig.getFeaturedRecommendCode03()) {
                requireView().findViewById<PosterView>(R.id.mPosterView03).setRcmbData(imgInfo)
            } else if (rcdCode == AppConfig.getFeaturedRecommendCode04()) {
                requireView().findViewById<PosterView>(R.id.mPosterView04).setRcmbData(imgInfo)
            } else if (rcdCode == AppConfig.getFeaturedRecommendCode05()) {
                requireView().findViewById<PosterView>(R.id.mPosterView05).setRcmbData(imgInfo)
            }
        }
    }


    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Up is consumed only from posters 1 to 4, because hasPosterFocus leaves out poster 5.
        if (keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_DPAD_UP && hasPosterFocus())) {
            // If focusListener is null, nothing is invoked, but the key is still consumed.
            focusListener?.invoke()
            return true
        }
        return false
    }

    /**
     * Returns false while hidden. Otherwise it is true when posters 1 to 4 have focus; poster 5 is
     * not checked.
     */
    fun hasPosterFocus(): Boolean {
        return if (isShowingToUser()) {
            return (requireView().findViewById<PosterView>(R.id.mPosterView01).hasFocus()
                    || requireView().findViewById<PosterView>(R.id.mPosterView02).hasFocus()
                    || requireView().findViewById<PosterView>(R.id.mPosterView03).hasFocus()
                    || requireView().findViewById<PosterView>(R.id.mPosterView04).hasFocus())
        } else false
    }

    override fun isFocusEnabled(): Boolean {
        return if (isShowingToUser()) {
            val layout = view?.findViewById<FeaturesRooView>(R.id.mLayoutPoster)
            // A missing view or layout also yields false.
            layout?.focusedChild != null
        } else false
    }

    private fun dispatchPosterClick(view: View) {
        // Each poster sends its own configured path under "featured/". For example, poster 3 sends
        // "featured/" plus getFeaturedPath03(). Any other id sends just "featured".
        when (view.id) {
            R.id.mPosterView01 ->
                presenter.processRecommendClick(
                    (view as PosterView).contentList,
                    AppConfig.getFeaturedEntrance(),
                    "featured/" + AppConfig.getFeaturedPath01()
                )

            R.id.mPosterView02 ->
                presenter.processRecommendClick(
                    (view as PosterView).contentList,
                    AppConfig.getFeaturedEntrance(),
                    "featured/" + AppConfig.getFeaturedPath02()
                )

            R.id.mPosterView03 ->
                presenter.processRecommendClick(
                    (view as PosterView).contentList,
                    AppConfig.getFeaturedEntrance(),
                    "featured/" + AppConfig.getFeaturedPath03()
                )

            R.id.mPosterView04 ->
                presenter.processRecommendClick(
                    (view as PosterView).contentList,
                    AppConfig.getFeaturedEntrance(),
                    "featured/" + AppConfig.getFeaturedPath04()
                )

            R.id.mPosterView05 ->
                presenter.processRecommendClick(
                    (view as PosterView).contentList,
                    AppConfig.getFeaturedEntrance(),
                    "featured/" + AppConfig.getFeaturedPath05()
                )

            else -> presenter.processRecommendClick(
                (view as PosterView).contentList,
                AppConfig.getFeaturedEntrance(),
                "featured"
            )
        }
    }
}
