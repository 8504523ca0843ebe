package app.model5;

/**
 * The kinds of pieces that a world keeps in lists of their own, so that they can be looked up
 * without going through every piece (World.getPieceList).
 */
public enum PieceKind {
	/** TEL pieces: a route links the TEL of one sector to a TEL in another. */
	TEL,
	/** MOV-GIG pieces; the cast-moving ones serve as spawn points. */
	MOV_GIG,
	/** CTL pieces (towers and controllers). */
	CTL,
	/** RAG pieces: the flags that a capture-the-flag goal counts and carries. */
	RAG,
	/** MOV pieces: the moving pieces that the simulator steps through. */
	MOV;
}
