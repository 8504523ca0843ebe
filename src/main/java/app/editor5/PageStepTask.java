package app.editor5;

import app.action3.UndoManager;
import app.gameui.Label;
import async.DelayedTask;

/**
 * Moves the host's undo history one step after a 100 ms delay, then takes down the loading label that was shown while it waited.
 */
public final class PageStepTask extends DelayedTask {
    // 0 steps one entry back, any other value steps one entry forward.
    public final int direction;
    public final ImageEditor host;
    public final Label player;

    public PageStepTask(ImageEditor graphNode, Label label, int dir) {
        super(100L);
        this.direction = dir;
        this.host = graphNode;
        this.player = label;
    }

    @Override
    public final void run() {
        final PageStepTask field = this;
        switch (direction) {
        case 0: {
            final UndoManager manager = field.host.history;
            int position = manager.position;
            int target = position - 1;
            // The target must lie between 0 and the history size inclusive; out-of-range steps are
            // skipped, but the label is still taken down.
            if (target >= 0 && target <= manager.history.size) {
                position--;
                manager.undoTo(position);
            }
            field.player.hideLoading();
            break;
        }
        default: {
            final UndoManager manager = field.host.history;
            int position = manager.position;
            int target = position + 1;
            if (target >= 0 && target <= manager.history.size) {
                position++;
                manager.undoTo(position);
            }
            field.player.hideLoading();
            break;
        }
        }
    }
}
