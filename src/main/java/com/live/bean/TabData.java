/*
 * Supplies three parallel four-entry arrays of resource ids for the tab bar: titles, normal icons
 * and selected icons. The same index in each array describes the same tab, so the order must stay
 * matched across all three.
 */
package com.live.bean;

import com.live.R;

/**
 * Tab 自定义数据
 */
public final class TabData {

    /**
     * Tab 标题
     */
    public final int[] getTitles() {
        // A new array is built on each call, so a caller that changes it does not affect other
        // callers.
        return new int[]{R.string.live_tab_search,
                R.string.live_tab_reservation,
                R.string.live_tab_favorite,
                R.string.live_tab_channel};
    }

    /**
     * Tab 未选中图标
     */
    public final int[] getImageNormal() {
        return new int[]{R.drawable.live_tab_search,
                R.drawable.live_tab_reservation,
                R.drawable.live_tab_fav,
                R.drawable.live_tab_channel};
    }

    /**
     * Tab 选中图标
     */
    public final int[] getImageSelect() {
        return new int[]{R.drawable.live_tab_search_focus,
                R.drawable.live_tab_reservation_focus,
                R.drawable.live_tab_fav_focus,
                R.drawable.live_tab_channel_focus};
    }
}
