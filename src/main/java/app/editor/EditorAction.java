package app.editor;

/**
 * An action of an editor's menu; editor is the command handler that the action's result is
 * handed to, for instance an imported avatar.
 */
public final class EditorAction {
    public final Object editor;

    public EditorAction(Object editor) {
        this.editor = editor;
    }
}
