package app.mapview;

import app.map.MapView;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The screen of a match's map: it shows the match's map view over the whole panel it is opened
 * on. The play state's map handle opens it, and the HUD is shown only while its view is visible.
 */
public final class MapScreen extends ViewBase {
	public final MapView view;

	public MapScreen(IconLinkResolver resolver, MapView view) {
		super(resolver);
		this.view = view;
	}

	@Override
	public final Element getTarget() {
		return this.view;
	}

	/**
	 * The map fills the panel, so x and y are not used: the view becomes the panel's content.
	 */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.getPanel().setContentView(this.view);
	}
}
