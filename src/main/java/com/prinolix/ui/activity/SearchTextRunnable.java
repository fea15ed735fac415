/*
 * Runnable that carries a keyword and later hands it, with the activity, to
 * VodSearchActivity.SearchTextChangeListener.runSearchText.
 */
package com.prinolix.ui.activity;

/**
 * 搜索界面带文本的 Runnable，转发到 VodSearchActivity.SearchTextChangeListener
 */
public final class SearchTextRunnable implements Runnable {
    public final VodSearchActivity activity;
    /**
     * Fixed at construction, so each run uses the text given when this object was created.
     */
    public final String keyword;

    public SearchTextRunnable(VodSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        VodSearchActivity.SearchTextChangeListener.runSearchText(activity, keyword);
    }
}
