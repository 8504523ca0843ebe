package app.inventory;

/**
 * One line of an inventory's income or expenses: its name, an optional description, and whether
 * it opens a new group of lines (the coin info screen puts a gap before such a line).
 */
public final class ItemEntry {
    public final String name;
    /** The description beside the name; null when there is none. */
    public final String description;
    /** Whether this line starts a new group. */
    public final boolean startsGroup;

    public ItemEntry(String name, String description, boolean startsGroup) {
        this.name = name;
        this.description = description;
        this.startsGroup = startsGroup;
    }
}
