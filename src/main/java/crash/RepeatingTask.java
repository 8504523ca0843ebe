package crash;

import app.crash.ExecutableBase;

/**
 * Work that runs again each time it is set off: as the listener of an input field, on every
 * change of the field's text.
 */
public abstract class RepeatingTask extends ExecutableBase {

	public abstract void runRepeated();

	@Override
	public final void execute() {
		runRepeated();
	}
}
