package app.ui.state;

/** Modifier for various types, signaling a specific category or class of presented message. */
public enum MessageType {

	DEFAULT,

	INQUIRY,

	WARNING,

	SUCCESS,

	FAILURE;

	/**
	 * Cached copy of values() for lookup by ordinal.
	 */
	public static final MessageType[] VALUES = MessageType.values();
}
