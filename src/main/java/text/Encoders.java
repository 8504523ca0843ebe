package text;

import java.nio.charset.StandardCharsets;

import encoding.TextEncoder;

/**
 * The encoders that texts are written to files with.
 */
public final class Encoders {

	/** UTF-8. */
	public static final TextEncoder DEFAULT = text -> text.getBytes(StandardCharsets.UTF_8);

	private Encoders() {
	}
}
