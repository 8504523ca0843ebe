package common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.collect.ByteRingBuffer;
import app.error.IoError;
import app.error2.ArenaException;
import app.io.BufferDataOutput;
import app.io.TaggedWriter;
import game.mission.World;

/**
 * A fingerprint of a world's whole state, for telling whether copies of a world that run side by
 * side are still in sync: the SHA-1 of the world as World.CODEC writes it, in hex. Equal worlds
 * give equal strings; a null world gives null.
 */
public final class WorldHasher {

  private WorldHasher() {
  }

  public static String hash(World world) {
    if (world == null) {
      return null;
    }
    ByteRingBuffer buffer = new ByteRingBuffer(World.CODEC.estimateBufferSize(world));
    try {
      World.CODEC.writeValue(new TaggedWriter(new BufferDataOutput(buffer)), world);
    } catch (IoError e) {
      throw new ArenaException(e);
    }
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("SHA-1");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    for (int i = 0; i < buffer.count; i++) {
      digest.update(buffer.get(i));
    }
    StringBuilder text = new StringBuilder(40);
    for (byte b : digest.digest()) {
      text.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
    }
    return text.toString();
  }
}
