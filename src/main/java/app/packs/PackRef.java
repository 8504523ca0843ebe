package app.packs;

import app.asset.Serializer;
import app.error.IoError;
import app.ids.Revision;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * Names one revision of a pack on the pack store: the key under which the pack loader caches the
 * pack and under which an upload names the revision it replaces. Two references to the same
 * revision are equal.
 */
public final class PackRef {
	/** Writes the revision (as an upload names the one it replaces). */
	public static final Serializer CODEC = new Serializer(1) {
		@Override
		public void writeBody(final TaggedWriter out, final Object data) throws IoError {
			Revision.CODEC.writeValue(out, ((PackRef) data).revision);
		}

		@Override
		public Object readBody(final FlowControlReader in, final int dataDesc) {
			return new PackRef((Revision) Revision.CODEC.readValue(in));
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	public final Revision revision;

	public PackRef(Revision revision) {
		this.revision = revision;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PackRef && this.revision.equals(((PackRef) other).revision);
	}

	@Override
	public int hashCode() {
		return this.revision.hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(this.revision);
	}
}
