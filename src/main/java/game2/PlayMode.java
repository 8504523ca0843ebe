package game2;

/**
 * The modes an actor is played in, as the actor states they stand for.
 */
public final class PlayMode {
	public static final GameState PLAY = GameState.PLAY;

	private PlayMode() {
	}
}
