/*
 * Wraps a component wrapper drawn with the game's box renderer and returns it as the target.
 * StatisticsScreen fetches this screen through the resolver and sets the wrapper's single child
 * before showing it.
 */
package app.awards;

import app.render.PaddedBoxRenderer;

import app.crash.Diagnostics;

import handler.ScreenKey;

import icons.IconLinkResolver;
import icons.ViewBase;

import widget.Element;

import app.skin.AbstractStyleParser;

import app.gui.column.ComponentWrapper;

public final class ProfileScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(12);
	public final ComponentWrapper wrapper;

	public ProfileScreen(IconLinkResolver resolver) {
		super(resolver);
		PaddedBoxRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).getBoxRenderer();
		wrapper = new ComponentWrapper(renderer, 1);
	}

	@Override
	public final Element getTarget() {
		return wrapper;
	}
}
