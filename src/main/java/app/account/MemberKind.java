package app.account;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * The kind of member that a list of a user's relations is asked for; written as its ordinal.
 */
public enum MemberKind {

	PEER;

	public static final Serializer SERIALIZER = new Codec();

	/**
	 * Writes a kind as its ordinal byte and reads it back.
	 */
	static final class Codec extends Serializer {

		Codec() {
			super(0);
		}

		@Override
		public void writeBody(TaggedWriter out, Object data) throws IoError {
			out.writeByte((byte) ((MemberKind) data).ordinal());
		}

		@Override
		public Object readBody(FlowControlReader in, int dataDesc) {
			return values()[in.readByte()];
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	}
}
