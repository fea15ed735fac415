package com.brivotra;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.ui.activity.PurchaseActivity;
import com.brivotra.ui.activity.UserCenterActivity;
import com.login.AccountTestBase;
import com.login.R;
import com.rentarex.cdn.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying from the user centre: packages, the pay-on-phone QR code, an order by e-mail; nothing becomes paid. */
public class PurchaseTest extends AccountTestBase {

    @Test
    public void packagesQrCodeAndOrderByEmail() {
        login("demo@example.com", "demo12345");
        server.findUser("U2001").addProperty("renewFlag", "1"); // the server offers membership
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        await(() -> centre.findViewById(R.id.flGetMembershop) != null && centre.findViewById(R.id.flGetMembershop).isShown());
        centre.findViewById(R.id.flGetMembershop).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PurchaseActivity buy = Robolectric.buildActivity(PurchaseActivity.class, started).setup().get();

        RecyclerView list = buy.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        ImageView qr = buy.findViewById(R.id.mImgQrCode);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);

        ((EditText) buy.findViewById(R.id.mEditEmail)).setText("buyer@example.com");
        buy.findViewById(R.id.mBtnConfirm).performClick();
        TextView notice = buy.findViewById(R.id.mTextNotify);
        await(() -> notice.getText().toString().equals(buy.getString(R.string.purchase_package_notice)));
        assertEquals("", field("U2001", "hasPay"));
        assertEquals("0", UserSessionManager.INSTANCE.getUserInfo().getHasPay());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi") // the TV screen the rows are laid out on
    public void thePackagesAreListedTogether() {
        login("demo@example.com", "demo12345");
        PurchaseActivity buy = Robolectric.buildActivity(PurchaseActivity.class, new Intent().putExtra("type", "0")).setup().get(); // as the home's "Join membership"
        RecyclerView list = buy.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        await(() -> list.getChildCount() == 3); // each row its own height: all three packages laid out at once
    }
}
