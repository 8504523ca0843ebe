/*
 * Describes a file signature: a byte pattern expected at a fixed offset, along with a name and an
 * extension. matches tests a byte array against the pattern. equals and hashCode look only at
 * pattern and offset, so two signatures that differ only in name or extension count as equal.
 */
package app.asset;

import app.error2.ArenaException;
import app.hash.Hashes;
import app.text.ByteText;
import app.util.ArrayUtils;

public final class Signature2 implements KeyPath {
    public final String name, extension;
    public final byte[] pattern;
    public final int offset;

    public Signature2(int offset, String name, byte[] pattern, String extension) {
        this.name = name;
        this.extension = extension;
        this.pattern = pattern;
        this.offset = offset;
    }/*f*/

    /**
     * The mask 0xFF80 rejects any char at or above 0x80. 'A' (0x41) passes, while 'é' (0xE9)
     * leaves 0x80 and throws.
     */
    public static Signature2 fromAscii(int offset, String name, String extension, String pattern) {
        byte[] ascii = new byte[pattern.length()];
        for (int i = 0; i < pattern.length(); i++) {
            if ((pattern.charAt(i) & 0xFF80) != 0) {
                throw new ArenaException("Only ASCII characters are supported, not including '" + pattern.charAt(i) + "'.", 0);
            }/*f*/
            ascii[i] = (byte) pattern.charAt(i);
        }/*rof*/
        return new Signature2(offset, name, ascii, extension);
    }/*f*/

    public static Signature2 fromBytes(String name, String extension, byte[] pattern) {
        return new Signature2(0, name, pattern, extension);
    }

    public final String getExtension() {
        return this.extension;
    }/*f*/

    /**
     * The data must hold at least offset + pattern.length bytes. A 4-byte pattern at offset 8
     * needs 12 bytes and compares data[8] through data[11]. An empty pattern matches any non-null
     * array of at least offset bytes.
     */
    public final boolean matches(byte[] data) {
        if ((data == null) || (data.length < pattern.length + offset)) {
            return false;
        }/*f*/

        for (int i = 0; i < pattern.length; i++) {
            if (data[i + offset] != pattern[i]) {
                return false;
            }/*f*/
        }/*rof*/
        return true;
    }/*f*/

    @Override
    public final boolean equals(Object other_) {
        if (other_ instanceof Signature2) {
            Signature2 other = (Signature2) other_;
            byte[] other_p = other.pattern;
            if (ArrayUtils.bytesEqual(this.pattern, other_p)) {
                if (this.offset == other.offset) {
                    return true;
                }/*f*/
            }/*f*/
        }/*f*/
        return false;
    }/*f*/

    @Override
    public final int hashCode() {
        // Built from the same two fields that equals compares, so equal signatures always hash
        // alike.
        return offset ^ Hashes.hash(pattern);
    }

    @Override
    public final String toString() {
        // Shows only the pattern bytes, not the name, extension or offset.
        return ByteText.DEFAULT.format(pattern);
    }
}
