package app.stats;

/**
 * The counts a game timeline keeps for one actor: how many pieces it spawned.
 */
public final class StatHolder {
	public int spawned;
}
