package app.questui;

/**
 * A node of the quest overview; parent is the QuestOverview that shows it.
 */
public final class QuestNode {
	public final Object parent;

	public QuestNode(Object parent) {
		this.parent = parent;
	}
}
