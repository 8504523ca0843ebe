package app.ui8;

/**
 * What a menu bar fires when one of its items is pressed.
 */
public interface Timer {

    void fire();
}
