package game.mission;

/**
 * Where a world's game stands, as the HUD asks it: read from the world's state each time.
 */
public final class WorldStatus {

	/** The state flags of the world's game. */
	public final Flags flags;

	public WorldStatus(World world) {
		flags = new Flags(world);
	}

	/** The state flags of a world's game. */
	public static final class Flags {
		private final World world;

		Flags(World world) {
			this.world = world;
		}

		/**
		 * True while the world's game is still starting: in its initial state, before the players'
		 * start (StartupCallback waits for it to end; "Init: successfully started").
		 */
		public boolean isRunning() {
			return world.state != null && world.state.owner != null && world.state.owner.isInit();
		}

		/** True once the world's game is marked ready to go on. */
		public boolean isReady() {
			return world.state != null && world.state.route != null && world.state.route.ready;
		}
	}
}
