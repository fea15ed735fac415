package com.download.presenter

import android.content.Context
import android.view.View
import com.download.R
import com.download.download.DownloadManager
import com.download.mvp.contract.dialog.DownloadSelectContract
import com.download.util.UDiskManager
import com.lzy.okgo.model.Progress
import com.module.bean.AudioInfoBean
import com.module.bean.DefinitionBean
import com.module.bean.SourceBean
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import com.player.playback.UrlUtil
import com.rentarex.callback.ProgramDetailCallback
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.GetItemDataPresenter
import com.rentarex.presenter.StartPlayVodPresenter
import com.rentarex.result.AssetData
import com.rentarex.result.GetItemDataResult
import com.rentarex.result.MovieList
import com.rentarex.result.SimpleProgramList
import com.rentarex.result.StartPlayVODResult
import com.rentarex.result.StartPlayVODResultDataItem
import com.rentarex.view.PlayVodCallback
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import io.reactivex.subjects.PublishSubject

/**
 * The download dialog: the episodes of one season (type "0") or the single movie, the sources of
 * the chosen episode, and the download of the chosen episode and source to the storage device.
 * Only a paying identity may start a download.
 */
class DownloadPresenter(private val context: Context, private val view: DownloadSelectContract.SeasonView) :
        DownloadSelectContract.SeasonPresenter, PlayVodCallback, ProgramDetailCallback {

    private val stops = PublishSubject.create<Unit>()
    private var asset: AssetData? = null
    private var type = ""
    private var episodes: List<StartPlayVODResultDataItem> = emptyList()
    private var program: SimpleProgramList? = null
    private var movies: List<MovieList> = emptyList()
    private var quality = ""
    private var sourceIndex = 0

    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = RxLifecycle.bind(stops)

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = RxLifecycle.bind(stops)

    override fun onStart() {
        if (UDiskManager.getInstance().hasDevices()) view.showStorageName(UDiskManager.getInstance().getDeviceLabel(context))
        else view.showInsertStorage()
    }

    override fun onStop() {
        stops.onNext(Unit)
    }

    override fun loadAsset(detail: AssetData, type: String) {
        asset = detail
        this.type = type
        val season = detail.sameSeasonSeriesList?.firstOrNull { it.contentId == detail.contentId }
        if (season != null) view.showSeason(season.seasonNumber) else view.hideSeason()
        val programs = detail.simpleProgramList
        program = if (type == "0") programs?.firstOrNull() else null
        if (type == "0" && !programs.isNullOrEmpty()) {
            markDownloads(programs)
            view.resetSelection()
            view.showPrograms(View.VISIBLE, ArrayList(programs))
        } else {
            view.showPrograms(View.GONE, null)
        }
        view.hideAudioSources()
        view.setLoading(true)
        StartPlayVodPresenter(this).startPlayVod(0, detail.contentId, null, type, 0, null, null)
    }

    override fun onPlayVodSuccess(result: StartPlayVODResult, episode: Int) {
        view.setLoading(false)
        episodes = result.data.episodeList.orEmpty()
        showSources()
    }

    override fun onPlayVodError(code: String, episode: Int) {
        view.setLoading(false)
        view.showWarning(code)
    }

    override fun loadSeasons() {
        val seasons = asset?.sameSeasonSeriesList ?: return
        view.showSeriesList(seasons.toMutableList(), seasons.indexOfFirst { it.contentId == asset?.contentId }.coerceAtLeast(0))
    }

    override fun loadDetail(contentId: String) {
        view.setLoading(true)
        GetItemDataPresenter(this).loadItemData(contentId, type, null)
    }

    override fun showItemData(result: GetItemDataResult) {
        view.setLoading(false)
        result.data.assetData?.let { loadAsset(it, type) }
    }

    override fun showError(code: String) {
        view.setLoading(false)
        view.showWarning(code)
    }

    override fun selectProgram(selected: Boolean, item: SimpleProgramList) {
        program = item
        showSources()
    }

    override fun selectSource(position: Int) {
        sourceIndex = position
    }

    /** Downloads the chosen episode (or the movie) from the chosen source. */
    override fun startDownload() {
        if (!UDiskManager.getInstance().hasDevices()) {
            view.showInsertStorage()
            return
        }
        if (UserSessionManager.isNotIdentityFour()) {
            view.showMessage(context.getString(R.string.auth_tip_not_vip))
            return
        }
        val detail = asset ?: return
        val movie = movies.getOrNull(sourceIndex) ?: return
        val audioTag = audioTag(movie)
        val info = ProgramInfo(episode()?.programContentId ?: detail.contentId, "vod", detail.name.orEmpty(), quality,
                0, 0, sourcesOf(movie, audioTag), 0, sourceIndex.toString(), "vod")
        info.setLang(audioTag)
        val model = UDiskManager.getInstance().createDownloadModel(context, info, type, program, detail.contentId, sourceIndex, audioTag)
        if (model == null) {
            view.showWarning("ed3")
            return
        }
        if (DownloadManager.getInstance().getTask(model.tag) != null) {
            view.showMessage(context.getString(R.string.download_task_exists))
            return
        }
        DownloadManager.getInstance().addTask(model).start()
        view.showToast(context.getString(R.string.download_task_added))
    }

    override fun release() {
        stops.onNext(Unit)
    }

    private fun episode(): StartPlayVODResultDataItem? =
        episodes.firstOrNull { it.programContentId == program?.contentId } ?: episodes.firstOrNull()

    /** Shows the sources (movies of the first quality) of the chosen episode. */
    private fun showSources() {
        val group = episode()?.totalMovieList?.firstOrNull { !it.movieList.isNullOrEmpty() }
        movies = group?.movieList.orEmpty().filter { !it.licenseList?.getOrNull(0)?.license.isNullOrEmpty() }
        quality = group?.quality.orEmpty()
        sourceIndex = 0
        if (movies.isEmpty()) {
            view.hideAudioSources()
            return
        }
        view.showAudioSources(DefinitionBean(quality, movies.map { movie ->
            SourceBean(audioTag(movie), audioTag(movie).split(",").map { AudioInfoBean(it) }.sorted())
        }))
    }

    private fun audioTag(movie: MovieList): String = movie.audioInfo?.takeIf { it.isNotEmpty() } ?: "unkown"

    /** The addresses of one source, built as the player builds them. */
    private fun sourcesOf(movie: MovieList, audioTag: String): List<Sources> {
        val license = movie.licenseList?.getOrNull(0) ?: return emptyList()
        if (license.license.startsWith("http")) {
            return listOf(Sources(0, "XUI_DIRECT", license.license, "", license.license, license.license, "xui", quality,
                    "", "", audioTag, "", "", "", 0, ""))
        }
        val mediaCode = UrlUtil.getInstance().getQueryParam(license.license, "media_code")
        return CdnManager.getCdnListFor(CdnManager.PlayType.VOD).flatMap { cdn ->
            cdn.url_list.orEmpty().filter { it.tag == license.tag && !it.url.isNullOrEmpty() }.map {
                Sources(cdn.serial_number, mediaCode, cdn.main_addr ?: "", cdn.spared_addr ?: "", it.url ?: "", license.license,
                        cdn.cdn_type ?: "", quality, cdn.main_addr_mark ?: "", cdn.spared_addr_mark ?: "", audioTag,
                        cdn.cdn_id ?: "", cdn.cdn_id_mark ?: "", cdn.rule_id_mark ?: "", cdn.weight, "")
            }
        }
    }

    /** Marks the episodes that already have a task (of the chosen source). */
    private fun markDownloads(programs: List<SimpleProgramList>) {
        programs.forEach {
            val progress = DownloadManager.getInstance().get(it.contentId + "_" + sourceIndex)
            it.isDownloaded = progress?.status == Progress.FINISH
            it.isDownloading = progress != null && progress.status != Progress.FINISH
            it.fraction = progress?.fraction ?: 0f
        }
    }
}
