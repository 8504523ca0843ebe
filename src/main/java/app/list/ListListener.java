package app.list;

/**
 * Listens to a list shown in a popup: gives the value the list is placed at, and is told when the
 * list is dismissed.
 */
public interface ListListener {

    /** The value the list is placed at, such as the anchor of its placement. */
    Object getValue();

    /** Called once the list has been dismissed. */
    void onDismiss();
}
