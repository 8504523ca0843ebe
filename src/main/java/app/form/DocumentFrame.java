package app.form;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.graphics.Clock;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui8.LinkWidget;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Footer of a document box ({@link app.ui.MainPanel#createDocumentBox}): shows the address of the
 * link of the document that is pointed at or pressed, and nothing while there is none.
 */
public final class DocumentFrame extends ViewBase {

	/** Key that a resolver builds a document footer for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new DocumentFrame(resolver);
		}
	}.getType();

	/** The document whose links are shown; set by the box that the footer is made for. */
	public LinkWidget documentView;
	public final TextLabel linkLabel;

	public DocumentFrame(IconLinkResolver resolver) {
		super(resolver);
		linkLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory()) {
			@Override
			public void update(Clock clock) {
				LinkWidget view = documentView;
				setText(view != null ? view.pendingUrl : null);
				super.update(clock);
			}
		};
	}

	@Override
	public final Element getTarget() {
		return linkLabel;
	}

	/** Shown on its own, the footer comes in a popup centred on the view; x and y are ignored. */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(linkLabel);
		widget.placeCentered(popup);
	}
}
