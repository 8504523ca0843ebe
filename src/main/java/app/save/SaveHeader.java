package app.save;

import app.io.TaggedWriter;
import codec.ObjectWriter;

/**
 * What a save says about itself before its content: the kind of game it holds, by name, and the
 * version of the format it is written in. It is written first, so that a reader knows how to read
 * the rest.
 */
public final class SaveHeader {

	/** Writes a header: its kind, then its version. */
	public static final ObjectWriter CODEC = new ObjectWriter() {
		@Override
		public void write(TaggedWriter out, Object value) {
			SaveHeader header = (SaveHeader) value;
			out.writeString(header.kind);
			out.writeInt(header.version);
		}
	};

	public final String kind;
	public final int version;

	public SaveHeader(String kind, int version) {
		this.kind = kind;
		this.version = version;
	}
}
