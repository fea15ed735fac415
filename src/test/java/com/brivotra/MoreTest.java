package com.brivotra;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.ui.activity.DisplayQRCodeActivity;
import com.brivotra.ui.activity.InviteFriendsActivity;
import com.brivotra.ui.activity.OrderHistoryActivity;
import com.brivotra.ui.activity.PersonalMoreActivity;
import com.brivotra.ui.activity.PurchaseActivity;
import com.login.AccountTestBase;
import com.login.R;
import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Redeeming a code; redemption records, inviting friends, approving a login by QR code. */
public class MoreTest extends AccountTestBase {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void redeemACodeThenSeeItInTheRecords() {
        login("demo@example.com", "demo12345");
        server.addExchangeCode("ABCD1234EFGH5678", 30); // a test's own call: the only way to paid days
        PurchaseActivity buy = Robolectric.buildActivity(PurchaseActivity.class, new Intent().putExtra("type", "0")).setup().get();
        buy.findViewById(R.id.mBtnRedeem).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        int[] groups = {R.id.mEditFirst, R.id.mEditSecond, R.id.mEditThird, R.id.mEditFourth};
        for (int i = 0; i < 4; i++) ((EditText) input.findViewById(groups[i])).setText("ABCD1234EFGH5678".substring(i * 4, i * 4 + 4));
        input.findViewById(R.id.mButtonConfirm).performClick();
        input.findViewById(R.id.mButtonConfirm).performClick(); // confirmed once more: the clock check asks the stand-in (time.hosts)
        await(() -> field("U2001", "hasPay").equals("1"));

        PersonalMoreActivity more = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
        more.findViewById(R.id.mBtnExchangeRecord).performClick();
        OrderHistoryActivity records = Robolectric.buildActivity(OrderHistoryActivity.class, nextStarted()).setup().get();
        ListView list = records.findViewById(R.id.mListView);
        await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void inviteFriendsShowsTheCodeAndItsQrCode() {
        login("demo@example.com", "demo12345");
        TheRouter.build("http://module_mine/InviteFriendsActivity").navigation(RuntimeEnvironment.getApplication(), null);
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, nextStarted()).setup().get();
        await(() -> ((TextView) invite.findViewById(R.id.mTvInviteCode)).getText().toString().equals("IU2001"));
        invite.findViewById(R.id.mBtnInvite).performClick();
        ImageView qr = dialog(invite.getSupportFragmentManager(), "InviteQrCodeDialog").requireView().findViewById(R.id.mImgQrCode);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPhoneLoginIsApprovedByQrCode() {
        login("demo@example.com", "demo12345");
        DisplayQRCodeActivity screen = Robolectric.buildActivity(DisplayQRCodeActivity.class).setup().get();
        ImageView qr = screen.findViewById(R.id.mImgQrCode);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        String token = server.scanQr(); // the phone scans the code
        await(() -> "1".equals(server.qrStatus(token)));
    }
}
