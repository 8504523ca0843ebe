package game.vision;

import app.codec.ShroudMode;

/**
 * The vision modes a mission's rules can start with, as the shroud modes the map uses.
 */
public final class VisionMode {
	public static final ShroudMode FOG = ShroudMode.FOG;

	private VisionMode() {
	}
}
