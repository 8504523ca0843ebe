/*
 * Supplies one field of a profile card, chosen by type: 0 gives the display name, 1 the title, 2
 * the full key string, 3 link text built from the key's short code and the title, and any other
 * type the short code alone.
 */
package app.profile2;

import app.crash.Diagnostics;
import app.provider.ObjectSupplier;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;

public final class ValueSupplier implements ObjectSupplier {
	public final int type;
	public final ProfileCard card;

	public ValueSupplier(ProfileCard card, int type) {
		this.type = type;
		this.card = card;
	}

	@Override
	public final Object get() {
		ProfileCard card = this.card;
		switch (this.type) {
			case 0:
				return card.profile.displayName;
			case 1:
				return card.profile.title;
			case 2:
				return card.profile.key.toString();
			case 3: {
				String code = card.profile.key.shortCode();
				String title = card.profile.title;
				IconLinkResolver codec = MarkupFormatter.codec;
				// The link text is built from the short code first and the title second.
				return Diagnostics.linkText(code, title);
			}
			default:
				return card.profile.key.shortCode();
		}
	}
}
