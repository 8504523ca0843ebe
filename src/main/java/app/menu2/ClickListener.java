package app.menu2;

/**
 * A listener interface for receiving "click" events.
 */
public interface ClickListener {
    /**
     * Invoked when the widget has been "clicked".
     */
    void onClick();
}
