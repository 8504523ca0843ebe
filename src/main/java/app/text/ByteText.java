package app.text;

import app.ui13.GameBase;
import codec.HexUpperCodec;

/**
 * Shows bytes as text (a byte pattern of a signature, say), through the codec that it is made with.
 */
public final class ByteText {

	/** Upper-case hex, two digits a byte. */
	public static final ByteText DEFAULT = new ByteText(HexUpperCodec.INSTANCE);

	private final GameBase codec;

	public ByteText(GameBase codec) {
		this.codec = codec;
	}

	/**
	 * The bytes as text.
	 */
	public String format(byte[] bytes) {
		return codec.encode(bytes);
	}
}
