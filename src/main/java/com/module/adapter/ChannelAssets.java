/*
 * Pairs a channel with its on-demand asset list: the constructor stores both, and the getters
 * return them unchanged. Nothing is checked on construction, so either part may be null.
 */
package com.module.adapter;

import com.rentarex.result.AssetList;
import com.rentarex.result.Channel;

public final class ChannelAssets {

    /**
     * 频道信息
     */
    private com.rentarex.result.Channel channel;

    /**
     * 频道点播列表信息
     */
    private com.rentarex.result.AssetList assetList;

    public ChannelAssets(Channel paramChannel, AssetList paramAssetList){
        this.channel = paramChannel;
        this.assetList = paramAssetList;
    }

    public final Channel getChannel() {
        return this.channel;
    }

    public final AssetList getAssetList() {
        return this.assetList;
    }

    /**
     * Only the channel is tested, so a holder whose asset list is null still returns true.
     */
    public final boolean hasChannel() {
        return (this.channel != null);
    }

}
