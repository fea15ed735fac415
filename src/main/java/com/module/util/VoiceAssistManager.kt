/*
 * Connects a voice assistant's content provider to the app. register installs a ContentObserver on
 * a message URI. Each change is read, cleaned of a leading meaning word and posted on EventBus as
 * an AwakenVoiceAssistEvent. showVoiceDialog and dismissVoiceDialog manage a single
 * VoiceAssistDialog and reuse it while it is visible. register must run before any change is
 * handled, and unregister removes the observer again.
 */
package com.module.util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.module.R
import com.module.dialog.VoiceAssistDialog
import com.module.event.AwakenVoiceAssistEvent
import com.module.ui.BaseActivity
import com.rentarex.api2.PortalHelper
import com.umeng.umcrash.UMCrash
import org.greenrobot.eventbus.EventBus

object VoiceAssistManager {
    private val TAG = VoiceAssistManager::class.java.simpleName
    private val messageUri: Uri = Uri.parse("content://com.assistant.voice.provider/message")
    private var meaningWords: Array<out String> = arrayOf()
    private var contentObserver: ContentObserver? = null
    private var voiceDialog: VoiceAssistDialog? = null
    private var appContext: Context? = null

    var lastEvent: AwakenVoiceAssistEvent? = null


    fun register(context: Context) {
        try {
            appContext = context.applicationContext
            // The handler is on the main looper, so onChange runs on the main thread. Any
            // exception is sent to UMCrash as a custom log and is not rethrown.
            contentObserver = VoiceContentObserver(Handler(Looper.getMainLooper()), loadMeaningWords(context))
            // Passing true also delivers changes for URIs below the message URI.
            appContext!!.contentResolver.registerContentObserver(messageUri, true, contentObserver!!)
        } catch (e: Exception) {
            UMCrash.generateCustomLog(e, "voice")
        }
    }

    private fun loadMeaningWords(context: Context): Array<out String> {
        // The array is read from resources once, and later calls reuse the cached copy.
        if (meaningWords.isEmpty()) {
            meaningWords = context.resources.getStringArray(R.array.meaning_words)
        }

        return meaningWords
    }

    class VoiceContentObserver(handler: Handler, private val meaningWords: Array<out String>) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            val cursor = appContext!!.contentResolver.query(messageUri, null, null, null, null) ?: return
            // Only the first row of the query is read.
            if (cursor.moveToNext()) {
                var name: String? = cursor.getString(cursor.getColumnIndex("name"))

                val commandIndex: Int = cursor.getColumnIndex("command")
                val typeIndex: Int = cursor.getColumnIndex("type")

                var command = -1
                var type: String? = ""

                // command stays -1 and type stays empty unless both columns exist.
                if (commandIndex != -1 && typeIndex != -1) {
                    command = cursor.getInt(commandIndex)
                    type = cursor.getString(typeIndex)
                }

                // Nothing is posted when the name is null or empty, or when PortalHelper.appId is
                // false.
                if (name.isNullOrEmpty() || !PortalHelper.appId) {
                    cursor.close()
                    return
                }

                // Drop a leading meaning word from the spoken message
                val index: Int = indexOfMeaningWord(name)
                if (index != -1) {
                    name = stripMeaningWord(name, index)
                }

                EventBus.getDefault().post(AwakenVoiceAssistEvent(command, name, type ?: ""))
            }

           cursor.close()
        }

        private fun indexOfMeaningWord(spoken: String): Int {
            for (index in meaningWords.indices) {
                // The comparison ignores case and returns the first match in array order, so an
                // earlier, shorter word wins over a later, longer one.
                if (spoken.startsWith(meaningWords[index], true)) {
                    return index
                }
            }

            return -1
        }

        private fun stripMeaningWord(spoken: String, index: Int): String {
            if (index < 0) return spoken
            if (meaningWords.size <= index) return spoken
            // Cuts the matched word's length from the front. For example, a word of length 2 turns
            // a 6-character message into its last 4 characters.
            return spoken.substring(meaningWords[index].length)
        }
    }

    fun unregister(context: Context) {
        contentObserver?.let { context.contentResolver.unregisterContentObserver(it) }
    }

    fun showVoiceDialog(activity: BaseActivity, voiceMsg: AwakenVoiceAssistEvent) {
        // A visible dialog is reused: it takes the new event and restarts its search.
        if (voiceDialog?.isVisible == true) {
            voiceDialog?.setVoiceEvent(voiceMsg)
            voiceDialog?.startSearch()
            return
        }

        voiceDialog = VoiceAssistDialog()
        voiceDialog?.setVoiceEvent(voiceMsg)
        voiceDialog?.setCallback(DialogDismissListener())
        voiceDialog?.show(activity.supportFragmentManager, "voice_assist")
    }

    class DialogDismissListener : VoiceAssistDialog.DismissCallback {
        override fun onDismiss() {
            // Clearing the reference lets the next showVoiceDialog build a new dialog.
            voiceDialog = null
        }
    }

    fun dismissVoiceDialog() {
        voiceDialog?.dialog?.cancel()
    }
}
