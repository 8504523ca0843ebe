package app.tasks2;

/**
 * The entry of a client holder: the screen of the client that its menu action brings up.
 */
public final class ClientHolderEntry {
    public Object screen;
}
