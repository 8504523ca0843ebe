/*
 * Writes values as protobuf wire format to an output stream. encodeValue chooses the encoding from
 * the value's runtime type. Strings and byte arrays are length-delimited, doubles and floats are
 * fixed-width little-endian, and other numbers and booleans are varints. Collections repeat the
 * field, and maps write each entry as a nested message. Any other type is looked up in the
 * object-encoder map, then the value-encoder map, then treated as an enum, and finally handed to
 * the fallback encoder. Nested messages go through encodeObject, which swaps the shared out field
 * for a byte counter to learn the length before writing for real.
 */
package protobuf;

import app.encoder.DataEncoder;
import app.encoding.Encoder;
import app.encoder.EncodingException;
import app.encoder.FieldDescriptor;
import app.encoder.ObjectEncoder;
import app.encoder.ValueEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import app.json.MapEntryEncoder;
import values.NumberedEnum;

/**
 * A protobuf specific implementation of a {@link DataEncoder}.
 */
public final class ProtobufDataEncoder implements DataEncoder
{
	public static final Charset UTF8 = Charset.forName("UTF-8");

	public static final FieldDescriptor KEY_DESCRIPTOR;
	static
	{
		// Map entry keys get tag 1 and values get tag 2, the field numbers protobuf uses inside a
		// map entry message.
		Protobuf keyAnnotation = new ProtobufTagConfig(1);
		HashMap<Class<? extends Annotation>, Protobuf> keyProperties = new HashMap<>();
		keyProperties.put(Protobuf.class, keyAnnotation);
		KEY_DESCRIPTOR = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
	}

	public static final FieldDescriptor VALUE_DESCRIPTOR;
	static
	{
		Protobuf valueAnnotation = new ProtobufTagConfig(2);
		HashMap<Class<? extends Annotation>, Protobuf> valueProperties = new HashMap<>();
		valueProperties.put(Protobuf.class, valueAnnotation);
		VALUE_DESCRIPTOR = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
	}

	public static final MapEntryEncoder MAP_ENCODER = new MapEntryEncoder(1);

	public OutputStream out; // Swapped for a counting stream while measuring a nested message's length
	/**
	 * Both maps are keyed by the value's exact class via getClass(), so a subclass of a registered
	 * type is not found here.
	 */
	public final HashMap objectEncoders;
	public final HashMap valueEncoders;
	public final MapEntryEncoder fallbackEncoder;
	/**
	 * A single context is reused for every value-encoder call; encodeValue resets its fields
	 * before each use.
	 */
	public final ProtobufValueEncoderContext valueContext = new ProtobufValueEncoderContext(this);

	public ProtobufDataEncoder(ByteArrayOutputStream outputStream, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder)
	{
		this.out = outputStream;
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
	}

	/**
	 * Assumes the Protobuf entry is a ProtobufTagConfig; a missing entry throws EncodingException.
	 */
	public static int getTag(FieldDescriptor field)
	{
		Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
		if (protobuf != null)
			return ((ProtobufTagConfig) protobuf).tag;
		else
			throw new EncodingException("Field has no @Protobuf config");
	}

	/**
	 * Zero is omitted entirely. Otherwise the key is tag << 3 with wire type 0 (varint), so tag 3
	 * with value 300 writes 0x18, then 0xAC 0x02.
	 */
	@Override
	public DataEncoder add(FieldDescriptor field, long value) throws IOException
	{
		if (value == 0)
			return this;
		Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
		if (protobuf != null)
		{
			int tag = ((ProtobufTagConfig) protobuf).tag;
			writeVarint32(tag << 3);
			writeVarint64(value);
			return this;
		}
		else
			throw new EncodingException("Field has no @Protobuf config");
	}

	/**
	 * The value goes through writeVarint32, so a negative int takes 5 bytes here, whereas
	 * writeVarint64 on a sign-extended long would take 10.
	 */
	public void encodeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException
	{
		if (skipDefault && value == 0) return;
		Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
		if (protobuf != null)
		{
			int tag = ((ProtobufTagConfig) protobuf).tag;
			writeVarint32(tag << 3);
			writeVarint32(value);
		}
		else
			throw new EncodingException("Field has no @Protobuf config");
	}

	/**
	 * skipDefault drops empty strings, zero numbers, false, empty byte arrays and nested objects
	 * that encode to zero bytes; a null value always writes nothing.
	 */
	public void encodeValue(FieldDescriptor field, Object value, boolean skipDefault) throws IOException
	{
		if (value == null)
		{
			return;
		}
		else if (value instanceof CharSequence)
		{
			CharSequence str = (CharSequence) value;
			if (skipDefault && str.length() == 0) return;
			// Wire type 2 is length-delimited, and the length is the UTF-8 byte count, not the
			// char count, so "é" gets length 2.
			writeVarint32((getTag(field) << 3) | 2);
			byte[] bytes = str.toString().getBytes(UTF8);
			writeVarint32(bytes.length);
			out.write(bytes);
		}
		else if (value instanceof Collection)
		{
			for (Object elem : (Collection<?>) value)
			{
				// Each element becomes its own occurrence of the same field. skipDefault is false
				// here, so zero or empty elements are still written and the element count is kept.
				encodeValue(field, elem, false);
			}
		}
		else if (value instanceof Map)
		{
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
			{
				encodeObject(MAP_ENCODER, field, entry, false);
			}
		}
		else if (value instanceof Double)
		{
			double val = ((Double) value).doubleValue();
			if (skipDefault && val == 0.0) return;
			// Wire type 1 is 64-bit fixed: the double's 8 IEEE bytes in little-endian order.
			writeVarint32((getTag(field) << 3) | 1);
			out.write(
				ByteBuffer
					.allocate(8)
					.order(ByteOrder.LITTLE_ENDIAN)
					.putDouble(val)
					.array()
			);
		}
		else if (value instanceof Float)
		{
			float val = ((Float) value).floatValue();
			if (skipDefault && val == 0.0f) return;
			// Wire type 5 is 32-bit fixed: 4 little-endian bytes.
			writeVarint32((getTag(field) << 3) | 5);
			out.write(
				ByteBuffer
					.allocate(4)
					.order(ByteOrder.LITTLE_ENDIAN)
					.putFloat(val)
					.array()
			);
		}
		else if (value instanceof Number)
		{
			// Any other Number is widened with longValue() and written as a varint, so a negative
			// Integer takes 10 bytes on this path.
			long x = ((Number) value).longValue();
			if (skipDefault && x == 0) return;
			Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
			if (protobuf != null)
			{
				int protoTag = ((ProtobufTagConfig) protobuf).tag;
				writeVarint32(protoTag << 3);
				writeVarint64(x);
			}
			else
				throw new EncodingException("Field has no @Protobuf config");
		}
		else if (value instanceof Boolean)
		{
			encodeInt(field, ((Boolean) value).booleanValue() ? 1 : 0, skipDefault);
		}
		else if (value instanceof byte[])
		{
			byte[] bytes = (byte[]) value;
			if (skipDefault && bytes.length == 0) return;
			writeVarint32((getTag(field) << 3) | 2);
			writeVarint32(bytes.length);
			out.write(bytes);
		}
		else
		{
			// The lookup order is object encoder (nested message), then value encoder, then the
			// enum forms, then the fallback encoder.
			ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(value.getClass());
			if (objectEncoder != null)
			{
				encodeObject(objectEncoder, field, value, skipDefault);
				return;
			}

			Encoder valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
			if (valueEncoder != null)
			{
				ProtobufValueEncoderContext encoderContext = valueContext;
				// The shared context is reset so the value encoder can add exactly one value,
				// aimed at this field.
				encoderContext.wasEncoded = false;
				encoderContext.fieldDescriptor = field;
				encoderContext.skipDefaults = skipDefault;
				valueEncoder.encode(value, encoderContext);
				return;
			}

			if (value instanceof NumberedEnum)
			{
				// Enums ignore the caller's skipDefault and always omit number or ordinal 0.
				encodeInt(field, ((NumberedEnum) value).number, true);
			}
			else if (value instanceof Enum<?>)
			{
				encodeInt(field, ((Enum<?>) value).ordinal(), true);
			}
			else
			{
				encodeObject(fallbackEncoder, field, value, skipDefault);
			}
		}
	}

	/**
	 * Top-level adds always skip default values.
	 */
	@Override
	public DataEncoder add(FieldDescriptor field, Object value) throws IOException
	{
		encodeValue(field, value, true);
		return this;
	}

	/**
	 * The encoder runs twice, once to measure and once to write, so both passes must produce the
	 * same bytes or the length prefix will not match the payload.
	 */
	public void encodeObject(
		ObjectEncoder objectEncoder,
		FieldDescriptor field,
		Object value,
		boolean skipDefault
	) throws IOException
	{
		long size;
		// Encode once into a counting stream to learn the length prefix
		try (CountingOutputStream countingStream = new CountingOutputStream())
		{
			countingStream.count = 0L;
			OutputStream s = out;
			out = countingStream;
			try
			{
				objectEncoder.encode(value, this);
			}
			finally
			{
				// out is restored in finally so that an exception in the measuring pass does not
				// leave writes going to the counter.
				out = s;
			}
			size = countingStream.count;
		}
		// When skipping defaults, an object that writes nothing is omitted; otherwise it is
		// written as an empty message with length 0.
		if (skipDefault && size == 0) return;
		writeVarint32((getTag(field) << 3) | 2);
		writeVarint64(size);
		objectEncoder.encode(value, this);
	}

	/**
	 * Emits 7 bits per byte, lowest group first, setting the high bit on every byte but the last.
	 * The unsigned shift makes negative input stop after 5 bytes; for example, 150 gives 0x96
	 * 0x01.
	 */
	public void writeVarint32(int i) throws IOException
	{
		while ((i & ~0x7f) != 0)
		{
			out.write((i & 0x7f) | 0x80);
			i >>>= 7;
		}
		out.write(i & 0x7f);
	}

	/**
	 * Uses the same scheme over 64 bits, so any negative long takes 10 bytes.
	 */
	public void writeVarint64(long i) throws IOException
	{
		while ((i & ~0x7fL) != 0)
		{
			out.write(((int) i & 0x7f) | 0x80);
			i >>>= 7;
		}
		out.write((int) i & 0x7f);
	}
}
