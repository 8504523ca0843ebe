package editor;

import app.control.DocumentView;

/**
 * The text editor screen: the view that shows and edits the open document.
 */
public final class EditorScreen {
    /** The view of the open document; its document is null while none is open. */
    public final DocumentView editorView;

    public EditorScreen(DocumentView editorView) {
        this.editorView = editorView;
    }
}
