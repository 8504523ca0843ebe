package app.editing;

import app.presenters.EventEditorPanelHolder;

/**
 * Handler of an editor's buttons; kind picks what a press does:
 * 28 = a template editor's button hands the template it shows to the event editor.
 */
public final class ButtonHandler {

    public final Object target;
    public final int kind;

    public ButtonHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Runs a press of the button for the given value.
     */
    public void onClick(Object value) {
        switch (this.kind) {
            case 28:
                // The event editor shows the template as its source from now on.
                ((EventEditorPanelHolder) this.target).setSource(value);
                return;
            default:
                throw new IllegalStateException("Unknown button kind: " + this.kind);
        }
    }
}
