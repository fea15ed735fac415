/*
 * Callbacks a player uses to report state, CDN type, track selection, snapshot URL and ready play
 * URLs. Two callbacks have empty defaults.
 */
package com.player.listener

import com.player.model.PlaybackState
import com.player.model.StreamMode

interface PlayerListener
{
	fun onStateChanged(state: Int)

	fun onCdnType(cdnTypeDigital: PlaybackState)
	{

	}

	fun onTrackSelected(mode: StreamMode, index: Int)

	fun onSnapInfoUrl(snapInfoUrl: String)
	{

	}

	fun onPlayUrlsReady(playUrl: String, urls: ArrayList<String>, token: String, cdn: String, format: String, extra: String)
}
