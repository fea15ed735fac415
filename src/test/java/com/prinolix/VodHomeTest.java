package com.prinolix;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.utils.cache.CacheUtils;
import com.common.utils.device.DeviceInfo;
import com.jalbevan.bean.AdInfo;
import com.jalbevan.data.AdRepository;
import com.module.app.AppStartup;
import com.module.childlock.listener.LockPrefs;
import com.module.receiver.UsbReceiver;
import com.module.recommend.cache.RecommendCache;
import com.module.util.EncryptedFileStore;
import com.prinolix.adapter.HomePagerAdapter;
import com.prinolix.presenter.viewpager.ViewPagerPresenter;
import com.prinolix.ui.activity.HomeActivity;
import com.prinolix.ui.activity.KidsCategoryActivity;
import com.prinolix.ui.activity.TopicActivity;
import com.prinolix.ui.activity.TopicMoreActivity;
import com.prinolix.ui.activity.VodCategoryActivity;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.prinolix.ui.player.FeaturedFragment2;
import com.prinolix.ui.player.MoviesFragment;
import com.prinolix.ui.player.SeriesFragment;
import com.prinolix.view.PosterView;
import com.rentarex.result.ChildColumn;
import com.rentarex.result.ContentList;
import com.rentarex.result.PosterList;
import com.selrovex.AdImageConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A poster on a home tab opens what it names; a restricted column asks for the child-lock PIN. */
public class VodHomeTest extends VodTestBase {

    @Test
    public void posterOpensWhatItNames() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        FeaturedFragment2 featured = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeaturedFragment2) featured = (FeaturedFragment2) f;
        }
        assertNotNull(featured);
        PosterView poster = featured.requireView().findViewById(R.id.mPosterView01);
        await(() -> poster.getContentList() != null);
        poster.performClick();
        Intent detail = started();
        assertEquals(VodDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M001", detail.getStringExtra("extra_content_id"));

        ViewPagerPresenter presenter = featured.getPresenter();
        presenter.processRecommendClick(column("11", null, null), "1", "rc", false);
        assertEquals(11, expect(VodCategoryActivity.class).getIntExtra("extra_column_id", 0));
        presenter.processRecommendClick(column("81", null, null), "3", "rc", true);
        expect(KidsCategoryActivity.class);
        home.getPresenter().requestColumns(null, null, 10001); // as on a login: the top columns into the cache
        await(() -> RecommendCache.INSTANCE.get("Special_root") instanceof ChildColumn);
        ContentList topic = column("10", null, null);
        topic.setSpecialFlag("1");
        presenter.processRecommendClick(topic, "1", "rc", false);
        assertEquals(10, expect(TopicActivity.class).getIntExtra("extra_topic_column_id", 0));
        topic.setContentId("9");
        presenter.processRecommendClick(topic, "1", "rc", false);
        expect(TopicMoreActivity.class);

        presenter.processRecommendClick(column("0", "4", "http://h/toPurchase"), "1", "rc", false);
        assertEquals("com.brivotra.ui.activity.PurchaseActivity", started().getComponent().getClassName());
        presenter.processRecommendClick(column("0", "5", "http://h/toInviteFriends"), "1", "rc", false);
        assertEquals("com.brivotra.ui.activity.InviteFriendsActivity", started().getComponent().getClassName());
        presenter.processRecommendClick(column("0", "4", "http://127.0.0.1/page?urlOpen=out"), "1", "rc", false);
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        ContentList adult = column("45", null, null);
        adult.setRestricted("1");
        LockPrefs.INSTANCE.setPassword("1234");
        presenter.processRecommendClick(adult, "1", "rc", false);
        home.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("InputPasswordDialog"));
        assertEquals(null, started());
    }

    @Test
    public void theTopBarLeavesTheWindowTwiceWithoutDroppingOtherViewsPosts() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        PosterView poster = home.findViewById(R.id.mPosterView01);
        await(() -> poster.getContentList() != null); // the home has loaded
        await(() -> shadowOf(home.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof UsbReceiver)); // the bar's USB receiver
        View bar = home.findViewById(R.id.mNotificationBar);
        ViewGroup parent = (ViewGroup) bar.getParent();
        boolean[] ran = {false};
        home.getWindow().getDecorView().post(() -> ran[0] = true);
        parent.removeView(bar);
        await(() -> ran[0]);
        parent.addView(bar); // back in the window, then out again: its receivers are not unregistered twice
        parent.removeView(bar);
    }

    /** Picture adverts go before the first Movies poster's content, and the content follows them once. */
    @Test
    public void theMoviesAdvertsComeBeforeThePostersContentOnce() {
        AppStartup.Companion.setContext(RuntimeEnvironment.getApplication()); // as the app's start sets it
        CacheUtils.putValue(RuntimeEnvironment.getApplication(), DeviceInfo.renewFlagKeyName, "0"); // as the box's login stores it
        AdRepository.putAds(AdImageConfig.getPosition(), Arrays.asList( // "default": shown whatever the box's renew flag
                new AdInfo("ad1", "picture", "", "Ad one", "", "", 1, 0, "default", AdImageConfig.getPosition()),
                new AdInfo("ad2", "picture", "", "Ad two", "", "", 1, 0, "default", AdImageConfig.getPosition())));
        try {
            PosterView poster = showTab(open(HomeActivity.class, new Intent()), MoviesFragment.class).findViewById(R.id.mPosterView01);
            await(() -> poster.findViewById(R.id.bannerViewPager) != null && poster.getContentList() != null);
            ViewPager banner = poster.findViewById(R.id.bannerViewPager);
            List<String> shown = new ArrayList<>();
            for (int i = 1; i < banner.getAdapter().getCount() - 1; i++) { // the banner's pages, without its two loop ends
                banner.setCurrentItem(i, false);
                shown.add(poster.getContentList().getContentId());
            }
            assertEquals(Arrays.asList("ad1", "ad2"), shown.subList(0, 2));
            assertEquals(shown.size(), new HashSet<>(shown).size());
        } finally {
            AdRepository.putAds(AdImageConfig.getPosition(), Collections.emptyList());
        }
    }

    @Test
    public void aSeriesPosterOpensItsDetailWithTheEpisodes() {
        PosterView poster = showTab(open(HomeActivity.class, new Intent()), SeriesFragment.class).findViewById(R.id.mPosterView01);
        await(() -> poster.getContentList() != null); // series_01: Harbour Lights, the series type "0"
        poster.performClick();
        VodDetailsActivity detail = open(VodDetailsActivity.class, expect(VodDetailsActivity.class));
        await(() -> detail.findViewById(R.id.mSelectionView) != null && detail.findViewById(R.id.mSelectionView).isShown());
        await(() -> { // the panel names the season this series item is, from its same-season list
            TextView update = detail.findViewById(R.id.mLeftPanel).findViewById(R.id.mTextUpdate);
            return update != null && "Season 1, 3 episodes".contentEquals(update.getText());
        });
    }

    /** A stored copy of the top columns that no longer parses (an older format) is fetched again from the portal. */
    @Test
    public void aColumnCacheThatDoesNotParseIsFetchedAgain() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        EncryptedFileStore.INSTANCE.save("column_data_10001", "{\"data\": [");
        RecommendCache.INSTANCE.put("Special_root", null);
        home.getPresenter().requestColumns(null, null, 10001);
        await(() -> RecommendCache.INSTANCE.get("Special_root") instanceof ChildColumn);
    }

    /** Shows the home's tab that holds a fragment of this type, and returns the tab's view. */
    private static View showTab(HomeActivity home, Class<? extends Fragment> tab) {
        ViewPager pager = home.findViewById(R.id.mViewPager);
        int page = 0;
        while (!tab.isInstance(((HomePagerAdapter) pager.getAdapter()).getItem(page))) page++;
        pager.setCurrentItem(page, false);
        return ((HomePagerAdapter) pager.getAdapter()).getItem(page).requireView();
    }

    private static ContentList column(String id, String type, String url) {
        return new ContentList(id, "Column " + id, null, type == null ? "3" : type, url, null, null,
                Collections.singletonList(new PosterList("", "", "banner", "", "")),
                null, null, null, null, null, null);
    }

    private static Intent expect(Class<?> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
