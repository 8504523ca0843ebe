package app.crash;

/**
 * Work that runs again each time it is set off: as the listener of an input field, on every
 * change of the field's text.
 */
public abstract class RepeatingTask extends ExecutableBase implements Runnable {

	@Override
	public abstract void run();

	@Override
	public final void execute() {
		run();
	}
}
