/*
 * Supplies the concrete implementations behind four provider interfaces: view creation,
 * components, the subtitle and audio dialog, and the event bus subscriber index. Each create
 * function returns a new instance. Each is @JvmStatic, so Java code can call it on the object
 * directly. The dialog launcher builds a SelectSubtitleAudioDialog, gives it the track data and
 * content id, and shows it. It then wraps the four caller lambdas in a StateCallback so that
 * dialog events reach the caller.
 */
package com.prinolix.factory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentManager
import com.component.service.VodComponentProvider
import com.component.service.VodDialogProvider
import com.component.service.VodEventBusIndexProvider
import com.component.service.VodViewProvider
import com.quavilio.eventbus.VodSubscriberIndex
import com.module.bean.AudioInfoBean
import com.module.bean.DefinitionBean
import com.rentarex.bean.SubTitleItemData
import com.prinolix.adapter.StateCallback
import com.prinolix.ui.common.SelectSubtitleAudioDialog
import com.prinolix.view.NotificationBar
import com.prinolix.view.PosterView
import com.prinolix.view.VodDetailBottomScrollView
import com.prinolix.view.VodDetailLeftPanel
import com.prinolix.view.VodDetailMenuPanel
import com.prinolix.view.VodPlayerWindow
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

object ViewFactory {

    /**
     * Each method maps one view slot to a concrete view class and passes context and attrs
     * straight through, so the view can read its XML attributes.
     */
    class CustomViewFactory : VodViewProvider {
        override fun createPlayerWindow(context: Context, attrs: AttributeSet): View {
            return VodPlayerWindow(context, attrs)
        }
        override fun createBottomScrollView(context: Context, attrs: AttributeSet): View {
            return VodDetailBottomScrollView(context, attrs)
        }
        override fun createMenuPanel(context: Context, attrs: AttributeSet): View {
            return VodDetailMenuPanel(context, attrs)
        }
        override fun createLeftPanel(context: Context, attrs: AttributeSet): View {
            return VodDetailLeftPanel(context, attrs)
        }
        override fun createNotificationBar(context: Context, attrs: AttributeSet): View {
            return NotificationBar(context, attrs)
        }
        override fun createPosterView(context: Context, attrs: AttributeSet): View {
            return PosterView(context, attrs)
        }
    }

    /**
     * Adds no members, so it relies entirely on what VodComponentProvider itself provides.
     */
    class DefaultComponentFactory : VodComponentProvider

    class DialogLauncher : VodDialogProvider {
        override fun <T> show(
            fragmentManager: FragmentManager,
            contentId: String,
            trackInfo: Any?,
            subtitles: List<T>?,
            onClickAudio: (Any?) -> Unit,
            onClickSubtitle: () -> Unit,
            onClickSize: () -> Unit,
            onClickColor: () -> Unit
        ) {
            val dialog = SelectSubtitleAudioDialog()
            // as? gives null when trackInfo is not a DefinitionBean, and the dialog then builds no
            // audio section. Likewise the subtitle list becomes null unless the value is a List.
            dialog.setTrackInfo(trackInfo as? DefinitionBean)
            dialog.setSubtitleItems(subtitles as? List<SubTitleItemData>)
            dialog.setDetailContentId(contentId)
            // The same contentId is passed as both the detail content id and the plain content id.
            dialog.setContentId(contentId)
            dialog.show(fragmentManager, "SelectSubTitleAndAudioDialog")
            // Setting the listener after show still works, because the dialog's adapter reads this
            // field only when an event fires.
            dialog.listener = SubtitleAudioListener(onClickAudio, onClickSubtitle, onClickSize, onClickColor)
        }

        private class SubtitleAudioListener(
            private val onClickAudio: (Any?) -> Unit,
            private val onClickSubtitle: () -> Unit,
            private val onClickSize: () -> Unit,
            private val onClickColor: () -> Unit
        ) : StateCallback {
            override fun onStateChanged(index: Int, audioInfoBean: AudioInfoBean?) {
                onClickAudio(audioInfoBean)
            }
            /**
             * Callbacks are wired by position: onDismiss runs onClickSize, onReset runs
             * onClickSubtitle and onRetry runs onClickColor. onStateChanged passes only the
             * AudioInfoBean to onClickAudio and drops the index.
             */
            override fun onDismiss() { onClickSize() }
            override fun onReset() { onClickSubtitle() }
            override fun onRetry() { onClickColor() }
        }
    }

    class EventBusIndexFactory : VodEventBusIndexProvider {
        override fun getSubscriberInfoIndex(): SubscriberInfoIndex {
            return VodSubscriberIndex()
        }
    }

    @JvmStatic
    fun createViewFactory(): VodViewProvider {
        return CustomViewFactory()
    }

    @JvmStatic
    fun createComponentFactory(): VodComponentProvider {
        return DefaultComponentFactory()
    }

    @JvmStatic
    fun createDialogLauncher(): VodDialogProvider {
        return DialogLauncher()
    }

    @JvmStatic
    fun createEventBusIndex(): VodEventBusIndexProvider {
        return EventBusIndexFactory()
    }
}
