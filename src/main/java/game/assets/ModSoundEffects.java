package game.assets;

import app.async.Completion;
import app.collect.ObjectList;
import game.sfx.SoundEffect;

/**
 * The sound effects that mods add to the game's own. The start-up loads them as one stage; the
 * effects are added as the mods that bring them are loaded.
 */
public final class ModSoundEffects {

	/** The set the start-up made last; null until then. */
	public static ModSoundEffects current;

	/** The effects added so far, in the order they were added. */
	public final ObjectList effects = new ObjectList(16, true);

	/**
	 * Makes the set of mod sound effects the current one and hands it to the callback, which
	 * finishes the sound stage of the start-up.
	 */
	public static void create(Completion<Object> callback) {
		ModSoundEffects set = new ModSoundEffects();
		current = set;
		callback.onSuccess(set);
	}

	/**
	 * Adds an effect that a mod brings.
	 */
	public void add(SoundEffect effect) {
		this.effects.add(effect);
	}
}
