package com.module.basemvp;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.module.ModuleTestBase;
import com.module.R;
import com.module.basemvp.callback.BaseView;
import com.module.db.UmengPush;
import com.module.event.RemoteLoginEvent;
import com.module.util.DialogHelper;
import com.module.util.ErrorMessages;
import com.rentarex.bean.UserTokenInvalidEvent;
import com.rentarex.cdn.UserSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every screen of the app does through BaseMvpActivity. */
public class BaseMvpActivityTest extends ModuleTestBase {

    public static class Screen extends BaseMvpActivity<BaseView> {
        @Override protected int getLayoutId() { return R.layout.layout_loading; }
        @Override protected void initViews() { }
        @Override protected BaseView createPresenter() {
            return new BaseView() {
                @Override public void onStart() { }
                @Override public void onStop3() { }
            };
        }
        @Override public void onBackPressed() { exitOnDoubleBack(); }
    }

    private static DialogFragment shown(FragmentManager fm, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        fm.executePendingTransactions();
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    @Test
    public void errorsTokenLossAndRemoteLoginOpenTheirDialogs() throws ReflectiveOperationException {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        FragmentManager fm = screen.getSupportFragmentManager();

        screen.showErrorMsg("aaa100094", false, "", "", "", "", "");
        assertNotNull(shown(fm, "NumberLimitDialog"));

        screen.showErrorMsg("20700", false, "", "", "", "", "");
        DialogFragment error = shown(fm, "ErrorMsgDialog");
        String text = ((TextView) error.requireView().findViewById(R.id.mTextError)).getText().toString();
        assertEquals(ErrorMessages.INSTANCE.getErrorMessage(screen, "20700", false), text);

        Field once = DialogHelper.class.getDeclaredField("userTokenInvalidDialog"); // shown once per process
        once.setAccessible(true);
        once.set(null, null);
        EventBus.getDefault().post(new UserTokenInvalidEvent());
        assertNotNull(shown(fm, "UserTokenInvalidDialog"));

        // A push saying the account logged in elsewhere: the heartbeat confirms the session is
        // gone, then the account dialog router shows the remote-login dialog.
        UserSessionManager.INSTANCE.setUserToken("ended-elsewhere");
        UmengPush push = new UmengPush();
        EventBus.getDefault().postSticky(new RemoteLoginEvent(push));
        await(() -> routed != null);
        assertTrue(routed[1] == push);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        ShadowProcess.clearKilledProcesses();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.onBackPressed();
        assertEquals(screen.getString(R.string.press_again_to_exits), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
