/*
 * Wraps a text editor, built on a blinking label styled by the current game, and returns it as the
 * view's target. refresh asks that same editor to lay itself out again.
 */
package app.ui2;

import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.ui8.TextEditor;
import app.advice.BlinkingLabel;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class LanguageListPanel extends ViewBase {
	public static final ComponentFactory2 KEY = new ComponentFactory2(3);
	public final TextEditor listModel;
	public CachedDelegate holder;

	public LanguageListPanel() {
		super(Icons.DEFAULT);
		// Created once with 100 as its size argument. refresh reuses this instance instead of
		// building a new one.
		listModel = new TextEditor(new BlinkingLabel((AbstractStyleParser) Diagnostics.currentGame), 100);
	}

	@Override
	public final Element getTarget() {
		return listModel;
	}

	/** Lays the list out again, showing the languages that its filter accepts now. */
	public final void refresh() {
		listModel.relayout();
	}
}
