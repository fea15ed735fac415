package com.download.mvp.contract.dialog

import com.module.basemvp.callback.BaseView
import com.module.bean.DefinitionBean
import com.rentarex.result.AssetData
import com.rentarex.result.SameSeasonSeriesBean
import com.rentarex.result.SimpleProgramList

/**
 * Choosing the episodes (and the source) of an asset to download. Several view members carry
 * other meanings than their names, as DownloadSelectDialog implements them: setFavorite shows or
 * hides loading, showError shows the subtitles name, showProgress hides it, hideProgress asks for a
 * storage device.
 */
interface DownloadSelectContract {
    interface SeasonPresenter : BaseView {
        fun onStop()
        fun loadAsset(detail: AssetData, type: String)
        fun loadSeasons()
        fun toggleProgram(selected: Boolean, item: SimpleProgramList)
        fun selectSeason(position: Int)
        fun loadDetail(contentId: String)
        fun refresh()
        fun release()

        override fun onStop3() = onStop()
    }

    interface SeasonView {
        fun setFavorite(isFavorite: Boolean)
        fun showTitle(diskName: String)
        fun showError(subtitles: String)
        fun showProgress()
        fun hideProgress()
        fun showSeason(season: Int)
        fun showEmptyView()
        fun hideEmptyView()
        fun showPrograms(top: Int, programs: MutableList<SimpleProgramList>?)
        fun showSeriesList(sameSeasonSeriesList: MutableList<SameSeasonSeriesBean>, position: Int)
        fun showToast(msg: String)
        fun showWarning(errCode: String)
        fun showMessage(msg: String)
        fun showResult(isSuccess: Boolean, msg: String)
        fun showDetail(definitionBean: DefinitionBean)
        fun onRetry()
        fun showTip(fileSize: String)
        fun onComplete()
    }
}
