/*
 * Passes a user id to the AwardsScreen's handler.showDetails; every type, 0 included, does the
 * same, so that handler must be set first.
 */
package app.awards;

import app.profile2.ProfileConsumer;

import app.account.UserId;

public final class StatusListener implements ProfileConsumer {

	public final int type;
	public final AwardsScreen screen;

	public StatusListener(AwardsScreen screen, int type) {
		this.type = type;
		this.screen = screen;
	}

	@Override
	public final void accept(UserId userId) {
		switch (type) {
		case 0:
			screen.handler.showDetails(userId);
			return;
		default:
			screen.handler.showDetails(userId);
			return;
		}
	}
}
