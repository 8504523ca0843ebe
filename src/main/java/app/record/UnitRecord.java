package app.record;

import app.collect.ObjectList;
import app.unit.Unit;

/**
 * The units that a match keeps on record, of one kind, in the order they were recorded; units
 * stay on record after they are gone.
 */
public final class UnitRecord {
	public final RecordKind kind;
	public final ObjectList<Unit> units = new ObjectList<>(16, true);

	public UnitRecord(RecordKind kind) {
		this.kind = kind;
	}

	public final RecordKind kind() {
		return kind;
	}

	public final int size() {
		return units.size;
	}

	public final Unit unitAt(int index) {
		return units.get(index);
	}

	/** The number of units on record that are still alive. */
	public final int activeCount() {
		int count = 0;
		for (int i = 0; i < units.size; i++) {
			if (units.get(i).alive) {
				count++;
			}
		}
		return count;
	}
}
