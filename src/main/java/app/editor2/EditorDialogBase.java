package app.editor2;

import widget.Element;

/**
 * What the scenario editor's dialogs offer to the code that opens them: a place for their content.
 */
public interface EditorDialogBase {

	/**
	 * Puts the content into the dialog; with ownMode it scrolls when it does not fit.
	 */
	void addContent(Element content, boolean ownMode);

	/** Same as addContent. */
	default void setContent(Element content, boolean ownMode) {
		addContent(content, ownMode);
	}
}
