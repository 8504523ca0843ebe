package menu;

/**
 * Action that a menu entry performs when it is chosen.
 */
public interface ActionCallback {
    void perform();
}
