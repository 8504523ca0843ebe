package display;

/**
 * A monitor the game can run on; subclasses list its display modes.
 */
public abstract class DisplayDevice implements DisplayInfo {

    /** Returns the dots per inch of the monitor. */
    public abstract float getDpi();

    @Override
    public float getDensity() {
        // Density is measured against the 160 dpi baseline, e.g. 320 dpi gives 2.0.
        return getDpi() / 160f;
    }
}
