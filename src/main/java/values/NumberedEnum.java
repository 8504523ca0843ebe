package values;

/**
 * A constant that is written by its own number rather than by its position, as protobuf enum
 * values are: the encoder writes {@link #number} and skips it when it is zero.
 */
public abstract class NumberedEnum {
	public final int number;

	protected NumberedEnum(int number) {
		this.number = number;
	}
}
