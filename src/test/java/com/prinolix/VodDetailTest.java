package com.prinolix;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.ui.activity.VodDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 8: the detail page: item data (v4/getItemData), related items, favourite, subscribe. */
public class VodDetailTest extends VodTestBase {

    @Test
    public void detailWithRelatedFavouriteAndSubscribe() {
        VodDetailsActivity detail = open(VodDetailsActivity.class,
                new Intent().putExtra("extra_content_id", "S001").putExtra("extra_type", "1"));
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
}
