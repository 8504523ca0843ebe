package app.dialogs;

/**
 * Listener of a dialog's buttons: the index of the button pressed, or the dialog cancelled
 * without one.
 */
public interface ButtonListener extends app.menu2.IndexedClickListener {

    void onButton(int index);

    void onCancel();

    /** As a menu's listener, an entry's click is the press of the button at its index. */
    @Override
    default void onIndexClick(int index) {
        onButton(index);
    }

    /** As a menu's listener, the menu's own key (back) cancels the dialog. */
    @Override
    default void onClick() {
        onCancel();
    }
}
