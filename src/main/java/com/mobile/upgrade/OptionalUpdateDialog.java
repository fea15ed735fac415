package com.mobile.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.bean.UpdateBean;
import com.mobile.bean.UpgradeConfig;
import com.prinolix.R;

/**
 * Offers an update: its version and note, "upgrade" (the download dialog) and "later" (close).
 */
public class OptionalUpdateDialog extends Dialog {
    protected final UpdateBean updateBean;
    protected final UpgradeConfig upgradeConfig;

    public OptionalUpdateDialog(Context context, UpdateBean updateBean, UpgradeConfig upgradeConfig) {
        super(context, R.style.dialog_style);
        this.updateBean = updateBean;
        this.upgradeConfig = upgradeConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_prompt);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView version = findViewById(R.id.mTvVersion);
        version.setText(getContext().getString(R.string.normal_upgrade_version, updateBean.getVersionName()));
        TextView note = findViewById(R.id.mTvUpdateNote);
        note.setText(TextUtils.isEmpty(updateBean.getNote()) ? "" : updateBean.getNote().replace(";", "\n"));
        Button upgrade = findViewById(R.id.mBtnUpgrade);
        upgrade.setOnClickListener(v -> startUpgrade());
        upgrade.requestFocus();
        Button later = findViewById(R.id.mBtnLater);
        later.setText(laterText());
        later.setOnClickListener(v -> onLater());
    }

    protected int laterText() {
        return R.string.normal_upgrade_later;
    }

    protected void onLater() {
        dismiss();
    }

    /** Closes the offer and shows the download dialog. */
    protected UpgradeDialog startUpgrade() {
        dismiss();
        UpgradeDialog dialog = new UpgradeDialog(getContext(), updateBean, upgradeConfig);
        dialog.show();
        return dialog;
    }
}
