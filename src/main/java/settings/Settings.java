package settings;

/**
 * The settings that documents are exported with; the editor uses the current set when it copies
 * or saves a document.
 */
public final class Settings {

    private static Settings current = new Settings();

    /**
     * Returns the settings in use now.
     */
    public static Settings current() {
        return current;
    }
}
