package app.profile2;

import app.checkout.GameFormController;

/**
 * Owner of a profile callback whose page shows a picture editor that the avatar editor updates
 * (AvatarUpdater): the binder of that editor, and what the page reloads once the picture changed.
 */
public final class ProfileCallbackOwner {
	/** Binds the page's picture editor; its view is the ResourceEditor whose button shows the picture. */
	public GameFormController editorBinder;
	/** Reloads the page's shown content. */
	public Refreshable refresh;
}
