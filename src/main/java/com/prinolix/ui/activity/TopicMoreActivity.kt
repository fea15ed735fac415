/*
 * Shows the topic columns returned by a presenter in a grid, six items to a page, and opens a
 * topic screen when one is clicked. The presenter drives showLoading, hideLoading,
 * showColumnContents and showEmpty. showColumnContents hands the child columns to the adapter and
 * sets the total and page labels. Focus changes recompute a "current/total" page label from the
 * grid's selected position. Number keys build up a page number, and a runnable posted three
 * seconds after the last digit either scrolls to that page or shows a toast, using the pageCount
 * that bindChildColumns last stored.
 */
package com.prinolix.ui.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.core.layout.DrawableUtils
import com.module.basemvp.BaseMvpActivity
import com.module.util.ActivityLauncher
import com.module.util.PosterLoader
import com.module.util.ToastUtils
import com.module.util.WebLinkHelper
import com.module.view.LoadingView
import com.open.leanback.widget.VerticalGridView
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetColumnContentsResultData
import com.prinolix.R
import com.prinolix.adapter.VodMoreTopicAdapter
import com.prinolix.d.a.a.ColumnContract
import com.prinolix.presenter.SpecialColumnPresenter
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout

class TopicMoreActivity : BaseMvpActivity<ColumnContract.Presenter>(), ColumnContract.View2 {

    /**
     * Items per page. The focus listener, bindChildColumns and scrollToPage all divide or multiply
     * by it.
     */
    val pageSize = 6
    /**
     * Read once in initViews and forwarded unchanged to every TopicActivity opened from this grid.
     */
    var playEntrance = ""
    private val adapter by lazy { VodMoreTopicAdapter() }

    override fun createPresenter(): ColumnContract.Presenter = SpecialColumnPresenter(this, this)

    override fun getLayoutId(): Int {
        return R.layout.activity_topicmore
    }

    override fun showLoading() {
        findViewById<LoadingView>(R.id.loading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<LoadingView>(R.id.loading).visibility = View.GONE

    }

    override fun showColumnContents(data: GetColumnContentsResultData) {
        findViewById<AutoLinearLayout>(R.id.llContainer).visibility = View.VISIBLE
        // A null child list returns after the container is already visible, leaving the grid as it
        // was and pageCount at its previous value.
        val childList = data.childColumnList ?: return
        bindChildColumns(childList)
    }

    override fun initViews() {
        findViewById<AutoFrameLayout>(R.id.mian_layout).setBackgroundDrawable(
            DrawableUtils.loadDrawable(
                this@TopicMoreActivity,
                R.mipmap.bg_home
            )
        )

        // A missing extra becomes an empty string, so the value passed on is never null.
        playEntrance = intent.getStringExtra("extra_play_entrance") ?: ""

        // Each click launches TopicActivity with the column's special-topic and background poster
        // URLs, id, name and alias, plus this screen's entrance.
        adapter.setClickListener { column: ChildColumn ->
            ActivityLauncher.startActivityWithExtras(
                appContext, TopicActivity::class.java
            ) { intent ->
                intent.putExtra(
                    "extra_topic_poster",
                    PosterLoader.getImageUrl(column.posterList, PosterLoader.ImageType.SPECIAL_TOPIC)
                )
                intent.putExtra(
                    "extra_topic_background",
                    PosterLoader.getImageUrl(column.posterList, PosterLoader.ImageType.BACKGROUND)
                )
                intent.putExtra("extra_topic_column_id", column.id)
                intent.putExtra("extra_topic_name", column.name)
                intent.putExtra("extra_topic_alias", column.alias)
                intent.putExtra("extra_play_entrance", playEntrance)
            }
        }
        // Both lambda arguments go unused. The page comes from the grid's selected position,
        // rounded up to whole pages. For example, selected 5 gives 6 % 6 == 0, so page 1, and
        // selected 6 gives 7 / 6 + 1, so page 2.
        adapter.setFocusListener { position: Int, hasFocus: Boolean ->
            val currentPage: Int
            val pageCount: Int
            if ((findViewById<VerticalGridView>(R.id.topicMoreGridview).selectedPosition + 1) % pageSize == 0) {
                currentPage = (findViewById<VerticalGridView>(R.id.topicMoreGridview).selectedPosition + 1) / pageSize
            } else {
                currentPage = (findViewById<VerticalGridView>(R.id.topicMoreGridview).selectedPosition + 1) / pageSize + 1
            }

            // Ceiling division of the item count, so 13 items make 3 pages.
            if (adapter.itemCount % pageSize == 0) {
                pageCount = adapter.itemCount / pageSize
            } else {
                pageCount = adapter.itemCount / pageSize + 1
            }
            findViewById<TextView>(R.id.tvPageNum).text= "$currentPage/$pageCount"
        }


    }

    private fun bindChildColumns(list: List<ChildColumn>) {
        // The `as?` cast hands replaceAll null when the list is not a MutableList. The adapter's
        // handling then decides what is shown.
        adapter.replaceAll(list as? MutableList<ChildColumn>)
        findViewById<TextView>(R.id.tvTotalNum).text=getString(R.string.total_movelist_number, adapter.itemCount)
        // Stores the total page count in the field that applyInputRunnable checks. With zero items
        // it is 0, so every typed page is rejected.
        if (adapter.itemCount % pageSize == 0) {
            pageCount = adapter.itemCount / pageSize
        } else {
            pageCount = adapter.itemCount / pageSize + 1
        }
        // New data always resets the label to the first page.
        findViewById<TextView>(R.id.tvPageNum).text= "1/$pageCount"
        findViewById<VerticalGridView>(R.id.topicMoreGridview).adapter = adapter
        WebLinkHelper.setupTouchListConfig(
            findViewById<VerticalGridView>(R.id.topicMoreGridview), true
        )
    }

    /**
     * 片源跳转输入的节目数
     */
    private var inputNumber = 0

    /**
     * 总页数
     */
    private var pageCount = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 -> {
                // Appends the digit in decimal, for example 1 then 2 gives 12. Long arithmetic and
                // the clamp keep long digit runs at Int.MAX_VALUE instead of wrapping.
                inputNumber = (inputNumber * 10L + (keyCode - KeyEvent.KEYCODE_0)).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                findViewById<TextView>(R.id.mTextInputNumber).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTextInputNumber).text = inputNumber.toString()
                // Each digit cancels the pending runnable and reposts it, so the number is applied
                // 3 seconds after the last digit.
                findViewById<TextView>(R.id.mTextInputNumber).removeCallbacks(applyInputRunnable)
                findViewById<TextView>(R.id.mTextInputNumber).postDelayed(applyInputRunnable, 3000)
            }
        }
        // Digit keys are still passed on to the superclass.
        return super.onKeyDown(keyCode, event)
    }

    private val applyInputRunnable = Runnable {
        // 0 and numbers above pageCount fall to the toast. Valid pages run from 1 to pageCount.
        if (inputNumber != 0 && inputNumber <= pageCount) {
            //如果数字小于或等于最大页数 跳转指定页
            scrollToPage(inputNumber)
        } else {
            ToastUtils.showToast(appContext,getString( R.string.tip_invalid_pro_number))
        }
        // Cleared so the next digits start a new number.
        inputNumber = 0
        findViewById<TextView>(R.id.mTextInputNumber).text = ""
        findViewById<TextView>(R.id.mTextInputNumber).visibility = View.GONE
    }

    /**
     * 滚动到指定页
     */
    private fun scrollToPage(page: Int) {
        // Page numbers start at 1. Page 3 gives index 2 and item position 12, the first item on
        // that page.
        val indexPageNum = page - 1
        findViewById<VerticalGridView>(R.id.topicMoreGridview).scrollToPosition(pageSize * indexPageNum)
        findViewById<VerticalGridView>(R.id.topicMoreGridview).setSelectedPositionSmooth(pageSize * indexPageNum)

    }

    /**
     * An empty result only shows an error toast. The grid and labels stay unchanged.
     */
    override fun showEmpty() {
        ToastUtils.showToast(appContext, resources.getString(R.string.search_result_hint), R.mipmap.toast_err)
    }

    companion object
}
