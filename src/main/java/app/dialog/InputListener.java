package app.dialog;

/**
 * Told the text that the user entered in an input dialog.
 */
public interface InputListener {

    void submit(String text);
}
