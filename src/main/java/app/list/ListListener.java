package app.list;

/**
 * Placeholder while the members are worked out.
 */
public interface ListListener {
}
