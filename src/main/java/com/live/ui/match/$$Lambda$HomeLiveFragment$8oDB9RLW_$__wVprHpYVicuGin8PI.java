/*
 * Supplies a Drawable for each image source met while Html renders text, delegating the source
 * string to a static HomeLiveFragment method with the captured fragment.
 */
package com.live.ui.match;

import android.graphics.drawable.Drawable;
import android.text.Html;

public final /* synthetic */ class $$Lambda$HomeLiveFragment$8oDB9RLW_$__wVprHpYVicuGin8PI implements Html.ImageGetter {
    public final /* synthetic */ HomeLiveFragment f$0;

    public /* synthetic */ $$Lambda$HomeLiveFragment$8oDB9RLW_$__wVprHpYVicuGin8PI(HomeLiveFragment homeLiveFragment) {
        this.f$0 = homeLiveFragment;
    }

    @Override
    public final Drawable getDrawable(String str) {
        return HomeLiveFragment._lambda$8oDB9RLW_$__wVprHpYVicuGin8PI(this.f$0, str);
    }
}
