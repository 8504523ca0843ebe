package app.menu2;

/**
 * A dialog whose view is built from state that an action can change; the action asks it to rebuild
 * afterwards.
 */
public interface BaseDialog {

    /** Rebuilds the dialog's view from its current state. */
    void refreshView();
}
