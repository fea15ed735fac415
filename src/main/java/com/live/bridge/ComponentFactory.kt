/*
 * Builds the live module's service objects: a companion hands out a LiveServiceImpl and an
 * EventIndexProvider, a new one on each call. LiveServiceImpl holds no state of its own. It
 * forwards setup, release, stop and column calls into the shared EpgManager, ChannelManager,
 * AuthSession and MatchReminderManager objects. init has to run before EPG work, because that is
 * where the auth info is set and EpgManager is initialized.
 */
package com.live.bridge

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.common.utils.device.AppUtils
import com.component.service.LiveServiceImplKey
import com.component.service.LiveServiceKey
import com.quavilio.eventbus.LiveEventIndex
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.epg.MatchReminderManager
import com.live.view.MonitorKeyView
import com.rentarex.auth.AuthSession
import com.rentarex.result.ChildColumn
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

class ComponentFactory {

    companion object {
        /**
         * Neither factory caches, so two calls give two separate service objects.
         */
        @JvmStatic
        fun createLiveService(): LiveServiceImplKey = LiveServiceImpl()

        @JvmStatic
        fun createEventIndex(): LiveServiceKey = EventIndexProvider()
    }

    class LiveServiceImpl : LiveServiceImplKey {

        override fun init(context: Context) {
            // AuthSession.programType serves as the meta-data key, and the integer found under it
            // is handed straight back to setAuthInfo.
            val programType = AppUtils.getMetaDataInt(context, AuthSession.programType)
            AuthSession.setAuthInfo(programType)
            // AuthSession.status is read only after setAuthInfo has run, so EpgManager gets the
            // status as it stands after that call.
            EpgManager.initialize(context, AuthSession.status)
            // Match reminders show over whichever activity is in front from now on.
            (context as? Activity)?.let { MatchReminderManager.registerLifecycle(it) }
        }

        override fun release() {
            // Release only stops the EPG refresh; no other manager is touched.
            EpgManager.stopRefresh()
        }

        override fun stopLive() {
            // Delegates wholly to ChannelManager.loadAllColumns.
            ChannelManager.loadAllColumns()
        }

        override fun addColumn(column: ChildColumn, position: Int) {
            // The category id comes from the column itself, and then the column and its position
            // are stored as the primary pair.
            ChannelManager.setCategoryId(column.id)
            ChannelManager.primaryColumn = column
            ChannelManager.primaryIndex = position
        }

        override fun removeColumn(column: ChildColumn, position: Int) {
            // Stores the column and position as the secondary pair, overwriting whatever was there
            // before.
            ChannelManager.secondaryColumn = column
            ChannelManager.secondaryIndex = position
        }

        override fun updateColumn(column: ChildColumn, position: Int) {
            // Same pattern as the other column calls, but into the tertiary pair.
            ChannelManager.tertiaryColumn = column
            ChannelManager.tertiaryIndex = position
        }

        override fun createView(context: Context, attrs: AttributeSet): View {
            // Every inflation gets a fresh MonitorKeyView built from the given context and
            // attributes.
            return MonitorKeyView(context, attrs)
        }
    }

    class EventIndexProvider : LiveServiceKey {
        override fun createIndex(): SubscriberInfoIndex {
            // A fresh LiveEventIndex on every call gives EventBus its generated subscriber index.
            return LiveEventIndex()
        }
    }

}
