package questeditor;

import app.codec3.Objective;
import app.collect.ObjectList;

/**
 * The objectives of the quest editor, shown row by row in a grid of a fixed number of columns:
 * the objective at index i stands in row i / columns and column i % columns. One objective may be
 * selected.
 */
public final class ObjectiveList {
	public final ObjectList<Objective> objectives = new ObjectList<>(16, true);
	public final int columns;
	/** The selected objective; null while none is. */
	public Objective selected;

	public ObjectiveList(int columns) {
		this.columns = columns;
	}

	/** Selects the objective, adding it at the end when it is not listed yet (a newly created one). */
	public void select(Objective objective) {
		if (objective != null && this.objectives.indexOf(objective, false) < 0) {
			this.objectives.add(objective);
		}
		this.selected = objective;
	}

	/** The objective's row, or -1 when it is not listed. */
	public int rowOf(Objective objective) {
		int index = this.objectives.indexOf(objective, false);
		return index < 0 ? -1 : index / this.columns;
	}

	/** The objective's column, or -1 when it is not listed. */
	public int columnOf(Objective objective) {
		int index = this.objectives.indexOf(objective, false);
		return index < 0 ? -1 : index % this.columns;
	}
}
