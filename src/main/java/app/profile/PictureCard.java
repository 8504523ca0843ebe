package app.profile;

import app.crash.Diagnostics;
import app.registry.ServiceKey;
import app.skin.AbstractStyleParser;
import dialog.PanelDialog;
import icons.IconLinkResolver;

/**
 * The resolver that the views of a picture's info card are made with, and the panel that shows
 * the card's content; the skin keeps one under {@link #KEY}.
 */
public final class PictureCard extends IconLinkResolver {

	/** The key the skin keeps the picture card under. */
	public static final ServiceKey KEY = new ServiceKey(PictureCard.class);

	/** Shows the content of the card. */
	public final PanelDialog model;

	public PictureCard(int variant) {
		super(variant);
		this.model = new PanelDialog(((AbstractStyleParser) Diagnostics.currentGame).createButtonPanel(), null, null, null);
	}
}
