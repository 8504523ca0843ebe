package app.editor5;

/**
 * An editor session as the image editor holds it: the document whose edits its history replays.
 * Every session made by {@link EditorSession#create()} is one.
 */
public final class Timeline extends EditorSession {
}
