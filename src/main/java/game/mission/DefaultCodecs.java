package game.mission;

import app.codec3.SerialCodec;

/**
 * The codecs shared by the whole app; SERIAL reads and writes worlds and is the one the network
 * manager is handed.
 */
public final class DefaultCodecs {
	public static final SerialCodec SERIAL = World.CODEC;

	private DefaultCodecs() {
	}
}
