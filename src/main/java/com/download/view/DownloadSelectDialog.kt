/*
 * A dialog pinned to the right edge where the user picks an episode, season and audio source, then
 * starts a download. It acts as the SeasonView half of a presenter pair. Clicks on the season
 * frame, the selection view, the audio list and the download button are forwarded to the
 * presenter. The presenter answers through the override methods, which show or hide rows, fill
 * lists and raise toasts. The presenter's onStart and onStop follow window attach and detach, and
 * callers feed it an asset through loadAssetDetail.
 */
package com.download.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.download.R
import com.download.activity.DownloadActivity
import com.download.adapter.DownloadSelectAudioAdapter
import com.download.mvp.contract.dialog.DownloadSelectContract.SeasonPresenter
import com.download.mvp.contract.dialog.DownloadSelectContract.SeasonView
import com.download.presenter.DownloadPresenter
import com.module.bean.DefinitionBean
import com.module.util.ActivityLauncher
import com.module.util.ErrorMessages
import com.module.util.ToastUtils
import com.module.view.SeasonSelectPopup
import com.rentarex.result.AssetData
import com.rentarex.result.SameSeasonSeriesBean
import com.rentarex.result.SimpleProgramList
import com.widget.recyclerView.LinearLayoutManagerTV
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.dialog_download_select.*

class DownloadSelectDialog(private val mContext: Context) :
    Dialog(mContext, R.style.InputPasswordDialog), SeasonView {


    // Built on first use by createPresenter, with this dialog as its view. Whichever comes first
    // creates it: window attach, loadAssetDetail or a click.
    private val presenterLazy by lazy {
        createPresenter()
    }

    // A single adapter instance is shared by the RecyclerView and by showAudioSources and
    // hideAudioSources.
    private val adapterLazy by lazy {
        DownloadSelectAudioAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_download_select)
        initViews()
    }

    private fun initViews() {
        mSelectionView.enableSelection()
        mRcAudio.layoutManager = LinearLayoutManagerTV(context, RecyclerView.HORIZONTAL, false)
        mRcAudio.setSelectedItemAtCentered(true)
        mRcAudio.setInterceptLeftEvent(true)
        // This is called before the adapter is assigned, because RecyclerView.Adapter refuses to
        // change stable ids once it has observers.
        adapterLazy.setHasStableIds(true)
        mRcAudio.adapter = adapterLazy

        mFlSeason.setOnClickListener { presenterLazy.loadSeasons() }
        // Each picked item goes to the presenter with false as its first argument. The lambda then
        // returns false to the selection view.
        mSelectionView.setOnItemClickListener { _, item ->
            presenterLazy.selectProgram(false, item)
            false
        }
        adapterLazy.setOnSelectListener {
            presenterLazy.selectSource(it)
        }
        mBtDownload.setOnClickListener { presenterLazy.startDownload() }
        // Opens the download list screen and closes this dialog behind it.
        mBtDownloadList.setOnClickListener {
            ActivityLauncher.startActivityForTv(context, DownloadActivity::class.java)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // If the dialog has no window yet, sizing is skipped.
        val window = window ?: return
        // The width is 980 scaled by AutoUtils, the height fills the screen, and END gravity docks
        // the panel on the right.
        window.setLayout(AutoUtils.getPercentWidthSize(980), ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.END)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tied to attachment rather than to the dialog's onStart, so each show and dismiss pairs
        // one presenter onStart with one onStop.
        presenterLazy.onStart()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenterLazy.onStop()
    }

    fun loadAssetDetail(detail: AssetData, type: String) {
        presenterLazy.loadAsset(detail, type)
    }

    fun createPresenter(): SeasonPresenter {
        return DownloadPresenter(mContext, this)
    }

    /** Shows or hides the loading indicator. */
    override fun setLoading(isLoading: Boolean) {
        mLoadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showStorageName(diskName: String) {
        mTvStorageName.text = diskName
    }

    /** Shows the subtitles row with the given subtitles name. */
    override fun showSubtitles(subtitles: String) {
        mGroupSubtitles.visibility = View.VISIBLE
        mTvSubtitlesName.text = subtitles
    }

    /** Hides the subtitles row. */
    override fun hideSubtitles() {
        mGroupSubtitles.visibility = View.GONE
    }

    /** Asks the user to insert a storage device. */
    override fun showInsertStorage() {
        ToastUtils.showCenterToast(context, context.getString(com.prinolix.R.string.download_please_insert_storage))
    }

    override fun showSeason(season: Int) {
        mFlSeason.visibility = View.VISIBLE
        // The season number is formatted into the detail_season string, for example season 2 gives
        // that text with 2 filled in.
        mTvSeason.text = context.getString(R.string.detail_season, season)
    }

    override fun hideSeason() {
        mFlSeason.visibility = View.GONE
    }

    override fun resetSelection() {
        mSelectionView.resetSelection()
    }

    // visibility is applied to the view; data is pushed only when visible and non-null,
    // otherwise the earlier selection data stays.
    override fun showPrograms(visibility: Int, programs: MutableList<SimpleProgramList>?) {
        mSelectionView.visibility = visibility
        if (visibility == View.VISIBLE && programs != null) {
            mSelectionView.setSelectionData(programs as ArrayList<SimpleProgramList>)
        }
    }

    override fun showSeriesList(sameSeasonSeriesList: MutableList<SameSeasonSeriesBean>, position: Int) {
        val popup = SeasonSelectPopup(context)
        // The popup is anchored on the season frame, along with the arrow view. Choosing an entry
        // loads that entry's contentId and clears the current series selection.
        popup.show(mFlSeason, sameSeasonSeriesList, position, mIvArrow) {
            presenterLazy.loadDetail(it.contentId)
            mSelectionView.resetSeriesSelection()
        }
    }

    override fun showToast(msg: String) {
        ToastUtils.showCenterToast(context, msg)
        // Unlike showMessage and showWarning, this toast also closes the dialog.
        dismiss()
    }

    override fun showWarning(errCode: String) {
        // The error code is turned into readable text before it is shown.
        ToastUtils.showCenterToast(context, ErrorMessages.getErrorMessage(context, errCode))
    }

    override fun showMessage(msg: String) {
        ToastUtils.showCenterToast(context, msg)
    }

    override fun showResult(isSuccess: Boolean, msg: String) {
        // A true flag shows msg in mTvError and releases the presenter. A false flag only hides
        // that text.
        if (isSuccess) {
            mTvError.visibility = View.VISIBLE
            mTvError.text = msg
            presenterLazy.release()
        } else {
            mTvError.visibility = View.GONE
        }
    }

    override fun showAudioSources(definitionBean: DefinitionBean) {
        mGroupAudio.visibility = View.VISIBLE
        // The selection is reset to index 0 before the list is replaced, so the first source is
        // marked.
        adapterLazy.setSelectedPosition(0)
        adapterLazy.replaceAll(definitionBean.sourceList)
    }

    override fun hideAudioSources() {
        // Items are cleared before the group is hidden, so no earlier sources remain in the
        // adapter.
        adapterLazy.clearItems()
        mGroupAudio.visibility = View.GONE
    }

    override fun showFileSize(fileSize: String) {
        mTvFileSize.text = fileSize
    }

    override fun onComplete() {
        // The dialog is dismissed only while it is showing.
        if (isShowing) {
            dismiss()
        }
    }
}
