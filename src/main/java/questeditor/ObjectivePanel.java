package questeditor;

/**
 * The quest editor's panel of objectives: a created objective is selected in its list.
 */
public final class ObjectivePanel {
	public final ObjectiveList list;

	public ObjectivePanel(ObjectiveList list) {
		this.list = list;
	}
}
