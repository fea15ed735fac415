package com.download.mvp.contract.dialog

import com.module.basemvp.callback.BaseView
import com.module.bean.DefinitionBean
import com.rentarex.result.AssetData
import com.rentarex.result.SameSeasonSeriesBean
import com.rentarex.result.SimpleProgramList

/**
 * Choosing the episodes (and the source) of an asset to download.
 */
interface DownloadSelectContract {
    interface SeasonPresenter : BaseView {
        fun onStop()
        fun loadAsset(detail: AssetData, type: String)
        fun loadSeasons()
        fun selectProgram(selected: Boolean, item: SimpleProgramList)
        fun selectSource(position: Int)
        fun loadDetail(contentId: String)
        fun startDownload()
        fun release()

        override fun onStop3() = onStop()
    }

    interface SeasonView {
        fun setLoading(isLoading: Boolean)
        fun showStorageName(diskName: String)
        fun showSubtitles(subtitles: String)
        fun hideSubtitles()
        fun showInsertStorage()
        fun showSeason(season: Int)
        fun hideSeason()
        fun resetSelection()
        fun showPrograms(visibility: Int, programs: MutableList<SimpleProgramList>?)
        fun showSeriesList(sameSeasonSeriesList: MutableList<SameSeasonSeriesBean>, position: Int)
        fun showToast(msg: String)
        fun showWarning(errCode: String)
        fun showMessage(msg: String)
        fun showResult(isSuccess: Boolean, msg: String)
        fun showAudioSources(definitionBean: DefinitionBean)
        fun hideAudioSources()
        fun showFileSize(fileSize: String)
        fun onComplete()
    }
}
