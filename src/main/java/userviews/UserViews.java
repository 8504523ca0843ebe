package userviews;

import accounts.Accounts;
import app.account.Account;
import app.account.UserId;
import app.markup.Markup;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import widget.Element;

/**
 * Rows of the detail views that name a user.
 */
public final class UserViews {

	private UserViews() {
	}

	/**
	 * A row with the caption, tinted like the other captions, and the owner as a link to the
	 * owner's page. An incognito owner is shown as "anon" to viewers who may not see incognito
	 * owners (see Accounts.canAccess).
	 */
	public static Element ownerRow(Account viewer, UserId owner, String caption, boolean incognito) {
		Element captionLabel = GameBase.tinted(-2130706433, new TextLabel(caption));
		TextLabel ownerLabel;
		if (incognito && !Accounts.canAccess(viewer, false)) {
			ownerLabel = new TextLabel(GameBase.translate("anon[i18n]: anon"));
		} else {
			String uri = owner.getUri();
			ownerLabel = new TextLabel(Markup.parse("{LINK:" + uri + "}" + uri + "{/LINK}"));
		}
		return GameBase.row("..", captionLabel, ownerLabel);
	}
}
