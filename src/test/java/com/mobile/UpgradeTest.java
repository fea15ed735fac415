package com.mobile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.module.dialog.VersionNotSupportDialog;
import com.prinolix.R;
import com.rentarex.PortalTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check, the APK download with its progress dialog, and the install handed to the system. */
@Config(instrumentedPackages = "com.umeng")
public class UpgradeTest extends PortalTestBase {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider caches its roots (the data folder of the test that first installed) in a static map
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void forcedUpgradeDownloadsTheApkAndHandsItToTheInstaller() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VersionNotSupportDialog notSupported = new VersionNotSupportDialog();
        notSupported.show(screen.getSupportFragmentManager(), "version");
        await(() -> notSupported.getView() != null);
        View bottomBar = notSupported.requireView().findViewById(com.module.R.id.mBottomBar);

        server.setUpgrade(0, false); // no newer version: the check fails and says so
        notSupported.requireView().findViewById(com.module.R.id.tvUpdate).performClick();
        await(() -> bottomBar.getVisibility() == View.VISIBLE);

        server.setUpgrade(99999, true);
        try {
            notSupported.requireView().findViewById(com.module.R.id.tvUpdate).performClick();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mBtnUpgrade) != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.mBtnUpgrade).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            Button install = progress.findViewById(R.id.mBtnClose);
            await(() -> install.getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.force_upgrade_install), install.getText().toString());
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.mUpvProgress)).getProgress());

            install.performClick();
            Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            assertEquals("com.quavilio.brasiliptv.downloadFileProvider", intent.getData().getAuthority());
            assertTrue(intent.getData().getPath().endsWith("/release.apk"));
        } finally {
            server.setUpgrade(0, false);
        }
    }
}
