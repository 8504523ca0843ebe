package app.dialogs;

import app.layout.ReaderOverlay;
import app.menu2.IndexedClickListener;
import app.menu2.ListMenu;

/**
 * A dialog with a title, one content view and a row of buttons; the index of the button pressed
 * goes to the button listener, and a dialog dismissed by its key reports a cancel.
 */
public class DialogPanel extends ListMenu implements IndexedClickListener {

    /** Told which button was pressed; null ignores the presses. */
    public ButtonListener buttonListener;

    public DialogPanel(ReaderOverlay skin) {
        super(skin);
        // The buttons report to the menu's listener, which hands them on to buttonListener.
        this.listener = this;
    }

    @Override
    public final void onIndexClick(int index) {
        ButtonListener target = this.buttonListener;
        if (target != null) {
            target.onButton(index);
        }
    }

    /** The dialog was dismissed by its key, without a button. */
    @Override
    public final void onClick() {
        ButtonListener target = this.buttonListener;
        if (target != null) {
            target.onCancel();
        }
    }

}
