package app.crash;

/**
 * Base of the descriptions of a digest algorithm; each names its algorithm through toString.
 */
public abstract class DigestBase {

	@Override
	public abstract String toString();
}
