/*
 * Lists purchasable packages with current price, struck-through original price, currency, a
 * derived per-day price and a hot badge, and marks one row as selected. A single selectedPosition
 * drives the selection icon; a click stores the row's position, rebinds every row through
 * notifyDataSetChanged and then hands the clicked PackageInfo to the listener. Focus on the inner
 * package view toggles the row's selected state and scales it by 1.03.
 */
package com.brivotra.adapter

import android.view.View
import android.widget.TextView
import com.brivotra.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.AnimationHelper
import com.rentarex.result.PackageInfo
import java.text.NumberFormat
import java.util.Locale

/**
 * 套餐购买列表适配器
 */
class PackagePurchaseAdapter : BaseRecyclerAdapter<PackageInfo>(R.layout.item_package_purchase_list) {
    
    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    private var selectedPosition: Int = 0
    private val scaleHelper = AnimationHelper()

    /**
     * English locale keeps a dot as decimal separator; for example 30.0 over 7 days formats as
     * 4.29.
     */
    private val numberFormat by lazy {
        NumberFormat.getNumberInstance(Locale.ENGLISH).apply {
            maximumFractionDigits = 2 // 最多保留 2 位小数
        }
    }

    private var onItemClickListener: ((PackageInfo) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, bean: PackageInfo) {

        // 绑定数据
        holder.setText2(R.id.mTvName, bean.packagePlanName)
            .setText2(R.id.mTvPrice, bean.currentPrice.toString())
            .setText2(R.id.mTvOriginalPrice, bean.originalPrice.toString())
            .setText2(R.id.mTvPriceType, bean.currency)
            .setText2(R.id.mTvPerDayPrice, "${numberFormat.format(bean.currentPrice / bean.authorizedDays.toDouble())}/${context.getString(R.string.purchase_day)}")
            .setVisible(R.id.mIvHot, bean.isRecommend == 1)


        holder.setVisible(R.id.mIvSelected, holder.adapterPosition == selectedPosition)

        // 原价加删除线
        val tvOriginal = holder.findView(R.id.mTvOriginalPrice) as TextView
        // OR-ing adds strike-through without clearing other paint flags and changes nothing when
        // the row is bound again.
        tvOriginal.paintFlags = tvOriginal.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG

        // 焦点处理
        holder.findView<View>(R.id.mRlPackage).apply {
            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    holder.itemView.isSelected = true
                    scaleHelper.scaleIn(view, 1.03f)
                } else {
                    holder.itemView.isSelected = false
                    scaleHelper.scaleOut(view, 1.03f)
                }
            }
        }

        // 点击事件
        holder.itemView.setOnClickListener {
            // 直接传递完整的PackageInfo对象
            setSelectedPosition(holder.adapterPosition)
            onItemClickListener?.invoke(bean)
        }
    }

    /**
     * Ids equal the row position, so an id follows the slot rather than the package in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * 设置item点击监听器
     */
    fun setOnItemClickListener(listener: ((PackageInfo) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * 设置选中的位置
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

}
