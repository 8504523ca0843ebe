package app.maps;

/**
 * Where a map was selected: owner is the action of the control that picked it (a campaign page's
 * '>', whose screen shows the page). The callers' callback (app.editor6.TaskCallbackHandler) is the
 * scope, with its target as owner.
 */
public class SelectionScope {
    public final Object owner;

    public SelectionScope(Object owner) {
        this.owner = owner;
    }
}
