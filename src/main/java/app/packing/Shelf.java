package app.packing;

import app.collect.ObjectList;

/**
 * One row of a texture page: a strip of the page's width, top pixels down and height pixels tall,
 * filled with slots from left to right. Freed slots stay in the row until the page is repacked.
 */
public final class Shelf {
    public short top;
    public short width;
    public short height;
    public ObjectList slots;

    /**
     * Places a rectangle right of the last slot; null when it is taller than the shelf or the
     * row has no room left for it.
     */
    public final Slot allocate(int width, int height) {
        int x = 0;
        if (this.slots.size > 0) {
            Slot last = (Slot) this.slots.get(this.slots.size - 1);
            x = last.x + last.width;
        }
        if (height > this.height || x + width > this.width) {
            return null;
        }
        Slot slot = new Slot(x, this.top, width, height);
        this.slots.add(slot);
        return slot;
    }
}
