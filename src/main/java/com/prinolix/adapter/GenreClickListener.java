/*
 * Click listener that captures a list position and routes each click to the static
 * GenreAdapter.onGenreClicked.
 */
package com.prinolix.adapter;

import android.view.View;

public final class GenreClickListener implements View.OnClickListener {

    public final GenreAdapter adapter;
    public final int position;

    public GenreClickListener(GenreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter instance is passed in explicitly, along with the captured position and the
        // clicked view.
        GenreAdapter.onGenreClicked(adapter, position, v);
    }
}
