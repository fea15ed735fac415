/*
 * Full-screen, non-cancelable dialog that shows the new version and its release notes, then starts
 * the package download as soon as it is created, listening to DownloadManager for callbacks.
 * Progress callbacks drive the progress bar and a speed readout computed against the previous
 * sample. On finish the dialog unregisters and shows an install button. On failure it unregisters,
 * becomes cancelable and shows the store hint, the optional download link, the service email and a
 * close button. The back key goes to the listener given to setOnBackPressListener when one is set.
 */
package com.mobile.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.DownloadManager;
import com.mobile.download.DownloadListener;
import com.mobile.bean.UpdateBean;
import com.mobile.bean.UpgradeConfig;
import com.mobile.view.ScrollTextView;
import com.mobile.view.UpgradeProgressView;
import com.prinolix.R;

public class UpgradeDialog extends Dialog implements DownloadListener {

    private final UpdateBean updateBean;
    private final UpgradeConfig upgradeConfig;

    private UpgradeProgressView progressView;
    private TextView netSpeedView;
    private UpgradeCallbacks.OnBackPressedListener backPressListener;

    /**
     * Byte count and time of the previous speed sample: onDownloadStart sets them, and updateSpeed
     * advances them after each computed sample.
     */
    private long lastDownloadedBytes = 0;
    private long lastUpdateTime = 0L;

    /**
     * Package-private, so only code in this package can create the dialog.
     */
    UpgradeDialog(Context context, UpdateBean updateBean, UpgradeConfig upgradeConfig) {
        super(context, R.style.dialog_style);
        this.updateBean = updateBean;
        this.upgradeConfig = upgradeConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_progress);

        // MATCH_PARENT on both sides fills the screen, and a dim amount of 0.95 darkens almost
        // everything behind it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.95f;
        getWindow().setAttributes(lp);
        // Back presses and outside taps cannot close the dialog during a download;
        // showDownloadFailed turns both back on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        //版本名称
        TextView versionTxt = findViewById(R.id.mTvVersion);
        //版本描述
        ScrollTextView contentTxt = findViewById(R.id.mStvReleaseNote);
        //当前版本
        TextView currentVersion = findViewById(R.id.mTvCurrentVersion);
        //进度条
        progressView = findViewById(R.id.mUpvProgress);
        //下载网速
        netSpeedView = findViewById(R.id.mTvNetSpeed);

        String versionStr = getContext().getString(R.string.normal_upgrade_version, updateBean.getVersionName());
        versionStr = "(" + versionStr + ")";
        versionTxt.setText(versionStr);
        String noteStr = "";
        if (!TextUtils.isEmpty(updateBean.getNote())) {
            StringBuilder builder = new StringBuilder();
            // Each ";" in the note starts a numbered line joined by <br>, which Html.fromHtml
            // renders as a line break; for example "Fix A;Fix B" becomes "1.Fix A<br>2.Fix B<br>".
            // An empty note leaves noteStr empty.
            String[] verSions = updateBean.getNote().split(";");
            for (int i = 0; i < verSions.length; i++) {
                builder.append(i + 1).append(".").append(verSions[i]).append("<br>");
            }
            noteStr = builder.toString();
        }
        contentTxt.setText(Html.fromHtml(noteStr));

        currentVersion.setText(getCurrentVersionText());

        setupDownloadLink();

        startDownload();
    }

    private void setupDownloadLink() {
        //下载连接
        TextView downloadUrl = findViewById(R.id.mTvDownloadLink);
        downloadUrl.getPaint().setAntiAlias(true);
        downloadUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        downloadUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadLink();
            }
        });
        //构建下载链接
        if (TextUtils.isEmpty(upgradeConfig.getOfficialUpgradeWebsite())) {
            TextView linkDescView = findViewById(R.id.mTvDownloadHint);
            linkDescView.setVisibility(View.VISIBLE);
            linkDescView.setText(R.string.normal_upgrade_goto_app_store);
        } else {
            View linkAllView = findViewById(R.id.mAllDownloadLink);
            linkAllView.setVisibility(View.VISIBLE);
            TextView linkDescView = findViewById(R.id.mTvDownloadLinkDesc);
            linkDescView.setText(R.string.normal_upgrade_click_download_url);
            downloadUrl.setText(upgradeConfig.getOfficialUpgradeWebsite());
        }
    }

    private void openDownloadLink() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the dialog's context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(upgradeConfig.getOfficialUpgradeWebsite());
        intent.setData(content_url);
        getContext().startActivity(intent);
    }

    private String getCurrentVersionText() {
        String currentVersionStr = "";
        try {//获得当前版本号
            // If the lookup fails, the current version shows as an empty string inside the
            // formatted text.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            currentVersionStr = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getContext().getString(R.string.force_upgrade_current_version, currentVersionStr);
    }

    private void startDownload() {
        //开启下载
        DownloadManager.getInstance().addListener(this);
        DownloadManager.getInstance().download(getContext(), upgradeConfig, false);
    }

    @Override
    public void onDownloadStart() {
        // The baseline is the length already downloaded, so a resumed download counts only new
        // bytes in its first speed sample.
        lastDownloadedBytes = DownloadManager.getInstance().getDownloadedLength(getContext(), upgradeConfig);
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        // Multiplying before dividing keeps integer precision; for example, 512 of 2048 bytes
        // gives 51200 / 2048 = 25 percent.
        progressView.setProgress((int) (current * 100 / total));
        // updateSpeed receives the cumulative byte count, not a difference; it subtracts the
        // previous sample itself.
        updateSpeed(current);
    }

    @Override
    public void onDownloadFinished() {
        netSpeedView.setText("");
        progressView.setProgress(100);
        // Unregistering stops further callbacks reaching this dialog after completion.
        DownloadManager.getInstance().removeListener(this);
        //显示安装Button
        showInstallButton();
    }

    private void showInstallButton() {
        Button closeBtn = findViewById(R.id.mBtnClose);
        closeBtn.setText(R.string.force_upgrade_install);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.requestFocus();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新点击，进行安装
                startDownload();
            }
        });
    }

    @Override
    public void onDownloadFailed(Exception e) {
        netSpeedView.setText("");
        progressView.setInvalid(true);
        DownloadManager.getInstance().removeListener(this);
        //显示下载失败页面
        showDownloadFailed();
    }

    private void showDownloadFailed() {
        // After a failure the user may close the dialog by back press or by tapping outside.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //需要隐藏的提示
        TextView updateView = findViewById(R.id.mTvUpdating);
        TextView noCloseView = findViewById(R.id.mTvDontCloseApp);
        updateView.setVisibility(View.GONE);
        noCloseView.setVisibility(View.GONE);
        //显示下载失败提示
        TextView failView = findViewById(R.id.mTvDownloadFail);
        failView.setVisibility(View.VISIBLE);
        TextView hintView = findViewById(R.id.mTvDownloadHint);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.force_upgrade_goto_app_store);
        //构建下载链接
        if (!TextUtils.isEmpty(upgradeConfig.getOfficialUpgradeWebsite())) {
            View linkAllView = findViewById(R.id.mAllDownloadLink);
            linkAllView.setVisibility(View.VISIBLE);
            TextView linkDescView = findViewById(R.id.mTvDownloadLinkDesc);
            linkDescView.setText(R.string.force_upgrade_download_link);
            TextView downloadUrl = findViewById(R.id.mTvDownloadLink);
            downloadUrl.setText(upgradeConfig.getOfficialUpgradeWebsite());
        }
        //联系邮箱
        TextView contactView = findViewById(R.id.mTvContract);
        contactView.setVisibility(View.VISIBLE);
        // The email is formatted into the string even when it is empty.
        String contactEmailStr = getContext().getString(R.string.force_upgrade_contract_email, upgradeConfig.getServiceEmail());
        contactView.setText(contactEmailStr);
        //关闭Button
        Button closeBtn = findViewById(R.id.mBtnClose);
        closeBtn.setText(R.string.force_upgrade_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.requestFocus();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void updateSpeed(long deltaBytes) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastUpdateTime;
        // A non-positive gap also covers a clock that moved backwards, so no sample is taken then.
        if (timeDiff <= 0) {
            //同一毫秒内的回调不计算网速，避免除以零
            return;
        }
        // Bytes gained since the last sample, scaled to one second. For example, going from
        // 1,000,000 to 1,512,000 bytes in 500 ms gives 512,000 * 1000 / 500 = 1,024,000 B/s, which
        // falls in the KB branch as 1000KB/S after integer division.
        long speed = (deltaBytes - lastDownloadedBytes) * 1000 / timeDiff;
        String speedStr;
        // A count lower than the baseline gives a negative speed, which is shown as 0B/S.
        if (speed <= 0) {
            speedStr = "0B/S";
        } else if (speed < 1024) {
            speedStr = speed + "B/S";
        } else if (speed >= 1024 * 1024) {
            speed /= 1024 * 1024;
            speedStr = speed + "M/S";
        } else {
            speed /= 1024;
            speedStr = speed + "KB/S";
        }
        netSpeedView.setText(speedStr);
        // The baseline moves only when a sample was computed, so bytes from skipped
        // same-millisecond callbacks count in the next sample.
        lastDownloadedBytes = deltaBytes;
        lastUpdateTime = currentTime;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a listener set, back is consumed and the listener decides what happens. Without
        // one, default Dialog handling applies, which closes the dialog only once
        // setCancelable(true) has run in the failure path.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (backPressListener != null) {
                    backPressListener.onbackPressed();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnBackPressListener(UpgradeCallbacks.OnBackPressedListener listener) {
        this.backPressListener = listener;
    }
}
