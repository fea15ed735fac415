/*
 * Shows a full-screen dialog with a title chosen by detail type and a scrollable text body.
 * Callers set the type and the text through setDetailType before the view is created. Both values
 * are saved in the instance state, so a recreated dialog shows the same thing. Looked-up views are
 * cached by id until the view is destroyed.
 */
package com.prinolix.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import com.core.layout.DrawableUtils
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R

class ActorDetailExplainDialog : androidx.fragment.app.DialogFragment() {

    companion object

    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or else looks it up under the current root and stores it. A miss is
     * not cached, so a later call tries again.
     */
    private fun findViewCached(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops views from a destroyed hierarchy from being returned once
        // a new view is created.
        clearViewCache()
    }

    private var detailType:String?=null

    private var contentId:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, com.live.R.style.InputPasswordDialog);
        if (savedInstanceState != null) {
            detailType = savedInstanceState.getString("detailType")
            contentId = savedInstanceState.getString("contentId")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("detailType", detailType)
        outState.putString("contentId", contentId)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_actor_detail_explain, container, false)
        val drawable = DrawableUtils.getDrawable(context, R.mipmap.bg_home)
        root.setBackgroundDrawable(drawable)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only "awards" and "introduction" set a title; any other type keeps the layout's title
        // text. A null type also skips filling the body.
        if (detailType != null) {
            //设置标题
            when (detailType) {
                "awards"->{(findViewCached(R.id.mTvDetailType) as TextView).text = getString(R.string.string_awards)}
                "introduction"->{(findViewCached(R.id.mTvDetailType) as TextView).text = getString(R.string.string_introduction)}
            }
            showContent(contentId)
        }
        (findViewCached(R.id.mScrollView) as ScrollView).scrollTo(0, 0)
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.let {
            // Runs on each resume, so the dialog window always fills the screen.
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    fun setDetailType(detailType: String, contentId: String?) {
        this.detailType = detailType
        this.contentId=contentId
    }

    private fun showContent(contentId: String?) {
        val mIntruductionContent = findViewCached(R.id.mTextContent) as TextView
        mIntruductionContent.text = textOrUnknown(contentId)

    }


    /**
     * Null or empty input shows the unknown string. For example, "" gives the unknown label, while
     * "abc" is shown as is.
     */
    private fun textOrUnknown(text: String?) = if (text.isStringNotEmpty())text!! else getString(R.string.unknown)
}
