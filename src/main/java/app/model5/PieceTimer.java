package app.model5;

/** A piece's running timer: the time gone since it started, its progress bar and its runner. */
public final class PieceTimer
{
	public static final class Bar
	{
		/** Load of the bar, up to its maximum. */
		public	int	value	;
		public	int	max		;

		public final boolean isFinished()
		{
			return value >= max;
		}
	}

	public final class Runner
	{
		/** Moves the timer on by one tick, until its bar is full. */
		public final void tick()
		{
			if( started && !isFinished() )
			{
				elapsed++;
				bar.value = ( int ) Math.min( bar.max , elapsed );
				value = ( byte ) ( bar.max > 0 ? bar.value * 100 / bar.max : 100 );
			}
		}
	}

	/** Ticks gone since the timer started. */
	public	long			elapsed	;
	/** Percent of the bar that is full. */
	public	byte			value	;
	public	boolean			started	;
	public	final	Bar		bar		= new Bar();
	public	final	Runner	runner	= new Runner();

	public final boolean isStarted()
	{
		return started;
	}

	public final boolean isFinished()
	{
		return started && bar.isFinished();
	}
}
