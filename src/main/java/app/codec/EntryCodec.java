package app.codec;

import app.model.WriteContext;
import app.stream.ModelOutput;

/**
 * Writes the entries of a model snapshot. The header of an entry is its index among the
 * snapshot's entries, which is how links and records refer to it; the body is the entry's hash,
 * which the reader checks against the entry it rebuilt from that index.
 */
public final class EntryCodec {

	public static final EntryCodec INSTANCE = new EntryCodec();

	private EntryCodec() {
	}

	public void writeHeader(ModelOutput out, WriteContext context, Object entry) {
		out.writeInt(context.snapshot.entries.indexOf(entry, true));
	}

	public void writeBody(ModelOutput out, WriteContext context, Object entry) {
		out.writeInt(entry != null ? entry.hashCode() : 0);
	}
}
