package app.storage;

/**
 * The images of the edited scenario that the editor's image dialog offers and adds to (see
 * app.editor4.EditorAction).
 */
public interface ImageStore {
}
