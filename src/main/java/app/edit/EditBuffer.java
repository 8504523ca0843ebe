package app.edit;

/**
 * Holds what a mission draft is edited from; a new draft starts from nothing (null).
 */
public final class EditBuffer {

	public final Object source;

	public EditBuffer(Object source) {
		this.source = source;
	}
}
