package game2;

/**
 * The standing of an actor as a goal checks its setup: no slot (VOID), nothing left alive (DEAD),
 * or in play (PLAY).
 */
public enum ActorStatus {
	VOID,
	PLAY,
	DEAD;

	public final boolean isDead() {
		return this == DEAD;
	}
}
