package com.live.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.live.R
import com.live.channel.impl.presenter.VoiceSearchPresenter
import com.live.channel.impl.presenter.VoiceSearchChannelPresenter
import com.live.mvp.contract.PosterContract
import com.live.mvp.contract.ReservationContract
import com.live.ui.match.LiveFragment
import com.module.basemvp.BaseMvpActivity
import com.module.event.FinishVoiceLiveEvent
import com.module.util.ToastUtil
import com.rentarex.result.PosterList
import org.greenrobot.eventbus.Subscribe

/**
 * Voice search "play this channel": asks the portal for the channel (v3/startPlayLive) and plays
 * it in the live shell as "NewVoiceLive", inside the all-channels list when that is loaded.
 */
class LiveNewVoiceSearchActivity : BaseMvpActivity<PosterContract.PosterPresenter>(), PosterContract.PosterView2,
    ReservationContract.ReservationView {

    private lateinit var liveFragment: LiveFragment
    private val stopPresenter by lazy { VoiceSearchChannelPresenter(this, this) }

    override fun getLayoutId(): Int = R.layout.activity_live

    override fun createPresenter(): PosterContract.PosterPresenter = VoiceSearchPresenter(this, this)

    override fun initViews() {
        liveFragment = LiveFragment.newInstance("NewVoiceLive")
        supportFragmentManager.beginTransaction().replace(R.id.mFlLiveRoot, liveFragment).commitNow()
        presenter.requestPlay()
    }

    /** The channel code asked for. */
    override fun getChannelCode(): String = intent.getStringExtra(EXTRA_CHANNEL_CODE) ?: ""

    /** The request failed with this code. */
    override fun showPlayError(errCode: String) {
        ToastUtil.showToast(this, getString(R.string.error_code_play_type) + errCode)
    }

    /** The channel's name, as the voice result gave it. */
    override fun getChannelName(): String = intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: getChannelCode()

    override fun getChannelNumber(): Int = 1

    override fun getPosters(): List<PosterList> = ArrayList()

    @Subscribe
    fun finishVioceMsg(event: FinishVoiceLiveEvent) {
        stopPresenter.stopLiveStream()
        finish()
    }

    /** Keys the focused views leave: the open menu first, then the player. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        liveFragment.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event)

    companion object {
        private const val EXTRA_CHANNEL_CODE = "extra_channel_code"
        private const val EXTRA_CHANNEL_NAME = "extra_channel_name"

        fun start(context: Context, channelCode: String, channelName: String? = null) {
            context.startActivity(
                Intent(context, LiveNewVoiceSearchActivity::class.java)
                    .putExtra(EXTRA_CHANNEL_CODE, channelCode)
                    .putExtra(EXTRA_CHANNEL_NAME, channelName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
