package app.editing;

/**
 * An editor whose pack a pack menu acts on: it is handed on when the pack is built or its
 * entries are listed.
 */
public interface EditorHandler {

	/** Builds the editor's pack from the bundle that the pack build service handed back. */
	void build(app.modpack.Bundle bundle);
}
