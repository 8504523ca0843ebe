package app.editor5;

import app.action3.UndoManager;
import app.gameui.Label;

/**
 * An undo (kind 0) or redo (kind 1) of an image editor, posted to the app so that it runs after
 * the current event; the busy label shown meanwhile is closed once the step is done.
 */
public final class BackendHandle implements Runnable {
    public final ImageEditor editor;
    public final Label label;
    public final int kind;

    public BackendHandle(ImageEditor editor, Label label, int kind) {
        this.editor = editor;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            UndoManager history = editor.history;
            // undoTo ignores an index out of range, so a step that is no longer possible does nothing.
            history.undoTo(kind == 1 ? history.position + 1 : history.position - 1);
        } finally {
            label.hide();
        }
    }
}
