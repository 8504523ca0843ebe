package app.quests;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * One step of a quest that is being created: its text, sent with the quest's notes under the id
 * that the server handed out for the quest.
 */
public final class QuestStep {
	/** Writes the step's text; null steps are flagged. */
	public static final Serializer CODEC = new Serializer(1) {
		@Override
		public void writeBody(final TaggedWriter out, final Object data) throws IoError {
			out.writeString(((QuestStep) data).text);
		}

		@Override
		public Object readBody(final FlowControlReader in, final int dataDesc) {
			return new QuestStep(in.readString());
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	public final String text;

	public QuestStep(final String text) {
		this.text = text;
	}
}
