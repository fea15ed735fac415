/*
 * Shows a dialog with the AuthSession retry count and buttons that open PurchaseActivity,
 * AccountSecurityActivity or an InputCodeDialog. All of these buttons go through the single
 * onClick. Which buttons are visible is worked out again on every resume from the product
 * adapter's purchase flag. The fragment registers with EventBus in onViewCreated and unregisters
 * in onDestroy. In between, any CloseDialogEvent dismisses it on the main thread.
 */
package com.brivotra.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.common.utils.config.ProductRegistry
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

class VipOverDialog : LifecycleDialogFragment(), View.OnClickListener {

    private var rootView: View? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onResume() {
        super.onResume()
        // Safe calls skip the sizing if the dialog or its window is missing. Width and height are
        // scaled by AutoUtils from 980 and 620.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(620))

        // Purchase and bind are offered only when purchasing is enabled; otherwise only cancel is shown
        requireView().findViewById<Button>(R.id.vipOverToPurchase).visibility =
            if (ProductRegistry.instance.getProductAdapter().isPurchaseEnabled()) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.vipOverToBind).visibility =
            if (ProductRegistry.instance.getProductAdapter().isPurchaseEnabled()) View.VISIBLE else View.GONE
        // Cancel takes the opposite setting to purchase and bind, so for either flag value only
        // one group is visible.
        requireView().findViewById<Button>(R.id.vipOverToCancel).visibility =
            if (ProductRegistry.instance.getProductAdapter().isPurchaseEnabled()) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_viptime_over, container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = requireView().findViewById<TextView>(R.id.tx_vip_over)
        textView.text = activity?.getString(R.string.dialog_vip_over, AuthSession.instance.getRetryCount())
        bindButtons()
        // Registering needs this class to have a @Subscribe method, which OnEventCloseDialog
        // provides. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun bindButtons() {
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<Button>(R.id.vipOverToBind).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.vipOverToCode).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.vipOverToPurchase).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view has no id, so that click is ignored.
        val viewId = v?.id ?: return
        when (viewId) {
            R.id.vipOverToCode -> {
                // The code dialog opens on top of this one without dismissing it. It is given the
                // host activity, a style and the user id from UserSessionManager.
                InputCodeDialog(
                    activity, R.style.dialog, UserSessionManager.getUserId()
                ).show()
            }
            // Unlike CodeTipDialog, the launches in this when do not dismiss the dialog. It stays
            // open until a CloseDialogEvent arrives.
            R.id.vipOverToPurchase -> {
                // Without an attached activity, the click does nothing.
                val activity = activity ?: return
                // The "type" extra is sent as the String "0", not a number, so the receiving
                // activity has to read it as a string.
                ActivityLauncher.startActivityWithExtras(
                    activity,
                    PurchaseActivity::class.java
                ) { it.putExtra("type", "0") }
            }
            R.id.vipOverToBind -> {
                val activity = activity ?: return
                ActivityLauncher.startActivityForTv(
                    activity,
                    AccountSecurityActivity::class.java
                )
            }
        }
    }

    /**
     * EventBus delivers this on the main thread whatever thread posted the event, and dismiss
     * needs the main thread because it changes fragment state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventCloseDialog(closeDialogEvent: CloseDialogEvent) {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register in onViewCreated, so the bus stops holding
        // and calling this fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
