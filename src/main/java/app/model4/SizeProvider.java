package app.model4;

/**
 * Supplies two size values for a given {@link LayoutBox}.
 */
public interface SizeProvider extends Timer {

    /**
     * Size limits taken from a LayoutBox chunk.
     */
    int getMinSize(LayoutBox chunk);

    int getMaxSize(LayoutBox chunk);
}
