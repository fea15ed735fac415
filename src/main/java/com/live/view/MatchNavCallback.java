package com.live.view;

public interface MatchNavCallback {
    /**
     * Each method takes a tab position; implementations decide per index.
     */
    boolean isSelectable(int index);

    void onItemSelected(int index);

    boolean shouldHandleKey(int index);
}
