/*
 * Renders voice-search results in which each ChannelAssets item is either a live channel or a
 * video asset, and lays out, loads and routes the two kinds differently. Channel rows get a
 * 242-by-308 box with a centred, padded icon and a visible flag label. Asset rows get a 210-by-308
 * box with a stretched poster and no flag. Focus scales a row by 1.1 and reports its bound
 * position to the selection listener. Clicks go through ResultClickListener, which either posts a
 * live-play event or opens the detail screen and then calls the close listener.
 */
package com.module.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.core.layout.DrawableUtils
import com.module.R
import com.module.event.FinishVodDetailEvent
import com.module.event.PlayVoiceSearchLiveEvent
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class VoiceSearchResultAdapter : BaseRecyclerAdapter<ChannelAssets>(R.layout.layout_voice_search_result) {

    private var onItemSelectedListener: ((Int, Boolean) -> Unit)? = null
    private var onCloseListener: (() -> Unit)? = null
    private val tag = javaClass.simpleName

    fun setOnItemSelectedListener(listener: ((Int, Boolean) -> Unit)) {
        onItemSelectedListener = listener
    }

    fun setOnCloseListener(listener: (() -> Unit)) {
        onCloseListener = listener
    }

    override fun convert(holder: CommonViewHolder, bean: ChannelAssets) {
        // Captured at bind time and reused by the focus listener below.
        val position = holder.layoutPosition
        val mPlayWrapperLayout = holder.findView<FrameLayout>(R.id.mAflPostWrapper)
        val mPostImage = holder.findView<ImageView>(R.id.mIvPost)
        val mFlagText = holder.findView<TextView>(R.id.mTvFlag)

        if (bean.hasChannel()) {
            mPostImage.scaleType = ImageView.ScaleType.FIT_CENTER
            // Sizes are design units scaled to the screen width by AutoUtils.
            mPostImage.setPadding(AutoUtils.getPercentWidthSize(40), 0, AutoUtils.getPercentWidthSize(40), 0)
            mPlayWrapperLayout.layoutParams = LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(242), AutoUtils.getPercentWidthSize(308))
            val drawable = DrawableUtils.getDrawable(context, R.drawable.live_channel_default_icon)
            PosterLoader.displayPosters(bean.getChannel()?.posterList, PosterLoader.ImageType.ICON, mPostImage, context, drawable, 0)
            holder.setText2(R.id.mTvTitle, bean.getChannel()?.name)
            // Keep the first letter of the flag, lower-case the rest
            val flag = "${mFlagText.text.subSequence(0, 1)}${mFlagText.text.subSequence(1, mFlagText.text.length).toString().toLowerCase(Locale.US)}"
            mFlagText.text = flag
            mFlagText.visibility = View.VISIBLE
        } else {
            // Asset rows reset the scale type, padding and size that a recycled channel row may
            // have set.
            mPostImage.scaleType = ImageView.ScaleType.FIT_XY
            mPostImage.setPadding(0, 0, 0, 0)
            mPlayWrapperLayout.layoutParams = LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(210), AutoUtils.getPercentWidthSize(308))
            val drawable = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
            PosterLoader.displayPosters(bean.getAssetList()?.posterList, PosterLoader.ImageType.ICON, mPostImage, context, drawable, 0)
            holder.setText2(R.id.mTvTitle, bean.getAssetList()?.name)
            mFlagText.visibility = View.GONE
        }
        val mPlayWrapper = holder.findView<FrameLayout>(R.id.mAflPostWrapper)
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            v.isSelected = hasFocus

            if (hasFocus) {
                // Keeps the last focused holder and tags its view true; the tag goes back to false
                // on focus loss.
                focusedHolder = holder
                holder.itemView.tag = true
                scaleAnimator.scaleIn(v, 1.1f)
            } else {
                scaleAnimator.scaleOut(v, 1.1f)
                holder.itemView.tag = false
            }

            // Sends the position recorded at bind time, for both gain and loss of focus.
            onItemSelectedListener?.invoke(position, hasFocus)
        }
        // The click handler sits on mAllWrapper, not on the item view that carries the focus
        // listener.
        holder.setOnClickListener2(R.id.mAllWrapper, ResultClickListener(bean, this))
    }

    class ResultClickListener(private val bean: ChannelAssets, private val adapter: VoiceSearchResultAdapter)
        : View.OnClickListener {

        override fun onClick(v: View) {
            // hasChannel picks the branch, matching the layout chosen in convert.
            if (bean.hasChannel())
                adapter.playLiveChannel(bean)
            else
                adapter.openVodDetail(adapter.context, bean)
        }
    }

    private var focusedHolder: CommonViewHolder? = null
    private val scaleAnimator = AnimationHelper()

    fun playLiveChannel(bean: ChannelAssets) {
        // Posts the channel code, which is null when the item has no channel.
        EventBus.getDefault().post(
            PlayVoiceSearchLiveEvent(
                bean.getChannel()?.channelCode
            )
        )
    }

    fun openVodDetail(context: Context, bean: ChannelAssets) {
        // The finish event is posted before the route call that starts the new detail screen.
        EventBus.getDefault().post(FinishVodDetailEvent())
        // A missing content id or type is sent as an empty string. The flag suppresses the
        // user-leave callback in the current activity.
        TheRouter.build("http://module_vod/VodDetailsActivity")
            .withString("extra_content_id", bean.getAssetList()?.contentId ?: "")
            .withString("extra_play_type", "1")
            .withString("extra_type", bean.getAssetList()?.type ?: "")
            .withBoolean("extra_restrict", false)
            .withString("extra_umeng_event_key", EventTracker.VodChannelCodes.instance.key)
            .withBoolean("extra_from_router", true)
            .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            .navigation(context, null)

        // Runs only for asset items, after navigation has been requested.
        onCloseListener?.invoke()
    }

}
