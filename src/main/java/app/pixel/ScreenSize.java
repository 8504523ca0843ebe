/*
 * Lists target viewports, each with a label, a description and two sizes: pc_wd by pc_hg and gl_wd
 * by gl_hg. The first three entries use equal pairs. In the last three, each gl size is twice the
 * pc size, for example 1344x621 and 2688x1242.
 */
package app.pixel;

/**
 * What is the view-port  video can target.
 */
public enum ScreenSize {
    SIZE_520x820("X-WVGA", "Mini Portrait+, *Phone", 520, 820, 520, 820),//
    SIZE_800X480("WVGA", "Mini Landscape, *Phone", 800, 480, 800, 480),
    SIZE_1280X720("HD 720", "YouTube 720p, Desktop, Desktop/Steam, Android Table", 1280, 720, 1280, 720),

    SIZE_1104X621AT2X("X-iPhone5.5[50%]", "Screenshot iPhone 5.5\" @ 50%", 552 * 2, 621, 1104 * 2, 621 * 2),
    SIZE_1344x621AT2X("X-iPhone6.5[50%]", "Screenshot iPhone 6.5\" @ 50%", 1344, 621, 2688, 1242),
    SIZE_1366x1024AT2X("X-iPad12.9[50%]", "Screenshot iPad 12.9\" @ 50%", 683 * 2, 1024, 1366 * 2, 1024 * 2),
    ;
    public final static ScreenSize[] ALL_SIZES = ScreenSize.values();

    public final String label, description;
    public final int pc_wd, pc_hg;
    public final int gl_wd, gl_hg;

    private ScreenSize(String label, String description, int pc_wd, int pc_hg, int gl_wd, int gl_hg) {
        this.label = label;
        this.description = description;
        this.pc_wd = pc_wd;
        this.pc_hg = pc_hg;
        this.gl_wd = gl_wd;
        this.gl_hg = gl_hg;

    }

    /**
     * Gives, for example, "WVGA @ 800x480". toString appends the description in parentheses.
     */
    public final String describe() {
        return this.label + " @ " + this.pc_wd + "x" + this.pc_hg;
    }

    public final @Override String toString() {
        return describe() + " (" + this.description + ")";
    }
}
