package ranking;

/**
 * Listens to one badge of a ranking row (callback: the row's callback): side 0 is the user's
 * badge, 1 the opponent's; a press on either opens the profile of the user it shows.
 */
public final class RowListener implements app.profile2.ProfileConsumer {
	public final avatar.ComponentCallback callback;
	public final int side;

	public RowListener(avatar.ComponentCallback callback, int side) {
		this.callback = callback;
		this.side = side;
	}

	/** A press on either badge opens the profile of the user it shows. */
	@Override
	public void accept(app.account.UserId userId) {
		app.ui11.PageFactory.openProfile(app.state.GameRegistry.context, new app.account.Account(userId));
	}
}
