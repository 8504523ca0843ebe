package app.editor;

import markup.TextBuilder;

/**
 * Told by the editor when a document has been opened, so the view can show it.
 */
public interface DocumentListener {
    void onDocumentOpened(TextBuilder document);
}
