package app.ui2;

import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.gui.column.ComponentWrapper;
import app.render.PaddedBoxRenderer;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

/**
 * View wrapping a padded box renderer from the current game, using factory argument 8.
 */
public final class WallViewRegistry extends ViewBase {
	public static final ComponentFactory2 factory = new ComponentFactory2(8);
	public final ComponentWrapper view;

	public WallViewRegistry(){
		super(Icons.DEFAULT);
		// The current game must be an AbstractStyleParser when this is built, or the cast fails.
		PaddedBoxRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).createPaddedBoxRenderer();
		this.view = new ComponentWrapper(renderer,1);
	}

	@Override
	public final Element getTarget(){
		return this.view;
	}
}
