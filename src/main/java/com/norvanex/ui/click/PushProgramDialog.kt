/*
 * Shows a dialog for a pushed message that offers to watch the pushed content or go back. The
 * caller uses showWithPush, which calls show and then stores the message. onViewCreated then binds
 * the buttons and fills the texts from that message. Views are found through a cache keyed by id,
 * which is cleared in onDestroyView. Watching starts VodDetailsActivity with the message's content
 * id and type and then dismisses the dialog.
 */
package com.norvanex.ui.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.module.db.UmengPush
import com.module.ui.LifecycleDialogFragment
import com.module.util.ActivityLauncher
import com.module.util.EventTracker
import com.prinolix.R
import com.prinolix.ui.activity.VodDetailsActivity
import com.zhy.autolayout.utils.AutoUtils

/**
 * @desc 推送弹窗
 */
class PushProgramDialog:LifecycleDialogFragment() {
    private val className = PushProgramDialog::class.java.simpleName

    /**
     * Null until showWithPush; while null, the texts are not filled and the watch button does
     * nothing.
     */
    private var pushMessage: UmengPush? = null

    override fun dismissDialog() {
        super.dismissDialog()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.dialog_msg_push_program, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
        bindButtons()
        bindPushContent()
    }

    fun showWithPush(manager:FragmentManager, tag:String, message:UmengPush){
        // show is called before the message is stored, so binding relies on view creation running
        // only after this method returns, as a committed fragment transaction normally does.
        super.show(manager,tag)
        pushMessage = message
    }
    fun playProgram(bean:UmengPush){
        context?.let {
            ActivityLauncher.startActivityWithExtras(it, VodDetailsActivity::class.java) {
                it.putExtra("extra_content_id", bean.contentId)
                // The play type sent is always "1", whatever the message type.
                it.putExtra("extra_play_type", "1")
                it.putExtra("extra_type", bean.type)
                it.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.code)
            }
        }
        dismissDialog()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the no-title style and theme are set before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }
    private var contentView: View? = null

    override fun findView(id:Int):View?{
        // A cached view is returned first; otherwise the fragment's root is searched, and only a
        // found view is cached. The result is null while no view exists.
        val cachedView = viewCache[id]
        if(cachedView != null) return cachedView
        val view = this.view?.findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let{
            val lp = it.attributes
            // Sized in onStart, once the window exists; AutoUtils scales the design sizes 980 and
            // 580 to the screen.
            lp.width = AutoUtils.getPercentWidthSize(980)
            lp.height = AutoUtils.getPercentHeightSize(580)
            it.setLayout(lp.width,lp.height);
        }
    }

    /** Cached views*/
    private val viewCache = mutableMapOf<Int,View>()

    override fun clearViewCache(){
        // Cleared together with the view hierarchy, so a recreated view never gets views from the
        // destroyed one.
        viewCache.clear()
    }

    fun bindButtons(){
        (findView(R.id.mBtnToWatch) as Button).setOnClickListener {
            // Only a stored message starts playback; the return button just dismisses.
            pushMessage?.let{playProgram(it)}
        }
        (findView(R.id.mBtnToReturn) as Button).setOnClickListener {
            dismissDialog()
        }
    }

    fun bindPushContent(){
        pushMessage?.let {
            (findView(R.id.mDialogTitle) as TextView)
                .setText(getString(if (it.type == "1") R.string.push_program_title else R.string.push_dram_title))

            (findView(R.id.mProgramTitle) as TextView)
                .setText(pushMessage?.title?: "")

            (findView(R.id.mProgramUpdateContent) as TextView)
                .setText(pushMessage?.text?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
