/*
 * Shows a full-screen program introduction dialog filled from one AssetData: name, release time
 * and tags, director, actors, score, subtitle and audio icons, and description. The asset must be
 * passed through setAsset before the view is created, because onViewCreated binds it once and
 * returns early when it is null. The asset is not saved in the instance state, so a dialog
 * recreated by the system has no asset and keeps the layout's own text. Looked-up views are cached
 * by id until the view is destroyed.
 */
package com.prinolix.ui.common

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.core.layout.DrawableUtils
import com.module.childlock.view.MarqueTextView
import com.module.util.VodNameParser
import com.rentarex.result.AssetData
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R

class ProgramIntroDialog : androidx.fragment.app.DialogFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun findViewCached(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    private var asset: AssetData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, com.live.R.style.InputPasswordDialog);
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_program_introduction, container, false)
        val drawable = DrawableUtils.getDrawable(context, R.mipmap.bg_home)

        root.setBackgroundDrawable(drawable)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val assetData = asset ?: return

        bindAsset(assetData)

    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.let {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    fun setAsset(assetData: AssetData?) {
        asset = assetData
    }

    /**
     * A non-empty name is parsed by VodNameParser, and only its title is shown. The time-and-tags
     * text is a concatenation that is never null, so textOrUnknown returns it unchanged. The
     * description is indented by five ideographic spaces (U+3000).
     */
    private fun bindAsset(assetData: AssetData) {
        asset = assetData

        //绑定数据
        if (assetData.name.isStringNotEmpty()) {
            //名字
            (findViewCached(R.id.mTvName) as TextView).text =
                textOrUnknown(VodNameParser().parseVodName(assetData.name!!).title)
        } else {
            (findViewCached(R.id.mTvName) as TextView).text = textOrUnknown(assetData.name)
        }
        //上映时间 + 标签
        (findViewCached(R.id.mTextTimeType) as MarqueTextView).text =
            textOrUnknown(assetData.releaseTime + " " + assetData.tags)

        //导演
        (findViewCached(R.id.mTextDirector) as MarqueTextView).text =
            textOrUnknown(assetData.director)
        // 主演
        (findViewCached(R.id.mTextActor) as TextView).text = textOrUnknown(assetData.actorDisplay)
        //评分
        bindScore(assetData)

        //是否显示对应图标
        bindSubtitleAudioIcons(assetData)

        //内容
        (findViewCached(R.id.mTextContent) as TextView).text = "\u3000\u3000\u3000\u3000\u3000" + assetData.description

    }

    /**
     * Only null is replaced by the unknown string; an empty string is shown empty, unlike the
     * check in ActorDetailExplainDialog.
     */
    private fun textOrUnknown(text: String?) = text ?: getString(R.string.unknown)

    private fun bindScore(assetData: AssetData) {
        // Scores strictly between 0 and 10 get the formatted form. Exactly 10 shows "10" without
        // changing visibility. Anything else, including 0, hides the score.
        if (assetData.score > 0 && assetData.score < 10) { //0~10评分

            (findViewCached(R.id.mTextScore) as TextView).visibility = View.VISIBLE
            // The two numbers are the integer digit and the first decimal digit: a score of 8.5
            // gives 8 % 10 = 8 and 85 % 10 = 5. The result is parsed as HTML, so the resource may
            // carry markup.
            val s = String.format(
                getString(R.string.program_score),
                assetData.score.toInt() % 10,
                (assetData.score * 10).toInt() % 10
            )
            (findViewCached(R.id.mTextScore) as TextView).text = Html.fromHtml(s)
        } else if (assetData.score == 10f) { //10分

            (findViewCached(R.id.mTextScore) as TextView).text = assetData.score.toInt().toString()
        } else {  //无分
            (findViewCached(R.id.mTextScore) as TextView).visibility = View.GONE
        }
    }

    /**
     * Each icon is visible only when its flag equals "1"; null or any other value hides it.
     */
    private fun bindSubtitleAudioIcons(assetData: AssetData) {
        (findViewCached(R.id.mIvSupportSubtitle) as ImageView).visibility =
            if (assetData.moreSubtitle == "1") View.VISIBLE else View.GONE
        (findViewCached(R.id.mIvSupportAudio) as ImageView).visibility =
            if (assetData.moreAudio == "1") View.VISIBLE else View.GONE
    }
}
