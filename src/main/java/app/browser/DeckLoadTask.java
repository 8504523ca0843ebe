package app.browser;

import app.bundles.ui.MapBrowserScreen;
import app.callback.ActionTask;
import app.collect.ObjectList;
import app.editor.AbstractFontRenderer;
import app.load.LoadCallback;

/**
 * Runs once the textures of the selected decks have loaded: the map browser that asked for them
 * shows them as its pages, with their covers. A failed load is shown.
 */
public final class DeckLoadTask extends LoadCallback {
    public final ActionTask owner;
    /** The deck entries whose textures were loaded. */
    public final ObjectList decks;
    public final int kind;

    public DeckLoadTask(ActionTask owner, ObjectList decks, int kind) {
        this.owner = owner;
        this.decks = decks;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        // on the game's thread, where the browser's widgets are
        app.config.ConfigReport.dispatch(() -> ((MapBrowserScreen) owner.payload).showPages(decks));
    }

    @Override
    public void onProgress(float progress) {
        // The browser shows no progress while the textures load.
    }

    @Override
    public void onFailure(Exception exception) {
        AbstractFontRenderer.showThrowablePopup(exception, null);
    }
}
