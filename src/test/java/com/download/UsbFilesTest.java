package com.download;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.download.activity.DownloadActivity;
import com.download.activity.LocalPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A USB drive attached while the download centre is open; its files listed and played. */
public class UsbFilesTest extends DownloadTestBase {

    @Test
    public void attachedDriveShowsItsFilesAndOneIsPlayedLocally() throws Exception {
        File clip = new File(usb, "StreamVault/clip.ts");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), "#EXTM3U\n#EXTINF:30.0,\na.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        DownloadActivity centre = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        TextView disk = centre.findViewById(R.id.mTvDiskName);
        centre.findViewById(R.id.mRbComplete).requestFocus();
        await(() -> true);
        assertEquals("", disk.getText().toString());

        plugUsb();
        RecyclerView list = centre.findViewById(R.id.mVgView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(disk.getText().toString().startsWith("KINGSTON("));
        View row = list.getChildAt(0);
        assertEquals("clip.ts", ((TextView) row.findViewById(R.id.mTvName)).getText().toString());

        row.findViewById(R.id.mBtPlay).performClick();
        Intent play = shadowOf(centre).getNextStartedActivity();
        assertEquals(clip.getPath(), play.getData().getPath());
        LocalPlayActivity player = Robolectric.buildActivity(LocalPlayActivity.class, play).setup().get();
        TextView time = player.findViewById(R.id.mTvTime);
        await(() -> time.getText().toString().endsWith("/ 00:00:30"));
        assertEquals("clip.ts", ((TextView) player.findViewById(R.id.mTvTitle)).getText().toString());

        unplugUsb();
        await(() -> disk.getText().length() == 0);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.mDefaultView).getVisibility());
    }
}
