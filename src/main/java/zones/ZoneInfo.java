package zones;

import app.collect.ObjectList;

/**
 * The power balance of one zone of linked pieces, as the map shows it over a piece: how many
 * pieces produce, consume and store, the amounts they produce, drain and hold, what is left over,
 * and the share of the demand that is met.
 */
public final class ZoneInfo {
	/** Supply as a share of demand, in percent; 100 or more means the demand is met. */
	public byte percent;
	public int producers;
	public int consumers;
	public int storages;
	/** Amount produced per turn by the producers. */
	public long produced;
	/** Amount drained per turn by the consumers. */
	public long drain;
	/** Amount held by the storages. */
	public long stored;
	/** Amount produced beyond the drain. */
	public long surplus;
	/** Amount drained beyond what is produced and stored; 0 when the demand is met. */
	public long shortage;
	/** The pieces of the zone, tied to each other by their power poles. */
	public ObjectList members;
}
