package app.gui.column;

import widget.Element;

/**
 * A column layout whose children are the sections of a dialog, each added with its roll, drag and
 * norm flags.
 */
public class SectionList extends ColumnLayout {

	public SectionList(int capacity, ChromaOp policy) {
		super(capacity, policy);
	}

	/**
	 * Appends the section with its flags, as setChildFlags does.
	 */
	public final void addSection(Element section, boolean roll, boolean drag, boolean norm) {
		setChildFlags(section, roll, drag, norm);
	}
}
