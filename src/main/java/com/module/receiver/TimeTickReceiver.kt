package com.module.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.module.event.TimeChangedEvent
import org.greenrobot.eventbus.EventBus

/** Each minute's TIME_TICK becomes a TimeChangedEvent, so the home clock can update. */
class TimeTickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_TIME_TICK) {
            EventBus.getDefault().post(TimeChangedEvent())
        }
    }
}
