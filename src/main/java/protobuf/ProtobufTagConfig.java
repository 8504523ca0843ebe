/*
 * A hand-built instance of the Protobuf annotation carrying one field tag, which
 * ProtobufDataEncoder stores in FieldDescriptor properties and reads back. The intEncoding used in
 * equals, hashCode and toString is always DEFAULT, so only the tag distinguishes two instances.
 */
package protobuf;

import java.lang.annotation.Annotation;

/** Runtime instance of the {@link Protobuf} annotation carrying a field tag. */
public final class ProtobufTagConfig implements Protobuf
{
	public final int tag;

	public ProtobufTagConfig(int tag)
	{
		this.tag = tag;
	}

	@Override
	public Class<? extends Annotation> annotationType() { return Protobuf.class; }

	@Override
	public boolean equals(Object other)
	{
		if (this == other) return true;
		if (!(other instanceof ProtobufTagConfig)) return false;
		ProtobufTagConfig that = (ProtobufTagConfig) other;
		return tag == that.tag
			&& IntEncoding.DEFAULT.equals(IntEncoding.DEFAULT);
	}

	@Override
	public int hashCode()
	{
		return 0 ^
			((0xde0d66 ^ tag) +
			(IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e));
	}

	@Override
	public String toString()
	{ return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + IntEncoding.DEFAULT + ")"; }

}
