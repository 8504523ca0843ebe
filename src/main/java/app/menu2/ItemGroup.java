/*
 * Holds a list of menu items under a nested start count. Only the first run starts every item, and
 * only the pause that brings the count back to zero pauses them. Null entries are skipped both
 * times. An item added while the count is above zero is started at once, so later pauses treat it
 * like the others.
 */
package app.menu2;

import app.collect.ObjectList;
import app.events.Startable;

public final class ItemGroup implements Startable {
    public final ObjectList items;
    public int lockCount = 0;

    @Override
    public final void run() {
        // Only the 0→1 step runs the items. For example, the calls run, run, pause, pause start
        // each item once and pause it once.
        if (this.lockCount == 0) {
            for (int i = 0; i < this.items.size; ++i) {
                MenuItemBase it = (MenuItemBase) this.items.get(i);
                if (it != null) {
                    it.run();
                }
            }
        }
        ++this.lockCount;
    }

    @Override
    public final void pause() {
        if (--this.lockCount == 0) {
            for (int i = 0; i < this.items.size; ++i) {
                MenuItemBase it = (MenuItemBase) this.items.get(i);
                if (it != null) {
                    it.pause();
                }
            }
        }
    }

    public final void addItem(MenuItemBase item) {
        this.items.add(item);
        // Starts the late item now so that its own count matches the group's; it is paused
        // together with the rest when the group count returns to zero.
        if (this.lockCount > 0) {
            item.run();
        }
    }

    // Appends an empty (null) entry.
    public final void clearItems() {
        // run and pause skip such null entries.
        this.items.add(null);
    }

    @Override
    public final String toString() {
        return items.toString();
    }

    public ItemGroup(int size) {
        super();
        this.items = new ObjectList(size, true);
    }
}
