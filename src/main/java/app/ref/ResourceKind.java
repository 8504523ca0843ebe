package app.ref;

/**
 * The kind of a part of a campaign bundle, which tells the parts that are written into the same
 * folder apart: MARKER, the bundle's header.
 */
public enum ResourceKind {
    MARKER;

    public static final ResourceKind[] VALUES = values();
}
