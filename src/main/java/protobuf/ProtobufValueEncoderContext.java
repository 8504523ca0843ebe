/*
 * The single-value context that ProtobufDataEncoder hands to a ValueEncoder; the data encoder sets
 * fieldDescriptor and skipDefaults and clears wasEncoded before each call. Each add writes to that
 * field through the data encoder. wasEncoded allows one value per call, so a second add throws
 * EncodingException.
 */
package protobuf;

import app.encoder.EncodingException;
import app.encoder.FieldDescriptor;
import app.encoder.ValueEncoderContext;
import java.io.IOException;

public final class ProtobufValueEncoderContext implements ValueEncoderContext
{
	public final ProtobufDataEncoder encoder;
	public boolean wasEncoded = false;
	public FieldDescriptor fieldDescriptor;
	public boolean skipDefaults = false;

	public ProtobufValueEncoderContext(ProtobufDataEncoder encoder)
	{ this.encoder = encoder; }

	@Override
	public ValueEncoderContext add(String value) throws IOException
	{
		if (wasEncoded)
			throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
		// The flag is set before writing, so even a failed write blocks another add in the same
		// call.
		wasEncoded = true;
		encoder.encodeValue(fieldDescriptor, value, skipDefaults);
		return this;
	}

	@Override
	public ValueEncoderContext add(boolean value) throws IOException
	{
		if (wasEncoded)
			throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
		wasEncoded = true;
		encoder.encodeInt(fieldDescriptor, value ? 1 : 0, skipDefaults);
		return this;
	}
}
