package menu;

/**
 * An entry of a menu screen ({@link app.boot.MenuItem}). Entries marked demo locked are disabled
 * when the build runs under the FREE_BUT_DEMO licence (see app.menu.StateMenu).
 */
public abstract class MenuEntry {
    /** Whether the entry is locked (shown disabled) in a FREE_BUT_DEMO build. */
    public boolean demoLocked;
}
