/*
 * Reacts when MainPanel's Setup button (mode 0) or add button (mode 1, taken by the default
 * branch) toggles off. Mode 0 fills the frame editor of the ComicConfigPanel looked up by
 * CONFIG_KEY from the owner's ComicBookConfig, then hands a ScreenLauncher for that panel to
 * GameBase.dialogs. Any other mode opens a panel on the "draw" folder of the settings storage for
 * the owner's canvas.
 */
package app.comic;

import app.calendar.ComponentFactory;
import app.callbacks.ScreenLauncher;
import app.client.GameSettings;
import app.model2.DispatchCallback;
import app.scale.TileSpec;
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import app.vfs.PrefixedVfsFile;
import balloon.ComicBookConfig;
import balloon.ComicBookView;
import icons.Icons;

public final class ButtonAction extends StateListenerAdapter {
    public final int mode;
    public final MainPanel owner;

    public ButtonAction(MainPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onToggleOff() {
        switch(this.mode) {
        case 0:
            GameActions onDone = new GameActions(this, 2);
            ComicBookView view = this.owner.frames;
            ComicBookConfig config = view.config;
            ComponentFactory key = ComicConfigPanel.CONFIG_KEY;
            // Every press overwrites the looked-up panel's callback and its editor's fields before
            // the dialog is shown.
            ComicConfigPanel configPanel = (ComicConfigPanel) Icons.DEFAULT.getIcon(key);
            ScreenLauncher launcher = new ScreenLauncher(configPanel, 0x15);
            configPanel.callback = new GameActions(launcher, 7);
            FrameEditorPanel editor = (FrameEditorPanel) configPanel.frameEditor.view;
            // The editor is filled before handlePress runs: title goes into nameField, loop into
            // okButton and smooth into cancelButton.
            editor.frameData = config;
            editor.nameField.setText(config.title);
            editor.okButton.checked = config.loop;
            editor.cancelButton.checked = config.smooth;
            configPanel.configDialog.setEntryState(0, ButtonState.DISABLED);
            launcher.callback = onDone;
            GameBase.dialogs.handlePress(launcher);
            return;
        default:
            // Any mode other than 0 ends up here; MainPanel's add button uses mode 1.
            GameActions drawAction = new GameActions(this, 4);
            GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
            PrefixedVfsFile drawFolder = settings.storage.resolve("draw");
            TileSpec canvas = this.owner.canvas;
            ScreenLauncher.openPanel(new DispatchCallback(drawAction, canvas, 1), drawFolder, false);
            return;
        }
    }
}
