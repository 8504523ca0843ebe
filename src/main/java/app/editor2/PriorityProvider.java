package app.editor2;

import app.editor7.MapValidatedBundle;

/**
 * Options dialog that hands each pressed button on to onButton, by the button's index.
 */
public abstract class PriorityProvider extends OptionsDialog {

	public PriorityProvider(MapValidatedBundle game, String dialogTitle, int width, int height, Object[] buttonText) {
		super(game, dialogTitle, width, height, buttonText);
	}

	@Override
	public final void onButtonPressed(int i) {
		onButton(i);
	}

	/** Runs the action of the button at the given index. */
	public abstract void onButton(int item);
}
