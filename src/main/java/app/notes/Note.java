package app.notes;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * A note that goes with a quest when it is created: its text, stored with the quest's steps.
 */
public final class Note {
	/** Writes the note's text; null notes are flagged. */
	public static final Serializer CODEC = new Serializer(1) {
		@Override
		public void writeBody(final TaggedWriter out, final Object data) throws IoError {
			out.writeString(((Note) data).text);
		}

		@Override
		public Object readBody(final FlowControlReader in, final int dataDesc) {
			return new Note(in.readString());
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	public final String text;

	public Note(final String text) {
		this.text = text;
	}
}
