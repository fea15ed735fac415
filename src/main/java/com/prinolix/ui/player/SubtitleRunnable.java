/*
 * Task that, when run, calls VodPlayFragment.loadSubtitleItem with the fragment and
 * SubTitleItemData captured at construction, so the subtitle item is fixed when the task is
 * created.
 */
package com.prinolix.ui.player;

import com.rentarex.bean.SubTitleItemData;

final class SubtitleRunnable implements Runnable {
    private final VodPlayFragment fragment;

    private final SubTitleItemData subtitleItem;

    SubtitleRunnable(VodPlayFragment fragment, SubTitleItemData subTitleItemData) {
        this.fragment = fragment;
        this.subtitleItem = subTitleItemData;
    }

    @Override
    public void run() {
        VodPlayFragment.loadSubtitleItem(fragment, subtitleItem);
    }
}
