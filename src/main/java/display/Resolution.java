package display;

/**
 * One display mode a monitor offers.
 */
public interface Resolution {

    /** Returns the size as "width" x "height", e.g. "1920x1080". */
    String resolution();
}
