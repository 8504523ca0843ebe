package app.form;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.LinkWidget;
import app.ui8.StateListenerAdapter;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Information panel: a document, and below it a button that follows the panel's link (disabled
 * while there is none), as {@link app.ui.MainPanel#createInfoPanel} sets them.
 */
public final class InfoFrame extends ViewBase {

	/** Key that a resolver builds an information panel for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new InfoFrame(resolver);
		}
	}.getType();

	public final LinkWidget documentView;
	public final Button linkButton;
	/** The address the button follows; null for none. */
	public String linkUrl;
	public final LinearLayout root;

	public InfoFrame(IconLinkResolver resolver) {
		super(resolver);
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		documentView = new LinkWidget(style.createRichText());
		linkButton = new Button(style.createInputRenderer(), GameBase.translate("Link[i18n]: Link") + "...", null, null);
		linkButton.setStateListener(new StateListenerAdapter() {
			@Override
			public void onToggleOff() {
				// The document view opens the link as it opens the links in its own text.
				if (linkUrl != null) {
					documentView.navigate(linkUrl, 0, 0);
				}
			}
		});
		root = GameBase.verticalBox(2);
		root.addChild(documentView, true);
		root.addChild(GameBase.alignRight(linkButton), false);
	}

	@Override
	public final Element getTarget() {
		return root;
	}

	/** Shown on its own, the panel comes in a popup centred on the view; x and y are ignored. */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(root);
		widget.placeCentered(popup);
	}
}
