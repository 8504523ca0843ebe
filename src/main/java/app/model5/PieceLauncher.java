package app.model5;

/** The launcher of a piece that fires from it: ready once it may fire again. */
public final class PieceLauncher
{
	public	boolean	ready	;

	public final boolean isReady()
	{
		return ready;
	}
}
