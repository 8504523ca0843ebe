package app.profile2;

import handles.Handle;

/** A row of a member list, compared as a handle; node carries the row's member. */
public class Row implements Handle {
	public final Object node;

	public Row(Object node) {
		this.node = node;
	}
}
