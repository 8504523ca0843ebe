package app.state3;

import app.arena.MapGrid;
import app.codec4.TypeCodec;
import app.collect.LongKeyMap;
import app.collect.ObjectList;
import app.model5.Piece;

/** A class representing the visibility logic for game elements, managing cells, pairs, and piece traversal. */
public final class Visibility {

	/** The type codec for visibility markers. */
	public static final TypeCodec MARKER = new TypeCodec(23);

	/** A list of visited pairs. */
	public ObjectList visited;

	/** A map to store cells, keyed by long values. */
	public LongKeyMap cells;

	/** A stack of pairs for processing. */
	public ObjectList stack;

	/** A list used for ordering. */
	public ObjectList order;

	/** A map to track seen sprites, keyed by long values. */
	public LongKeyMap seen;

	/** A queue of pieces for traversal. */
	public ObjectList queue;

	/** Traverses from a piece to its front sprites and links. */
	public final void traverseFront(SpriteHolder mask, Piece start) {
		// The start piece is added unconditionally; callers mark it in seen themselves, since only
		// links are marked here.
		mask.sprites.add(start.id);
		ObjectList links = start.nodeCounter.children;
		for (int index = 0, len = links.size; index < len; index++) {
			Piece next = (Piece) links.items[index];
			// Marking a piece before recursing keeps cycles in the link graph from recursing
			// forever.
			if (!seen.contains(next.id)) {
				seen.put(next.id, mask);
				traverseFront(mask, next);
			}
		}
	}

	/** Traverses from a piece to its back cells and links. */
	public final void traverseBack(Pair cell, Piece start) {
		cell.pieces.add(start);
		ObjectList links = start.nodeCounter.children;
		for (int index = 0, len = links.size; index < len; index++) {
			Piece next = (Piece) links.items[index];
			// Any key already present, even one mapped to null, stops the walk, so each piece is
			// visited at most once.
			if (!cells.contains(next.id)) {
				if (next.hasDefinition
					&& next.progress.position < 0) {
					// Record the piece without a cell and do not descend into it
					cells.put(next.id, null);
				} else {
					// The entry is written before descending so a link back to this piece is
					// skipped.
					cells.put(next.id, cell);
					traverseBack(cell, next);
				}
			}
		}
	}

	/** Allocates resources for the grid, including cells, stack, seen map, and queue. */
	public final void allocate(MapGrid arena) {
	    int area = arena.width * arena.height;
		// With 64 cells per bucket estimate, a 128 by 128 grid starts at 256 entries.
		cells = new LongKeyMap(area / 64, 0.2f);
		stack = new ObjectList(32, true);
		seen = new LongKeyMap(area / 100);
		queue = new ObjectList(24, true);
	}
	
}
