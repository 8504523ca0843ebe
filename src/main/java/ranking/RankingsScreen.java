package ranking;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.SimpleToggle;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The rankings search: the search, previous and next buttons page through the results, which show
 * in results as a list (while resultsSwitch is on) made by the factory, with the users of the
 * session's user service.
 */
public final class RankingsScreen extends ViewBase {
	public final LinearLayout content = GameBase.verticalBox(2);
	public final LinearLayout results = GameBase.verticalBox(2);
	public app.panels.StateButton searchButton;
	public app.panels.StateButton previousButton;
	public app.panels.StateButton nextButton;
	public SimpleToggle resultsSwitch;
	public Object factory;
	public context.ClientContext session;

	public RankingsScreen(Object resolver) {
		super(resolver);
		this.factory = resolver;
		this.content.addChild(this.results, true);
	}

	@Override
	public Element getTarget() {
		return content;
	}

	/** Shown on its own, the screen sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(content);
		widget.placeCentered(popup);
	}
}
