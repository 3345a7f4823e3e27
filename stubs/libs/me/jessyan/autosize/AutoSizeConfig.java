// Stand-in for AndroidAutoSize (not served): the process-wide settings; it keeps the
// exclude-font-scale flag.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean excludeFontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setExcludeFontScale(boolean exclude) {
        // Only stored here; with it set, AndroidAutoSize sizes text without the system font scale.
        excludeFontScale = exclude;
        return this;
    }
}
