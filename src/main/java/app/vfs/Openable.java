/*
 * Something that opens as a ByteSource, whole or by numbered chunk.
 */
package app.vfs;

@SuppressWarnings("unused")
public interface Openable {

    ByteSource openChunk(int chunk);

    ByteSource open();

    String toString();

}
