package app.task;

import app.menu2.IndexedClickListener;
import app.room.RoomRowView;
import app.callbacks.ScreenLauncher;
import app.client.FlagBinding;
import app.client.GameSettings;
import app.editor.AbstractFontRenderer;
import app.error.FatalError;
import app.translate.TranslationRouter;
import locale.AppLocale;
import menus.ToolbarPanel;
import menus.ToolbarState;

/**
 * Click listener of an admin dialog's items; kind picks the branch and owner must be the type
 * that branch casts to.
 * <ul>
 * <li>13: auto translator's Update sets the translators in the settings; Update and Cancel close its dialog.</li>
 * <li>14: room editor's Apply closes its dialog.</li>
 * </ul>
 */
public final class TaskAction extends TaskState implements IndexedClickListener {
    public final Object owner;

    public TaskAction(final Object owner, final int kind) {
        super(owner, kind);
        this.owner = owner;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        switch (kind) {
            case 13: {
                final ToolbarPanel panel = (ToolbarPanel) owner;
                // Update: the checked translators and the target language go to the settings that
                // the dialog was opened for; a checked service without its key keeps it open.
                if (index == 0) {
                    final TranslationRouter translators;
                    try {
                        translators = panel.panel.buildTranslators();
                    } catch (final FatalError error) {
                        AbstractFontRenderer.showThrowablePopup(error, null);
                        return;
                    }
                    final GameSettings settings = ((FlagBinding) ((ScreenLauncher) panel.menuFactory.target).callback).owner;
                    final int language = ((ToolbarState) panel.panel.target).dataSource.getSelectedIndex();
                    settings.translation = translators;
                    settings.translateTarget = language > 0 ? AppLocale.SUPPORTED[language - 1] : null;
                    settings.save();
                }
                panel.dialog.refreshState();
                break;
            }
            case 14:
                ((RoomRowView) owner).roomList.refreshState();
                break;
            default:
                break;
        }
    }
}
