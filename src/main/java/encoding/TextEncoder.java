package encoding;

/**
 * Turns text into the bytes of one character encoding.
 */
public interface TextEncoder {
    byte[] encode(String text);
}
