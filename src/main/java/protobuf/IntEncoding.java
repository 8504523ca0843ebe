package protobuf;

/**
 * Enum representing different integer encoding schemes.
 */
public enum IntEncoding
{
	/**
	 * ProtobufTagConfig always reports DEFAULT in equals, hashCode and toString.
	 */
	DEFAULT,

	SIGNED,

	FIXED
}
