package admin;

/**
 * Key under which a factory registers the view it creates for one kind of list item; keys are
 * compared by identity, one shared instance for each kind.
 */
public final class ItemKey {
}
