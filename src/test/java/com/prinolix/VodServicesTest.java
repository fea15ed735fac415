package com.prinolix;

import android.util.Xml;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.component.service.VodServiceKeyF;
import com.component.service.VodServiceKeyI;
import com.component.service.VodServiceKeyJ;
import com.module.bean.AudioInfoBean;
import com.module.bean.DefinitionBean;
import com.module.bean.SourceBean;
import com.module.bean.SubtitleCache;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.prinolix.view.PosterView;
import com.rentarex.bean.SubTitleItemData;
import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import a.ServiceProvider__TheRouter__1333643505;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The VOD services other parts get through TheRouter (views, EventBus index, the subtitle
 * and audio dialog); the choice of subtitle and audio track in that dialog.
 */
public class VodServicesTest extends VodTestBase {

    @Test
    public void servicesAndTheSubtitleAudioChoice() {
        TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1333643505()); // as TinkerAppLike
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View poster = TheRouter.get(VodServiceKeyF.class).createPosterView(host, Xml.asAttributeSet(host.getResources().getLayout(R.layout.view_poster)));
        assertTrue(poster instanceof PosterView);
        assertNotNull(TheRouter.get(VodServiceKeyI.class).getSubscriberInfoIndex().getSubscriberInfo(VodDetailsActivity.class));

        List<String> picked = new ArrayList<>();
        DefinitionBean tracks = new DefinitionBean("2", Collections.singletonList(new SourceBean("audio",
                Arrays.asList(new AudioInfoBean("pt", 0), new AudioInfoBean("en", 1)), true, 0)), 0);
        List<SubTitleItemData> subtitles = Collections.singletonList(new SubTitleItemData("pt", null, "Português"));
        TheRouter.get(VodServiceKeyJ.class).show(host.getSupportFragmentManager(), "S009E01", tracks, subtitles,
                audio -> { picked.add(((AudioInfoBean) audio).getLanguage()); return null; },
                () -> { picked.add("subtitle"); return null; }, () -> null, () -> null);
        host.getSupportFragmentManager().executePendingTransactions();
        await(() -> true);
        RecyclerView list = host.getSupportFragmentManager().findFragmentByTag("SelectSubTitleAndAudioDialog").requireView().findViewById(R.id.rvList);
        layOut(list);
        RecyclerView audio = list.findViewById(R.id.rvAudioList);
        layOut(audio);
        audio.getChildAt(1).performClick();
        RecyclerView subtitleRow = list.findViewById(R.id.rvSubtitleList);
        layOut(subtitleRow);
        subtitleRow.getChildAt(1).performClick();
        assertEquals(Arrays.asList("en", "subtitle"), picked);
        assertEquals(0, SubtitleCache.INSTANCE.getStyle("S009E01").getSubtitleIndex());
    }

    /** The dialog's window is not laid out under Robolectric: a list is measured and laid out by hand. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1920, 1080);
    }
}
