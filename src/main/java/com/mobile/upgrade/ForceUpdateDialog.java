package com.mobile.upgrade;

import android.content.Context;
import android.view.KeyEvent;

import com.mobile.bean.UpdateBean;
import com.mobile.bean.UpgradeConfig;
import com.prinolix.R;

/**
 * A forced update: it cannot be closed; besides "upgrade" it offers only "exit", which, like back
 * here or on the download dialog, runs the exit listener.
 */
public class ForceUpdateDialog extends OptionalUpdateDialog {
    private OnExitListener exitListener;

    public interface OnExitListener {
        void onExit();
    }

    /** Back on a forced update (the home presenter's name for UpgradeCallbacks'). */
    public interface BackPressedListener extends UpgradeCallbacks.OnBackPressedListener {
    }

    public ForceUpdateDialog(Context context, UpdateBean updateBean, UpgradeConfig upgradeConfig) {
        super(context, updateBean, upgradeConfig);
        setCancelable(false);
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    @Override
    protected int laterText() {
        return R.string.force_upgrade_exit;
    }

    @Override
    protected void onLater() {
        dismiss();
        if (exitListener != null) exitListener.onExit();
    }

    @Override
    protected UpgradeDialog startUpgrade() {
        UpgradeDialog dialog = super.startUpgrade();
        dialog.setOnBackPressListener(this::onLater);
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLater();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
