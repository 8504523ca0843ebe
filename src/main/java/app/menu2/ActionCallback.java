package app.menu2;

/**
 * A callback interface for responding to the action triggered by a menu item.
 */
public interface ActionCallback {
    /**
     * Invoked when the associated action is performed.
     */
    void onAction();
}
