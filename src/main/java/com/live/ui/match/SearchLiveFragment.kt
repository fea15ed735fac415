/*
 * Implements a TV search screen for live channels. An on-screen keyboard of letter, digit and edit
 * keys edits a search field, and a TextWatcher filters a copy of all channels by case-insensitive
 * name substring into the list the result adapter shows. Clicking a result hands it to the
 * presenter, first swapped for its free-list entry when channel codes match. Fields
 * recyclerEntryView, resultFocusView and returnFocusView are shared by the key listeners, the row
 * focus handler and handleKeyEvent, so D-pad moves between keyboard and results return to the last
 * used row or key. indexAllChannels must fill channelList before searching, and initViews must
 * create the adapter before bindListeners registers handlers on it.
 */
package com.live.ui.match

import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.R
import com.live.adapter.SearchResultAdapter
import com.live.bean.SearchBean
import com.live.channel.contract.FavoriteContract
import com.live.channel.list.ChannelPanelPresenter
import com.live.epg.ChannelManager
import com.module.basemvp.BasePresenterFragment
import com.module.codeprop.AppConfig
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.BitmapUtils
import com.core.layout.RxSchedulers
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.Channel
import com.widget.recyclerView.LinearLayoutManagerTV
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_search_live.*
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * 直播搜索Fragment
 */
class SearchLiveFragment : BasePresenterFragment<ChannelPanelPresenter>(), View.OnClickListener,
    FavoriteContract.FavoriteView, View.OnFocusChangeListener {
    /**
     * Nothing happens here; clearing on hide and restoring the cursor on re-show are done in
     * onHiddenChanged.
     */
    override fun onReVisible() {
      }
    private val TAG = "SearchLiveFragment"
    /**
     * The adapter is built around this exact list instance, so it is only ever cleared and
     * refilled in place, never reassigned; a new list would leave the adapter showing stale rows.
     */
    private val searchResults = ArrayList<Channel>() // 当前显示的搜索结果
    /**
     * Filled by indexAllChannels and used as the search source; rows in searchResults are the same
     * objects, which ItemClickHandler relies on when it looks them up by identity.
     */
    private val channelList = ArrayList<Channel>() // 所有频道
    /**
     * Maps a shown channel's name to its index in channelList; with duplicate names the later put
     * wins.
     */
    private val searchPositionMap = HashMap<String, Int>() // 搜索结果的索引
    /**
     * Name to index in channelList, written by indexAllChannels and copied into searchPositionMap
     * when the full list is shown.
     */
    private val channelPositionMap = HashMap<String, Int>() // 原始 allColumns 的索引

    /**
     * Returned as-is by getFreeChannels, so the caller fills it; ItemClickHandler matches clicked
     * channels against it by channelCode.
     */
    private val freeColumnList = ArrayList<Channel>() // 免费栏目
    private var resultAdapter: SearchResultAdapter? = null
    /**
     * The result row that most recently gained focus, as reported by ItemFocusHandler.
     */
    private var resultFocusView: View? = null // 临时记录焦点
    /**
     * Row that D-pad right restores in keyListener; null means the first child is focused instead.
     * SearchTextWatcher nulls it on every text change because the rows change.
     */
    private var recyclerEntryView: View? = null // 当向右移动时,recycler获取焦点,焦点项之前的item(搜索到的view)
    /**
     * Keyboard key from which focus entered the list; handleKeyEvent refocuses it on D-pad left.
     */
    private var returnFocusView: View? = null // 从recycler返回焦点时,为焦点项view
    /**
     * useEventBus returns this flag.
     */
    private var ready: Boolean = false
    /**
     * Set through setFocusCallback and run whenever the search field or a keyboard key with this
     * fragment as focus listener gains focus.
     */
    private var focusCallback: (() -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows every channel, used when the query is blank; the position map is copied so it stays in
     * step with the rows.
     */
    private fun refreshResults() {
        searchResults.clear()
        searchResults.addAll(channelList)
        searchPositionMap.clear()
        searchPositionMap.putAll(channelPositionMap)
        resultAdapter?.notifyDataSetChanged()
    }

    override fun useEventBus(): Boolean {
        return ready
    }

    override fun createPresenter(): ChannelPanelPresenter {
        return ChannelPanelPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_live
    }


    /**
     * The adapter must exist before bindListeners, because the click and focus handlers are
     * attached through resultAdapter?. and would be skipped silently if it were null. context!!
     * throws if the fragment is not attached.
     */
    override fun initViews() {
        mEditSearch.isCursorVisible = true
        resultAdapter = SearchResultAdapter(context!!, searchResults)
        mRecyclerResult.setHasFixedSize(true)
        mRecyclerResult.layoutManager = LinearLayoutManagerTV(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerResult.adapter = resultAdapter
        bindListeners()
    }



    /**
     * Every edit here changes the Editable and so runs SearchTextWatcher. Image views are the edit
     * keys; any other TextView is a character key whose tag is appended.
     */
    override fun onClick(view: View) {
        if (view is ImageView) {
            if (view.id == R.id.mImageDelete) {
                // Without this guard an empty field would make delete get a start of -1.
                if (mEditSearch.length() > 0) {
                    mEditSearch.text.delete(mEditSearch.length() - 1, mEditSearch.length())
                }
            } else if (view.id == R.id.mImageClear) {
                mEditSearch.text.clear()
            } else if (view.id == R.id.mImageSpace) {
                mEditSearch.text.append(" ")
            } else if (view.id == R.id.mImageFeedBack) {
                mLayoutFeedBack.visibility = VISIBLE
                loadFeedbackQrCode()
            }
        } else if (view is TextView) {
            // Each character key needs a tag; a null tag throws here. For example, a key tagged
            // "c" turns "cc" into "ccc".
            mEditSearch.text.append(view.tag.toString())
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only gaining focus matters; losing focus is ignored.
        if (hasFocus) {
            if (null != focusCallback) {
                focusCallback!!.invoke()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // clearSearchState empties the text, which runs the watcher and briefly shows the full
        // list, then hides the result layout, so the final state is hidden.
        if (hidden) {
            clearSearchState()
        } else {
            // Re-apply cursor visibility on re-show
            if (mEditSearch != null) {
                mEditSearch.isCursorVisible = true
            }
        }
    }

    /**
     * Both focus memories are dropped so the next D-pad right into the list starts at the first
     * child.
     */
    private fun clearSearchState() {
        if (mEditSearch != null) {
            mEditSearch.text.clear()
        }
        if (recyclerEntryView != null) {
            recyclerEntryView = null
        }
        if (returnFocusView != null) {
            returnFocusView = null
        }
        setResultLayoutVisible(false)
    }

    private fun bindListeners() {
        //焦点监听
        mEditSearch.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onSearchFocusChanged(v, hasFocus) }
        mImageFeedBack.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onFeedbackFocusChanged(v, hasFocus) }
        //事件监听
        mEditSearch.addTextChangedListener(SearchTextWatcher(this@SearchLiveFragment))
        //跳转至节目单单条源频道监听
        resultAdapter?.setListener(ItemClickHandler(this@SearchLiveFragment))
        //recycleView 焦点变化监听
        resultAdapter?.setFocusListener(ItemFocusHandler(this@SearchLiveFragment))
        //拼音键盘事件监听
        mImageDelete.setOnClickListener(this)
        mImageSpace.setOnClickListener(this)
        mImageClear.setOnClickListener(this)
        mImageFeedBack.setOnClickListener(this)
        // All twenty-six letter keys and ten digit keys go to onClick, which appends their tag.
        a.setOnClickListener(this)
        b.setOnClickListener(this)
        c.setOnClickListener(this)
        d.setOnClickListener(this)
        e.setOnClickListener(this)
        f.setOnClickListener(this)
        g.setOnClickListener(this)
        h.setOnClickListener(this)
        i.setOnClickListener(this)
        j.setOnClickListener(this)
        k.setOnClickListener(this)
        l.setOnClickListener(this)
        m.setOnClickListener(this)
        n.setOnClickListener(this)
        o.setOnClickListener(this)
        p.setOnClickListener(this)
        q.setOnClickListener(this)
        r.setOnClickListener(this)
        s.setOnClickListener(this)
        t.setOnClickListener(this)
        u.setOnClickListener(this)
        v.setOnClickListener(this)
        w.setOnClickListener(this)
        x.setOnClickListener(this)
        y.setOnClickListener(this)
        z.setOnClickListener(this)
        key_0.setOnClickListener(this)
        key_1.setOnClickListener(this)
        key_2.setOnClickListener(this)
        key_3.setOnClickListener(this)
        key_4.setOnClickListener(this)
        key_5.setOnClickListener(this)
        key_6.setOnClickListener(this)
        key_7.setOnClickListener(this)
        key_8.setOnClickListener(this)
        key_9.setOnClickListener(this)
        // Left-edge keys: D-pad left moves focus to the parent's right panel.
        a.setOnKeyListener(moveKeyListener)
        g.setOnKeyListener(moveKeyListener)
        m.setOnKeyListener(moveKeyListener)
        s.setOnKeyListener(moveKeyListener)
        y.setOnKeyListener(moveKeyListener)
        key_4.setOnKeyListener(moveKeyListener)
        mImageClear.setOnKeyListener(moveKeyListener)
        mImageFeedBack.setOnKeyListener(moveKeyListener)
        mImageSpace.setOnKeyListener(moveKeyListener)
        // Right-edge keys, the search field and the list: keyListener handles left and right for
        // them.
        mEditSearch.setOnKeyListener(keyListener)
        f.setOnKeyListener(keyListener)
        l.setOnKeyListener(keyListener)
        r.setOnKeyListener(keyListener)
        x.setOnKeyListener(keyListener)
        key_3.setOnKeyListener(keyListener)
        key_9.setOnKeyListener(keyListener)
        mImageDelete.setOnKeyListener(keyListener)
        // A view holds one key listener, so this replaces the moveKeyListener set on
        // mImageFeedBack above; from here on left on it is not consumed.
        mImageFeedBack.setOnKeyListener(keyListener)
        mRecyclerResult.setOnKeyListener(keyListener)
        // mImageSpace is not given this focus listener, so focusing it does not run focusCallback.
        mImageDelete.onFocusChangeListener = this
        mImageClear.onFocusChangeListener = this
        a.onFocusChangeListener = this
        b.onFocusChangeListener = this
        c.onFocusChangeListener = this
        d.onFocusChangeListener = this
        e.onFocusChangeListener = this
        f.onFocusChangeListener = this
        g.onFocusChangeListener = this
        h.onFocusChangeListener = this
        i.onFocusChangeListener = this
        j.onFocusChangeListener = this
        k.onFocusChangeListener = this
        l.onFocusChangeListener = this
        m.onFocusChangeListener = this
        n.onFocusChangeListener = this
        o.onFocusChangeListener = this
        p.onFocusChangeListener = this
        q.onFocusChangeListener = this
        r.onFocusChangeListener = this
        s.onFocusChangeListener = this
        t.onFocusChangeListener = this
        u.onFocusChangeListener = this
        v.onFocusChangeListener = this
        w.onFocusChangeListener = this
        x.onFocusChangeListener = this
        y.onFocusChangeListener = this
        z.onFocusChangeListener = this
        key_0.onFocusChangeListener = this
        key_1.onFocusChangeListener = this
        key_2.onFocusChangeListener = this
        key_3.onFocusChangeListener = this
        key_4.onFocusChangeListener = this
        key_5.onFocusChangeListener = this
        key_6.onFocusChangeListener = this
        key_7.onFocusChangeListener = this
        key_8.onFocusChangeListener = this
        key_9.onFocusChangeListener = this
    }

    /**
     * On gain the hint text and hint image are hidden; on loss the image comes back only if the
     * text is blank after trimming characters up to space, so "   " counts as empty.
     */
    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            mEditSearch.hint = ""
            ivSearchHint.visibility = GONE
            if (null != focusCallback) {
                focusCallback!!.invoke()
            }
        } else {
            val text: String = mEditSearch.getText().toString()
            if (TextUtils.isEmpty(text.trim { it <= ' ' })) {
                ivSearchHint.visibility = VISIBLE
            }
        }
    }

    /**
     * The panel is visible only while the key is focused, and the QR code is rebuilt on every
     * focus gain.
     */
    private fun onFeedbackFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            mLayoutFeedBack.visibility = VISIBLE
            loadFeedbackQrCode()
        } else {
            mLayoutFeedBack.visibility = GONE
        }
    }

    //意见反馈
    private fun loadFeedbackQrCode() {
        // Only the email is URL-encoded; null values are formatted as the text "null" by
        // String.format. The millisecond timestamp makes every built URL, and so every QR code,
        // different.
        val feedbackUrl = String.format(
            "http://%s/#/feedback?appId=%s&userId=%s&lang=%s&appVersion=%s&email=%s&tvType=1&userType=%s&timeStamp=%s",
            *arrayOf<Any?>(
                AppConfig.getAppId(),
                context?.let { ProductRegistry.getInstance().getAppId(it) },
                UserSessionManager.getUserInfo()?.userId,
                Locale.getDefault().language,
                AppUtils.getVersionCode(context),
                Uri.encode(UserSessionManager.getUserInfo()?.email ?: ""),
                AuthSession.getAuthInfo()?.data?.showFlag ?: "",
                Date().time
            )
        )
        // The QR bitmap is built inside map, so it runs on the scheduler set by
        // RxSchedulers.ioToMain; bindToLifecycle ends the chain with the fragment's lifecycle.
        Observable.just<String>(feedbackUrl)
            .map { s: String ->
                val size = AutoSizeUtils.dp2px(context, 213f)
                BitmapUtils.createQrCode(s, size, size)
            }
            .compose<Bitmap>(bindToLifecycle<Bitmap>())
            .compose(RxSchedulers.ioToMain<Bitmap>())
            .subscribe(
                { qrCode: Bitmap? -> showQrBitmap(qrCode) },
                Consumer<Throwable> { throwable: Throwable -> printError(throwable) }
            )
    }

    private fun showQrBitmap(qrCode: Bitmap?) {
        // A null result keeps whatever image is already shown.
        if (null == qrCode) {
            return
        }
        mQrFeedBack.setImageBitmap(qrCode)
    }



    private fun printError(throwable: Throwable) {
        // Failures are only printed; the QR view is left unchanged.
        throwable.printStackTrace()
    }

    //<editor-fold desc="辅助方法" defaultstate="collapsed">
    private fun setResultLayoutVisible(visible: Boolean) {
        // Guards calls made after the view is gone, such as from onHiddenChanged.
        if (mLayoutResult != null) {
            mLayoutResult.visibility = if (visible) VISIBLE else GONE
        }
    }

    private fun resetSearchState() {}

    /**
     * 按名称过滤频道
     */
    private fun filterChannels(keyword: String) {
        // Worked example: channels "CCTV-1", "Sports", "cctv-5" with keyword "tv" give match
        // starts 2, -1 and 2, so two SearchBeans, carrying start index, channel and channelList
        // index, are sorted by SearchBean's own ordering.
        val allColumns = channelList

        // With no channels the layout is hidden, but searchResults is not cleared or re-notified.
        if (allColumns.size > 0) {
            searchResults.clear()
            searchPositionMap.clear()
            val searchBeanList: ArrayList<SearchBean> = ArrayList<SearchBean>()
            for (i in allColumns.indices) {
                val name: String = allColumns.get(i).name
                // Names shorter than the keyword cannot contain it, so indexOf is skipped for
                // them.
                if (keyword.length <= name.length) {
                    val startIndex: Int = name.indexOf(keyword, 0, true)
                    if (startIndex != -1) {
                        searchBeanList.add(SearchBean(startIndex, allColumns[i], i))
                    }
                }
            }
            if (searchBeanList.size > 0) {
                if (searchBeanList.size > 1) {
                    Collections.sort(searchBeanList)
                }
                for (searchBean in searchBeanList) {
                    searchResults.add(searchBean.channel)
                    // Duplicate names keep the index of the last match added.
                    searchPositionMap.put(searchBean.channel.name, searchBean.pos)
                }
            }
            resultAdapter?.notifyDataSetChanged()
            if (searchResults.size > 0) {
                setResultLayoutVisible(true)
            } else {
                setResultLayoutVisible(false)
                resetSearchState()
            }
        } else {
            setResultLayoutVisible(false)
            resetSearchState()
        }
    }
    //</editor-fold>

    override fun handleKeyEvent(visibility: Int, event: KeyEvent): Boolean {
        // Returns true for up on adapter position 0, down on the last position or while the
        // feedback key has focus, left from the list once a return key is known (after refocusing
        // it), and right while the list or the feedback panel has focus. With 3 results, down on
        // position 2 returns true.
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                return mRecyclerResult.hasFocus()
                        && mRecyclerResult.getChildAdapterPosition(
                    mRecyclerResult.focusedChild
                ) == 0
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                return (mRecyclerResult.hasFocus()
                        && mRecyclerResult.getChildAdapterPosition(
                    mRecyclerResult.focusedChild
                ) == searchResults!!.size - 1) || mImageFeedBack.hasFocus()
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (mRecyclerResult.hasFocus()) {
                    if (returnFocusView != null) {
                        returnFocusView!!.requestFocus()
                        return true
                    }
                }
                return false
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                return mRecyclerResult.hasFocus() || mLayoutFeedBack.hasFocus()
            }
        }
        return false
    }

    /**
     * The live list is returned, not a copy.
     */
    override fun getFreeChannels(): ArrayList<Channel> {
        return freeColumnList;
    }

    /**
     * Must run before any search, since filterChannels and refreshResults read only channelList.
     * channelPositionMap is only added to here, so entries from earlier calls remain.
     */
    override fun indexAllChannels() {
        val allColumns = ChannelManager.getAllColumnChannels()
        channelList.clear()
        for (i in allColumns.indices) {
            val name: String = allColumns.get(i).name
            channelList.add(allColumns.get(i))
            channelPositionMap.put(name, i)
        }
    }

    /**
     * Key a is the keyboard's first key.
     */
    fun requestFirstFocus() {
        a.requestFocus()
    }

    fun setFocusCallback(callback: () -> Unit) {
        this.focusCallback = callback;
    }

    /**
     * 搜索监听结果文字变化
     */
    class SearchTextWatcher(private val fragment: SearchLiveFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Any text change makes the old entry row meaningless, so it is dropped first. Blank text
         * shows the full list; otherwise the trimmed text filters, so "cc " searches for "cc".
         */
        override fun afterTextChanged(s: Editable?) {
            fragment.recyclerEntryView = null
            val text = fragment.mEditSearch.text.toString()
            val newText = text.trim { it <= ' ' }
            if (TextUtils.isEmpty(newText)) {
                if (!fragment.mEditSearch.hasFocus()) {
                    fragment.ivSearchHint.visibility = VISIBLE
                }
                fragment.setResultLayoutVisible(true)
                fragment.refreshResults()
            } else {
                fragment.ivSearchHint.visibility = GONE
                fragment.filterChannels(fragment.mEditSearch.text.toString().trim())
            }

        }
    }

    //跳转至节目单单条源频道监听
    class ItemClickHandler(private val fragment: SearchLiveFragment) : SearchResultAdapter.OnSearchItemClickListener {
        override fun onItemClick(position: Int) {
            // Maps the displayed row to its index in channelList by object identity. get throws if
            // the channel is not in channelList.
            val shown = fragment.searchResults.get(position)
            // index is -1 when no item is the same object, so get below throws.
            val index = fragment.channelList.indexOfFirst { it === shown }
            var actual = fragment.channelList.get(index)
            //查找是否为免费栏目
            var userSearch = false
            var isFreeData = -1
            // Scans freeColumnList for the first entry with the same channelCode and sets
            // userSearch on a hit.
            fun getIsFreeData(channel: Channel): Int {
                isFreeData = -1
                for (i in 0 until fragment.freeColumnList.size) {
                    val isFreeChannel = fragment.freeColumnList.get(i)
                    if (isFreeChannel.channelCode.equals(channel.channelCode)) {
                        userSearch = true
                        isFreeData = i
                        break
                    }
                }
                return isFreeData
            }
            val data = getIsFreeData(actual)
            // Worked example: a match at free index 1 makes actual freeColumnList[1] and passes
            // true to selectChannel; with no match the channelList entry is passed with false.
            if (userSearch) {
                //免费栏目
                actual = fragment.freeColumnList.get(data)
            } else {
                //搜索频道
                actual = fragment.channelList.get(index)
            }
            fragment.presenter.selectChannel(
                userSearch,
                fragment.freeColumnList, actual
            )
        }

    }


    /**
     * 焦点变化监听
     */
    class ItemFocusHandler(private val fragment: SearchLiveFragment) : SearchResultAdapter.OnSearchFocusListener {
        /**
         * On gain the previous row becomes the entry row and the new row becomes the current one;
         * on loss the row losing focus becomes the entry row, so leaving the list for the keyboard
         * saves the last focused row for the next D-pad right.
         */
        override fun onFocusChanged(hasFocus: Boolean, position: Int, view: View) {
            if (hasFocus) {
                fragment.recyclerEntryView = fragment.resultFocusView
                fragment.resultFocusView = view
            } else {
                fragment.recyclerEntryView = view
            }
        }
    }

    /**
     * 键盘移动监听
     */
    private val moveKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            val contentFragment = parentFragment
            if (contentFragment is LiveContentFragment) {
                // 左侧焦点丢失，右侧焦点获取
                contentFragment.focusRightPanel()
            }
            return@OnKeyListener true
        }
        false
    }


    /**
     * Left from the search field goes to the parent's right panel and left from the list goes to
     * key f; other views fall through unconsumed.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (v.id == R.id.mEditSearch) {
                        val contentFragment = parentFragment
                        if (contentFragment is LiveContentFragment) {
                            // 左侧焦点丢失，右侧焦点获取
                            contentFragment.focusRightPanel()
                        }
                        return@OnKeyListener true
                    } else if (v.id == R.id.mRecyclerResult) {
                        f.requestFocus()
                        return@OnKeyListener true
                    }
                }

                // Right is consumed on every view with this listener, so when the result layout is
                // hidden it does nothing.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (v.id != R.id.mRecyclerResult && mLayoutResult.visibility == VISIBLE) {
                        if (null == recyclerEntryView) {
                            // The list is made focusable before requesting focus. getChildAt(0) is
                            // the first laid-out row and is null when there are no rows.
                            mRecyclerResult.isFocusable = true
                            mRecyclerResult.requestFocus()
                            if (mRecyclerResult.getChildAt(0) != null) {
                                mRecyclerResult.getChildAt(0).requestFocus()
                            }
                        } else {
                            recyclerEntryView!!.requestFocus()
                        }
                        // Saved so handleKeyEvent can send D-pad left back to this key.
                        returnFocusView = v
                    }
                    return@OnKeyListener true
                }
            }
        }
        false
    }
}
