package com.live.channel.impl.presenter

import com.live.mvp.contract.LiveBaseContract
import com.module.ui.BaseActivity

/**
 * Its lifecycle callbacks are empty, and the activity and view are held but not used.
 */
class ActivityPresenter(
    private val activity: BaseActivity,
    private val view: LiveBaseContract.LiveBaseView
) : LiveBaseContract.LiveBasePresenter
{
    override fun onStart()
    {
    }

    override fun onStop3()
    {
    }
}
