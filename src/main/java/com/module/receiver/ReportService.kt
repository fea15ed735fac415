package com.module.receiver

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.norvanex.report.PlaybackReporter

/**
 * Started when tampering is found, just before the app restarts: saves the play records still
 * open, with the session already ended and tagged, then stops.
 */
class ReportService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Thread {
            PlaybackReporter.finishSession(false, true)
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
