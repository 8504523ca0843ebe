package listeners;

import app.bundles.ui.CampaignListener;
import app.menu2.IndexedClickListener;
import app.ui12.PrequelSequelDialog;

/**
 * Listens to the buttons of a dialog; kind picks the dialog, and target must be of the type that
 * kind casts it to. Kind 19 is the prequel and sequel dialog: its first button (Apply) confirms
 * the packs chosen to the dialog's callback, any other button (Cancel) or dismissing the dialog
 * cancels; the dialog closes either way.
 */
public final class DispatchListener implements IndexedClickListener {
    public final Object target;
    public final int kind;

    public DispatchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onIndexClick(int index) {
        switch (this.kind) {
            case 19: {
                PrequelSequelDialog dialog = (PrequelSequelDialog) this.target;
                dialog.listMenu.close();
                CampaignListener listener = dialog.callback;
                // A dialog without a callback just closes.
                if (listener != null) {
                    if (index == 0) {
                        listener.onConfirm();
                    } else {
                        listener.onCancel();
                    }
                }
                return;
            }
        }
    }

    /** A dismissed dialog counts as cancelled. */
    @Override
    public void onClick() {
        onIndexClick(-1);
    }
}
