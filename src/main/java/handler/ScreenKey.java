package handler;

import app.context.ComponentRegistry;
import app.editor.AbstractFontRenderer;
import app.ui11.ComponentFactory;
import icons.IconFactory;
import icons.Icons;

/**
 * Layout key of a screen or panel (kind 10 of {@link AbstractFontRenderer}); its own kind is the
 * kind of {@link ComponentFactory}, which picks the factory that builds the view. A resolver asked
 * for the key builds the view through {@link #createLayout()}.
 */
public final class ScreenKey extends AbstractFontRenderer implements ComponentRegistry.Factory {

	public final int kind;

	public ScreenKey(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		return new ComponentFactory(kind).createLayout();
	}

	/** The screen of this key, as the default resolver keeps it. */
	@Override
	public final Object create() {
		return Icons.DEFAULT.getIcon(this);
	}
}
