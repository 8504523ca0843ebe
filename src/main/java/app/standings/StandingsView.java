package app.standings;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import view.ScrollPane;
import widget.Element;

/**
 * The standings of a competition room: a column whose rows sit in their own scroll pane. A screen
 * that scrolls the standings with its own list takes the rows out of the pane, removes it from
 * container and sets scroll to null.
 */
public final class StandingsView extends ViewBase {

	/** Key that a resolver builds a standings view for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new StandingsView(resolver);
		}
	}.getType();

	/** Column that holds the scroll pane, or the rows once they are taken out of it. */
	public final LinearLayout container;

	/** Rows of the standings, one a player or team. */
	public final LinearLayout rows;

	/** Pane that scrolls the rows inside container; null once the rows are taken out. */
	public ScrollPane scroll;

	public StandingsView(IconLinkResolver resolver) {
		super(resolver);
		this.rows = GameBase.verticalBox(8);
		this.scroll = new ScrollPane(this.rows);
		this.container = GameBase.verticalBox(1);
		this.container.addChild(this.scroll, true);
	}

	@Override
	public final Element getTarget() {
		return this.container;
	}
}
