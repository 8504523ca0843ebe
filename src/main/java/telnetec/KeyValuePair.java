package telnetec;

/**
 * Represents a key-value pair with string keys and values.
 *
 * <p>This is a lightweight immutable container for a simple key-value association.
 */
public final class KeyValuePair
{
	public final String key;
	public final String value;

	/**
	 * Neither key nor value is checked; either may be null.
	 */
	public KeyValuePair(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
}
