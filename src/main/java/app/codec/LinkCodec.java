package app.codec;

import app.model.WriteContext;
import app.stream.ModelOutput;

/**
 * Writes the links of a model snapshot. The header of a link is its index among the snapshot's
 * links; the body is the link's hash, which the reader checks against the link it rebuilt from
 * that index.
 */
public final class LinkCodec {

	public static final LinkCodec INSTANCE = new LinkCodec();

	private LinkCodec() {
	}

	public void writeHeader(ModelOutput out, WriteContext context, Object link) {
		out.writeInt(context.snapshot.links.indexOf(link, true));
	}

	public void writeBody(ModelOutput out, WriteContext context, Object link) {
		out.writeInt(link != null ? link.hashCode() : 0);
	}
}
