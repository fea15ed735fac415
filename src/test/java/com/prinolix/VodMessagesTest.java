package com.prinolix;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.db.UmengPush;
import com.module.db.UmengPushDao;
import com.prinolix.ui.activity.HomeActivity;
import com.prinolix.ui.activity.SmartvListActivity;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home's messages with the programme push dialog; the playlist URL page. */
public class VodMessagesTest extends VodTestBase {

    @Test
    public void programMessageOpensItsDetail() {
        x.Ext.init(RuntimeEnvironment.getApplication()); // the message database, as the app's start sets it up
        UmengPush push = new UmengPush(); // as AppStartup's push handler stores it
        push.setMsgId("m1");
        push.setTitle("Night Runner");
        push.setStatus("0");
        push.setMessageType(UmengPush.TYPE_ORDER);
        push.setType("1");
        push.setContentId("M001");
        UmengPushDao dao = new UmengPushDao();
        dao.addMessage(push);

        HomeActivity home = open(HomeActivity.class, new Intent());
        await(() -> home.findViewById(R.id.mImgMessage) != null);
        home.findViewById(R.id.mImgMessage).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.mListViewMessage);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("You have 01 message", // the hint keeps the spaces of its strings
                ((TextView) popup.getContentView().findViewById(R.id.mTextMessageNumber)).getText().toString());
        waitFor(list::hasFocus, Duration.ofMillis(100)); // the pop-up selects the first row
        View window = popup.getContentView().getRootView(); // Enter on it, as the remote gives it
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        await(() -> dao.queryMessageUnReadSize() == 0);

        home.getSupportFragmentManager().executePendingTransactions();
        TextView title = home.getSupportFragmentManager().findFragmentByTag("pushProgramDialog").requireView().findViewById(R.id.mProgramTitle);
        assertEquals("Night Runner", title.getText().toString());
        title.getRootView().findViewById(R.id.mBtnToWatch).performClick();
        Intent detail = started();
        assertEquals(VodDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M001", detail.getStringExtra("extra_content_id"));
    }

    @Test
    public void upgradeMessageNamesTheVersionBeforeItsNote() {
        x.Ext.init(RuntimeEnvironment.getApplication());
        UmengPush push = new UmengPush(); // as the home's update check stores it
        push.setMsgId("9.9.9");
        push.setTitle("9.9.9");
        push.setText("Fixes and improvements.");
        push.setStatus("0");
        push.setMessageType(UmengPush.TYPE_UPGRADE);
        UmengPushDao dao = new UmengPushDao();
        dao.deleteAllMessage(); // the messages an earlier test left in the process's database
        dao.addMessage(push);

        HomeActivity home = open(HomeActivity.class, new Intent());
        await(() -> home.findViewById(R.id.mImgMessage) != null);
        home.findViewById(R.id.mImgMessage).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mListViewMessage);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("A new version 9.9.9 is available. Fixes and improvements.",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.mTextMessageContent)).getText().toString());
    }

    @Test
    public void playlistPageShowsTheAccountsUrl() {
        TheRouter.build("http://module_vod/SmartvListActivity").withString("url", "http://127.0.0.1/list.m3u")
                .navigation(RuntimeEnvironment.getApplication(), null); // as the user centre's playlist entry
        SmartvListActivity page = open(SmartvListActivity.class, started());
        assertEquals("http://127.0.0.1/list.m3u", ((TextView) page.findViewById(R.id.mTvPlayListUrl)).getText().toString());
    }
}
