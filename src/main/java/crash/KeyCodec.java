package crash;

import app.ids.ByteValue;
import app.ids.IntCode;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * Writes and reads the keys that game data refers to each other by: an int key as its int, a
 * byte key as its byte. The reader resolves a key back to its object.
 */
public final class KeyCodec {
	private KeyCodec() {
	}

	public static void writeIntKey(TaggedWriter out, IntCode key) {
		out.writeInt(key.value);
	}

	public static IntCode readIntKey(FlowControlReader in) {
		return IntCode.valueOf(in.readInt());
	}

	public static void writeByteKey(TaggedWriter out, ByteValue key) {
		out.writeByte(key.value);
	}

	public static ByteValue readByteKey(FlowControlReader in) {
		return ByteValue.valueOf(in.readByte());
	}
}
