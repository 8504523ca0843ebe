package system;

/**
 * The kind of store the app was installed from, by code; UNKNOWN when it cannot be told.
 */
public enum StoreKind {
    UNKNOWN("unknown");

    public final String code;

    StoreKind(final String code) {
        this.code = code;
    }
}
