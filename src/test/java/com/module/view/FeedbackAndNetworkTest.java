package com.module.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.module.ModuleTestBase;
import com.module.R;
import com.module.dialog.FeedbackDialog;
import com.module.l.login.PortalManager;
import com.module.util.RouteManager;
import com.rentarex.cdn.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback dialog (reason and QR code, sent to the server) and the network detection dialog. */
public class FeedbackAndNetworkTest extends ModuleTestBase {

    @Test
    public void feedbackShowsItsQrCodeAndSendsTheChosenReason() {
        PortalManager.INSTANCE.loginWithAccount("2", "demo@example.com", "demo12345", "", "");
        await(() -> "U2001".equals(UserSessionManager.INSTANCE.getUserId()));
        int before = server.feedback().size();
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        FeedbackDialog.Companion.createInstance("vod", "Movie", "3").show(fm, "Feedback");
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackDialog dialog = (FeedbackDialog) fm.findFragmentByTag("Feedback");
        ImageView qr = dialog.requireView().findViewById(R.id.ivVodQrCode);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);

        dialog.requireView().findViewById(R.id.fb_btn_vod_not_play).performClick();
        dialog.requireView().findViewById(R.id.vod_feedback_submit).performClick();
        await(() -> server.feedback().size() > before);
        JsonObject report = server.feedback().get(before);
        assertEquals("vod_Not Play", report.get("feedCode").getAsString());
        assertEquals("Movie_3", report.get("programName").getAsString());
    }

    @Test
    public void detectionChecksTheRouteThenTheNetworkThenTheServer() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context app = screen.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        ArrayList<String> hosts = new ArrayList<>(List.of(server.address()));
        RouteManager.INSTANCE.setRouteInfo(hosts, hosts, true, "", "EA7", "", "", "", "", "", "");
        boolean[] result = {false, false};
        RouteManager.INSTANCE.setListener(new RouteManager.RouteListener() {
            @Override public void onRouteResult(boolean success, boolean portal, String code) { result[0] = true; result[1] = success; }
            @Override public void onKeyEvent(int keyCode, KeyEvent keyEvent) { }
        });
        RouteManager.INSTANCE.showLoading(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.mTvErrorMsg);

        // Each connectivity change starts the detection. Without a network the route fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.network_detection_check_router), message.getText().toString());

        // With one: the route, then the probe of the network and of the server, each answering.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the route stage waits a second
        await(() -> result[0]);
        assertTrue(result[1]);
        assertTrue(dialog.findViewById(R.id.mIvRoute).isActivated());
        assertTrue(dialog.findViewById(R.id.mIvExtraNet).isActivated());
        assertTrue(dialog.findViewById(R.id.mIvServer).isActivated());
        RouteManager.INSTANCE.reset(true);
    }
}
