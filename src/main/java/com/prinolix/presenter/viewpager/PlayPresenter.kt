/*
 * Sends video play requests and loads preview thumbnails for a fragment's view. loadPlayUrl builds
 * a new StartPlayVodPresenter on every call, and that request reports back through
 * onPlayVodSuccess or onPlayVodError with the item index, which the view receives. loadThumbnail
 * runs the thumbnail request as a TaskRunner task, and both thumbnail callbacks end in
 * updatePreviewState. Streams bound through lifecycleProvider follow the fragment's lifecycle.
 */
package com.prinolix.presenter.viewpager

import com.core.layout.TaskRunner
import com.module.ui.LazyFragment
import com.player.playback.ThumbnailCache
import com.rentarex.callback.PlayVodCallback
import com.rentarex.callback.ThumbnailCallback
import com.rentarex.presenter.StartPlayVodPresenter
import com.rentarex.presenter.ThumbnailPresenter
import com.rentarex.result.StartPlayVODResult
import com.rentarex.result.ThumbnailResult
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.d.a.b.PlayVodContract

class PlayPresenter(private val fragment: LazyFragment, private val view: PlayVodContract.View2)
    : PlayVodCallback, ThumbnailCallback, PlayVodContract.Presenter {
    override fun onStart() {
    }

    override fun onStop3() {
    }

    private val tag = javaClass.simpleName
    private val lazyRequest by lazy { ThumbnailPresenter(this) }
    /**
     * Replaced on each loadPlayUrl, so only the latest request is held here.
     */
    private var request: StartPlayVodPresenter? = null

    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = fragment.bindToLifecycle()

    override fun onPlayVodSuccess(result: StartPlayVODResult, index: Int) = view.showPlayInfo(result.data, index)

    override fun onPlayVodError(code: String, index: Int) = view.showError(code, index)

    override fun onThumbnailLoaded(result: ThumbnailResult) {
        // The cache is filled before updatePreviewState so the view can read the new thumbnails.
        ThumbnailCache.load(result)
        view.updatePreviewState()
    }

    override fun onThumbnailUnavailable() {
        // The cache is left untouched here, so the view reads whatever it held before.
        view.updatePreviewState()
    }

    /**
     * The view's ad overlay goes before the play request is sent.
     */
    fun loadPlayUrl(index: Int, id: String, id2: String?, type: String, price: Int, seek: String?, times: IntArray?) {
        view.removeAdView()
        request = StartPlayVodPresenter(this)
        request?.startPlayVod(index, id, id2, type, price, seek, times)
    }

    fun loadThumbnail(url: String) {
        // fetchThumbnail creates the lazy ThumbnailPresenter on its first call, inside the
        // runner's task.
        TaskRunner.execute("getThumbnail",
                Runnable { fetchThumbnail(this, url) }, false)
    }

    companion object {
        private fun fetchThumbnail(presenter: PlayPresenter, url: String) {
            presenter.lazyRequest.loadThumbnail(url)
        }
    }
}
