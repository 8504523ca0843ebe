/*
 * Handles MainPanel's remove button (mode 0) and edit button (mode 1, taken by the default branch)
 * when they toggle off. Removal takes the selected frame out of the owner's ComicBookView layers
 * and then refreshes. Editing opens the same "draw" folder panel as ButtonAction's add path and
 * differs only in the GameActions mode it passes, 5 instead of 4.
 */
package app.comic;

import app.callbacks.ScreenLauncher;
import app.client.GameSettings;
import app.film.Toon;
import app.model2.DispatchCallback;
import app.scale.TileSpec;
import app.state.GameRegistry;
import app.ui8.StateListenerAdapter;
import app.vfs.PrefixedVfsFile;
import balloon.ComicBookView;

public final class FrameButtonAction extends StateListenerAdapter {
    public final int mode;
    public final MainPanel owner;
    public final FrameListView frameList;

    public FrameButtonAction(MainPanel owner, FrameListView frameList, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.frameList = frameList;
    }

    @Override
    public final void onToggleOff() {
        switch(this.mode) {
        // Mode 0 needs a selected frame. With index -1, remove() is called with a negative index;
        // FrameListView only disables the button in that case.
        case 0:
            MainPanel panel = this.owner;
            ComicBookView view = panel.frames;
            int selected = this.frameList.getSelectedIndex();
            // remove returns the removed element, which is cast to Toon so it can be paused.
            Toon toon = (Toon) view.layers.remove(selected);
            if (view.nestingDepth > 0) {
                toon.pause();
            }

            // The config reset and the selection refresh run after the removal, so both see the
            // shortened layer list.
            view.config.reset();
            panel.actionHandler.refreshSelection();
            return;
        default:
            GameActions drawAction = new GameActions(this, 5);
            GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
            PrefixedVfsFile drawFolder = settings.storage.resolve("draw");
            TileSpec canvas = this.owner.canvas;
            ScreenLauncher.openPanel(new DispatchCallback(drawAction, canvas, 1), drawFolder, false);
            return;
        }
    }
}
