package app.stream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * The stream a model snapshot is written to: big-endian values over the underlying output, which
 * flush hands on.
 */
public class ModelOutput {
	private final DataOutputStream out;

	public ModelOutput(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	public void writeInt(int value) {
		try {
			out.writeInt(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void flush() {
		try {
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
