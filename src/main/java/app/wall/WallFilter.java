/*
 * Decides whether a wall entry is accepted for a given user.
 */
package app.wall;

import app.ids.Value;

import app.account.UserId;

public interface WallFilter {
	
	public abstract boolean accepts(Value entry, UserId uid);
}
