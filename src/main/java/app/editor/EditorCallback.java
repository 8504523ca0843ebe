package app.editor;

/**
 * Told the outcome of a request made for the editor, such as joining a session; a cancelled
 * request gives null.
 */
public interface EditorCallback {
    void onResult(Object result);
}
