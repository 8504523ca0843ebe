package net.dortavo;

/**
 * Byte access type returned by StreamSource; it adds no members of its own.
 */
public interface ByteStream extends vfs.ByteAccess {
}
