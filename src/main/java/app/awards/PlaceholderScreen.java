/*
 * Shows a vertical box spaced 4 that starts empty; getTarget returns it, so whatever is added to
 * content is what the screen displays.
 */
package app.awards;

import app.ui13.GameBase;

import handler.ScreenKey;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.model4.LinearLayout;

import widget.Element;

public final class PlaceholderScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(10);
	public final LinearLayout content = GameBase.verticalBox(4);

	public PlaceholderScreen(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return content;
	}
}
