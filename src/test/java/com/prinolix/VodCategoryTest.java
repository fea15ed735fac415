package com.prinolix;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.module.adapter.BaseRecyclerAdapter;
import com.module.codeprop.AppConfig;
import com.module.recommend.cache.RecommendCache;
import com.prinolix.ui.activity.KidsCategoryActivity;
import com.prinolix.ui.activity.TopicActivity;
import com.prinolix.ui.activity.TopicMoreActivity;
import com.prinolix.ui.activity.VodCategoryActivity;
import com.rentarex.result.AssetList;
import com.rentarex.result.ChildColumn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A category with its sub-columns and page keys, the kids category, a topic. */
public class VodCategoryTest extends VodTestBase {

    @Test
    public void categoryShowsTheChosenColumnAndRefusesAPageItLacks() {
        VodCategoryActivity category = open(VodCategoryActivity.class, new Intent().putExtra("extra_column_id", 1)
                .putExtra("extra_column_code", "")); // as the home's category poster opens it
        RecyclerView programs = category.findViewById(R.id.mGridProgram);
        waitFor(() -> ids(programs).equals(List.of("M001", "M003")), Duration.ofMillis(100)); // Movies > Action
        assertEquals("1/1", ((TextView) category.findViewById(R.id.mTextPage)).getText().toString());

        programs.getChildAt(0).requestFocus();
        category.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        waitFor(() -> category.getString(R.string.tip_invalid_pro_number).equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(1));
    }

    @Test
    public void theFreeRowsMoreTileOpensPagesADigitJumpsTo() {
        VodCategoryActivity category = open(VodCategoryActivity.class, new Intent().putExtra("extra_column_id", 13)
                .putExtra("extra_column_code", "free_movies").putExtra("extra_category_type", AppConfig.INSTANCE.getCategoryType())
                .putExtra("extra_category_selected_alias", "Free movies")); // as the free row's "more" opens it
        TextView page = category.findViewById(R.id.mTextPage);
        waitFor(() -> "1/2".contentEquals(page.getText()), Duration.ofMillis(100)); // 13 free movies, 12 a page
        RecyclerView programs = category.findViewById(R.id.mGridProgram);
        programs.getChildAt(0).requestFocus();
        category.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        waitFor(() -> "2/2".contentEquals(page.getText()), Duration.ofSeconds(1));
    }

    @Test
    public void kidsCategoryShowsItsFirstColumn() {
        KidsCategoryActivity kids = open(KidsCategoryActivity.class, new Intent().putExtra("extra_column_id", 8));
        RecyclerView programs = kids.findViewById(R.id.mGridProgram);
        waitFor(() -> ids(programs).equals(List.of("K001")), Duration.ofMillis(100)); // Kids > Animation
    }

    @Test
    public void topicListsItsItemsAndIsFavourited() {
        TopicActivity topic = open(TopicActivity.class, new Intent().putExtra("extra_topic_column_id", 10)
                .putExtra("extra_play_entrance", "Home"));
        AdapterView<?> items = topic.findViewById(R.id.glTopicDetail);
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3); // M001, M002, "more"
        TextView collect = topic.findViewById(R.id.mCollectText);
        collect.performClick();
        await(() -> topic.getString(R.string.remove_from_favorite).equals(collect.getText().toString()));
        collect.performClick();
        await(() -> topic.getString(R.string.detail_collect).equals(collect.getText().toString()));

        RecommendCache.INSTANCE.put("Special_root", new ChildColumn()); // as the home's column request leaves it
        items.performItemClick(null, 2, 2);
        RecommendCache.INSTANCE.put("Special_root", null);
        assertEquals(TopicMoreActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aTopicsFocusedTitleShowsItsNameAndOpens() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote
        TopicActivity topic = open(TopicActivity.class, new Intent().putExtra("extra_topic_column_id", 10)
                .putExtra("extra_play_entrance", "Home"));
        AdapterView<?> items = topic.findViewById(R.id.glTopicDetail);
        waitFor(() -> items.getChildCount() == 3, Duration.ofMillis(100)); // M001, M002, "more"
        items.getChildAt(0).requestFocus(); // the remote's first arrow: the first title
        AssetList first = (AssetList) items.getAdapter().getItem(0);
        assertEquals(first.getName(), ((TextView) topic.findViewById(R.id.tvTopicName)).getText().toString());
        press(topic, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(first.getContentId(), started().getStringExtra("extra_content_id"));
    }

    private static List<String> ids(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        if (grid.getAdapter() != null) {
            for (Object a : ((BaseRecyclerAdapter<?>) grid.getAdapter()).getItemList()) ids.add(((AssetList) a).getContentId());
        }
        return ids;
    }
}
