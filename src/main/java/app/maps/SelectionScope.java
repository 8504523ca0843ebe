package app.maps;

/**
 * Where a map was selected: owner is the menu host whose screen shows the map list.
 */
public final class SelectionScope {
    public final Object owner;

    public SelectionScope(Object owner) {
        this.owner = owner;
    }
}
