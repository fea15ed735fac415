/*
 * Loads recommendation shelves and their assets for a RecommendContract view, checking for a
 * network connection before each request. loadShelveByCode resolves a column code to a column id,
 * either from RecommendCache or by fetching the child columns, and then calls loadShelve;
 * loadFavoriteColumn fetches a shelf directly. Results come back through the callbacks: column
 * lookups through onColumnContentsResult, recommendations through onRecommendColumnSuccess, and
 * shelf data through onShelveSuccess, which fills in each asset's icon, score text and name before
 * handing the result to the view. currentCode is shared state that onColumnContentsResult matches
 * against, so only the most recently requested code is looked for.
 */
package com.prinolix.presenter

import android.text.Html
import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.core.layout.RxSchedulers
import com.module.recommend.cache.RecommendCache
import com.module.ui.BaseActivity
import com.module.util.PosterLoader
import com.module.util.ToastUtils
import com.rentarex.callback.DataCallback
import com.rentarex.callback.RecommendCallback
import com.rentarex.callback.ShelveCallback
import com.rentarex.presenter.GetColumnContentsPresenter
import com.rentarex.presenter.RecommendColumnPresenter
import com.rentarex.presenter.ShelvePresenter
import com.rentarex.result.GetColumnContentsResult
import com.rentarex.result.GetShelveResult
import com.rentarex.result.RecommendColumnContentDataBean
import com.pribera.util.EnvironmentUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.prinolix.R
import com.prinolix.d.a.a.RecommendContract
import io.reactivex.Observable

class ShelfPresenter(val activity: BaseActivity, private val view: RecommendContract.View2) : RecommendCallback, ShelveCallback, DataCallback, RecommendContract.Presenter {

    private val TAG: String = javaClass.simpleName

    private val shelveApi: RecommendColumnPresenter by lazy { RecommendColumnPresenter(this) }
    private val columnApi: GetColumnContentsPresenter by lazy { GetColumnContentsPresenter(this) }
    private val favoriteApi: ShelvePresenter by lazy { ShelvePresenter(this) }
    private var currentCode = ""
    /**
     * Read once, on first use, and sent as "1" or "0" with every column request.
     */
    private val modeFlag by lazy { if (ProductRegistry.instance.getProductAdapter().isModeEnabled()) "1" else "0" }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        // Requests bound here end when the activity is destroyed.
        return activity.bindUntilEvent(ActivityEvent.DESTROY)
    }

    override fun onStart() {
        view.showLoading()
    }

    override fun onStop3() {
        view.onStopped()
    }

    fun loadShelve(currentColumn: Int?, order: String?, limit: Int) {
        // Without a network connection only a toast is shown and no callback follows, so
        // onRequestFinished is not called.
        if (EnvironmentUtils.isNetworkAvailable(activity)) {
            view.hideLoading()
            shelveApi.loadColumns(currentColumn, order, 1, 100, null, modeFlag)
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.net_state_tip_new), 0)
        }
    }

    fun loadShelveByCode(columnId: Int?, order: String?, limit: Int, code: String?) {
        // A null code returns without any view call.
        if (code == null) {
            return
        }
        currentCode = code
        // A cached column id skips the lookup request, and a cached value that is not an Int is
        // treated as a miss.
        val cachedId = RecommendCache.instance.get(code) as? Int
        if (cachedId != null) {
            loadShelve(cachedId, order, limit)
        } else if (EnvironmentUtils.isNetworkAvailable(activity)) {
            view.hideLoading()
            columnApi.loadColumnContents(columnId, order, 1, 100, null, limit, modeFlag)
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.net_state_tip_new), 0)
        }
    }

    fun cancelFavoriteRequest() {
        // A disposable is disposed and cleared only when it exists and is not yet disposed; a null
        // or already disposed one is left as it is.
        if (favoriteApi.disposable?.isDisposed == false) {
            favoriteApi.disposable?.dispose()
            favoriteApi.disposable = null
        }
    }

    fun loadFavoriteColumn(order: Int, column: Int, limit: Int, code: Int?) {
        if (EnvironmentUtils.isNetworkAvailable(activity)) {
            view.hideLoading()
            // order is passed as the first argument and column as the third.
            favoriteApi.loadShelve(order, "2", column, limit, code, 0)
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.net_state_tip_new), 0)
        }
    }

    override fun onRecommendColumnSuccess(data: RecommendColumnContentDataBean) {
        view.showRecommend(data)
    }

    override fun onRecommendColumnError(errCode: String) {
        view.showColumnResult(errCode, false)
        view.onRequestFinished()
    }

    override fun onColumnContentsResult(result: GetColumnContentsResult, position: Int) {
        val childColumnList = result.data?.childColumnList
        if (childColumnList != null) {
            for (data in childColumnList) {
                // The first child column whose code matches currentCode wins, and its id is
                // cached, so a later loadShelveByCode with the same code skips this lookup.
                if (data.code == currentCode) {
                    view.onColumnFound(data.id)
                    RecommendCache.instance.putColumnId(currentCode, data.id)
                    loadShelve(data.id, null, 1)
                    return
                }
            }
        }
        // When no child list exists or no code matches, the fixed code portal100006 is reported as
        // a failed result.
        view.showColumnResult("portal100006", false)
        view.onRequestFinished()
    }

    override fun onColumnContentsError(errCode: String, position: Int, isGetContent: Boolean) {
        view.showColumnResult(errCode, false)
        view.onRequestFinished()
    }

    override fun onShelveSuccess(getShelveDataResult: GetShelveResult, position: Int) {
        // Each asset is prepared inside the stream, on the schedulers set by asyncTransformer, and
        // the callback's position is passed on as the column to showShelveResult.
        Observable.just(getShelveDataResult)
            .map { getShelveResult ->
                val assetList = getShelveResult.data.assetList
                if (assetList != null) {
                    for (mAsset in assetList) {
                        mAsset.mIconPosterUrl = PosterLoader.getPosterUrl(mAsset.posterList, PosterLoader.ImageType.ICON)
                        // The score is formatted through the program_score string and then parsed
                        // as HTML.
                        var scoreStr = activity.getString(R.string.program_score)
                        // Keeps the integer part and the first decimal digit. For example,
                        // 8.36 gives 8 and 3, and 10.0 gives 10 and 0.
                        scoreStr = scoreStr.format(mAsset.score.toInt(), (mAsset.score * 10).toInt() % 10)
                        @Suppress("DEPRECATION")
                        mAsset.mScoreStr = Html.fromHtml(scoreStr)
                        // The display name is chosen by LanguageUtils from the name and the alias.
                        mAsset.mShowName = LanguageUtils.pickLocalized(mAsset.name, mAsset.alias)
                    }
                }
                // The same result object is passed on, with its assets changed in place.
                getShelveResult
            }
            .compose(RxSchedulers.asyncTransformer<GetShelveResult>())
            .subscribe { showShelveResult(position, it) }
    }

    /**
     * onRequestFinished follows every shelf result, including a successful one.
     */
    private fun showShelveResult(currentColumn: Int, getShelveResult: GetShelveResult) {
        view.showShelve(getShelveResult, currentColumn)
        view.onRequestFinished()
    }

    override fun onShelveError(errCode: String, position: Int) {
        view.showErrorCode(errCode, position)
        view.onRequestFinished()
    }
}
