/*
 * Screen that displays a vertical box, which starts empty. The constructor stores the PanelBuilder
 * passed in, which is null when DetailScreenFactory creates the screen. It leaves the public
 * callbackHandler and actionCallback fields null. Its FACTORY is a ControlFactory(29).
 */
package app.bundles.ui;

import app.editor6.ControlFactory;
import app.editor6.TaskCallbackHandler;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class MapDetailsScreen extends ViewBase {

	public static final ControlFactory FACTORY = new ControlFactory(29);

	public final PanelBuilder builder;
	public final LinearLayout layout;
	public TaskCallbackHandler callbackHandler;
	/** What the screen's action button runs. */
	public app.menu2.ActionCallback actionCallback;

	public MapDetailsScreen(IconLinkResolver icons, PanelBuilder panelBuilder) {
		super(icons);
		this.builder = panelBuilder;
		// getTarget returns this box, so whatever is later added to layout is what the screen
		// shows.
		layout = GameBase.verticalBox(1);
	}

	@Override
	public final Element getTarget() {
		return layout;
	}
}
