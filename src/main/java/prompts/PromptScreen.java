package prompts;

import actions.Action;
import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.task.TaskHolder;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * The rooms prompt of the admin panel's game row: a popup around a PromptPanel, shown as an
 * overlay. Whoever opens it sets the provider, binds the panel and sets the action that the
 * prompt's slot is closed with.
 */
public final class PromptScreen extends ViewBase {

	/** Key that a resolver builds the rooms prompt for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new PromptScreen(resolver);
		}
	}.getType();

	/** Holds the PromptPanel that the popup shows. */
	public final TaskHolder content;

	/** The popup that drawTo centres. */
	public final PopupWidget popup;

	/** Session that the prompt acts for; set on each opening. */
	public ComponentProvider provider;

	/** What closing the prompt runs; set on each opening. */
	public Action action;

	public PromptScreen(IconLinkResolver resolver) {
		super(resolver);
		PromptPanel panel = new PromptPanel();
		content = new TaskHolder(panel, 0);
		popup = new PopupWidget(GameBase.translate("Rooms[i18n]: Rooms"));
		popup.setContentView(GameBase.padded(5, panel));
	}

	/** Position arguments are ignored; the popup is always centred. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.placeCentered(popup);
	}
}
