package game.mission;

import app.files.GameFile;

/**
 * Where a save is kept: the game file of this device that holds it.
 */
public final class SaveLocation {
	/** The file that holds the save. */
	public GameFile file;

	/** The file to load the save from. */
	public GameFile resolve() {
		return file;
	}
}
