package app.codec;

import encoding.TextEncoder;
import text.Encoders;

/**
 * The text encoding that exported tables are stored in: UTF-8, with the UTF-8 byte order mark as
 * the key that leads the file so that spreadsheet programs read the text as UTF-8.
 */
public final class CodecRegistry
{
  /** The encoder of exported text (UTF-8). */
  public final static TextEncoder encoder=Encoders.DEFAULT;
  /** The bytes that lead an exported file: the UTF-8 byte order mark. */
  public final static byte[] key={(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

  private CodecRegistry()
  {
  }
}
