package app.play.slots;

import app.screens.GameScreen;
import app.state.BaseState2;

/**
 * The play screen whose bar shows the player's card slots; its prompts restart or leave the
 * state that shows it.
 */
public class SlotScreen extends GameScreen {

	public SlotScreen(BaseState2 state) {
		super(state);
	}
}
