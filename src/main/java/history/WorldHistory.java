package history;

import app.collect.ObjectList;
import app.collect.RingBuffer;

/**
 * The past of a world that a server keeps: the stored snapshots of the world, oldest first, taken
 * one step apart, and the inputs of the head world that are still to be sent.
 */
public final class WorldHistory {
	/** The stored worlds, oldest first; the last is the latest. */
	public RingBuffer snapshots;
	/** The time between two stored worlds. */
	public long stepLength;
	/** How far the stored worlds' clock runs ahead of the world that keeps them. */
	public long offset;
	/** The inputs of the head world not yet sent; taken from the end. */
	public ObjectList pendingInputs;
}
