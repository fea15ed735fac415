// Stand-in for AndroidAutoSize's AutoSizeConfig: the design size in dp that screens are fitted to, and the font scale.
package me.jessyan.autosize;

public class AutoSizeConfig {
    /** Design width and height in dp (a 1280x720 dp layout fills a TV screen at any density). */
    public static final int DESIGN_WIDTH_DP = 1280;
    public static final int DESIGN_HEIGHT_DP = 720;

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private float privateFontScale;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Font scale used for sp; 0 means the system's. */
    public AutoSizeConfig setPrivateFontScale(float fontScale) {
        privateFontScale = fontScale;
        return this;
    }

    public float getPrivateFontScale() {
        return privateFontScale;
    }
}
