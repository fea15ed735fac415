package com.live.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import com.live.R
import com.live.ui.match.LiveFragment
import com.module.ui.BaseActivity

/**
 * The free-channel player: the live shell on the free channels the home's free area put into
 * ChannelManager (channels and current index), with the "FreeLive" page rules.
 */
class LiveFreeActivity : BaseActivity() {

    private lateinit var liveFragment: LiveFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        liveFragment = LiveFragment.newInstance("FreeLive")
        supportFragmentManager.beginTransaction().replace(R.id.mFlLiveRoot, liveFragment).commitNow()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        liveFragment.handleKeyEvent(event.keyCode, event) || super.dispatchKeyEvent(event)
}
