package listeners;

/**
 * Told about the game whose details a details view shows; the view only keeps it.
 */
public interface DetailsListener {
}
