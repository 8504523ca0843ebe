package app.asset;

/**
 * The signature of a file type, built from its ASCII pattern; also serves as a salt for keys
 * derived for that type.
 */
public interface KeyPath extends FileSignature {

    /** The signature whose pattern starts at the given offset; see {@link Signature2#fromAscii}. */
    static KeyPath of(int offset, String name, String extension, String pattern) {
        return Signature2.fromAscii(offset, name, extension, pattern);
    }
}
