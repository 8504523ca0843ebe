package source;

/**
 * The screen that a list's data source belongs to; the source keeps it as its key.
 */
public interface SourceKey {
}
