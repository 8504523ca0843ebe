package app.profile2;

/**
 * A dialog that asks for a line of text: the text typed and the callback told of it.
 */
public final class InputDialog {
	public String input;
	public InputCallback callback;
}
