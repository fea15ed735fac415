package com.mobile.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The upgrade download's bar (0 to 100); an invalid download turns it red. */
public class UpgradeProgressView extends ProgressBar {

    public UpgradeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setInvalid(boolean invalid) {
        setProgressTintList(invalid ? ColorStateList.valueOf(Color.RED) : null);
    }
}
