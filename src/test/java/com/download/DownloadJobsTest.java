package com.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.download.activity.DownloadActivity;
import com.download.download.DownloadManager;
import com.download.download.DownloadTask;
import com.download.view.DownloadSelectDialog;
import com.lzy.okgo.model.Progress;
import com.module.util.EncryptedFileStore;
import com.module.util.PropertiesManager;
import com.rentarex.callback.ProgramDetailCallback;
import com.rentarex.presenter.GetItemDataPresenter;
import com.rentarex.result.AssetData;
import com.rentarex.result.GetItemDataResult;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Episodes chosen for download (paid identity only), and the download centre's list. */
public class DownloadJobsTest extends DownloadTestBase {
    private FragmentActivity screen;

    @After
    public void unpay() {
        PropertiesManager.INSTANCE.setDownloadSpeedLimited(false);
        server.setPaid("U2001", 0);
    }

    @Test
    public void chosenEpisodeDownloadsToTheDriveOnlyForAPaidIdentity() throws Exception {
        DownloadSelectDialog dialog = openSeriesDialog();
        chooseEpisode(dialog, 1);
        dialog.findViewById(R.id.mBtDownload).performClick();
        assertEquals(app.getString(R.string.auth_tip_not_vip), ShadowToast.getTextOfLatestToast());
        assertNull(DownloadManager.getInstance().getTask("S001E02_0"));

        payAndLogin();
        dialog.findViewById(R.id.mBtDownload).performClick();
        assertEquals(app.getString(R.string.download_task_added), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        DownloadTask task = DownloadManager.getInstance().getTask("S001E02_0");
        await(() -> task.progress.status == Progress.FINISH);
        String saved = new String(Files.readAllBytes(new File(usb, task.progress.filePath).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.startsWith("#EXTM3U") && saved.endsWith("#EXT-X-ENDLIST\n"));
    }

    @Test
    public void anEmptyDownloadCountStillLetsThePortalsSpeedLimitApply() {
        long limit = PropertiesManager.INSTANCE.getDownloadSpeedLimit();
        EncryptedFileStore.INSTANCE.save("Properties", "{\"downloadNumber\": \"\", \"downloadSpeed\": \"100\"}");
        try {
            PropertiesManager.INSTANCE.loadPropertiesInfoAsync();
            await(() -> PropertiesManager.INSTANCE.getDownloadSpeedLimit() == 100 * 1024);
        } finally {
            EncryptedFileStore.INSTANCE.save("Properties", "");
            PropertiesManager.INSTANCE.setDownloadSpeedLimit(limit);
        }
    }

    @Test
    public void downloadCentreShowsProgressPausesResumesAndDeletes() throws Exception {
        payAndLogin();
        PropertiesManager.INSTANCE.setDownloadSpeedLimited(true); // the portal's speed limit, slow enough to watch
        PropertiesManager.INSTANCE.setDownloadSpeedLimit(16 * 1024);
        for (int episode = 0; episode < 2; episode++) {
            DownloadSelectDialog dialog = openSeriesDialog();
            chooseEpisode(dialog, episode);
            dialog.findViewById(R.id.mBtDownload).performClick();
        }
        DownloadActivity centre = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        centre.findViewById(R.id.mRbDownloading).requestFocus();
        RecyclerView list = centre.findViewById(R.id.mVgView);
        await(() -> list.getChildCount() == 2 && rowSpeed(list.getChildAt(0)).endsWith("/s"));
        View first = list.getChildAt(0);
        DownloadTask firstTask = DownloadManager.getInstance().getTask("S001E01_0");

        first.findViewById(R.id.mBtDownload).performClick(); // pause
        assertEquals(Progress.PAUSE, firstTask.progress.status);
        assertEquals(app.getString(R.string.download_download), ((TextView) first.findViewById(R.id.mBtDownload)).getText().toString());
        File file = new File(usb, firstTask.progress.filePath);
        await(() -> file.length() > 0);

        PropertiesManager.INSTANCE.setDownloadSpeedLimited(false);
        first.findViewById(R.id.mBtDownload).performClick(); // resume: the rest of the file only
        await(() -> list.getChildCount() == 1); // finished: it leaves the downloading list
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertEquals(firstTask.progress.totalSize, file.length());
        assertEquals(saved.indexOf("#EXTM3U"), saved.lastIndexOf("#EXTM3U"));

        View second = list.getChildAt(0);
        DownloadTask secondTask = DownloadManager.getInstance().getTask("S001E02_0");
        File secondFile = new File(usb, secondTask.progress.filePath);
        second.findViewById(R.id.mBtDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtConfirm).performClick();
        await(() -> DownloadManager.getInstance().getTask("S001E02_0") == null && !secondFile.exists());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.mDefaultView).getVisibility());
    }

    private static String rowSpeed(View row) {
        return ((TextView) row.findViewById(R.id.mTvSpeed)).getText().toString();
    }

    private void payAndLogin() {
        server.setPaid("U2001", 30);
        assertEquals("password", login("demo@example.com", "demo12345"));
    }

    /** The download dialog of the series, opened on its detail data as the detail page does, on a plugged drive. */
    private DownloadSelectDialog openSeriesDialog() {
        if (screen == null) {
            assertEquals("password", login("demo@example.com", "demo12345"));
            plugUsb();
            screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        }
        AssetData[] series = {null};
        new GetItemDataPresenter(new ProgramDetailCallback() {
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return RxLifecycle.bind(PublishSubject.create()); }
            @Override public void showItemData(GetItemDataResult result) { series[0] = result.getData().getAssetData(); }
            @Override public void showError(String code) { }
        }).loadItemData("S001", "0", null);
        await(() -> series[0] != null);
        DownloadSelectDialog dialog = new DownloadSelectDialog(screen);
        dialog.show();
        dialog.loadAssetDetail(series[0], "0");
        return dialog;
    }

    private static void chooseEpisode(DownloadSelectDialog dialog, int index) {
        ViewGroup episodes = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.mSelectionView)).getChildAt(0);
        await(() -> episodes.getChildCount() == 3 && dialog.findViewById(R.id.mGroupAudio).getVisibility() == View.VISIBLE);
        episodes.getChildAt(index).performClick();
    }
}
