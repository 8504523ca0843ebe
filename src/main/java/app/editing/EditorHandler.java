package app.editing;

/**
 * An editor whose pack a pack menu acts on: it is handed on when the pack is built or its
 * entries are listed.
 */
public interface EditorHandler {
}
