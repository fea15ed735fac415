// Stand-in for AndroidAutoSize's AutoSizeCompat: sets a Resources' density so the design width in dp fills the screen.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {
    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        float density = width / (float) AutoSizeConfig.DESIGN_WIDTH_DP;
        float fontScale = AutoSizeConfig.getInstance().getPrivateFontScale();
        if (fontScale <= 0) fontScale = resources.getConfiguration().fontScale;
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        dm.scaledDensity = density * fontScale;
    }
}
