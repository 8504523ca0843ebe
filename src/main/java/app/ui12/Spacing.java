package app.ui12;

import app.editor.AbstractFontRenderer;
import app.state.SourceDetailsFactory;
import icons.IconFactory;

/**
 * Key of the game details view (kind 2); createLayout returns the factory whose getType reports
 * this same key.
 */
public final class Spacing extends AbstractFontRenderer {

	public final int kind;

	public Spacing(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (this.kind) {
			case 2: {
				return new SourceDetailsFactory(new LayoutCells());
			}
			default: {
				return super.createLayout();
			}
		}
	}
}
