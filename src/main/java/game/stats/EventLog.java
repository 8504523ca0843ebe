package game.stats;

import app.collect.ObjectList;

/**
 * The events recorded while a mission runs; no events are added while paused.
 */
public final class EventLog {
	public ObjectList events;
	public boolean paused;
}
