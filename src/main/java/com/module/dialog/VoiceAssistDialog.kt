/*
 * Shows a bottom-anchored dialog that searches for the text carried by an AwakenVoiceAssistEvent
 * and lists the results in a paged RecyclerView. The dialog is the view for SearchPresenter:
 * startSearch resets paging and calls presenter.search, and the presenter answers through
 * showSearchingState, showLoading, showResults and the other view methods. Selecting the last
 * loaded item asks the presenter for the next page, guarded by the loadingMore flag. setVoiceEvent
 * has to be called before the view is created, because onViewCreated searches at once; a
 * LoginSuccessEvent from EventBus restarts the search.
 */
package com.module.dialog

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.module.R
import com.module.account.contract.search.voice.VoiceSearchView
import com.module.account.presenter.search.SearchPresenter
import com.module.adapter.ChannelAssets
import com.module.adapter.VoiceSearchResultAdapter
import com.module.event.AwakenVoiceAssistEvent
import com.module.event.LoginSuccessEvent
import com.module.ui.LifecycleDialogFragment
import com.rentarex.api2.PortalHelper
import com.widget.utils.SimpleItemDecoration
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.dialog_voice_assist.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceAssistDialog : LifecycleDialogFragment(), VoiceSearchView {
  private val tag = VoiceAssistDialog::class.java.simpleName
  private var voiceEvent: AwakenVoiceAssistEvent? = null
  private val presenter by lazy { SearchPresenter(this) }
  private var adapter: VoiceSearchResultAdapter? = null
  /**
   * One-based index of the selected item, shown before the slash in mTvPage; startSearch resets it
   * to 1.
   */
  private var currentPage = 1
  /**
   * True while a next-page request is pending, so repeated selections of the last item don't fire
   * duplicate requests.
   */
  private var loadingMore = false
  /**
   * Last totalPage reported by showResults, shown after the slash in mTvPage.
   */
  private var totalPages = 0
  private val mainHandler = Handler(Looper.getMainLooper())
  private var loadingAnimator: ObjectAnimator? = null
  private var callback: DismissCallback? = null

  interface DismissCallback {
    fun onDismiss()
  }

  fun setCallback(callback: DismissCallback) {
    this.callback = callback
  }

  /**
   * Stops the infinite spinner and drops the EventBus subscription so no event touches the views
   * after they are gone.
   */
  override fun onDestroyView() {
    loadingAnimator?.cancel()
    loadingAnimator = null
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    super.onDestroyView()
  }

  fun setVoiceEvent(voiceMsg: AwakenVoiceAssistEvent) {
    this.voiceEvent = voiceMsg
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.VoiceAssistDialog)
  }

  override fun onResume() {
    super.onResume()
    dialog?.window?.setGravity(Gravity.BOTTOM)
    // Both sizes go through AutoUtils percent scaling and are reapplied on every resume.
    dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(1920), AutoUtils.getPercentHeightSize(520))
    dialog?.window?.setWindowAnimations(R.style.DialogBottomAnim)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_voice_assist, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
    // The check avoids registering twice if the view is created again for the same fragment.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    startSearch()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("unused")
  fun loginSuccessMessage(event: LoginSuccessEvent) {
    startSearch()
  }

  /**
   * Runs on back press or when the adapter's close listener cancels the dialog; the callback is
   * told only here.
   */
  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    loadingAnimator?.cancel()
    loadingAnimator = null
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    callback?.onDismiss()
  }

  private fun initView() {
    dialog?.setCancelable(true)
    mRvtResult.addItemDecoration(SimpleItemDecoration(AutoUtils.getPercentWidthSize(35), true, true))
    mRvtResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      // Pause image loading while the list is scrolling and resume once it stops
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Returns when the fragment is no longer attached, since Glide needs a live context.
        val mContext = context ?: return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (AdUtils.isDestroyed(mContext)) {
            return
          }
          Glide.with(mContext).resumeRequests()
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
          if (AdUtils.isDestroyed(mContext)) {
            return
          }
          Glide.with(mContext).pauseRequests()
        }
      }
    })
    adapter = VoiceSearchResultAdapter()
    adapter?.setOnItemSelectedListener { position, _ ->
      currentPage = position + 1
      updatePageText()
      if (loadingMore) {
        return@setOnItemSelectedListener
      }
      // The last loaded item got selected: request the next page
      if (currentPage == adapter?.itemCount) {
        loadingMore = true
        // loadingMore is cleared as soon as loadNextPage returns, and again in showResults.
        mainHandler.post {
          presenter.loadNextPage()
          loadingMore = false
        }
      }
    }
    adapter?.setOnCloseListener {
      dialog?.cancel()
    }
    mRvtResult.adapter = adapter
  }

  fun startSearch() {
    // Without an event or with an empty message nothing is searched.
    if (TextUtils.isEmpty(voiceEvent?.voiceMsg)) return
    // When the flag is false only the spinner is shown; loginSuccessMessage calls startSearch
    // again once a LoginSuccessEvent arrives.
    if (!PortalHelper.appId) {
      showLoading()
      return
    }
    currentPage = 1
    mRvtResult.smoothScrollToPosition(0)
    adapter?.clearItems()
    // The message was checked as non-empty above.
    presenter.search(voiceEvent?.voiceMsg!!)
  }

  override fun showSearchingState() {
    mTvDesc.visibility = View.VISIBLE
    mTvDesc.text = context?.getString(R.string.voice_load_search_for_you)
    mTvPage.visibility = View.GONE
    mRvtResult.visibility = View.GONE
  }

  override fun showLoading() {
    mIvLoading.visibility = View.VISIBLE
    // The previous animator is cancelled first so only one rotation runs on mIvLoading.
    loadingAnimator?.cancel()
    loadingAnimator = ObjectAnimator.ofFloat(mIvLoading, "rotation", 0f, 360f)
    loadingAnimator?.duration = 1500
    loadingAnimator?.repeatCount = ObjectAnimator.INFINITE
    loadingAnimator?.repeatMode = ObjectAnimator.RESTART
    loadingAnimator?.interpolator = LinearInterpolator()
    loadingAnimator?.start()
  }

  override fun hideLoading() {
    loadingAnimator?.cancel()
    loadingAnimator = null
    mIvLoading.visibility = View.GONE
  }

  override fun showNoResult() {
    mTvDesc.visibility = View.VISIBLE
    mTvDesc.text = context?.getString(R.string.voice_no_search_result, voiceEvent?.voiceMsg)
    mTvPage.visibility = View.GONE
    mRvtResult.visibility = View.GONE
  }

  /**
   * The currentPage parameter is the page number from the presenter and hides the field of the
   * same name.
   */
  override fun showResults(totalCount: Int, currentPage: Int, totalPage: Int, datas: ArrayList<ChannelAssets>) {
    mTvDesc.visibility = View.VISIBLE
    mTvDesc.text = context?.getString(R.string.voice_relate_search_result, voiceEvent?.voiceMsg)
    mRvtResult.visibility = View.VISIBLE
    if (currentPage == 1) {
      // A single result for command 4 is opened directly instead of being listed
      if (voiceEvent?.commad == 4 && datas.size == 1) {
        val addItem = datas[0]
        // An item with a channel is listed; otherwise the detail screen opens and the method
        // returns without updating the page text.
        if (addItem.hasChannel()) {
          adapter?.addItem(addItem)
        } else {
          val adp = adapter
          val cont = context
          if (cont == null || adp == null) return
          adp.openVodDetail(cont, addItem)
        }
        return
      } else {
        adapter?.setItems(datas)
        // Posted so focus is requested after the new items are laid out.
        mRvtResult.post {
          mRvtResult.requestFocus()
        }
      }
    } else {
      // Later pages are appended to the items already shown.
      adapter?.addAll2(datas)
    }
    totalPages = totalPage
    updatePageText()
    loadingMore = false
  }

  private fun updatePageText() {
    mTvPage.visibility = View.VISIBLE
    // Example: the fifth item selected out of 7 pages reads "5/7".
    mTvPage.text = "$currentPage/$totalPages"
  }
}
