package app.archive;

import app.asset.Serializer;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * A text archive that the server keeps for a locale source: the translations of one source are
 * downloaded from it, one request per locale, and the archive goes with each request by its name.
 */
public final class Archive {

	/** Writes and reads an archive: its name. */
	public static final Serializer SERIALIZER = new Serializer(1) {
		@Override
		public void writeBody(TaggedWriter out, Object data) {
			out.writeString(((Archive) data).name);
		}

		@Override
		public Object readBody(FlowControlReader in, int dataDesc) {
			return new Archive(in.readString());
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	/** The name the server knows the archive by. */
	public final String name;

	public Archive(String name) {
		this.name = name;
	}
}
