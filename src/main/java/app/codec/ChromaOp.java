package app.codec;

/**
 * The entry of a weapon set for one target: how many shots a burst at it takes (count) and how
 * far below zero a slot's retries may fall while it still keeps the target (limit).
 */
public final class ChromaOp
{
	public int count;
	public int limit;

	public ChromaOp(int count, int limit)
	{
		this.count = count;
		this.limit = limit;
	}
}
