package com.module.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.module.ModuleTestBase;
import com.module.R;
import com.module.event.LoginSuccessRequestDataEvent;
import com.module.l.login.PortalManager;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.result.LoginResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The new-user dialog's three ways in: account login, a redeem code, the free trial. */
public class NewUserDialogTest extends ModuleTestBase {
    private int reloads;

    @Subscribe
    public void onReload(LoginSuccessRequestDataEvent event) {
        reloads++;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        JsonObject user = server.findUser("U2001");
        user.remove("hasPay");
        user.remove("remainingDays");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginRedeemCodeAndFreeTrial() {
        EventBus.getDefault().register(this);
        PortalManager.INSTANCE.loginWithAccount("2", "demo@example.com", "demo12345", "", "");
        await(() -> "U2001".equals(UserSessionManager.INSTANCE.getUserId()));
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        new NewUserDialog().show(fm, "NewUser");
        idle();
        NewUserDialog dialog = (NewUserDialog) fm.findFragmentByTag("NewUser");

        // Account login goes through the account dialog router; its success reloads the data.
        dialog.requireView().findViewById(R.id.login_with_account).performClick();
        ((Function1<Object, ?>) routed[2]).invoke(new Gson().fromJson("{}", LoginResult.class));
        assertEquals(1, reloads);

        // A redeem code: entered, confirmed, then redeemed once the network clock agrees.
        server.addExchangeCode("ABCDEFGHIJKLMNOP", 30);
        dialog.requireView().findViewById(R.id.use_redeem_code).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        String[] groups = {"ABCD", "EFGH", "IJKL", "MNOP"};
        int[] boxes = {R.id.mEditFirst, R.id.mEditSecond, R.id.mEditThird, R.id.mEditFourth};
        for (int i = 0; i < 4; i++) ((EditText) code.findViewById(boxes[i])).setText(groups[i]);
        code.findViewById(R.id.mButtonConfirm).performClick();
        code.findViewById(R.id.mButtonConfirm).performClick();
        await(() -> server.findUser("U2001").has("remainingDays"));
        assertEquals(30, server.findUser("U2001").get("remainingDays").getAsInt());

        // The free trial: the portal's answer reloads the data and the dialog closes.
        dialog.requireView().findViewById(R.id.start_to_use).performClick();
        await(() -> reloads == 2);
        idle();
        assertNull(fm.findFragmentByTag("NewUser"));
    }
}
