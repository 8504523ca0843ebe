package avatars;

/**
 * Two values and a number kept together, each user casting the values to what it put there: the
 * app's daemon is one (its Android context, its receiver class and its alarm interval in ms).
 */
public final class Tuple3 {
	public final Object first;
	public final Object second;
	public final long third;

	public Tuple3(Object first, Object second, long third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * Whether the daemon runs at all: an interval of 0 or less turns it off.
	 */
	public boolean isEnabled() {
		return third > 0;
	}
}
