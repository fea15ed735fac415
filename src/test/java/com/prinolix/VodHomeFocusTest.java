package com.prinolix;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.prinolix.adapter.HomePagerAdapter;
import com.prinolix.ui.activity.HomeActivity;
import com.prinolix.ui.player.MoviesFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/** With the remote, the posters of a home tab reach each other (its own process: it leaves the remote's focus behind). */
public class VodHomeFocusTest extends VodTestBase {

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void postersOfATabReachEachOther() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote
        HomeActivity home = open(HomeActivity.class, new Intent());
        ViewPager pager = home.findViewById(R.id.mViewPager);
        int page = 0;
        while (!(((HomePagerAdapter) pager.getAdapter()).getItem(page) instanceof MoviesFragment)) page++;
        pager.setCurrentItem(page, false);
        View root = ((HomePagerAdapter) pager.getAdapter()).getItem(page).requireView();
        waitFor(() -> root.findViewById(R.id.mPosterView02).isLaidOut(), Duration.ofMillis(100));
        root.findViewById(R.id.mPosterView02).requestFocus();
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // the neighbour on the same tab, not the next tab
        assertEquals(page, pager.getCurrentItem());
        assertEquals(root.findViewById(R.id.mPosterView03), home.getWindow().getDecorView().findFocus());
        assertEquals(root.findViewById(R.id.mPosterView01), home.getWindow().getDecorView().findFocus().focusSearch(View.FOCUS_UP));
    }
}
