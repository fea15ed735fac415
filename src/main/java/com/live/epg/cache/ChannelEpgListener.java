/*
 * Receives each channel EPG object as soon as the streaming parser completes it.
 */
package com.live.epg.cache;

import com.rentarex.bean.ChannelEpg;

/**
 * 频道EPG监听触发.
 */
public interface ChannelEpgListener {
    void onStepObj(ChannelEpg channel);
}
