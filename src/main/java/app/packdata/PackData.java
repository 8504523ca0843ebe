package app.packdata;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * The content of one pack revision as the pack store sends it: the packed files, kept in the pack
 * loader's cache under the revision's reference.
 */
public final class PackData {
	/** Writes the packed files' bytes. */
	public static final Serializer CODEC = new Serializer(1) {
		@Override
		public void writeBody(final TaggedWriter out, final Object data) throws IoError {
			out.writeBytes(((PackData) data).content);
		}

		@Override
		public Object readBody(final FlowControlReader in, final int dataDesc) {
			return new PackData(in.readBytes());
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	/** The packed files (a zip of the mod folder, see app.packs.PackBuilder). */
	public final byte[] content;

	public PackData(byte[] content) {
		this.content = content;
	}
}
