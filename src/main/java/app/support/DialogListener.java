package app.support;

import app.calendar.EventEditorPanel;
import app.calendar.EventHandler;
import app.codec3.Objective;
import app.editor.AbstractFontRenderer;
import app.menu2.IndexedClickListener;
import app.network.NetworkManager;
import app.ui.state.MessageType;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.gameui.Label;

/**
 * Listener of an editor dialog's buttons, chosen by kind; owner is the editor panel.
 * <ul>
 * <li>9: event editor's Apply (index 0) builds the objective, closes the dialog and saves it;
 * Delete (index 1) asks first and deletes through a kind-1 event handler.</li>
 * </ul>
 */
public final class DialogListener implements IndexedClickListener {
    public final Object owner;
    public final int kind;

    public DialogListener(final Object owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        switch (kind) {
            case 9: {
                final EventEditorPanel panel = (EventEditorPanel) owner;
                if (index == 0) {
                    try {
                        // Built before the dialog closes, so a build error leaves the editor open.
                        final Objective objective = panel.editor.buildObjective();
                        panel.dialog.refreshState();
                        final Label progress = LayoutCells.showProgress(GameBase.tr("saving[i18n]: saving") + "...", false);
                        ((NetworkManager) panel.services.contextProvider).taskRunner.updateEvent(new RequestCallback(this, progress, objective, 26), objective);
                    } catch (Exception e) {
                        LayoutCells.showError(e, null);
                    }
                } else if (index == 1) {
                    // The answer goes to a kind-1 event handler, which deletes on the first option.
                    AbstractFontRenderer.showChoice(MessageType.INQUIRY, GameBase.tr("DeleteEventQUE[i18n]: Delete Event?"),
                            GameBase.tr("DeleteEventETC[i18n]: Do you really want to delete the event? The action is non-reversible."),
                            new EventHandler(this, 1),
                            new CharSequence[] { GameBase.tr("Delete[i18n]: Delete"), GameBase.tr("Cancel[i18n]: Cancel") });
                }
                return;
            }
        }
    }
}
