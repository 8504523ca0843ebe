package app.dialogs;

/**
 * Listener of a dialog's buttons: the index of the button pressed, or the dialog cancelled
 * without one.
 */
public interface ButtonListener {

    void onButton(int index);

    void onCancel();
}
