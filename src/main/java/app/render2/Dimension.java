/*
 * Immutable holder for a single float value.
 */
package app.render2;

public final class Dimension
{
	public final float value;

	public Dimension (final float value)
	{
		this.value = value;
	}
}
