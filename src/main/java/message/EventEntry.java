package message;

/**
 * An event of a world that a server still has to send: the time it happens at, the id that the
 * events of its group share, and its value (Integer.MIN_VALUE in a group of one entry marks an
 * event that is sent even inside the lookahead).
 */
public final class EventEntry {
	/** The world time the event happens at. */
	public long time;
	/** The id of the group the event belongs to. */
	public Object id;
	/** The value the event carries. */
	public int value;
}
