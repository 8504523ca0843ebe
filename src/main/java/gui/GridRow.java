package gui;

import app.model4.AlignedWidget;
import widget.Element;

/**
 * One cell of a grid row: holds its content filling the cell. Subclasses change how the content
 * shows before they render the row.
 */
public class GridRow extends AlignedWidget {
	/** The column span of the cell; 0 takes the cell's own column. */
	public final int span;
	/** The element shown in the cell, the same as the single child. */
	public final Element content;

	public GridRow(int span, Element content) {
		super(content);
		this.span = span;
		this.content = content;
	}
}
