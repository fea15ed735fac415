/*
 * Shows recently watched albums as poster tiles, with the final row always turned into a "more"
 * tile. Each bind captures the row position and installs focus, hover, key and click listeners
 * that compare it with itemCount when the event fires. Focus and hover scale the tile by 1.1, and
 * a 4K tag appears only for content type "3" when the product enables 4K. Right on the last tile
 * is consumed and reported through rightFocusListener; clicking the last tile opens
 * MyRecordActivity on its history tab, while other tiles route to a topic or VOD detail screen.
 */
package com.brivotra.adapter

import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.MotionEvent
import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.brivotra.R
import com.brivotra.ui.activity.MyRecordActivity
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.bean.Album
import com.module.codeprop.AppConfig
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.therouter.TheRouter

/**
 * 个人观看历史记录适配器
 */
class PersonalHistoryAdapter : BaseRecyclerAdapter<Album>(R.layout.item_personal_history_list) {

    private val scaleHelper = AnimationHelper()

    /**
     * Stays null until setRightFocusListener is called; even then, right on the last tile is still
     * consumed.
     */
    private var rightFocusListener: (() -> Unit)? = null



    override fun convert(holder: CommonViewHolder, bean: Album) {

        // Read once here; the listeners below keep this value rather than asking the holder again.
        val position = holder.adapterPosition

        // The last slot is reserved for the "more" entry, so the Album in that slot is never
        // displayed.
        if (position == itemCount - 1) {
            // 最后一项：显示更多
            holder.setText2(R.id.mVideoNameText, "") // 不显示文本
                .setBackgroundColor2(R.id.mPosterImg, Color.TRANSPARENT) // 背景透明
                .setVisible(R.id.mPosterImg, false) // 隐藏图片
                .setVisible(R.id.mImg4kTag, false) // 隐藏4k标签
                .setVisible(R.id.mLayoutMore, true) // 显示更多文本
        } else {
            // 普通数据显示

            holder.setText2(R.id.mVideoNameText, LanguageUtils.pickLocalized(bean.albumTitle,bean.alias))
                .setVisible(R.id.mPosterImg, true) // 显示图片
                .setVisible(R.id.mImg4kTag,bean.contentType=="3"&&ProductRegistry.instance.getProductAdapter().is4kEnabled()) // 显示4k图片
                .setVisible(R.id.mLayoutMore, false) // 隐藏更多文本
            // 加载图片（带占位符）
            PosterLoader.loadImageWithDrawable(
                bean.albumPic,
                holder.findView(R.id.mPosterImg),
                context,
                DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
            )
        }

        // 焦点监听
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            holder.itemView.isSelected = hasFocus
            if (hasFocus) {
                scaleHelper.scaleIn(view, 1.1f)
            } else {
                scaleHelper.scaleOut(view, 1.1f)
            }
        }

        // 悬浮监听
        holder.itemView.setOnHoverListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER -> scaleHelper.scaleIn(view, 1.1f)
                MotionEvent.ACTION_HOVER_EXIT -> scaleHelper.scaleOut(view, 1.1f)
            }
            // Returning false leaves the hover event unconsumed, so default hover handling still
            // runs.
            false
        }

        // 键盘监听
        holder.itemView.setOnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // 最后一个item按右键时的处理
                        if (position == itemCount - 1) {
                            // repeatCount 0 limits the callback to the first key-down, so holding
                            // right does not fire it again.
                            if (event.repeatCount == 0) {
                                rightFocusListener?.invoke()
                            }
                            // Consuming the key on the last tile stops the default focus search
                            // from moving right.
                            return@setOnKeyListener true
                        }

                    }
                }
            }
            // Any other key, or right on a tile that is not last, is left to default navigation.
            false
        }

        // 点击事件
        holder.itemView.setOnClickListener {

            // Same captured position: the last tile opens the record screen instead of a detail
            // page.
            if (position == itemCount - 1) {

                // 最后一个item按下确定时的处理，跳转到观看历史页面
                ActivityLauncher.startActivityWithExtras(
                    context,
                    MyRecordActivity::class.java,
                    addExtra = { intent ->
                        intent.addHistoryTabExtra()
                    }
                )

            } else {
                // 根据专辑类型跳转到对应页面
                navigateToDetail(bean)
            }

        }

    }

    /**
     * 为Intent添加观看历史Tab选中参数
     */
    private fun Intent.addHistoryTabExtra(): Intent {
        // The tab is passed as the string form of TabType.HISTORY.
        putExtra("tab_selection", MyRecordActivity.TabType.HISTORY.toString())
        // Returns the same intent so the call can sit inside the addExtra lambda.
        return this
    }

    /**
     * 根据历史记录类型跳转到对应详情页
     */
    private fun navigateToDetail(bean: Album) {

        // Albums whose type equals the configured topic type go to the topic screen with id,
        // title, alias, poster and background; every other type goes to VOD details with play type
        // "1" and the shelve type.
        if (AppConfig.getTopicAlbumType() == bean.albumType) {
            // 专题：跳转到 TopicActivity
            TheRouter.build("http://module_vod/TopicActivity")
                .withString("extra_topic_column_id", bean.contentId)
                .withString("extra_topic_name", bean.albumTitle)
                .withString("extra_topic_alias", bean.alias)
                .withString("extra_topic_poster", bean.albumPic)
                .withString("extra_topic_background", bean.albumBackgroud)
                .withBoolean("extra_from_router", true) // 标注是从路由跳转
                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                .navigation(context, null)
        } else {
            // 其他类型：跳转到 VodDetailsActivity
            TheRouter.build("http://module_vod/VodDetailsActivity")
                .withString("extra_content_id", bean.contentId)
                .withString("extra_play_type", "1")
                .withString("extra_type", bean.shelveType)
                .withString("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.getEventKey())
                .withBoolean("extra_from_router", true) // 标注是从路由跳转
                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                .navigation(context, null)
        }
    }

    fun setRightFocusListener(listener: () -> Unit) {
        rightFocusListener = listener
    }

    /**
     * Ids equal the row position, as in the package purchase adapter.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
