/*
 * Holds a vertical box spaced 32 that starts empty; getTarget returns it, and AddAwardScreen shows
 * it through a scroller.
 */
package app.awards;

import app.daemon.ComponentProvider;

import app.ui13.GameBase;

import handler.ScreenKey;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.model4.LinearLayout;

import widget.Element;

public final class AwardListPanel extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(7);
	public ComponentProvider provider;
	public final LinearLayout content = GameBase.verticalBox(32);

	public AwardListPanel(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return content;
	}
}
