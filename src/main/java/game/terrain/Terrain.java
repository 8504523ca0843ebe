package game.terrain;

/**
 * The terrain a mission's rules use.
 */
public final class Terrain {
	/**
	 * A fresh terrain for a new mission.
	 */
	public static Terrain createDefault() {
		return new Terrain();
	}
}
