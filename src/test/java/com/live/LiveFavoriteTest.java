package com.live;

import android.view.KeyEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.result.Channel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourites from the menu's channel list: add (v2/addFavorite), the favourites tab (getFavorite), remove (delFavorite). */
public class LiveFavoriteTest extends LiveTestBase {

    @Test
    public void addListAndRemoveAFavourite() {
        HomeHost home = openChannelList();
        ListView channels = home.shell.requireView().findViewById(R.id.mLvChannelList);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_AT);
        await(() -> favourites().size() == 1);
        assertEquals("CH002", favourites().get(0).getAsJsonObject().get("contentId").getAsString());

        press(home, KeyEvent.KEYCODE_DPAD_LEFT); // to the tabs, up to the favourites tab
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        await(() -> channels.getCount() == 1);
        assertEquals("Sports One", ((Channel) channels.getAdapter().getItem(0)).getName());

        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_AT);
        await(() -> favourites().size() == 0);
    }

    /** Removing the last favourite from the favourites tab leaves the focus in the menu, on its tabs. */
    @Test
    public void removingTheLastFavouriteKeepsTheFocusInTheMenu() {
        HomeHost home = openChannelList();
        ListView channels = home.shell.requireView().findViewById(R.id.mLvChannelList);
        press(home, KeyEvent.KEYCODE_AT);
        await(() -> favourites().size() == 1);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT); // to the tabs, up to the favourites tab, into its list
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        await(() -> channels.getCount() == 1);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_AT);
        await(() -> favourites().size() == 0 && channels.getCount() == 0);
        assertTrue(home.shell.requireView().findViewById(R.id.mLvTab).hasFocus());
    }

    static com.google.gson.JsonArray favourites() {
        JsonObject user = server.findUser(UserSessionManager.INSTANCE.getUserId());
        return user.has("favorites") ? user.getAsJsonArray("favorites") : new com.google.gson.JsonArray();
    }
}
