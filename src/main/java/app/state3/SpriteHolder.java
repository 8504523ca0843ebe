package app.state3;

import app.codec4.TypeCodec;
import app.collect.Buffer2;

/** A class that holds sprite data. */
public final class SpriteHolder {

	/** The type codec for sprite holders. */
	public static final TypeCodec DEFAULT_TABLE = new TypeCodec(21);
	
	/** A buffer for storing sprite data. */
	public Buffer2 sprites;
	
}
