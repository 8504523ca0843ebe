/*
 * Shows a key link for primaryImage on a button, falls back to fallbackImage when the primary is
 * null, and shows no text when both are null. The button is wrapped in a kind-0 DelegatingView,
 * which forwards state changes back to iconView and is what getTarget returns. updateIcon must be
 * called after either image field changes, since nothing else here refreshes the text.
 */
package app.ui3;

import app.editor3.EventHandler;
import app.geometry.Insets;
import app.shortcuts.KeyCode;
import app.ui2.PanelBuilder;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import widget.Element;

public final class IconPanel extends ViewBase {
	public final Button iconView;
	public KeyCode primaryImage;
	public KeyCode fallbackImage;
	public EventHandler listener;
	public final DelegatingView delegate;
	public static final ComponentFactory ICON_CACHE = new ComponentFactory(5);

	public IconPanel(final IconLinkResolver resolver, final PanelBuilder step) {
		super(resolver);
		iconView = new Button(step.buildPanel(Insets.of(-50, -50, 8, 11)), null, null, null);
		iconView.stateListener = new EventHandler(this, 22);
		delegate = new DelegatingView(this, iconView, 0);
	}

	public void updateIcon() {
		KeyCode image = primaryImage;
		Button view = iconView;
		if (image != null) {
			IconLinkResolver resolver = MarkupFormatter.codec;
			view.setText(MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(image, false)));
			return;
		}
		image = fallbackImage;
		if (image != null) {
			IconLinkResolver resolver = MarkupFormatter.codec;
			view.setText(MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(image, false)));
			return;
		}
		view.setText(null);
	}

	@Override
	public Element getTarget() {
		return delegate;
	}
}
