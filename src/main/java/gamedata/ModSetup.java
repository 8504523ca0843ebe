package gamedata;

/**
 * The game data's setup for mods. Start-up hands the defaults (DEFAULTS) to the mods slot
 * (setup.ModsReadyTask), which keeps them; nothing reads a setting yet, so it holds none.
 */
public final class ModSetup {

	/** The setup that the game's own data uses. */
	public static final ModSetup DEFAULTS = new ModSetup();

	private ModSetup() {
	}
}
