package account;

import app.asset.Serializer;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of a signed-in account, by name, as the client sends them to the server. They go
 * over the wire as a count followed by name/value pairs.
 */
public final class Settings {

	public static final Serializer SERIALIZER = new Serializer(1) {
		@Override
		public void writeBody(TaggedWriter out, Object data) {
			Map<String, String> values = ((Settings) data).values;
			out.writeInt(values.size());
			for (Map.Entry<String, String> entry : values.entrySet()) {
				out.writeString(entry.getKey());
				out.writeString(entry.getValue());
			}
		}

		@Override
		public Object readBody(FlowControlReader in, int dataDesc) {
			Settings settings = new Settings();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String name = in.readString();
				settings.values.put(name, in.readString());
			}
			return settings;
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	/** The values by setting name, in the order they were set. */
	public final Map<String, String> values = new LinkedHashMap<>();
}
