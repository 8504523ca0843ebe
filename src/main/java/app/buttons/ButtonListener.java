package app.buttons;

/**
 * Listener of a button: run is called when the button is pressed.
 */
public interface ButtonListener {

    void run();
}
