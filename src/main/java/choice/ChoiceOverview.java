package choice;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.task.TaskHolder;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * The catalog overview of the admin panel's shop row: a popup around a ChoicePanel, which is
 * bound to the session each time the overview opens.
 */
public final class ChoiceOverview extends ViewBase {

	/** Key that a resolver builds the catalog overview for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new ChoiceOverview(resolver);
		}
	}.getType();

	/** Holds the ChoicePanel that the popup shows. */
	public final TaskHolder content;

	/** The popup that drawTo centres. */
	public final PopupWidget popup;

	public ChoiceOverview(IconLinkResolver resolver) {
		super(resolver);
		ChoicePanel panel = new ChoicePanel();
		content = new TaskHolder(panel, 0);
		popup = new PopupWidget(GameBase.translate("Catalog[i18n]: Catalog"));
		popup.setContentView(GameBase.padded(5, panel));
	}

	/** Position arguments are ignored; the popup is always centred. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.placeCentered(popup);
	}
}
