package listing;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * The listing the server hands back for a sale: its entries, one line of text each, in the order
 * they are shown.
 */
public final class Listing {

	public static final Serializer CODEC = new Codec();

	public final String[] entries;

	public Listing(String[] entries) {
		this.entries = entries;
	}

	/**
	 * Writes the entry count followed by each entry, and reads them back; a listing may be null.
	 */
	static final class Codec extends Serializer {

		Codec() {
			super(1);
		}

		@Override
		public void writeBody(TaggedWriter out, Object data) throws IoError {
			String[] entries = ((Listing) data).entries;
			out.writeInt(entries.length);
			for (int i = 0; i < entries.length; i++) {
				out.writeString(entries[i]);
			}
		}

		@Override
		public Object readBody(FlowControlReader in, int dataDesc) {
			String[] entries = new String[in.readInt()];
			for (int i = 0; i < entries.length; i++) {
				entries[i] = in.readString();
			}
			return new Listing(entries);
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	}
}
