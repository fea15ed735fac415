package com.prinolix;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.module.recommend.cache.RecommendCache;
import com.prinolix.adapter.FilterResultAdapter;
import com.prinolix.ui.activity.ActorDetailsActivity;
import com.prinolix.ui.activity.FilterActivity;
import com.prinolix.ui.activity.HomeActivity;
import com.prinolix.ui.activity.RestrictLevelSearchActivity;
import com.prinolix.ui.activity.VodSearchActivity;
import com.prinolix.ui.player.AssetSearchFragment;
import com.prinolix.ui.player.PersonSearchFragment;
import com.rentarex.result.ChildColumn;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/** Filter by genre and content, search with asset and person results, restricted-level search, actor details. */
public class VodSearchTest extends VodTestBase {

    @Test
    public void filterByGenreThenContent() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote
        FilterActivity filter = open(FilterActivity.class, new Intent());
        RecyclerView result = filter.findViewById(R.id.mGridResult);
        waitFor(() -> result.getAdapter().getItemCount() > 1, Duration.ofMillis(100)); // no row has a choice yet: every title
        clickText(filter.findViewById(R.id.mGridYear), "2021");
        waitFor(() -> "M001".equals(first(result)), Duration.ofMillis(100));
        assertEquals(1, result.getAdapter().getItemCount());
        assertEquals("2021", ((TextView) filter.getWindow().getDecorView().findFocus()).getText().toString()); // the pick keeps the focus
    }

    private static String first(RecyclerView result) {
        FilterResultAdapter adapter = (FilterResultAdapter) result.getAdapter();
        return adapter == null || adapter.getItemCount() == 0 ? null : adapter.getItemList().get(0).getContentId();
    }

    @Test
    public void searchFindsAssetsAndPersons() {
        VodSearchActivity search = open(VodSearchActivity.class, new Intent().putExtra("vod_type", ""));
        ((EditText) search.findViewById(R.id.etSearchInput)).setText("Leo");
        search.findViewById(R.id.mBtKeySearch).performClick();
        await(() -> results(search, AssetSearchFragment.class) == 3); // M001, M003, S001 by their cast
        search.onTabChanged(1);
        await(() -> results(search, PersonSearchFragment.class) == 1);
    }

    @Test
    public void keyboardTypesLettersAndDigits() {
        VodSearchActivity search = open(VodSearchActivity.class, new Intent().putExtra("vod_type", ""));
        search.findViewById(R.id.l).performClick();
        search.findViewById(R.id.mIbSwitch).performClick(); // the digits
        search.findViewById(R.id.key_7).performClick();
        assertEquals("l7", ((EditText) search.findViewById(R.id.etSearchInput)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void deleteAndClearStandBesideTheLetters() {
        VodSearchActivity search = open(VodSearchActivity.class, new Intent().putExtra("vod_type", ""));
        EditText input = search.findViewById(R.id.etSearchInput);
        search.findViewById(R.id.l).performClick();
        search.findViewById(R.id.a).performClick();
        View delete = search.findViewById(R.id.Z).focusSearch(View.FOCUS_RIGHT); // as RIGHT from Z
        assertEquals(R.id.ibKeyDelete, delete.getId());
        delete.performClick();
        assertEquals("l", input.getText().toString());
        View clear = delete.focusSearch(View.FOCUS_RIGHT);
        assertEquals(R.id.ibKeyClear, clear.getId());
        clear.performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void hotListShowsTheHomeColumnsShelf() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.getPresenter().requestColumns(null, null, 10001); // as on a login: the top columns into the cache
        await(() -> RecommendCache.INSTANCE.get("topic") instanceof ChildColumn);
        VodSearchActivity search = open(VodSearchActivity.class, new Intent().putExtra("vod_type", ""));
        RecyclerView hot = search.findViewById(R.id.searchGridview);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 5); // the shelf of the topic column's first child, "Hot"
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void restrictedLevelSearchFindsByName() {
        RestrictLevelSearchActivity search = open(RestrictLevelSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.etSearchInput)).setText("River");
        View key = search.findViewById(R.id.mIbSwitch).focusSearch(View.FOCUS_RIGHT); // as RIGHT from the switch
        assertEquals(R.id.mBtKeySearch, key.getId());
        key.performClick();
        RecyclerView result = search.findViewById(R.id.mVgvResult);
        waitFor(() -> result.getChildCount() == 1, Duration.ofMillis(100)); // M002, shown beside the keyboard
    }

    @Test
    public void actorDetailsWithWorks() {
        ActorDetailsActivity actor = open(ActorDetailsActivity.class, new Intent().putExtra("extra_content_id", "M001")
                .putExtra("extra_imdb", "tt1000001").putExtra("extra_type", "1").putExtra("cast_type", "actor"));
        RecyclerView works = actor.findViewById(R.id.mGridWorksList);
        waitFor(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 2, Duration.ofMillis(100)); // the movies M001, M003 (S001 is under Series)
        assertEquals("1/1", ((TextView) actor.findViewById(R.id.mTextPageIndicator)).getText().toString()); // one row of 2
    }

    private static int results(VodSearchActivity search, Class<? extends Fragment> type) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                RecyclerView list = f.requireView().findViewById(R.id.mVgvShowResult);
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.requestFocus();
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) clickText(((android.view.ViewGroup) root).getChildAt(i), text);
        }
    }
}
