package app.profile2;

import app.account.Account;
import app.account.UserId;
import app.async.Completion;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import chat.UserManager;

/**
 * A card naming an account: its display name, with its title in the full mode. fromUser makes a
 * card that reads "loading..." until the account has been loaded.
 */
public class AccountCard extends TextLabel {
	/** Shows the display name alone. */
	public static final int DEFAULT_MODE = 0;
	/** Shows the display name followed by the account's title. */
	public static final int FULL_MODE = 1;

	public int mode = DEFAULT_MODE;
	/** The account shown; null until one is set. */
	public Account account;

	public AccountCard() {
		super(GameBase.translate("na[i18n]: n/a"));
	}

	public final void setAccount(Account account) {
		this.account = account;
		if (account == null) {
			setText(GameBase.translate("na[i18n]: n/a"));
		} else if (mode == FULL_MODE && account.getLocalizedTitle() != null) {
			setText(account.displayName + " - " + account.getLocalizedTitle());
		} else {
			setText(account.displayName);
		}
	}

	/**
	 * A card for the user, loaded through the users' service; a null user shows n/a, and so
	 * does a user whose account could not be loaded.
	 */
	public static AccountCard fromUser(UserManager users, UserId userId, Object style, boolean full) {
		final AccountCard card = new AccountCard();
		card.mode = full ? FULL_MODE : DEFAULT_MODE;
		if (userId != null) {
			card.setText(GameBase.translate("loading[i18n]: loading") + "...");
			users.getUser(new Completion<Object>() {
				@Override
				public void onSuccess(Object result) {
					card.setAccount((Account) result);
				}

				@Override
				public void onFailure(Exception error) {
					card.setAccount(null);
				}
			}, userId);
		}
		return card;
	}
}
