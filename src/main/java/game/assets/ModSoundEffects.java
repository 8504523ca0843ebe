package game.assets;

import app.async.Completion;

/**
 * The sound effects that mods add to the game's own. The start-up loads them as one stage.
 */
public final class ModSoundEffects {

	/**
	 * Hands the game's asset bank, which the mods' sound effects join, to the callback; it
	 * finishes the sound stage of the start-up (TaskHolder kind 16 takes it as the default bank).
	 */
	public static void create(Completion<Object> callback) {
		callback.onSuccess(BankHolder.defaultBank);
	}
}
