/*
 * Dialog shown when free time has run out, offering three ways on: binding the account, buying a
 * plan or entering a redeem code. Once its view exists it fills a message with the retry count
 * from AuthSession and routes all three buttons to this fragment's click handler. It also
 * registers with the default EventBus, so a CloseDialogEvent posted anywhere dismisses it. No
 * button dismisses the dialog by itself.
 */
package com.brivotra.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brivotra.R
import com.brivotra.ui.activity.AccountSecurityActivity
import com.brivotra.ui.activity.PurchaseActivity
import com.module.event.CloseDialogEvent
import com.module.ui.LifecycleDialogFragment
import com.module.util.ActivityLauncher
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.pribera.dialog.InputCodeDialog
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 免费时长用完提示
 *
 */
class FreeTimeOverDialog : LifecycleDialogFragment(), View.OnClickListener {

    private var rootView: View? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the no-title theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InputPasswordDialog)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }


    override fun onResume() {
        super.onResume()
        // Done in onResume because the dialog window exists by then; sizes are AutoUtils
        // percentage units scaled to the screen.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(620))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_freetime_over, container, false).also {
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry count fills the format argument of the string resource.
        requireView().findViewById<TextView>(R.id.daysForBind).text =
            activity?.getString(R.string.dialog_free_trial_over, AuthSession.getRetryCount())
        initButtons()
        // Registered here, after the view exists, because the event handler calls dismiss.
        EventBus.getDefault().register(this)
    }

    private fun initButtons() {
        requireView().findViewById<Button>(R.id.bind_now).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.purchase_plan).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.use_a_redeem_code).setOnClickListener(this)
    }

    /**
     * Dispatches on the clicked view's id; a null view or an unknown id does nothing.
     */
    override fun onClick(view: View?) {

        val id = view?.id
        if (id != null && id == R.id.bind_now) {
            activity?.let {
                ActivityLauncher.startActivityForTv(it, AccountSecurityActivity::class.java)
            }

        } else if (id != null && id == R.id.purchase_plan) {
            activity?.let {
                // The purchase screen is opened with the extra type set to "0" and no other
                // extras.
                ActivityLauncher.startActivityWithExtras(it, PurchaseActivity::class.java, null) { intent ->
                    intent.putExtra("type", "0")
                }
            }

        } else if (id != null && id == R.id.use_a_redeem_code) {
            // The redeem code dialog is built on the host activity with the current user id.
            InputCodeDialog(activity, R.style.dialog, UserSessionManager.getUserId()).show()
        }

    }

    /**
     * Delivered on the main thread, since dismiss changes the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventCloseDialog(event: CloseDialogEvent) {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog stays registered from onViewCreated until this point.
        EventBus.getDefault().unregister(this)
    }
}
