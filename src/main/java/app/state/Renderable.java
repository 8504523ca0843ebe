package app.state;

/**
 * Marker for the parts of the interface that draw themselves, such as widgets; adds no members.
 */
public interface Renderable {
}
