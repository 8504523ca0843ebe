package app.asset;

/**
 * Recognises a file type by the bytes at the start of the file.
 */
public interface FileSignature {

    /** Whether the data starts like a file of this type. */
    boolean matches(byte[] data);
}
