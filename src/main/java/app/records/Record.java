package app.records;

/**
 * A snapshot of one entry (a mission) of a campaign as an editor hands it out and takes it back:
 * the path it is shown under, its name, its path, and whether it is enabled and locked.
 */
public final class Record {
    public final Object displayPath;
    public final Object name;
    public final Object path;
    public final Object enabled;
    public final Object locked;

    public Record(Object displayPath, Object name, Object path, Object enabled, Object locked) {
        this.displayPath = displayPath;
        this.name = name;
        this.path = path;
        this.enabled = enabled;
        this.locked = locked;
    }
}
