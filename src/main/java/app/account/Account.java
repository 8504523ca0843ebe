package app.account;

import app.film.PictBase;
import app.film.PictHolder;
import app.film.PictProxy;
import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.Suid;
import app.ids.Value;
import app.locale.Country;
import app.profile.Gender;
import app.profile.Profile;
import app.time.DateTime;
import game2.ControllerProxy;
import ids.RefRecord;
import locale.AppLocale;
import locale.LocalizedModel;

public final class Account implements SlotFactory, PictHolder, LocalizedModel, RefRecord {

	public static final Border CODEC = new Border(1);

	public UserId key;

	public AccountMode mode;
	public AccountTier tier;
	public AccountFlags flags;
	public String displayName;
	public PictProxy renderer;

	public String title;
	public String cachedTitle = null;
	public AppLocale cachedLocale = null;

	public DateTime createdAt, lastActive;
	public DateTime extra1;
	/**
	 * The window in which a username that was auto-created for the account at extra1 may still be
	 * changed: 24 hours, as the username editor tells the user (PageFactory.openUsernameEditor).
	 * The login flow offers the editor only while it is active; with no extra1 it never is.
	 */
	public final Period theme = Period.H24;
	public Country extra2;
	public DateTime extra3;
	public Gender extra4;
	/** The language the user chats in, with how well; null until it is set. */
	public Profile profile;

	public Account(UserId key_) {
		key = key_;
	}

	/**
	 * New accounts start ENABLED, UNVERIFIED and with no flags. createdAt comes from the Suid
	 * timestamp in the key, so key_ must wrap a Suid; lastActive is a separate DateTime with the
	 * same millis.
	 */
	public static final Account create(UserId key_, String displayName_, String title_,
			ControllerProxy renderer_) {
		final Account ans = new Account(key_);
		ans.mode = AccountMode.ENABLED;
		ans.tier = AccountTier.UNVERIFIED;
		ans.flags = new AccountFlags((byte) 0, null);
		ans.displayName = displayName_;
		ans.title = title_;
		ans.cachedTitle = null;
		ans.cachedLocale = null;
		ans.renderer = renderer_;

		final Suid suid = (Suid) key_.value;
		ans.createdAt = suid.getTimestamp();
		ans.lastActive = new DateTime(ans.createdAt.millis);

		ans.extra1 = null;
		ans.extra2 = null;
		ans.extra3 = null;
		ans.extra4 = null;
		return ans;
	}

	@Override
	public final PictBase getPict() {
		return renderer;
	}

	public final Gender getStats() {
		return extra4;
	}

	/**
	 * Identity is the key alone; accounts with equal keys are equal whatever their other fields
	 * hold.
	 */
	@Override
	public final boolean equals(Object other_) {
		if (other_ instanceof Account) {
			final Account other = (Account) other_;
			if (key == null) {
				return other.key == null;
			} else {
				return key.equals(other.key);
			} //
		} //

		return false;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Translates again only when the current locale differs by reference from the cached one;
	 * changing title alone does not refresh cachedTitle.
	 */
	public final String getLocalizedTitle() {
		final AppLocale locale = AppLocale.getCurrent();
		if (cachedLocale != locale) {
			cachedLocale = locale;
			cachedTitle = ActiveBundle.current.translate(title, cachedLocale);
		} //

		return cachedTitle;
	}

	@Override
	public final int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	public final UserId getUserId() {
		return key;
	}

	/**
	 * Whether the account is one of the game's staff: a root account, as the staff checks of
	 * AccessPolicy count it.
	 */
	public final boolean isModerator() {
		return accounts.Accounts.canAccess(this, false);
	}

	@Override
	public final Value id() {
		return key;
	}

	/**
	 * Throws ClassCastException unless renderer_ is a PictProxy.
	 */
	@Override
	public final void setPict(PictBase renderer_) {
		renderer = (PictProxy) renderer_;
	}

	/**
	 * Shallow copy: flags, renderer and dates are shared with other_, and the cached title comes
	 * along with its locale.
	 */
	public final void copyFrom(Account other_) {
		key = other_.key;

		mode = other_.mode;
		tier = other_.tier;
		flags = other_.flags;
		displayName = other_.displayName;
		title = other_.title;
		cachedTitle = other_.cachedTitle;
		cachedLocale = other_.cachedLocale;
		renderer = other_.renderer;

		createdAt = other_.createdAt;
		lastActive = other_.lastActive;
		extra1 = other_.extra1;
		extra2 = other_.extra2;
		extra3 = other_.extra3;
		extra4 = other_.extra4;
	}

	/**
	 * The account as a link to paste into a text: with markup, a {LINK} to the account's uri that
	 * shows its title; without, the uri alone (the raw form).
	 */
	public final String copyTextLink(boolean markup) {
		final String uri = key.getUri();
		return markup ? "{LINK:" + uri + "}" + getLocalizedTitle() + "{/LINK}" : uri;
	}

	@Override
	public final String toString() {
		return displayName;
	}

}
