package com.prinolix;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.ui.activity.WebActivity;
import com.module.view.MFInfoBar;
import com.prinolix.ui.activity.ActorDetailsActivity;
import com.prinolix.ui.activity.VodDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The detail page: item data (v4/getItemData), related items, favourite, subscribe. */
public class VodDetailTest extends VodTestBase {

    @Test
    public void detailWithRelatedFavouriteAndSubscribe() {
        VodDetailsActivity detail = open(VodDetailsActivity.class,
                new Intent().putExtra("extra_content_id", "S001").putExtra("extra_type", "1"));
        await(() -> detail.findViewById(R.id.mLeftPanel).findViewById(R.id.mTextTitle) != null // the panels inflate off the main thread
                && detail.findViewById(R.id.mGridRelated) != null && detail.findViewById(R.id.mTextFavorite) != null);
        TextView title = detail.findViewById(R.id.mLeftPanel).findViewById(R.id.mTextTitle);
        await(() -> "Harbour Lights".equals(title.getText().toString()));
        RecyclerView related = detail.findViewById(R.id.mGridRelated);
        await(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);

        TextView favourite = detail.findViewById(R.id.mTextFavorite);
        detail.findViewById(R.id.mLayoutFavorite).performClick();
        await(() -> detail.getString(R.string.remove_from_favorite).equals(favourite.getText().toString()));
        detail.findViewById(R.id.mLayoutFavorite).performClick();
        await(() -> detail.getString(R.string.detail_collect).equals(favourite.getText().toString()));

        TextView subscribe = detail.findViewById(R.id.mTextSubscribe);
        detail.findViewById(R.id.mLayoutSubscribe).performClick();
        await(() -> detail.getString(R.string.rm_subscription).equals(subscribe.getText().toString()));
        detail.findViewById(R.id.mLayoutSubscribe).performClick();
        await(() -> !detail.getString(R.string.rm_subscription).equals(subscribe.getText().toString()));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void theDirectorOpensTheDirectorsPage() {
        VodDetailsActivity detail = open(VodDetailsActivity.class,
                new Intent().putExtra("extra_content_id", "M001").putExtra("extra_type", "1"));
        await(() -> detail.findViewById(R.id.mTextDirector) != null
                && "Ana Costa".contentEquals(((TextView) detail.findViewById(R.id.mTextDirector)).getText()));
        waitFor(() -> detail.findViewById(R.id.mTextActor).getWidth() > 0, Duration.ofMillis(100));
        assertSame(detail.findViewById(R.id.mTextDirector), detail.findViewById(R.id.mTextActor).focusSearch(View.FOCUS_UP)); // the rows stand one under the other
        detail.findViewById(R.id.mTextDirector).performClick();
        ActorDetailsActivity person = open(ActorDetailsActivity.class, started());
        TextView name = person.findViewById(R.id.tvName); // the person the page selects
        waitFor(() -> "Ana Costa".contentEquals(name.getText()), Duration.ofMillis(100));
        RecyclerView works = person.findViewById(R.id.mGridWorksList);
        await(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 2); // her movies: Night Runner, Steel Horizon
        ListView people = person.findViewById(R.id.mGridActorList); // the director, then Leo Silva and Maria Lima
        people.getOnItemClickListener().onItemClick(people, people.getChildAt(1), 1, 1);
        people.getOnItemClickListener().onItemClick(people, people.getChildAt(2), 2, 2); // before Leo Silva's works come back
        assertEquals("Maria Lima", name.getText().toString());
        await(() -> works.getAdapter().getItemCount() > 0);
        long settled = System.currentTimeMillis() + 1000; // time for a late reply to arrive
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(2, works.getAdapter().getItemCount()); // only her movies: Night Runner, Quiet River
    }

    @Test
    public void theAwardsLabelOpensTheAwardsPage() {
        VodDetailsActivity detail = open(VodDetailsActivity.class,
                new Intent().putExtra("extra_content_id", "M002").putExtra("extra_type", "1"));
        await(() -> detail.findViewById(R.id.tvAwards) != null // the label stands empty until the item's data names its page
                && detail.getString(R.string.detail_awards_).contentEquals(((TextView) detail.findViewById(R.id.tvAwards)).getText()));
        detail.findViewById(R.id.tvAwards).performClick();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("extra_url").endsWith("/awards/m002.html"));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi") // the TV screen the panel's rows are laid out on
    public void opensWithFocusOnTheIntroductionAndNoInfoBarOverTheSmallWindow() {
        VodDetailsActivity detail = open(VodDetailsActivity.class,
                new Intent().putExtra("extra_content_id", "M003").putExtra("extra_type", "1"));
        await(() -> detail.findViewById(R.id.mTextIntroduction) != null && detail.findViewById(R.id.mTextIntroduction).isFocused());
        await(() -> detail.findViewById(R.id.mRlInfoBar) != null);
        assertFalse(((MFInfoBar) detail.findViewById(R.id.mInfoBar)).isInfoBarVisible());
    }
}
