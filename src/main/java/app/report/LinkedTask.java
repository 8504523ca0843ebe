package app.report;

import app.callback.ActionTask;
import app.gameui.Label;
import app.editor.AbstractFontRenderer;
import app.tasks2.DispatchTask;
import tasks.TaskListener;

/**
 * Two objects handed on together to the step that follows a task. As kind 23 it carries the
 * progress dialog (first) and the listener (second) of an erase; as kind 27 it listens to the save
 * of an exported image, first being the export's action and second the image.
 */
public final class LinkedTask implements TaskListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public LinkedTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * Kind 27: the image is written; the export's progress dialog closes.
     */
    @Override
    public void onDone() {
        exportDialog().hide();
    }

    /**
     * Kind 27: the image could not be written; the dialog closes and the error shows.
     */
    @Override
    public void onFailure(Exception error) {
        exportDialog().hide();
        AbstractFontRenderer.showThrowablePopup(error, null);
    }

    private Label exportDialog() {
        return (Label) ((DispatchTask) ((ActionTask) first).payload).target;
    }
}
