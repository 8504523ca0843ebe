package app.action2;

/**
 * Where a popup list is placed: the anchor it opens at, which the list's listener gives back as
 * its value.
 */
public final class Placement {
    /** The object the list is anchored to. */
    public Object anchor;

    public Placement(Object anchor) {
        this.anchor = anchor;
    }
}
