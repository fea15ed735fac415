/*
 * Fills the inner grid of free live channels, showing at most VodConfig.maxItemCount cells and
 * turning the last cell into a "more" tile once that many exist. Focus changes toggle selection,
 * zoom the cell and notify focusListener. A click hands the channel list and a start index to
 * ChannelManager and opens LiveFreeActivity.
 */
package com.main.freearea

import android.view.View
import com.live.epg.ChannelManager
import com.live.ui.activity.LiveFreeActivity
import com.main.R
import com.main.ui.a.VodConfig
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.rentarex.result.Channel

class FreeChannelAdapter: BaseRecyclerAdapter<Channel>(R.layout.item_free_area_channel_list) {

    var focusListener:((View)->Unit)?=null;
    private val zoomAnimator = AnimationHelper()
    var categoryId=0;

    override fun convert(holder: CommonViewHolder, bean: Channel) {
        // The more tile appears whenever the list reaches the cap, including an exactly equal
        // count, and it then hides that channel's poster and name.
        if(holder.adapterPosition == VodConfig.maxItemCount -1){
            holder.setVisible(R.id.mLayoutMore,true).setVisible(R.id.mPosterImg,false)
                .setVisible(R.id.mVideoNameText,false)
        }else{
            holder.setVisible(R.id.mLayoutMore,false).setVisible(R.id.mPosterImg,true).setVisible(R.id.mVideoNameText,true)
                .setText2(R.id.mVideoNameText,bean.name)
            PosterLoader.loadPoster(bean.posterList,PosterLoader.ImageType.POSTER, holder.findView(R.id.mPosterImg),context,R.mipmap.icon_live_free_placeholder)
        }
        holder.itemView.setOnFocusChangeListener { view, b ->
            holder.itemView.isSelected = b
            // focusListener is called only on focus gain, before the cell zooms to 1.1×.
            if (b){
                focusListener?.invoke(view)
                zoomAnimator.scaleIn(view,1.1f)
            }else{
                zoomAnimator.scaleOut(view,1.1f)
            }
        }
        holder.itemView.setOnClickListener {
            // The more tile starts playback at index 0. The full list, not just the capped cells,
            // is copied into ChannelManager, so with a cap of 12 and 20 channels, clicking cell 11
            // opens channel 0 among all 20.
            val pos = if (holder.adapterPosition == VodConfig.maxItemCount - 1) 0 else holder.adapterPosition
            ChannelManager.channels=ArrayList(itemList);
            ChannelManager.currentIndex=pos
            ActivityLauncher.startActivityForTv(context,LiveFreeActivity::class.java)
        }
    }

    override fun getItemCount(): Int {
        val count=super.getItemCount()
        return if(count>VodConfig.maxItemCount){
            VodConfig.maxItemCount
        }else{
            count
        }
    }
}
