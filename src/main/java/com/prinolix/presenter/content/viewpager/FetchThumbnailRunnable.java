/*
 * Captures a PlayPresenter and a URL so that PlayPresenter.fetchThumbnail(presenter, url) can run
 * later, wherever a Runnable is accepted.
 */
package com.prinolix.presenter.content.viewpager;

public final class FetchThumbnailRunnable implements Runnable {
    public final PlayPresenter presenter;
    public final String url;

    public FetchThumbnailRunnable(PlayPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public final void run() {
        PlayPresenter.fetchThumbnail(this.presenter, this.url);
    }
}
