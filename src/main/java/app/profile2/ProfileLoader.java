package app.profile2;

import app.account.UserId;
import app.async.Completion;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import chat.UserManager;
import widget.Element;

/**
 * Loads a user's profile. load gives a card that reads "loading..." until the user's account has
 * come and then names the user. As the listener of a profile fetch (kind 0) it takes its progress
 * label down once the fetch ends; a failure is shown.
 */
public final class ProfileLoader extends Completion<Object> {
	public final int kind;
	/** Shown while the fetch runs; null for none. */
	public final Label label;
	/** The session the profile is fetched for. */
	public final ComponentProvider provider;

	public ProfileLoader(Label label, ComponentProvider provider, int kind) {
		this.kind = kind;
		this.label = label;
		this.provider = provider;
	}

	/**
	 * A card naming the user, loaded through the session; a null user shows n/a.
	 */
	public static Element load(UserManager session, UserId userId, Object style, boolean full) {
		return AccountCard.fromUser(session, userId, style, full);
	}

	@Override
	public void onSuccess(Object result) {
		if (label != null) {
			label.deactivate();
		}
	}

	@Override
	public void onFailure(Exception error) {
		if (label != null) {
			label.deactivate();
		}
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
