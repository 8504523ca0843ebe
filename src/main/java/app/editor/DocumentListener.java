package app.editor;

/**
 * Told by the editor when a document has been opened, so the view can show it: a text document
 * (markup.TextBuilder), or the stored entry (packs.PackEntry) of a campaign map that was picked.
 */
public interface DocumentListener {
    void onDocumentOpened(Object document);
}
