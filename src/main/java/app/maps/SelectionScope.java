package app.maps;

/**
 * Where a map was selected: owner is the menu host whose screen shows the map list. The callers'
 * callback (app.editor6.TaskCallbackHandler) is the scope, with its target as owner.
 */
public class SelectionScope {
    public final Object owner;

    public SelectionScope(Object owner) {
        this.owner = owner;
    }
}
