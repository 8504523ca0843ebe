package questeditor;

import app.codec3.Quest;
import app.collect.ObjectList;

/**
 * The quests of the quest editor, shown row by row in a grid of a fixed number of columns: the
 * quest at index i stands in row i / columns and column i % columns. One quest may be selected.
 */
public final class QuestList {
	public final ObjectList<Quest> quests = new ObjectList<>(16, true);
	public final int columns;
	/** The selected quest; null while none is. */
	public Quest selected;

	public QuestList(int columns) {
		this.columns = columns;
	}

	/** Selects the quest, adding it at the end when it is not listed yet (a newly created one). */
	public void select(Quest quest) {
		if (quest != null && this.quests.indexOf(quest, false) < 0) {
			this.quests.add(quest);
		}
		this.selected = quest;
	}

	/** The selected quest, or null. */
	public Quest currentQuest() {
		return this.selected;
	}

	/** The quest's row, or -1 when it is not listed. */
	public int rowOf(Quest quest) {
		int index = this.quests.indexOf(quest, false);
		return index < 0 ? -1 : index / this.columns;
	}

	/** The quest's column, or -1 when it is not listed. */
	public int columnOf(Quest quest) {
		int index = this.quests.indexOf(quest, false);
		return index < 0 ? -1 : index % this.columns;
	}
}
