/*
 * A column layout that passes its size policy and ChromaOp straight to ColumnLayout and adds
 * nothing.
 */
package app.game.ui2;

import app.gui.column.ChromaOp;
import app.gui.column.ColumnLayout;

public final class DialogView extends ColumnLayout {
	public DialogView(final int columnSizePolicy, final ChromaOp layout) {
		super(columnSizePolicy, layout);
	}
}
