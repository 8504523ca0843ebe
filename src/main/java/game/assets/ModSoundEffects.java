package game.assets;

import app.async.Completion;

/**
 * The sound effects that mods add to the game's own. The start-up loads them as one stage.
 */
public final class ModSoundEffects {

	/**
	 * Makes a set of mod sound effects and hands it to the callback, which finishes the sound
	 * stage of the start-up.
	 */
	public static void create(Completion<Object> callback) {
		callback.onSuccess(new ModSoundEffects());
	}
}
