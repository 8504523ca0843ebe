package history;

import java.util.HashMap;

import app.collect.ObjectList;
import app.collect.RingBuffer;
import message.EventGroup;

/**
 * The past of a world that a server keeps: the stored snapshots of the world, oldest first, taken
 * one step apart, and the inputs and events of the head world that are still to be sent.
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
	/** The events of the head world not yet sent; taken from the end. */
	public ObjectList pendingEvents;
	/** How far ahead of the head world's clock an event counts as already under way. */
	public long lookahead;
	/** The groups of events, by the id their events share. */
	public final HashMap<Object, EventGroup> groups = new HashMap<Object, EventGroup>();

	/** The group of the events with this id, or null when there is none. */
	public final EventGroup findGroup(Object id) {
		return groups.get(id);
	}
}
