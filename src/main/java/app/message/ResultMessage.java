package app.message;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * The message a server answers a request with when it succeeds: a line of text for the user, which
 * may be null.
 */
public final class ResultMessage {

    /** Writes the text behind a flag, so a null text comes back as null; a message may be null. */
    public static final Serializer CODEC = new Serializer(1) {
        @Override
        public void writeBody(TaggedWriter out, Object data) throws IoError {
            String text = ((ResultMessage) data).text;
            out.writeBoolean(text != null);
            if (text != null) {
                out.writeString(text);
            }
        }

        @Override
        public Object readBody(FlowControlReader in, int dataDesc) {
            return new ResultMessage(in.readBoolean() ? in.readString() : null);
        }

        @Override
        public int getTypeTag() {
            return 1;
        }
    };

    public final String text;

    public ResultMessage(String text) {
        this.text = text;
    }
}
