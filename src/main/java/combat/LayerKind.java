package combat;

/**
 * The kind of piece that a layer of the map places: RAG for a crate dropped on the ground, such
 * as the flag of a capture-the-flag goal.
 */
public enum LayerKind {

	RAG;
}
