package app.editor;

import app.editing.ProjectSession;

/**
 * The pane of a mod in the editor; its session's state tells the listener of documents opened
 * for the mod.
 */
public final class EditorPane {
    public final ProjectSession session;

    public EditorPane(ProjectSession session) {
        this.session = session;
    }
}
