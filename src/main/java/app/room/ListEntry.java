package app.room;

/**
 * One row of a room list: item is the room that the row shows, and list the list that it belongs
 * to, which redraws the row on refresh.
 */
public final class ListEntry {
	public final Owner list;
	public final Object item;

	public ListEntry(Owner list, Object item) {
		this.list = list;
		this.item = item;
	}

	/**
	 * A list of rooms that can redraw the row of one of its rooms.
	 */
	public interface Owner {
		void refresh(Object item);
	}
}
