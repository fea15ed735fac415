/*
 * Binds order-history rows of two record types into one layout. Purchase orders show the package
 * with its days, the transaction id, the price with a currency symbol, the purchase time and a
 * status label mapped from a state code. Exchange records rewrite two title views, show the use
 * time and exchange code, and hide the status image. Both pass times through formatDate, which
 * reads them as UTC and shows them in the device zone, day-first or month-first by device
 * language.
 */
package com.brivotra.adapter

import android.text.TextUtils
import com.common.utils.device.LanguageUtils
import com.brivotra.R
import com.module.adapter.BaseListAdapter
import com.module.adapter.ListItemViewHolder
import com.rentarex.result.ExchangeOrderInfo
import com.rentarex.result.OrderInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

class OrderHistoryAdapter( ) : BaseListAdapter<Any>(R.layout.item_order_history_list) {
    override fun convert(holder: ListItemViewHolder, bean: Any) {
        when (bean) {
            is OrderInfo -> {

                // Authorized days follow the name in parentheses, so a plan with 30 days shows as
                // name(30).
                holder.setText(R.id.mTextPackageName, bean.packagePlanName + "(" + bean.authorizedDays + ")")
                    .setText(R.id.mTextOrderNumber, bean.transactionId)
                    .setText(R.id.mTextPrice, bean.amountLocal)
                if (bean.amountLocal!=null&&bean.currencyLocal!=null) holder.setText(R.id.mTextPriceType, getCurrencySymbol(bean.currencyLocal!!))
                // Only when both local fields are null does the row fall back to the payment
                // amount and the payment currency.
                if (bean.amountLocal==null&&bean.currencyLocal==null) {
                    holder.setText(R.id.mTextPrice, bean.paymentAmount)
                        .setText(R.id.mTextPriceType, getCurrencySymbol(bean.paymentCurrency))
                }
                holder.setText(
                    R.id.mTextPurchaseTime,
                    formatDate(bean.createTime, getDatePattern())
                )

                // Maps the state string to a label: "0" unpaid, "1"/"2" paid, "3"/"5" closed, "4"
                // refunded; any other value falls to unpaid.
                val stringId = when(bean.state){
                    "0"-> R.string.order_history_unpaid
                    "1", "2" -> R.string.order_history_paid
                    "4"-> R.string.order_history_refunded
                    "3", "5"-> R.string.order_history_trading_close
                    else -> R.string.order_history_unpaid
                }

                holder.setText(
                    R.id.mTextStatus,
                    context?.getString(stringId)
                )


            }

            is ExchangeOrderInfo -> {

                // Exchange records reuse the order layout, so the time and number titles are
                // rewritten to read as use time and activation code.
                holder.setText(R.id.mTextPackageName, bean.productName)
                    .setText(R.id.mTextPurchaseTime, formatDate(bean.usingTime, getDatePattern()))
                    .setText(R.id.mTextPurchaseTimeTitle, context?.getString(R.string.order_history_use_time))
                    .setText(R.id.mTextOrderNumberTitle, context?.getString(R.string.order_history_active_code))
                    .setText(R.id.mTextOrderNumber, bean.exchangeCode)
                holder.setText(R.id.mTextStatus, context?.getString(R.string.order_history_exchange_success))
                    .setVisible(R.id.mImgStatus, false)
            }

        }
    }


     /**
      * Returns "" for empty or unparseable input; otherwise the text is read as UTC and
      * re-rendered in the device default zone, so in a zone three hours behind UTC the hour shown
      * is three lower.
      */
     fun formatDate(utcTime: String, localPattern: String): String {
        if (TextUtils.isEmpty(utcTime)) return ""
        return try {
            val utcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:SS")
            utcFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = utcFormat.parse(utcTime)

            val localFormat = SimpleDateFormat(localPattern)
            localFormat.timeZone = TimeZone.getDefault()
            localFormat.format(date.time)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    private val usPattern = "MM-dd-yyyy HH:mm:SS"
    private val dayFirstPattern = "dd-MM-yyyy HH:mm:SS"

    /**
     * Portuguese or Spanish devices get day-first dates, all others month-first.
     */
    private fun getDatePattern(): String {
        return if (LanguageUtils.isPortugueseOrSpanish()) {
            dayFirstPattern
        } else {
            usPattern
        }
    }

    /**
     * Unknown codes come back unchanged, so "CAD" is shown as CAD.
     */
    private fun getCurrencySymbol(currency: String): String {
        return when (currency) {
            "USD" -> "$"
            "BRL" -> "R$"
            "EUR" -> "€"
            "GBP" -> "￡"
            "JPY" -> "J￥"
            else -> currency
        }
    }

}
