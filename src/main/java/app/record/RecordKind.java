package app.record;

/**
 * What the units of a UnitRecord are: BASES, the bases that the players have built.
 */
public enum RecordKind {
	BASES;

	public static final RecordKind[] VALUES = values();
}
