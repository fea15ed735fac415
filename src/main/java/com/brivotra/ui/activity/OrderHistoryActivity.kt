/*
 * Lists either purchase orders or exchange records, chosen by the intent's "type" extra, where "0"
 * means orders and "1" means exchanges. Personal-identity users get only a no-records message and
 * no list. Other users get the list hooked to the adapter, which the view callbacks fill. Each
 * result callback either refills the shared adapter, shows the count and focuses the first row, or
 * hides the list behind a message. Failures swap the list for a failure message.
 */
package com.brivotra.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.core.layout.DrawableUtils
import com.brivotra.R
import com.brivotra.account.contract.ExchangeContract
import com.brivotra.account.presenter.activity.ExchangePresenterImpl
import com.brivotra.adapter.OrderHistoryAdapter
import com.module.basemvp.BaseMvpActivity
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.GetExchangeOrderInfoResult
import com.rentarex.result.GetOrderInfoResult
import com.zhy.autolayout.AutoRelativeLayout

class OrderHistoryActivity: BaseMvpActivity<ExchangeContract.ExchangePresenter>(),
    AdapterView.OnItemSelectedListener, ExchangeContract.ExchangeView {

    private val TAG2 = "OrderHistoryActivity"
    /**
     * Read from the intent in initViews, defaulting to "0". It picks the title and the empty-state
     * text, and it is returned by getOrderId.
     */
    var type = "0"

    /**
     * Shared by both result kinds, and each callback clears it before refilling, so results
     * replace rather than accumulate.
     */
    private val adapter by lazy { OrderHistoryAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_orderhistory
    }

    override fun initViews() {
        findViewById<AutoRelativeLayout>(R.id.mRootView)
            .background = DrawableUtils.getDrawable(this, R.mipmap.bg_home)

        // A missing extra keeps the current value, so the screen falls back to order history.
        type = intent.getStringExtra("type") ?: type;
        if(type.equals("0")) {
            findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.personal_order_history)
        } else if(type.equals("1")) {
            findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.personal_exchange_record)
        }

        // Returns before the adapter and listener are attached, so the list stays without an
        // adapter for these users.
        if(UserSessionManager.isPersonalIdentity) {
            findViewById<TextView>(R.id.mTextNoRecords).text = if(type.equals("0")) getString(R.string.personal_no_order_recordes) else getString(R.string.personal_no_conversion_recordes)
            findViewById<TextView>(R.id.mTextNoRecords).visibility  = View.VISIBLE
            findViewById<ListView>(R.id.mListView).visibility  = View.GONE
            return
        }

        findViewById<ListView>(R.id.mListView).adapter = adapter
        findViewById<ListView>(R.id.mListView).onItemSelectedListener = this
    }

    override fun createPresenter(): ExchangeContract.ExchangePresenter {
        return ExchangePresenterImpl(this, this)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Exposes the screen mode through the view contract rather than a real order id.
     */
    override fun getOrderId(): String {
        return type
    }

    override fun showProgress() {
        findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
    }

    override fun showOrderInfo(getOrderInfoResult: GetOrderInfoResult) {
        // Data here is nullable, so orEmpty turns null into the empty branch. The later non-null
        // assertion is reached only when the list is non-empty.
        if(getOrderInfoResult.data.orEmpty().size > 0) {
            findViewById<TextView>(R.id.mTextNoRecords).visibility = View.GONE
            findViewById<ListView>(R.id.mListView).visibility = View.VISIBLE

            adapter.items.run {
                clear()
                for (o in getOrderInfoResult.data!!) {
                    add(o)
                }
            }
            adapter.notifyDataSetChanged()
            // The count comes from the adapter after the refill, so five results show a total of
            // five.
            findViewById<TextView>(R.id.text_order_history_num).text = getString(R.string.total, adapter.items.size)

            // 默认选择第一个元素
            findViewById<ListView>(R.id.mListView)?.requestFocus()
            // Focus and selection of row 0 give remote-control navigation a starting point.
            findViewById<ListView>(R.id.mListView)?.setSelection(0)
        } else {
            findViewById<TextView>(R.id.mTextNoRecords).text = getString(R.string.personal_no_order_recordes)
            findViewById<TextView>(R.id.mTextNoRecords).visibility  = View.VISIBLE
            findViewById<ListView>(R.id.mListView).visibility  = View.GONE
        }
    }

    /**
     * Unlike showToast, this leaves the loading view as it was.
     */
    override fun showError(errCode: String) {
        showErrorMsg(errCode)
        findViewById<TextView>(R.id.mTextNoRecords).text = getString(R.string.personal_order_record_get_failed)
        findViewById<TextView>(R.id.mTextNoRecords).visibility  = View.VISIBLE
        findViewById<ListView>(R.id.mListView).visibility  = View.GONE
    }

    override fun showExchangeOrder(getExchangeOrderInfoResult: GetExchangeOrderInfoResult) {
        // Unlike order data, exchange data is read without a null check.
        if(getExchangeOrderInfoResult.data.size > 0) {
            findViewById<TextView>(R.id.mTextNoRecords).visibility = View.GONE
            findViewById<ListView>(R.id.mListView).visibility = View.VISIBLE

            adapter.items.run {
                clear()

                for (o in getExchangeOrderInfoResult.data) {
                    add(o)
                }
            }

            adapter.notifyDataSetChanged()
            // The count is taken from the response, which equals the adapter size because the
            // adapter was just cleared and refilled.
            findViewById<TextView>(R.id.text_order_history_num).text = getString(R.string.total, getExchangeOrderInfoResult.data.size)

            // 默认选择第一个元素
            findViewById<ListView>(R.id.mListView)?.requestFocus()
            findViewById<ListView>(R.id.mListView)?.setSelection(0)
        } else {
            findViewById<TextView>(R.id.mTextNoRecords).text = getString(R.string.personal_no_conversion_recordes)
            findViewById<TextView>(R.id.mTextNoRecords).visibility  = View.VISIBLE
            findViewById<ListView>(R.id.mListView).visibility  = View.GONE
        }
    }

    /**
     * Used for exchange failures, and it also hides the loading view so the spinner does not stay
     * over the message.
     */
    override fun showToast(errCode: String) {
        showErrorMsg(errCode)
        findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
        findViewById<TextView>(R.id.mTextNoRecords).text = getString(R.string.personal_conversion_record_get_failed)
        findViewById<TextView>(R.id.mTextNoRecords).visibility  = View.VISIBLE
        findViewById<ListView>(R.id.mListView).visibility  = View.GONE
    }

    companion object
}
