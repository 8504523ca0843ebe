package app.game.ui2;

import app.gui.column.ColumnLayout;
import app.gui.column.ColumnSpec;

/**
 * Column layout that only passes its size policy and spec through to the superclass.
 */
public final class DialogView extends ColumnLayout {
	public DialogView(final int columnSizePolicy, final ColumnSpec layout) {
		super(columnSizePolicy, layout);
	}
}
