package dialogs;

import app.gameui.DialogCallback;
import app.layout.ReaderOverlay;
import app.menu2.IndexedClickListener;
import app.menu2.ListMenu;
import widget.Element;

/**
 * A dialog with a title, one content view and a row of buttons. A press goes to the listener;
 * unless a caller sets that itself, the dialog hands the index on to its button listener and to its
 * callback.
 */
public class ButtonDialog extends ListMenu implements IndexedClickListener {

    /** Told the index of the button pressed, or a click when the dialog is dismissed by its key. */
    public IndexedClickListener buttonListener;

    /** Told the index of the button pressed as progress, and the dialog's end when dismissed. */
    public DialogCallback callback;

    public ButtonDialog(ReaderOverlay skin) {
        super(skin);
        this.listener = this;
    }

    public ButtonDialog(ReaderOverlay skin, String title, CharSequence[] buttons) {
        super(skin, title, buttons);
        this.listener = this;
    }

    @Override
    public final void onIndexClick(int index) {
        if (this.buttonListener != null) {
            this.buttonListener.onIndexClick(index);
        }
        if (this.callback != null) {
            this.callback.onProgress(index);
        }
    }

    @Override
    public final void onClick() {
        if (this.buttonListener != null) {
            this.buttonListener.onClick();
        }
        if (this.callback != null) {
            this.callback.onDone();
        }
    }

}
