package style;

/**
 * What a quest dialog's listener of kind 25 belongs to (see callbacks.ActionCallback): the editor
 * host that selects a chosen quest, and the quest list that gives the quest's row and column.
 */
public final class QuestBinding {
	public final Object host;
	public final Object list;

	public QuestBinding(Object host, Object list) {
		this.host = host;
		this.list = list;
	}
}
