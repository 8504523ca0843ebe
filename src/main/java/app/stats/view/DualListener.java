/*
 * Passes run and pause on to one required effect and up to two optional canvases, always in the
 * order root, first, second.
 */
package app.stats.view;

import app.effects.VariantEffect;
import app.events.Pausable;
import app.events.Startable;
import app.geometry2.Size;
import app.pixel.Canvas;

public final class DualListener implements Startable {
    public VariantEffect root;
    public Size presenter;
    public Canvas first;
    public Canvas second;

    @Override
    public final void run() {
        // root has no null check, so it must be set before run or pause is called. Each canvas is
        // skipped while it is null.
        this.root.run();
        Startable startable = this.first;
        if (startable != null) {
            startable.run();
        }
        startable = this.second;
        if (startable != null) {
            startable.run();
        }
    }

    @Override
    public final void pause() {
        this.root.pause();
        Pausable pausable = this.first;
        if (pausable != null) {
            pausable.pause();
        }
        pausable = this.second;
        if (pausable != null) {
            pausable.pause();
        }
    }
}
