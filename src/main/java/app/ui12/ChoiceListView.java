package app.ui12;

import icons.ColumnView;
import icons.IconLinkResolver;

/**
 * The list of choices that a page offers, one row each, as the page that shows it fills them.
 */
public final class ChoiceListView extends ColumnView {
	public static final ViewType TYPE = new ViewType(2);

	public ChoiceListView(IconLinkResolver resolver) {
		super(resolver, 8);
	}
}
