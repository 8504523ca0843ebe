package app.prompts;

/**
 * A prompt that asks whether to restart play from a snapshot: screen is the game screen it was
 * opened over (a SlotScreen), which the chosen button restarts or leaves.
 */
public final class ConfirmPrompt {
	public final Object screen;

	public ConfirmPrompt(Object screen) {
		this.screen = screen;
	}
}
