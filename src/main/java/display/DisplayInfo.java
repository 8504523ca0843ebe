package display;

/**
 * What the settings report tells about a monitor.
 */
public interface DisplayInfo {

    /** Returns the density of the monitor, 1.0 for the 160 dpi baseline. */
    float getDensity();
}
