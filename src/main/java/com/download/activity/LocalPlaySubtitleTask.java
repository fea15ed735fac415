/*
 * Runnable that holds an activity and one subtitle item, both captured at construction, and passes
 * them to LocalPlayActivity.applySubtitle when run.
 */
package com.download.activity;

import com.rentarex.bean.SubTitleItemData;

public final class LocalPlaySubtitleTask implements Runnable {

    public final LocalPlayActivity activity;
    public final SubTitleItemData subtitle;

    public LocalPlaySubtitleTask(LocalPlayActivity localPlayActivity, SubTitleItemData subTitleItemData) {
        super();
        activity = localPlayActivity;
        subtitle = subTitleItemData;
    }

    @Override
    public final void run() {
        LocalPlayActivity.applySubtitle(activity, subtitle);
    }
}
