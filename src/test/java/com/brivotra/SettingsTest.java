package com.brivotra;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.brivotra.ui.activity.SettingsActivity;
import com.brivotra.ui.activity.UserCenterActivity;
import com.login.AccountTestBase;
import com.login.R;
import com.component.service.MineServiceKeyG;
import com.module.bean.Album;
import com.module.codeprop.AppConfig;
import com.therouter.TheRouter;
import com.module.childlock.listener.LockPrefs;
import com.module.util.PrefsManager;
import com.rentarex.cdn.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings: play settings, the parental PIN, the restriction switch, clean cache, feedback, upgrade, about. */
public class SettingsTest extends AccountTestBase {

    /** The settings page of this menu item, as the user centre's tiles open it (focus on the item shows it). */
    private static SettingsActivity open(SettingsActivity.MenuItem item, int menu) {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra(SettingsActivity.Keys.INSTANCE.getExtraKey(), item.name())).setup().get();
        screen.findViewById(menu).requestFocus();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(SettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void typePin(android.view.View in, int[] fields, String pin) {
        for (int i = 0; i < 4; i++) ((android.widget.EditText) in.findViewById(fields[i])).setText(pin.substring(i, i + 1));
    }

    @Test
    public void playSettingsParentalPinAndRestrictionSwitch() {
        SettingsActivity play = open(SettingsActivity.MenuItem.PLAYBACK_SETTING, R.id.mTvMenuPlaySetting);
        play.findViewById(R.id.playback_setting_4_3).performClick();
        play.findViewById(R.id.flSubtitleSizeBig).performClick();
        assertEquals(3, ((Number) PrefsManager.Companion.getPreferences().get("play_ratio", 0)).intValue());
        assertEquals(2, ((Number) PrefsManager.Companion.getPreferences().get("key_setting_subtitle_size", 1)).intValue());

        SettingsActivity lock = open(SettingsActivity.MenuItem.PARENT_LOCK, R.id.mTvMenuParentLock);
        typePin(lock.getWindow().getDecorView(), new int[]{R.id.mEditFirstOne, R.id.mEditSecondOne, R.id.mEditThirdOne, R.id.mEditFourthOne}, "2468");
        lock.findViewById(R.id.mConfirmBtn).performClick();
        assertEquals("2468", LockPrefs.INSTANCE.getPasswordKey());

        // The restriction switch in the user centre asks for that PIN, then turns restriction on at the server.
        login("demo@example.com", "demo12345");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.mLayoutCrSwitch).performClick();
        DialogFragment pin = dialog(centre.getSupportFragmentManager(), "InputPasswordDialog");
        typePin(pin.requireView(), new int[]{R.id.mEditPasswordFirst, R.id.mEditPasswordSecond, R.id.mEditPasswordThird, R.id.mEditPasswordFourth}, "2468");
        click(pin, R.id.mButtonConfirm);
        await(() -> field("U2001", "restrictedStatus").equals("1") && "1".equals(UserSessionManager.INSTANCE.getUserInfo().getRestrictedStatus()));
    }

    @Test
    public void theParentalPinPageHostsTheRestrictionSwitch() {
        SettingsActivity lock = open(SettingsActivity.MenuItem.PARENT_LOCK, R.id.mTvMenuParentLock);
        lock.findViewById(R.id.mLockBtn).performClick();
        assertEquals(false, LockPrefs.INSTANCE.getSwitchKey()); // the child-lock switch is kept off
        SettingsActivity again = open(SettingsActivity.MenuItem.PARENT_LOCK, R.id.mTvMenuParentLock);
        assertEquals(again.getString(R.string.cr_switch_lock_status_off), text(again, R.id.tvLockStatus));
    }

    @Test
    public void cleanCacheFeedbackAndAbout() {
        login("demo@example.com", "demo12345");
        Album album = new Album();
        album.setContentId("M002");
        album.setShelveType("0");
        album.setTypeId(AppConfig.INSTANCE.getTypeId());
        MineServiceKeyG records = TheRouter.get(MineServiceKeyG.class);
        records.saveAlbum(album);
        SettingsActivity clean = open(SettingsActivity.MenuItem.CLEAN_CACHE, R.id.mTvMenuCleanCache);
        clean.findViewById(R.id.mCleanHistoryBtn).performClick();
        await(() -> records.getAlbum("M002", AppConfig.INSTANCE.getTypeId()) == null);

        SettingsActivity feedback = open(SettingsActivity.MenuItem.FEED_BACK, R.id.mTvMenuFeedBack);
        await(() -> ((ImageView) feedback.findViewById(R.id.setting_feedback_scan_qr)).getDrawable() instanceof BitmapDrawable);
        await(() -> text(feedback, R.id.tvContact).equals(feedback.getString(R.string.setting_feedback_iv_contact, "support@example.com")));

        SettingsActivity about = open(SettingsActivity.MenuItem.ABOUT_US, R.id.mTvMenuAbout);
        await(() -> text(about, R.id.tvEmail).equals("support@example.com"));
    }

    @Test
    public void upgradeFoundDownloadedAndInstalled() {
        // FileProvider caches its roots (the data folder of the test that first installed) in a static map
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        server.setUpgrade(100000, false);
        try {
            SettingsActivity upgrade = open(SettingsActivity.MenuItem.UPGRADE, R.id.mTvMenuUpgrade);
            await(() -> upgrade.findViewById(R.id.tvUpdate).getVisibility() == View.VISIBLE);
            upgrade.findViewById(R.id.tvUpdate).performClick();
            await(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_VIEW, shadowOf(upgrade).getNextStartedActivity().getAction());
        } finally {
            server.setUpgrade(0, false);
        }
    }
}
