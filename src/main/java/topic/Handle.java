/*
 * Wraps the user id of one subscriber; a Snapshot stores one per user.
 */
package topic;

import app.account.UserId;

public final class Handle {
	public final UserId target;

	public Handle(UserId target) {
		this.target = target;
	}
}
