/*
 * Pixmap filters, each with index equal to its ordinal.
 */
package app.graphics;

public enum PixmapFilter {
    NORM,
    BOLD,
    LINE,
    BLUR;
    
    public final int index = ordinal();

    static {
        values();
    }
}
