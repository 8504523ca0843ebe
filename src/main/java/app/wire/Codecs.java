package app.wire;

import app.codec3.SerialCodec;
import app.error.LevelError;
import app.ui7.ObjectCodec;
import codec.HexUpperCodec;
import game.mission.World;

/**
 * The codecs that requests, replies and exports share, under one name each.
 */
public final class Codecs {
    /** Reads, writes and copies a whole world, e.g. the one a server hands a joining client. */
    public static final SerialCodec WORLD = World.CODEC;
    /** Reads and writes the error that a failed reply carries. */
    public static final ObjectCodec EXCEPTION = LevelError.CODEC;
    /** Turns bytes into hex digits and back, two digits a byte. */
    public static final HexUpperCodec HEX = HexUpperCodec.INSTANCE;

    private Codecs() {
    }
}
