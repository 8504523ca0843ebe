package net.dortavo;

/**
 * Byte access type returned by StreamSource: a byte source and sink at once, as app.vfs.ByteStream;
 * it adds no members of its own.
 */
public interface ByteStream extends vfs.ByteAccess, app.vfs.ByteStream {
}
