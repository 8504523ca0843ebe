package app.menu2;

/**
 * A menu widget that can be closed again from outside, e.g. by a click handler once its action ran.
 */
public interface MenuBase {

    /** Deactivates the widget unless it is already idle. */
    void refreshState();
}
