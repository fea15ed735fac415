package com.brivotra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.ui.activity.MyRecordActivity;
import com.component.service.MineServiceKeyG;
import com.google.gson.JsonParser;
import com.login.AccountTestBase;
import com.login.R;
import com.module.bean.Album;
import com.module.codeprop.AppConfig;
import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My records: play records kept on the box, favourites and subscriptions kept by the server. */
public class RecordsTest extends AccountTestBase {

    /** My records with the focus moved onto a tab (which shows its page); the page's list. */
    private static RecyclerView open(int tab) {
        MyRecordActivity screen = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        screen.findViewById(tab).requestFocus();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.mGridView);
    }

    @Test
    public void playRecordsAreListedAndDeleted() {
        login("demo@example.com", "demo12345");
        MineServiceKeyG records = TheRouter.get(MineServiceKeyG.class); // what the VOD player saves through
        Album album = new Album();
        album.setContentId("M001");
        album.setAlbumTitle("Night Runner");
        album.setTypeId(AppConfig.INSTANCE.getTypeId());
        album.setShelveType("0"); // a film
        album.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        records.saveAlbum(album);

        RecyclerView grid = open(R.id.mRbHistory);
        await(() -> grid.getAdapter().getItemCount() == 1);
        for (int control : new int[]{R.id.mEditLayout, R.id.mDeleteLayout}) { // reached by "up" from the list
            assertTrue(((android.app.Activity) grid.getContext()).findViewById(control).getWidth() > 0);
        }
        ((android.app.Activity) grid.getContext()).findViewById(R.id.mDeleteLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.mBtnDialogPositive).performClick();
        await(() -> records.getAlbum("M001", AppConfig.INSTANCE.getTypeId()) == null);
    }

    @Test
    public void favouritesAndSubscriptionsComeFromTheServer() {
        login("demo@example.com", "demo12345");
        server.findUser("U2001").add("favorites", JsonParser.parseString(
                "[{contentId:'M001',favoriteId:11,type:'1'},{contentId:'M002',favoriteId:12,type:'1'}]"));
        server.findUser("U2001").add("subscribes", JsonParser.parseString("[{contentId:'S001',subscribeId:21,type:'1'}]"));

        RecyclerView subscriptions = open(R.id.mRbSubscribe);
        await(() -> subscriptions.getAdapter() != null && subscriptions.getAdapter().getItemCount() == 1);

        RecyclerView favourites = open(R.id.mRbFavorite);
        await(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 2);
        ((android.app.Activity) favourites.getContext()).findViewById(R.id.mEditLayout).performClick();
        await(() -> favourites.findViewHolderForAdapterPosition(0) != null); // laid out
        favourites.findViewHolderForAdapterPosition(0).itemView.performClick(); // deleted in edit mode
        await(() -> server.findUser("U2001").getAsJsonArray("favorites").size() == 1);
    }
}
