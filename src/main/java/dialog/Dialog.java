package dialog;

import app.layout.ReaderOverlay;
import app.menu2.IndexedClickListener;
import app.menu2.ListMenu;

/**
 * A dialog with a title, one content view and a row of buttons. Unless a caller sets the listener
 * itself, the index of the button pressed goes on to the callback and the button action.
 */
public class Dialog extends ListMenu implements IndexedClickListener {

    /** Told the index of the button pressed, or a click when the dialog is dismissed by its key. */
    public IndexedClickListener callback;

    /** Told the same as the callback. */
    public IndexedClickListener buttonAction;

    public Dialog(ReaderOverlay skin) {
        super(skin);
        this.listener = this;
    }

    @Override
    public final void onIndexClick(int index) {
        if (this.callback != null) {
            this.callback.onIndexClick(index);
        }
        if (this.buttonAction != null) {
            this.buttonAction.onIndexClick(index);
        }
    }

    @Override
    public final void onClick() {
        if (this.callback != null) {
            this.callback.onClick();
        }
        if (this.buttonAction != null) {
            this.buttonAction.onClick();
        }
    }
}
