package app.ui12;

import app.editor.AbstractFontRenderer;
import app.state.ModeGameEditorFactory;
import icons.IconFactory;

/**
 * Layout key of a game screen (kind 10 of {@link AbstractFontRenderer}); its own kind picks the
 * factory that builds the view: 4 the delete-game dialog, 5 the game editor. A resolver asked for
 * the key builds the view through {@link #createLayout()}.
 */
public final class ScreenKey extends AbstractFontRenderer {

	public final int kind;

	public ScreenKey(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (kind) {
			case 4:
				return new ScreenFactory2(9);
			case 5:
				return new ModeGameEditorFactory(0);
			default:
				return super.createLayout();
		}
	}
}
