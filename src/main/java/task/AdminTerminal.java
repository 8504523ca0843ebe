package task;

import app.ui8.EditorBase;

/**
 * The admin terminal: the editor holds the commands typed and the output of each, after a "> "
 * prompt.
 */
public final class AdminTerminal {
    public final EditorBase editor;

    public AdminTerminal(EditorBase editor) {
        this.editor = editor;
    }

    /** Lays the editor out again after its text grew, so the new output shows. */
    public final void refresh() {
        this.editor.updateLayout();
    }
}
