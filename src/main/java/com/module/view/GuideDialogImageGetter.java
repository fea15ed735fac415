/*
 * Supplies drawables for images in Html-rendered text by asking GuideDialog.getImageDrawable for
 * each image source, with the held dialog as context.
 */
package com.module.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

public final class GuideDialogImageGetter implements Html.ImageGetter {
    public final GuideDialog dialog;

    public GuideDialogImageGetter(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Drawable getDrawable(String source) {
        return GuideDialog.getImageDrawable(this.dialog, source);
    }
}
