/*
 * Shows a dialog that lists audio sources, subtitle choices, subtitle sizes and subtitle colors in
 * one RecyclerView. Callers pass the track info, the subtitle list and the ids through setters
 * before showing it. onActivityCreated then wires the adapter, sets its selected source and
 * labels, and fills it from buildOptionItems. Adapter events go through an inner StateCallback to
 * the public listener, and the exit button dismisses the dialog. None of the inputs are saved in
 * the instance state.
 */
package com.prinolix.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.bean.AudioInfoBean
import com.module.bean.DefinitionBean
import com.module.playsetting.model.ViewTypeProvider
import com.rentarex.bean.SubTitleItemData
import com.prinolix.R
import com.prinolix.adapter.StateCallback
import com.prinolix.adapter.SubtitleAudioAdapter
import com.prinolix.playsetting.EpisodeItem
import com.prinolix.playsetting.EpisodeListItem
import com.prinolix.playsetting.SourceItem
import com.prinolix.playsetting.SubtitleItem
import com.prinolix.playsetting.TitleItem
import com.zhy.autolayout.utils.AutoUtils

/**
 * 功能：音轨、字幕选择弹窗
 */
class SelectSubtitleAudioDialog : androidx.fragment.app.DialogFragment() {

    private var trackInfo: DefinitionBean? = null
    private var subtitleItems: List<SubTitleItemData>? = null
    var listener: StateCallback? = null

    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view or looks it up under the current root. The cache is emptied in
     * onDestroyView, so stale views are not reused.
     */
    private fun findViewCached(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val adapter = SubtitleAudioAdapter()//音轨适配器
    private var contentId: String = ""
    private var detailContentId: String = ""

    fun setTrackInfo(trackInfo: DefinitionBean?) {
        this.trackInfo = trackInfo
    }

    fun setSubtitleItems(subtitleItems: List<SubTitleItemData>?) {
        this.subtitleItems = subtitleItems
    }

    fun setContentId(contentId: String) {
        this.contentId = contentId
    }

    fun setDetailContentId(detailContentId: String) {
        this.detailContentId = detailContentId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, com.live.R.style.InputPasswordDialog);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_select_subtitle_audio, container, false)
        return root
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // The width comes from AutoUtils.getPercentWidthSize applied to 932, and the height wraps
        // the list. This is applied each time the dialog resumes.
        window?.setLayout(AutoUtils.getPercentWidthSize(932), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setHasStableIds must run before the adapter is attached, because RecyclerView rejects
        // this change once observers are registered.
        adapter.setHasStableIds(true)
        (findViewCached(R.id.rvList) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewCached(R.id.rvList) as RecyclerView).adapter = adapter
        // Forwards every adapter callback to the listener set by the caller
        adapter.listener = object : StateCallback {
            override fun onStateChanged(index: Int, audioInfoBean: AudioInfoBean?) {
                // Reads the listener field at call time, so a listener assigned after show still
                // receives events.
                listener?.onStateChanged(
                    index,
                    audioInfoBean
                )
            }

            override fun onReset() {
                listener?.onReset()
            }

            override fun onDismiss() {
                listener?.onDismiss()
            }

            override fun onRetry() {
                listener?.onRetry()
            }
        }
        // With no track info, the adapter starts at position 0.
        adapter.selectedPosition = trackInfo?.selectSourceIndex ?: 0
        adapter.primaryLabel = contentId
        adapter.secondaryLabel = detailContentId
        // With two audio sources the list holds nine items: audio title, two sources, subtitle
        // title, subtitle row, size title, size list, color title and color list. Without track
        // info it holds six.
        adapter.setItems(buildOptionItems())

        (findViewCached(R.id.mBtnExit) as Button).setOnClickListener {
            onExitClick(it)
        }
    }

    /**
     * Takes a View parameter so it can serve as a click handler; it only dismisses the dialog.
     */
    fun onExitClick(view: View) {
        dismiss()
    }

    /**
     * Builds the rows in a fixed order. The context!! calls need the fragment to be attached,
     * which holds when this runs from onActivityCreated.
     */
    private fun buildOptionItems(): List<ViewTypeProvider> {
        val items = mutableListOf<ViewTypeProvider>()
        trackInfo?.let { info ->
            //音轨
            items += TitleItem(context!!.getString(R.string.vod_audio))
            // multiSource is true for every source only when there are at least two; a single
            // source gets false.
            info.sourceList.forEachIndexed { index, sourceBean ->
                items += SourceItem(sourceBean,index, multiSource = info.sourceList.size > 1)
            }
        }

        //字幕标题
        items += TitleItem(context!!.getString(R.string.vod_menu_subtitle))
        items += SubtitleItem((arrayListOf<SubTitleItemData>()).apply {
            // The subtitle row always starts with a "none" entry whose second value is null,
            // followed by the caller's subtitles, so a null list still yields one entry.
            add(SubTitleItemData(context!!.getString(R.string.language_null), null))
            subtitleItems?.let { list -> addAll(list) }
        })


        //字幕大小标题
        items += TitleItem(context!!.getString(R.string.vod_subtitle_size))
        // Sizes are normal, big and small with values 1, 2 and 3, and currentIndex is set to 1.
        items += EpisodeListItem(
            arrayListOf<EpisodeItem>().apply {
                add(
                    EpisodeItem(
                        label = context!!.getString(R.string.vod_subtitle_size_normal), 1
                    )
                )
                add(
                    EpisodeItem(
                        label = context!!.getString(R.string.vod_subtitle_size_big)
                        , 2
                    )
                )
                add(
                    EpisodeItem(
                        label = context!!.getString(R.string.vod_subtitle_size_small)
                        , 3
                    )
                )
            }, currentIndex = 1
        )

        //字幕颜色
        items += TitleItem(context!!.getString(R.string.vod_subtitle_color))
        // Colors are white with value 2 and yellow with value 1, and currentIndex is set to 2.
        items += EpisodeListItem(
            arrayListOf<EpisodeItem>().apply {
                add(
                    EpisodeItem(
                        label = context!!.getString(R.string.vod_subtitle_color_white)
                        , 2
                    )
                )
                add(
                    EpisodeItem(
                        label = context!!.getString(R.string.vod_subtitle_color_yellow)
                        , 1
                    )
                )
            }, currentIndex = 2
        )

        return items
    }
}
