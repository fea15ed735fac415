package com.live.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import com.live.R
import com.live.epg.ChannelManager
import com.live.ui.match.LiveFragment
import com.module.ui.BaseActivity

/**
 * The free-channel player: the live shell on the free channels the home's free area put into
 * ChannelManager (channels and current index), with the "FreeLive" page rules.
 */
class LiveFreeActivity : BaseActivity() {

    private lateinit var liveFragment: LiveFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        ChannelManager.setCurrentSecondary(ChannelManager.getCategoryId())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        liveFragment = LiveFragment.newInstance("FreeLive")
        supportFragmentManager.beginTransaction().replace(R.id.mFlLiveRoot, liveFragment).commitNow()
    }

    /** Keys the focused views leave: the open menu first, then the player. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        liveFragment.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event)
}
