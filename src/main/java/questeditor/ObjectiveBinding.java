package questeditor;

/**
 * What an objective dialog's listener of kind 4 belongs to (see callbacks.ActionCallback): the
 * editor host that selects a created objective, and the objective list that gives the objective's
 * row and column.
 */
public final class ObjectiveBinding {
	public final Object host;
	public final Object list;

	public ObjectiveBinding(Object host, Object list) {
		this.host = host;
		this.list = list;
	}
}
