package config;

/**
 * The client's render settings, one set for the whole app: how detailed the map is drawn and
 * whether debug indicators show on it.
 */
public final class Settings {

    /** How much detail the map renderer draws. */
    public enum Graphics {
        /** Plain tiles only. */
        BASIC,
        /** Tiles with their detail layers. */
        DETAILED;

        public boolean isEnabled() {
            return this == DETAILED;
        }
    }

    private static final Settings CURRENT = new Settings();

    /** The detail level of the map; detailed by default. */
    public Graphics graphics = Graphics.DETAILED;

    /** Whether the map shows its indicators even when nothing calls for them. */
    public boolean showDebug;

    /**
     * Returns the settings of the running app.
     */
    public static Settings get() {
        return CURRENT;
    }
}
