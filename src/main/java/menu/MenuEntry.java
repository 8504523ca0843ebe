package menu;

/**
 * An entry of a menu screen ({@link app.boot.MenuItem}). Entries marked grouped sit together in
 * one block of the screen.
 */
public abstract class MenuEntry {
    /** Whether the entry is drawn in one block with its grouped neighbours. */
    public boolean grouped;
}
