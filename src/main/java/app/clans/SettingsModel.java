package app.clans;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.profile2.SettingsPanel;
import icons.IconLinkResolver;

/**
 * The settings page of the clan screen, built through a resolver for that screen: the profile
 * settings column, whose editor routes the page's events to the panel that shows it and whose
 * listener is the session that the page acts for.
 */
public final class SettingsModel extends SettingsPanel {

	/** Key that a resolver builds the settings page for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new SettingsModel(resolver);
		}
	}.getType();

	public SettingsModel(IconLinkResolver resolver) {
		super();
	}
}
