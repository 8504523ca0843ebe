package app.io;

import app.error.IoError;
import app.ui13.GameBase;
import codec.Codec;

/**
 * Writes chars through the given charset on top of a byte sink; raw byte writes and finish are
 * refused while chars are still buffered, so bytes never interleave a partial char.
 */
public final class CharsetWriter extends FilterSink {
	private final int averageBytesPerChar;
	private final int maxBytesPerChar;
	private final GameBase charset;
	private int pendingChars;
	private final char[] charBuffer;

	public CharsetWriter(ByteSink out, GameBase cs) {
		super(out);
		if (cs == null) {
			cs = Codec.INSTANCE;
		}
		this.charset = cs;
		// Without a charset the default from Codec is used.
		this.averageBytesPerChar = cs.getMinLength();
		this.maxBytesPerChar = cs.getMaxLength();
		pendingChars = 0;
		// The buffer holds at most maxBytesPerChar chars; writeChar must encode by the time it is
		// full, or the next store overflows.
		charBuffer = new char[maxBytesPerChar];
	}

	@Override
	public void writeByte(byte b) {
		// Raw bytes would land before the buffered chars and scramble the output order.
		if (pendingChars > 0) {
			throw sneakyThrow(new IoError((pendingChars + " unwritten characters left."), null));
		}
		super.writeByte(b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		if (pendingChars > 0) {
			throw sneakyThrow(new IoError((pendingChars + " unwritten characters left."), null));
		}
		super.write(b, off, len);
	}

	@Override
	public void write(byte[] b) {
		if (pendingChars > 0) {
			throw sneakyThrow(new IoError((pendingChars + " unwritten characters left."), null));
		}
		super.write(b);
	}

	public void writeString(String text) throws IoError {
		for (int i = 0; i < text.length(); i++) {
			writeChar(text.charAt(i));
		}
	}

	public void writeChar(char c) throws IoError {
		charBuffer[pendingChars++] = c;
		// Encoding is tried once at least averageBytesPerChar chars are buffered; a result of 0
		// below the max means more chars are needed.
		if (pendingChars >= averageBytesPerChar) {
			final int count = charset.encode(charBuffer, 0, pendingChars);
			// Zero bytes from a full buffer can never improve, so this fails instead of
			// overflowing charBuffer.
			if (count == 0 && pendingChars >= maxBytesPerChar) {
				throw new IoError("Cannot encode chars via charset: " + charset, null);
			}
			for (int i = 0; i < count; i++) {
				super.writeByte(charset.encodedByte(charBuffer, i, 0));
			}
			// The buffer is cleared whenever an encode attempt produced bytes.
			pendingChars = 0;
		}
	}

	@Override
	public void finish() {
		// Chars still buffered here would be lost, so finishing with any pending is an error.
		if (pendingChars > 0) {
			throw sneakyThrow(new IoError((pendingChars + " unwritten characters left."), null));
		}
	}

	/** Throws a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
