package app.packs;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * A pack sent to the pack store: its name and the packed files (a zip of the mod folder, see
 * PackBuilder). CODEC writes the name, then the bytes.
 */
public final class PackUpload {
	public static final Serializer CODEC = new Serializer(1) {
		@Override
		public void writeBody(final TaggedWriter out, final Object data) throws IoError {
			out.writeString(((PackUpload) data).name);
			out.writeBytes(((PackUpload) data).content);
		}

		@Override
		public Object readBody(final FlowControlReader in, final int dataDesc) {
			final String name = in.readString();
			return new PackUpload(name, in.readBytes());
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	public final String name;
	public final byte[] content;

	public PackUpload(String name, byte[] content) {
		this.name = name;
		this.content = content;
	}
}
