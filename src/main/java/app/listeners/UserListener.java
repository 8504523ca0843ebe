package app.listeners;

/**
 * Told about the user that an interaction history page is about; the page only keeps it.
 */
public interface UserListener {
}
