package app.profile2;

import app.account.Account;
import app.account.UserId;
import app.async.Completion;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import chat.UserManager;
import widget.Element;

/**
 * Loads a user's profile. load gives a label that reads "loading..." until the user's account
 * has come and then shows the user's name. As the listener of a profile fetch (kind 0) it takes
 * its progress label down once the fetch ends; a failure is shown.
 */
public final class ProfileLoader extends Completion<Object> {
	public final int kind;
	/** Shown while the fetch runs; null for none. */
	public final Label label;
	/** The session the profile is fetched for. */
	public final ComponentProvider provider;
	/** Shows the name once the account has come; null for a fetch listener. */
	private final TextLabel view;

	public ProfileLoader(Label label, ComponentProvider provider, int kind) {
		this.kind = kind;
		this.label = label;
		this.provider = provider;
		this.view = null;
	}

	private ProfileLoader(TextLabel view) {
		this.kind = 1;
		this.label = null;
		this.provider = null;
		this.view = view;
	}

	/**
	 * A label showing the name of the user, loaded through the session; a null user shows n/a.
	 */
	public static Element load(UserManager session, UserId userId, Object style, boolean compact) {
		if (userId == null) {
			return new TextLabel(GameBase.translate("na[i18n]: n/a"));
		}
		TextLabel view = new TextLabel(GameBase.translate("loading[i18n]: loading") + "...");
		session.getUser(new ProfileLoader(view), userId);
		return view;
	}

	@Override
	public void onSuccess(Object result) {
		if (view != null) {
			Account account = (Account) result;
			view.setText(account != null ? account.displayName : GameBase.translate("na[i18n]: n/a"));
		} else if (label != null) {
			label.deactivate();
		}
	}

	@Override
	public void onFailure(Exception error) {
		if (view != null) {
			view.setText(GameBase.translate("na[i18n]: n/a"));
		} else if (label != null) {
			label.deactivate();
		}
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
