package app.panels;

import icons.ColumnView;
import icons.IconLinkResolver;

/**
 * A plain panel: a column that its owner fills, shown centred in a popup.
 */
public final class SimplePanel extends ColumnView {

	public SimplePanel(IconLinkResolver resolver) {
		super(resolver, 4);
	}
}
