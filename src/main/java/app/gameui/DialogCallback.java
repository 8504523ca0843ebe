package app.gameui;

/**
 * Callback of a dialog: the index of the option chosen, then the dialog's end.
 */
public interface DialogCallback extends Callback {
}
