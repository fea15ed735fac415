package com.module.util;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.module.ModuleTestBase;
import com.module.R;
import com.module.basemvp.BaseMvpActivityTest;
import com.module.event.AwakenVoiceAssistEvent;
import com.module.event.FinishVodDetailEvent;
import com.module.event.PlayVoiceSearchLiveEvent;
import com.module.l.login.PortalManager;
import com.module.view.ExitDialog;
import com.rentarex.cdn.UserSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit countdown after four idle hours, and the voice search opening a channel or a film. */
public class IdleExitAndVoiceTest extends ModuleTestBase {
    private String channel;
    private boolean film;

    @Subscribe
    public void onChannel(PlayVoiceSearchLiveEvent event) {
        channel = event.getChannelCode();
    }

    @Subscribe
    public void onFilm(FinishVodDetailEvent event) {
        film = true;
    }

    @After
    public void tearDown() {
        CountdownController.Companion.getInstance().stopCountdown();
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourIdleHoursOpenAMinuteCountdownThenTheAppEnds() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ShadowProcess.clearKilledProcesses();
        CountdownController.Companion.getInstance().stopCountdown();
        Robolectric.buildActivity(BaseMvpActivityTest.Screen.class).setup(); // every screen starts it on resume

        clock.advanceTimeBy(4, TimeUnit.HOURS);
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        idle();
        assertTrue(((TextView) exit.findViewById(R.id.mContentText)).getText().toString().contains("40"));

        // "Continue" keeps the app; four hours later the countdown comes back and runs out.
        exit.findViewById(R.id.mContinueUseBtn).performClick();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        clock.advanceTimeBy(4, TimeUnit.HOURS);
        idle();
        assertTrue(exit.isShowing());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle();
        assertFalse(exit.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void voiceSearchOpensAChannelOrAFilm() {
        EventBus.getDefault().register(this);
        PortalManager.INSTANCE.loginWithAccount("2", "demo@example.com", "demo12345", "", "");
        await(() -> "U2001".equals(UserSessionManager.INSTANCE.getUserId()));
        BaseMvpActivityTest.Screen screen = Robolectric.buildActivity(BaseMvpActivityTest.Screen.class).setup().get();

        // The assistant's message on a screen in front opens the voice dialog with what was found.
        EventBus.getDefault().post(new AwakenVoiceAssistEvent(-1, "News", ""));
        idle();
        DialogFragment voice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("voice_assist");
        RecyclerView results = voice.requireView().findViewById(R.id.mRvtResult);
        await(() -> results.getChildCount() > 0);
        results.getChildAt(0).findViewById(R.id.mAllWrapper).performClick();
        assertEquals("CH001", channel);

        // No channel by that name: the films are searched, and the one chosen opens its details.
        EventBus.getDefault().post(new AwakenVoiceAssistEvent(-1, "River", ""));
        await(() -> results.getChildCount() > 0 && "Quiet River".contentEquals(
                ((TextView) results.getChildAt(0).findViewById(R.id.mTvTitle)).getText()));
        results.getChildAt(0).findViewById(R.id.mAllWrapper).performClick();
        assertTrue(film);
    }
}
