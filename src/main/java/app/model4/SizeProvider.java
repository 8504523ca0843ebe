package app.model4;

/**
 * Supplies two size values for a given {@link PryData}.
 */
public interface SizeProvider {

    /**
     * Size limits taken from a PryData chunk.
     */
    int getMinSize(PryData chunk);

    int getMaxSize(PryData chunk);
}
