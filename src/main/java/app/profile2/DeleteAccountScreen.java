package app.profile2;

import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.skin.AbstractStyleParser;
import app.ui8.LinkWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The page of the account deletion popup that lists the data collected on the user; the report
 * task writes that text into optionsList.
 */
public final class DeleteAccountScreen extends ViewBase {
	public ComponentProvider session;
	public final LinkWidget optionsList;

	public DeleteAccountScreen(IconLinkResolver resolver) {
		super(resolver);
		this.optionsList = new LinkWidget(((AbstractStyleParser) Diagnostics.currentGame).createRichText());
	}

	@Override
	public final Element getTarget() {
		return this.optionsList;
	}
}
