package game.mission;

import app.record.RecordKind;
import app.record.UnitRecord;

/**
 * The match that a world plays: the rules that tell what the map shows, and the record of the
 * units that stand in it.
 */
public final class WorldMatch {

	/** The match's bases, as the map's overlay counts them. */
	public final UnitRecord history = new UnitRecord(RecordKind.BASES);

	/** What the match shows on the map. */
	public final Rules rules = new Rules();

	/** What a match shows on the map. */
	public static final class Rules {
		/** Whether the map marks the world's targets. */
		public boolean showTargets;
	}
}
